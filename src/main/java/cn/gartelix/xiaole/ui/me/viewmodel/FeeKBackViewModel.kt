/*
 * Backs a feedback screen: it loads the feedback tag choices, uploads one image file, and submits
 * the feedback text, all through the main Retrofit service. Each method runs only when
 * RetrofitFactory.judgmentNetWork passes. It then sets isShowProgress to 0, subscribes on the IO
 * scheduler, binds the stream to the passed activity's lifecycle and delivers on the main thread.
 * Each result goes to its own LiveData field for the screen to observe, while failures go to
 * error() and normal completion goes to complate() from BaseViewModel.
 */
package cn.gartelix.xiaole.ui.me.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.UpDataImgVo
import cn.gartelix.xiaole.vo.me.GmDictionariesVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class FeeKBackViewModel : BaseViewModel() {


    /**
     * Receives the tag list from the response's data field and holds no value until getProblemTag
     * succeeds.
     */
    val getProblemTag: MutableLiveData<List<GmDictionariesVo>> by lazy { MutableLiveData<List<GmDictionariesVo>>() }
    val getFeeKbackResult: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }
    /**
     * Declared as MutableLiveData but created as a MediatorLiveData, it holds the data field of
     * the upload response.
     */
    val imgHear: MutableLiveData<UpDataImgVo> by lazy { MediatorLiveData<UpDataImgVo>() }

    /**
     * 获取反馈标签
     */
    fun getProblemTag(mContext: RxAppCompatActivity) {
        // When the network check fails the method returns without touching progress or any
        // LiveData, so observers get no signal.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0

            // Requests tags for the DataMessageVo.appFeedback category with an empty second
            // argument; the lifecycle binding ends the stream when the activity's lifecycle ends,
            // so no value is posted after that.
            RetrofitFactory.createMainRetrofit().getProblemTag(DataMessageVo.appFeedback, "")
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { data ->
                        getProblemTag.value = data.data
                    }, {
                        // An error ends the stream, so on this path error() receives the throwable
                        // and complate() is not called.
                        error(it)
                    }, {
                        complate()
                    })
        }
    }

    /**
     * 上传头像
     */
    fun upDataHearImger(mContext: RxAppCompatActivity, path: String) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0

            // The path is wrapped as given with no existence check, and the file is read only when
            // the request body is written.
            val file = File(path)
            // Builds one form part typed image/png whatever the file's real format, then takes its
            // parts list because uploadImage takes parts rather than a whole body.
            val responseBody: MultipartBody = MultipartBody.Builder()
                    .addFormDataPart("  file", file.getName(), RequestBody.create(MediaType.parse("image/png"), file))
                    .build()
            val parts: List<MultipartBody.Part> = responseBody.parts()
            RetrofitFactory.createMainRetrofit().uploadImage(parts)
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { data ->
                        imgHear.value = data.data
                    }, {
                        error(it)
                    }, {
                        complate()
                    })
        }
    }

    /**
     * 提交反馈数据
     */
    fun submitFeekBack(mContext: RxAppCompatActivity, feedbackPhone: String,
                       feedbackContent: String, feedbackFiles: String, feedbackType: String) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0

            // All four values pass to the service unchanged, with feedbackFiles sent as a single
            // string.
            RetrofitFactory.createMainRetrofit().feekBack(feedbackPhone, feedbackContent, feedbackFiles, feedbackType)
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { data ->
                        getFeeKbackResult.value = data.data
                    }, {
                        error(it)
                    }, {
                        complate()
                    })

        }
    }


}
