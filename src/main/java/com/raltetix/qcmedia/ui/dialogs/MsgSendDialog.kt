/*
 * Adapts the home module's message dialog to a builder API, forwarding hint and show and turning
 * its onSend into onMessage.
 */
package com.raltetix.qcmedia.ui.dialogs

import android.app.Activity

/**
 * 输入框对话框，输入的内容交给 onMessage
 */
class MsgSendDialog private constructor(activity: Activity) {
    private val dialog = com.raltetix.modulehome.dialog.MsgSendDialog.builder(activity)

    interface OnMessageListener {
        fun onMessage(text: String)
    }

    fun setHint(hint: String) = apply { dialog.setHint(hint) }

    fun setMessageListener(listener: OnMessageListener) = apply {
        dialog.setMessageListener(object : com.raltetix.modulehome.dialog.MsgSendDialog.OnMessageListener {
            // A null sent content arrives as an empty string.
            override fun onSend(content: String?) = listener.onMessage(content.orEmpty())
        })
    }

    /**
     * All setup happens in the setters, so build only returns the same object.
     */
    fun build() = this

    fun show() = dialog.show()

    companion object {
        @JvmStatic
        fun builder(activity: Activity) = MsgSendDialog(activity)
    }
}
