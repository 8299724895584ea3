/*
 * Runs the network requests for the order-creation screen and hands each result to that screen
 * through LiveData. Each public method checks connectivity and raises the progress flag. It then
 * runs one Retrofit call on the io scheduler, bound to the given activity's lifecycle, and writes
 * the response's data into its own lazily created LiveData field on the main thread. Failures go
 * to the inherited error() and normal completion to complate(). The methods share no state except
 * these fields, so their calls may overlap.
 */
package cn.gartelix.xiaole.ui.order.viewModel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.UpDataImgVo
import cn.gartelix.xiaole.vo.home.AddressListVo
import cn.gartelix.xiaole.vo.home.AreaSelectVo
import cn.gartelix.xiaole.vo.home.SubTimeVo
import cn.gartelix.xiaole.vo.order.ChangerAreaValueListVo
import cn.gartelix.xiaole.vo.order.OrderListsX
import cn.gartelix.xiaole.vo.order.ValueResultVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class OrderCreateViewModel : BaseViewModel() {


    /**
     * Each holder is created on first access and then reused, so a screen may observe it before or
     * after the request that fills it.
     */
    val getDefaultAddress by lazy { MutableLiveData<AddressListVo>() }

    val getSubTime by lazy { MutableLiveData<List<SubTimeVo>>() }

    val getOrderInfom by lazy { MutableLiveData<OrderListsX>() }

    val getSubmitImgs by lazy { MutableLiveData<List<UpDataImgVo>>() }

    val getSubmitValueGood by lazy { MutableLiveData<ValueResultVo>() }

    val getLatlngWithIdData by lazy { MutableLiveData<AreaSelectVo>() }

    val getChangerAreaValues by lazy { MutableLiveData<ChangerAreaValueListVo>() }

    val getIndividualEstimeateResult by lazy { MutableLiveData<ValueResultVo>() }


    fun getDefaultAddres(mContext: RxAppCompatActivity) {
        // Without a network, the method does nothing: no progress flag, no LiveData update, and no
        // error or complete callback.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            // This assigns LiveData.value directly, which is only allowed on the main thread, so
            // these methods must be called from it.
            isShowProgress().value = 0
            // bindToLifecycle disposes the subscription when the activity ends. After that, none
            // of the three callbacks run. observeOn puts the value assignment back on the main
            // thread.
            RetrofitFactory.createMainRetrofit().getDefaultAddress().subscribeOn(Schedulers.io()).compose(mContext.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                getDefaultAddress.value = it.data
            }, {
                error(it)
            }, { complate() })
        }
    }

    fun getSubTime(mContext: RxAppCompatActivity,id:String) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().getSubTime(id).subscribeOn(Schedulers.io()).compose(mContext.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                getSubTime.value = it.data
            }, {
                error(it)
            }, { complate() })
        }
    }

    /**
     * The map is sent unchanged; its keys and values are whatever the caller put in.
     */
    fun submitOrderInfom(mContext: RxAppCompatActivity,map: HashMap<Any, Any>){
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().submitOrderInfom(map).subscribeOn(Schedulers.io()).compose(mContext.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                getOrderInfom.value = it.data
            }, {
                error(it)
            }, { complate() })
        }
    }

    /**
     * Uploads every path as its own form part, all under the same field name "multipartFiles" and
     * each named after its file.
     */
    fun upDataImgs(mContext: RxAppCompatActivity,paths: List<String>) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // paths must not be empty, because okhttp's MultipartBody.Builder.build() throws when
            // no part was added.
            val builder = MultipartBody.Builder()
            paths.forEach {
                val file = File(it)
                // Every file is labelled image/png whatever its real format. The file is read only
                // when the request body is written on the io thread, so a missing file shows up
                // through error().
                val body = RequestBody.create(MediaType.parse("image/png"), file)
                builder.addFormDataPart("multipartFiles", file.name, body)
            }
            // The built body serves only to get its list of parts, which is what uploadImages
            // takes.
            val parts = builder.build().parts()
            RetrofitFactory.createMainRetrofit().uploadImages(parts).subscribeOn(Schedulers.io()).compose(mContext.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                getSubmitImgs.value = it.data
            }, {
                error(it)
            }, { complate() })
        }
    }

    fun submitValueGood(mContext: RxAppCompatActivity,data: HashMap<Any, Any>) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // This is the same endpoint as requestIndividualEstimeate, but the result goes to
            // getSubmitValueGood, so observers of one field never see the other call's result.
            RetrofitFactory.createMainRetrofit().submitIndividualEstimate(data).subscribeOn(Schedulers.io()).compose(mContext.bindToLifecycle()).observeOn(
                AndroidSchedulers.mainThread()).subscribe({
                getSubmitValueGood.value = it.data
            }, {
                error(it)
            }, { complate() })
        }
    }

    /**
     * lat and lng may be null and are passed to requestAreaLatlngId as they are.
     */
    fun requestLatlngWithID(mContext: RxAppCompatActivity,lat:String?,lng:String?) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().requestAreaLatlngId(lat,lng).subscribeOn(Schedulers.io()).compose(mContext.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                getLatlngWithIdData.value = it.data
            }, {
                error(it)
            }, { complate() })
        }
    }

    fun submitChangerAreaValues(mContext: RxAppCompatActivity,map: HashMap<Any, Any>) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().submitSelectIndividualEstimate(map).subscribeOn(Schedulers.io()).compose(mContext.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                getChangerAreaValues.value = it.data
            }, {
                error(it)
            }, { complate() })
        }
    }

    fun requestIndividualEstimeate(mContext: RxAppCompatActivity,data: HashMap<Any, Any>) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // This calls submitIndividualEstimate like submitValueGood but publishes to
            // getIndividualEstimeateResult instead.
            RetrofitFactory.createMainRetrofit().submitIndividualEstimate(data).subscribeOn(Schedulers.io()).compose(mContext.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                getIndividualEstimeateResult.value = it.data
            }, {
                error(it)
            }, { complate() })
        }
    }

}
