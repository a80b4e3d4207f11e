/*
 * Shows a bottom share sheet and sends one piece of content to a chosen social platform through
 * UMShareManager. Callers configure it through the nested Builder, whose setters write into a
 * single dialog instance and record which content type to share. Each platform button checks that
 * the app is installed, optionally asks for storage permission, then calls share, which dispatches
 * on the stored type. Results come back through a shared Umeng listener that shows toasts and
 * notifies the caller's OnShareListener on success.
 */
package com.raltetix.core.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.raltetix.core.R
import com.raltetix.core.app.BaseApplication
import com.raltetix.core.commonutils.LogUtils
import com.raltetix.core.commonutils.ToastUtils
import com.raltetix.core.manager.UMShareManager
import com.raltetix.core.utils.RequestPermissionUtil
import com.bumptech.glide.Glide
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

import java.io.File

/**
 * The constructor is private, so instances come only from Builder, which creates exactly one
 * dialog per Builder.
 */
class ShareDialog private constructor(activity: Activity) : Dialog(activity, R.style.FullDialog) {

    /**
     * Assigned in init, so it is always set before onCreate or share can read it; it is used for
     * install checks, permission requests and the share calls.
     */
    internal lateinit var mActivity: Activity

    // 0 = web page, 1 = image url, 2 = bitmap, 3 = image file
    private var shareType = 0
    private var url: String? = null
    private var title: String? = null
    private var description: String? = null
    private var bitmap: Bitmap? = null
    private var file: File? = null
    private var showImage: Boolean = false

    /**
     * Optional; when null, a successful share only logs and shows a toast.
     */
    private var shareListener: OnShareListener? = null

    interface OnShareListener {
        fun onSuccess()
    }

    /**
     * One listener object is reused for every platform; the caller is notified only in onResult,
     * not on cancel or error.
     */
    private val umShareListener = object : UMShareListener {
        override fun onResult(media: SHARE_MEDIA?) {
            LogUtils.i("UMShareManager.onResult $media")
            ToastUtils.showToast(BaseApplication.instance, "分享成功")
            shareListener?.onSuccess()
        }

        override fun onCancel(media: SHARE_MEDIA?) {
            LogUtils.i("UMShareManager.onCancel $media")
            ToastUtils.showToast(BaseApplication.instance, "取消分享")
        }

        // Shows the throwable's message when it is non-empty, otherwise a generic failure text.
        override fun onError(media: SHARE_MEDIA?, throwable: Throwable?) {
            LogUtils.i("UMShareManager.onError $throwable")
            val msg = throwable?.message
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showToast(BaseApplication.instance, msg!!)
            } else {
                ToastUtils.showToast(BaseApplication.instance, "分享失败")
            }
        }

