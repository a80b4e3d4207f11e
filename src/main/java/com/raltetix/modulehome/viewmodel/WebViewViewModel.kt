/*
 * Holds a web page's URL, title and title visibility; showTitle starts as true.
 */
package com.raltetix.modulehome.viewmodel

import androidx.lifecycle.MutableLiveData
import com.raltetix.core.base.BaseViewModel

class WebViewViewModel : BaseViewModel() {
    val pageUrl = MutableLiveData<String>()
    val title = MutableLiveData<String>()
    val showTitle = MutableLiveData(true)
}
