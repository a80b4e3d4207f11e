/*
 * Reports an article event through the cached ArticleService. The type constants are share 1,
 * comment 3 and read 4, and results are ignored.
 */
package com.raltetix.qcmedia.ui.helper

import com.raltetix.qcmedia.sdk.QCMedia
import com.raltetix.qcmedia.sdk.service.ArticleService

object StatisticsHelper {
    const val TYPE_STATISTICS_SHARE = 1
    const val TYPE_STATISTICS_COMMENT = 3
    const val TYPE_STATISTICS_READ = 4

    @JvmStatic
    fun requestStatistics(articleId: Int, type: Int, columnId: Int, haoId: Int) {
        QCMedia.getService(ArticleService::class.java).postStatistics(articleId, type, columnId, haoId)
    }
}
