/*
 * A total count alongside a list of ArticleItem entries.
 */
package com.raltetix.request.bean

data class CollectBean(val total: Int, val items: List<ArticleItem>)
