/*
 * Implements the big-pay Model by sending each request through the main Retrofit service and
 * passing the outcome to a StringResultListener. All four methods follow one pattern: they check
 * the network, subscribe on the IO scheduler, bind to the activity's lifecycle and switch to the
 * main thread. They then pass the response's data to onSuccess, pass a throwable to onError, or
 * call onComplate.
 */
package cn.gartelix.xiaole.mvp.model

import cn.gartelix.xiaole.mvp.control.BigPayControl
import cn.gartelix.xiaole.mvp.view.StringResultListener
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class BigPayModel : BigPayControl.Model {

    override fun submitBigPay(
        mContext: RxAppCompatActivity,
        orderId: String,
        payAppId: String,
        payMethod: Int,
        paySource: String,
        listenr: StringResultListener
    ) {
        // When the network check returns false, the method returns without sending a request and
        // without calling any listener method, so the caller gets no callback at all.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            // Here submitBigPay calls submitAllPerventPayOrder, while submitBigPreventPay below
            // calls submitPerventPayOrder; both pass the four payment arguments in the same order.
            RetrofitFactory.createMainRetrofit()
                .submitAllPerventPayOrder(orderId, payAppId, payMethod, paySource)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    listenr.onSuccess(t.data)
                }, { t ->
                    listenr.onError(t)
                }, {
                    // Under RxJava's contract, onComplate follows a successful emission but never
                    // follows onError, so a listener must not rely on it to run after a failure.
                    listenr.onComplate()
                })

        }
    }

    override fun submitBigPreventPay(
        mContext: RxAppCompatActivity,
        orderId: String,
        payAppId: String,
        payMethod: Int,
        paySource: String,
        listenr: StringResultListener
    ) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            // bindToLifecycle ends the request when the activity reaches the lifecycle event
            // opposite the one it was subscribed in. Because observeOn comes after it, every
            // listener call runs on the main thread.
            RetrofitFactory.createMainRetrofit()
                .submitPerventPayOrder(orderId, payAppId, payMethod, paySource)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    listenr.onSuccess(t.data)
                }, { t ->
                    listenr.onError(t)
                }, {
                    listenr.onComplate()
                })

        }
    }

    override fun submitBigPayOrder(mContext: RxAppCompatActivity, map: HashMap<Any, Any>, listenr: StringResultListener) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            // The map goes to submitCreaterBigPay exactly as the caller built it; nothing here
            // checks or adds entries.
            RetrofitFactory.createMainRetrofit().submitCreaterBigPay(map)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    listenr.onSuccess(t.data)
                }, { t ->
                    listenr.onError(t)
                }, {
                    listenr.onComplate()
                })

        }
    }

    override fun  requestUserInfom(mContext: RxAppCompatActivity, listenr: StringResultListener) {

        if (RetrofitFactory.judgmentNetWork(mContext)) {
            RetrofitFactory.createMainRetrofit().requestUserInfom()
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    listenr.onSuccess(t.data)
                }, { t ->
                    listenr.onError(t)
                }, {
                    listenr.onComplate()
                })
        }
    }
}
