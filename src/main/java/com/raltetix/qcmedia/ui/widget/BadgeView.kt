/*
 * Makes a text view into a small badge. All styling is set once in init: centered 9sp white text
 * on a pill-shaped fill of one fixed color.
 */
package com.raltetix.qcmedia.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * 数字角标：红底白字
 */
class BadgeView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
        textSize = 9f
        setTextColor(Color.WHITE)
        // Padding is in raw pixels, not dp.
        setPadding(8, 0, 8, 0)
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#E62129"))
            cornerRadius = 100f
        }
    }
}
