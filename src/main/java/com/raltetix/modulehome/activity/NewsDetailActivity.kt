/*
 * Shows one news item. It reads id and type from the launching route, styles the title bar, tab
 * bar and status bar by type, and then asks the view model for the detail. When the detail
 * arrives, it seeds the counters and flags from it and swaps in a fragment chosen by type, passing
 * the id as "articleId". ClickProxy, bound into the layout, turns taps into view-model requests
 * such as collect, comment, praise and share, and most of them check login first. Touches go
 * through a swipe-back helper, activity results are forwarded to UMShareAPI, and image downloads
 * run once storage permission is granted.
 */
package com.raltetix.modulehome.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.raltetix.core.base.BaseMVVMActivity
import com.raltetix.core.commonutils.ACache
import com.raltetix.core.commonutils.LogUtils
import com.raltetix.core.commonutils.ToastUtils
import com.raltetix.core.dialog.CommonDialog
import com.raltetix.core.dialog.ShareDialog
import com.raltetix.core.helper.SwipeBackHelper
import com.raltetix.core.helper.dispatchTouchEvent
import com.raltetix.core.utils.RequestPermissionUtil
import com.raltetix.modulehome.BR
import com.raltetix.modulehome.R
import com.raltetix.modulehome.dialog.MsgSendDialog
import com.raltetix.modulehome.dialog.TextSizeSlideDialog
import com.raltetix.modulehome.fragment.DetailAudioFragment
import com.raltetix.modulehome.fragment.DetailImageFragment
import com.raltetix.modulehome.fragment.DetailLiveFragment
import com.raltetix.modulehome.fragment.DetailTextFragment
import com.raltetix.modulehome.fragment.DetailVideoFragment
import com.raltetix.modulehome.fragment.DetailWebViewFragment
import com.raltetix.modulehome.helper.StatisticsHelper
import com.raltetix.modulehome.viewmodel.ArticleDetailViewModel
import com.raltetix.modulehome.widget.SlideSelectView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.umeng.socialize.UMShareAPI

@Route(path = "/home/NewsDetailActivity")
class NewsDetailActivity : BaseMVVMActivity<ArticleDetailViewModel>() {
    override fun getViewModelClass(): Class<ArticleDetailViewModel> {
        return ArticleDetailViewModel::class.java
    }

    /**
     * Exposes a new ClickProxy to the layout under the BR.click binding variable.
     */
    override fun getBindingParams(): MutableMap<Int, Any> {
        val p = mutableMapOf<Int, Any>()
        p[BR.click] = ClickProxy()
        return p
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_news_detail
    }

    private var fragment: Fragment? = null
    @JvmField
    var id:Int=0
    @JvmField
    var type:Int=0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before the id check below, otherwise id and type would still be 0 and
        // every launch would end at the error dialog.
        ARouter.getInstance().inject(this)
        swipeBackHelper = SwipeBackHelper(this)
        LogUtils.d("Logger","NewsDetailActivity.onCreate articleId=$id type=$type")

        // With no article id nothing is requested: the dialog shows the id, confirming it closes
        // the activity, and the return skips the observers and the load.
        if (id == 0) {
            CommonDialog.Builder().builder(this)
                    .setTitle("稿件ID为$id")
                    .setClickListener(object : CommonDialog.OnClickListener {
                        override fun onConfirm(data: String?) {
                            super.onConfirm(data)
                            finish()
                        }

                    }).build().show()
            return
        }

        // content type: 1 article, 2 image, 4 video, 8 audio, 32 live, 64 web page
        when (type) {
            // Each branch sets the tab bar and title bar values in the view model: 2 and 4 set
            // both to 1, 32 sets only the title bar, and a type not listed changes nothing.
            1 -> {
                viewModel.tabbarType.value = 0
                viewModel.titleBarType.value = 0
                setWhiteStatusBarColor()
            }
            2, 4 -> {
                viewModel.tabbarType.value = 1
                viewModel.titleBarType.value = 1
                setStatusBarColor("#1f1c1c", false)

            }
            // Type 16 gets the article styling here, but it has no branch in the fragment choice
            // below, so it falls to DetailTextFragment.
            8, 16 -> {
                viewModel.tabbarType.value = 0
                viewModel.titleBarType.value = 0
                setWhiteStatusBarColor()

            }
            32 -> {
                viewModel.tabbarType.value = 0
                viewModel.titleBarType.value = 1
                setStatusBarColor("#1f1c1c", false)

            }
            64 -> {
                viewModel.tabbarType.value = 0
                viewModel.titleBarType.value = 0
                setWhiteStatusBarColor()

            }
        }

        // Runs on each change of articleDetail and ignores null, and each non-null value replaces
        // the fragment in R.id.container with a new one.
        viewModel.articleDetail.observe(this, Observer {
            if (it != null) {
                // Seeds the separate comment, like, collect and praise values from the loaded
                // detail.
                viewModel.commentsCount.value = it.commentCount
                viewModel.likesCount.value = it.likeCount
                viewModel.isCollected.value = it.isCollected
                viewModel.isPraised.value = it.isPraised
                val bundle = Bundle()
                bundle.putInt("articleId",id)
                // Picks the fragment by type, and any unlisted type gets DetailTextFragment, for
                // example 16.
                fragment= when (type) {
                    1 -> {
                        DetailTextFragment()
                    }
                    2 -> {
                        DetailImageFragment()
                    }
                    4 -> {
                        DetailVideoFragment()
                    }
                    8 -> {
                        DetailAudioFragment()
                    }
                    32 -> {
                        DetailLiveFragment()
                    }
                    64 -> {
                        DetailWebViewFragment()
                    }
                    else -> {
                        DetailTextFragment()
                    }
                }
                fragment!!.arguments =bundle
                supportFragmentManager.beginTransaction()
                        .replace(R.id.container, fragment!!)
                        .commit()


                // Sends statistics code 4 for this article each time a detail is shown.
                StatisticsHelper.requestStatistics(id,4)

            }

        })
        viewModel.requestError.observe(this, Observer {
            ToastUtils.showToast(this, it.message.toString())
        })

