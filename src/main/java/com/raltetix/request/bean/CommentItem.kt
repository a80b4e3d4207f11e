/*
 * One comment, made of a nickName and its content text.
 */
package com.raltetix.request.bean

data class CommentItem(val nickName: String, val content: String)
