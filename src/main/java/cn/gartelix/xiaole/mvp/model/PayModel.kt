/*
 * Sends payment, reward, shop-order and user-info requests through the main Retrofit service and
 * reports each result to a StringResultListener. Every method runs the same pipeline: check the
 * network with RetrofitFactory.judgmentNetWork, run the call on the io scheduler, bind it to the
 * activity lifecycle, and deliver callbacks on the Android main thread. If the network check
 * returns false, no request is made and the listener receives no callback at all. Only the
 * entity's data field reaches onSuccess.
 */
package cn.gartelix.xiaole.mvp.model

import cn.gartelix.xiaole.mvp.control.PayControl
import cn.gartelix.xiaole.mvp.view.StringResultListener
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.UserVo.ShopCreaetVo

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class PayModel : PayControl.Model {


    /**
     * payMethod is passed here as an Int, while submitRewardOrder takes its payMethod as a String.
     */
    override fun submitPay(mContext: RxAppCompatActivity, orderId: String, payAppId: String, payMethod: Int, paySource: String, listenr: StringResultListener) {
        // bindToLifecycle disposes the subscription at the matching activity lifecycle event,
        // after which no listener method fires, so callers must not rely on a callback arriving.
        if (RetrofitFactory.judgmentNetWork(mContext)) RetrofitFactory.createMainRetrofit().
                submitPayOrder(orderId, payAppId, payMethod, paySource)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ entity ->
                    listenr.onSuccess(entity.data)
                }, { throwable ->
                    listenr.onError(throwable)
                }, {
                    // RxJava ends a stream with either an error or a completion, never both, so
                    // onComplate runs only when no error was reported.
                    listenr.onComplate()
                })
    }

    override fun submitRewardOrder(mContext: RxAppCompatActivity, values: String, payAppid: String, payContent: String, payMethod: String, payOpenId: String, paySource: String, workderId: String, listenr: StringResultListener) {
        if (RetrofitFactory.judgmentNetWork(mContext))
       // The seven strings are forwarded by position in this exact order, so reordering the
       // arguments here would send values under the wrong request fields without any compile
       // error.
       RetrofitFactory.createMainRetrofit().submitRewardOrder(values,payAppid,payContent,payMethod,payOpenId,paySource,workderId)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ entity ->
                    listenr.onSuccess(entity.data)
                }, { throwable ->
                    listenr.onError(throwable)
                }, {
                    listenr.onComplate()
                })

    }

    /**
     * Both submitPayOrder overloads call submitShopCreate, one with a ShopCreaetVo object and the
     * other with a raw map.
     */
    override fun submitPayOrder(mContext: RxAppCompatActivity, data: ShopCreaetVo, listenr: StringResultListener) {
        if (RetrofitFactory.judgmentNetWork(mContext))
      RetrofitFactory.createMainRetrofit().submitShopCreate(data)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ entity ->
                    listenr.onSuccess(entity.data)
                }, { throwable ->
                    listenr.onError(throwable)
                }, {
                    listenr.onComplate()
                })
    }

    override fun submitPayOrder(mContext: RxAppCompatActivity, data: HashMap<Any, Any>, listenr: StringResultListener) {
        if (RetrofitFactory.judgmentNetWork(mContext))
            // Map keys and values are typed Any, so nothing checks their contents before the
            // request is sent.
            RetrofitFactory.createMainRetrofit().submitShopCreate(data)
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ entity ->
                        listenr.onSuccess(entity.data)
                    }, { throwable ->
                        listenr.onError(throwable)
                    }, {
                        listenr.onComplate()
                    })

    }

    override fun submitPhonePayOrder(mContext: RxAppCompatActivity, data:HashMap<Any, Any>, listenr: StringResultListener) {
        if (RetrofitFactory.judgmentNetWork(mContext))
            // Phone orders reuse submitShopCreate with the same map shape as the map overload of
            // submitPayOrder, so the two calls make the same request.
            RetrofitFactory.createMainRetrofit().submitShopCreate(data)
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ entity ->
                        listenr.onSuccess(entity.data)
                    }, { throwable ->
                        listenr.onError(throwable)
                    }, {
                        listenr.onComplate()
                    })
    }

    override fun requestUserInfom(mContext: RxAppCompatActivity, listenr: StringResultListener) {
        if (RetrofitFactory.judgmentNetWork(mContext))
            // Needs no arguments beyond the activity, which supplies both the network check and
            // the lifecycle binding.
            RetrofitFactory.createMainRetrofit().requestUserInfom()
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ entity ->
                        listenr.onSuccess(entity.data)
                    }, { throwable ->
                        listenr.onError(throwable)
                    }, {
                        listenr.onComplate()
                    })
    }
}
