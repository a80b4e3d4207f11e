/*
 * Declares no fields, so it holds no data at all.
 */
package com.raltetix.request.bean

class DoubleColumnBean
