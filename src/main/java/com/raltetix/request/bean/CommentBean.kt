/*
 * A wrapper whose only field is a list of CommentItem.
 */
package com.raltetix.request.bean

data class CommentBean(val items: List<CommentItem>)
