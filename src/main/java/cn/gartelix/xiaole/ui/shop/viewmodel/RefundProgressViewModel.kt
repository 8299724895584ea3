/*
 * Requests refund progress for an id from one of two endpoints and publishes the result through
 * one shared LiveData field. Each method first checks the network with the activity and then sets
 * the progress flag. It runs its call on an IO thread bound to the activity lifecycle and handles
 * the callbacks on the main thread.
 */
package cn.gartelix.xiaole.ui.shop.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.shop.RefundProgressVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RefundProgressViewModel: BaseViewModel() {

    /**
     * Both request methods write here, so an observer sees whichever response arrived last and
     * cannot tell which endpoint produced it.
     */
    val getRefundResult by lazy { MutableLiveData<RefundProgressVo>() }

    fun requestRefundProgress(mContext:RxAppCompatActivity , id:String?){
        if (!RetrofitFactory.judgmentNetWork(mContext)) return
        isShowProgress().value = 0
        val request = RetrofitFactory.createMainRetrofit().requestRefundProgress(id)
            .subscribeOn(Schedulers.io())
            .compose(mContext.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
        request.subscribe({
            getRefundResult.value = it.data
        },{
            error(it)
        },{
            complate()
        })
    }

    /**
     * Differs from requestRefundProgress only in calling requestRefundTrailProgress.
     */
    fun requestRefundTrailProgress(mContext:RxAppCompatActivity , id:String?){
        if (!RetrofitFactory.judgmentNetWork(mContext)) return
        isShowProgress().value = 0
        val request = RetrofitFactory.createMainRetrofit().requestRefundTrailProgress(id)
            .subscribeOn(Schedulers.io())
            .compose(mContext.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
        request.subscribe({
            getRefundResult.value = it.data
        },{
            error(it)
        },{
            complate()
        })
    }
}
