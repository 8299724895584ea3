/*
 * Does the same fetch as CouponVoteViewModel but passes 1 to requestCouponVoteLists, so observers
 * of getBarTitles get the second list type. The call runs on an IO thread and its result arrives
 * on the main thread. Because it is bound to the activity lifecycle, callbacks stop once that
 * activity's lifecycle ends the binding.
 */
package cn.gartelix.xiaole.ui.coupon.couponViewModel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.eva.EvaTitles
import com.daldara.yflLibrary.kotlin.BaseEntity
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CouponWaterViewModel : BaseViewModel() {

    val getBarTitles: MutableLiveData<List<EvaTitles>> by lazy { MutableLiveData<List<EvaTitles>>() }

    @SuppressLint("CheckResult")
    fun getBarTitles(mContext: RxAppCompatActivity) {
        // When the network check fails, no request is made and the progress value is left
        // unchanged.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0

            RetrofitFactory.createMainRetrofit()
                .requestCouponVoteLists(1)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle<BaseEntity<List<EvaTitles>>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // it.data replaces any earlier list; a null data field is set as is.
                    getBarTitles.value = it.data
                }, {
                    error(it)
                }, {
                    complate()
                })
        }
    }
}
