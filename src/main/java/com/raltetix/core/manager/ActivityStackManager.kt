/*
 * Singleton list of live activities that BaseActivity adds and removes; finishAllActivity finishes
 * every one still listed.
 */
package com.raltetix.core.manager

import android.app.Activity

class ActivityStackManager private constructor() {
    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun finishAllActivity() {
        // Loops over a copy, so removals during the loop can't break iteration.
        for (activity in ArrayList(activities)) {
            activity.finish()
        }
        activities.clear()
    }

    companion object {
        private val manager = ActivityStackManager()

        fun getManager() = manager
    }
}
