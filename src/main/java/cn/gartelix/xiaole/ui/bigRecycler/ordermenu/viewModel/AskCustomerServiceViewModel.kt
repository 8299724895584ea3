/*
 * Runs the network calls for an after-sale customer service form: loading problem tags, uploading
 * images, and creating or updating a request. Each method checks connectivity, sets isShowProgress
 * to 0, then runs a Retrofit call on the io scheduler. The call is bound to the activity lifecycle
 * and delivers its data field on the main thread into one of three LiveData fields. Failures are
 * passed to error and completion to complate.
 */
package cn.gartelix.xiaole.ui.bigRecycler.ordermenu.viewModel

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.UpDataImgVo
import cn.gartelix.xiaole.vo.me.GmDictionariesVo

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class AskCustomerServiceViewModel : BaseViewModel() {
    /**
     * Holds the tags loaded by requestCiustomerServiceDate, taken from the data field of the
     * response.
     */
    val getCustomerServiceData by lazy { MutableLiveData<List<GmDictionariesVo>>() }

    val getSubmitImgs by lazy { MutableLiveData<List<UpDataImgVo>>() }

    val getAskCutomerServiceData by lazy { MutableLiveData<Any?>() }

    /**
     * 请求客户服务数据
     */
    fun requestCiustomerServiceDate(mContext: RxAppCompatActivity) {
        // With no network nothing is sent, progress stays unchanged and no LiveData is updated.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            // This sets value rather than calling postValue, so callers must be on the main
            // thread.
            isShowProgress.value = 0
            RetrofitFactory.createMainRetrofit().getProblemTag(DataMessageVo.customerService, "")
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe({
                        getCustomerServiceData.value = it.data
                    }, {
                        error(it)
                    }, {
                        complate()
                    })
        }
    }

    /**
     * 上传图片
     */
    fun upDataImgs(mContext: RxAppCompatActivity, paths: MutableList<String>) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 0
            // 以下是多图上传
            val builder = MultipartBody.Builder()
            // Each path becomes one part under the same field name, and every file is labelled
            // image/png whatever its real type. With an empty list, OkHttp's build throws because
            // a multipart body needs at least one part.
            paths.forEach {
                val file = File(it)
                val requestFile = RequestBody.create(MediaType.parse("image/png"), file)
                builder.addFormDataPart("multipartFiles", file.name, requestFile)
            }
            // Only the parts are kept and the builder's boundary is dropped, so Retrofit assembles
            // the final multipart body.
            val parts = builder.build().parts()
            val service = RetrofitFactory.createMainRetrofit()
            service.uploadImages(parts).subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe({
                        getSubmitImgs.value = it.data
                    }, {
                        error(it)
                    }, {
                        complate()
                    })
        }
    }

    /**
     * 提交客户服务请求
     */
    fun submitCreateCutomerService(mContext: RxAppCompatActivity, map: HashMap<Any, Any>) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 0
            // The map is sent unchanged, so its keys must already match what the request expects.
            RetrofitFactory.createMainRetrofit().submitChangerAfterSaleService(map)
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe({
                        getAskCutomerServiceData.value = it.data
                    }, {
                        error(it)
                    }, {
                        complate()
                    })
        }
    }

    /**
     * 修改客户服务请求
     */
    fun submitUpdateCreateCutomerService(mContext: RxAppCompatActivity, map: HashMap<Any, Any>) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 0
            RetrofitFactory.createMainRetrofit().upDateChangerAfterSaleService(map)
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe({
                        // Create and update write to the same LiveData, so an observer cannot tell
                        // which call produced the value.
                        getAskCutomerServiceData.value = it.data
                    }, {
                        error(it)
                    }, {
                        complate()
                    })
        }
    }
}
