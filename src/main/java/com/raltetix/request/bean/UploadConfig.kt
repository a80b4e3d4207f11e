/*
 * Upload settings; UploadManager sends type along with the file.
 */
package com.raltetix.request.bean

data class UploadConfig(val type: String)
