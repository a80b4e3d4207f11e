/*
 * Shows the about page as a padded TextView, filled with a server-provided HTML title and body
 * once the request succeeds.
 */
package com.raltetix.modulehome.activity

import android.os.Bundle
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.raltetix.core.base.BaseActivity
import com.raltetix.core.utils.Constants
import com.raltetix.request.net.apiService
import com.raltetix.request.net.request

/**
 * 关于我们
 */
@Route(path = "/home/AboutUsActivity")
class AboutUsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWhiteStatusBarColor()
        val content = TextView(this)
        content.setPadding(40, 40, 40, 40)
        setContentView(content)
        apiService().getMineSetting(PAGE_ABOUT_US, Constants.TENEMENT_ID).request {
            // The title is wrapped in an h3 tag and followed by the body HTML. Compact mode then
            // separates block elements with single line breaks.
            content.text = HtmlCompat.fromHtml("<h3>${it.title}</h3>${it.content}", HtmlCompat.FROM_HTML_MODE_COMPACT)
        }
    }

    companion object {
        /**
         * Page selector sent to getMineSetting for this page.
         */
        const val PAGE_ABOUT_US = 1
    }
}
