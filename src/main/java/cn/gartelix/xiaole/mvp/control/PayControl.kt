/*
 * Declares the contract for the general payment flow as nested Model, Presenter and View
 * interfaces. Each Model method starts a request and reports through a StringResultListener. Each
 * Presenter method mirrors a Model method with the same arguments except the listener, and
 * initView supplies the View and Model. The View groups outcomes into three Success, Error and
 * Complate trios: payment, order creation and user info.
 */
package cn.gartelix.xiaole.mvp.control

import cn.gartelix.xiaole.mvp.view.StringResultListener
import cn.gartelix.xiaole.vo.UserVo.ShopCreaetVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import java.util.HashMap

interface PayControl {

    interface Model {
        fun submitPay(
            mContext: RxAppCompatActivity,
            orderId: String,
            payAppId: String,
            payMethod: Int,
            paySource: String,
            listenr: StringResultListener
        )

        /**
         * Two overloads create an order, one from a typed ShopCreaetVo and one from a raw
         * key-value map; Kotlin picks between them by the argument's static type.
         */
        fun submitPayOrder(mContext: RxAppCompatActivity, data: ShopCreaetVo, listenr: StringResultListener)

        fun submitPayOrder(mContext: RxAppCompatActivity, data: HashMap<Any, Any>, listenr: StringResultListener)

        fun submitPhonePayOrder(mContext: RxAppCompatActivity, data: HashMap<Any, Any>, listenr: StringResultListener)

        fun requestUserInfom(mContext: RxAppCompatActivity, listenr: StringResultListener)

        /**
         * Here payMethod is a String, while submitPay takes it as an Int, so callers must supply
         * the payment method in a different form for each.
         */
        fun submitRewardOrder(
            mContext: RxAppCompatActivity,
            values: String,
            payAppid: String,
            payContent: String,
            payMethod: String,
            payOpenId: String,
            paySource: String,
            workderId: String,
            listenr: StringResultListener
        )
    }

    interface Presenter {
        fun submitPay(
            mContext: RxAppCompatActivity,
            orderId: String,
            payAppId: String,
            payMethod: Int,
            paySource: String
        )

        fun submitPayOrder(mContext: RxAppCompatActivity, data: ShopCreaetVo)

        fun submitPayOrder(mContext: RxAppCompatActivity, data: HashMap<Any, Any>)

        fun submitPhonePayOrder(mContext: RxAppCompatActivity, data: HashMap<Any, Any>)

        fun requestUserInfom(mContext: RxAppCompatActivity)

        fun submitRewardOrder(
            mContext: RxAppCompatActivity, values: String, payAppid: String,
            payContent: String,
            payMethod: String,
            payOpenId: String,
            paySource: String,
            workderId: String
        )

        /**
         * This is the only Presenter method that receives the View or the Model; no request method
         * here takes either.
         */
        fun initView(v: View, m: Model)
    }

    interface View {

        fun subimtPaySuccess(vo: Any?)

        fun subimtPayError(ex: Throwable)

        fun subimtPayComplate()

        fun submitCreateSuccess(vo: Any?)

        fun submitCreateError(ex: Throwable)

        fun submitCreateComplate()

        fun userInfomSuccess(vo: Any?)

        fun userInfomError(ex: Throwable)

        fun userInfomComplate()
    }
}
