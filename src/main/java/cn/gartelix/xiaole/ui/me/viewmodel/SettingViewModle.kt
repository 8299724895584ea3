/*
 * Fetches a company result from the main Retrofit service and publishes its data through a
 * LiveData for an activity to observe. The request runs only after the network check passes. It
 * sets the shared progress flag to 0, runs on the io scheduler and is bound to the activity's
 * lifecycle. Data, errors and completion arrive on the main thread and go to the base class's
 * error and complate handlers.
 */
package cn.gartelix.xiaole.ui.me.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.me.CompanyReusltVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SettingViewModle : BaseViewModel() {
    val getCompanyResult: MutableLiveData<CompanyReusltVo> by lazy { MutableLiveData<CompanyReusltVo>() }
    fun getCompanyResult(mContext: RxAppCompatActivity) {
        // When the network check fails, nothing is requested, no value is posted and the progress
        // flag stays unchanged.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().getCompanyResultStatus()
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        getCompanyResult.value = it.data
                    }, {
                        error(it)
                    }, {
                        complate()
                    })
        }
    }
}
