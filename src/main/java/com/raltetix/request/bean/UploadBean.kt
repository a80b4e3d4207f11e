/*
 * Upload response; its url is what UploadManager passes to onCompletion.
 */
package com.raltetix.request.bean

data class UploadBean(val url: String)
