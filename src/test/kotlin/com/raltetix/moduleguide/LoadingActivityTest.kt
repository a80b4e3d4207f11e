/*
 * Robolectric tests of the app's loading screen, run against the stub server. They cover a first
 * run (agreement, then the storage permission), config loading, and a countdown that opens the
 * main screen. They also cover skipping, a cached config, a failing request that shows a toast and
 * closes, and the dialog shown without a network. Before each test the stub server is started and
 * ARouter is routed through this test's application. startAgreed stores the agreement flag first.
 */
package com.raltetix.moduleguide

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import com.raltetix.Stubs
import com.raltetix.core.bean.ConfigBean
import com.raltetix.core.bean.Slide
import com.raltetix.core.commonutils.ACache
import com.raltetix.idleUntil
import com.raltetix.launch
import com.raltetix.moduleguide.activity.LoadingActivity
import com.raltetix.modulehome.R
import com.raltetix.modulehome.activity.MainActivity
import com.raltetix.modulehome.widget.BottomNavigationWidget
import com.raltetix.nextStarted
import com.raltetix.routeThroughThisTest
import com.raltetix.start
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LoadingActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The two storage permissions, in the order the loading screen requests them.
     */
    private val storage = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    @Before
    fun setUp() {
        // Read only for its side effect: the server is up and the base URL is set.
        Stubs.server
        // Routes opened without a context then go through this test's application, where
        // nextStarted can see them.
        routeThroughThisTest()
    }

    private fun startAgreed(): LoadingActivity {
        ACache().put("Protocol_isAgree", true)
        return launch() as LoadingActivity
    }

    @Test
    fun firstRunAgreesThenConfigAndCountdownOpenTheMainScreen() {
        val activity = launch() as LoadingActivity
        // The agreement dialog's positive button agrees; the next assert finds the flag stored in
        // the cache.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ACache().getBoolean("Protocol_isAgree", false))
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(storage.toList(), request.requestedPermissions.toList())
        // Both permissions are answered as granted; 0 is PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(request.requestCode, storage, intArrayOf(0, 0))
        // Waits for both background requests to reach the view model.
        idleUntil { activity.viewModel.globalConfig.value != null && activity.viewModel.appNavigators.value != null }
        // Loaded config alone opens nothing; the countdown has to run out first.
        assertNull("the countdown is still running", nextStarted())

        // Moving the main looper's clock ahead 4 seconds lets the countdown finish.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        val intent = nextStarted()!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertTrue(activity.isFinishing)
        val main = intent.start<MainActivity>()
        assertEquals(2, main.globalViewModel.appNavigators.value!!.size)
        assertNotNull("the search style nav bar", main.findViewById(R.id.btn_search))
        val tabs = main.findViewById<BottomNavigationWidget>(R.id.bottom_bar)!!
        val names = (0 until tabs.childCount).map { tabs.getChildAt(it).findViewById<TextView>(R.id.tv_bottom_name)!! }
        assertEquals(listOf("首页", "视频", "我的"), names.map { it.text.toString() })
        // The selected first tab takes the first color and an unselected tab the second.
        assertEquals(Color.parseColor("#E62129"), names[0].currentTextColor)
        assertEquals(Color.parseColor("#C0C0C0"), names[1].currentTextColor)
    }

    @Test
    fun skipOpensTheMainScreenAtOnce() {
        // Granted in advance, so launching does not stop at a permission request.
        shadowOf(app).grantPermissions(*storage)
        val activity = startAgreed()
        // The skip view opens the main screen without waiting for the countdown.
        activity.findViewById<TextView>(com.raltetix.moduleguide.R.id.tv_skip)!!.performClick()
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun withoutFreshConfigTheCachedOneIsUsedAtZero() {
        // Caches a config whose theme color should be used when no fresh config arrives.
        ACache().put("KEY_CACHE_GLOBAL_CONFIG", ConfigBean("#0088FF", null, null, Slide(2)))
        val activity = startAgreed()
        // The permission request is left unanswered, so no fresh config arrives before the
        // countdown ends.
        assertNotNull("storage not granted: nothing requested yet", shadowOf(activity).lastRequestedPermission)
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
        // The cached theme color reached the global view model.
        assertEquals(Color.parseColor("#0088FF"), activity.globalViewModel.themeColor.value)
    }

    @Test
    fun aFailingRequestShowsItsMessageAndCloses() {
        shadowOf(app).grantPermissions(*storage)
        // The stub server is stopped for the block and started again afterwards.
        Stubs.down {
            val activity = startAgreed()
            idleUntil { activity.isFinishing }
            val message = activity.viewModel.errorInfo.value!!.message!!
            // The connection error names the local host, which shows it came from the failed
            // request.
            assertTrue(message, message.contains("127.0.0.1"))
            assertEquals(message, ShadowToast.getTextOfLatestToast())
            assertNull(nextStarted())
        }
    }

    @Test
    fun withoutNetworkOnlyTheSettingsAreOffered() {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the loading screen offers only the settings dialog.
        shadowOf(manager).setActiveNetworkInfo(null)
        val activity = startAgreed()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The positive button opens the wireless settings.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        assertNull(shadowOf(activity).lastRequestedPermission)
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        // Even after the countdown time, the activity stays open and holds no config.
        assertFalse(activity.isFinishing)
        assertNull(activity.viewModel.globalConfig.value)
    }
}
