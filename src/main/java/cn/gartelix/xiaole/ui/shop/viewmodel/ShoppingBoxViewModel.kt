/*
 * Backs the shopping cart screen: every public method checks the network, raises the shared
 * progress flag, calls one endpoint on an IO thread tied to the activity lifecycle, and then
 * writes the response's data into its own lazily created LiveData on the main thread. The screen
 * observes these LiveData fields to learn which request finished. Failures go to error() and
 * normal completion goes to complate(), both inherited from BaseViewModel. When the network check
 * fails, no request is made and no LiveData changes, so observers get no callback.
 */
package cn.gartelix.xiaole.ui.shop.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.order.OrderRuleVo
import cn.gartelix.xiaole.vo.shop.ShopBoxListVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 描述 ：购物车界面的ViewModel
 */
class ShoppingBoxViewModel : BaseViewModel() {

    // 获取购物车数据
    val getShopBoxInfom by lazy { MutableLiveData<ShopBoxListVo>() }

    // 加入购物车成功
    val getAddShopBoxResult by lazy { MutableLiveData<Any>() }

    // 换购加入购物车成功
    val getChnagerShopBoxResult by lazy { MutableLiveData<Any>() }

    // 获取订单规则成功
    val getOrderRuleResult by lazy { MutableLiveData<OrderRuleVo>() }

    // 勾选成功
    val getSelectCartMarkData by lazy { MutableLiveData<Any>() }

    // 勾选全选成功
    val getSelectCartMarkAllData by lazy { MutableLiveData<Any>() }

    /**
     * 请求加入购物车信息
     */
    fun requestShopBoxInfom(mContext: RxAppCompatActivity) {
        // If this check fails, the method returns without touching progress or any LiveData.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            // The progress flag is set before the request is built, so it is raised even if
            // building the request throws.
            isShowProgress().value = 0
            // bindToLifecycle ends the stream at the activity's matching lifecycle event, so no
            // LiveData is written after the screen has gone.
            RetrofitFactory.createMainRetrofit()
                .requestShopBoxInfom()
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Assigning value must happen on the main thread, and the observeOn above
                    // ensures that. Only the response's data field reaches observers.
                    getShopBoxInfom.value = it.data
                },
                    {
                        // On failure this LiveData is not written, so the screen must rely on what
                        // error() does.
                        error(it)
                    },
                    {
                        // RxJava never calls onComplete after onError, so complate() runs only on
                        // success.
                        complate()
                    })
        }
    }

    /**
     * 加入购物车接口
     */
    fun submitShopBoxResult(mContext: RxAppCompatActivity, map: HashMap<Any, Any>) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit()
                .submitAddShopBoX(map)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The result is typed Any, so observers can only treat it as a signal that the
                    // add succeeded.
                    getAddShopBoxResult.value = it.data
                },
                    {
                        error(it)
                    },
                    {
                        complate()
                    })
        }
    }

    /**
     * 换购加入购物车接口
     */
    fun submitChnagerShopBoxResult(mContext: RxAppCompatActivity, map: HashMap<Any, Any>) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // This is the same endpoint as in submitShopBoxResult. Only the target LiveData
            // differs, which lets the screen tell a trade-in add apart from a normal add.
            RetrofitFactory.createMainRetrofit()
                .submitAddShopBoX(map)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getChnagerShopBoxResult.value = it.data
                },
                    {
                        error(it)
                    },
                    {
                        complate()
                    })
        }
    }

    /**
     * 请求新人订单接口
     */
    fun requestNewOrderRuleInfom(mContext: RxAppCompatActivity, map: HashMap<Any, Any>) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // The caller's map is passed unchanged as the request parameters for the order rule.
            RetrofitFactory.createMainRetrofit()
                .requestOrderNewRule(map)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // This fills getOrderRuleResult, which is typed as OrderRuleVo, unlike the Any
                    // results of the submit methods.
                    getOrderRuleResult.value = it.data
                },
                    {
                        error(it)
                    },
                    {
                        complate()
                    })
        }
    }


    /**
     * Description: 提交购物车勾选状态
     * skuId 全选不传
     * */
    fun submitProductMark(mContext: RxAppCompatActivity, productId: String?, selectEnable: Boolean, skuId: String?) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // The nullable productId and skuId go through unchanged. As the doc comment says,
            // skuId is left out when selecting all.
            RetrofitFactory.createMainRetrofit()
                .submitShopMark(productId,selectEnable,skuId)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Observers of getSelectCartMarkData hear only about single-item mark changes.
                    getSelectCartMarkData.value = it.data
                },
                    {
                        error(it)
                    },
                    {
                        complate()
                    })
        }
    }

    /**
     * Description: 提交购物车勾选全选
     * */
    fun submitProductMarkAll(mContext: RxAppCompatActivity, productId: String?, selectEnable: Boolean, skuId: String?) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // This takes the same parameters as submitProductMark but calls submitShopMarkAll.
            RetrofitFactory.createMainRetrofit()
                .submitShopMarkAll(productId,selectEnable,skuId)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // This posts to the select-all LiveData, separate from the one used by
                    // submitProductMark.
                    getSelectCartMarkAllData.value = it.data
                },
                    {
                        error(it)
                    },
                    {
                        // Completion handling matches the other requests.
                        complate()
                    })
        }
    }
}
