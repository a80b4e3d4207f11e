/*
 * An icon with an enabled flag and an optional FuncSetting action.
 */
package com.raltetix.core.bean

import java.io.Serializable

data class Ribbon(val isEnabled: Boolean, val icon: String, val funcSetting: FuncSetting?) : Serializable
