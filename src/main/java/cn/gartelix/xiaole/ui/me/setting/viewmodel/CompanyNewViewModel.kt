/*
 * Sends a company verification request, either as separate text fields or as a prepared map, and
 * uploads images as multipart parts. Each response's data is published to LiveData that observers
 * read. Every call first checks the network and returns silently when it is unavailable. It then
 * sets the base progress value to 0 and runs the request on the IO scheduler, delivering results
 * on the main thread and binding the subscription to the passed activity's lifecycle. complate()
 * runs only after a successful stream, because RxJava never completes after an error.
 */
package cn.gartelix.xiaole.ui.me.setting.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.UpDataImgVo
import cn.gartelix.xiaole.vo.me.CompanyReusltVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class CompanyNewViewModel : BaseViewModel() {

    /**
     * Both submit methods write here, so an observer sees the latest verification result without
     * knowing which method produced it.
     */
    val getSubmitVerifyResult : MutableLiveData<CompanyReusltVo> by lazy {
        MutableLiveData<CompanyReusltVo>()
    }

    val getSubmitImgs : MutableLiveData<List<UpDataImgVo>> by lazy {
        MutableLiveData<List<UpDataImgVo>>()
    }

    fun submitCompanyVerify(
        mContext: RxAppCompatActivity,
        evEnterpriseName: String,
        evEnterpriseAddress: String,
        evEnterpriseType: String,
        evEnterprisePhoto: String,
        evCertIdFront: String,
        evCertIdBack: String
    ) {
        // Returns before touching progress or LiveData, so nothing is posted to observers when
        // offline.
        if (!RetrofitFactory.judgmentNetWork(mContext)) {
            return
        }
        isShowProgress().value = 0
        RetrofitFactory.createMainRetrofit()
            .submitCompanyinfomSubimt(
                evCertIdBack,
                evCertIdFront,
                evEnterpriseAddress,
                evEnterpriseName,
                evEnterprisePhoto,
                evEnterpriseType
            )
            .subscribeOn(Schedulers.io())
            .compose(mContext.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer {
                    // This runs on the main thread because of observeOn, which setValue requires.
                    getSubmitVerifyResult.value = it.data
                },
                Consumer {
                    error(it)
                },
                Action {
                    complate()
                })
    }

    /**
     * This follows the same flow as submitCompanyVerify, but the map goes to the service as is,
     * with no checks on its keys or values here.
     */
    fun submitCompanyVerifyV1(mContext: RxAppCompatActivity, map: HashMap<Any, Any>){

        if (!RetrofitFactory.judgmentNetWork(mContext)) {
            return
        }
        isShowProgress().value = 0
        RetrofitFactory.createMainRetrofit()
            .submitCompanyinfomSubimtV1(map)
            .subscribeOn(Schedulers.io())
            .compose(mContext.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer {
                    getSubmitVerifyResult.value = it.data
                },
                Consumer {
                    error(it)
                },
                Action {
                    complate()
                })
    }

    /**
     * 上传图片
     */
    fun upDataImgs(
        mContext: RxAppCompatActivity,
        paths: List<String>
    ) {

        if (!RetrofitFactory.judgmentNetWork(mContext)) {
            return
        }

        isShowProgress().value = 0

        // Each path becomes one part named multipartFiles, always labelled image/png. For example,
        // paths a/x.jpg and b/y.png yield two parts with file names x.jpg and y.png.
        val builder = MultipartBody.Builder()
        for (index in paths) {
            val file = File(index)
            val requestBody = RequestBody.create(MediaType.parse("image/png"), file)
            builder.addFormDataPart("multipartFiles", file.name, requestBody)
        }
        // build() throws when no part was added, so an empty paths list fails here, after the
        // progress value was already set.
        val files = builder.build().parts()
        val mi = RetrofitFactory.createMainRetrofit()
        mi.uploadImages(files)
            .subscribeOn(Schedulers.io())
            .compose(mContext.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                getSubmitImgs.value = it.data
            }, Consumer {
                error(it)
            }, Action {
                complate()
            })
    }

}
