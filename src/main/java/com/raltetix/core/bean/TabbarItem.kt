/*
 * Must stay Serializable, since the Serializable Tabbar holds a list of them.
 */
package com.raltetix.core.bean

import java.io.Serializable

data class TabbarItem(val name: String, val icon: String, val type: Int) : Serializable
