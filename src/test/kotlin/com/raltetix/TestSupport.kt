package com.raltetix

import android.os.Looper
import com.raltetix.request.RetrofitFactory
import com.raltetix.stubs.ApiServer
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The stub API server, started once per test JVM; the app is pointed at it through its base URL setting. */
object Stubs {
    val server: ApiServer by lazy {
        ApiServer(File(System.getProperty("stubs.data"))).start()
            .also { System.setProperty(RetrofitFactory.BASE_URL_PROPERTY, it.url) }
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
