package com.raltetix.request.bean

/**
 *  专题返回类
 */
data class SubjectArticleBean(
    val subjectInfo: SubjectInfo,
    val article: ArticleBean,
    val categories: List<CategoriesBean?>
)
