/*
 * Runs a keyword search screen with a hot-keyword list, a flow of saved history terms and a paged
 * result list, all wired to the layout through data binding. Every search entry point funnels into
 * setSearch: the keyboard action, a hot item and a history chip. setSearch stores the term in the
 * SearchViewModel, resets to page 1 and calls goSearch. Results arriving in articleSearchData
 * refresh the list, highlight the term and record it through SearchHistoryDao, whose list feeds
 * historySearchData and rebuilds the chips. ClickProxy.back reads the showSearchList flag to
 * decide whether to clear the results or leave the screen.
 */
package com.raltetix.modulehome.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltetix.core.base.BaseMVVMActivity
import com.raltetix.core.commonutils.KeyBoardUtils
import com.raltetix.core.commonutils.LogUtils
import com.raltetix.modulehome.BR
import com.raltetix.modulehome.R
import com.raltetix.modulehome.adapter.ArticleSearchAdapter
import com.raltetix.modulehome.adapter.HotSearchsAdapter
import com.raltetix.modulehome.viewmodel.SearchViewModel
import com.raltetix.modulehome.widget.SpacItemDecoration
import com.raltetix.request.bean.SearchHistoryItem
import com.raltetix.request.database.AppDatabase
import com.raltetix.request.database.dao.SearchHistoryDao
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.zhy.view.flowlayout.FlowLayout

/**
 * 搜索页面
 */
@Route(path = "/home/SearchActivity")
class SearchActivity : BaseMVVMActivity<SearchViewModel>() {

    /**
     * Created in getBindingParams and kept here so the result observer can set the highlight and
     * scroll to the top; both stay null until then.
     */
    private var searchsAdapter: ArticleSearchAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Assigned in onCreate from AppDatabase; the observers and clearRecords use it afterwards.
     */
    private var historyDao: SearchHistoryDao? = null
    override fun getLayoutResource(): Int {
        return R.layout.activity_search
    }

    override fun getViewModelClass(): Class<SearchViewModel> {
        return SearchViewModel::class.java
    }

