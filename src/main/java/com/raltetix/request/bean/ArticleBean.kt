/*
 * A response wrapper whose only field is an ArticleItem list.
 */
package com.raltetix.request.bean

data class ArticleBean(val items: List<ArticleItem>)
