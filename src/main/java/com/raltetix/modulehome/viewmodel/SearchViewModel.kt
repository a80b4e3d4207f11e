/*
 * Holds search screen state and pages article results ROWS (5) at a time. page and searchContent
 * are plain vars set by the caller, and nextPage increments page before searching the stored text
 * again.
 */
package com.raltetix.modulehome.viewmodel

import androidx.lifecycle.MutableLiveData
import com.raltetix.core.base.BaseViewModel
import com.raltetix.request.bean.ArticleItem
import com.raltetix.request.bean.HotSearchItem
import com.raltetix.request.net.apiService
import com.raltetix.request.net.request

class SearchViewModel : BaseViewModel() {
    var page = 1
    var searchContent = ""
    val showSearchList = MutableLiveData(false)
    val showClear = MutableLiveData(false)
    val historySearchData = MutableLiveData<List<String>>()
    val hotSearchData = MutableLiveData<List<HotSearchItem>>()

    /** 已加载的各页结果 */
    val articleSearchData = MutableLiveData<List<ArticleItem>>()

    fun getHotSearchs() {
        apiService().getHotSearch(10).request { hotSearchData.value = it }
    }

    fun goSearch(text: String) {
        // The page is captured at call time, so the callback replaces or appends according to the
        // page it requested, even if page changes before it returns.
        val page = page
        apiService().getArticleSearch(text, page, ROWS).request {
            // Page 1 replaces the list and later pages append to it: 5 items followed by page 2's
            // 5 give 10.
            articleSearchData.value = if (page == 1) it.items else articleSearchData.value.orEmpty() + it.items
        }
    }

    fun nextPage() {
        page++
        goSearch(searchContent)
    }

    companion object {
        const val ROWS = 5
    }
}
