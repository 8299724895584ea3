/*
 * Loads product detail, adds items to the cart, and reads the cart count and the order rules from
 * the main Retrofit service, and all four requests follow one pattern. Each checks the network,
 * sets the progress flag, runs the call on an IO thread bound to the activity lifecycle, and then
 * writes the response's data into its own lazily created LiveData on the main thread. Failures and
 * completion go to the base class's error and complate handlers. UI code observes the LiveData
 * fields and never receives a return value.
 */
package cn.gartelix.xiaole.ui.shop.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.ShopBoxNumberVo
import cn.gartelix.xiaole.vo.coupon.SelectCouponVo
import cn.gartelix.xiaole.vo.order.OrderRuleVo
import cn.gartelix.xiaole.vo.shop.ShopNewDetailVo
import com.daldara.yflLibrary.kotlin.BaseEntity
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class ShopViewModel: BaseViewModel() {

    /*
           商品详情
           */
    val getShopNewDetail by lazy { MutableLiveData<ShopNewDetailVo>() }
    /**
     * When judgmentNetWork returns false, nothing happens: the progress flag is not set and no
     * LiveData is written.
     */
    fun getShopNewDetail(mContext:RxAppCompatActivity,id:String?) {
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress().value=0//VISIBLE
            // bindToLifecycle ends the subscription with the activity's lifecycle, and observeOn
            // moves delivery to the main thread, where assigning LiveData.value is allowed.
            val observable = RetrofitFactory.createMainRetrofit().getShopNewDetail(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle<BaseEntity<ShopNewDetailVo>>())
                .observeOn(AndroidSchedulers.mainThread())
            // Only the data field of the BaseEntity wrapper is published.
            observable.subscribe({
                it -> getShopNewDetail.value= it.data
            },this::error,this::complate)
        }
    }

    /*添加到购物车*/
    val getAddShopBoxResult by lazy { MutableLiveData<Any>() }
    /**
     * The map is passed to submitAddShopBoX unchanged.
     */
    fun submitShopBoxResult(mContext:RxAppCompatActivity, map:HashMap<Any,Any>) {
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress().value=0//VISIBLE
            val observable = RetrofitFactory.createMainRetrofit().submitAddShopBoX(map)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle<BaseEntity<SelectCouponVo>>())
                .observeOn(AndroidSchedulers.mainThread())
            // The response is typed as SelectCouponVo, but it is stored in a LiveData<Any>, so
            // observers must cast it themselves.
            observable.subscribe({
                it -> getAddShopBoxResult.value= it.data
            },this::error,this::complate)
        }
    }

    /*购物车数量*/
    val getShopBoxNumber by lazy { MutableLiveData<ShopBoxNumberVo>() }
    fun requestShopBoxNumber(mContext:RxAppCompatActivity) {
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress().value=0//VISIBLE
            val observable = RetrofitFactory.createMainRetrofit().requestShopBoxNumber()
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle<BaseEntity<ShopBoxNumberVo>>())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe({
                it -> getShopBoxNumber.value= it.data
            },this::error,this::complate)
        }
    }

    /*商品下单规则*/
    val getOrderRuleResult by lazy { MutableLiveData<OrderRuleVo>() }
    /**
     * The map is forwarded to requestOrderNewRule as it is.
     */
    fun requestNewOrderRuleInfom(mContext:RxAppCompatActivity, map:HashMap<Any,Any>) {
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress().value=0//VISIBLE
            val observable = RetrofitFactory.createMainRetrofit().requestOrderNewRule(map)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle<BaseEntity<OrderRuleVo>>())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe({
                it -> getOrderRuleResult.value= it.data
            },this::error,this::complate)
        }
    }



}
