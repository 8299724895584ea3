/*
 * Throttles repeated actions for the whole process. handleOnDoubleClick returns false and records
 * the time once more than 2000 ms have passed since the last accepted call; otherwise it returns
 * true.
 */
package com.daldara.yflLibrary.kotlin

object KotlinDoubleOnClick {
    private var lastClickTime: Long = 0
    private const val MIN_CLICK_DELAY_TIME = 2000

    /**
     * 按钮多久时间内只能提交一次
     */
    fun handleOnDoubleClick(): Boolean {
        val curClickTime = System.currentTimeMillis()
        val flag: Boolean
        // The first call passes because lastClickTime starts at 0, and rejected calls keep the old
        // timestamp.
        flag = if (curClickTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime
            false
        } else {
            true
        }
        return flag
    }
}
