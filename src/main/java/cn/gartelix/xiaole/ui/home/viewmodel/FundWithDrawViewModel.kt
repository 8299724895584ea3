/*
 * Fetches one page of withdrawal history and hands its data to a LiveData for the screen. Progress
 * goes to 0 before the call. The request runs on the IO scheduler, is bound to the activity's
 * lifecycle, and is observed on the main thread, where setting a LiveData value is allowed.
 */
package cn.gartelix.xiaole.ui.home.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.home.FundWithDrawVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FundWithDrawViewModel : BaseViewModel() {

    val getWithDrawLists by lazy { MutableLiveData<FundWithDrawVo>() }

    fun requestWithDrawLists(mContext: RxAppCompatActivity, mPage: Int) {
        // Without network the request is skipped, and progress 1 ends the caller's load at once.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 0
            RetrofitFactory.createMainRetrofit()
                .requestWithDrawHistory(DataMessageVo.PAGE_NUMBER, mPage)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { entity -> getWithDrawLists.value = entity.data },
                    this::error,
                    this::complate
                )
        } else isShowProgress.value = 1
    }

}
