/*
 * Holds the LiveData for a company order list, an order cancel and an order delete. Each method
 * checks the network, posts progress 0, sends the Retrofit call on the io scheduler and ties it to
 * the activity with bindToLifecycle. It then switches to the main thread and writes the reply's
 * data into the matching LiveData. Failures go to error and completion goes to complate, both from
 * BaseViewModel.
 */
package cn.gartelix.xiaole.fragment.order.viewModel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.order.OrderListDatasVo
import com.daldara.yflLibrary.kotlin.BaseEntity
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class CompanyOrderListsFViewModel : BaseViewModel() {
    /**
     * Created on first access by lazy, so observers and writers share one instance.
     */
    val orderLists: MutableLiveData<OrderListDatasVo> by lazy {
        MutableLiveData<OrderListDatasVo>()
    }

    val getCannerOrderResult: MutableLiveData<Any> by lazy {
        MutableLiveData<Any>()
    }

    val getDeleteResult: MutableLiveData<Any> by lazy {
        MutableLiveData<Any>()
    }

    fun requestListss(mContext: RxAppCompatActivity, data: HashMap<Any, Any>) {
        // A null network check throws here. When it is false, nothing is requested and progress 1
        // ends the caller's load at once.
        if (RetrofitFactory.judgmentNetWork(mContext)!!) {
            // Progress 0 marks the start of the request.
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().requestCompanyOrderListss(data).subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle<BaseEntity<OrderListDatasVo>>())
                .observeOn(AndroidSchedulers.mainThread()).subscribe ({
                    orderLists.value = it.data
                }, {
                    error (it)
                }, {
                    complate()
                })
        } else isShowProgress().value = 1
    }

    fun submitCannerOrder(mContext: RxAppCompatActivity,id:String) {
        // Unlike requestListss, this posts no progress value when there is no network, so nothing
        // is sent and no observer is told.
        if (RetrofitFactory.judgmentNetWork(mContext)!!) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().submitOrderCannerId(id).subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle<BaseEntity<Any>>())
                .observeOn(AndroidSchedulers.mainThread()).subscribe ({
                    getCannerOrderResult.value = it.data
                }, {
                    error (it)
                }, {
                    complate()
                })
        }
    }

    fun submitDeleteResult(mContext: RxAppCompatActivity,id:String) {
        if (RetrofitFactory.judgmentNetWork(mContext)!!) {
            isShowProgress().value = 0
            // Same flow as submitCannerOrder; only the endpoint and the LiveData written differ.
            RetrofitFactory.createMainRetrofit().submitDeleteROrder(id).subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle<BaseEntity<Any>>())
                .observeOn(AndroidSchedulers.mainThread()).subscribe ({
                    getDeleteResult.value = it.data
                }, {
                    error (it)
                }, {
                    complate()
                })
        }
    }


}
