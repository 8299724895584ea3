/*
 * Fetches the order title list from the main Retrofit service and publishes it through LiveData.
 * Both methods send the same request with an empty argument and differ only in which LiveData
 * receives the result.
 */
package cn.gartelix.xiaole.ui.order.viewModel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.order.OrderTitle
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OrderListsViewModel: BaseViewModel() {

    // 工单头部 条目
    val getTitle: MutableLiveData<List<OrderTitle>> by lazy { MutableLiveData<List<OrderTitle>>() }

    // 工单 头部新条目
    val getNewTitle: MutableLiveData<List<OrderTitle>> by lazy { MutableLiveData<List<OrderTitle>>() }

    fun getTitles(mContext:RxAppCompatActivity) {
        // If the network check fails, nothing is requested and neither LiveData changes.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            // Progress is set to 0 before subscribing, and the error and completion callbacks go
            // to base class handlers.
            isShowProgress().value = 0
            // The call runs on the IO scheduler and is bound to the activity lifecycle.
            RetrofitFactory.createMainRetrofit().requestOrderTitle("")
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Setting value directly is valid here because observeOn delivers on the main
                    // thread.
                    getTitle.value = it.data
                },{
                    error(it)
                },{
                    complate()
                })
        }
    }

    fun getNewTitles(mContext: RxAppCompatActivity) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().requestOrderTitle("")
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The result of the same request goes to getNewTitle instead of getTitle.
                    getNewTitle.value = it.data
                },{
                    error(it)
                },{
                    complate()
                })
        }
    }
}
