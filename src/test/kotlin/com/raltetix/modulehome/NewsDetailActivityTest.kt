/*
 * Checks each kind of article page that NewsDetailActivity hosts. The id and type pair passed to
 * openDetail decides which detail fragment fills the content, and each test inspects that
 * fragment's views. Data comes from the stub server, whose statistics map also records reads, so a
 * test can observe the request the page sends. Two tests route directly to cover the error paths:
 * a missing id shows a dialog, and an unknown id shows the server's message as a toast. The last
 * test feeds raw touch events to check the edge-swipe close.
 */
package com.raltetix.modulehome

import android.app.AlertDialog
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.raltetix.Stubs
import com.raltetix.core.widget.webview.DefineWebView
import com.raltetix.content
import com.raltetix.idleUntil
import com.raltetix.openDetail
import com.raltetix.modulehome.activity.NewsDetailActivity
import com.raltetix.modulehome.fragment.DetailImageFragment
import com.raltetix.modulehome.fragment.DetailLiveFragment
import com.raltetix.modulehome.fragment.DetailTextFragment
import com.raltetix.modulehome.fragment.DetailWebViewFragment
import com.raltetix.route
import com.raltetix.routeThroughThisTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NewsDetailActivityTest {

    @Before
    fun setUp() {
        Stubs.server
        routeThroughThisTest()
    }

    @Test
    fun aTextArticleShowsTitleAndBodyAndCountsOneRead() {
        // Reads are counted under the pair key 1 to 4. The count is taken before opening so the
        // test asserts only the single increment this visit adds, whatever earlier tests left.
        val reads = Stubs.server.statistics[1 to 4] ?: 0
        val activity = openDetail(1, 1)
        val view = activity.content<DetailTextFragment>().requireView()
        assertEquals("合肥地铁6号线今日开通", view.findViewById<TextView>(R.id.tv_title).text.toString())
        // The body is checked through the data last passed to loadDataWithBaseURL, because
        // Robolectric renders no HTML.
        val body = shadowOf(view.findViewById<WebView>(R.id.web_content)).lastLoadDataWithBaseURL.data
        assertTrue(body, body.contains("全长38公里"))
        // The increment arrives asynchronously, so the test waits for it, then idles the main
        // looper and asserts the count stays exactly one higher.
        idleUntil { Stubs.server.statistics[1 to 4] == reads + 1 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(reads + 1, Stubs.server.statistics[1 to 4])
        // Text pages use a white title bar, while the image page below uses a dark bottom bar.
        assertEquals("白色标题栏", activity.getColor(R.color.white), (activity.findViewById<LinearLayout>(R.id.title_bar)!!.background as android.graphics.drawable.ColorDrawable).color)
    }

    @Test
    fun anImageArticlePagesThroughItsPicturesOnDarkBars() {
        val activity = openDetail(2, 2)
        val view = activity.content<DetailImageFragment>().requireView()
        val pager = view.findViewById<ViewPager>(R.id.pager)
        assertEquals(3, pager.adapter!!.count)
        // Moving to item 1 has to update two things. The caption shows the page 1-based, as 2/3,
        // while the view model's currentPage stays 0-based.
        pager.currentItem = 1
        assertEquals("2/3  迎客松披雪", view.findViewById<TextView>(R.id.tv_description).text.toString())
        assertEquals(1, activity.viewModel.currentPage.value)
        assertEquals(activity.getColor(R.color.color_1f1c1c), (activity.findViewById<LinearLayout>(R.id.bottom_bar)!!.background as android.graphics.drawable.ColorDrawable).color)
    }

    @Test
    fun aWebPageArticleLoadsItsLink() {
        // Type 64 selects the web-page fragment, which has to load link.html from the stub server.
        val activity = openDetail(6, 64)
        val webView = activity.content<DetailWebViewFragment>().requireView() as DefineWebView
        assertEquals(Stubs.server.url + "files/link.html", webView.url)
    }

    @Test
    fun aLiveArticleListsSnippetsAndASentChat() {
        val activity = openDetail(5, 32)
        val view = activity.content<DetailLiveFragment>().requireView()
        val snippets = view.findViewById<LinearLayout>(R.id.ll_snippets)
        // Both snippets and chat replies arrive from the server, so both checks wait. The sent
        // message has to come back as the newest chat at index 0, with its prefix added.
        idleUntil { snippets.childCount == 2 }
        assertEquals("09:00  发布会开始", (snippets.getChildAt(0) as TextView).text.toString())
        view.findViewById<TextView>(R.id.et_chat).text = "供暖什么时候开始"
        view.findViewById<TextView>(R.id.tv_send).performClick()
        val chats = view.findViewById<LinearLayout>(R.id.ll_chats)
        idleUntil { (chats.getChildAt(0) as? TextView)?.text == "游客：供暖什么时候开始" }
    }

    @Test
    fun idZeroShowsTheDialogAndClosesOnConfirm() {
        // Only type is passed, so id is absent and the activity reports it as id 0 in a dialog.
        // Confirming the dialog has to finish the activity.
        val activity = route<NewsDetailActivity>("/home/NewsDetailActivity") { withInt("type", 1) }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("稿件ID为0", shadowOf(dialog).title.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anUnknownArticleShowsTheServersMessage() {
        // Id 999 is unknown to the stub server, and the page has to show the server's message as a
        // toast.
        route<NewsDetailActivity>("/home/NewsDetailActivity") { withInt("id", 999).withInt("type", 1) }
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("稿件不存在", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aSwipeFromTheLeftEdgeClosesTheScreen() {
        val activity = openDetail(1, 1)
        val width = activity.resources.displayMetrics.widthPixels.toFloat()
        // Sends DOWN, MOVE and UP with one timestamp at y 300, moving right by a quarter and then
        // by half of the screen width.
        fun swipe(fromX: Float) {
            val t = SystemClock.uptimeMillis()
            for ((action, x) in listOf(MotionEvent.ACTION_DOWN to fromX, MotionEvent.ACTION_MOVE to fromX + width / 4, MotionEvent.ACTION_UP to fromX + width / 2)) {
                activity.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 300f, 0))
            }
        }
        // A swipe starting a third of the way across must not close the page, while one starting 5
        // px from the left edge must.
        swipe(width / 3)
        assertFalse("a swipe in the middle is the content's", activity.isFinishing)
        swipe(5f)
        assertTrue(activity.isFinishing)
    }
}
