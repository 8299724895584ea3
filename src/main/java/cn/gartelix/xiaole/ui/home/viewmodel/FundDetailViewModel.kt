/*
 * Loads one page of fund history from the main Retrofit service and posts its data to a LiveData
 * the screen observes. Each call sets progress 0 and runs the request on the IO scheduler. The
 * request is bound to the activity's lifecycle, its result arrives on the main thread, and errors
 * and completion go to the base class handlers.
 */
package cn.gartelix.xiaole.ui.home.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.home.FundDetailVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FundDetailViewModel : BaseViewModel() {

    /**
     * Shares its name with the fetch method below. Observers read results here, and it is created
     * on first access.
     */
    val getFundDetailInfom by lazy { MutableLiveData<FundDetailVo>() }

    fun getFundDetailInfom(mContext: RxAppCompatActivity, page: Int) {
        // Offline, nothing is requested: no value, no error callback, and progress 1 at once.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 0
            RetrofitFactory.createMainRetrofit().getMoneyHistory(
                DataMessageVo.PAGE_NUMBER,
                page
            )
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { entity -> getFundDetailInfom.value = entity.data },
                    this::error,
                    this::complate
                )
        } else isShowProgress.value = 1
    }

}
