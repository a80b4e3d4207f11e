package com.raltetix.core.bean

import java.io.Serializable

/**
 * type: 1 栏目, 2 插件, 3 外链, 4 自定义模板
 */
data class FuncSetting(val type: Int, val value: String) : Serializable
