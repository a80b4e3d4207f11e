/*
 * Shows a web page in a DefineWebView whose URL arrives as the "INTENT_PAGE_URL" extra and is
 * handed to the view model's pageUrl. The layout is bound to a WebChromeClient and a ClickProxy.
 * The chrome client takes the page title unless a title is already set. It answers file-chooser
 * requests by launching a camera, video recorder or picker and keeping the page's callback in
 * h5ValueCallback. onActivityResult then delivers file URIs, or null, to that callback and clears
 * it, so each request is answered once. A JSInterface exposed as "JSInterface" lets page script
 * set the status bar color and title visibility.
 */
package com.raltetix.modulehome.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.webkit.JavascriptInterface

import com.raltetix.core.base.BaseMVVMActivity
import com.raltetix.core.commonutils.LogUtils
import com.raltetix.core.widget.webview.DefineWebView
import com.raltetix.core.widget.webview.JsInterface
import com.raltetix.modulehome.BR
import com.raltetix.modulehome.R
import com.raltetix.modulehome.viewmodel.WebViewViewModel
import com.raltetix.qcquan.media.imagepicker.ImagePickerLauncher
import com.raltetix.qcquan.media.imagepicker.option.DefaultImagePickerOption
import com.raltetix.qcquan.media.imagepicker.option.ImagePickerOption
import com.raltetix.qcquan.media.model.GLImage
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

import java.io.File

import org.json.JSONException
import org.json.JSONObject

/**
 * WebView页面
 */
@Route(path = "/home/WebViewActivity")
class WebViewActivity : BaseMVVMActivity<WebViewViewModel>() {
    val TAG = "WebViewFragment"

    // Filled from the "INTENT_PAGE_URL" extra by the ARouter injector
    @JvmField
    var url: String? = ""

    override fun getViewModelClass(): Class<WebViewViewModel> {
        return WebViewViewModel::class.java
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_webview
    }

