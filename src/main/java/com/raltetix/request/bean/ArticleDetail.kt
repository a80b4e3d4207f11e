/*
 * Holds the full detail of one article: its metadata, flags for which fields and counts to show, a
 * detail object for each media kind plus a list of images, and its comments.
 */
package com.raltetix.request.bean

/**
 * Only commentCount and likeCount are var, so they can be changed in place, and because they are
 * constructor properties, changing them also changes equals and hashCode.
 */
data class ArticleDetail(
    val id: Int,
    val title: String,
    val type: Int,
    val publishTime: String,
    val source: String,//来源
    val author: String,//作者
    val chargeEditor: String,//责任编辑
    val digest: String,
    val isCollected: Boolean,
    val isPraised: Boolean,
    val articleUrl: String,
    var commentCount: Int,
    var likeCount: Int,
    val isShowPublishTime: Boolean,//显示发布时间
    val isShowSource: Boolean,//显示来源
    val isShowReadCount: Boolean,//显示阅读数
    val isShowLikeCount: Boolean,//显示点赞数
    val isShowCommentCount: Boolean,//显示评论数
    val textArticleDetail: TextArticleDetail,
    val imageArticleDetail: List<ImageArticleDetail>,
    val audioArticleDetail: AudioArticleDetail,
    val videoArticleDetail: VideoArticleDetail,
    val liveArticleDetail: LiveArticleDetail,
    val linkArticleDetail: LinkArticleDetail,
    val comments: List<CommentItem>
)
