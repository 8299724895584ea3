/*
 * Uploads an avatar image and submits edited profile fields through the main Retrofit interface,
 * and publishes each response's data in a LiveData for the screen to observe. Both requests follow
 * the same path: they run only when RetrofitFactory.judgmentNetWork accepts the activity, set the
 * inherited progress value to 0, run on an IO thread bound to the activity lifecycle, and deliver
 * on the main thread. Failures go to the inherited error and completion to complate.
 */
package cn.gartelix.xiaole.ui.me.setting.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.Main_Interface
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.UpDataImgVo
import cn.gartelix.xiaole.vo.me.ChangeInfomVo
import com.daldara.yflLibrary.kotlin.BaseEntity
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ChangerViewModel : BaseViewModel() {
    /**
     * Created on first access; it is set only when an upload emits a response, and it receives
     * that response's data field.
     */
    val imgHear: MutableLiveData<UpDataImgVo> by lazy {
        MediatorLiveData<UpDataImgVo>()
    }

    val changeInfom: MutableLiveData<ChangeInfomVo> by lazy {
        MediatorLiveData<ChangeInfomVo>()
    }

    //上传头像
    fun upDataHearImger(mContext: RxAppCompatActivity, path: String) {
        // When this check fails, the method does nothing at all: no progress value, no request and
        // no callback.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            //创建文件
            val file = File(path)
            //builder 创建请求图片参数
            val builder: MultipartBody.Builder = MultipartBody.Builder()
            // The media type is always image/png, whatever the file at path holds; the file is
            // read only when the body is written, so a bad path fails inside the request and
            // reaches error.
            val body: RequestBody =
                RequestBody.create(MediaType.parse("image/png"), file)
            builder.addFormDataPart("  file", file.name, body)
            val list: List<MultipartBody.Part> = builder.build().parts()
            var mi: Main_Interface = RetrofitFactory.createMainRetrofit()
            var observable: Observable<BaseEntity<UpDataImgVo>> =
                mi.uploadImage(list)
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
            // observeOn(mainThread) above is what makes setting value here legal, since
            // LiveData.setValue must run on the main thread.
            observable.subscribe(Consumer<BaseEntity<UpDataImgVo>> { t ->
                imgHear.value = t.data
            }, Consumer<Throwable> { t -> error(t) }, Action { complate() })

        }
    }

    /**
     * Any of the three fields may be null; they are passed to changeUserInfom as given.
     */
    fun changerUserInfom(mContext: RxAppCompatActivity, breif: String?, nickname: String?, thumbImgUrl: String?) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            var observable: Observable<BaseEntity<ChangeInfomVo>> =
                RetrofitFactory.createMainRetrofit().changeUserInfom(breif, nickname, thumbImgUrl)
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(Consumer<BaseEntity<ChangeInfomVo>> { t ->
                changeInfom.value = t.data
            }, Consumer<Throwable> { t -> error(t) }, Action { complate() })
        }
    }
}
