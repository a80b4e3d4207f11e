/*
 * Loads the first 50 comments of the article whose id is in the intent and lists each one as
 * nickname and text.
 */
package com.raltetix.modulehome.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.raltetix.core.base.BaseListActivity
import com.raltetix.request.net.apiService
import com.raltetix.request.net.request

/**
 * 稿件的评论，最新的在前
 */
@Route(path = "/home/CommentsActivity")
open class CommentsActivity : BaseListActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "评论"
        // A missing id extra falls back to 0.
        apiService().getComments(intent.getIntExtra("id", 0), 1, 50).request { bean ->
            showItems(bean.items.map { "${it.nickName}：${it.content}" })
        }
    }
}
