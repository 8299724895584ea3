/*
 * Loads an order list and sends cancel, delete and confirm requests for single orders by id,
 * putting each reply's data into its own LiveData for the UI to observe. Every method checks the
 * network through RetrofitFactory, sets the progress value to 0, runs the call on the IO scheduler
 * and delivers results on the main thread. Failures go to error and completion goes to complate.
 * Each stream is bound to the passed activity's lifecycle, so it is disposed at the matching
 * lifecycle event and sets no value after that.
 */
package cn.gartelix.xiaole.fragment.order.viewModel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.order.OrderListDatasVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OrderListsFViewModel:BaseViewModel() {
    /**
     * Created lazily on first access, this holds only the latest list, and each successful load
     * replaces it.
     */
    val orderLists by lazy { MutableLiveData<OrderListDatasVo>() }
    val getCannerOrderResult by lazy { MutableLiveData<Any>() }
    val getDeleteResult by lazy { MutableLiveData<Any>() }
    val getSureOrderResult by lazy { MutableLiveData<Any>() }
    fun requestListss(mContext:RxAppCompatActivity,data:HashMap<Any,Any>){
        // If this check fails, no request is sent and orderLists keeps its previous value;
        // progress 1 ends the caller's load at once.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // Only the success callback writes orderLists, so a request that fails leaves the
            // earlier list in place.
            RetrofitFactory.createMainRetrofit().requestOrderListss(data).subscribeOn(Schedulers.io()).compose(mContext.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe({ entity ->
                orderLists.value = entity.data
            }, { throwable -> error(throwable) }) { complate() }
        } else isShowProgress().value = 1
    }

    /**
     * Unlike requestListss, a failed network check here sends nothing and leaves the progress
     * value unchanged, as in the delete and confirm methods.
     */
    fun submitCannerOrder(mContext:RxAppCompatActivity,id:String){
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().submitOrderCannerId(id).subscribeOn(Schedulers.io()).compose(mContext.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe({ entity ->
                getCannerOrderResult.value = entity.data
            }, { throwable -> error(throwable) }) { complate() }
        }
    }

    fun submitDeleteResult(mContext:RxAppCompatActivity,id:String){
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().submitDeleteROrder(id).subscribeOn(Schedulers.io()).compose(mContext.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe({ entity ->
                getDeleteResult.value = entity.data
            }, { throwable -> error(throwable) }) { complate() }
        }
    }


    /**
     * Each successful confirm sets getSureOrderResult again, so its observers are notified every
     * time.
     */
    fun submitSureOrder(mContext:RxAppCompatActivity,id:String){
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().submitSuceOrder(id).subscribeOn(Schedulers.io()).compose(mContext.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe({ entity ->
                getSureOrderResult.value = entity.data
            }, { throwable -> error(throwable) }) { complate() }
        }
    }
}
