/*
 * Adds space pixels to the right and bottom of every item and none to the left or top, so each gap
 * falls after an item.
 */
package com.raltetix.modulehome.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表项之间留出 space 像素
 */
class SpacItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, space, space)
    }
}
