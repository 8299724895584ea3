/*
 * Runs the network calls for a single-order screen: loading one order by id and sending three
 * further requests on an order id. Each method checks connectivity through RetrofitFactory, sets
 * the progress state inherited from BaseViewModel, runs the call on the IO scheduler bound to the
 * activity's lifecycle, and writes the response's data into its own LiveData on the main thread.
 * Errors and completion go to the inherited error and complate handlers.
 */
package cn.gartelix.xiaole.ui.order.viewModel

import android.view.View
import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.order.OrderListsX
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OrderDetailViewModel: BaseViewModel() {
    /**
     * Each holder is created on first access, so the screen's observers and the subscribe
     * callbacks share one instance; a later response overwrites the earlier value.
     */
    val getRequestDetail by lazy { MutableLiveData<OrderListsX>() }
    val getCannerOrderResult by lazy { MutableLiveData<Any>() }
    val getDeleteResult by lazy { MutableLiveData<Any>() }
    val getSureOrderResult by lazy { MutableLiveData<Any>() }

    //订单详情
    fun requestDetail(mContext: RxAppCompatActivity, id: String?){
        // When this check fails, nothing is sent and no result changes; progress 1 ends the
        // caller's load at once.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            // View.VISIBLE is 0, written into the same progress state that the offline branch sets
            // to 1.
            isShowProgress().value = View.VISIBLE
            RetrofitFactory.createMainRetrofit().requestOrderDetail(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Assigning value rather than postValue works because observeOn(mainThread)
                    // delivers here on the main thread; only the payload's data field is kept.
                    getRequestDetail.value = it.data
                },{error(it)},{complate()})
        } else isShowProgress().value = 1
    }

    //取消订单
    fun submitCannerOrder(mContext: RxAppCompatActivity, id: String){
        // Unlike requestDetail, a failed check here leaves the progress state untouched.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = View.VISIBLE
            RetrofitFactory.createMainRetrofit().submitOrderCannerId(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getCannerOrderResult.value = it.data
                },{error(it)},{complate()})
        }
    }

    fun submitDeleteResult(mContext: RxAppCompatActivity, id: String){
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = View.VISIBLE
            RetrofitFactory.createMainRetrofit().submitDeleteROrder(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The result is typed Any, so observers receive whatever data the server
                    // returned, which may be null.
                    getDeleteResult.value = it.data
                },{error(it)},{complate()})
        }
    }

    fun submitSureOrder(mContext: RxAppCompatActivity, id: String){
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = View.VISIBLE
            // bindToLifecycle ends this request when the activity reaches its matching lifecycle
            // end event, so no result is set after that.
            RetrofitFactory.createMainRetrofit().submitSuceOrder(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getSureOrderResult.value = it.data
                },{error(it)},{complate()})
        }
    }
}
