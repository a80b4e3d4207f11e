package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.footer.ClassicsFooter

/**
 * Stand-in for SmartRefreshLayout in its old package (1.x, not served): hands on to the served refresh layout,
 * with the served classic footer that 1.x had built in.
 */
class SmartRefreshLayout(context: Context, attrs: AttributeSet?) : com.scwang.smart.refresh.layout.SmartRefreshLayout(context, attrs) {
    init {
        setRefreshFooter(ClassicsFooter(context))
    }
}
