package com.raltetix.request.bean

data class CommentBean(val total: Int, val items: List<CommentItem>)
