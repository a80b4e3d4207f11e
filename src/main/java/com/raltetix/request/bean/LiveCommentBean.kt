/*
 * Live comments, reusing the same CommentItem shape as ordinary comments.
 */
package com.raltetix.request.bean

data class LiveCommentBean(val items: List<CommentItem>)
