/*
 * Lists the user's collected articles page by page. loadPage asks for the page after the ones
 * already held. The scroll listener calls it again when the last row is visible and the server
 * total has not been reached. total also serves as a guard while a request is in flight.
 */
package com.raltetix.modulehome.activity

import android.os.Bundle
import android.widget.AbsListView
import com.alibaba.android.arouter.facade.annotation.Route
import com.raltetix.core.base.BaseListActivity
import com.raltetix.modulehome.adapter.ArticleListAdapter
import com.raltetix.request.bean.ArticleItem
import com.raltetix.request.net.apiService
import com.raltetix.request.net.request

/**
 * 我的收藏，滑到底部加载下一页
 */
@Route(path = "/home/CollectActivity")
class CollectActivity : BaseListActivity() {
    private val items = ArrayList<ArticleItem>()
    private var total = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
            }

            override fun onScroll(view: AbsListView, first: Int, visible: Int, count: Int) {
                // count > 0 skips the empty list shown before the first page arrives.
                if (count > 0 && first + visible >= count && items.size < total) loadPage()
            }
        })
        loadPage()
    }

    private fun loadPage() {
        // Setting -1 makes items.size < total false, so scroll events during the request cannot
        // start another load.
        total = -1
        // Pages are 1-based: with 40 items held and ROWS at 20, this asks for page 3.
        apiService().getMyCollects(items.size / ROWS + 1, ROWS).request {
            total = it.total
            items += it.items
            // The whole accumulated list is shown each time, and a click uses its position to
            // index into items.
            showItems(items.map { item -> item.title }) { position -> ArticleListAdapter.open(items[position]) }
        }
    }

    companion object {
        const val ROWS = 20
    }
}
