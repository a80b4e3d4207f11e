/*
 * Turns QCMediaApi calls into CallBack results. Each public method builds the Retrofit call and
 * passes it through answer, which subscribes via request and maps success to onSuccess and any
 * error to onFailure. When this service is obtained through QCMedia.getService, one instance, and
 * with it one API proxy, is shared.
 */
package com.raltetix.qcmedia.sdk.service

import com.raltetix.qcmedia.sdk.bean.ArticleDetail
import com.raltetix.qcmedia.sdk.bean.StatisticsBean
import com.raltetix.qcmedia.sdk.listener.CallBack
import com.raltetix.request.RetrofitFactory
import com.raltetix.request.net.request
import io.reactivex.Observable

/**
 * 稿件：详情、点赞、收藏与评论
 */
class ArticleService {
    /**
     * The API proxy is built once, when the service is constructed.
     */
    private val api = RetrofitFactory.getInstance().createApi(QCMediaApi::class.java)

    private fun <T : Any> Observable<T>.answer(cb: CallBack<in T>) {
        // Every failure is reported as code -1 with the error's message, or an empty string when
        // it has none.
        request({ cb.onFailure(-1, it.message.orEmpty()) }) { cb.onSuccess(it) }
    }

    fun requestDetail(articleId: Int, columnId: Int, haoId: Int, cb: CallBack<ArticleDetail>) = api.getDetail(articleId, columnId, haoId).answer(cb)

    fun articlePraise(id: Int, columnId: Int, haoId: Int, cb: CallBack<StatisticsBean>) = api.postLike(id, columnId, haoId).answer(cb)

    /**
     * Takes the like record id from a StatisticsBean or ArticleDetail.likeRecordId, not the
     * article id.
     */
    fun cancelArticlePraise(likeRecordId: Int, cb: CallBack<Any>) = api.deleteLike(likeRecordId).answer(cb)

    fun collect(id: Int, columnId: Int, haoId: Int, cb: CallBack<Any>) = api.postCollect(id, columnId, haoId).answer(cb)

    fun cancelCollect(id: Int, cb: CallBack<Any>) = api.deleteCollect(id).answer(cb)

    fun postComment(articleId: Int, content: String, columnId: Int, haoId: Int, cb: CallBack<Any>) {
        // Here columnId and haoId travel in the JSON body, while the other calls send them as
        // query parameters.
        val body = mapOf("content" to content, "columnId" to columnId, "haoId" to haoId)
        api.postComment(articleId, RetrofitFactory.conversionBody(body)).answer(cb)
    }

    fun postStatistics(articleId: Int, type: Int, columnId: Int, haoId: Int) {
        // Both callbacks are empty, so the caller sees neither success nor failure.
        api.postStatistics(articleId, RetrofitFactory.conversionBody(mapOf("type" to type, "columnId" to columnId, "haoId" to haoId))).answer(object : CallBack<Any> {
            override fun onSuccess(result: Any) {
            }

            override fun onFailure(code: Int, msg: String) {
            }
        })
    }
}
