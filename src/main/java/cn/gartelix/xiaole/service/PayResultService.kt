/*
 * Sends the result of a payment through submitPayResult from a background service. startActionFoo
 * wraps two strings in an explicit intent, and onHandleIntent reads them back on the worker
 * thread. handleActionFoo sends them only when the network check passes. Success, error and
 * completion all end in stopSelf() on the main thread, and the reply body is not read.
 */
package cn.gartelix.xiaole.service

import android.app.IntentService
import android.content.Context
import android.content.Intent

import cn.gartelix.xiaole.BaseApplication
import cn.gartelix.xiaole.retrofit.RetrofitFactory

import com.daldara.yflLibrary.kotlin.BaseEntity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

private const val ACTION_FOO = "cn.gartelix.xiaole.service.action.FOO"
private const val EXTRA_PARAM1 = "cn.gartelix.xiaole.service.extra.PARAM1"
private const val EXTRA_PARAM2 = "cn.gartelix.xiaole.service.extra.PARAM2"

class PayResultService: IntentService("PayResultService") {

    override fun onHandleIntent(intent: Intent?) {
        // Intents with a null or unknown action produce no request.
        when (intent?.action) {
            ACTION_FOO -> {
                val param1 = intent?.getStringExtra(EXTRA_PARAM1)
                val param2 = intent?.getStringExtra(EXTRA_PARAM2)
                handleActionFoo(param1, param2)
            }
        }
    }

    /**
     * Handle action Foo in the provided background thread with the provided
     * parameters.
     */
    private fun handleActionFoo( param1: String?, param2: String?) {//orderid,  payType
        // If the device is offline the result is not sent and not stored, so a later call must
        // supply it again.
        if(RetrofitFactory.judgmentNetWork(BaseApplication.toInstance())){
            // The call is subscribed on the IO scheduler and observed on the main thread, so
            // handleActionFoo returns immediately.
            RetrofitFactory.createMainRetrofit()
                    .submitPayResult(param1,param2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { it: BaseEntity<Any>? ->
                                stopSelf()
                                            },
                            { it: Throwable? ->
                                stopSelf()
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
        fun startActionFoo(context: Context, param1: String?, param2: String?) {
            val intent = Intent(context, PayResultService::class.java).apply {
                action = ACTION_FOO
                putExtra(EXTRA_PARAM1, param1)
                putExtra(EXTRA_PARAM2, param2)
            }
            // If the service is already running, the intent is queued and handled after the
            // current one.
            context.startService(intent)
        }
    }
}
