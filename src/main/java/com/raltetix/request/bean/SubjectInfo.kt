/*
 * A subject's title, image url and summary, all as strings.
 */
package com.raltetix.request.bean

data class SubjectInfo(val title: String, val imageUrl: String, val summary: String)
