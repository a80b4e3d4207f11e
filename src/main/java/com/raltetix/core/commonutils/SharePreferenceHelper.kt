/*
 * Stores strings in the app_preference file; apply() writes to disk later, so the call returns at
 * once.
 */
package com.raltetix.core.commonutils

import android.content.Context
import com.raltetix.core.app.BaseApplication

object SharePreferenceHelper {
    const val NAME = "app_preference"

    fun putValue(key: String, value: String) {
        BaseApplication.instance.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }
}
