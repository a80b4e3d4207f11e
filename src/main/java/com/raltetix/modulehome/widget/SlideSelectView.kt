/*
 * A horizontal row of four equal-width options, where the index 0 to 3 is the chosen level. A tap
 * turns the tapped option red and the others dark grey, then passes the index to the listener. The
 * options are built once, in init.
 */
package com.raltetix.modulehome.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 四档选择：小、标准、大、超大
 */
class SlideSelectView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var listener: onSelectListener? = null

    interface onSelectListener {
        fun onSelect(value: Int)
    }

    init {
        // Positions 0 to 3 match the child indices that setSelectPosition later walks.
        for ((position, name) in listOf("小", "标准", "大", "超大").withIndex()) {
            val item = TextView(context)
            item.text = name
            item.gravity = Gravity.CENTER
            // Each option previews its own size: 14, 17, 20 and 23 sp for positions 0 to 3.
            item.textSize = 14f + position * 3
            item.setPadding(0, 30, 0, 30)
            item.setOnClickListener {
                // The highlight is set before the listener runs. Calling setSelectPosition on its
                // own never notifies the listener, so a saved level can be restored silently.
                setSelectPosition(position)
                listener?.onSelect(position)
            }
            addView(item, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    fun setSelectPosition(position: Int) {
        // A position outside 0..3 leaves every option grey.
        for (i in 0 until childCount) {
            (getChildAt(i) as TextView).setTextColor(if (i == position) Color.parseColor("#E62129") else Color.DKGRAY)
        }
    }

    fun setOnSelectListener(listener: onSelectListener) {
        this.listener = listener
    }
}
