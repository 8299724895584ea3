/*
 * Fetches the customer service order titles over the network and publishes them through a LiveData
 * that observers watch.
 */
package cn.gartelix.xiaole.ui.bigRecycler.ordermenu.viewModel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.order.OrderTitle
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CustomerServiceListViewModel : BaseViewModel() {
    val getCustomerServiceListDatas by lazy { MutableLiveData<List<OrderTitle>>() }

    /**
     * Makes no request when judgmentNetWork returns false, so the LiveData keeps its previous
     * value.
     */
    fun requestCustomerServiceListTitles(mContext: RxAppCompatActivity){
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // The request runs on the IO scheduler and is bound to the activity lifecycle. Results
            // arrive on the main thread, where setting a LiveData value is allowed.
            RetrofitFactory.createMainRetrofit().requestCustomerServiceList("")
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Replaces the whole list with the response data.
                    getCustomerServiceListDatas.value = it.data
                }, {
                    error(it)
                }, {
                    complate()
                })
        }
    }
}
