/*
 * Permission names as constants, plus one helper that splits the requested permissions into
 * granted and missing before acting.
 */
package com.raltetix.core.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object RequestPermissionUtil {
    const val WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE
    const val READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE

    interface RequestListener {
        fun callBack()
    }

    /**
     * 只申请尚未授予的权限，都已授予时直接回调；否则结果回到 activity 的 onRequestPermissionsResult
     */
    fun request(activity: Activity, requestCode: Int, listener: RequestListener, vararg permissions: String) {
        // Example: write granted and read not gives denied = [read], so only read is requested and
        // callBack is not called.
        val denied = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        // Passing no permissions leaves denied empty, which also calls back.
        if (denied.isEmpty()) {
            listener.callBack()
        } else {
            ActivityCompat.requestPermissions(activity, denied.toTypedArray(), requestCode)
        }
    }
}
