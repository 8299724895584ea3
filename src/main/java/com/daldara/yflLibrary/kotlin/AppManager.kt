package com.daldara.yflLibrary.kotlin

import android.app.Activity

/**
 * 打开的 Activity 列表：BaseActivity 在 onCreate 里加入，onDestroy 里移除。
 */
class AppManager private constructor() {
    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        if (!activities.contains(activity)) activities.add(activity)
    }

    /**
     * Takes the activity off the list and finishes it if it is not finishing already.
     */
    fun finishActivity(activity: Activity) {
        activities.remove(activity)
        if (!activity.isFinishing) activity.finish()
    }

    fun finishAllActivity() {
        val all = ArrayList(activities)
        activities.clear()
        for (activity in all) {
            if (!activity.isFinishing) activity.finish()
        }
    }

    companion object {
        private val appManager = AppManager()

        fun getAppManager(): AppManager = appManager
    }
}
