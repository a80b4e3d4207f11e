/*
 * Lays out a module's entries as centered text cells in a four-column grid, and each tap hands the
 * item's funcSetting and name to ActivityIntentHelper.intent.
 */
package com.raltetix.modulehome.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.GridLayout
import android.widget.TextView
import com.raltetix.core.manager.ActivityIntentHelper
import com.raltetix.request.bean.Module

/**
 * 功能入口宫格，每行四个
 */
class GridGallery(context: Context, attrs: AttributeSet?) : GridLayout(context, attrs) {

    init {
        columnCount = 4
    }

    fun setData(module: Module) {
        removeAllViews()
        for (item in module.items) {
            val entry = TextView(context)
            entry.text = item.name
            entry.gravity = Gravity.CENTER
            entry.setPadding(0, 24, 0, 24)
            entry.setOnClickListener { ActivityIntentHelper.intent(item.funcSetting, item.name) }
            // A width of 0 with column weight 1 makes the columns share the width equally. Cells
            // fill rows in order, so 6 items give one full row of four and a second row of two.
            addView(entry, LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f)).apply { width = 0 })
        }
    }
}
