/*
 * Queries an order list with caller-supplied request parameters and posts the response's data
 * field into orderLists. The call runs on the io scheduler and is tied to the activity lifecycle,
 * so it is dropped when the activity ends. Results arrive on the main thread. Progress shows
 * before subscribing, errors go to the base error handler, and completion calls complate().
 */
package cn.gartelix.xiaole.fragment.eva.viewModel

import android.view.View
import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.order.OrderListDatasVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class WaitEvaViewModel : BaseViewModel() {


    val orderLists: MutableLiveData<OrderListDatasVo> by lazy { MutableLiveData<OrderListDatasVo>() }

    /** 查询订单 */
    fun requestListss(mContext: RxAppCompatActivity, data: HashMap<Any, Any>) {
        // Without network nothing is requested, and progress 1 ends the caller's load at once.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = View.VISIBLE
           // The map is passed unchanged to requestOrderListss, so its keys and values must match
           // what that service call expects.
           val observable = RetrofitFactory.createMainRetrofit().requestOrderListss(data)
               .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe({ entity ->
                orderLists.value = entity.data
            }, this::error){complate()}
        } else isShowProgress.value = 1
    }


}
