package com.raltetix.request.bean

data class LiveSnippetItem(val id: Int, val content: String, val publishTime: String)
