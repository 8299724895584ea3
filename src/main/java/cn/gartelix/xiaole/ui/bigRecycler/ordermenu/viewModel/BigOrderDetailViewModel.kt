/*
 * Backs a large-order detail screen. Each public method fires one call on the main Retrofit
 * service and posts its payload to its own LiveData, which the screen observes. A call first
 * checks the network with the given activity. It then sets the shared progress flag from
 * BaseViewModel and passes failures and completion to the base error and complate handlers. The
 * activity also ties every subscription to its lifecycle. The LiveData writes happen only after
 * observeOn has switched to the main thread.
 */
package cn.gartelix.xiaole.ui.bigRecycler.ordermenu.viewModel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.big.BigOrderItemVo
import cn.gartelix.xiaole.vo.home.AreaSelectVo
import cn.gartelix.xiaole.vo.me.GmDictionariesVo
import cn.gartelix.xiaole.vo.order.OrderRuleVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Each request below follows one pattern: it skips when there is no network (the detail request
 * then ends with progress 1), otherwise it
 * sets the progress flag to 0, runs the call on the IO scheduler and posts the response's data to
 * the matching LiveData.
 */
class BigOrderDetailViewModel : BaseViewModel() {

    /**
     * Lazily created, so the observer and the request writing to it share one instance, whichever
     * touches it first.
     */
    val getBigOrderDetailData by lazy {
        MutableLiveData<BigOrderItemVo>()
    }

    val getProblemTag by lazy {
        MutableLiveData<List<GmDictionariesVo>>()
    }

    /**
     * Typed Any, so observers of the cancel result get the raw response data with no declared
     * type; the next two fields work the same way.
     */
    val getCannerOrderData by lazy {
        MutableLiveData<Any>()
    }

    val getConfirmFinishData by lazy {
        MutableLiveData<Any>()
    }

    val getAlarmDeliveryData by lazy {
        MutableLiveData<Any>()
    }

    val getOrderRuleViewData by lazy {
        MutableLiveData<OrderRuleVo>()
    }
    val getLatlngWithIdData by lazy {
        MutableLiveData<AreaSelectVo>()
    }

    /**
     * 请求大订单详情数据
     */
    fun requestBigOrderDetail(mContext: RxAppCompatActivity, id: String?) {
        // With no network nothing is sent and the detail does not change; progress 1 ends the
        // caller's load at once.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            // Set before the request is built, so the flag changes even if creating the call
            // fails.
            isShowProgress().value = 0
            // bindToLifecycle ends the stream at the activity's matching lifecycle event, so a
            // response that arrives after that is not written.
            RetrofitFactory.createMainRetrofit().requestOrderDetailBig(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Runs on the main thread because of observeOn above, which LiveData's
                    // setValue requires.
                    getBigOrderDetailData.value = it.data
                }, this::error, this::complate)
        } else isShowProgress().value = 1
    }

    /**
     * 获取问题标记
     */
    fun getProblemTag(mContext: RxAppCompatActivity) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // The category comes from a fixed DataMessageVo constant, so every call asks for the
            // same tag list.
            RetrofitFactory.createMainRetrofit().getProblemTag(DataMessageVo.EMPLOYMENT_CANCLE_REASON, "")
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Inside this method the bare name refers to the lazy property, not to the
                    // method of the same name, since it is used without a call.
                    getProblemTag.value = it.data
                }, this::error, this::complate)
        }
    }

    /**
     * 大订单取消订单
     */
    fun submitCannerOrderData(mContext: RxAppCompatActivity, orderId: String, reasonRemark: String, reasonType: String) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // Order id, remark and reason type are sent exactly as given; nothing here checks for
            // blank values.
            RetrofitFactory.createMainRetrofit().submitCannerOrderBig(orderId, reasonRemark, reasonType)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getCannerOrderData.value = it.data
                }, this::error, this::complate)
        }
    }

    /**
     *  大订单确认完工
     */
    fun submitConfirmFinishData(mContext: RxAppCompatActivity, id: String) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // A new request goes out on every call; repeated calls for the same id are not merged
            // or ignored here.
            RetrofitFactory.createMainRetrofit().submitConfirmFinish(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getConfirmFinishData.value = it.data
                }, this::error, this::complate)
        }
    }

    /**
     *  大订单催促发货
     */
    fun submitAlarmDeliveryData(mContext: RxAppCompatActivity, id: String) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().submitAlarmDelivery(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getAlarmDeliveryData.value = it.data
                }, this::error, this::complate)
        }
    }

    /**
     * 请求订单规则数据
     */
    fun requestOrderRuleVData(mContext: RxAppCompatActivity, map: HashMap<Any, Any>) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // The map is forwarded unchanged, so its keys must already be what requestBigOrderRule
            // expects.
            RetrofitFactory.createMainRetrofit().requestBigOrderRule(map)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getOrderRuleViewData.value = it.data
                }, this::error, this::complate)
        }
    }

    /**
     * 根据经纬度获取id
     */
    fun requestLatlngWithID(mContext: RxAppCompatActivity, lat: String?, lng: String?) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // Latitude and longitude stay nullable strings and go to the service without parsing;
            // the returned AreaSelectVo is posted to getLatlngWithIdData.
            RetrofitFactory.createMainRetrofit().requestAreaLatlngId(lat, lng)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getLatlngWithIdData.value = it.data
                }, this::error, this::complate)
        }
    }

}
