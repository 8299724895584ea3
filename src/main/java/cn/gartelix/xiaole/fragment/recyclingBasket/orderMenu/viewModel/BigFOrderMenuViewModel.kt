/*
 * Backs the recycling-basket big-item order screens. It loads an order's detail and its
 * cancellation reasons, submits cancel, confirm-finish and home-delivery actions, asks the server
 * to calculate a price, and looks up an area from coordinates. Each action writes its result into
 * its own LiveData for the screen to observe, and all actions share the base class's progress
 * flag. Callers pass the activity whose lifecycle bounds each request. They must call from the
 * main thread, because the progress flag is set synchronously before the request starts.
 */
package cn.gartelix.xiaole.fragment.recyclingBasket.orderMenu.viewModel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.big.BigOrderVo
import cn.gartelix.xiaole.vo.home.AreaSelectVo
import cn.gartelix.xiaole.vo.me.GmDictionariesVo
import cn.gartelix.xiaole.vo.order.OrderRuleVo
import com.daldara.yflLibrary.kotlin.BaseEntity
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Every request below follows the same pattern: it runs only when the network check passes, shows
 * progress, calls the service on the IO scheduler and posts the response's data to one LiveData on
 * the main thread. When the network check fails, no request is sent and no result changes (the
 * order list's request still ends with progress 1).
 */
class BigFOrderMenuViewModel : BaseViewModel() {
    /**
     * Every result holder is created lazily on first access and then kept, so observers registered
     * before a request see the later value.
     */
    val getBigOrdeMenuListDetail: MutableLiveData<BigOrderVo> by lazy { MutableLiveData<BigOrderVo>() }//大件订单详情
    val getProblemTag: MutableLiveData<MutableList<GmDictionariesVo>> by lazy { MutableLiveData<MutableList<GmDictionariesVo>>() }//获取订单取消/问题保存原因
    /**
     * The cancel, confirm and delivery results are typed Any. Setting a LiveData value notifies
     * observers even when the data is null or equals the previous value, so the notification
     * itself can serve as the success signal.
     */
    val getCannerOrderData: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }//提交取消订单操作
    val getConfirmFinishData: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }//提交确认完成操作
    val getAlarmDeliveryData: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }//提交预警送货上门服务
    val getOrderRuleViewData: MutableLiveData<OrderRuleVo> by lazy { MutableLiveData<OrderRuleVo>() }//计算价格
    /**
     * Filled by requestLatlngWithID with whatever area the server returns for the given
     * coordinates.
     */
    val getLatlngWithIdData: MutableLiveData<AreaSelectVo> by lazy { MutableLiveData<AreaSelectVo>() }//根据经纬度获取区域信息

    /**
     * 大件订单详情
     */
    fun requestBigOrderMenuDetail(mContext: RxAppCompatActivity, map: HashMap<Any, Any>) {
        // Without a network there is no request; progress 1 ends the caller's load at once.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            // Progress 0 marks the start of a load. This uses setValue, which LiveData only allows
            // on the main thread, so calling this method from a worker thread would throw.
            this.isShowProgress().setValue(0)
            // The network call runs on the IO scheduler and results come back on the main thread,
            // where assigning the LiveData value is legal. bindToLifecycle ties the stream to the
            // activity, so the request does not outlive it.
            RetrofitFactory.createMainRetrofit().reuqestBigOrderMenuDetail(map)
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(io.reactivex.functions.Consumer<BaseEntity<BigOrderVo>> { t ->
                        getBigOrdeMenuListDetail.value = t.data
                    }, {
                        // On failure the base class's error handler runs and the detail LiveData
                        // is not touched, so observers keep any earlier order.
                        error(it)
                    }, {
                        // Runs only when the stream ends without error, after the success handler
                        // has already stored the data.
                        complate()
                    })
        } else isShowProgress().value = 1
    }

    /**
     * 获取订单取消/问题保存原因
     */
    fun getProblemTag(mContext: RxAppCompatActivity) {
        // Unlike the detail request, an offline check here has no else branch.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            this.isShowProgress().setValue(0)
            // The reason list is selected only by the DataMessageVo constant, and the second
            // argument is always an empty string. The request carries no order-specific input.
            RetrofitFactory.createMainRetrofit().getProblemTag(DataMessageVo.EMPLOYMENT_CANCLE_REASON, "")
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(io.reactivex.functions.Consumer<BaseEntity<MutableList<GmDictionariesVo>>> { t ->
                        getProblemTag.value = t.data
                    }, {
                        error(it)
                    }, {
                        complate()
                    })
        }
    }

    /**
     * 取消订单
     */
    fun submitCannerOrderData(mContext: RxAppCompatActivity, orderId: String, reasonRemark: String, reasonType: String) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            this.isShowProgress().setValue(0)
            // The arguments are positional: order id, free-text remark, then reason type. Swapping
            // the two strings would send the remark as the type.
            RetrofitFactory.createMainRetrofit().submitCannerOrderBig(orderId, reasonRemark, reasonType)
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(io.reactivex.functions.Consumer<BaseEntity<Any>> { t ->
                        getCannerOrderData.value = t.data
                    }, {
                        error(it)
                    }, {
                        complate()
                    })
        }
    }

    /**
     * 确认完成
     */
    fun submitConfirmFinishData(mContext: RxAppCompatActivity, id: String) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            this.isShowProgress().setValue(0)
            // Only the order id is sent. The response data is forwarded unchanged to
            // getConfirmFinishData.
            RetrofitFactory.createMainRetrofit().submitConfirmFinish(id)
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(io.reactivex.functions.Consumer<BaseEntity<Any>> { t ->
                        getConfirmFinishData.value = t.data
                    }, {
                        error(it)
                    }, {
                        complate()
                    })
        }
    }

    /**
     * 预约送货上门
     */
    fun submitAlarmDeliveryData(mContext: RxAppCompatActivity, id: String) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            this.isShowProgress().setValue(0)
            // Same single-id request shape as confirm-finish, but its result goes to
            // getAlarmDeliveryData.
            RetrofitFactory.createMainRetrofit().submitAlarmDelivery(id)
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(io.reactivex.functions.Consumer<BaseEntity<Any>> { t ->
                        getAlarmDeliveryData.value = t.data
                    }, {
                        error(it)
                    }, {
                        complate()
                    })
        }
    }

    /**
     * 计算订单价格
     */
    fun requestOrderRuleVData(mContext: RxAppCompatActivity, map: HashMap<Any, Any>) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            this.isShowProgress().setValue(0)
            // The price inputs are whatever keys the caller put in the map. The map is forwarded
            // unchanged, and the calculated rule object arrives in getOrderRuleViewData.
            RetrofitFactory.createMainRetrofit().requestBigOrderRule(map)
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(io.reactivex.functions.Consumer<BaseEntity<OrderRuleVo>> { t ->
                        getOrderRuleViewData.value = t.data
                    }, {
                        error(it)
                    }, {
                        complate()
                    })
        }
    }

    /**
     * 根据经纬度获取区域信息
     */
    fun requestLatlngWithID(mContext: RxAppCompatActivity, lat: String?, lng: String?) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            this.isShowProgress().setValue(0)
            // Latitude and longitude are nullable strings and are forwarded as given, with no
            // check or conversion here.
            RetrofitFactory.createMainRetrofit().requestAreaLatlngId(lat, lng)
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(io.reactivex.functions.Consumer<BaseEntity<AreaSelectVo>> { t ->
                        getLatlngWithIdData.value = t.data
                    }, {
                        // As in the other requests, an error leaves getLatlngWithIdData at its
                        // previous value.
                        error(it)
                    }, {
                        // Completion is reported to the base class the same way for every request
                        // in this class.
                        complate()
                    })
        }
    }
}
