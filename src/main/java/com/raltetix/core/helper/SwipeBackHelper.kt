/*
 * Finishes the activity when a touch starting near the left edge ends far enough right;
 * dispatchTouchEvent runs the helper before normal dispatch.
 */
package com.raltetix.core.helper

import android.app.Activity
import android.view.MotionEvent

/**
 * 从屏幕左边缘向右滑动超过三分之一屏宽时关闭页面
 */
class SwipeBackHelper(private val activity: Activity) {
    private val density = activity.resources.displayMetrics.density
    private var downX = -1f

    /** 返回 true 表示这次触摸由滑动返回处理 */
    fun onTouch(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            // Example: density 3 gives a 72 px edge, so a press at x 50 is tracked and one at 100
            // sets -1.
            MotionEvent.ACTION_DOWN -> downX = if (ev.x < EDGE_DP * density) ev.x else -1f
            MotionEvent.ACTION_UP -> {
                // On a 1080 px wide screen the finger must end more than 360 px right of the
                // press.
                val swiped = downX >= 0 && ev.x - downX > activity.resources.displayMetrics.widthPixels / 3f
                downX = -1f
                if (swiped) {
                    activity.finish()
                    return true
                }
            }
        }
        return downX >= 0 && ev.actionMasked == MotionEvent.ACTION_MOVE
    }

    companion object {
        private const val EDGE_DP = 24
    }
}

fun dispatchTouchEvent(helper: SwipeBackHelper?, ev: MotionEvent, superDispatch: () -> Boolean): Boolean {
    return helper?.onTouch(ev) == true || superDispatch()
}
