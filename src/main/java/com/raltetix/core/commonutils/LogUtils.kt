/*
 * Wrappers over android.util.Log: the one-argument calls use the fixed tag "Logger", the others
 * the caller's tag.
 */
package com.raltetix.core.commonutils

import android.util.Log

object LogUtils {
    private const val TAG = "Logger"

    fun i(msg: String) {
        Log.i(TAG, msg)
    }

    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
