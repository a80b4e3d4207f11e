/*
 * Shows a consent dialog that cannot be dismissed without a choice and reports that choice to an
 * optional listener. Agreeing writes a flag to the cache; refusing writes nothing.
 */
package com.raltetix.moduleguide.dialog

import android.app.Activity
import android.app.AlertDialog
import com.raltetix.core.commonutils.ACache

/**
 * 用户协议与隐私政策，同意后记住，不再弹出
 */
class ProtocolDialog(private val activity: Activity) {
    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onClick(isAgree: Boolean)
    }

    fun setItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun show() {
        AlertDialog.Builder(activity)
            .setTitle("用户协议与隐私政策")
            .setMessage("欢迎使用！我们依据《用户协议》和《隐私政策》处理您的个人信息，存储权限用于缓存图片与文档。请阅读并同意后开始使用。")
            .setCancelable(false)
            .setPositiveButton("同意") { _, _ ->
                ACache().put("Protocol_isAgree", true)
                // The flag is written before the callback, so it is already in the cache when the
                // listener runs.
                listener?.onClick(true)
            }
            .setNegativeButton("不同意") { _, _ -> listener?.onClick(false) }
            .show()
    }
}
