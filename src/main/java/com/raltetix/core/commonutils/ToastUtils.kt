/*
 * Short toasts; @JvmStatic lets Java call showToast without going through INSTANCE.
 */
package com.raltetix.core.commonutils

import android.content.Context
import android.widget.Toast

object ToastUtils {

    @JvmStatic
    fun showToast(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    fun showNotPermissionsToast(context: Context) {
        showToast(context, "请在设置中开启所需权限")
    }
}
