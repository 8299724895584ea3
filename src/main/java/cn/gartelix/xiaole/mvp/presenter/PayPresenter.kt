/*
 * Relays the payment screen's requests to a model and sends the results back to a view. initView
 * stores both, and each request method passes its arguments to the model with an anonymous
 * StringResultListener. That listener forwards success, error and completion to view callbacks.
 * Several requests share one callback set, so the view cannot tell from the callback alone which
 * request finished.
 */
package cn.gartelix.xiaole.mvp.presenter

import cn.gartelix.xiaole.mvp.control.PayControl
import cn.gartelix.xiaole.mvp.view.StringResultListener
import cn.gartelix.xiaole.vo.UserVo.ShopCreaetVo

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import java.util.HashMap

/**
 * 类名   PayPresenter
 * 概述   支付页面的逻辑实现
 */
class PayPresenter: PayControl.Presenter {

    /**
     * Set only by initView and dereferenced with !! in every listener, so clearing it before a
     * pending request answers makes that callback throw NullPointerException.
     */
    var v: PayControl.View? = null
    /**
     * Called through ?., so requests made before initView do nothing and trigger no callback.
     */
    var m: PayControl.Model? = null

    override fun initView(v: PayControl.View, m: PayControl.Model) {
        this.v = v
        this.m = m
    }

    /**
     * 请求用户信息
     */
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
     * 提交支付订单
     */
    override fun submitPayOrder(mContext: RxAppCompatActivity,data: ShopCreaetVo) {
        // The order is sent as a ShopCreaetVo object, and results arrive at the submitCreate*
        // callbacks.
        m?.submitPayOrder(mContext,data,object : StringResultListener{
            override fun onSuccess(it: Any?) {
                v!!.submitCreateSuccess(it)
            }

            override fun onError(ex: Throwable) {
                v!!.submitCreateError(ex)
            }

            override fun onComplate() {
                v!!.submitCreateComplate()
            }

        })
    }

    /**
     * Overload for map-shaped order data, which reaches the model's map variant of submitPayOrder
     * and reports through the same submitCreate* callbacks.
     */
    override fun submitPayOrder(mContext: RxAppCompatActivity, data: HashMap<Any, Any>) {
        m?.submitPayOrder(mContext,data,object : StringResultListener{
            override fun onSuccess(it: Any?) {
                v!!.submitCreateSuccess(it)
            }

            override fun onError(ex: Throwable) {
                v!!.submitCreateError(ex)
            }

            override fun onComplate() {
                v!!.submitCreateComplate()
            }

        })
    }

    /**
     * Calls the same model method with the same callbacks as the map overload of submitPayOrder,
     * so a phone order and a map order follow identical paths here.
     */
    override fun submitPhonePayOrder(mContext: RxAppCompatActivity,data: HashMap<Any, Any>) {
        m?.submitPayOrder(mContext,data,object : StringResultListener{
            override fun onSuccess(it: Any?) {
                v!!.submitCreateSuccess(it)
            }

            override fun onError(ex: Throwable) {
                v!!.submitCreateError(ex)
            }

            override fun onComplate() {
                v!!.submitCreateComplate()
            }

        })
    }

    /**
     * 提交支付
     */
    override fun submitPay(mContext: RxAppCompatActivity,orderId:String,payAppId:String,payMethod: Int,paySource:String) {
        // Payment for an existing order: orderId identifies it, and payMethod is passed as an Int.
        m?.submitPay(mContext,orderId,payAppId,payMethod,paySource,object : StringResultListener{
            override fun onSuccess(it: Any?) {
                v!!.subimtPaySuccess(it)
            }

            override fun onError(ex: Throwable) {
                v!!.subimtPayError(ex)
            }

            override fun onComplate() {
                v!!.subimtPayComplate()
            }
        })
    }

    /**
     * Passes payMethod as a String, unlike submitPay's Int, and forwards all eight values
     * unchanged.
     */
    override fun submitRewardOrder(
        mContext: RxAppCompatActivity,
        values: String,
        payAppid: String,
        payContent:String,
        payMethod: String,
        payOpenId:String,
        paySource: String,
        workerId: String
    ) {
        m?.submitRewardOrder(mContext,values,payAppid,payContent,payMethod,payOpenId,paySource,workerId,object : StringResultListener{

            // Reuses the subimtPay* callbacks, so a reward payment and a normal payment look the
            // same to the view.
            override fun onSuccess(it: Any?) {
                v!!.subimtPaySuccess(it)
            }

            override fun onError(ex: Throwable) {
                v!!.subimtPayError(ex)
            }

            override fun onComplate() {
                v!!.subimtPayComplate()
            }

        })

    }



}
