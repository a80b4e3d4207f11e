package com.umeng.socialize

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Stand-in for the Umeng share SDK (not served). A share hands the content to the platform's app with
 * ACTION_SEND; the app's answer comes back through the activity's onActivityResult, which passes it here, and
 * reaches the listener.
 */
class UMShareAPI private constructor(private val context: Context) {
    private var pending: Pair<SHARE_MEDIA, UMShareListener>? = null

    fun isInstall(activity: Activity, media: SHARE_MEDIA): Boolean {
        return try {
            activity.packageManager.getPackageInfo(media.packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** [content] is put in the ACTION_SEND intent: EXTRA_TEXT, EXTRA_SUBJECT or EXTRA_STREAM and their type. */
    fun share(activity: Activity, media: SHARE_MEDIA, content: Intent, listener: UMShareListener) {
        listener.onStart(media)
        try {
            activity.startActivityForResult(Intent(content).setAction(Intent.ACTION_SEND).setPackage(media.packageName), REQUEST_CODE)
            pending = media to listener
        } catch (e: ActivityNotFoundException) {
            listener.onError(media, e)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val (media, listener) = pending?.takeIf { requestCode == REQUEST_CODE } ?: return
        pending = null
        if (resultCode == Activity.RESULT_OK) listener.onResult(media) else listener.onCancel(media)
    }

    companion object {
        const val REQUEST_CODE = 10103
        private var api: UMShareAPI? = null

        @JvmStatic
        fun get(context: Context): UMShareAPI = api ?: UMShareAPI(context.applicationContext).also { api = it }
    }
}
