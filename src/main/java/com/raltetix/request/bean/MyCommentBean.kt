package com.raltetix.request.bean

data class MyCommentBean(val total: Int, val items: List<MyCommentItem>)
