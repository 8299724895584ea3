/*
 * Reads the status bar height and the screen's pixel size from a Context's resources and stores
 * them in the shared Constant fields.
 */
package com.daldara.yflLibrary.kotlin

import android.content.Context

object AppBarUtil{

    fun obtainScreenWH(mContext: Context){
        //获取状态栏高度
        val statusId = mContext.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the platform dimension is not found, and the height is then
        // stored as -1.
        Constant.statusHeight = if (statusId > 0)  mContext.resources.getDimensionPixelSize(statusId) else  -1

        //获取屏幕宽高
        val dm = mContext.resources.displayMetrics
        Constant.screenHeight=dm.heightPixels
        Constant.screenWidth=dm.widthPixels
    }
}
