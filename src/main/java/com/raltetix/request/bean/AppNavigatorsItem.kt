/*
 * One navigator entry, made of a numeric id and a name.
 */
package com.raltetix.request.bean

data class AppNavigatorsItem(val id: Int, val name: String)
