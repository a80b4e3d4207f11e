/*
 * Fills a ViewFlipper with one single-line title per flash-report article, cut off at the end, and
 * cycles through them every 3000 ms; tapping a line opens that line's article.
 */
package com.raltetix.modulehome.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView
import android.widget.ViewFlipper
import com.raltetix.modulehome.adapter.ArticleListAdapter
import com.raltetix.request.bean.FlashReport

/**
 * 快讯：稿件标题逐条轮换，点击打开当前这条
 */
class AutoViewFlipper(context: Context, attrs: AttributeSet?) : ViewFlipper(context, attrs) {

    fun setData(flashReport: FlashReport) {
        // Clearing first lets setData run again without duplicating lines.
        removeAllViews()
        for (article in flashReport.articles) {
            val line = TextView(context)
            line.text = "快讯  " + article.title
            line.maxLines = 1
            line.ellipsize = TextUtils.TruncateAt.END
            line.setPadding(40, 24, 40, 24)
            line.setOnClickListener { ArticleListAdapter.open(article) }
            addView(line)
        }
        // Flipping starts regardless of how many articles there are, including zero or one.
        flipInterval = 3000
        startFlipping()
    }
}
