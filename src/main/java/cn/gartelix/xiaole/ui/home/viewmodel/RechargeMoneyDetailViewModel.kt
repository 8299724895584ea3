/*
 * Loads one recharge record's detail by id and publishes it through a LiveData that the detail
 * screen observes. The request runs on the IO scheduler and is tied to the activity's lifecycle,
 * so it is dropped with that lifecycle. It switches to the main thread before setting the
 * LiveData, as LiveData's value setter requires.
 */
package cn.gartelix.xiaole.ui.home.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.home.RechargeMoneyNoteChild
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 *充值中心-余额充值记录-详情viewModel
 */
class RechargeMoneyDetailViewModel : BaseViewModel() {
    /**
     *充值详情
     */
    val getRechargeMoneyDetailData by lazy { MutableLiveData<RechargeMoneyNoteChild>() }

    /**
     *请求充值详情
     */
    fun requestRechargeMoneyDetail(mContext: RxAppCompatActivity, id: String) {
        // Offline, nothing is sent and the detail LiveData is not updated; progress 1 ends the
        // caller's load at once.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            // Set to 0 before sending; success, failure and completion each then pass through the
            // base class.
            isShowProgress.value = 0
            RetrofitFactory.createMainRetrofit().requestRechagerMoneyDetail(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getRechargeMoneyDetailData.value = it.data
                }, {
                    error(it)
                }, {
                    complate()
                })
        } else isShowProgress.value = 1
    }
}
