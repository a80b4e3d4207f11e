package com.igexin.sdk

import android.content.Context
import android.util.Log

/**
 * Stand-in for the Getui push SDK, which isn't served: it registers nothing and receives no pushes.
 */
class PushManager private constructor() {

    fun initialize(context: Context) {
        Log.i("PushManager", "push stand-in: ${context.packageName} not registered")
    }

    companion object {
        private val manager = PushManager()

        @JvmStatic
        fun getInstance() = manager
    }
}
