/*
 * Loads the logistics list for an id and publishes it through a LiveData field. The call runs on
 * an IO thread and is bound to the activity's lifecycle. Its result, error and completion
 * callbacks run on the main thread, where the LiveData value may be set.
 */
package cn.gartelix.xiaole.ui.shop.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.shop.LogisticeListVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 功能描述 物流视图实现
 */
class LogisticeViewModel: BaseViewModel() {

    val getLogisticeInfom by lazy { MutableLiveData<LogisticeListVo>() }

    fun getLogisticeLists(mContext: RxAppCompatActivity, id:String?) {
        // Returns before any progress flag is set or request is made when judgmentNetWork reports
        // false.
        if (!RetrofitFactory.judgmentNetWork(mContext)) return
        isShowProgress().value = 0
        val requestBody = RetrofitFactory.createMainRetrofit().requestLogisticeLists(id)
            .subscribeOn(Schedulers.io())
            .compose(mContext.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
        requestBody.subscribe({
            getLogisticeInfom.value = it.data
        }, {
            error(it)
        }, {complate()})
    }
}
