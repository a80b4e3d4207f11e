/*
 * Robolectric tests of the request layer alone: CityUtils' city list and codes, the search-history
 * DAO, and a weather request made with RetrofitFactory and BaseObserver against Stubs.server.
 */
package com.raltetix.request

import com.raltetix.Stubs
import com.raltetix.core.app.BaseApplication
import com.raltetix.core.bean.WeatherBean
import com.raltetix.core.utils.CityUtils
import com.raltetix.idleUntil
import com.raltetix.request.bean.ErrorBean
import com.raltetix.request.bean.SearchHistoryItem
import com.raltetix.request.database.AppDatabase
import com.raltetix.request.net.BaseObserver
import com.raltetix.request.service.ApiService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RequestLayerTest {

    @Test
    fun cityCodesComeFromTheSortedRegionList() {
        val names = CityUtils.getCityList(BaseApplication.instance)!!.map { it.name }
        // Re-sorting with a Chinese Collator must leave the list unchanged, so it is already in
        // that order.
        assertEquals(names.sortedWith(java.text.Collator.getInstance(java.util.Locale.CHINA)), names)
        assertTrue("provinces stay out", "安徽" !in names)
        assertEquals("320500", CityUtils.getCityCode("苏州"))
        // An unknown name gives a fixed code instead of null.
        assertEquals("340100", CityUtils.getCityCode("火星"))
    }

    @Test
    fun searchHistoryIsStoredNewestFirstAndCleared() {
        val dao = AppDatabase.getInstance(BaseApplication.instance).searchHistoryDao()
        dao.deleteAll()
        // The repeat of 天气 must leave one entry at the front: newest first, with no duplicates.
        for (term in listOf("天气", "高铁", "天气")) dao.insert(SearchHistoryItem().apply { content = term })
        assertEquals(listOf("天气", "高铁"), dao.searchHistroyList)
        dao.deleteAll()
        assertEquals(emptyList<String>(), dao.searchHistroyList)
    }

    @Test
    fun weatherComesFromTheServerAndAnUnknownCityIsAnError() {
        Stubs.server
        var weather: WeatherBean? = null
        var failure: ErrorBean? = null
        // 340200 must be in the server's weather.json and 999999 not; ApiServer answers the latter
        // with a 404 whose message BaseObserver is expected to pass to onFailure.
        for (key in listOf(340200, 999999)) {
            RetrofitFactory.getInstance().createApi(ApiService::class.java).getWeather(key)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<WeatherBean>() {
                    override fun onSuccees(data: WeatherBean) {
                        weather = data
                    }

                    override fun onFailure(error: ErrorBean) {
                        failure = error
                    }
                })
        }
        // Results arrive on the main thread, and the condition holds only once both requests have
        // answered.
        idleUntil { weather != null && failure != null }
        assertEquals(WeatherBean(2, 10, "小雨"), weather)
        assertEquals("没有该城市的天气", failure!!.message)
    }
}
