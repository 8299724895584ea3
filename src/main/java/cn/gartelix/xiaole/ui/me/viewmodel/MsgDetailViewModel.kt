/*
 * Loads one message's details for a detail screen. requestDetail checks the network, sets
 * isShowProgress to 0, calls requestMsgInfom on the IO scheduler bound to the activity's
 * lifecycle, and posts the response's data to getDetailInfom on the main thread. Failures go to
 * error() and successful completion goes to complate().
 */
package cn.gartelix.xiaole.ui.me.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.me.MsgDetailVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MsgDetailViewModel : BaseViewModel() {

    val getDetailInfom: MutableLiveData<MsgDetailVo> by lazy { MutableLiveData<MsgDetailVo>() }

    /**
     * 请求消息详情
     */
    fun requestDetail(mContext: RxAppCompatActivity, id: String?) {
        // id may be null and is passed to the service unchanged; when offline the call returns
        // without changing any LiveData.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().requestMsgInfom(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { entity ->
                    getDetailInfom.value = entity.data
                }, {
                    error(it)
                }, {
                    complate()
                })
        }
    }

}
