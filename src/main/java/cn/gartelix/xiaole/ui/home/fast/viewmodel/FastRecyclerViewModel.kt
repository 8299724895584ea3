/*
 * Loads a user's default address, pickup time slots and recycling types, uploads photos and
 * submits a pickup order, each by one Retrofit call whose result is posted into its own LiveData
 * field. Every call method follows the same path: it checks the network, sets the progress
 * LiveData to 0, runs the request on an io thread tied to the activity's lifecycle, then hands the
 * result to the matching field on the main thread. Failures go to the base class's error handler,
 * and the end of a request goes to complate. If the network check fails, nothing is sent and no
 * field changes.
 */
package cn.gartelix.xiaole.ui.home.fast.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.UpDataImgVo
import cn.gartelix.xiaole.vo.home.AddressListVo
import cn.gartelix.xiaole.vo.home.RecycleTypeVo
import cn.gartelix.xiaole.vo.home.SubTimeVo
import cn.gartelix.xiaole.vo.order.OrderListsX
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class FastRecyclerViewModel : BaseViewModel() {

    //ViewModel绑定生命周期

    fun getDefaultAddres(mContext: RxAppCompatActivity) {

        // When this check is false the method returns silently, so observers of getDefaultAddress
        // receive nothing for this call.
        if (RetrofitFactory.judgmentNetWork(mContext)) {

            isShowProgress().value = 0

            RetrofitFactory.createMainRetrofit().getDefaultAddress()
                    .subscribeOn(Schedulers.io())//子线程请求网络
                    .compose(mContext.bindToLifecycle())//绑定生命周期
                    .observeOn(AndroidSchedulers.mainThread())//主线程中执行
                    .subscribe({
                        // observeOn(mainThread) comes before subscribe, which is what makes
                        // setting value here allowed, since LiveData's setValue must run on the
                        // main thread.
                        getDefaultAddress.value = it.data//网络请求Succeed得到的值
                    }, {
                        error(it)//网络请求失败时
                    }
                    ) {
                        complate()//请求结束
                    }

        }

    }

    /**
     * The id is passed to the request unchanged, and the returned list of time slots replaces
     * whatever getSubTime held before.
     */
    fun getSubTime(mContext: RxAppCompatActivity,id: String) {

        if (RetrofitFactory.judgmentNetWork(mContext)) {

            isShowProgress().value = 0

            RetrofitFactory.createMainRetrofit().getSubTime(id)
                    .subscribeOn(Schedulers.io())//子线程请求网络
                    .compose(mContext.bindToLifecycle())//绑定生命周期
                    .observeOn(AndroidSchedulers.mainThread())//主线程中执行
                    .subscribe({
                        getSubTime.value = it.data
                    }, {
                        error(it)//网络请求失败时
                    }
                    ) {
                        complate()//请求结束
                    }
        }
    }

    /**
     * Each path becomes one form part named "multipartFiles"; for example, two paths ending in
     * x.jpg and y.jpg give two parts with file names x.jpg and y.jpg.
     */
    fun upDataImgs(mContext: RxAppCompatActivity,paths: List<String>) {

        if (RetrofitFactory.judgmentNetWork(mContext)) {

            isShowProgress().value = 0

            val builder = MultipartBody.Builder()

            paths.forEach {
                val file = File(it)
                // Every file is labelled image/png whatever its real format, and OkHttp reads the
                // file only when the body is written, which happens on the io thread.
                val filesBody = RequestBody.create(MediaType.parse("image/png"), file)
                builder.addFormDataPart("multipartFiles", file.name, filesBody)
            }

            // OkHttp's build() throws IllegalStateException when no part was added, so an empty
            // paths list fails here before any request starts.
            val parts = builder.build().parts()

            val mi = RetrofitFactory.createMainRetrofit()

            mi.uploadImages(parts)
                    .subscribeOn(Schedulers.io())//子线程请求网络
                    .compose(mContext.bindToLifecycle())//绑定生命周期
                    .observeOn(AndroidSchedulers.mainThread())//主线程中执行
                    .subscribe({
                        getSubmitImgs.value = it.data
                    }, {
                        error(it)//网络请求失败时
                    }
                    ) {
                        complate()//请求结束
                    }

        }
    }
    //获取废品回收类型
    fun getFastRecyclerList(mContext: RxAppCompatActivity) {

        if (RetrofitFactory.judgmentNetWork(mContext)) {

            isShowProgress().value = 0

            RetrofitFactory.createMainRetrofit().requestFastRecyclerList()
                    .subscribeOn(Schedulers.io())//子线程请求网络
                    .compose(mContext.bindToLifecycle())//绑定生命周期
                    .observeOn(AndroidSchedulers.mainThread())//主线程中执行
                    .subscribe({
                        getFastRecyclerListResult.value = it.data
                    }, {
                        error(it)//网络请求失败时
                    }
                    ) {
                        complate()//请求结束
                    }

        }
    }

    /**
     * The map goes to the request as given, with no keys added or checked here.
     */
    fun submitOrderInfom(mContext: RxAppCompatActivity,orderInfom:HashMap<Any,Any>){

        if (RetrofitFactory.judgmentNetWork(mContext)) {

            isShowProgress().value = 0

            RetrofitFactory.createMainRetrofit().submitOrderInfom(orderInfom)
                    .subscribeOn(Schedulers.io())//子线程请求网络
                    .compose(mContext.bindToLifecycle())//绑定生命周期
                    .observeOn(AndroidSchedulers.mainThread())//主线程中执行
                    .subscribe({
                        getOrderInfom.value = it.data
                    }, {
                        error(it)
                    }
                    ) {
                        complate()//请求结束
                    }

        }

    }

    /**
     * Each result field is created lazily on first access and then reused, so observers and the
     * call methods share one instance even though these fields are declared below the methods that
     * write them.
     */
    val getDefaultAddress by lazy { MutableLiveData<AddressListVo>()}

    val getSubTime by lazy { MutableLiveData<List<SubTimeVo>>() }

    val getSubmitImgs by lazy { MutableLiveData<List<UpDataImgVo>>() }

    val getFastRecyclerListResult by lazy { MutableLiveData<List<RecycleTypeVo>>() }

    val getOrderInfom by lazy { MutableLiveData<OrderListsX>() }



}
