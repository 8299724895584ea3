/*
 * Backs the order evaluation screen: it fetches an order's detail, submits a normal or
 * large-project evaluation, and uploads images in a batch through the main Retrofit service. Each
 * request first runs RetrofitFactory's network check and does nothing if it fails. Otherwise it
 * sets the progress value to 0, runs on the io scheduler, binds to the activity's lifecycle and
 * delivers on the main thread. Results reach the screen only through the three LiveData fields,
 * while errors and completion go to the inherited error and complate handlers.
 */
package cn.gartelix.xiaole.ui.order.viewModel

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.UpDataImgVo
import cn.gartelix.xiaole.vo.order.OrderListsX

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class OrderEvaViewModel : BaseViewModel() {
    /**
     * Created on first access and holds the data of the order detail response.
     */
    val getWorkInfom: MutableLiveData<OrderListsX> by lazy {
        MutableLiveData<OrderListsX>()
    }

    /**
     * Both submitEva and submitBigEva write here, so an observer cannot tell which call produced
     * the latest value.
     */
    val getSubmitResult: MutableLiveData<Any> by lazy {
        MutableLiveData<Any>()
    }

    /**
     * Holds the data list returned by the image upload.
     */
    val getSubmitImgs: MutableLiveData<List<UpDataImgVo>> by lazy {
        MutableLiveData<List<UpDataImgVo>>()
    }

    fun requestWorkInfom(
        mContext: RxAppCompatActivity,
        id: String
    ) {
        if (RetrofitFactory.judgmentNetWork(mContext = mContext)) {
            isShowProgress().value = 0
            // The main-thread observeOn is required because LiveData.value may only be set on the
            // main thread, and bindToLifecycle lets the activity's lifecycle end the subscription.
            val observable = RetrofitFactory.createMainRetrofit()
                .requestOrderDetail(id = id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
            observable
                .subscribe({
                    getWorkInfom.value = it.data
                }, ::error, ::complate)
        }
    }

    /**
     * 提交评价订单
     */
    fun submitEva(
        mContext: RxAppCompatActivity, content: String, id: String,
        workerProfessionScore: Int, workerSpeedScore: Int, workorAtitudeScore: Int
    ) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            val observable = RetrofitFactory.createMainRetrofit().submitEvaOrder(
                content = content, id = id, workerProfessionScore = workerProfessionScore,
                workerSpeedScore = workerSpeedScore, workorAtitudeScore = workorAtitudeScore
            ).subscribeOn(Schedulers.io()).compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe({
                getSubmitResult.value = it.data
            }, ::error, ::complate)
        }
    }

    /**
     * 提交大工程评价订单
     */
    fun submitBigEva(
        mContext: RxAppCompatActivity,
        map: HashMap<Any, Any>
    ) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            val observable = RetrofitFactory.createMainRetrofit().submitBigEvaOrder(
                map = map
            ).subscribeOn(Schedulers.io()).compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe({
                getSubmitResult.value = it.data
            }, ::error, ::complate)
        }
    }

    /**
     * 批量上传图片
     */
    fun upDataImgs(
        mContext: RxAppCompatActivity,
        paths: MutableList<String>
    ) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // Paths must not be empty, because OkHttp's build throws when no part was added. Each
            // path becomes one part under the same field name and is typed image/png whatever its
            // extension, so ["a/b.png", "c.jpg"] gives two multipartFiles parts with the file
            // names b.png and c.jpg.
            val builder = MultipartBody.Builder()
            for (path in paths) {
                val file = File(path)
                val body = RequestBody.create(MediaType.parse("image/png"), file)
                builder.addFormDataPart("multipartFiles", file.name, body)
            }
            // Only the parts list is sent, and the built body's own boundary and content type go
            // unused.
            val parts = builder.build().parts()
            val observable = RetrofitFactory.createMainRetrofit()
                .uploadImages(parts)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())

            observable.subscribe({
                getSubmitImgs.value = it.data
            }, ::error, ::complate)
        }
    }
}
