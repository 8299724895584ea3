/*
 * Submits a reward payment result to the server from a background service. Callers use
 * startActionFoo, which packs two strings into an explicit intent, and onHandleIntent unpacks them
 * and passes them to handleActionFoo. When the network check passes, handleActionFoo sends both
 * strings through the main Retrofit API on the IO scheduler and observes the result on the main
 * thread. Success, error and completion each end by calling stopSelf.
 */
package cn.gartelix.xiaole.service

import android.annotation.SuppressLint
import android.app.IntentService
import android.content.Context
import android.content.Intent

import cn.gartelix.xiaole.BaseApplication
import cn.gartelix.xiaole.retrofit.RetrofitFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * onHandleIntent reacts only to ACTION_FOO, so the same action string has to be set in
 * startActionFoo.
 */
private const val ACTION_FOO = "cn.gartelix.xiaole.service.action.FOO"
private const val ACTION_BAZ = "cn.gartelix.xiaole.service.action.BAZ"
/**
 * EXTRA_PARAM1 carries the payment data and EXTRA_PARAM2 the pay type, read back under the same
 * keys in onHandleIntent.
 */
private const val EXTRA_PARAM1 = "cn.gartelix.xiaole.service.extra.PARAM1"
private const val EXTRA_PARAM2 = "cn.gartelix.xiaole.service.extra.PARAM2"

class RewardPayService : IntentService("BigPayService") {
    override fun onHandleIntent(intent: Intent?) {
        // A null intent or any action other than ACTION_FOO falls through the when and does
        // nothing.
        when (intent?.action) {
            ACTION_FOO -> {
                val param1 = intent.getStringExtra(EXTRA_PARAM1)
                val param2 = intent.getStringExtra(EXTRA_PARAM2)
                handleActionFoo(param1, param2)
            }
        }
    }

    /**
     * 提交打赏支付结果，完成后停止服务
     */
    @SuppressLint("CheckResult")
    private fun handleActionFoo(bigData:String, payType:String) {
        // With no network, no request is sent and stopSelf is not called from this method.
        if(RetrofitFactory.judgmentNetWork(BaseApplication.toInstance() as Context)){
            // Because of subscribeOn, the request runs on an IO thread, so this method returns
            // before the server answers.
            RetrofitFactory.createMainRetrofit().submitRewardPayReuslt(bigData,payType).subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer
                {
                    // The three callbacks are success, error and completion, and each one ends by
                    // calling stopSelf.
                    stopSelf()
                },Consumer
                {
                    stopSelf()
                },Action
                {
                    stopSelf()
                })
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
            val intent = Intent(context, RewardPayService::class.java).apply {
                action = ACTION_FOO
                putExtra(EXTRA_PARAM1, param1)
                putExtra(EXTRA_PARAM2, param2)
            }
            context.startService(intent)
        }
    }
}
