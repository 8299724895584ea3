/*
 * Loads an order's history from the main Retrofit service into getOrderHistroyInfom for the screen
 * to observe. The call runs only when RetrofitFactory's network check passes. It then uses the
 * same lifecycle-bound flow from the io scheduler to the main thread, with the inherited error and
 * complate handlers.
 */
package cn.gartelix.xiaole.ui.order.viewModel

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.order.OrderListsX

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OrderHistoryViewModel : BaseViewModel() {
    val getOrderHistroyInfom: MutableLiveData<OrderListsX> by lazy {
        MutableLiveData<OrderListsX>()
    }

    fun requestOrderHistory(
        mContext: RxAppCompatActivity,
        id: String?,
        version: Int
    ) {
        if (RetrofitFactory.judgmentNetWork(mContext = mContext)) {
            isShowProgress().value = 0
            // A null id is passed straight to the service along with version, and the response's
            // data replaces the LiveData value.
            val observable = RetrofitFactory.createMainRetrofit()
                .requestOrderHistroy(id = id, version = version)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
            observable
                .subscribe({
                    getOrderHistroyInfom.value = it.data
                }, ::error, ::complate)
        }
    }
}
