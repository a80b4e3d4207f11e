/*
 * Gives detail fragments the activity-scoped ArticleDetailViewModel, so they share state with
 * their host and with each other.
 */
package com.raltetix.modulehome.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.raltetix.modulehome.viewmodel.ArticleDetailViewModel
import com.raltetix.request.bean.ArticleDetail

/**
 * 详情页的内容：稿件取自所在页面的 ArticleDetailViewModel
 */
open class BaseDetailFragment(layoutId: Int = 0) : Fragment(layoutId) {
    val viewModel: ArticleDetailViewModel by lazy { ViewModelProvider(requireActivity()).get(ArticleDetailViewModel::class.java) }
    /**
     * articleDetail must be loaded before this is read; a null value throws.
     */
    val detail: ArticleDetail get() = viewModel.articleDetail.value!!
    /**
     * requireArguments throws when no arguments were set; a missing key reads as 0.
     */
    val articleId: Int get() = requireArguments().getInt("articleId")
}
