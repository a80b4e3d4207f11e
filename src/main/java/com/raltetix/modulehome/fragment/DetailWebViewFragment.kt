/*
 * Opens the article's link URL in a DefineWebView, which has scripts enabled and keeps navigation
 * inside the view.
 */
package com.raltetix.modulehome.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raltetix.core.widget.webview.DefineWebView

/**
 * 外链稿件：在 WebView 中打开
 */
class DetailWebViewFragment : BaseDetailFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = DefineWebView(requireContext())
        webView.loadUrl(detail.linkArticleDetail.url)
        return webView
    }
}
