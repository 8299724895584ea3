/*
 * Fetches one page of recharge history and publishes it through a single LiveData, so each page's
 * data replaces the previous value rather than adding to it. The call runs on the IO scheduler, is
 * bound to the activity's lifecycle and delivers on the main thread.
 */
package cn.gartelix.xiaole.ui.home.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.home.RechargeMoneyNoteVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RechargeMoneyNoteViewModel : BaseViewModel() {

    /**
     *充值记录
     */
    val requestRechargeMoenyNote by lazy { MutableLiveData<RechargeMoneyNoteVo>() }

    /**
     * page is passed as given to requestRechargeMoneyNoteData, with no bounds check here; the
     * property above shares this name, which Kotlin allows for a property and a function.
     */
    fun requestRechargeMoenyNote(mContext: RxAppCompatActivity, page: Int) {
        // Offline, the call is skipped and the previous page's value stays; progress 1 ends the
        // caller's load at once.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 0
            RetrofitFactory.createMainRetrofit().requestRechargeMoneyNoteData(page)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only the response's data field is kept.
                    requestRechargeMoenyNote.value = it.data
                }, {
                    error(it)
                }, {
                    complate()
                })
        } else isShowProgress.value = 1
    }
}
