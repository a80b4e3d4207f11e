/*
 * Retrofit endpoint definitions for the SDK. Article detail and likes sit under sdk/, while
 * collect, comment and statistics sit under app/. Endpoints with no payload declare
 * Response<Void>.
 */
package com.raltetix.qcmedia.sdk.service

import com.raltetix.qcmedia.sdk.bean.ArticleDetail
import com.raltetix.qcmedia.sdk.bean.StatisticsBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * SDK 的接口
 */
interface QCMediaApi {
    @GET("sdk/articles/{id}")
    fun getDetail(@Path("id") id: Int, @Query("columnId") columnId: Int, @Query("haoId") haoId: Int): Observable<ArticleDetail>

    /**
     * Returns a StatisticsBean whose recordId is what deleteLike later needs.
     */
    @POST("sdk/articles/{id}/likes")
    fun postLike(@Path("id") id: Int, @Query("columnId") columnId: Int, @Query("haoId") haoId: Int): Observable<StatisticsBean>

    /**
     * Unlike is keyed by the like record id, not by the article id.
     */
    @DELETE("sdk/likes/{recordId}")
    fun deleteLike(@Path("recordId") recordId: Int): Observable<Response<Void>>

    @POST("app/articles/{id}/collect")
    fun postCollect(@Path("id") id: Int, @Query("columnId") columnId: Int, @Query("haoId") haoId: Int): Observable<Response<Void>>

    /**
     * Uncollect takes the article id alone, without columnId or haoId.
     */
    @DELETE("app/articles/{id}/collect")
    fun deleteCollect(@Path("id") id: Int): Observable<Response<Void>>

    @POST("app/articles/{id}/comments")
    fun postComment(@Path("id") id: Int, @Body body: RequestBody): Observable<Response<Void>>

    @POST("app/articles/{id}/statistics")
    fun postStatistics(@Path("id") id: Int, @Body body: RequestBody): Observable<Response<Void>>
}
