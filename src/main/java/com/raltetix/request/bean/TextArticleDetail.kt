/*
 * Detail of a text article, which holds only its content.
 */
package com.raltetix.request.bean

data class TextArticleDetail(val content: String)
