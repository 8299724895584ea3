/*
 * Sends address create, update and delete requests through the main Retrofit service and publishes
 * each response's data to its own LiveData. Each call checks the network through RetrofitFactory,
 * sets the inherited progress LiveData, and runs the request on the io scheduler, bound to the
 * activity's lifecycle. Results arrive on the main thread. Errors go to the inherited error(), and
 * complate() runs only when a request completes.
 */
package cn.gartelix.xiaole.ui.me.setting.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddressAddViewModel : BaseViewModel() {

    /**
     * Holds the data field of the last add-address response; created lazily on first access, so
     * observers and setters share one instance.
     */
    val getSubmitResult: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }

    val getDelAddressResult: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }

    val getUpdataResult: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }

    fun submitAddAddress(
        mContext: RxAppCompatActivity,
        address: String?,
        city: String?,
        defaultStatus: Int,
        detailAddress: String?,
        gender: Int,
        lat: String?,
        lng: String?,
        phone: String?,
        province: String?,
        region: String?,
        tag: String?,
        poi: String?
    ) {
        // When this check returns false, no request is made and none of the LiveData fields
        // change.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // Arguments are passed by position, so their order must match the service method's
            // parameters; swapping two String? values would still compile.
            RetrofitFactory.createMainRetrofit()
                .submitAddAddress(
                    address,
                    city,
                    defaultStatus,
                    detailAddress,
                    gender,
                    lat,
                    lng,
                    phone,
                    province,
                    region,
                    tag,
                    poi
                )
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Setting value requires the main thread, which the
                    // observeOn(AndroidSchedulers.mainThread()) call above provides;
                    // bindToLifecycle disposes the subscription when the activity's lifecycle ends
                    // it, so no result is posted afterwards.
                    getSubmitResult.value = it.data
                }, { error(it) }, {
                    // Runs on successful completion only; a failed request goes to error(it) and
                    // skips this.
                    complate()
                })
        }
    }

    fun upDataAddAddress(
        mContext: RxAppCompatActivity,
        address: String?,
        city: String?,
        defaultStatus: Int,
        detailAddress: String?,
        gender: Int,
        lat: String?,
        lng: String?,
        id: String?,
        phone: String?,
        province: String?,
        region: String?,
        tag: String?,
        poi: String?
    ) {
        // Same flow as submitAddAddress, but id is also sent, placed between lng and phone, and
        // the result goes to getUpdataResult.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit()
                .upDataAddAddress(
                    address,
                    city,
                    defaultStatus,
                    detailAddress,
                    gender,
                    lat,
                    lng,
                    id,
                    phone,
                    province,
                    region,
                    tag,
                    poi
                )
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    getUpdataResult.value = it.data
                }, { error(it) }, {
                    complate()
                })
        }
    }

    /**
     * The id is non-null here, unlike the String? id in upDataAddAddress; the response data is
     * published to getDelAddressResult.
     */
    fun submitDelAddress(mContext: RxAppCompatActivity, id: String) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().submitDelAddress(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    getDelAddressResult.value = it.data
                }, { error(it) }, {
                    complate()
                })
        }
    }
}
