/*
 * A comment's content paired with the ArticleItem it was made on.
 */
package com.raltetix.request.bean

data class MyCommentItem(val content: String, val article: ArticleItem)
