/*
 * Runs the order-detail network calls and hands their results to the screen through LiveData. Each
 * public method checks the network with the given activity and sets the progress value to 0. It
 * then sends one request through the main Retrofit service on the io scheduler, bound to the
 * activity lifecycle and observed on the main thread. A success writes the response's data field
 * into that method's own LiveData, a failure goes to error and a normal end goes to complate. The
 * LiveData holders are created lazily on first read and are shared by every caller of this view
 * model.
 */
package cn.gartelix.xiaole.ui.order.viewModel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.me.MeInfomVo
import cn.gartelix.xiaole.vo.order.OrderListsX
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OrderRccDetailViewModel : BaseViewModel() {
    /**
     * Holds the order loaded by requestDetail and stays without a value until the first successful
     * response.
     */
    val getRequestDetail by lazy {
        MutableLiveData<OrderListsX>()
    }
    val getCannerOrderResult by lazy {
        MutableLiveData<Any>()
    }
    val getDeleteResult by lazy {
        MutableLiveData<Any>()
    }
    val getSureOrderResult by lazy {
        MutableLiveData<Any>()
    }
    /**
     * Only requestUserInfom sets it in this class, and it adds no sources here, so it is used like
     * a plain MutableLiveData.
     */
    val getUserinfom by lazy {
        MediatorLiveData<MeInfomVo>()
    }

    fun requestDetail(mContext: RxAppCompatActivity, id: String?) {
        // When this check fails, no request is made and no result is updated; progress 1 ends the
        // caller's load at once.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // The id is passed on unchecked, so a null id reaches the service call as it is.
            RetrofitFactory.createMainRetrofit().requestOrderDetail(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // This runs on the main thread because of observeOn, which setValue
                        // requires; only the data field of the response is kept.
                        getRequestDetail.value = it.data
                    }, {
                        error(it)
                    },
                    { complate() }
                )
        } else isShowProgress().value = 1
    }

    fun submitCannerOrder(mContext: RxAppCompatActivity, id: String) {
        // Unlike requestDetail, a failed network check here posts nothing at all, not even a
        // progress value.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // bindToLifecycle ends the stream when the activity's lifecycle ends, so no value is
            // written for a screen that has closed.
            RetrofitFactory.createMainRetrofit().submitOrderCannerId(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        getCannerOrderResult.value = it.data
                    }, {
                        error(it)
                    },
                    { complate() }
                )
        }
    }

    /**
     * 删除订单
     */
    fun submitDeleteResult(mContext: RxAppCompatActivity, id: String) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().submitDeleteROrder(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // setValue notifies active observers on every call, so a repeated delete
                        // result still reaches the screen even when it equals the previous one.
                        getDeleteResult.value = it.data
                    }, {
                        error(it)
                    },
                    { complate() }
                )
        }
    }

    fun submitSureOrder(mContext: RxAppCompatActivity, id: String) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().submitSuceOrder(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        getSureOrderResult.value = it.data
                    }, {
                        error(it)
                    },
                    { complate() }
                )
        }
    }

    fun requestUserInfom(mContext: RxAppCompatActivity) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().mineInfomV2()
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Fills the user profile holder the same way the other calls fill theirs.
                        getUserinfom.value = it.data
                    },
                    {
                        error(it)
                    },
                    { complate() }
                )
        }
    }
}
