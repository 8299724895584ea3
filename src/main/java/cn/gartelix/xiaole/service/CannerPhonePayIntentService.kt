/*
 * Submits an order request for one order id from a background service. startActionFoo places two
 * strings in an explicit intent, and onHandleIntent passes both to handleActionFoo on the worker
 * thread. Only the first string, treated as orderid, reaches submitCannerOrder, together with the
 * fixed values "a" and "1". The request is sent only when the network check passes. Its reply is
 * typed as BaseEntity<MyShopListsVo>, but every callback just calls stopSelf().
 */
package cn.gartelix.xiaole.service

import android.app.IntentService
import android.content.Context
import android.content.Intent

import cn.gartelix.xiaole.BaseApplication
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.shop.MyShopListsVo

import com.daldara.yflLibrary.kotlin.BaseEntity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

private const val ACTION_FOO = "cn.gartelix.xiaole.service.action.FOO"
private const val EXTRA_PARAM1 = "cn.gartelix.xiaole.service.extra.PARAM1"
private const val EXTRA_PARAM2 = "cn.gartelix.xiaole.service.extra.PARAM2"

class CannerPhonePayIntentService: IntentService("submitCannerPhonePayIntentService") {

    override fun onHandleIntent(intent: Intent?) {
        // A null intent or an unknown action sends nothing.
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
    private fun handleActionFoo(orderid: String?, param2: String?) {
        // With no network the order id is dropped without a retry.
        if(RetrofitFactory.judgmentNetWork(BaseApplication.toInstance())){
            // The network call runs on the IO scheduler, the callbacks on the main thread; the
            // MyShopListsVo reply is not read.
            RetrofitFactory.createMainRetrofit()
                    .submitCannerOrder(orderid,"a","1")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { it: BaseEntity<MyShopListsVo>? ->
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
        fun startActionFoo(context: Context, param1: String, param2: String) {
            val intent = Intent(context, CannerPhonePayIntentService::class.java).apply {
                action = ACTION_FOO
                putExtra(EXTRA_PARAM1, param1)
                putExtra(EXTRA_PARAM2, param2)
            }
            context.startService(intent)
        }
    }
}
