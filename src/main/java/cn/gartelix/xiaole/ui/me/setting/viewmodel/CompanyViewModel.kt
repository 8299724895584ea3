/*
 * A view model that makes three network calls for a company screen: an image upload, a company
 * info lookup and a submission. Each call returns at once if the network check fails, otherwise
 * sets the shared progress value and runs the request on the IO scheduler, bound to the activity's
 * lifecycle. Each request hands its result back on the main thread, where it is stored in its own
 * LiveData. Errors go to error() and completion to complate().
 */
package cn.gartelix.xiaole.ui.me.setting.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.UpDataImgVo
import cn.gartelix.xiaole.vo.me.CompanyInfomVO
import com.daldara.yflLibrary.kotlin.BaseEntity
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class CompanyViewModel : BaseViewModel() {
    private val companyResult by lazy { MutableLiveData<CompanyInfomVO>() }
    /**
     * The JVM getter is renamed because its default name, getImgHear, would clash with the
     * getImgHear() function below.
     */
    @get:JvmName("imgHearData") val imgHear: MutableLiveData<UpDataImgVo> by lazy { MediatorLiveData<UpDataImgVo>() }
    private val submitResult by lazy { MutableLiveData<Any>() }

    /**
     * Uploads the file at path and publishes the returned image data through imgHear.
     */
    fun upDataHearImger(mContext: RxAppCompatActivity, path: String) {
        // Without network the call does nothing, so no progress is shown and no LiveData changes.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0

            val file = File(path)
            val builder = MultipartBody.Builder()
            //设置类型
            val mediaType = MediaType.parse("image/png")

            // The media type is fixed to PNG whatever the file's real format.
            val imgBody = RequestBody.create(mediaType, file)


            //参数
            val fileName = file.getName()
            builder.addFormDataPart("  file", fileName, imgBody)

            //创建请求体
            val parts = builder.build().parts()
            // Results come back on the main thread, so assigning LiveData.value here is allowed.
            RetrofitFactory.createMainRetrofit()
                    .uploadImage(parts)
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ entity: BaseEntity<UpDataImgVo>? ->
                        imgHear.value = entity!!.data
                    }, { throwable: Throwable -> error(throwable) }) { complate() }
        }

    }

    /**
     * The three nullable arguments are passed to the query unchanged.
     */
    fun getCompanyInfom(mContext: RxAppCompatActivity, creditCode: String?, uuid: String?, vcode: String?) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit()
                .companyInfomQuery(creditCode,uuid,vcode)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { entity: BaseEntity<CompanyInfomVO>? ->
                        companyResult.value = entity!!.data
                    },
                    { throwable: Throwable -> error(throwable) })
                { complate() }
        }
    }

    /**
     * Sends the enterprise id and file list and stores whatever data the server returns.
     */
    fun getSubmitResult(mContext: RxAppCompatActivity, evEnterpiseId: String?, evFileList: String?) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit()
                .companyinfomSubimt(evEnterpiseId,evFileList)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { entity: BaseEntity<Any>? ->
                        submitResult.value = entity!!.data
                    },
                    { throwable: Throwable -> error(throwable) })
                { complate() }
        }
    }

    /**
     * Returns the mutable instance itself, so callers can both observe it and write to it.
     */
    fun getGetCompanyResult(): MutableLiveData<CompanyInfomVO> {
        return companyResult
    }

    fun getGetSubimtResult(): MutableLiveData<Any> {
        return submitResult
    }

    fun getImgHear(): MutableLiveData<UpDataImgVo> {
        return imgHear
    }

}
