/*
 * Renders a text article: title, an info line built the same way as the list rows, and the HTML
 * body in a WebView whose zoom follows the shared contentSize.
 */
package com.raltetix.modulehome.fragment

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.raltetix.modulehome.R

/**
 * 文章：标题、来源与时间、正文
 */
class DetailTextFragment : BaseDetailFragment(R.layout.fragment_detail_text) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_title).text = detail.title
        view.findViewById<TextView>(R.id.tv_info).text = listOfNotNull(
            detail.source.takeIf { detail.isShowSource },
            detail.publishTime.takeIf { detail.isShowPublishTime }
        ).joinToString("  ")
        val webView = view.findViewById<WebView>(R.id.web_content)
        // With a null base URL, the page resolves relative links against about:blank.
        webView.loadDataWithBaseURL(null, detail.textArticleDetail.content, "text/html", "utf-8", null)
        // contentSize is an index into TEXT_ZOOM: 2 gives 120 percent, and values outside 0 to 3
        // throw.
        viewModel.contentSize.observe(viewLifecycleOwner) { webView.settings.textZoom = TEXT_ZOOM[it] }
    }

    companion object {
        /** 各字号档位的缩放 */
        val TEXT_ZOOM = intArrayOf(80, 100, 120, 140)
    }
}
