/*
 * Holds screen and status bar sizes in pixels as mutable globals, which stay 0 until
 * AppBarUtil.obtainScreenWH sets them.
 */
package com.daldara.yflLibrary.kotlin

object Constant{
    var screenHeight: Int = 0
    var statusHeight: Int = 0
    var screenWidth:Int=0
}
