package com.raltetix.request.bean

data class ArticleBean(val total: Int, val items: List<ArticleItem>)
