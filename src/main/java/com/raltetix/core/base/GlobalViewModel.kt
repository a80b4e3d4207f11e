/*
 * Both holders start empty, so observers fire only after a value is first set.
 */
package com.raltetix.core.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.raltetix.request.bean.AppNavigatorsItem

/**
 * 全局共享：主题色与一级导航
 */
class GlobalViewModel : ViewModel() {
    val themeColor = MutableLiveData<Int>()
    val appNavigators = MutableLiveData<List<AppNavigatorsItem>>()
}
