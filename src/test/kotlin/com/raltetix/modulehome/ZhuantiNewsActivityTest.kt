/*
 * Checks the subject page routed as ZhuantiNewsActivity with a subject id and an isContainClassify
 * flag. The flag picks the fragment: true has to yield NewsSubjectsFragment, and false a plain
 * NewsSubjectFragment. lines flattens what the page shows into the subject title followed by one
 * string per row, so a single list assertion covers both layouts.
 */
package com.raltetix.modulehome

import android.widget.LinearLayout
import android.widget.TextView
import com.raltetix.Stubs
import com.raltetix.content
import com.raltetix.idleUntil
import com.raltetix.modulehome.activity.NewsDetailActivity
import com.raltetix.modulehome.activity.ZhuantiNewsActivity
import com.raltetix.modulehome.fragment.NewsSubjectFragment
import com.raltetix.modulehome.fragment.NewsSubjectsFragment
import com.raltetix.nextStarted
import com.raltetix.route
import com.raltetix.routeThroughThisTest
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZhuantiNewsActivityTest {

    @Before
    fun setUp() {
        Stubs.server
        routeThroughThisTest()
    }

    private fun lines(id: Int, classify: Boolean): List<String> {
        val activity = route<ZhuantiNewsActivity>("/home/ZhuantiNewsActivity") { withInt("id", id).withBoolean("isContainClassify", classify) }
        val view = activity.content<NewsSubjectFragment>().requireView()
        val rows = view.findViewById<LinearLayout>(R.id.ll_articles)
        idleUntil { rows.childCount > 0 }
        assertEquals(classify, activity.content<NewsSubjectFragment>() is NewsSubjectsFragment)
        // Article rows hold their title in tv_article_title. A row without one is itself a
        // TextView, which in the categorised layout is a category heading.
        return listOf(view.findViewById<TextView>(R.id.tv_subject_title).text.toString()) +
            (0 until rows.childCount).map { (rows.getChildAt(it).findViewById(R.id.tv_article_title) ?: rows.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun aSubjectWithoutCategoriesListsItsArticles() {
        assertEquals(listOf("春运专题", "合肥地铁6号线今日开通", "合肥南站春运首日发送旅客8万人次"), lines(7, false))
    }

    @Test
    fun aSubjectWithCategoriesListsEachWithItsArticles() {
        assertEquals(listOf("两会专题", "代表声音", "合肥地铁6号线今日开通", "芜湖长江三桥通车一周年", "图说两会", "黄山雪景图集"), lines(8, true))
    }

    @Test
    fun anArticleOpensItsDetail() {
        val activity = route<ZhuantiNewsActivity>("/home/ZhuantiNewsActivity") { withInt("id", 8).withBoolean("isContainClassify", true) }
        val rows = activity.content<NewsSubjectFragment>().requireView().findViewById<LinearLayout>(R.id.ll_articles)
        idleUntil { rows.childCount > 0 }
        // Row 4 counts the category headings too, so it is the first article under the second
        // category. It has to open detail id 2 as type 2.
        rows.getChildAt(4).performClick()
        val intent = nextStarted()!!
        assertEquals(NewsDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(2, intent.getIntExtra("id", 0))
        assertEquals(2, intent.getIntExtra("type", 0))
    }
}
