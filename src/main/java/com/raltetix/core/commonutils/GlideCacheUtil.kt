/*
 * Singleton that drops Glide's memory cache and deletes the default disk cache folder under the
 * app cache directory.
 */
package com.raltetix.core.commonutils

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.cache.DiskCache
import com.raltetix.core.app.BaseApplication
import java.io.File

/**
 * 清除 Glide 的内存与磁盘图片缓存
 */
class GlideCacheUtil private constructor() {

    fun clearImageAllCache() {
        val context = BaseApplication.instance
        // Glide requires clearMemory to run on the main thread.
        Glide.get(context).clearMemory()
        File(context.cacheDir, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR).deleteRecursively()
    }

    companion object {
        private val util = GlideCacheUtil()

        fun getInstance() = util
    }
}
