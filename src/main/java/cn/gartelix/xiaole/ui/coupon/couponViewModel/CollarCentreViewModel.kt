/*
 * Loads the coupon centre's pages and claims a coupon for the screen that owns this view model.
 * Each request method checks the network and sets isShowProgress to 0. It then runs its Retrofit
 * call on an IO thread, bound to the activity's lifecycle, and writes the response's data into its
 * own LiveData on the main thread. Errors and completion are handed to the base class's error and
 * complate.
 */
package cn.gartelix.xiaole.ui.coupon.couponViewModel

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.me.CouponCentreVo
import cn.gartelix.xiaole.vo.me.CouponInfos

import com.daldara.yflLibrary.kotlin.BaseEntity
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class CollarCentreViewModel: BaseViewModel() {
    /**
     * Each LiveData is created on first access, whether that comes from an observer or from a
     * response.
     */
    val getCollarCentreData by lazy { MutableLiveData<CouponCentreVo>() }
    val getCollarCentreMoreData by lazy { MutableLiveData<CouponInfos>() }
    val getSubmitCouponsData by lazy { MutableLiveData<Any>() }

    fun requestCollarCentreData(mContext: RxAppCompatActivity,page: Int) {
        // With no network nothing is requested and the LiveData keeps its previous value;
        // progress 1 ends the caller's load at once.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 0
            // bindToLifecycle ends the subscription at the matching lifecycle event, so a late
            // response does not reach a finished activity.
            RetrofitFactory.createMainRetrofit().requestCouponCentrePage(page)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseEntity<CouponCentreVo>> {
                    // Setting value is only allowed on the main thread, which the observeOn above
                    // ensures.
                    getCollarCentreData.value = it.data
                }, Consumer { error(it) }, Action { complate() })
        } else isShowProgress.value = 1
    }

    /**
     * Same flow as requestCollarCentreData, but the result lands in a separate LiveData, so later
     * pages can be observed apart from the first.
     */
    fun requestCollarCentreMoreData(mContext: RxAppCompatActivity,page: Int) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 0
            RetrofitFactory.createMainRetrofit().requestCouponCentreMorePage(page)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseEntity<CouponInfos>> {
                    getCollarCentreMoreData.value = it.data
                }, Consumer { error(it) }, Action { complate() })
        } else isShowProgress.value = 1
    }

    /**
     * Claims the coupon with this id; offline, it returns without touching isShowProgress.
     */
    fun submitCouponsDatas(mContext: RxAppCompatActivity,id: String) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 0
            RetrofitFactory.createMainRetrofit().submitCouponReceive(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseEntity<Any>> {
                    getSubmitCouponsData.value = it.data
                }, Consumer { error(it) }, Action { complate() })
        }
    }
}
