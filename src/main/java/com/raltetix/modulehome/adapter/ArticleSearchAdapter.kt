/*
 * Extends the article adapter to colour every occurrence of the search term red in row titles. The
 * companion supplies data-binding adapters that feed results and load-more callbacks from layout
 * XML. The highlight term is held in the adapter and applies to all rows on the next redraw.
 */
package com.raltetix.modulehome.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.raltetix.request.bean.ArticleItem
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

/**
 * 搜索结果，标题中的搜索词高亮
 */
class ArticleSearchAdapter(private val context: Context) : ArticleListAdapter() {
    private var highLight = ""

    fun setHighLight(text: String) {
        highLight = text
        notifyDataSetChanged()
    }

    override fun title(item: ArticleItem): CharSequence {
        val title = SpannableString(item.title)
        // An empty term is skipped: indexOf of an empty string matches at every index, so the loop
        // would never advance.
        var start = if (highLight.isEmpty()) -1 else item.title.indexOf(highLight)
        while (start >= 0) {
            title.setSpan(ForegroundColorSpan(Color.parseColor("#E62129")), start, start + highLight.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The search resumes after each match, so matches do not overlap and are
            // case-sensitive. For example, aba in "aba aba" gets spans at 0-3 and 4-7.
            start = item.title.indexOf(highLight, start + highLight.length)
        }
        return title
    }

    companion object {
        @JvmStatic
        @BindingAdapter("articleSearchAdapter", "articles")
        fun bind(view: RecyclerView, adapter: ArticleSearchAdapter, items: List<ArticleItem>?) {
            // Each binding replaces the whole list; null results show an empty list.
            adapter.setData(items.orEmpty())
            view.adapter = adapter
        }

        /** 上拉加载下一页 */
        @JvmStatic
        @BindingAdapter("onLoadMore")
        fun onLoadMore(view: SmartRefreshLayout, listener: OnLoadMoreListener) {
            view.setOnLoadMoreListener(listener)
        }
    }
}
