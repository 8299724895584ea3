/*
 * Fetches the order menu list for an id and publishes it through a lazily created LiveData that a
 * screen observes. A call to requestBigOrderMenuData checks the network first. It then runs the
 * request off the main thread and stores only the response's data field in getBigOrderMenuData.
 */
package cn.gartelix.xiaole.ui.bigRecycler.ordermenu.viewModel

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.order.OrderTitle

import com.daldara.yflLibrary.kotlin.BaseEntity
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 *
 * @ClassName:      BigOrderMenuViewModel
 */
class BigOrderMenuViewModel:BaseViewModel (){
    //获取订单菜单数据
    val getBigOrderMenuData by lazy { MutableLiveData<MutableList<OrderTitle>>() }
    fun requestBigOrderMenuData(mContext: RxAppCompatActivity,id:String?){
        // When judgmentNetWork returns false, nothing is requested and neither isShowProgress nor
        // the LiveData changes.
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress.value=0
            // The request runs on the io scheduler, and its result is delivered on the main
            // thread, where LiveData.value may be set. bindToLifecycle ends the stream with the
            // activity's lifecycle.
            RetrofitFactory.createMainRetrofit().reuqestBigOrderMenu(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle<BaseEntity<MutableList<OrderTitle>>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {

                    getBigOrderMenuData.value=it.data
                },::error,::complate)
        }
    }
}
