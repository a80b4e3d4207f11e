/*
 * Covers the search screen reached from the home screen's search button. setUp routes
 * MainActivity, clicks the button and starts the captured intent, so each test gets a fresh
 * SearchActivity. Searches go through the edit box's IME search action. Results land in the view
 * model's articleSearchData, and each term is saved to the app database's search history and shown
 * as a tag in the flow layout. The view helpers are getters because they look views up on the
 * activity that setUp created.
 */
package com.raltetix.modulehome

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltetix.Stubs
import com.raltetix.core.app.BaseApplication
import com.raltetix.core.bean.ConfigBean
import com.raltetix.core.bean.Nav
import com.raltetix.core.bean.Slide
import com.raltetix.core.utils.GlobalConfig
import com.raltetix.idleUntil
import com.raltetix.modulehome.activity.MainActivity
import com.raltetix.modulehome.activity.SearchActivity
import com.raltetix.modulehome.adapter.ArticleSearchAdapter
import com.raltetix.nextStarted
import com.raltetix.request.database.AppDatabase
import com.raltetix.route
import com.raltetix.routeThroughThisTest
import com.raltetix.start
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhy.view.flowlayout.FlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private lateinit var activity: SearchActivity

    @Before
    fun setUp() {
        Stubs.server
        routeThroughThisTest()
        GlobalConfig.init(ConfigBean("#E62129", Nav(0, "#FFFFFF", 0, "", null), null, Slide(1)))
        route<MainActivity>("/home/MainActivity").findViewById<View>(R.id.btn_search)!!.performClick()
        activity = nextStarted()!!.start()
    }

    private val results get() = activity.findViewById<RecyclerView>(R.id.rv_result)!!.adapter as ArticleSearchAdapter
    private val history get() = activity.findViewById<FlowLayout>(R.id.flowLayout)!!
    /**
     * Results count as shown only while the refresh layout around the result list is visible.
     */
    private fun showsResults() = activity.findViewById<View>(R.id.smartRefreshLayout)!!.visibility == View.VISIBLE

    private fun search(text: String) {
        val box = activity.findViewById<EditText>(R.id.tv_search)!!
        box.setText(text)
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The stub server answers five articles for the first page. Waiting for a history tag as
        // well makes sure the term is stored before a test reads it.
        idleUntil { activity.viewModel.articleSearchData.value?.size == 5 && history.childCount > 0 }
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
    }

    @Test
    fun hotTermsComeFromTheServer() {
        val hot = activity.findViewById<RecyclerView>(R.id.rv_hot)!!
        idleUntil { hot.adapter?.itemCount == 3 }
        // Robolectric runs no layout pass by itself, so the list is measured and laid out here so
        // that its first row gets bound.
        hot.measure(0, 0)
        hot.layout(0, 0, 600, 600)
        assertEquals("1  地铁", (hot.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun aSearchHighlightsItsTermStoresItAndLoadsTheNextPage() {
        search("合肥")
        assertTrue(showsResults())
        // Only the searched term is coloured: the title carries exactly one ForegroundColorSpan,
        // and it covers the term.
        val title = results.title(results.items[0]) as Spanned
        val span = title.getSpans(0, title.length, ForegroundColorSpan::class.java).single()
        assertEquals("合肥", title.subSequence(title.getSpanStart(span), title.getSpanEnd(span)).toString())
        assertEquals(listOf("合肥"), AppDatabase.getInstance(BaseApplication.instance).searchHistoryDao().searchHistroyList)
        assertEquals("合肥", (history.getChildAt(0) as TextView).text.toString())

        // Load-more fetches the second page, which adds a sixth article, id 14, after the first
        // five.
        activity.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)!!.autoLoadMore()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        idleUntil { results.items.size == 6 }
        assertEquals(listOf(1, 9, 11, 12, 13, 14), results.items.map { it.id })
    }

    @Test
    fun aHistoryTagSearchesAgainAndClearingEmptiesTheHistory() {
        search("合肥")
        activity.findViewById<View>(R.id.tv_back)!!.performClick()
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        assertFalse(showsResults())
        // The previous result is cleared first, so the wait below can only be met by the search
        // that the history tag triggers.
        activity.viewModel.articleSearchData.value = null
        history.getChildAt(0).performClick()
        idleUntil { activity.viewModel.articleSearchData.value?.size == 5 }
        assertEquals("合肥", activity.findViewById<EditText>(R.id.tv_search)!!.text.toString())

        // Clearing has to empty both the tags on screen and the stored history.
        activity.findViewById<View>(R.id.tv_clear_records)!!.performClick()
        assertEquals(0, history.childCount)
        assertEquals(emptyList<String>(), AppDatabase.getInstance(BaseApplication.instance).searchHistoryDao().searchHistroyList)
    }

    @Test
    fun backLeavesTheResultsFirstThenCloses() {
        search("合肥")
        val back = activity.findViewById<View>(R.id.tv_back)!!
        // The first back only leaves the results and empties the search box; the second back
        // finishes the activity.
        back.performClick()
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        assertFalse(showsResults())
        assertEquals("", activity.findViewById<EditText>(R.id.tv_search)!!.text.toString())
        assertFalse(activity.isFinishing)
        back.performClick()
        assertTrue(activity.isFinishing)
    }
}
