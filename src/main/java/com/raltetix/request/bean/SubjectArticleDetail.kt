/*
 * Holds a single flag, isContainClassify, for a subject article.
 */
package com.raltetix.request.bean

data class SubjectArticleDetail(val isContainClassify: Boolean)
