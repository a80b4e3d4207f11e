package com.raltetix.qcmedia.sdk.bean

import com.google.gson.annotations.SerializedName
import com.raltetix.request.bean.ImageArticleDetail
import java.io.Serializable

/**
 * 稿件详情。content 为文章正文，mediaUrl 为视频、音频或外链的地址
 */
class ArticleDetail(
    val id: Int,
    val type: Int,
    val title: String,
    val digest: String,
    val source: String,
    val publishTime: String,
    val articleUrl: String,
    var likeCount: Int,
    val commentCount: Int,
    @SerializedName("isLiked") var isIsLiked: Boolean,
    var likeRecordId: Int,
    @SerializedName("isCollected") var isIsCollected: Boolean,
    @SerializedName("isEnabledSubscribe") val isIsEnabledSubscribe: Boolean,
    @SerializedName("isEnabledCollect") val isIsEnabledCollect: Boolean,
    @SerializedName("isEnabledComment") val isIsEnabledComment: Boolean,
    @SerializedName("isEnabledLike") val isIsEnabledLike: Boolean,
    @SerializedName("isEnabledShare") val isIsEnabledShare: Boolean,
    val content: String?,
    val mediaUrl: String?,
    val imageArticleDetail: List<ImageArticleDetail>?
) : Serializable
