/*
 * Builder collects the activity, title and listener, build() wraps them, and show() opens a dialog
 * that back presses and outside taps can't cancel, closed only by its confirm button.
 */
package com.raltetix.core.dialog

import android.app.Activity
import android.app.AlertDialog

/**
 * 提示对话框：标题与确定按钮
 */
class CommonDialog private constructor(private val builder: Builder) {

    interface OnClickListener {
        fun onConfirm(data: String?) {
        }
    }

    class Builder {
        /**
         * builder(activity) must be called before show(), or the lateinit read throws.
         */
        internal lateinit var activity: Activity
        internal var title: String? = null
        internal var listener: OnClickListener? = null

        fun builder(activity: Activity) = apply { this.activity = activity }

        fun setTitle(title: String) = apply { this.title = title }

        fun setClickListener(listener: OnClickListener) = apply { this.listener = listener }

        fun build() = CommonDialog(this)
    }

    fun show() {
        AlertDialog.Builder(builder.activity)
            .setTitle(builder.title)
            .setCancelable(false)
            .setPositiveButton("确定") { _, _ -> builder.listener?.onConfirm(null) }
            .show()
    }
}
