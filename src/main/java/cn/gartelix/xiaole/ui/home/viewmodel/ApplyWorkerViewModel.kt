/*
 * Backs the worker application screen: it loads the worker type tags, uploads the chosen avatar
 * image and submits the application form through the main Retrofit service. Each request follows
 * the same path: network check, progress value set, work on the io scheduler, subscription bound
 * to the activity lifecycle so it ends with the activity, then the response's data posted to one
 * LiveData on the main thread. Failures go to error and completion to complate. Apart from the
 * shared progress value, the three methods touch separate fields, and nothing in the code ties
 * their calls to an order.
 */
package cn.gartelix.xiaole.ui.home.viewmodel

import androidx.lifecycle.MediatorLiveData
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

/***
 * 申请工人相关操作ViewModel
 */
class ApplyWorkerViewModel : BaseViewModel() {
    val getSubmitApplyResult: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }
    val recyclerTypeInfom: MutableLiveData<List<GmDictionariesVo>> by lazy { MutableLiveData<List<GmDictionariesVo>>() }
    /**
     * Typed as MutableLiveData but created as a MediatorLiveData; it carries the response data
     * from upDataHearImger.
     */
    val imgHear: MutableLiveData<UpDataImgVo> by lazy {
        MediatorLiveData<UpDataImgVo>()
    }

    /**
     * 提交工人申请
     */
    fun submitApplyWorkerResult(mContext: RxAppCompatActivity, map: HashMap<Any, Any>) {
        // The three methods share this guard, so with no network none of them sends anything or
        // changes the progress value.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().submitWorkerVerify(map)
                .subscribeOn(Schedulers.io())
                .compose((mContext).bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    getSubmitApplyResult.value = t.data
                }, { error(it) }, { complate() })
        }
    }

    /**
     * 工人类型标签请求
     */
    fun requestRecyclerTypeInfom(mContext: RxAppCompatActivity){
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().getProblemTag(DataMessageVo.WORKERTYPE,"")
                .subscribeOn(Schedulers.io())
                .compose((mContext).bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    recyclerTypeInfom.value = t.data
                }, { error(it) }, { complate() })
        }
    }

    /**
     * 上传工人头像
     */
    fun upDataHearImger(mContext: RxAppCompatActivity, path: String) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // The PNG request body is built from the file at path. OkHttp reads the file when the
            // body is written during the call, not here.
            val file = File(path)
            val builder: MultipartBody.Builder = MultipartBody.Builder()
            val filebody = RequestBody.create(MediaType.parse("image/png"), file)
            builder.addFormDataPart("  file", file.name, filebody)
            // Only the parts list of the built multipart body is passed to uploadImage.
            val list = builder.build().parts()
            RetrofitFactory.createMainRetrofit().uploadImage(list)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t -> imgHear.value = t.data }, {
                    error(it)
                }, { complate() })
        }
    }

}