        // Starts the load whose result and failure reach the two observers above.
        viewModel.requestDetail(id)


    }

    private var swipeBackHelper: SwipeBackHelper? = null
    /**
     * Routes each touch through the dispatchTouchEvent helper with swipeBackHelper, passing the
     * default dispatch as a lambda.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return dispatchTouchEvent(swipeBackHelper, ev) { super.dispatchTouchEvent(ev) }
    }

    /**
     * Handlers bound to the layout through BR.click, which read and update viewModel and act on
     * the activity's id.
     */
    inner class ClickProxy {
        /**
         * 设置文字大小
         */
        fun setContentSize(){
            LogUtils.d("Logger","NewsDetailActivity.ClickProxy.setContentSize")
            val dialog= TextSizeSlideDialog(this@NewsDetailActivity)
            // The dialog starts at the stored size, or at position 1 when none is set, and a
            // selection updates the view model and caches the value under
            // KEY_CACHE_DETAIL_CONTENT_SIZE.
            dialog.setCurrentPosition(viewModel.contentSize.value?:1)
            dialog.setOnSelectListener(object : SlideSelectView.onSelectListener{
                override fun onSelect(value: Int) {
                    viewModel.contentSize.value=value
                    ACache().put("KEY_CACHE_DETAIL_CONTENT_SIZE",value)
                }
            })
            dialog.show()
        }
        fun clickBack() {
            finish()
        }

        /**
         * 收藏
         */
        fun clickCollect() {
            if (isLogin()) {
                LogUtils.d("Logger", "clickCollect")
                viewModel.requestCollect(id)
            }

        }

        /**
         * 评论输入
         */
        fun inputComment() {
            // Opens the comment box only when isLogin() is true, and the listener is given this
            // ClickProxy.
            if (isLogin()) {
                MsgSendDialog.builder(this@NewsDetailActivity)
                        .setHint("说几句")
                        .setMessageListener(MsgSendListener(this))
                        .build().show()
            }

        }

        /**
         * 发送评论
         */
        fun sendComment(content: String) {
            // Posts content as it is for the current id, and this method makes no login check
            // itself.
            viewModel.postComment(id, content)
        }

        /**
         * 跳转到评论列表
         */
        fun gotoCommentsActivity() {
            // Opens the comments screen with this article's id as the "id" extra.
            ARouter.getInstance().build("/home/CommentsActivity")
                    .withInt("id",id)
                    .navigation()
        }
        /**
         * 点赞
         */
        fun clickParise() {
            if (isLogin()) {
                // The praise flag picks the statistics code, 5 when already praised and 2
                // otherwise, and it is read non-null, so the detail must have loaded.
                val liked = viewModel.isPraised.value!!
                if (liked) {
                    viewModel.requestStatistics(id, 5)
                } else {
                    viewModel.requestStatistics(id, 2)
                }

            }
        }

        /**
         * 分享
         */
        fun clickShare() {
            // Sharing is ignored until the detail has loaded, and the URL, title and digest come
            // from it.
            if (viewModel.articleDetail.value != null) {
                ShareDialog.Builder(this@NewsDetailActivity)
                    .setWebURL(
                        viewModel.articleDetail.value!!.articleUrl,
                        viewModel.articleDetail.value!!.title,
                        viewModel.articleDetail.value!!.digest
                    )
                    .setShareListener(object : ShareDialog.OnShareListener {
                        override fun onSuccess() {
                            // Statistics code 1 is sent only after the share dialog reports
                            // success.
                            StatisticsHelper.requestStatistics(id, 1)
                            ToastUtils.showToast(this@NewsDetailActivity, "分享成功")

                        }

                    })
                    .build()
                    .show()
            }
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards each activity result to UMShareAPI after the base class handles it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)

    }


    /**
     * Request code that ties clickDownloadImage to the permission reply handled below.
     */
    private val REQUEST_PERMISSION_DOWNLOAD=9
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if(requestCode== REQUEST_PERMISSION_DOWNLOAD){
            // an interrupted request delivers empty results
            if(grantResults.isNotEmpty() && grantResults[0]== PackageManager.PERMISSION_GRANTED){

                // Downloads the image at currentPage in the image list, and articleDetail and
                // currentPage are both read non-null.
                viewModel.downloadImage(viewModel.articleDetail.value!!.imageArticleDetail[viewModel.currentPage.value!!].url)
            }
        }
    }
    /**
     * Asks RequestPermissionUtil for write storage with code 9, and its callBack downloads the
     * same image as the permission reply does.
     */
    fun clickDownloadImage(view: View) {
        RequestPermissionUtil.request(this,REQUEST_PERMISSION_DOWNLOAD,object : RequestPermissionUtil.RequestListener{
            override fun callBack() {
                viewModel.downloadImage(viewModel.articleDetail.value!!.imageArticleDetail[viewModel.currentPage.value!!].url)
            }

        }, RequestPermissionUtil.WRITE_EXTERNAL_STORAGE)


    }
}
