/*
 * Class whose private primary constructor takes an Int hostType, so outside code cannot construct
 * it directly.
 */
package com.raltetix.request.net

class Api private constructor(hostType: Int)
