/*
 * Robolectric tests of the news detail activity against Stubs.server: the article type choosing
 * bar colour and fragment, the text-size dialog, praise and collect toggled on the server, posting
 * comments, a failed load, and a reload after logging in from a gated action. The private helpers
 * open an activity with fixed extras and wait for its fragment's view, click an ImageView and
 * drain the main looper, and read back a drawable's resource id or the bar colour, so tests assert
 * on views and server state side by side.
 */
package com.raltetix.qcmedia

import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.raltetix.Stubs
import com.raltetix.content
import com.raltetix.core.commonutils.ACache
import com.raltetix.idleUntil
import com.raltetix.login
import com.raltetix.modulelogin.activity.LoginActivity
import com.raltetix.nextStarted
import com.raltetix.qcmedia.ui.Constants
import com.raltetix.qcmedia.ui.R
import com.raltetix.qcmedia.ui.activity.CommentsActivity
import com.raltetix.qcmedia.ui.activity.NewsDetailActivity
import com.raltetix.qcmedia.ui.base.BaseNewDetailFragment
import com.raltetix.qcmedia.ui.fragment.DetailImageFragment
import com.raltetix.qcmedia.ui.fragment.DetailTextFragment
import com.raltetix.request.net.apiService
import com.raltetix.routeThroughThisTest
import com.raltetix.start
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QcNewsDetailActivityTest {

    @Before
    fun setUp() {
        Stubs.server
        routeThroughThisTest()
    }

    /**
     * Column 5 and hao 7 are fixed extras; the controller is returned rather than the activity so
     * a test can pause and resume it later.
     */
    private fun open(id: Int): ActivityController<NewsDetailActivity> {
        val intent = Intent().putExtra(Constants.INTENT_KEY_ARTICLE_ID, id).putExtra(Constants.INTENT_KEY_COLUMN_ID, 5).putExtra(Constants.INTENT_KEY_HAO_ID, 7)
        val controller = Robolectric.buildActivity(NewsDetailActivity::class.java, intent).setup()
        idleUntil { controller.get().supportFragmentManager.findFragmentById(R.id.container)?.view != null }
        return controller
    }

    private fun NewsDetailActivity.tap(id: Int): ImageView = findViewById<ImageView>(id)!!.also {
        it.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Robolectric records the resource a drawable was built from, so toggles are checked by
     * resource id, not by pixels.
     */
    private fun ImageView.shows() = shadowOf(drawable).createdFromResId

    private fun NewsDetailActivity.barColor() = (findViewById<View>(R.id.title_view)!!.background as ColorDrawable).color

    @Test
    fun theArticleTypeThemesTheBarsAndPicksTheFragment() {
        // Relies on article 2 showing as an image article and article 1 as a text one in the
        // server's data.
        val images = open(2).get()
        assertEquals(images.getColor(R.color.color_1f1c1c), images.barColor())
        assertTrue(images.content<BaseNewDetailFragment>() is DetailImageFragment)
        val text = open(1).get()
        assertEquals(text.getColor(R.color.white), text.barColor())
        assertTrue(text.content<BaseNewDetailFragment>() is DetailTextFragment)
        assertEquals(View.VISIBLE, text.findViewById<View>(R.id.iv_share)!!.visibility)
        text.tap(R.id.iv_content_size_choose)
        ((shadowOf(ShadowAlertDialog.getLatestAlertDialog()).view as ViewGroup).getChildAt(0)).performClick()
        // The first dialog option must set the text zoom to 80 and store 0 under
        // KEY_CACHE_DETAIL_CONTENT_SIZE; the default of 1 in the read below makes an unsaved
        // choice fail.
        assertEquals(80, text.content<DetailTextFragment>().requireView().findViewById<WebView>(R.id.web_content).settings.textZoom)
        assertEquals(0, ACache().getInt("KEY_CACHE_DETAIL_CONTENT_SIZE", 1))
        // ApiServer sends isEnabledShare from the article data, true when absent, so article 6
        // must set it false.
        assertEquals("a disabled share", View.GONE, open(6).get().findViewById<View>(R.id.iv_share)!!.visibility)
    }

    @Test
    fun praiseAndCollectToggleOnTheServer() {
        login()
        val detail = open(12).get()
        val praise = detail.tap(R.id.iv_praise)
        idleUntil { praise.shows() == R.drawable.ic_praise_yet }
        // ApiServer adds the likes set's size to the article's likeCount, so a shown 1 needs
        // article 12 to start with a base of zero or none.
        assertEquals("1", detail.findViewById<TextView>(R.id.bv_praise_num)!!.text.toString())
        assertTrue(apiService().getNewsDetail(12).blockingFirst().isPraised)
        detail.tap(R.id.iv_praise)
        idleUntil { praise.shows() == R.drawable.ic_praise_not }
        assertFalse(apiService().getNewsDetail(12).blockingFirst().isPraised)

        val collect = detail.tap(R.id.iv_collect)
        idleUntil { collect.shows() == R.drawable.ic_collected_already }
        // collects is keyed by user id, so the account login() uses must have id 1.
        assertTrue(12 in Stubs.server.collects[1]!!)
        detail.tap(R.id.iv_collect)
        idleUntil { collect.shows() == R.drawable.ic_collected_not_black }
        assertFalse(12 in Stubs.server.collects[1]!!)
    }

    @Test
    fun anEmptyCommentIsRefusedAndARealOneIsListed() {
        login()
        val detail = open(14).get()
        // The toast expected for the empty text differs from the server's 评论内容不能为空, so the empty
        // comment must be refused before any request.
        for (text in listOf("", "注意保暖")) {
            detail.findViewById<View>(R.id.tv_comment)!!.performClick()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            (shadowOf(dialog).view as EditText).setText(text)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            if (text.isEmpty()) assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast())
        }
        idleUntil { ShadowToast.getTextOfLatestToast() == "评论成功" }
        detail.tap(R.id.iv_commment)
        val comments = nextStarted()!!.start<CommentsActivity>()
        idleUntil { comments.listView.adapter?.count == 1 }
        // ApiServer copies the logged-in user's nickName into the comment, and the list shows it
        // as nickname：content.
        assertEquals("小李：注意保暖", comments.listView.adapter.getItem(0))
    }

    @Test
    fun aFailedLoadIsToldAndPraiseAndCollectWaitForTheDetail() {
        login()
        // No article has id 999, so the server's 404 message is the toast waited for.
        val detail = Robolectric.buildActivity(NewsDetailActivity::class.java, Intent().putExtra(Constants.INTENT_KEY_ARTICLE_ID, 999)).setup().get()
        idleUntil { ShadowToast.getTextOfLatestToast() == "稿件不存在" }
        assertNull(detail.tap(R.id.iv_praise).drawable)
        assertNull(detail.tap(R.id.iv_collect).drawable)
    }

    @Test
    fun aLoginFromAGatedActionLoadsTheDetailAgain() {
        val controller = open(3)
        controller.get().tap(R.id.iv_collect)
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
        // Statistic 4 is what ApiServer adds to readCount; the !! needs open(3) to have sent one
        // already, and the reload must send exactly one more.
        val reads = Stubs.server.statistics[3 to 4]!!
        login()
        controller.pause().resume()
        idleUntil { Stubs.server.statistics[3 to 4] == reads + 1 }
    }
}
