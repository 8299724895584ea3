/*
 * Fetches order rules and time slots, and submits a reservation, over Retrofit. Each response's
 * data goes into its own lazily created LiveData for an activity to observe. All three request
 * methods follow the same path: a network check, then the shared isShowProgress flag is set. The
 * call then runs on the IO scheduler, is bound to the activity's lifecycle and delivers results on
 * the main thread. Failures go to the inherited error handler and completion to complate.
 */
package cn.gartelix.xiaole.ui.shop.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.coupon.CouponVoX
import cn.gartelix.xiaole.vo.home.SubTimeVo
import cn.gartelix.xiaole.vo.order.OrderRuleVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 *    desc   : 去购买的提交订单
 */
class ShopBoxCreateOrderViewModel : BaseViewModel() {

    /**
     * 获取订单规则
     */
    val getOrderRuleResult by lazy { MutableLiveData<OrderRuleVo>() }

    /**
     * 获取新的订单规则
     */
    fun requestNewOrderRuleInfom(mContext: RxAppCompatActivity, map: HashMap<Any, Any>) {
        // When the network check fails, the method returns without setting the progress flag or
        // any LiveData, so observers get no update.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 0
            // bindToLifecycle ends the subscription when the passed activity's lifecycle ends, so
            // a late response is not delivered to a destroyed screen.
            var observable = RetrofitFactory.createMainRetrofit().requestOrderNewRule(map).subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
            // These callbacks run on the main thread because of observeOn, which LiveData needs
            // since its value setter may only be called there.
            observable.subscribe(
                    { result ->
                        getOrderRuleResult.value = result.data
                    }, {
                error(it)
            }, {
                complate()
            })
        }
    }

    /**
     * 获取请求时间
     */
    val getRequestWaterTime by lazy { MutableLiveData<List<SubTimeVo>>() }

    /**
     * 请求时间
     * @param id 请求id
     */
    fun requestWaterTime(mContext: RxAppCompatActivity, id: String?) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 0
            // The id is forwarded as given, including null.
            var observable = RetrofitFactory.createMainRetrofit().requestWaterTime(id).subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(
                    { result ->
                        getRequestWaterTime.value = result.data
                    }, {
                error(it)
            }, {
                complate()
            })

        }
    }

    /**
     * 预定信息
     */
    val getWaterNumberInfom by lazy { MutableLiveData<CouponVoX>() }

    /**
     * 提交预定
     */
    fun submitWaterConponNumber(mContext: RxAppCompatActivity, map: HashMap<Any, Any>) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 0
            // The map is sent unchanged, and each successful response replaces the previous
            // getWaterNumberInfom value.
            var observable = RetrofitFactory.createMainRetrofit().submitWaterNumber(map).subscribeOn(Schedulers
                    .io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(
                    { result ->
                        getWaterNumberInfom.value = result.data
                    }, {
                error(it)
            }, {
                complate()
            })

        }
    }
}
