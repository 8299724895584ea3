/*
 * Loads one page of coupon activities and publishes the reply's data through couponListData.
 * requestCouponActivitys checks the network and sets isShowProgress to 0. It then runs the
 * Retrofit call on the io scheduler, tied to the activity's lifecycle, and switches to the main
 * thread before writing the LiveData. Errors go to BaseViewModel's error and completion to its
 * complate.
 */
package cn.gartelix.xiaole.ui.coupon.couponViewModel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.coupon.CouponActivitysVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CouponMoreViewModel : BaseViewModel() {

    /**
     * Typed nullable, so observers must handle a null value.
     */
    val couponListData by lazy { MutableLiveData<CouponActivitysVo?>() }


    @SuppressLint("CheckResult")
    fun requestCouponActivitys(mContext: RxAppCompatActivity, page: Int) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            val observable = RetrofitFactory.createMainRetrofit().requestCouponActivitys(page)
            observable.subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    couponListData.value = it.data
                },
                    {
                        error(it)
                    },
                    {
                        complate()
                    })
        }
    }

}
