/*
 * List screen whose whole content is one ListView built in onCreate; showItems must come after
 * onCreate, since listView is lateinit.
 */
package com.raltetix.core.base

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView

/**
 * 简单列表页：每行一段文字
 */
open class BaseListActivity : BaseActivity() {
    lateinit var listView: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWhiteStatusBarColor()
        listView = ListView(this)
        setContentView(listView)
    }

    fun showItems(items: List<String>, onClick: (Int) -> Unit = {}) {
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, items)
        // Each call replaces the adapter and the listener; the callback gets the tapped row's
        // index into items.
        listView.setOnItemClickListener { _, _, position, _ -> onClick(position) }
    }
}
