package com.zhy.view.flowlayout

import android.content.Context
import android.util.AttributeSet
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout

/**
 * Stand-in for com.zhy's FlowLayout (not served): hands on to the served flexbox, wrapping rows.
 */
class FlowLayout(context: Context, attrs: AttributeSet?) : FlexboxLayout(context, attrs) {
    init {
        flexWrap = FlexWrap.WRAP
    }
}
