/*
 * Shows hot search keywords as numbered text rows and passes a tapped keyword to the listener.
 * Data arrives through the companion's data-binding adapter, which swaps the list and attaches the
 * adapter.
 */
package com.raltetix.modulehome.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.raltetix.request.bean.HotSearchItem

/**
 * 热门搜索词，点击交给监听
 */
class HotSearchsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<HotSearchItem> = emptyList()
    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(keyword: String?)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(0, 20, 0, 20) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val keyword = items[position].keyword
        (holder.itemView as TextView).text = "${position + 1}  $keyword"
        holder.itemView.setOnClickListener { listener?.onItemClick(keyword) }
    }

    companion object {
        @JvmStatic
        @BindingAdapter("hotSearchAdapter", "hotSearchs")
        fun bind(view: RecyclerView, adapter: HotSearchsAdapter, items: List<HotSearchItem>?) {
            // A null list becomes empty; items is swapped directly, with no notify call of its
            // own.
            adapter.items = items.orEmpty()
            view.adapter = adapter
        }
    }
}
