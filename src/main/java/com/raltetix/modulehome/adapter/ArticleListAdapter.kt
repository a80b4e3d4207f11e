/*
 * Adapts articles for a RecyclerView with an optional header at position 0. The companion exposes
 * row binding and navigation so other screens can build the same rows outside a RecyclerView.
 * Positions after the header are shifted by headerCount to index items. title is the hook
 * subclasses override to restyle row titles.
 */
package com.raltetix.modulehome.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.raltetix.modulehome.R
import com.raltetix.request.bean.ArticleItem

/**
 * 稿件列表，可带一个列表头；点击打开稿件
 */
open class ArticleListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<ArticleItem>()
    var header: View? = null

    /**
     * Replaces the list unless append is true, then redraws every row.
     */
    fun setData(list: List<ArticleItem>, append: Boolean = false) {
        if (!append) items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    private val headerCount get() = if (header == null) 0 else 1

    override fun getItemCount() = items.size + headerCount

    /**
     * Type 0 is the header and type 1 an article row. With a header and 3 items, itemCount is 4
     * and position 2 binds items[1].
     */
    override fun getItemViewType(position: Int) = if (position < headerCount) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The single header view is handed out as it is, so only one header holder can exist.
        // header must be set whenever type 0 is requested.
        val view = if (viewType == 0) header!! else LayoutInflater.from(parent.context).inflate(R.layout.item_article, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header holder is left unbound.
        if (position >= headerCount) bind(holder.itemView, items[position - headerCount], title(items[position - headerCount]))
    }

    open fun title(item: ArticleItem): CharSequence = item.title

    companion object {
        /** 稿件行：标题，以及按显示开关给出的来源与时间 */
        fun bind(view: View, item: ArticleItem, title: CharSequence = item.title) {
            view.findViewById<TextView>(R.id.tv_article_title).text = title
            // takeIf yields null when a flag is off, and listOfNotNull drops it. With both flags
            // off, the info line is empty.
            view.findViewById<TextView>(R.id.tv_article_info).text = listOfNotNull(
                item.source.takeIf { item.isShowSource },
                item.publishTime.takeIf { item.isShowPublishTime }
            ).joinToString("  ")
            view.setOnClickListener { open(item) }
        }

        /**
         * Inflates and binds a standalone row, which NewsSubjectFragment uses to fill a
         * LinearLayout.
         */
        fun row(parent: ViewGroup, item: ArticleItem): View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_article, parent, false).also { bind(it, item) }

        /** 专题（类型 16）打开专题页，其它打开详情页 */
        fun open(item: ArticleItem) {
            if (item.type == 16) {
                // The subject page also receives isContainClassify from the subject detail.
                ARouter.getInstance().build("/home/ZhuantiNewsActivity")
                    .withInt("id", item.id)
                    .withBoolean("isContainClassify", item.subjectArticleDetail.isContainClassify)
                    .navigation()
            } else {
                // Every other type opens the detail page, which also receives the type.
                ARouter.getInstance().build("/home/NewsDetailActivity")
                    .withInt("id", item.id)
                    .withInt("type", item.type)
                    .navigation()
            }
        }
    }
}
