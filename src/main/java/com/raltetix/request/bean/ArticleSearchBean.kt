/*
 * Search results as an ArticleItem list, shaped like ArticleBean.
 */
package com.raltetix.request.bean

data class ArticleSearchBean(val items: List<ArticleItem>)
