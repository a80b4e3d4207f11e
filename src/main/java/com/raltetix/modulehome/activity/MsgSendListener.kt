/*
 * Forwards a non-empty comment to the detail page's click proxy.
 */
package com.raltetix.modulehome.activity

import android.text.TextUtils
import com.raltetix.modulehome.dialog.MsgSendDialog

/**
 * 评论输入：空内容不发送
 */
class MsgSendListener(private val clickProxy: NewsDetailActivity.ClickProxy) : MsgSendDialog.OnMessageListener {
    override fun onSend(content: String?) {
        // isEmpty is true for null and for empty text, so the non-null assertion holds. Text made
        // only of spaces still passes.
        if (!TextUtils.isEmpty(content)) clickProxy.sendComment(content!!)
    }
}
