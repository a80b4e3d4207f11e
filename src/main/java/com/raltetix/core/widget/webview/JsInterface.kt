package com.raltetix.core.widget.webview

import android.app.Activity
import com.tencent.smtt.sdk.WebView

/**
 * 网页可调用的接口的基类，持有所在页面与 WebView
 */
open class JsInterface(val activity: Activity, val webView: WebView)
