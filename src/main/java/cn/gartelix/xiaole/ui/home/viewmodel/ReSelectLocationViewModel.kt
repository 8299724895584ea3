/*
 * Fetches the default city list and the area matching a latitude and longitude, and publishes each
 * result through its own lazily created LiveData for the activity to observe. Both requests take
 * the same path: check the network, set isShowProgress to 0, then run the Retrofit call on the IO
 * scheduler, bound to the activity's lifecycle. Data, errors and completion are handed to the main
 * thread, where the LiveData is set and the base class's error and complate take over.
 */
package cn.gartelix.xiaole.ui.home.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.home.AddressListVo
import cn.gartelix.xiaole.vo.home.AreaSelectVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ReSelectLocationViewModel : BaseViewModel() {
    /**
     *查询默认城市列表
     */
    val getAddressList: MutableLiveData<List<AddressListVo>> by lazy {
        MutableLiveData<List<AddressListVo>>()
    }

    fun requestAddressLists(mContext: RxAppCompatActivity) {
        // Without a network the method returns at once, leaving isShowProgress and the LiveData
        // untouched.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 0
            RetrofitFactory.createMainRetrofit().getAddressLists().subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The earlier observeOn(mainThread) is what allows this assignment, since
                    // LiveData's value setter must run on the main thread.
                    getAddressList.value = it.data
                }, {
                    error(it)
                }, {
                    complate()
                })
        }
    }
    /**
     *区域列表
     */
     val getLatlngWithIdData: MutableLiveData<AreaSelectVo> by lazy {
        MutableLiveData<AreaSelectVo>()
    }

    /**
     * lat and lng may be null and are passed unchanged to requestAreaLatlngId.
     */
    fun requestLatlngWithID(mContext: RxAppCompatActivity,lat: String?,lng: String?){
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 0
            RetrofitFactory.createMainRetrofit().requestAreaLatlngId(lat, lng).subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getLatlngWithIdData.value = it.data
                }, {
                    error(it)
                }, {
                    complate()
                })
        }
    }
}
