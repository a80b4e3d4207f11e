/*
 * Home feed data: slides, module and flashReport may be null; articles is not nullable.
 */
package com.raltetix.request.bean

data class NewsHomeBean(
    val slides: List<SlideItem>?,
    val module: Module?,
    val flashReport: FlashReport?,
    val articles: List<ArticleItem>
)
