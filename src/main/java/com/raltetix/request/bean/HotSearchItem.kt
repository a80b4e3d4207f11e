/*
 * One hot search entry, which holds only its keyword.
 */
package com.raltetix.request.bean

data class HotSearchItem(val keyword: String)
