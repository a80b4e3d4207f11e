/*
 * Download callbacks; progress, finish and failure arrive on the main looper.
 */
package com.raltetix.request.download

/**
 * 下载回调，均在主线程
 */
interface DownloadListener {
    fun onStartDownload()

    fun onProgress(p: Int)

    fun onFinishDownload(filePath: String)

    fun onFail(errorInfo: String?)
}
