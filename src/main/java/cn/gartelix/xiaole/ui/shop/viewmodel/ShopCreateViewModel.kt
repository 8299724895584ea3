/*
 * Fetches data for an order creation screen and publishes it through LiveData fields that the
 * screen observes. Every request method follows one pattern. It returns early when the network
 * check fails, sets the progress value to 0, and runs the Retrofit call on the io scheduler, bound
 * to the activity lifecycle. Then, on the main thread, it stores the response data in its
 * LiveData. Both order rule requests write the same field, so whichever response arrives last is
 * what observers see.
 */
package cn.gartelix.xiaole.ui.shop.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.coupon.CouponVoX
import cn.gartelix.xiaole.vo.home.AddressListVo
import cn.gartelix.xiaole.vo.home.SubTimeVo
import cn.gartelix.xiaole.vo.order.OrderRuleVo
import cn.gartelix.xiaole.vo.shop.PayVo
import cn.gartelix.xiaole.vo.shop.ShopCreateVo

import com.daldara.yflLibrary.kotlin.BaseEntity
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class ShopCreateViewModel : BaseViewModel() {

    /**
     * Written by both requestOrderRuleInfom and requestNewOrderRuleInfom, so an observer cannot
     * tell which call produced a given value.
     */
    val getOrderRuleResult: MutableLiveData<OrderRuleVo> by lazy {
        MutableLiveData<OrderRuleVo>()
    }

    val getCreateShopResult: MutableLiveData<ShopCreateVo> by lazy {
        MutableLiveData<ShopCreateVo>()
    }

    val getWaterNumberInfom: MutableLiveData<CouponVoX> by lazy {
        MutableLiveData<CouponVoX>()
    }

    val getRequestWaterTime: MutableLiveData<MutableList<SubTimeVo>> by lazy {
        MutableLiveData<MutableList<SubTimeVo>>()
    }

    val getPaySubmit: MutableLiveData<PayVo> by lazy {
        MutableLiveData<PayVo>()
    }

    val getDefaultAddress: MutableLiveData<AddressListVo> by lazy {
        MutableLiveData<AddressListVo>()
    }

    /**
     * The network check comes before the progress value is set, so with no network neither a
     * progress change nor a request happens.
     */
    fun getDefaultAddres(mContext: RxAppCompatActivity) {
        if (!RetrofitFactory.judgmentNetWork(mContext)) return
        isShowProgress().value = 0
        // subscribeOn io keeps the call off the main thread, and observeOn main is required
        // because setting LiveData.value is allowed only on the main thread. bindToLifecycle
        // disposes the subscription at the matching lifecycle event.
        RetrofitFactory.createMainRetrofit().getDefaultAddress()
            .subscribeOn(Schedulers.io())
            .compose(mContext.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { t: BaseEntity<AddressListVo> ->
                getDefaultAddress.value = t.data
            }, {
                // Errors go to the base error handler instead of the LiveData, so
                // getDefaultAddress keeps its previous value.
                error(it)
            }, {
                complate()
            })
    }

    fun requestOrderRuleInfom(mContext: RxAppCompatActivity) {
        if (!RetrofitFactory.judgmentNetWork(mContext)) return
        isShowProgress().value = 0
        RetrofitFactory.createMainRetrofit().requestOrderRuleInfom()
            .subscribeOn(Schedulers.io())
            .compose(mContext.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { t: BaseEntity<OrderRuleVo> ->
                getOrderRuleResult.value = t.data
            }, {
                error(it)
            }, {
                complate()
            })
    }

    /**
     * Gives the same result type as requestOrderRuleInfom, but passes map to requestOrderNewRule
     * unchanged as the request parameters.
     */
    fun requestNewOrderRuleInfom(mContext: RxAppCompatActivity, map: HashMap<Any, Any>) {
        if (!RetrofitFactory.judgmentNetWork(mContext)) return
        isShowProgress().value = 0
        RetrofitFactory.createMainRetrofit().requestOrderNewRule(map)
            .subscribeOn(Schedulers.io())
            .compose(mContext.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { t: BaseEntity<OrderRuleVo> ->
                getOrderRuleResult.value = t.data
            }, {
                error(it)
            }, {
                complate()
            })
    }

    /**
     * The id may be null and is forwarded as is to the endpoint.
     */
    fun requestWaterTime(mContext: RxAppCompatActivity, id: String?) {
        if (!RetrofitFactory.judgmentNetWork(mContext)) return
        isShowProgress().value = 0
        RetrofitFactory.createMainRetrofit().requestWaterTime(id)
            .subscribeOn(Schedulers.io())
            .compose(mContext.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { t: BaseEntity<MutableList<SubTimeVo>> ->
                getRequestWaterTime.value = t.data
            }, {
                error(it)
            }, {
                complate()
            })
    }

    fun submitWaterConponNumber(mContext: RxAppCompatActivity, map: HashMap<Any, Any>) {
        if (!RetrofitFactory.judgmentNetWork(mContext)) return
        isShowProgress().value = 0
        RetrofitFactory.createMainRetrofit().submitWaterNumber(map)
            .subscribeOn(Schedulers.io())
            .compose(mContext.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { t: BaseEntity<CouponVoX> ->
                getWaterNumberInfom.value = t.data
            }, {
                error(it)
            }, {
                // RxJava calls at most one terminal callback, so complate runs only after a normal
                // completion and never after an error.
                complate()
            })
    }

}
