/*
 * Shows one column's articles in a RecyclerView whose header is a NewsHeaderView. Each newsHome
 * emission from the fragment-scoped view model refills the header with slides, module and flash
 * report and replaces the articles. The request is made once per view creation, using the columnId
 * argument.
 */
package com.raltetix.modulehome.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltetix.modulehome.adapter.ArticleListAdapter
import com.raltetix.modulehome.viewmodel.NewsListViewModel
import com.raltetix.modulehome.widget.NewsHeaderView

/**
 * 栏目（参数 columnId）的稿件列表，头部是轮播、宫格与快讯
 */
class NewsListFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Scoped to the fragment, so each column keeps its own data.
        val viewModel = ViewModelProvider(this).get(NewsListViewModel::class.java)
        val adapter = ArticleListAdapter()
        val header = NewsHeaderView(requireContext())
        adapter.header = header
        val list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        viewModel.newsHome.observe(viewLifecycleOwner) {
            // The header is cleared first, so a repeat emission does not stack old content.
            header.removeAllViews()
            header.setData(it.slides, it.module, it.flashReport)
            adapter.setData(it.articles)
        }
        viewModel.requestNews(requireArguments().getInt("columnId"))
        return list
    }

    companion object {
        /**
         * Pass columnId here; onCreateView reads it back from the arguments.
         */
        fun newInstance(columnId: Int) = NewsListFragment().apply { arguments = Bundle().apply { putInt("columnId", columnId) } }
    }
}
