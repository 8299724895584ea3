/*
 * Loads one page of sign-detail history into signDetailLists. It uses the same chain as the other
 * view models: network check, isShowProgress set to 0, io call bound to the activity lifecycle,
 * main-thread delivery, then error or complate.
 */
package cn.gartelix.xiaole.ui.home.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.home.SignDetailVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SignDaoDetailViewModel : BaseViewModel() {
    val signDetailLists by lazy { MutableLiveData<SignDetailVo>() }

    fun getSignDetailLists(mContext: RxAppCompatActivity, page: Int) {
        // Without network, isShowProgress is set to 1 instead, and no request is made.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0

            // Page size comes from DataMessageVo.PAGE_NUMBER and page is passed unchanged, so the
            // caller tracks the page number. Each result replaces signDetailLists' value rather
            // than appending to it.
            RetrofitFactory.createMainRetrofit()
                .getSignDetailHistoryLists(DataMessageVo.PAGE_NUMBER, page)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    signDetailLists.value = it.data
                }, {
                    error(it)
                }, {
                    complate()
                })
        } else isShowProgress().value = 1
    }
}
