/*
 * Supplies detail fragments with the article and the text size ratio, both read from arguments.
 */
package com.raltetix.qcmedia.ui.base

import androidx.fragment.app.Fragment
import com.raltetix.qcmedia.sdk.bean.ArticleDetail

/**
 * 稿件内容：稿件取自参数 INTENT_KEY_ARTICLE，字号比例取自 KEY_CACHE_DETAIL_CONTENT_SIZE
 */
open class BaseNewDetailFragment(layoutId: Int = 0) : Fragment(layoutId) {
    /**
     * Read from the arguments on every access; it throws if the arguments are missing or hold no
     * ArticleDetail.
     */
    val article get() = requireArguments().getSerializable("INTENT_KEY_ARTICLE") as ArticleDetail
    var contentSize = 1f
        private set

    open fun setContentSize(ratio: Float) {
        contentSize = ratio
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the ratio from arguments, 1 when absent; any later setContentSize call
        // overrides it.
        contentSize = requireArguments().getFloat("KEY_CACHE_DETAIL_CONTENT_SIZE", 1f)
    }
}
