/*
 * Renders a categorized subject. request asks the inherited view model for per-category data, and
 * showArticles fills the given rows container, adding one inflated heading per category followed
 * by that category's article rows, in the order the server returns them.
 */
package com.raltetix.modulehome.fragment

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.raltetix.modulehome.R
import com.raltetix.modulehome.adapter.ArticleListAdapter
import com.raltetix.request.bean.SubjectArticleBean

/**
 * 分类的专题：每个分类名下列出它的稿件
 */
class NewsSubjectsFragment : NewsSubjectFragment() {

    override fun request(id: Int) {
        viewModel.requestSubjects(id)
    }

    override fun showArticles(rows: LinearLayout, subject: SubjectArticleBean) {
        // Null categories are skipped, while a category with no articles still gets its heading.
        for (category in subject.categories.filterNotNull()) {
            val name = LayoutInflater.from(requireContext()).inflate(R.layout.item_section, rows, false) as TextView
            name.text = category.name
            rows.addView(name)
            for (item in category.articles) rows.addView(ArticleListAdapter.row(rows, item))
        }
    }
}
