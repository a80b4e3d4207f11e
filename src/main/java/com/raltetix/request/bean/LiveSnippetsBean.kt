/*
 * A wrapper whose only field is a LiveSnippetItem list.
 */
package com.raltetix.request.bean

data class LiveSnippetsBean(val items: List<LiveSnippetItem>)
