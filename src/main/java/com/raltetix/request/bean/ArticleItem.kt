package com.raltetix.request.bean

/**
 * @Description:文章实体基类
 */
data class ArticleItem(
    val id: Int,//文章Id
    val type: Int,//文章类型
    val thumbnailType: Int,//缩略图类型
    val title: String,//文章标题
    val publishTime: String,//发表时间
    val readCount: String,//点击量
    val commentCount: String,//评论量
    val source: String,//出处
    val tag: String,//标签
    val isShowPublishTime: Boolean,//是否显示发布时间
    val isShowSource: Boolean,//是否显示来源
    val isShowReadCount: Boolean,//是否显示点击量
    val isShowLikeCount: Boolean,//是否显示点赞
    val isShowCommentCount: Boolean,//是否显示评论量
    val thumbnails: List<String?>,
    val audioArticleDetail: AudioArticleDetail,//音频实体类
    val imageArticleDetail: ImageArticleDetail,//图片实体类
    val liveArticleDetail: LiveArticleDetail,//直播实体类
    val videoArticleDetail: VideoArticleDetail,//视频实体类
    val linkArticleDetail: LinkArticleDetail, //链接文章实体
    val subjectArticleDetail: SubjectArticleDetail, //专题
)
