/*
 * Reports a payment outcome to the backend from a background service. A caller passes two strings
 * to startActionFoo, which packs them into an explicit intent and starts the service.
 * onHandleIntent unpacks them on IntentService's worker thread and hands them to handleActionFoo.
 * That method sends them through submitBigPayReuslt only when the network check passes. Success,
 * error and completion each end with stopSelf() on the main thread.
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

/**
 * These keys are private to this file, so only startActionFoo builds intents that onHandleIntent
 * accepts; other services use the same strings, but the explicit component in each intent keeps
 * them apart.
 */
private const val ACTION_BAZ = "cn.gartelix.xiaole.service.action.BAZ"
private const val ACTION_FOO = "cn.gartelix.xiaole.service.action.FOO"
private const val EXTRA_PARAM1 = "cn.gartelix.xiaole.service.extra.PARAM1"
private const val EXTRA_PARAM2 = "cn.gartelix.xiaole.service.extra.PARAM2"

class BigPayService: IntentService("BigPayService") {

    override fun onHandleIntent(intent: Intent?) {
        // A null intent makes the action null, so it and any unknown action match no branch and
        // nothing is sent.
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
        // With no network the request is skipped, not queued or retried, and the two strings are
        // dropped.
        if(RetrofitFactory.judgmentNetWork(BaseApplication.toInstance())){
            // The request runs on the IO scheduler and its callbacks on the main thread;
            // onHandleIntent returns before the reply arrives.
            RetrofitFactory.createMainRetrofit()
                    .submitBigPayReuslt(param1,param2)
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
            // Null values are stored as null extras, which getStringExtra reads back as null.
            val intent = Intent(context, BigPayService::class.java).apply {
                action = ACTION_FOO
                putExtra(EXTRA_PARAM1, param1)
                putExtra(EXTRA_PARAM2, param2)
            }
            context.startService(intent)
        }
    }
}
