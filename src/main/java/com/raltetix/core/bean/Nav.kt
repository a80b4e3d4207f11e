/*
 * Top navigation style settings; ribbon is optional and may be null.
 */
package com.raltetix.core.bean

import java.io.Serializable

data class Nav(
    val styleType: Int,
    val backgroundColor: String,
    val logoSizeType: Int,
    val logo: String,
    val ribbon: Ribbon?
) : Serializable
