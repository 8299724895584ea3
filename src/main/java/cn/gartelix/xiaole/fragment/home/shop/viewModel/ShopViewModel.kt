/*
 * Loads and posts shop-screen data through four network calls that follow one pattern: check the
 * network, set the inherited isShowProgress to 0, send a Retrofit request on the io scheduler tied
 * to the activity's lifecycle, and post the response's data into a LiveData on the main thread.
 * Errors and completion go to the inherited error and complate handlers. The two home-page
 * requests are scoped by the saved "rccCityId" tag, read fresh on every call.
 */
package cn.gartelix.xiaole.fragment.home.shop.viewModel

import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.utils.SaveLocationUtil
import cn.gartelix.xiaole.vo.ShopBoxNumberVo
import cn.gartelix.xiaole.vo.shop.ProdPage
import cn.gartelix.xiaole.vo.shop.ShopHomeVo

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class ShopViewModel : BaseViewModel() {
    /**
     * Each LiveData is created on first access, and the screen observes it for the matching
     * request's result; a property and a method may share a name in Kotlin, so getHomeInfom.value
     * inside the method refers to this property.
     */
    val getHomeInfom by lazy { MutableLiveData<ShopHomeVo>() }
    val getHomeLnfomLists by lazy { MutableLiveData<ProdPage>() }
    val getAddShopBoxResult by lazy { MutableLiveData<Any>() }
    val getShopBoxNumber by lazy { MutableLiveData<ShopBoxNumberVo>() }

    /**
     * 获取首页基本信息
     */
    @SuppressLint("CheckResult")
    fun getHomeInfom(mContext: RxAppCompatActivity) {
        // With no network the method returns with progress 1 and no result, so the caller's load
        // ends at once.
        if (!RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 1
            return
        }
        isShowProgress.value = 0
        // bindToLifecycle ends the stream with the activity, so no LiveData is set once that
        // lifecycle has finished.
        RetrofitFactory.createMainRetrofit().getShopHome(SaveLocationUtil.getInstance().getSaveTag("rccCityId"))
            .subscribeOn(Schedulers.io())
            .compose(mContext.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { getHomeInfom.value = it.data }, ::error, ::complate
            )
    }

    /**
     * 获取首页
     */
    @SuppressLint("CheckResult")
    fun requestHomeLists(mContext: RxAppCompatActivity, page: Int) {
        // Offline handling matches getHomeInfom: progress becomes 1 and nothing is requested.
        if (!RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 1
            return
        }
        isShowProgress.value = 0
        // Each response replaces the previous page in getHomeLnfomLists rather than appending to
        // it, so an observer that shows several pages has to merge them itself.
        RetrofitFactory.createMainRetrofit()
            .requestShopHomeLists(page, DataMessageVo.PAGE_NUMBER, SaveLocationUtil.getInstance().getSaveTag("rccCityId"))
            .subscribeOn(Schedulers.io())
            .compose(mContext.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { getHomeLnfomLists.value = it.data }, ::error, ::complate
            )
    }

    /**
     * 提交百宝箱
     */
    @SuppressLint("CheckResult")
    fun submitShopBoxResult(mContext: RxAppCompatActivity, map: HashMap<Any, Any>) {
        // Offline, this returns without touching isShowProgress or any LiveData.
        if (!RetrofitFactory.judgmentNetWork(mContext)) return
        isShowProgress.value = 0
        // The caller's map is passed to submitAddShopBoX as given; nothing here checks its
        // contents.
        RetrofitFactory.createMainRetrofit().submitAddShopBoX(map)
            .subscribeOn(Schedulers.io())
            .compose(mContext.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { getAddShopBoxResult.value = it.data }, ::error, ::complate
            )
    }

    /**
     * 百宝箱数量
     */
    @SuppressLint("CheckResult")
    fun requestShopBoxNumber(mContext: RxAppCompatActivity) {
        // As in submitShopBoxResult, an offline call changes no state at all.
        if (!RetrofitFactory.judgmentNetWork(mContext)) return
        isShowProgress.value = 0
        RetrofitFactory.createMainRetrofit().requestShopBoxNumber()
            .subscribeOn(Schedulers.io())
            .compose(mContext.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { getShopBoxNumber.value = it.data }, ::error, ::complate
            )
    }
}
