/*
 * Hides the soft keyboard of the window that holds editText, found through its window token, so
 * the view must be attached.
 */
package com.raltetix.core.commonutils

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object KeyBoardUtils {

    fun closeKeybord(editText: EditText, context: Context) {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(editText.windowToken, 0)
    }
}
