/*
 * Loads the first page of 20 items for one navigator column into newsHome. No error handler is
 * given, so a failed request leaves the previous value in place.
 */
package com.raltetix.modulehome.viewmodel

import androidx.lifecycle.MutableLiveData
import com.raltetix.core.base.BaseViewModel
import com.raltetix.request.bean.NewsHomeBean
import com.raltetix.request.net.apiService
import com.raltetix.request.net.request

class NewsListViewModel : BaseViewModel() {
    val newsHome = MutableLiveData<NewsHomeBean>()

    fun requestNews(columnId: Int) {
        apiService().getNewsList(mapOf("navigatorId" to columnId, "page" to 1, "rows" to 20)).request { newsHome.value = it }
    }
}
