package com.raltetix

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.raltetix.modulehome.R
import com.raltetix.modulehome.activity.NewsDetailActivity
import com.raltetix.modulelogin.activity.LoginActivity
import com.raltetix.request.utils.HostApi
import com.raltetix.stubs.ApiServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The stub API server, started once per test JVM; the app is pointed at it through its base URL setting. */
object Stubs {
    private var running: ApiServer? = null

    val server: ApiServer get() = running ?: start(0)

    private fun start(port: Int) = ApiServer(File(System.getProperty("stubs.data")), port).start().also {
        running = it
        System.setProperty(HostApi.BASE_URL_PROPERTY, it.url)
    }

    /** Runs [block] while the server is unreachable, then starts it again on its port (with fresh data). */
    fun down(block: () -> Unit) {
        val port = server.port
        server.stop()
        running = null
        try {
            block()
        } finally {
            start(port)
        }
    }
}

/** Runs the main looper until [done] holds: results of background requests are posted to it. */
fun idleUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out")
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/**
 * ARouter keeps the Application it was first initialised with, and Robolectric makes one a test: routes opened
 * without a context are pointed at this test's, so that it sees the activities they start.
 */
fun routeThroughThisTest() {
    Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
        .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
}

/** The next activity this test's app started, permission requests left out. */
fun nextStarted(): Intent? = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
    .firstOrNull { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }

/** Opens [path] through ARouter, as the app does, and starts the activity it routed to. */
fun <T : Activity> route(path: String, extras: Postcard.() -> Postcard = { this }): T {
    ARouter.getInstance().build(path).extras().navigation()
    return nextStarted()!!.start()
}

/** Starts the app the way a device's launcher does. */
fun launch(): Activity {
    val app = RuntimeEnvironment.getApplication()
    val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
    val name = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
}

@Suppress("UNCHECKED_CAST")
fun <T : Activity> Intent.start(): T =
    Robolectric.buildActivity(Class.forName(component!!.className) as Class<T>, this).setup().get()

/** Opens an article's detail by its route and waits for its content. */
fun openDetail(id: Int, type: Int): NewsDetailActivity {
    val activity = route<NewsDetailActivity>("/home/NewsDetailActivity") { withInt("id", id).withInt("type", type) }
    idleUntil { activity.supportFragmentManager.findFragmentById(R.id.container)?.view != null }
    return activity
}

inline fun <reified T> FragmentActivity.content() = supportFragmentManager.findFragmentById(R.id.container) as T

/** Logs in on LoginActivity, opened by its route as the app's gated actions do. */
fun login(phone: String = "13800000001", password: String = "123456"): LoginActivity {
    val activity = route<LoginActivity>("/user/LoginActivity")
    activity.findViewById<EditText>(R.id.et_phone)!!.setText(phone)
    activity.findViewById<EditText>(R.id.et_password)!!.setText(password)
    activity.findViewById<View>(R.id.btn_login)!!.performClick()
    idleUntil { activity.isFinishing || activity.viewModel.loginFailure.value != null }
    return activity
}
