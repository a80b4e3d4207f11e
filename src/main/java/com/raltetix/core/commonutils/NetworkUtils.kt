/*
 * Checks for an active connected network and offers a dialog that opens the system wireless
 * settings.
 */
package com.raltetix.core.commonutils

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.provider.Settings

object NetworkUtils {

    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network gives null, which counts as not connected.
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * 提示打开系统的网络设置
     */
    fun setNetworkMethod(context: Context) {
        // AlertDialog needs an Activity context; the negative button only closes the dialog.
        AlertDialog.Builder(context)
            .setTitle("网络设置提示")
            .setMessage("网络连接不可用，是否进行设置?")
            .setPositiveButton("设置") { _, _ -> context.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS)) }
            .setNegativeButton("取消", null)
            .show()
    }
}
