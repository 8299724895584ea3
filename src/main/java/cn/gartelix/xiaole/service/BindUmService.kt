/*
 * Registers the device's push token with the backend from a background service. startActionFoo
 * starts the service with two extras, but onHandleIntent reads them and does not pass them on.
 * handleActionFoo takes its values from the shared DataMessageVo instead: mDeviceToken, YOUMENGKID
 * and the platform string "android". It returns early when there is no network or the token is
 * empty. The outcome of the request is logged under the tag "===", and every outcome ends with
 * stopSelf().
 */
package cn.gartelix.xiaole.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.util.Log

import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory

import com.daldara.yflLibrary.kotlin.BaseEntity
import com.daldara.yflLibrary.kotlin.KotlinStringUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

private const val ACTION_FOO = "cn.gartelix.xiaole.service.action.FOO"
private const val EXTRA_PARAM1 = "cn.gartelix.xiaole.service.extra.PARAM1"
private const val EXTRA_PARAM2 = "cn.gartelix.xiaole.service.extra.PARAM2"

class BindUmService: IntentService("bindUmService") {

    override fun onHandleIntent(intent: Intent?) {
        when (intent?.action) {
            ACTION_FOO -> {
                val param1 = intent?.getStringExtra(EXTRA_PARAM1)
                val param2 = intent?.getStringExtra(EXTRA_PARAM2)
                // The extras read above do not reach the request; only DataMessageVo fields do.
                handleActionFoo()
            }
        }
    }

    /**
     * Handle action Foo in the provided background thread.
     */
    private fun handleActionFoo() {
        // This check uses applicationContext, while the other services here pass
        // BaseApplication.toInstance().
        if(RetrofitFactory.judgmentNetWork(applicationContext)){
            // The token is checked after the network check, so an empty token ends the call
            // silently and binding waits for a later start of the service.
            if(KotlinStringUtil.isEmpty(DataMessageVo.mDeviceToken)) return
            Log.i("===", "开始绑定")
            // The token and YOUMENGKID are read when the request is built, not when startActionFoo
            // was called.
            RetrofitFactory.createMainRetrofit()
                    .submitUmBind(DataMessageVo.mDeviceToken,DataMessageVo.YOUMENGKID,"android")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { it: BaseEntity<Any>? ->
                                stopSelf()

                                Log.i("===", "绑定成功")
                                            },
                            { it: Throwable? ->
                                stopSelf()

                                Log.i("===", "绑定异常")
                                    },
                            { stopSelf() }
                    )
        }
    }


    companion object {
        /**
         * Starts this service to perform action Foo with the given parameters. If
         * the service is already performing a task this action will be queued.
         *
         * @see IntentService
         */
        @JvmStatic
        fun startActionFoo(context: Context, param1: String, param2: String) {
            val intent = Intent(context, BindUmService::class.java).apply {
                action = ACTION_FOO
                putExtra(EXTRA_PARAM1, param1)
                putExtra(EXTRA_PARAM2, param2)
            }
            context.startService(intent)
        }
    }
}
