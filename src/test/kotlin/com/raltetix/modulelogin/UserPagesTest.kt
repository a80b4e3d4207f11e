/*
 * Robolectric tests of the login module's user pages against Stubs.server: the reader downloading
 * a file, the user-setting view model's head-image upload, profile change and Sina bind and
 * unbind, and the function entries sent through ActivityIntentHelper, some of which start nothing
 * until login() has run. Results are read back from views, from the view model's userInfoData and
 * from the server through apiService, so what the client shows is checked against what the server
 * kept.
 */
package com.raltetix.modulelogin

import android.Manifest
import android.content.Intent
import android.widget.TextView
import com.raltetix.Stubs
import com.raltetix.core.bean.FuncSetting
import com.raltetix.core.manager.ActivityIntentHelper
import com.raltetix.core.utils.Constants
import com.raltetix.idleUntil
import com.raltetix.login
import com.raltetix.modulehome.R
import com.raltetix.modulehome.activity.CollectActivity
import com.raltetix.modulehome.activity.CommonFragmentActivity
import com.raltetix.modulehome.activity.ReaderActivity
import com.raltetix.modulehome.activity.SettingActivity
import com.raltetix.modulehome.activity.WebViewActivity
import com.raltetix.modulelogin.activity.InviteRecommendActivity
import com.raltetix.modulelogin.activity.LoginActivity
import com.raltetix.modulelogin.activity.MyCommentActivity
import com.raltetix.modulelogin.viewmodel.UserSettingViewModel
import com.raltetix.nextStarted
import com.raltetix.openDetail
import com.raltetix.request.net.apiService
import com.raltetix.routeThroughThisTest
import com.raltetix.start
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UserPagesTest {

    @Before
    fun setUp() {
        Stubs.server
        routeThroughThisTest()
    }

    @Test
    fun theReaderDownloadsTheDocumentAndHandsItToTheReaderView() {
        // Both storage permissions are granted first because the test later reads the downloaded
        // copy back from Constants.TEMP_PATH.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val url = Stubs.server.url + "files/notice 2024.txt"
        val reader = Robolectric.buildActivity(ReaderActivity::class.java, Intent().putExtra("url", url)).setup().get()
        assertEquals("notice 2024.txt", reader.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        // The wait is for any toast; the next line then requires the unsupported-type message, so
        // the .txt file is saved yet refused for display.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("暂不支持的文件类型", ShadowToast.getTextOfLatestToast())
        // The saved copy must equal the data file; the relative path expects the stubs folder in
        // the parent of the working directory.
        assertEquals(File("../stubs/data/files/notice 2024.txt").readText(), File(Constants.TEMP_PATH, "notice 2024.txt").readText())
    }

    @Test
    fun userSettingsUploadTheHeadImageRenameAndBindOnTheServer() {
        login("13800000002", "abcdef")
        val viewModel = UserSettingViewModel()
        // Five bytes with a zero among them, so the byte-for-byte comparison below catches any
        // text decoding of the upload.
        val image = File(RuntimeEnvironment.getApplication().cacheDir, "head.png").apply { writeBytes(byteArrayOf(1, 2, 3, 0, 4)) }
        viewModel.uploadHeadImg(image.path)
        // ApiServer answers an upload with {host}resources/<type>/<n>-<name>, {host} becoming its
        // url, so this prefix shows the image was stored under the image type.
        idleUntil { viewModel.userInfoData.value!!.headImage!!.startsWith(Stubs.server.url + "resources/image/") }
        val head = viewModel.userInfoData.value!!.headImage!!
        assertEquals(image.readBytes().toList(), OkHttpClient().newCall(Request.Builder().url(head).build()).execute().body()!!.bytes().toList())
        viewModel.requestChangeUserInfo(head, "小张同学", 2)
        idleUntil { viewModel.userInfoData.value!!.nickName == "小张同学" }
        val onServer = apiService().getUserInfo().blockingFirst()
        assertEquals(head to "小张同学", onServer.headImage to onServer.nickName)

        // Platform 3 is the one ApiServer's bind route maps to isBindSina; unbinding with the same
        // number clears that flag and the stored openid.
        viewModel.bindThirdAppTask(3, "access", "weibo-openid", "app")
        idleUntil { viewModel.userInfoData.value!!.isBindSina }
        assertEquals("已绑定", viewModel.isSinaBind(apiService().getUserInfo().blockingFirst().isBindSina))
        viewModel.unBindThirdParty(3)
        idleUntil { !viewModel.userInfoData.value!!.isBindSina }
    }

    /**
     * Sends one entry through ActivityIntentHelper and returns the class name of the activity it
     * started, or null when it started none.
     */
    private fun started(type: Int, value: String): String? {
        ActivityIntentHelper.intent(FuncSetting(type, value), "本地")
        return nextStarted()?.component?.className
    }

    @Test
    fun functionEntriesOpenTheirPagesAndTheCollectionListsCollectedArticles() {
        assertEquals(CommonFragmentActivity::class.java.name, started(1, "2"))
        assertEquals(CommonFragmentActivity::class.java.name, started(4, "2"))
        assertEquals(WebViewActivity::class.java.name, started(3, Stubs.server.url))
        assertEquals(SettingActivity::class.java.name, started(2, "Aheading://Default/Setting"))
        // Logged out, these three entries must start nothing at all, while MustLogin below does
        // start LoginActivity.
        for (gated in listOf("MyCollection", "RecommendCourteous", "MyComment")) assertNull(started(2, "Aheading://Default/$gated"))
        assertEquals(LoginActivity::class.java.name, started(2, "Aheading://Default/MustLogin"))

        login()
        assertEquals(InviteRecommendActivity::class.java.name, started(2, "Aheading://Default/RecommendCourteous"))
        assertEquals(MyCommentActivity::class.java.name, started(2, "Aheading://Default/MyComment"))
        val detail = openDetail(13, 1)
        detail.findViewById<TextView>(R.id.tv_collect)!!.performClick()
        idleUntil { detail.findViewById<TextView>(R.id.tv_collect)!!.text == "已收藏" }
        ActivityIntentHelper.intent(FuncSetting(2, "Aheading://Default/MyCollection"), null)
        val collection = nextStarted()!!.start<CollectActivity>()
        // Exactly one item is expected, the article collected in the detail page above, listed by
        // its title.
        idleUntil { collection.listView.adapter?.count == 1 }
        assertEquals("合肥至黄山高铁客流创新高", collection.listView.adapter.getItem(0))

        ActivityIntentHelper.intent(FuncSetting(1, "2"), "本地")
        val column = nextStarted()!!.start<CommonFragmentActivity>()
        // The text passed to intent must show in the first child of the column page's first
        // content view.
        assertEquals("本地", ((column.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as android.view.ViewGroup).getChildAt(0) as TextView).text.toString())
    }
}
