/*
 * Loads one after-sale service record by id and submits the cancellation of one, publishing each
 * response's data to its own lazily created LiveData. Both calls use the shared isShowProgress,
 * which is set to 0 when a request starts. They pass failures and completion to the error and
 * complate references. Work runs on the io scheduler and results arrive on the main thread, so the
 * LiveData setters run there.
 */
package cn.gartelix.xiaole.ui.bigRecycler.ordermenu.viewModel

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.big.CustomerServiceListChild

import com.daldara.yflLibrary.kotlin.BaseEntity
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 *
 * @ClassName:      CustomerServiceDetailViewModel
 */
class CustomerServiceDetailViewModel:BaseViewModel (){
    //获取售后详情数据
    val getCustomerServiceDetail by lazy { MutableLiveData<CustomerServiceListChild>() }
    fun requestCustomerServiceDetail(mContext: RxAppCompatActivity,id:String){
        // Offline, the detail request is skipped and progress 1 ends the caller's load at once.
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress.value=0
            RetrofitFactory.createMainRetrofit().requestAfterSaleServiceDetail(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle<BaseEntity<CustomerServiceListChild>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {

                    // Only the data part of the response is kept, so an observer receives a
                    // CustomerServiceListChild and no other response fields.
                    getCustomerServiceDetail.value=it.data
                },::error,::complate)
        } else isShowProgress.value = 1
    }
    //取消申请
    val getCustomerServiceCanner by lazy { MutableLiveData<Any>() }
    /**
     * Unlike the detail request, this one has no offline branch, so without a network
     * isShowProgress keeps its previous value and getCustomerServiceCanner is not set.
     */
    fun submitCustomerServiceCanner(mContext: RxAppCompatActivity,id:String){
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress.value=0
            RetrofitFactory.createMainRetrofit().submitCannerAfterSaleService(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle<BaseEntity<Any>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {

                    // The payload is typed Any, so observers get whatever data the cancel call
                    // returned.
                    getCustomerServiceCanner.value=it.data
                },::error,::complate)
        }
    }

}
