/*
 * Draws a pill-shaped toggle and flips it on each click. A click goes through setCheck, which
 * stores the state and redraws, and then the listener hears the new state. onDraw reads only
 * checked and the view's current size.
 */
package com.raltetix.core.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 开关：开为主题绿、滑块在右，关为灰色、滑块在左；点击切换并通知监听
 */
class SlipButton(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var checked = false
    private var listener: OnChangedListener? = null

    interface OnChangedListener {
        fun OnChanged(CheckState: Boolean)
    }

    init {
        setOnClickListener {
            setCheck(!checked)
            listener?.OnChanged(checked)
        }
    }

    /**
     * Setting the state from code redraws the view but does not notify the listener; only a click
     * reaches it.
     */
    fun setCheck(check: Boolean) {
        checked = check
        invalidate()
    }

    fun setOnChangedListener(listener: OnChangedListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        val r = height / 2f
        paint.color = if (checked) Color.parseColor("#4CD964") else Color.parseColor("#CCCCCC")
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), r, r, paint)
        paint.color = Color.WHITE
        // The knob centre sits r from the left when off and r from the right when on, with radius
        // r - 3 leaving a 3 px rim. For a 100x40 view, r is 20, so the centre x is 20 or 80 and
        // the radius is 17.
        canvas.drawCircle(if (checked) width - r else r, r, r - 3, paint)
    }
}
