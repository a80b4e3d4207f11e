/*
 * Builder-style text input dialog: builder creates it, and setHint and setMessageListener return
 * the same instance for chaining. build returns that instance unchanged. show builds a fresh
 * dialog with a new EditText on each call.
 */
package com.raltetix.modulehome.dialog

import android.app.Activity
import android.app.AlertDialog
import android.widget.EditText

/**
 * 输入框对话框：输入内容后发送
 */
class MsgSendDialog private constructor(private val activity: Activity) {
    private var hint: String? = null
    private var listener: OnMessageListener? = null

    interface OnMessageListener {
        fun onSend(content: String?)
    }

    fun setHint(hint: String) = apply { this.hint = hint }

    fun setMessageListener(listener: OnMessageListener) = apply { this.listener = listener }

    fun build() = this

    fun show() {
        val editText = EditText(activity)
        editText.hint = hint
        // Send passes the typed text, which may be empty; cancel just closes the dialog.
        AlertDialog.Builder(activity)
            .setView(editText)
            .setPositiveButton("发送") { _, _ -> listener?.onSend(editText.text.toString()) }
            .setNegativeButton("取消", null)
            .show()
    }

    companion object {
        fun builder(activity: Activity) = MsgSendDialog(activity)
    }
}
