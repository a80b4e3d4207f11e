package com.raltetix.request.bean

data class ArticleSearchBean(val total: Int, val items: List<ArticleItem>)