    /**
     * Each key is a generated BR id naming a variable in activity_search, and each value must fit
     * that variable's type.
     */
    override fun getBindingParams(): MutableMap<Int, Any> {
        val bindingParams: MutableMap<Int, Any> = mutableMapOf()
        bindingParams[BR.click] = ClickProxy()
        val hotSearchsAdapter = HotSearchsAdapter()
        // Taps on hot keywords go to hotItemClick, which feeds setSearch.
        hotSearchsAdapter.setOnItemClickListener(hotItemClick)
        bindingParams[BR.hotSearchAdapter] = hotSearchsAdapter
        // The spacing is the dp_20 dimension converted to pixels and passed to the layout as
        // itemDecoration.
        bindingParams[BR.itemDecoration] = SpacItemDecoration(resources.getDimensionPixelOffset(R.dimen.dp_20))
        searchsAdapter = ArticleSearchAdapter(this)
        bindingParams[BR.articleSearchAdapter] = searchsAdapter!!
        bindingParams[BR.textChangedListener] = textChangedListener
        layoutManager = LinearLayoutManager(this)
        layoutManager!!.orientation = RecyclerView.VERTICAL
        bindingParams[BR.linearLayoutManager] = layoutManager!!
        return bindingParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWhiteStatusBarColor()
        viewModel.getHotSearchs()
        historyDao = AppDatabase.getInstance(this).searchHistoryDao()
        // The keyboard's editor action starts a search with the box text, and returning true marks
        // the action as handled.
        findViewById<EditText>(R.id.tv_search).setOnEditorActionListener { v, _, _ -> setSearch(v.text.toString()); true }
        // The history chips are filled once from the DAO at start, before any search has run.
        viewModel.historySearchData.value = historyDao!!.searchHistroyList
        // This runs for every result, load-more pages included, so each page calls insert with the
        // searched term and reloads the history.
        viewModel.articleSearchData.observe(this, Observer {
            val refreshLayout = findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()

            // Only page 1, which setSearch sets for every new search, jumps the list back to the
            // top; load-more pages keep the scroll position.
            if (viewModel.page == 1) {
                layoutManager?.scrollToPositionWithOffset(0, 0)
            }

            searchsAdapter?.setHighLight(viewModel.searchContent)
            // Setting this flag makes ClickProxy.back clear the results instead of finishing the
            // activity.
            viewModel.showSearchList.value = true
            val historyItem = SearchHistoryItem()
            historyItem.content = viewModel.searchContent
            historyDao!!.insert(historyItem)
            viewModel.historySearchData.value = historyDao!!.searchHistroyList
        })
        //历史搜索词
        viewModel.historySearchData.observe(this, { historyList ->
            LogUtils.i("historyList=$historyList")
            val flowLayout = findViewById<FlowLayout>(R.id.flowLayout)
            val padding = this@SearchActivity.resources.getDimensionPixelSize(R.dimen.dp_15)
            val space = this@SearchActivity.resources.getDimensionPixelSize(R.dimen.dp_10)
            // All chips are removed and rebuilt on every history change so the flow mirrors the
            // list; empty names are skipped.
            flowLayout.removeAllViews()
            for (name in historyList) {
                if (TextUtils.isEmpty(name)) continue
                val param = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    this@SearchActivity.resources.getDimensionPixelSize(R.dimen.dp_32)
                )
                param.marginEnd = space
                param.bottomMargin = space
                val textView = TextView(this@SearchActivity)
                textView.text = name
                textView.gravity = Gravity.CENTER
                //单行显示
                textView.maxLines = 1
                textView.ellipsize = TextUtils.TruncateAt.END
                // A single line with an END ellipsis and maxEms of 11 caps each chip's width, so
                // longer terms end in an ellipsis.
                textView.maxEms = 11
                textView.setPadding(padding, 0, padding, 0)
                textView.setTextColor(Color.parseColor("#222222"))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                textView.layoutParams = param
                textView.setBackgroundResource(R.drawable.bg_shape_corner2_line)
                // A chip click reruns its term through setSearch, the same path as typing.
                textView.setOnClickListener { setSearch(name) }
                flowLayout.addView(textView)
            }
        })

    }

    inner class ClickProxy {
        fun back() {
            // The !! assumes the view model gave showSearchList a value. While results show, back
            // empties the box and returns to the history view; otherwise it closes the screen.
            if (viewModel.showSearchList.value!!) {
                findViewById<EditText>(R.id.tv_search).setText("")
                viewModel.showSearchList.value = false
            } else {
                finish()
            }
        }

        fun clickClear() {
            findViewById<EditText>(R.id.tv_search).setText("")
        }

        /**
         * 清空所有搜索记录
         */
        fun clearRecords() {
            // The chips and the stored rows are cleared, but historySearchData keeps its old list
            // until the next result reloads it from the DAO.
            findViewById<FlowLayout>(R.id.flowLayout).removeAllViews()
            historyDao?.deleteAll()

        }
    }

    private val textChangedListener = object : TextWatcher {
        override fun afterTextChanged(p0: Editable?) {
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun onTextChanged(chars: CharSequence?, p1: Int, p2: Int, p3: Int) {
            // The clear button shows only while the box holds text; searchContent, which results
            // highlight and store, changes only when a search starts.
            viewModel.showClear.value = (chars?.length ?: 0) > 0
        }

    }

    private val hotItemClick = object : HotSearchsAdapter.OnItemClickListener {
        override fun onItemClick(keyword: String?) {
            // A null or empty keyword does nothing.
            if (!TextUtils.isEmpty(keyword)) setSearch(keyword!!)
        }
    }

    /**
     * searchContent is set before goSearch so that the observer's highlight and history insert use
     * this term. Putting the term in the box also covers chip and hot-item clicks.
     */
    fun setSearch(name: String) {
        viewModel.searchContent = name
        val etSearch = findViewById<EditText>(R.id.tv_search)
        etSearch.text = Editable.Factory.getInstance().newEditable(name)
        // Placing the selection at the text length puts the caret after the term.
        etSearch.setSelection(etSearch.length())
        // Resetting to page 1 makes the next result scroll the list to the top.
        viewModel.page = 1
        viewModel.goSearch(name)
        KeyBoardUtils.closeKeybord(etSearch, this)
    }
}
