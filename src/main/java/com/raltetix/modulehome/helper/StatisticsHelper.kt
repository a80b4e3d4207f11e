/*
 * Posts one statistics event for an article, with the code sent as the body field type; success
 * runs only when the request succeeds, and no failure handler is given.
 */
package com.raltetix.modulehome.helper

import com.raltetix.request.RetrofitFactory
import com.raltetix.request.net.apiService
import com.raltetix.request.net.request

/**
 * 稿件统计。code：1 分享，2 点赞，4 阅读，5 取消点赞
 */
object StatisticsHelper {

    fun requestStatistics(articleId: Int, code: Int, success: () -> Unit = {}) {
        apiService().postStatistics(articleId, RetrofitFactory.conversionBody(mapOf("type" to code))).request { success() }
    }
}
