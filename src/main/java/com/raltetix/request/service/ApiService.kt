/*
 * Declares the app's REST endpoints as a Retrofit interface, whose implementation Retrofit
 * generates at runtime. Each method pairs an HTTP verb with a path, and the path resolves against
 * the base URL because none starts with "/". Most methods return RxJava 2 Observables, so no
 * request is sent until subscription and each subscription sends a new one. Two return Retrofit
 * Call objects that the caller runs itself. Request bodies come in as prebuilt RequestBody values,
 * so encoding happens at the call site. Lists page through page/rows query pairs, except the live
 * chat and snippet feeds, which continue from an id.
 */
package com.raltetix.request.service

import com.raltetix.core.bean.ConfigBean
import com.raltetix.core.bean.TenementConfig
import com.raltetix.core.bean.TokenBean
import com.raltetix.core.bean.UserInfoBean
import com.raltetix.core.bean.WeatherBean
import com.raltetix.request.bean.ApkInfoBean
import com.raltetix.request.bean.AppNavigatorsItem
import com.raltetix.request.bean.ArticleDetail
import com.raltetix.request.bean.ArticleSearchBean
import com.raltetix.request.bean.CollectBean
import com.raltetix.request.bean.ColumnBean
import com.raltetix.request.bean.CommentBean
import com.raltetix.request.bean.DoubleColumnBean
import com.raltetix.request.bean.DoubleColumnItem
import com.raltetix.request.bean.HotSearchItem
import com.raltetix.request.bean.InviteBean
import com.raltetix.request.bean.LiveCommentBean
import com.raltetix.request.bean.LiveSnippetsBean
import com.raltetix.request.bean.MineSettingBean
import com.raltetix.request.bean.MyCommentBean
import com.raltetix.request.bean.NewsHomeBean
import com.raltetix.request.bean.PointBean
import com.raltetix.request.bean.RelatedArticlesBean
import com.raltetix.request.bean.ServeSettingBean
import com.raltetix.request.bean.SubjectArticleBean
import com.raltetix.request.bean.UploadBean
import com.raltetix.request.bean.UploadConfig
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiService {

    /******************************************************账号信息部分******************************************************/

    /**
     * 登陆
     */
    @POST("app/auth")
    fun postLogin(@Body body: RequestBody): Observable<TokenBean>

    /**
     * 注册
     */
    @POST("app/members")
    fun postRegister(@Body body: RequestBody): Observable<TokenBean>

    /**
     * 获取用户信息
     */
    @GET("app/members")
    fun getUserInfo(): Observable<UserInfoBean>

    /**
     * 修改用户信息
     */
    @PUT("app/members")
    fun putUserInfo(@Body body: RequestBody): Observable<Response<Void>>

    /**
     * 修改密码
     * /app/members/password
     */
    @PUT("app/members/password")
    fun putChangePassWord(@Body body: RequestBody): Observable<Response<Void>>

    /**
     * 找回密码
     * /app/members/forget_password
     */
    @PUT("app/members/forget_password")
    fun putRetrievePassword(@Body body: RequestBody): Observable<Response<Void>>

    /**
     * 第三方登录
     * app/auth/thirdparty
     */
    @POST("app/auth/thirdparty")
    fun postThirdPartyLogin(@Body body: RequestBody): Observable<TokenBean>

    /**
     * Token refresh returns a plain Call, not an Observable. It can run synchronously with
     * execute() on the current thread or be queued with enqueue(), and it needs no RxJava call
     * adapter. A Call runs only once, so a retry needs clone(). A non-2xx answer does not throw
     * here: execute() returns a Response with isSuccessful false and a null body(). Callers must
     * check that before reading the TokenBean. Network failures still surface as an IOException.
     */
    @POST("app/auth/refresh")
    fun postRefreshToken(@Body body: RequestBody): Call<TokenBean>

    /**
     * 第三方注册
     * /app/members/third_register
     */
    @POST("app/members/third_register")
    fun postThirdPartyPerfect(@Body body: RequestBody): Observable<TokenBean>

    @GET("captchas/{key}")
    fun getPictureCode(@Path("key") key: String): Call<ResponseBody>

    /**
     * 发送手机验证码
     * sms
     */
    @POST("sms")
    fun postSMSCode(@Body body: RequestBody): Observable<Response<Void>>

    /**
     * 解绑账号
     * /app/members/unbind_thirdparty
     */
    @PUT("app/members/unbind_thirdparty")
    fun putUnBindThirdParty(@Body body: RequestBody): Observable<Response<Void>>

    /**
     * 绑定三方账号
     * /app/members/bind_thirdparty
     */
    @PUT("app/members/bind_thirdparty")
    fun putBindThirdParty(@Body body: RequestBody): Observable<Response<Void>>

    /**
     * 收藏列表
     */
    @GET("app/members/collects")
    fun getMyCollects(@Query("page") page: Int, @Query("rows") rows: Int): Observable<CollectBean>

    /**
     * 动态详情
     */
    @GET("app/articles/{id}")
    fun getNewsDetail(@Path("id") articleId: Int): Observable<ArticleDetail>

    /**
     * 收藏资讯
     */
    @POST("app/articles/{id}/collect")
    fun postNewsCollect(@Path("id") articleId: Int): Observable<Response<Void>>

    /**
     * 取消收藏
     */
    @DELETE("app/articles/{id}/collect")
    fun deleteNewsCollect(@Path("id") articleId: Int): Observable<Response<Void>>

    /**
     * 提交设备信息
     */
    @POST("app/appusers")
    fun postDeviceInfo(@Body body: RequestBody): Observable<Response<Void>>

    /**
     * 获取邀请码
     */
    @GET("app/members/invite")
    fun getInvite(): Observable<InviteBean>

    /**
     * post邀请码
     */
    @POST("app/members/invite")
    fun postInviteCode(@Body body: RequestBody): Observable<Response<Void>>

    /**
     * 关于我们/服务与设置
     */
    @GET("app/pages/{id}")
    fun getMineSetting(
        @Path("id") id: Int, @Query("tenementId") tenementId: Int
    ): Observable<MineSettingBean>


    /******************************************************发布评论******************************************************/

    /**
     * 发布评论
     */
    @POST("app/articles/{id}/comments")
    fun postComment(@Path("id") id: Int, @Body body: RequestBody): Observable<Response<Void>>

    /**
     * 播放统计
     */
    @POST("app/articles/{id}/statistics")
    fun postStatistics(@Path("id") articleId: Int, @Body body: RequestBody): Observable<Response<Void>>

    /**
     * 回复评论
     */
    @POST("app/articles/{id}/comments/{commentId}")
    fun postCommentReply(
        @Path("id") id: Int,
        @Path("commentId") commentId: Int,
        @Body body: RequestBody
    ): Observable<Response<Void>>

    /**
     * 评论点赞
     */
    @POST("app/comments/{id}/like")
    fun postCommentLike(@Path("id") id: Int): Observable<Response<Void>>

    /**
     * 取消评论点赞
     */
    @DELETE("app/comments/{id}/like")
    fun deleteCommentLike(@Path("id") id: Int): Observable<Response<Void>>

    /**
     * 我的评论
     */
    @GET("app/members/my_comments")
    fun getMyComments(@Query("page") page: Int, @Query("rows") rows: Int): Observable<MyCommentBean>

    /**
     * 回复我的评论
     */
    @GET("app/members/reply_my_comments")
    fun getCommentMine(
        @Query("page") page: Int,
        @Query("rows") rows: Int
    ): Observable<MyCommentBean>

    /**
     * 用户签到
     */
    @POST("app/members/signin")
    fun postSignin(): Observable<Response<Void>>

    /**
     * 用户积分
     */
    @GET("app/members/myintegral")
    fun getMyIntegral(): Observable<PointBean>

    /******************************************************评论******************************************************/

    /**
     * 评论列表
     */
    @GET("app/articles/{id}/comments")
    fun getComments(
        @Path("id") articleId: Int, @Query("page") page: Int, @Query("rows") rows: Int
    ): Observable<CommentBean>


    /******************************************************版本升级******************************************************/

    /**
     * 版本升级
     */
    @GET("app/version")
    fun updateApk(@Query("type") type: Int): Observable<ApkInfoBean>


    /******************************************************天气******************************************************/

    @GET("app/weather")
    fun getWeather(@Query("cityKey") cityKey: Int): Observable<WeatherBean>


    /******************************************************首页资讯******************************************************/

    /**
     * 一级导航
     * @param queryMap
     */
    @GET("app/article_navigators")
    fun getNavigators(@QueryMap queryMap: Map<String, Int>): Observable<List<AppNavigatorsItem>>


    /**
     * 文章列表
     * @param queryMap
     */
    @GET("app/articles")
    fun getNewsList(@QueryMap queryMap: Map<String, @JvmSuppressWildcards Any>): Observable<NewsHomeBean>


    /**
     * 轮播图文列表
     * @param id
     * @param type
     * @param tenementId
     */
    @GET("app/pages/{id}")
    fun getServeSetting(
        @Path("id") id: Int,
        @Query("type") type: Int,
        @Query("tenementId") tenementId: Int
    ): Observable<MutableList<ServeSettingBean>>


    /**
     * 资讯专题
     * @param id
     * @param map
     */
    @GET("app/subject_articles/{id}/articles")
    fun getNewsSubject(
        @Path("id") id: Int,
        @QueryMap map: Map<String, Int>
    ): Observable<SubjectArticleBean>


    /**
     * 资讯单列表
     * @param id
     * @param rows
     */
    @GET("app/subject_articles/{id}/category_articles")
    fun getNewsSubjects(
        @Path("id") id: Int,
        @Query("rows") rows: Int
    ): Observable<SubjectArticleBean>

    /**
     * 上传文件
     */
    @POST("resources/{type}")
    @Multipart
    fun postUploadFile(@Path("type") type: String, @Part file: MultipartBody.Part): Observable<UploadBean>

    @GET("resources/upload_config/{type}")
    fun getUploadConfig(@Path("type") type: String): Observable<UploadConfig>

    /**
     * 提交评论
     */
    @POST("app/articles/{id}/live_chats")
    fun postLiveChat(@Path("id") articleId: Int, @Body body: RequestBody): Observable<Response<Void>>

    /**
     * 评论list
     */
    @GET("app/articles/{id}/live_chats")
    fun getLiveComment(@Path("id") articleId: Int,
                       @Query("lessThanLiveChatId") lastChatId: Int,
                       @Query("rows") rows: Int): Observable<LiveCommentBean>

    /**
     * 进展
     */
    @GET("app/articles/{id}/live_snippets")
    fun getLiveSnippets(
        @Path("id") articleId: Int,
        @Query("lastLiveSnippetId") lastSnippetsId: Int,
        @Query("isNew2Old") isAsc: Int,
        @Query("rows") rows: Int
    ): Observable<LiveSnippetsBean>

    /**
     * 相关文章
     * @param articleId
     */
    @GET("app/articles/{id}/related_articles")
    fun getRelatedArticles(
        @Path("id") articleId: Int
    ): Observable<RelatedArticlesBean>

    /**
     * 获取站点相关配置1
     */
    @GET("tenements/{id}")
    fun getTenementConfig(@Path("id") tenementId: Int): Observable<TenementConfig>

    /**
     * 获取站点相关配置2
     */
    @GET("app/appconfigs")
    fun globalConfig(@Query("tenementId") tenementId: Int): Observable<ConfigBean>

    /**
     * 热门搜索
     * @param rows 条数
     */
    @GET("app/hot_searches")
    fun getHotSearch(@Query("rows") rows: Int): Observable<MutableList<HotSearchItem>>

    /**
     * 搜索文章
     * @param keyword
     * @param page 页码
     * @param rows 条数
     */
    @GET("app/articles/search")
    fun getArticleSearch(
        @Query("keyword") keyword: String,
        @Query("page") page: Int,
        @Query("rows") rows: Int
    ): Observable<ArticleSearchBean>

    /**
     * 获取栏目分组列表
     */
    @GET("app/columns")
    fun getColumnList(
        @Query("pageId") pageId: Int,
        @Query("areaCode") areaCode: String,
        @Query("type") type: Int
    ): Observable<ColumnBean>

    /**
     * 获取栏目内容
     * @param pageId 页面编号
     * @param areaCode 地区编码
     * @param showColumnIds 要显示的栏目编号
     * @param deleteColumnIds 模板或系统删除指定栏目编号
     * @param deleteLocalColumnIds 属于本地域栏目编号（省或市地域的特有栏目编号）
     */
    @GET("app/columns")
    fun getColumnList(
        @Query("pageId") pageId: Int,
        @Query("areaCode") areaCode: String,
        @Query("showColumnIds") showColumnIds: String,
        @Query("deleteColumnIds") deleteColumnIds: String,
        @Query("deleteLocalColumnIds") deleteLocalColumnIds: String
    ): Observable<ColumnBean>

    /**
     * 随心听界面
     */
    @GET("app/pages/{id}")
    fun getSingleColumnSetting(
        @Path("id") id: Int, @Query("tenementId") tenementId: Int
    ): Observable<DoubleColumnItem>

    /**
     * 县区栏目
     */
    @GET("app/pages/{id}")
    fun getDoubleColumnSetting(
        @Path("id") id: Int, @Query("type") type: Int, @Query("tenementId") tenementId: Int
    ): Observable<DoubleColumnBean>

}
