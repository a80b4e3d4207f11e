/*
 * Detail of a video article, which holds only its url.
 */
package com.raltetix.request.bean

data class VideoArticleDetail(val url: String)
