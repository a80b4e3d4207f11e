/*
 * Renders an article's title, source line and HTML body into a WebView and scales its text by
 * contentSize.
 */
package com.raltetix.qcmedia.ui.fragment

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.raltetix.qcmedia.ui.R
import com.raltetix.qcmedia.ui.base.BaseNewDetailFragment

class DetailTextFragment : BaseNewDetailFragment(R.layout.fragment_detail_text) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_title).text = article.title
        view.findViewById<TextView>(R.id.tv_info).text = "${article.source}  ${article.publishTime}"
        view.findViewById<WebView>(R.id.web_content).loadDataWithBaseURL(null, article.content.orEmpty(), "text/html", "utf-8", null)
        // Applies the restored ratio once the WebView exists.
        setContentSize(contentSize)
    }

    override fun setContentSize(ratio: Float) {
        super.setContentSize(ratio)
        // Before a view exists the ratio is only stored. Otherwise it is converted to a
        // percentage: 1.25 gives textZoom 125.
        view?.findViewById<WebView>(R.id.web_content)?.settings?.textZoom = (ratio * 100).toInt()
    }
}
