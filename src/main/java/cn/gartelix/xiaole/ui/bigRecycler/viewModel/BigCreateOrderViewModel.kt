/*
 * Holds the data for the large-item order creation screen. It has four network requests, and each
 * follows the same steps: check the network, set isShowProgress to 0, call the main Retrofit
 * service off the main thread, and post the response's data field into a LiveData. Each LiveData
 * is created lazily, and the screen observes it for results. Failures go to error and completion
 * goes to complate, both inherited from BaseViewModel.
 */
package cn.gartelix.xiaole.ui.bigRecycler.viewModel

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.UpDataImgVo
import cn.gartelix.xiaole.vo.home.AreaSelectVo
import cn.gartelix.xiaole.vo.home.SubTimeVo
import cn.gartelix.xiaole.vo.order.OrderRuleVo

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.HashMap

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class BigCreateOrderViewModel:BaseViewModel() {
    val getSelectTime by lazy { MutableLiveData<List<SubTimeVo>>() }
    val getBigRuleData by lazy { MutableLiveData<OrderRuleVo>() }
    val getSubmitImgs by lazy { MutableLiveData<List<UpDataImgVo>>() }
    val getLatlngWithIdData by lazy { MutableLiveData<AreaSelectVo>() }
    fun requestSelectTime(mContext:RxAppCompatActivity,id:String?){
        // When judgmentNetWork returns false, nothing is sent and no LiveData or progress value
        // changes.
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress.value=0
            RetrofitFactory.createMainRetrofit()
                .requestBigCreateOrderTime(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Setting value directly is only allowed on the main thread, which is why
                    // observeOn comes before subscribe.
                    getSelectTime.value=it.data
                },{
                    error(it)
                },{
                    complate()
                })
        }
    }
    /**
     * The map is forwarded unchanged as the rule request's parameters.
     */
    fun requestBigRuleData(mContext:RxAppCompatActivity,map:HashMap<Any,Any>){
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress.value=0
            RetrofitFactory.createMainRetrofit()
                .requestBigOrderRule(map)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getBigRuleData.value=it.data
                },{
                    error(it)
                },{
                    complate()
                })
        }
    }


    fun upDataImgs(mContext:RxAppCompatActivity,paths:List<String>){
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress.value=0
            // Each path becomes one part named multipartFiles, typed image/png whatever the
            // extension. For example, a.jpg and b.png give two parts with file names a.jpg and
            // b.png.
            var builder= MultipartBody.Builder()
            //创建请求参数
            paths.forEach {
                val file= File(it)
                val body= RequestBody.create(MediaType.parse("image/png"),file)
                builder.addFormDataPart("multipartFiles",file.name,body)
            }
            // The body is built only to take its parts. With an empty paths list, build throws
            // before any request is made.
            val list=builder.build().parts()
            val mi=RetrofitFactory.createMainRetrofit()
            mi.uploadImages(list)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getSubmitImgs.value=it.data
                },{
                    error(it)
                },{
                    complate()
                })
        }
    }
    /**
     * The coordinates are passed through as nullable strings, without parsing or checks.
     */
    fun requestLatlngWithID(mContext:RxAppCompatActivity,lat:String?,lng:String?){
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress.value=0
            RetrofitFactory.createMainRetrofit()
                .requestAreaLatlngId(lat, lng)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getLatlngWithIdData.value=it.data
                },{
                    error(it)
                },{
                    complate()
                })
        }
    }
}
