/*
 * A flash report block: an enabled flag plus its articles.
 */
package com.raltetix.request.bean

data class FlashReport(val isEnabled: Boolean, val articles: List<ArticleItem>)
