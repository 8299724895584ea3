/*
 * Sends the same request as CouponFViewModel but keeps the result in its own LiveData: the loader
 * passes the map of query parameters on unchanged, runs the call on an IO thread and delivers the
 * response data on the main thread.
 */
package cn.gartelix.xiaole.fragment.coupon.viewModel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.coupon.CouponVo
import com.daldara.yflLibrary.kotlin.BaseEntity
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * @description 瀑布流
 */
class CouponWaterFViewModel : BaseViewModel() {

    val getCouponLists by lazy { MutableLiveData<CouponVo>() }

    fun getCouponLists(mContext: RxAppCompatActivity, map: HashMap<Any, Any>) {
        // With no network, no request is made and observers get no list; progress 1 ends the
        // caller's load at once.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            // Set before the request starts, unlike the offline branch, which sets 1.
            isShowProgress.value = 0
            RetrofitFactory.createMainRetrofit()
                .requestCouponLists(map)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseEntity<CouponVo>> {
                    // Only the wrapper's data field reaches observers; the rest of the BaseEntity
                    // is dropped here.
                    getCouponLists.value = it.data
                }, ::error, ::complate)
        } else isShowProgress.value = 1
    }
}
