/*
 * Fetches the address list from the main Retrofit service and publishes it to getAddressList. It
 * follows the same flow as the add view model: network check, progress flag, an io-scheduler
 * request bound to the activity lifecycle, and main-thread delivery.
 */
package cn.gartelix.xiaole.ui.me.setting.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.home.AddressListVo

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddressManageViewModel : BaseViewModel() {

    val getAddressList: MutableLiveData<List<AddressListVo>> by lazy { MutableLiveData<List<AddressListVo>>() }

    fun requestAddressLists(mContext: RxAppCompatActivity) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().getAddressLists()
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // it.data replaces the whole list; observers receive it only after a
                    // successful response, and a failed request leaves the previous list in place.
                    getAddressList.value = it.data
                }, { error(it) }, {
                    complate()
                })
        }
    }
}
