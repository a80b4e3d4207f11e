/*
 * Loads a subject into the single subject LiveData through one of two endpoints. One returns the
 * first page of 20 for an uncategorized subject, the other a per-category form with a fixed
 * argument of 10. Whichever request finishes last sets the value.
 */
package com.raltetix.modulehome.viewmodel

import androidx.lifecycle.MutableLiveData
import com.raltetix.core.base.BaseViewModel
import com.raltetix.request.bean.SubjectArticleBean
import com.raltetix.request.net.apiService
import com.raltetix.request.net.request

class NewsSubjectViewModel : BaseViewModel() {
    val subject = MutableLiveData<SubjectArticleBean>()

    /** 不分类的专题：稿件列表第一页 */
    fun requestSubject(id: Int) {
        apiService().getNewsSubject(id, mapOf("page" to 1, "rows" to 20)).request { subject.value = it }
    }

    /** 分类的专题：每类的稿件 */
    fun requestSubjects(id: Int) {
        apiService().getNewsSubjects(id, 10).request { subject.value = it }
    }
}
