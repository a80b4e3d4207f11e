/*
 * Detail of an audio article, which holds only its url.
 */
package com.raltetix.request.bean

data class AudioArticleDetail(val url: String)
