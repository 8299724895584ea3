/*
 * Sends a HashMap of fields through the main Retrofit service's submitCarUpdata call and publishes
 * the returned GroupItem on a lazily created LiveData for the calling activity to observe.
 */
package cn.gartelix.xiaole.ui.home.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.box.GroupItem
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ValuationViewModel : BaseViewModel() {

    /**
     * Shares its name with the method below; inside that method, getSubmitAddResult.value resolves
     * to this property.
     */
    val getSubmitAddResult by lazy { MutableLiveData<GroupItem>() }

    fun getSubmitAddResult(mContext: RxAppCompatActivity,data: HashMap<Any, Any>) {
        // The request is built only when judgmentNetWork returns true; otherwise nothing is posted
        // and the progress value is left unchanged.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // Work runs on the IO scheduler, bindToLifecycle disposes the subscription at the
            // matching activity lifecycle event, and results arrive on the main thread, where
            // setting LiveData.value is allowed.
            RetrofitFactory.createMainRetrofit().submitCarUpdata(data)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    getSubmitAddResult.value = it.data
                }, {
                    error(it)
                }, {

                    complate()
                })
        }
    }


}
