/*
 * Row of round dots for a carousel; setCount rebuilds them and selects the first, and
 * setSelectPosition recolors every dot.
 */
package com.raltetix.core.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout

/**
 * 轮播指示点，选中的一个为白色
 */
class IndicatorView(context: Context) : LinearLayout(context) {

    fun setCount(count: Int) {
        removeAllViews()
        // 6 dp: density 2 gives 12 px dots, each with a 12 px start margin.
        val size = (6 * resources.displayMetrics.density).toInt()
        repeat(count) {
            val dot = View(context)
            addView(dot, LayoutParams(size, size).apply { marginStart = size })
        }
        setSelectPosition(0)
    }

    /**
     * A position outside 0 until childCount leaves every dot half-transparent white, alpha 128.
     */
    fun setSelectPosition(position: Int) {
        for (i in 0 until childCount) {
            getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == position) Color.WHITE else Color.argb(128, 255, 255, 255))
            }
        }
    }
}
