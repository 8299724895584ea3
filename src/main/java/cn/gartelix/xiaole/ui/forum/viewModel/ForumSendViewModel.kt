/*
 * Sends forum data in two independent calls. One submits a new post from a field map; the other
 * uploads local image files as multipart parts. Each call publishes its response data to its own
 * LiveData on the main thread and is bound to the activity's lifecycle. When the device is
 * offline, both return without a request and without touching the progress flag.
 */
package cn.gartelix.xiaole.ui.forum.viewModel

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.UpDataImgVo
import cn.gartelix.xiaole.vo.order.OrderListDatasVo

import com.daldara.yflLibrary.kotlin.BaseEntity
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ForumSendViewModel : BaseViewModel() {

    /**
     * Typed Any, so observers get the response data without the OrderListDatasVo type.
     */
    val getCreateResult by lazy { MutableLiveData<Any>() }
    val getSubmitImgs by lazy { MutableLiveData<List<UpDataImgVo>>() }

    fun submitCreateForum(mContext: RxAppCompatActivity, map: HashMap<Any, Any>) {
        // Offline, nothing is sent and getCreateResult keeps its previous value.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().submitCreateForum(map)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseEntity<OrderListDatasVo>> {
                    getCreateResult.value = it.data
                }, ::error, ::complate)
        }
    }

    fun upDataImgs(mContext: RxAppCompatActivity, paths: List<String>) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // The body is built only to take its parts. OkHttp's build() throws when no part was
            // added, so an empty paths list fails here before any request.
            val builder = MultipartBody.Builder()
            for (s in paths) {
                val file = File(s)
                // Every file is declared image/png whatever its real format. Its content is read
                // only when the request is written, so a missing file fails during the upload.
                val body = RequestBody.create(MediaType.parse("image/png"), file)
                // Each file goes into a repeated field named multipartFiles, with the file's own
                // name as the part's filename.
                builder.addFormDataPart("multipartFiles", file.name, body)
            }
            val list = builder.build().parts()
            val mi = RetrofitFactory.createMainRetrofit()
            mi.uploadImages(list)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseEntity<List<UpDataImgVo>>> {
                    // The uploaded images' data replaces any earlier list held by getSubmitImgs.
                    getSubmitImgs.value = it.data
                }, ::error, ::complate)
        }
    }
}
