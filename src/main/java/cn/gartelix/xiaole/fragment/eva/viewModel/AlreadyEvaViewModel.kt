/*
 * Fetches one page of evaluation records and publishes the response's data field to a lazily
 * created LiveData. The request runs on the io scheduler, is bound to the activity's lifecycle and
 * delivers on the main thread. Progress turns visible before subscribing, failures go to the base
 * error handler, and completion calls complate().
 */
package cn.gartelix.xiaole.fragment.eva.viewModel

import android.view.View
import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.eva.AlreadyEvaVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AlreadyEvaViewModel : BaseViewModel() {

    /**
     * This property shares its name with the request method below, so observers read this property
     * while callers invoke the function.
     */
    val getEvaLists: MutableLiveData<AlreadyEvaVo> by lazy {
        MutableLiveData<AlreadyEvaVo>()
    }



    fun getEvaLists(mContext: RxAppCompatActivity, page: Int){
        // Without network nothing is requested, and progress 1 ends the caller's load at once.
        if(RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress.value = View.VISIBLE
           // Page size is fixed by DataMessageVo.PAGE_NUMBER; only the page index changes between
           // calls.
           val observable = RetrofitFactory.createMainRetrofit().requestEvaLists(DataMessageVo.PAGE_NUMBER, page)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe({ entity ->
                getEvaLists.value = entity.data
            }, this::error){complate()}
        } else isShowProgress.value = 1
    }

}
