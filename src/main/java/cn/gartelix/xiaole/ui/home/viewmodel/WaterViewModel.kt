/*
 * Loads a paged product list, submits items to the shopping cart and fetches the cart count, each
 * through one main Retrofit call whose result lands in its own lazily created LiveData. All three
 * methods follow the same order: check judgmentNetWork, set the progress value to 0, subscribe on
 * IO bound to the activity lifecycle, observe on the main thread, and route failures and
 * completion to BaseViewModel's error and complate.
 */
package cn.gartelix.xiaole.ui.home.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.utils.SaveLocationUtil
import cn.gartelix.xiaole.vo.ShopBoxNumberVo
import cn.gartelix.xiaole.vo.shop.ProdPage
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WaterViewModel : BaseViewModel() {

    val getWaterInfom by lazy { MutableLiveData<ProdPage>() }

    /*商品列表*/
    fun requestWaterInfom(mContext: RxAppCompatActivity,type:String,page:Int) {
        // Only this method sets the progress value to 1 when judgmentNetWork returns false; the
        // other two leave it untouched in that case.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // Page size is the shared DataMessageVo.PAGE_NUMBER and page is passed unchanged; the
            // city id is read from SaveLocationUtil under "rccCityId" on each call, so a changed
            // city applies from the next request.
            RetrofitFactory.createMainRetrofit().requestWaterLists(type, DataMessageVo.PAGE_NUMBER,page, SaveLocationUtil.getInstance().getSaveTag("rccCityId"))
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    // Each page replaces the previous value instead of appending, so any
                    // accumulation across pages must happen in the observer.
                    getWaterInfom.value = it.data
                }, {
                    error(it)
                }, {
                    complate()
                })
        } else isShowProgress().value = 1
    }
    /*提交加入购物车*/
    val getAddShopBoxResult by lazy { MutableLiveData<Any>() }
    /**
     * The result LiveData is typed Any, so observers receive whatever data the cart endpoint
     * returns, with no typed shape.
     */
    fun submitShopBoxResult(mContext: RxAppCompatActivity,map: HashMap<Any,Any>) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().submitAddShopBoX(map)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    getAddShopBoxResult.value = it.data
                }, {
                    error(it)
                }, {

                    complate()
                })
        }
    }
    /*初始化购物车商品数量*/
    val getShopBoxNumber by lazy { MutableLiveData<ShopBoxNumberVo>() }
    /**
     * Each successful call overwrites the ShopBoxNumberVo held by getShopBoxNumber; LiveData keeps
     * only the latest value for observers.
     */
    fun requestShopBoxNumber(mContext: RxAppCompatActivity) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().requestShopBoxNumber()
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    getShopBoxNumber.value = it.data
                }, {
                    error(it)
                }, {
                    complate()
                })
        }
    }
}
