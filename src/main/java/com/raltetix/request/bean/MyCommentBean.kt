/*
 * A wrapper whose only field is a MyCommentItem list.
 */
package com.raltetix.request.bean

data class MyCommentBean(val items: List<MyCommentItem>)
