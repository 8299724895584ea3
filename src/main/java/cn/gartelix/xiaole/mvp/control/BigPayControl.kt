/*
 * Declares the contract for the big-pay screen as three nested interfaces. The Model starts each
 * request and reports through a StringResultListener. The Presenter offers the same four requests
 * without the listener. The View receives each outcome through a Success, Error and Complate trio
 * that matches the listener's onSuccess, onError and onComplate.
 */
package cn.gartelix.xiaole.mvp.control

import cn.gartelix.xiaole.mvp.view.StringResultListener
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import java.util.HashMap

interface BigPayControl {
    interface Model {
        fun submitBigPay(
            mContext: RxAppCompatActivity,
            orderId: String,
            payAppId: String,
            payMethod: Int,
            paySource: String,
            listenr: StringResultListener
        )

        fun submitBigPreventPay(
            mContext: RxAppCompatActivity,
            orderId: String,
            payAppId: String,
            payMethod: Int,
            paySource: String,
            listenr: StringResultListener
        )

        /**
         * BigPayModel passes this map straight to the order-creation call, so its entries must
         * already be the fields that call expects.
         */
        fun submitBigPayOrder(mContext: RxAppCompatActivity, map: HashMap<Any, Any>, listenr: StringResultListener)

        fun requestUserInfom(mContext: RxAppCompatActivity, listenr: StringResultListener)
    }

    interface Presenter {
        fun submitBigPay(
            mContext: RxAppCompatActivity,
            orderId: String,
            payAppId: String,
            payMethod: Int,
            paySource: String
        )

        fun submitBigPreventPay(
            mContext: RxAppCompatActivity,
            orderId: String,
            payAppId: String,
            payMethod: Int,
            paySource: String
        )

        fun submitBigPayOrder(mContext: RxAppCompatActivity, map: HashMap<Any, Any>)

        fun requestUserInfom(mContext: RxAppCompatActivity)

        /**
         * This is the only Presenter method that takes the View or the Model; the request methods
         * receive neither.
         */
        fun initView(v: View, m: Model)
    }

    interface View {
        /**
         * The parameter vo is typed Any?, so the View must check it and cast it before use.
         */
        fun subimtBigPaySuccess(vo: Any?)

        fun subimtBigPayError(ex: Throwable)

        fun subimtBigPayComplate()

        fun submitBigPreventPaySuccess(vo: Any?)

        fun submitBigPreventPayError(ex: Throwable)

        fun submitBigPreventPayComplate()

        fun submitBigCreateSuccess(vo: Any?)

        fun submitBigCreateError(ex: Throwable)

        fun submitBigCreateComplate()

        fun userInfomSuccess(vo: Any?)

        fun userInfomError(ex: Throwable)

        fun userInfomComplate()
    }
}
