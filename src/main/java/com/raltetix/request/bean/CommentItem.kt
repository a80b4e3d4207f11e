package com.raltetix.request.bean

data class CommentItem(
    val id: Int,
    val nickName: String,
    val content: String,
    val publishTime: String
)
