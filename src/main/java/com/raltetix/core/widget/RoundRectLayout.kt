/*
 * Clips its children to a rounded rectangle once setRound is called; until then it draws like a
 * plain FrameLayout.
 */
package com.raltetix.core.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

/**
 * 圆角裁剪的容器
 */
class RoundRectLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    fun setRound(radius: Float) {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The bounds come from the view's size each time the outline is queried, so the
                // corners follow resizes.
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        clipToOutline = true
    }
}
