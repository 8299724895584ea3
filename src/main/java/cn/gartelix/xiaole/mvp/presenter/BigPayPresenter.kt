/*
 * Relays the large-payment screen's requests to a model and sends the results back to a view.
 * initView stores both, and each request method passes its arguments to the model with an
 * anonymous StringResultListener. That listener forwards success, error and completion to the
 * matching view callbacks. initView must be called first, because until then m is null and every
 * request is skipped without any callback.
 */
package cn.gartelix.xiaole.mvp.presenter

import cn.gartelix.xiaole.mvp.control.BigPayControl
import cn.gartelix.xiaole.mvp.view.StringResultListener

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import java.util.HashMap

/**
 * 类名   BigPayPresenter
 */
class BigPayPresenter: BigPayControl.Presenter {

    /**
     * Set only by initView and dereferenced with !! in every listener, so it must still be set
     * when the model answers, or the callback throws NullPointerException.
     */
    var v: BigPayControl.View? = null
    /**
     * Called through ?., so a null model turns each request into a no-op.
     */
    var m: BigPayControl.Model? = null

    override fun initView(v: BigPayControl.View, m: BigPayControl.Model) {
        this.v = v
        this.m = m
    }

    override fun requestUserInfom(mContext: RxAppCompatActivity) {
        m?.requestUserInfom(mContext, object : StringResultListener {
            override fun onSuccess(it: Any?) {
                v!!.userInfomSuccess(it)
            }

            override fun onError(ex: Throwable) {
                v!!.userInfomError(ex)
            }

            override fun onComplate() {
                v!!.userInfomComplate()
            }

        })
    }

    /**
     * Order-creation step: the map goes to the model unchanged, and its results go to the
     * submitBigCreate* callbacks rather than the payment ones.
     */
    override fun submitBigPayOrder(mContext: RxAppCompatActivity, map: HashMap<Any, Any>) {
        m?.submitBigPayOrder(mContext, map,object : StringResultListener{
            override fun onSuccess(it: Any?) {
                v!!.submitBigCreateSuccess(it)
            }

            override fun onError(ex: Throwable) {
                v!!.submitBigCreateError(ex)
            }

            override fun onComplate() {
                v!!.submitBigCreateComplate()
            }

        })
    }

    override fun submitBigPay(mContext: RxAppCompatActivity, orderId: String, payAppId: String, payMethod: Int, paySource: String) {
        m?.submitBigPay(mContext,orderId,payAppId,payMethod,paySource,object : StringResultListener{
            override fun onSuccess(it: Any?) {
                v!!.subimtBigPaySuccess(it)
            }

            override fun onError(ex: Throwable) {
                v!!.subimtBigPayError(ex)
            }

            override fun onComplate() {
                v!!.subimtBigPayComplate()
            }

        })
    }

    /**
     * Takes the same arguments as submitBigPay but calls the model's prevent-pay request and
     * reports through the submitBigPreventPay* callbacks.
     */
    override fun submitBigPreventPay(mContext: RxAppCompatActivity, orderId: String, payAppId: String, payMethod: Int, paySource: String) {
        m?.submitBigPreventPay(mContext,orderId,payAppId,payMethod,paySource,object : StringResultListener{
            override fun onSuccess(it: Any?) {
                v!!.submitBigPreventPaySuccess(it)
            }

            override fun onError(ex: Throwable) {
                v!!.submitBigPreventPayError(ex)
            }
            override fun onComplate() {
                v!!.submitBigPreventPayComplate()
            }

        })
    }
}
