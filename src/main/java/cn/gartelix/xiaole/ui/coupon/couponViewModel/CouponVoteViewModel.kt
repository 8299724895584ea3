/*
 * Fetches a list of titles with requestCouponVoteLists(0) and publishes it through the
 * getBarTitles LiveData. A caller observes the property, then calls the method of the same name.
 * The request runs on an IO thread, is bound to the activity lifecycle, and delivers on the main
 * thread.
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

class CouponVoteViewModel : BaseViewModel() {

    val getBarTitles: MutableLiveData<List<EvaTitles>> by lazy { MutableLiveData<List<EvaTitles>>() }

    @SuppressLint("CheckResult")
    fun getBarTitles(mContext: RxAppCompatActivity) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            // Set before subscribing. A failure goes to error(it) instead of complate(), so both
            // end paths must settle the progress state.
            isShowProgress().value = 0

            RetrofitFactory.createMainRetrofit()
                .requestCouponVoteLists(0)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle<BaseEntity<List<EvaTitles>>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Results are delivered on the main thread, so value can be set directly.
                    getBarTitles.value = it.data
                }, {
                    error(it)
                }, {
                    complate()
                })
        }
    }
}
