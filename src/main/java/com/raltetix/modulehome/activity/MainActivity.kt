/*
 * Hosts the home screen: it colours the bottom bar from the shared theme colour, shows a city in
 * the top bar and puts a NewsListFragment for the first navigator into the container. Navigators
 * come from the shared globalViewModel and are fetched only when none are held yet. A city picked
 * in SwitchWeatherCityActivity comes back through onActivityResult, which caches it and updates
 * the top bar.
 */
package com.raltetix.modulehome.activity

import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.raltetix.core.base.BaseMVVMActivity
import com.raltetix.core.base.BaseViewModel
import com.raltetix.core.commonutils.ACache
import com.raltetix.core.utils.CityUtils
import com.raltetix.core.utils.Constants
import com.raltetix.modulehome.R
import com.raltetix.modulehome.fragment.NewsListFragment
import com.raltetix.modulehome.widget.BottomNavigationWidget
import com.raltetix.modulehome.widget.TopTitleBarWidget
import com.raltetix.request.net.apiService
import com.raltetix.request.net.request

/**
 * 主页：顶部栏、首页（第一个导航的稿件）与底部标签栏
 */
@Route(path = "/home/MainActivity")
class MainActivity : BaseMVVMActivity<BaseViewModel>() {
    /**
     * Looked up on first use, which happens after super.onCreate; onActivityResult uses it as
     * well.
     */
    private val topBar by lazy { findViewById<TopTitleBarWidget>(R.id.top_bar)!! }

    override fun getLayoutResource() = R.layout.activity_main

    override fun getViewModelClass() = BaseViewModel::class.java

    override fun getBindingParams(): Map<Int, Any> = emptyMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWhiteStatusBarColor()
        val bottomBar = findViewById<BottomNavigationWidget>(R.id.bottom_bar)!!
        globalViewModel.themeColor.observe(this) { bottomBar.setSelectColor(it) }
        topBar.setCity(CityUtils.getCity(null))
        val navigators = globalViewModel.appNavigators
        navigators.observe(this) {
            // Adding only when the container is empty stops repeated emissions, or a fragment
            // restored after recreation, from stacking a second list. An empty navigator list adds
            // nothing.
            if (it.isNotEmpty() && supportFragmentManager.findFragmentById(R.id.container) == null) {
                supportFragmentManager.beginTransaction().add(R.id.container, NewsListFragment.newInstance(it[0].id)).commit()
            }
        }
        // Skips the request when the shared list is already filled; a fetched result still goes
        // through the observer above.
        if (navigators.value == null) {
            apiService().getNavigators(mapOf("tenementId" to Constants.TENEMENT_ID)).request { navigators.value = it }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val city = data?.getStringExtra(SwitchWeatherCityActivity.KEY_CITY)
        // Only results for request code 1001 that carry a city are applied; a back press without a
        // pick returns no data and is ignored.
        if (requestCode == 1001 && city != null) {
            ACache().put("KEY_CACHE_SELECT_CITY", city)
            topBar.setCity(city)
        }
    }
}
