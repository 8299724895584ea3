/*
 * Sends a payment result through submitPaySubResult from a background service. startActionFoo
 * packs two strings into an explicit intent for this service. onHandleIntent reads them back on
 * the worker thread and passes them to handleActionFoo. That method makes the call only when the
 * network check passes. Each outcome of the request ends with stopSelf() on the main thread.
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

/**
 * The worker thread is named "PayResultService", the same name PayResultService uses; the name
 * only labels the thread.
 */
class BigSubPayService: IntentService("PayResultService") {


    override fun onHandleIntent(intent: Intent?) {
        // A null intent or any action other than ACTION_FOO falls through without a request.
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
        // Without network the request is skipped and the passed values are lost, since nothing
        // stores them for a later attempt.
        if(RetrofitFactory.judgmentNetWork(BaseApplication.toInstance())){
            // subscribeOn moves the network call off the worker thread, and observeOn delivers the
            // callbacks to the main thread.
            RetrofitFactory.createMainRetrofit()
                    .submitPaySubResult(param1,param2)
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
            val intent = Intent(context, BigSubPayService::class.java).apply {
                action = ACTION_FOO
                putExtra(EXTRA_PARAM1, param1)
                putExtra(EXTRA_PARAM2, param2)
            }
            context.startService(intent)
        }
    }
}
