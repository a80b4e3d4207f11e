/*
 * Serializable value holding only an integer style type for a slide.
 */
package com.raltetix.core.bean

import java.io.Serializable

data class Slide (val styleType:Int): Serializable
