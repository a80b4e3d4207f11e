/*
 * Shows a subject page from the fragment's NewsSubjectViewModel: on each subject emission, it
 * loads the cover image and rebuilds the article rows. request and showArticles are open, so
 * subclasses can change where the data comes from and how the rows are laid out.
 */
package com.raltetix.modulehome.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.raltetix.core.base.BaseMVVMFragment
import com.raltetix.modulehome.R
import com.raltetix.modulehome.adapter.ArticleListAdapter
import com.raltetix.modulehome.viewmodel.NewsSubjectViewModel
import com.raltetix.request.bean.SubjectArticleBean

/**
 * 专题：头图、标题、导语与稿件
 */
open class NewsSubjectFragment : BaseMVVMFragment<NewsSubjectViewModel>() {

    override fun getLayoutResource() = R.layout.fragment_news_subject

    override fun getViewModelClass() = NewsSubjectViewModel::class.java

    override fun getBindingParams(): Map<Int, Any> = emptyMap()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rows = view.findViewById<LinearLayout>(R.id.ll_articles)
        viewModel.subject.observe(viewLifecycleOwner) {
            Glide.with(this).load(it.subjectInfo.imageUrl).into(view.findViewById(R.id.iv_subject))
            // Clearing first keeps a repeat emission from duplicating rows.
            rows.removeAllViews()
            showArticles(rows, it)
        }
        // The id comes from the articleId argument; requireArguments throws if no arguments were
        // set.
        request(requireArguments().getInt("articleId"))
    }

    open fun request(id: Int) {
        viewModel.requestSubject(id)
    }

    open fun showArticles(rows: LinearLayout, subject: SubjectArticleBean) {
        // Rows are built with ArticleListAdapter.row, so they look and open like list rows.
        for (item in subject.article.items) rows.addView(ArticleListAdapter.row(rows, item))
    }
}
