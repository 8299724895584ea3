/*
 * Loads the address list from the main Retrofit service and pushes the response's data into a
 * LiveData for the screen to observe. Errors and completion go to the base class's error and
 * complate handlers.
 */
package cn.gartelix.xiaole.ui.me.setting.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.home.AddressListVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SelectAddressViewModel:BaseViewModel() {
    val getAddressList by lazy { MutableLiveData<List<AddressListVo>>() }
    fun requestAddressLists(mContext: RxAppCompatActivity){
        // When this check returns false, nothing is requested and the LiveData keeps its previous
        // value.
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().getAddressLists()
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {getAddressList.value = it.data},
                            this::error,
                            this::complate)
        }
    }
}
