/*
 * Exercises the settings screen, the web-view screen and the media picker. Settings taps go
 * through tap, which clicks and then drains the main looper. Dialogs are answered through confirm,
 * which can fill the dialog's EditText before pressing the positive button. The web-view tests
 * reach the shadow WebView behind DefineWebView to read the loaded URL, fire chrome-client
 * callbacks and call the JavaScript bridge. File-chooser results are delivered by hand with
 * receiveResult, and the picker test installs a fake MediaStore provider so the picker's query
 * sees a fixed set of files.
 */
package com.raltetix.modulehome

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.MatrixCursor
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.EditText
import android.widget.TextView
import com.raltetix.Stubs
import com.raltetix.core.commonutils.SharePreferenceHelper
import com.raltetix.idleUntil
import com.raltetix.modulehome.activity.AboutUsActivity
import com.raltetix.modulehome.activity.SettingActivity
import com.raltetix.modulehome.activity.WebViewActivity
import com.raltetix.nextStarted
import com.raltetix.qcquan.media.imagepicker.ImagePickerActivity
import com.raltetix.qcquan.media.imagepicker.option.DefaultImagePickerOption
import com.raltetix.qcquan.media.imagepicker.option.ImagePickerOption
import com.raltetix.qcquan.media.model.GLImage
import com.raltetix.route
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SettingWebViewTest {
    /**
     * Application used to reach the cache directory and the shared preferences.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Stubs.server
        routeThroughThisTest()
    }

    private fun SettingActivity.tap(id: Int) {
        findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun confirm(text: String? = null) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Expects the latest dialog's content view to be the EditText itself; dialogs without one
        // have to be confirmed with text left null.
        if (text != null) (shadowOf(dialog).view as EditText).setText(text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun settingsClearTheImageCacheKeepFeedbackAndOpenTheirPages() {
        // A single file in the image cache directory gives the cache a known size: 300 * 1024
        // bytes has to format as 300.00KB.
        val images = File(app.cacheDir, "image_manager_disk_cache").apply { mkdirs() }
        File(images, "a.0").writeBytes(ByteArray(300 * 1024))
        val settings = route<SettingActivity>("/home/SettingActivity")
        // The slip button has to start the system app-details settings screen.
        settings.tap(R.id.slip_button)
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted()!!.action)
        val size = settings.findViewById<TextView>(R.id.tv_cache_num)!!
        assertEquals("300.00KB", size.text.toString())
        settings.tap(R.id.ll_clear_cache)
        // After confirming, the cache directory is deleted and the size label is refreshed, now in
        // the Byte unit.
        confirm()
        assertFalse(images.exists())
        assertTrue(size.text.toString(), size.text.endsWith("Byte"))

        settings.tap(R.id.tv_feedback)
        // The typed feedback has to be stored in shared preferences under userfeedback, followed
        // by a confirming toast.
        confirm("希望增加夜间模式")
        assertEquals("希望增加夜间模式", app.getSharedPreferences(SharePreferenceHelper.NAME, Context.MODE_PRIVATE).getString("userfeedback", null))
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())

        settings.tap(R.id.tv_privacy)
        // The privacy page's URL points at the stub server, and the test fetches it directly to
        // check the page's heading.
        val privacy = nextStarted()!!.getStringExtra("INTENT_PAGE_URL")!!
        assertTrue(privacy, privacy.startsWith(Stubs.server.url))
        assertTrue(java.net.URL(privacy).readText().contains("<h1>隐私政策</h1>"))
        settings.tap(R.id.tv_about_us)
        // About us is started for real. Its text loads asynchronously and has to grow to include
        // the contact section while still starting with its title.
        val about = nextStarted()!!.start<AboutUsActivity>()
        val content = about.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as TextView
        idleUntil { content.text.contains("联系我们") }
        assertTrue(content.text.startsWith("关于我们"))
    }

    @Test
    fun theWebPageLoadsTakesItsTitleAndAnswersNavConfigs() {
        val url = Stubs.server.url + "files/link.html"
        val activity = route<WebViewActivity>("/home/WebViewActivity") { withString("INTENT_PAGE_URL", url) }
        // The 50 ms idle lets the posted page load run before lastLoadedUrl is read.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        val web = activity.findViewById<com.raltetix.core.widget.webview.DefineWebView>(R.id.webview)!!.view as android.webkit.WebView
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // Robolectric loads no page, so the title callback is invoked by hand and has to reach the
        // title bar.
        shadowOf(web).webChromeClient.onReceivedTitle(web, "政务服务网")
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        assertEquals("政务服务网", activity.findViewById<TextView>(R.id.tv_title)!!.text.toString())

        val bridge = shadowOf(web).getJavascriptInterface("JSInterface") as WebViewActivity.JSInterface
        // The bridge is called on a separate thread, as page scripts call JavaScript interfaces,
        // and joined before idling so that work it posts to the main thread runs. Afterwards
        // showTitle has to be false and the title bar gone.
        Thread { bridge.navConfigs("""{"navColor": "#FFFFFF", "navHidden": false}""") }.apply { start() }.join()
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        assertEquals(false, activity.viewModel.showTitle.value)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.title_bar)!!.visibility)
    }

    @Test
    fun aFileChooserGetsThePickedFilesOrNullWhenCancelledOrEmpty() {
        val activity = route<WebViewActivity>("/home/WebViewActivity") { withString("INTENT_PAGE_URL", Stubs.server.url) }
        val web = activity.findViewById<com.raltetix.core.widget.webview.DefineWebView>(R.id.webview)!!.view as android.webkit.WebView
        // Minimal FileChooserParams in which only the accept type varies; that type decides
        // whether the picker or the video camera is started.
        fun params(type: String) = object : android.webkit.WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN_MULTIPLE
            override fun getAcceptTypes() = arrayOf(type)
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent()
        }
        val answers = ArrayList<List<Uri>?>()
        // The same two picked items are returned once with RESULT_OK and once with
        // RESULT_CANCELED. OK has to give the callback file URIs for both paths, and cancel has to
        // give it null.
        for (result in listOf(Activity.RESULT_OK, Activity.RESULT_CANCELED)) {
            shadowOf(web).webChromeClient.onShowFileChooser(web, { answers.add(it?.toList()) }, params("*/*"))
            val picker = shadowOf(activity).nextStartedActivityForResult
            val data = Intent().putExtra("extra_result_items", arrayListOf(GLImage("/sdcard/DCIM/a.jpg"), GLImage("/sdcard/DCIM/b.mp4")))
            shadowOf(activity).receiveResult(picker.intent, result, data)
        }
        assertEquals(listOf(Uri.fromFile(File("/sdcard/DCIM/a.jpg")), Uri.fromFile(File("/sdcard/DCIM/b.mp4"))), answers[0])
        assertNull(answers[1])

        shadowOf(web).webChromeClient.onShowFileChooser(web, { answers.add(it?.toList()) }, params("video/*"))
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.action)
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, Intent())
        assertEquals(3, answers.size)
        assertNull(answers[2])
    }

    /** The device's media: two pictures and a video. */
    private class Media : ContentProvider() {
        override fun onCreate() = true

        /**
         * Answers every query with a single _data column: one video path when the URI path
         * contains video, otherwise two image paths, so the picker sees three files in total.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = MatrixCursor(arrayOf("_data")).apply {
            for (path in if ("video" in uri.path!!) listOf("/sdcard/3.mp4") else listOf("/sdcard/1.jpg", "/sdcard/2.jpg")) addRow(arrayOf(path))
        }

        override fun getType(uri: Uri) = null

        override fun insert(uri: Uri, values: ContentValues?) = null

        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0

        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun thePickerListsTheDevicesMediaUpToItsMaximum() {
        // Registering under MediaStore's authority sends the picker's media queries to Media
        // above.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Media())
        val option = DefaultImagePickerOption.getInstance().setPickType(ImagePickerOption.PickType.All).setMultiMode(true).setSelectMax(2)
        val intent = Intent().putExtra(ImagePickerActivity.EXTRA_OPTION, option)
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, intent).setup().get()
        val layout = picker.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        val list = layout.getChildAt(0) as ListView
        assertEquals(3, list.adapter.count)
        // With a maximum of 2, the third click is refused with a toast. Confirming through the
        // layout's second child then returns only the first two images.
        for (i in 0..2) shadowOf(list).performItemClick(i)
        assertEquals("最多选择2项", ShadowToast.getTextOfLatestToast())
        layout.getChildAt(1).performClick()
        assertEquals(listOf(GLImage("/sdcard/1.jpg"), GLImage("/sdcard/2.jpg")), shadowOf(picker).resultIntent.getSerializableExtra("extra_result_items"))
    }
}
