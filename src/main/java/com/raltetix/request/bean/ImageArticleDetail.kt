package com.raltetix.request.bean

data class ImageArticleDetail(val url: String, val description: String)
