/*
 * Robolectric tests of the article detail screen's actions against the stub server: collect and
 * praise toggles behind a login, comments, text size, sharing and saving a picture. The tap helper
 * clicks a view and idles the main looper. Background results are awaited with idleUntil, and
 * effects on the server side are checked through Stubs.server's collects and statistics maps.
 */
package com.raltetix.modulehome

import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageInfo
import android.os.Environment
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.raltetix.Stubs
import com.raltetix.content
import com.raltetix.core.manager.UserInfoManager
import com.raltetix.idleUntil
import com.raltetix.login
import com.raltetix.modulehome.activity.CommentsActivity
import com.raltetix.modulehome.activity.NewsDetailActivity
import com.raltetix.modulehome.fragment.DetailImageFragment
import com.raltetix.modulehome.fragment.DetailTextFragment
import com.raltetix.modulehome.widget.SlideSelectView
import com.raltetix.modulelogin.activity.LoginActivity
import com.raltetix.nextStarted
import com.raltetix.openDetail
import com.raltetix.routeThroughThisTest
import com.raltetix.start
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DetailActionsTest {

    @Before
    fun setUp() {
        Stubs.server
        routeThroughThisTest()
    }

    /**
     * Returns the tapped view, so a test can keep watching its text change.
     */
    private fun NewsDetailActivity.tap(id: Int): TextView = findViewById<TextView>(id)!!.also {
        it.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun collectAsksForALoginThenCollectsAndTakesItBack() {
        val detail = openDetail(9, 1)
        // Without a login, collecting opens the login screen instead.
        detail.tap(R.id.tv_collect)
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
        // login() signs in on the routed LoginActivity, which finishes on success.
        assertTrue(login().isFinishing)
        val collect = detail.tap(R.id.tv_collect)
        idleUntil { collect.text == "已收藏" }
        // The server's collects entry under key 1 now holds article 9.
        assertTrue(9 in Stubs.server.collects[1]!!)
        detail.tap(R.id.tv_collect)
        idleUntil { collect.text == "收藏" }
        assertFalse(9 in Stubs.server.collects[1]!!)
    }

    @Test
    fun aWrongPasswordShowsTheServersMessage() {
        // With a password the stub does not accept, the screen stays open, shows the server's
        // message and stores no token.
        val activity = login(password = "654321")
        assertFalse(activity.isFinishing)
        assertEquals("手机号或密码错误", activity.findViewById<TextView>(R.id.tv_failure)!!.text.toString())
        assertNull(UserInfoManager.getToken())
    }

    @Test
    fun praiseTogglesTheLikeAndItsCount() {
        login()
        val detail = openDetail(10, 1)
        val praise = detail.tap(R.id.tv_praise)
        // One praise turns the label to liked with a count of 1; a second tap undoes both.
        idleUntil { praise.text == "已赞 1" }
        detail.tap(R.id.tv_praise)
        idleUntil { praise.text == "赞 0" }
    }

    @Test
    fun aSentCommentIsListedAndAnEmptyOneIsNotSent() {
        login()
        val detail = openDetail(11, 1)
        // The empty text goes first; only the second one should be sent.
        for (text in listOf("", "口袋公园真方便")) {
            detail.tap(R.id.tv_comment)
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            (shadowOf(dialog).view as EditText).setText(text)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        val count = detail.findViewById<TextView>(R.id.tv_comments)!!
        // A count of exactly one shows the empty comment was never sent.
        idleUntil { count.text == "评论 1" }
        detail.tap(R.id.tv_comments)
        val comments = nextStarted()!!.start<CommentsActivity>()
        idleUntil { comments.listView.adapter?.count == 1 }
        // Each row reads as the nickname, a colon, then the content.
        assertEquals("小李：口袋公园真方便", comments.listView.adapter.getItem(0))
    }

    @Test
    fun theChosenTextSizeReachesTheTextAndStays() {
        val detail = openDetail(1, 1)
        detail.tap(R.id.tv_content_size)
        val sizes = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).view as SlideSelectView
        // The fourth option (index 3) sets a 140 percent text zoom.
        sizes.getChildAt(3).performClick()
        val web = { activity: NewsDetailActivity -> activity.content<DetailTextFragment>().requireView().findViewById<WebView>(R.id.web_content) }
        assertEquals(140, web(detail).settings.textZoom)
        // An article opened later also starts at 140, so the choice is kept.
        assertEquals(140, web(openDetail(9, 1)).settings.textZoom)
    }

    @Test
    fun shareReachesTheInstalledAppAndCountsItsSuccess() {
        val detail = openDetail(1, 1)
        fun shareToWeChat() {
            detail.tap(R.id.tv_share)
            ShadowDialog.getLatestDialog().findViewById<ViewGroup>(com.raltetix.core.R.id.ll_wechat).performClick()
        }
        shareToWeChat()
        // Without the target app installed, sharing only shows a toast.
        assertEquals("请检查是否安装了微信", ShadowToast.getTextOfLatestToast())

        val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // Once that package is installed, the share goes out as an intent aimed at it.
        packages.installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        shareToWeChat()
        val sent = shadowOf(detail).nextStartedActivityForResult
        assertEquals("com.tencent.mm", sent.intent.`package`)
        assertTrue(sent.intent.getStringExtra(android.content.Intent.EXTRA_TEXT)!!.contains("合肥地铁6号线今日开通"))
        // statistics is keyed by a pair; a missing entry counts as 0.
        val shares = Stubs.server.statistics[1 to 1] ?: 0
        // A RESULT_OK from the share target counts as a success, and the stub's counter rises by
        // one.
        shadowOf(detail).receiveResult(sent.intent, Activity.RESULT_OK, null)
        idleUntil { Stubs.server.statistics[1 to 1] == shares + 1 }
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theShownPictureIsSavedToThePicturesFolder() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val detail = openDetail(2, 2)
        // Shows the third picture (index 2) in the pager.
        detail.content<DetailImageFragment>().requireView().findViewById<ViewPager>(R.id.pager).currentItem = 2
        detail.clickDownloadImage(detail.findViewById(R.id.pager)!!)
        idleUntil { ShadowToast.getTextOfLatestToast()?.startsWith("图片已保存到") == true }
        val file = File(ShadowToast.getTextOfLatestToast().removePrefix("图片已保存到"))
        // The file is saved in the public Pictures folder and named after the shown picture.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), file.parentFile)
        assertEquals("snow3.png", file.name)
        // A non-empty file shows the picture's bytes were downloaded and written.
        assertTrue(file.length() > 0)
    }
}