        override fun onStart(media: SHARE_MEDIA?) {
            LogUtils.i("UMShareManager.onStart $media")
        }
    }

    init {
        mActivity = activity
    }

    /**
     * Each type setter overwrites the dialog's share type, so the last one called decides what is
     * shared; fields set by earlier calls stay in place but are ignored.
     */
    class Builder constructor(activity: Activity) {
        private val shareDialog = ShareDialog(activity)

        fun setWebURL(url: String, title: String, description: String): Builder {
            shareDialog.setWebURL(url, title, description)
            return this
        }

        fun setImageUrl(imageUrl: String): Builder {
            shareDialog.setImageUrl(imageUrl)
            return this
        }

        fun setBitmap(bitmap: Bitmap): Builder {
            shareDialog.setBitmap(bitmap)
            return this
        }

        fun setImageFile(file: File): Builder {
            shareDialog.setImageFile(file)
            return this
        }

        fun showImage(): Builder {
            shareDialog.showImage()
            return this
        }

        fun setShareListener(listener: OnShareListener): Builder {
            shareDialog.setShareListener(listener)
            return this
        }

        /**
         * Returns the same instance that the setters configured; building twice gives the same
         * dialog.
         */
        fun build(): ShareDialog {
            return shareDialog
        }
    }

    /**
     * Every button dismisses the dialog right after its click, whether the share started, was
     * deferred or was refused.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<LinearLayout>(R.id.ll_wechat).setOnClickListener {
            if (UMShareManager.isInstall(mActivity, SHARE_MEDIA.WEIXIN)) share(SHARE_MEDIA.WEIXIN) else ToastUtils.showToast(context, context.getString(R.string.please_check_whether_wechat_is_installed))
            dismiss()
        }
        // The check uses WEIXIN rather than WEIXIN_CIRCLE because both targets are served by the
        // same installed app.
        findViewById<LinearLayout>(R.id.ll_friedns_circle).setOnClickListener {
            if (UMShareManager.isInstall(mActivity, SHARE_MEDIA.WEIXIN)) share(SHARE_MEDIA.WEIXIN_CIRCLE) else ToastUtils.showToast(context, context.getString(R.string.please_check_whether_wechat_is_installed))
            dismiss()
        }
        findViewById<LinearLayout>(R.id.ll_qq).setOnClickListener {
            if (UMShareManager.isInstall(mActivity, SHARE_MEDIA.QQ)) {
                // Sharing waits for the permission callback, which may arrive after the dialog is
                // dismissed; share therefore re-checks the activity's state.
                RequestPermissionUtil.request(mActivity, 999, object : RequestPermissionUtil.RequestListener {
                    override fun callBack() {
                        share(SHARE_MEDIA.QQ)
                    }
                }, RequestPermissionUtil.WRITE_EXTERNAL_STORAGE)
            } else {
                ToastUtils.showToast(context, context.getString(R.string.please_check_whether_qq_is_installed))
            }
            dismiss()
        }
        findViewById<LinearLayout>(R.id.ll_qqzone).setOnClickListener {
            if (UMShareManager.isInstall(mActivity, SHARE_MEDIA.QQ)) {
                RequestPermissionUtil.request(mActivity, 999, object : RequestPermissionUtil.RequestListener {
                    override fun callBack() {
                        share(SHARE_MEDIA.QZONE)
                    }
                }, RequestPermissionUtil.WRITE_EXTERNAL_STORAGE)
            } else {
                ToastUtils.showToast(context, context.getString(R.string.please_check_whether_qq_is_installed))
            }
            dismiss()
        }
        findViewById<LinearLayout>(R.id.ll_weibo).setOnClickListener {
            if (UMShareManager.isInstall(mActivity, SHARE_MEDIA.SINA)) share(SHARE_MEDIA.SINA) else ToastUtils.showToast(context, context.getString(R.string.please_check_whether_sina_is_installed))
            dismiss()
        }
        findViewById<LinearLayout>(R.id.ll_dingding).setOnClickListener {
            if (UMShareManager.isInstall(mActivity, SHARE_MEDIA.DINGTALK)) share(SHARE_MEDIA.DINGTALK) else ToastUtils.showToast(context, context.getString(R.string.please_install_dingtalk_app))
            dismiss()
        }
    }

    /**
     * The web type requires all three values, because share asserts that url, title and
     * description are non-null.
     */
    private fun setWebURL(url: String, title: String, description: String) {
        this.shareType = 0
        this.url = url
        this.title = title
        this.description = description
    }

    /**
     * Reuses the url field, so an image URL replaces any web URL set earlier.
     */
    private fun setImageUrl(imageUrl: String) {
        this.shareType = 1
        this.url = imageUrl
    }

    private fun setBitmap(bitmap: Bitmap) {
        this.shareType = 2
        this.bitmap = bitmap
    }

    private fun setImageFile(file: File) {
        this.shareType = 3
        this.file = file
    }

    private fun showImage() {
        this.showImage = true
    }

    private fun setShareListener(listener: OnShareListener) {
        shareListener = listener
    }

    /**
     * Calls super.show() first so the dialog's onCreate has set the content view before imageView
     * is looked up.
     */
    override fun show() {
        super.show()
        // A preview appears only if showImage() was called and the type is 1, 2 or 3; the web type
        // never loads a preview.
        if (showImage) {
            when (shareType) {
                1 -> Glide.with(context).load(url).into(findViewById<ImageView>(R.id.imageView))
                2 -> findViewById<ImageView>(R.id.imageView).setImageBitmap(bitmap)
                // For type 3, Glide loads the file by its path string, and the file field must be
                // non-null.
                3 -> Glide.with(context).load(file!!.path).into(findViewById<ImageView>(R.id.imageView))
            }
        }
    }

    /**
     * A type setter must be called before this runs, since every branch asserts that the fields
     * for its type are non-null.
     */
    internal fun share(media: SHARE_MEDIA) {
        // Skips sharing when the activity is gone, for example when a permission callback arrives
        // late.
        if (!mActivity.isDestroyed && !mActivity.isFinishing) {
            when (shareType) {
                0 -> UMShareManager.shareWeb(mActivity, url!!, title!!, description!!, media, umShareListener)
                1 -> UMShareManager.shareImage(mActivity, url!!, media, umShareListener)
                2 -> UMShareManager.shareImage(mActivity, bitmap!!, media, umShareListener)
                3 -> UMShareManager.shareImage(mActivity, file!!, media, umShareListener)
            }
        }
    }

}
