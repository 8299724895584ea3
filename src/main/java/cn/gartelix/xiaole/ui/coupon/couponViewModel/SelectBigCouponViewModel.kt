/*
 * Loads a coupon listing with requestBigCouponLists and posts the SelectCouponVo result to
 * couponDataLists. The caller builds the query map, which is passed through unchanged. The request
 * runs on an IO thread, is bound to the activity's lifecycle, and is observed on the main thread
 * so the LiveData can be set directly.
 */
package cn.gartelix.xiaole.ui.coupon.couponViewModel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.coupon.SelectCouponVo
import com.daldara.yflLibrary.kotlin.BaseEntity
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SelectBigCouponViewModel : BaseViewModel() {

    val couponDataLists: MutableLiveData<SelectCouponVo> by lazy { MutableLiveData<SelectCouponVo>() }

    @SuppressLint("CheckResult")
    fun requestDataLists(mContext: RxAppCompatActivity, map: HashMap<Any, Any>) {
        // When this check fails, nothing is requested and couponDataLists keeps its previous
        // value.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0

            RetrofitFactory.createMainRetrofit()
                .requestBigCouponLists(map)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle<BaseEntity<SelectCouponVo>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Each call overwrites the previous result, so observers see only the latest
                    // map's data.
                    couponDataLists.value = it.data
                }, {
                    error(it)
                }, {
                    complate()
                })
        }
    }
}
