/*
 * Drives the home screen under Robolectric against the stub server. Each test sets GlobalConfig
 * with a nav style, routes to MainActivity, waits on the main looper for the screen to fill, then
 * checks what it shows or starts. The homeList helper has to run before any list access, because
 * the fragment and its adapter fill in asynchronously. Started screens are read from captured
 * intents instead of being launched. The one exception is the city picker, which the test builds
 * itself and whose result it passes back by hand.
 */
package com.raltetix.modulehome

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.raltetix.Stubs
import com.raltetix.content
import com.raltetix.core.bean.ConfigBean
import com.raltetix.core.bean.Nav
import com.raltetix.core.bean.Slide
import com.raltetix.core.commonutils.ACache
import com.raltetix.core.utils.GlobalConfig
import com.raltetix.core.view.IndicatorView
import com.raltetix.idleUntil
import com.raltetix.modulehome.activity.MainActivity
import com.raltetix.modulehome.activity.NewsDetailActivity
import com.raltetix.modulehome.activity.SwitchWeatherCityActivity
import com.raltetix.modulehome.activity.ZhuantiNewsActivity
import com.raltetix.modulehome.adapter.ArticleListAdapter
import com.raltetix.modulehome.fragment.NewsListFragment
import com.raltetix.modulehome.widget.AutoGallery
import com.raltetix.modulehome.widget.AutoViewFlipper
import com.raltetix.modulehome.widget.GridGallery
import com.raltetix.modulehome.widget.NewsHeaderView
import com.raltetix.nextStarted
import com.raltetix.route
import com.raltetix.routeThroughThisTest
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() {
        // Evaluated before any routing so the stub server is in place for every request the
        // screens make.
        Stubs.server
        routeThroughThisTest()
    }

    /**
     * GlobalConfig has to be initialised before routing because the home layout depends on
     * navStyle. These tests use style 0 for the news-list home and style 1 for the weather bar.
     */
    private fun start(navStyle: Int): MainActivity {
        GlobalConfig.init(ConfigBean("#E62129", Nav(navStyle, "#FFFFFF", 0, "", null), null, Slide(1)))
        return route("/home/MainActivity")
    }

    private fun homeList(main: MainActivity): RecyclerView {
        // Waits first for a fragment in R.id.container, then for more than one adapter item, since
        // position 0 is the header. It then idles 50 ms more so that pending layout and posted
        // callbacks run before the caller reads views.
        idleUntil { main.supportFragmentManager.findFragmentById(R.id.container) != null }
        val list = main.content<NewsListFragment>().requireView() as RecyclerView
        idleUntil { list.adapter!!.itemCount > 1 }
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        return list
    }

    @Test
    fun theHomePageListsTheArticlesUnderCarouselGridAndFlashReport() {
        val list = homeList(start(0))
        val adapter = list.adapter as ArticleListAdapter
        // items holds only the articles, so ids 1 to 11 come back in server order and the header
        // is not among them.
        assertEquals((1..11).toList(), adapter.items.map { it.id })
        val header = adapter.header as NewsHeaderView
        val gallery = header.findViewById<AutoGallery>(R.id.gallery)
        val pager = gallery.getChildAt(0) as ViewPager
        // The pager holds five pages for three indicator dots and starts on page 1, not 0. Idling
        // 3.5 s of looper time has to advance it by exactly one page.
        assertEquals(5, pager.adapter!!.count)
        assertEquals(3, (gallery.getChildAt(1) as IndicatorView).childCount)
        assertEquals(1, pager.currentItem)
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS)
        assertEquals(2, pager.currentItem)
        // The grid and the flipper are taken from the header's children at indices 1 and 3, so any
        // change to the header's child order breaks these lookups.
        assertEquals(listOf("设置", "我的收藏", "政务服务", "本地"), (header.getChildAt(1) as GridGallery).let { grid ->
            (0 until grid.childCount).map { (grid.getChildAt(it) as TextView).text.toString() }
        })
        val flipper = header.getChildAt(3) as AutoViewFlipper
        assertEquals("快讯  合肥南站春运首日发送旅客8万人次", (flipper.currentView as TextView).text.toString())
    }

    @Test
    fun anArticleAndASubjectSlideOpenTheirPages() {
        val list = homeList(start(0))
        // Scrolls so that a holder is bound for position 1; findViewHolderForAdapterPosition
        // returns null for positions that have no bound holder.
        list.scrollBy(0, 200)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        var intent = nextStarted()!!
        assertEquals(NewsDetailActivity::class.java.name, intent.component!!.className)
        // The first article has to open NewsDetailActivity with id 1 and type 1, the same pair
        // NewsDetailActivityTest opens as a text article.
        assertEquals(1 to 1, intent.getIntExtra("id", 0) to intent.getIntExtra("type", 0))

        // Back at the top the header is bound again. The slide is found by its title, not by
        // index, so the test does not depend on which pages the pager has attached.
        list.scrollToPosition(0)
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        val pager = ((list.adapter as ArticleListAdapter).header!!.findViewById<AutoGallery>(R.id.gallery)).getChildAt(0) as ViewPager
        val slide = (0 until pager.childCount).map { pager.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.item_gallery_title).text == "春运专题" }
        slide.performClick()
        intent = nextStarted()!!
        assertEquals(ZhuantiNewsActivity::class.java.name, intent.component!!.className)
        // Slide id 7 is the subject that ZhuantiNewsActivityTest lists without categories.
        assertEquals(7, intent.getIntExtra("id", 0))
    }

    @Test
    fun aCityPickedForTheWeatherBarShowsWithItsWeather() {
        // Style 1 shows the weather bar. The city label is set at once, while the temperature
        // waits for the stub server's weather reply.
        val main = start(1)
        val city = main.findViewById<TextView>(R.id.tv_weather_city)!!
        val temp = main.findViewById<TextView>(R.id.text_temp)!!
        assertEquals("合肥", city.text.toString())
        idleUntil { temp.text == "1℃~9℃" }

        // The test builds the picker from the captured intent and clicks the wanted city. It then
        // idles so the click sets the picker's result, and hands that result back to MainActivity
        // under the same request.
        city.performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(1001, request.requestCode)
        val picker = Robolectric.buildActivity(SwitchWeatherCityActivity::class.java, request.intent).setup().get()
        val cities = picker.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ListView
        shadowOf(cities).performItemClick((0 until cities.adapter.count).first { cities.adapter.getItem(it) == "芜湖" })
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        assertEquals("芜湖", city.text.toString())
        idleUntil { temp.text == "2℃~10℃" }
        // The chosen city is also persisted in ACache under this key.
        assertEquals("芜湖", ACache().getString("KEY_CACHE_SELECT_CITY"))
    }
}
