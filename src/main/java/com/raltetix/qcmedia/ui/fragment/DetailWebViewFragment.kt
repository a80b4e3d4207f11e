/*
 * Loads the article's mediaUrl, or an empty string if it is null, into a DefineWebView that fills
 * the fragment.
 */
package com.raltetix.qcmedia.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raltetix.core.widget.webview.DefineWebView
import com.raltetix.qcmedia.ui.base.BaseNewDetailFragment

class DetailWebViewFragment : BaseNewDetailFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DefineWebView(requireContext()).apply { loadUrl(article.mediaUrl.orEmpty()) }
}
