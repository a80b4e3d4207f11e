/*
 * A named category together with its list of ArticleItem.
 */
package com.raltetix.request.bean

data class CategoriesBean(val name: String, val articles: List<ArticleItem>)
