/*
 * One live snippet: its content and publishTime, both as strings.
 */
package com.raltetix.request.bean

data class LiveSnippetItem(val content: String, val publishTime: String)
