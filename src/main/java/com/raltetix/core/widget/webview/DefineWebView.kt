/*
 * Configures the SDK WebView once, at construction, so pages can run scripts and use DOM storage.
 */
package com.raltetix.core.widget.webview

import android.content.Context
import android.util.AttributeSet
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * X5 WebView：开启 JavaScript 与 DOM 存储，页面内的链接在本 WebView 中打开
 */
class DefineWebView(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = WebViewClient()
    }
}
