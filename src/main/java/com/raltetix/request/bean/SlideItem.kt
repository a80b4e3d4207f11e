/*
 * One slide: its article's id, type and title, an image url, and subject detail.
 */
package com.raltetix.request.bean

data class SlideItem(
    val articleId: Int,
    val articleType: Int,
    val articleTitle: String,
    val imageUrl: String,
    val subjectArticleDetail: SubjectArticleDetail
)
