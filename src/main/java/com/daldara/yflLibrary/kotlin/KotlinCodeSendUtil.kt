/*
 * Runs a 60-second resend countdown on a Button. startTime stores the button and context, then
 * posts runnable on handler after one second. Each run decrements recLen, shows the remaining
 * seconds in gray and reposts itself. When recLen reaches 0, the button is enabled, turned red and
 * recLen resets to 60.
 */
package com.daldara.yflLibrary.kotlin

import android.content.Context
import android.os.Handler
import android.widget.Button

/**
 * 验证码的倒计时
 */


class KotlinCodeSendUtil {

    var recLen=60
    var handler = Handler()
    private var button:Button?=null
    private var mContext:Context?=null

    private var utilKotlin:KotlinCodeSendUtil?=null

    var runnable: Runnable = object : Runnable {
        override fun run() {
            // For example, the first run takes recLen from 60 to 59 and shows "重发(59)".
            recLen--
            if (recLen == 0) {
                button!!.text = "重新发送"
                button!!.isEnabled = true
                button!!.setTextColor(mContext!!.resources.getColor(android.R.color.holo_red_dark))
                recLen=60
                return
            }

            button!!.setTextColor(mContext!!.resources.getColor(android.R.color.darker_gray))
            button!!.text = "重发(" + recLen + ")"
            handler.postDelayed(this, 1000)
        }
    }


    /**
     * The created instance is cached in this object's own field, so later calls on the same object
     * return that same instance.
     */
    fun getInstance(): KotlinCodeSendUtil {
       if (utilKotlin==null){
           utilKotlin= KotlinCodeSendUtil()
       }
        return utilKotlin!!
    }


    /**
     * This must run before runnable fires, because run dereferences button and mContext with !!.
     */
    fun startTime(context: Context,button:Button){
        this.button=button
        mContext=context
      handler.postDelayed(runnable, 1000)
    }
}
