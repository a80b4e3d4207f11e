/*
 * Uploads a file through two chained requests: the upload config is fetched first, and its type
 * goes with the multipart file post. A failure at either step ends in onCompletion(false,
 * message). On success the listener gets progress 1.0, then the returned url.
 */
package com.raltetix.request

import com.raltetix.request.bean.ErrorBean
import com.raltetix.request.net.apiService
import com.raltetix.request.net.request
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * 上传图片：先取上传配置，再上传文件，完成时给出文件的地址
 */
class UploadManager {

    interface OnUploadListener {
        fun onCompletion(isSuccess: Boolean, imagePath: String)

        fun onProgress(progress: Double)
    }

    fun upload(path: String, listener: OnUploadListener) {
        // A null error message becomes an empty string.
        val failure = { error: ErrorBean -> listener.onCompletion(false, error.message.orEmpty()) }
        apiService().getUploadConfig("image").request(failure) { config ->
            val file = File(path)
            val body = RequestBody.create(MediaType.parse("application/octet-stream"), file)
            apiService().postUploadFile(config.type, MultipartBody.Part.createFormData("file", file.name, body)).request(failure) {
                listener.onProgress(1.0)
                listener.onCompletion(true, it.url)
            }
        }
    }
}