    override fun getBindingParams(): MutableMap<Int, Any> {
        return mutableMapOf<Int, Any>().apply {
            put(BR.webChromeClient, webChromeClient)
            put(BR.click, ClickProxy())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first: it fills url before url is copied into the view model, or
        // pageUrl would get the initial empty string.
        ARouter.getInstance().inject(this)
        setWhiteStatusBarColor()

        viewModel.pageUrl.value = url
        // If the web view is not found, no script interface is added.
        findViewById<DefineWebView>(R.id.webview)?.run {
            //双向绑定js
            addJavascriptInterface(
                JSInterface(this@WebViewActivity, this),
                "JSInterface"
            )
        }

    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back steps through the web history first, and only uses normal back handling when the
        // page has no earlier entry.
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<DefineWebView>(R.id.webview)?.canGoBack()!!) {
            findViewById<DefineWebView>(R.id.webview)?.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Holds the page's pending file-chooser callback between onShowFileChooser and
     * onActivityResult. Each result path calls it once and then sets it to null.
     */
    var h5ValueCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Shared by the camera photo and the picker, so onActivityResult tells them apart only by
     * whether "extra_result_items" is present.
     */
    private val REQUEST_CODE_SELECT_IMAGE: Int = 123

    //录制视频
    private val REQUEST_CODE_PICK_CAMERA_VIDEO: Int = 223

    private val webChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(webView: WebView?, title: String?) {
            super.onReceivedTitle(webView, title)
            // A title already in the view model is kept; the page title only fills an empty one.
            if (TextUtils.isEmpty(viewModel.title.value)) {
                viewModel.title.value = title
            }
        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams
        ): Boolean {
            val acceptType =
                fileChooserParams.acceptTypes
            LogUtils.e(
                TAG,
                "AcceptType=" + acceptType.contentToString()
                        + " ,size=" +
                        acceptType.size
            )
            if (acceptType.isNotEmpty()) {
                val type = acceptType[0]
                h5ValueCallback = filePathCallback
                if ("image/*" == type) {
                    ImagePickerLauncher.takePhoto(
                        this@WebViewActivity,
                        REQUEST_CODE_SELECT_IMAGE
                    )
                } else if ("video/*" == type) {
                    openRecordVideo()
                } else {

                    val imagePickerOption: ImagePickerOption =
                        DefaultImagePickerOption.getInstance()
                            .setShowCamera(true)
                            .setPickType(ImagePickerOption.PickType.All)
                            .setMaxVideoDuration(30)
                            .setMultiMode(true)
                            .setSelectMax(9)

                    ImagePickerLauncher.selectImage(
                        this@WebViewActivity,
                        REQUEST_CODE_SELECT_IMAGE,
                        imagePickerOption
                    )
                }
                return true
            }
            return false
        }
    }


    /**
     * 录制视频
     */
    private fun openRecordVideo() {
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        // The size limit is 100 * 1024 * 1024 = 104,857,600 bytes, and the duration limit is 15
        // seconds.
        intent.putExtra(
            MediaStore.EXTRA_SIZE_LIMIT, 100 * 1024 * 1024
        )
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15)
        startActivityForResult(
            intent,
            REQUEST_CODE_PICK_CAMERA_VIDEO
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_IMAGE) {
                // Picker results carry a serializable list of GLImage under "extra_result_items";
                // each image path becomes a file URI.
                if (data != null && data.hasExtra("extra_result_items")) {
                    val images: ArrayList<GLImage> = data
                        .getSerializableExtra("extra_result_items") as ArrayList<GLImage>
                    val uris = ArrayList<Uri>() //要返回给h5的uri数组
                    for (image in images) {
                        image.path.let {//路径返回
                            uris.add(Uri.fromFile(File(it)))
                        }
                    }
                    h5ValueCallback?.run {
                        onReceiveValue(uris.toTypedArray())
                        h5ValueCallback = null
                    }
                } else {//拍照
                    h5ValueCallback?.run {
                        onReceiveValue(null)
                        h5ValueCallback = null
                    }
                }

            } else if (requestCode == REQUEST_CODE_PICK_CAMERA_VIDEO) {//录制视频回调
                h5ValueCallback?.run {
                    // The recorder's result URI is sent as a one-element array, or null when the
                    // result has no data.
                    onReceiveValue(data?.data?.let { arrayOf(it) })
                    h5ValueCallback = null
                }
            }
        } else {
            // Any result other than OK, whatever the request code, answers a pending callback with
            // null and clears it.
            h5ValueCallback?.run {
                onReceiveValue(null)
                h5ValueCallback = null
            }
        }
    }


    inner class ClickProxy {
        fun clickBack() {
            finish()
        }
    }

    inner class JSInterface(activity: Activity, webView:WebView) : JsInterface(activity,webView) {

        /**
         * Page script may call this off the UI thread, so the work is posted to it. Expects JSON
         * with a "navColor" color string and a "navHidden" boolean. A missing key or malformed
         * JSON throws JSONException, and an unparsable color throws IllegalArgumentException; both
         * are only logged. Dark status bar text is used only when navColor parses to exactly
         * white, and navHidden is stored as showTitle.
         */
        @JavascriptInterface
        fun navConfigs(json: String) = runOnUiThread {
            Log.i(TAG, "BaseFragment.navConfigs=$json")
            try {
                val jsonObject = JSONObject(json)
                val navColor = jsonObject.getString("navColor")
                val navHidden = jsonObject.getBoolean("navHidden")
                //沉浸式状态栏
                ImmersionBar.with(this@WebViewActivity)
                    .statusBarColor(navColor, 0.2f)
                    .statusBarDarkFont(Color.parseColor(navColor) == Color.WHITE)
                    .keyboardEnable(false)
                    .init()
                viewModel.showTitle.value = navHidden
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
    }

}
