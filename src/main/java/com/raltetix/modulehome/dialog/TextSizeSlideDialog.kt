/*
 * Wraps a SlideSelectView in a titled AlertDialog that is built once and reused by every show
 * call. The listener passed in is wrapped so the dialog closes after each selection is forwarded.
 */
package com.raltetix.modulehome.dialog

import android.app.AlertDialog
import android.content.Context
import com.raltetix.modulehome.widget.SlideSelectView

/**
 * 正文字号选择，选中即关闭
 */
open class TextSizeSlideDialog(context: Context) {
    private val selectView = SlideSelectView(context)
    private val dialog = AlertDialog.Builder(context).setTitle("字号").setView(selectView).create()

    fun setCurrentPosition(position: Int) {
        selectView.setSelectPosition(position)
    }

    fun setOnSelectListener(listener: SlideSelectView.onSelectListener) {
        selectView.setOnSelectListener(object : SlideSelectView.onSelectListener {
            override fun onSelect(value: Int) {
                // The caller's listener runs before the dialog is dismissed.
                listener.onSelect(value)
                dialog.dismiss()
            }
        })
    }

    fun show() {
        dialog.show()
    }
}
