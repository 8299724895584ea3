/*
 * Fetches the address list from the main Retrofit interface and publishes it through
 * getAddressList. If the network check fails nothing happens; otherwise the progress value is set
 * to 0, the call runs on an IO thread bound to the activity lifecycle, and the list arrives on the
 * main thread, with failures going to error and completion to complate.
 */
package cn.gartelix.xiaole.ui.me.setting.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.home.AddressListVo
import com.daldara.yflLibrary.kotlin.BaseEntity
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class CompanyAddressViewModel : BaseViewModel() {
    val getAddressList:MutableLiveData<List<AddressListVo>> by lazy {
        MutableLiveData<List<AddressListVo>>()
    }

    fun requestAddressLists(mContext: RxAppCompatActivity){
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress().value = 0
            // getAddressLists is always called with false from this view model.
            var observable: Observable<BaseEntity<List<AddressListVo>>> =RetrofitFactory.createMainRetrofit().getAddressLists(false)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(Consumer<BaseEntity<List<AddressListVo>>> {
                t->getAddressList.value = t.data
            },Consumer<Throwable> { t -> error(t) },Action { complate() })

        }
    }

}
