/*
 * Downloads a url into dir/fileName on a new thread, using a fresh OkHttpClient and streaming in 8
 * KB chunks. onStartDownload runs on the caller's thread; progress, finish and failure are posted
 * to the main looper.
 */
package com.raltetix.request.download

import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/**
 * 把 url 的内容写入 dir/fileName，进度为百分比（长度未知时为 -1）
 */
class DownloadUtils(private val listener: DownloadListener) {
    private val handler = Handler(Looper.getMainLooper())

    fun download(url: String, dir: String, fileName: String) {
        listener.onStartDownload()
        Thread {
            try {
                val response = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()
                // A non-2xx status becomes an IOException, so the single catch reports it through
                // onFail.
                if (!response.isSuccessful) throw IOException("下载失败：HTTP ${response.code()}")
                val body = response.body()!!
                val file = File(dir, fileName)
                file.parentFile?.mkdirs()
                var done = 0L
                // -2 never equals a real progress value (-1 or 0..100), so the first chunk is
                // always reported.
                var last = -2
                body.byteStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var n = input.read(buffer)
                        while (n >= 0) {
                            output.write(buffer, 0, n)
                            done += n
                            // Percent of the content length; e.g. 4096 of 10000 bytes gives 40. An
                            // unknown (-1) or zero length gives -1.
                            val progress = if (body.contentLength() > 0) (done * 100 / body.contentLength()).toInt() else -1
                            // Only posting changes avoids one main-thread post per chunk.
                            if (progress != last) {
                                last = progress
                                handler.post { listener.onProgress(progress) }
                            }
                            n = input.read(buffer)
                        }
                    }
                }
                handler.post { listener.onFinishDownload(file.path) }
            } catch (e: IOException) {
                handler.post { listener.onFail(e.message) }
            }
        }.start()
    }
}
