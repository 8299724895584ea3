/*
 * Two request methods feed a customer-service list screen: one loads a page of the list and the
 * other cancels an application. Each checks the network through RetrofitFactory first, then shows
 * progress through the inherited isShowProgress LiveData. It runs the Retrofit call on the io
 * scheduler, binds it to the activity's lifecycle and stores the response's data in its own
 * LiveData on the main thread. Failures and completion go to the inherited error and complate
 * handlers.
 */
package cn.gartelix.xiaole.fragment.recyclingBasket.orderMenu.viewModel

import android.view.View
import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.big.CustomerServiceListVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CustomerServiceFListViewModel : BaseViewModel(){

    /**
     * Each successful list response replaces this value with its data field, so observers get the
     * latest page.
     */
    val getCustomerServiceListViewModel: MutableLiveData<CustomerServiceListVo> by lazy {
        MutableLiveData<CustomerServiceListVo>()
    }

    /**
     * Holds the data of each successful cancel response; it is typed Any, so observers rely on the
     * update itself rather than a known payload type.
     */
    val getCustomerServiceCanner: MutableLiveData<Any> by lazy {
        MutableLiveData<Any>()
    }


    /**
     * 请求列表数据
     */
    fun requestCustomerServiceList(mContext: RxAppCompatActivity, map: HashMap<Any, Any>){

        // Without a network nothing is requested, so the progress stays hidden and the list does
        // not change; progress 1 ends the caller's load at once.
        if (RetrofitFactory.judgmentNetWork(mContext)){

            isShowProgress().value = View.VISIBLE
            // bindToLifecycle comes before observeOn, so the subscription ends with the activity
            // and no value is posted to a finished screen.
            val observable = RetrofitFactory.createMainRetrofit().requestCustomerServiceListPage(map).subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())

            observable.subscribe(
                {
                    getCustomerServiceListViewModel.value = it.data
                }, //成功
                ::error,//错误
                ::complate//成功结束
            )
        } else isShowProgress().value = 1
    }


    /**
     * 取消申请
     */
    fun submitCustomerServiceCanner(mContext: RxAppCompatActivity, id: String){

        if (RetrofitFactory.judgmentNetWork(mContext)){

            isShowProgress().value = View.VISIBLE
            // The id is sent unchanged, and the call is made only when the network check passes.
            val observable = RetrofitFactory.createMainRetrofit().submitCannerAfterSaleService(id).subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())

            observable.subscribe(
                {
                    getCustomerServiceCanner.value = it.data
                }, //成功
                ::error,//错误
                ::complate//成功结束
            )
        }
    }
}
