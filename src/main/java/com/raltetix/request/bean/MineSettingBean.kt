/*
 * One setting entry, made of a title and its content text.
 */
package com.raltetix.request.bean

data class MineSettingBean(val title: String, val content: String)
