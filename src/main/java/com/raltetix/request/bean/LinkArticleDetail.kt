/*
 * Detail of a link article, which holds only the url.
 */
package com.raltetix.request.bean

data class LinkArticleDetail(val url: String)
