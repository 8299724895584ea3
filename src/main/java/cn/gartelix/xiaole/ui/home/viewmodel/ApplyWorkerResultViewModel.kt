/*
 * Fetches the result of the current worker application and exposes it as LiveData. When the
 * network check passes, requestVerifyResultData sets the progress value, runs the call on the io
 * scheduler, binds it to the activity's lifecycle and posts the response's data to
 * getVerifyResultData on the main thread; failures go to error, completion to complate.
 */
package cn.gartelix.xiaole.ui.home.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.home.WorkerVerifyVo

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ApplyWorkerResultViewModel : BaseViewModel() {
    val getVerifyResultData: MutableLiveData<WorkerVerifyVo> by lazy { MutableLiveData<WorkerVerifyVo>() }

    /**
     * 获取申请工人结果信息
     */
    fun requestVerifyResultData(mContext: RxAppCompatActivity) {
        // When the network check fails, the request is skipped and the progress value is left
        // untouched.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().requestWorkerVerifyInfo("")
                .subscribeOn(Schedulers.io())
                .compose((mContext).bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    getVerifyResultData.value = t.data
                }, { error(it) }, { complate() })
        }
    }
}
