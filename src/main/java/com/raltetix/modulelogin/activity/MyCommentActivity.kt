/*
 * Lists up to 50 of the user's comments from page 1, each shown as the comment text above the
 * article title, and opens the article of the tapped entry.
 */
package com.raltetix.modulelogin.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.raltetix.core.base.BaseListActivity
import com.raltetix.modulehome.adapter.ArticleListAdapter
import com.raltetix.request.net.apiService
import com.raltetix.request.net.request

/**
 * 我的评论，点击打开所评的稿件
 */
@Route(path = "/user/MyCommentActivity")
class MyCommentActivity : BaseListActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The click receives a position that indexes bean.items; this lines up because the labels
        // are mapped from the same list, in the same order.
        apiService().getMyComments(1, 50).request { bean ->
            showItems(bean.items.map { "${it.content}\n《${it.article.title}》" }) { ArticleListAdapter.open(bean.items[it].article) }
        }
    }
}
