/*
 * Holds the LiveData state of an article detail screen and issues its calls through
 * apiService().request. The calls that pass ::onError report failures into requestError. Toggles
 * such as collect and like work out the new state from the current value and write it only in the
 * success callback, so the UI changes after the server accepts. Posting a comment or a live chat
 * then bumps a count or reloads the live lists. downloadImage saves to the public Pictures
 * directory and reports the outcome by toast.
 */
package com.raltetix.modulehome.viewmodel

import android.os.Environment
import androidx.lifecycle.MutableLiveData
import com.raltetix.core.app.BaseApplication
import com.raltetix.core.base.BaseViewModel
import com.raltetix.core.commonutils.ACache
import com.raltetix.core.commonutils.ToastUtils
import com.raltetix.modulehome.helper.StatisticsHelper
import com.raltetix.request.RetrofitFactory
import com.raltetix.request.bean.ArticleDetail
import com.raltetix.request.bean.CommentItem
import com.raltetix.request.bean.ErrorBean
import com.raltetix.request.bean.LiveSnippetItem
import com.raltetix.request.download.DownloadListener
import com.raltetix.request.download.DownloadUtils
import com.raltetix.request.net.apiService
import com.raltetix.request.net.request

class ArticleDetailViewModel : BaseViewModel() {
    /**
     * Replaced by each successful requestDetail.
     */
    val articleDetail = MutableLiveData<ArticleDetail>()
    /**
     * Receives the error of every call made with ::onError.
     */
    val requestError = MutableLiveData<ErrorBean>()

    /** 0 浅色，1 深色 */
    val tabbarType = MutableLiveData(0)
    val titleBarType = MutableLiveData(0)
    val commentsCount = MutableLiveData(0)
    val likesCount = MutableLiveData(0)
    val isCollected = MutableLiveData(false)
    val isPraised = MutableLiveData(false)

    /** 字号档位 0..3 */
    val contentSize = MutableLiveData(ACache().getInt("KEY_CACHE_DETAIL_CONTENT_SIZE", 1))

    /** 图集当前页 */
    val currentPage = MutableLiveData(0)
    /**
     * Replaced as a whole by requestLive, never appended to.
     */
    val liveSnippets = MutableLiveData<List<LiveSnippetItem>>()
    val liveChats = MutableLiveData<List<CommentItem>>()

    private fun onError(error: ErrorBean) {
        requestError.value = error
    }

    fun requestDetail(id: Int) {
        apiService().getNewsDetail(id).request(::onError) { articleDetail.value = it }
    }

    fun requestCollect(id: Int) {
        // Reads the state once so that the chosen request and the flipped value agree; a null
        // value counts as not collected, so the first tap posts a collect.
        val collected = isCollected.value == true
        val call = if (collected) apiService().deleteNewsCollect(id) else apiService().postNewsCollect(id)
        // The flag flips only on success; after a failure it keeps its old value and requestError
        // is set.
        call.request(::onError) { isCollected.value = !collected }
    }

    /** code 2 点赞，5 取消点赞 */
    fun requestStatistics(id: Int, code: Int) {
        // No error handler is passed, so a failed request leaves isPraised, likesCount and
        // requestError as they were.
        StatisticsHelper.requestStatistics(id, code) {
            isPraised.value = code == 2
            // Example: likesCount 7 with code 2 becomes 8 and isPraised becomes true. Any other
            // code, such as 5, subtracts one and sets isPraised false, so 7 becomes 6. A null
            // count starts from 0.
            likesCount.value = (likesCount.value ?: 0) + if (code == 2) 1 else -1
        }
    }

    fun postComment(id: Int, content: String) {
        apiService().postComment(id, RetrofitFactory.conversionBody(mapOf("content" to content))).request(::onError) {
            commentsCount.value = (commentsCount.value ?: 0) + 1
            // Only the local count changes; the comment list is not fetched again here.
            ToastUtils.showToast(BaseApplication.instance, "评论成功")
        }
    }

    fun requestLive(id: Int) {
        // Issues both requests one after the other with fixed arguments, and each success replaces
        // its own list.
        apiService().getLiveSnippets(id, 0, 1, 20).request(::onError) { liveSnippets.value = it.items }
        apiService().getLiveComment(id, 0, 20).request(::onError) { liveChats.value = it.items }
    }

    fun sendLiveChat(id: Int, content: String) {
        apiService().postLiveChat(id, RetrofitFactory.conversionBody(mapOf("content" to content))).request(::onError) {
            // After a chat is accepted, both live lists are fetched again so the new message
            // appears.
            requestLive(id)
        }
    }

    /**
     * 保存图片到系统相册目录
     */
    fun downloadImage(url: String) {
        // The file is named after the URL's last path segment, so .../a/b.jpg is saved as b.jpg in
        // this directory.
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        DownloadUtils(object : DownloadListener {
            override fun onStartDownload() {
            }

            override fun onProgress(p: Int) {
            }

            override fun onFinishDownload(filePath: String) {
                ToastUtils.showToast(BaseApplication.instance, "图片已保存到$filePath")
            }

            override fun onFail(errorInfo: String?) {
                ToastUtils.showToast(BaseApplication.instance, "图片保存失败")
            }
        }).download(url, dir.path, url.substringAfterLast('/'))
    }
}
