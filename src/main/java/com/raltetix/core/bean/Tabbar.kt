/*
 * Bottom tab bar style settings with its TabbarItem entries in order.
 */
package com.raltetix.core.bean

import java.io.Serializable

data class Tabbar(
    val styleType: Int,
    val extrudeIndex: Int,
    val iconType: Int,
    val items: List<TabbarItem>
) : Serializable
