/*
 * TEMP_PATH is computed on each read, needs BaseApplication.instance, and does not create the
 * folder.
 */
package com.raltetix.core.utils

import com.raltetix.core.app.BaseApplication
import java.io.File

object Constants {
    /** 站点编号 */
    const val TENEMENT_ID = 1

    /** 临时文件（下载的文档）目录 */
    val TEMP_PATH: String get() = File(BaseApplication.instance.cacheDir, "temp").path
}
