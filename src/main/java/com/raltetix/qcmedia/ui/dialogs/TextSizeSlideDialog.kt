/*
 * Registers the listener during construction on the home module's text size dialog.
 */
package com.raltetix.qcmedia.ui.dialogs

import android.content.Context
import com.raltetix.modulehome.widget.SlideSelectView

/**
 * 正文字号选择，选中的档位交给 listener
 */
class TextSizeSlideDialog(context: Context, listener: SlideSelectView.onSelectListener) :
    com.raltetix.modulehome.dialog.TextSizeSlideDialog(context) {
    init {
        setOnSelectListener(listener)
    }
}
