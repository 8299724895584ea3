/*
 * Loads the progress trail of one order by id and exposes it as a list in a lazily created
 * LiveData. After the network check, requestCustomerPregressData sets isShowProgress to 0 and runs
 * the call on the io scheduler. The response's data replaces the LiveData value on the main
 * thread, and failures and completion go to the error and complate references.
 */
package cn.gartelix.xiaole.ui.bigRecycler.ordermenu.viewModel

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.big.LeOrderTrail

import com.daldara.yflLibrary.kotlin.BaseEntity
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 *
 * @ClassName:      CustomerPregressViewModel
 */
class CustomerPregressViewModel:BaseViewModel (){
    //获取订单进度数据
    val getCustomerPregressData by lazy { MutableLiveData<MutableList<LeOrderTrail>>() }
    fun requestCustomerPregressData(mContext: RxAppCompatActivity,id:String?){
        // No else branch here, so offline calls leave isShowProgress and the trail LiveData as
        // they were.
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress.value=0
            // bindToLifecycle stops delivery once the activity reaches its matching lifecycle end.
            RetrofitFactory.createMainRetrofit().requestTrailDateil(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle<BaseEntity<MutableList<LeOrderTrail>>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {

                    getCustomerPregressData.value=it.data
                },::error,::complate)
        }
    }
}
