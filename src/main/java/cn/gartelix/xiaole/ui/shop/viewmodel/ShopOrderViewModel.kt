/*
 * Sends order actions and lookups for a shop order screen to the main Retrofit service and posts
 * each reply into a LiveData field for the screen to observe. Each public method checks the
 * network through RetrofitFactory, sets the inherited progress value to 0, then calls one
 * endpoint. Each request runs on the io scheduler, is bound to the calling activity's lifecycle
 * and delivers on the main thread, where the reply's data field is written into the matching
 * holder. Failures go to the inherited error handler and normal completion to complate. The
 * methods share only these holders and the progress value, and can be called in any order.
 */
package cn.gartelix.xiaole.ui.shop.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.me.GmDictionariesVo
import cn.gartelix.xiaole.vo.shop.ShopDetailInfomVo
import cn.gartelix.xiaole.vo.shop.ShopDetailVo

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class ShopOrderViewModel : BaseViewModel() {

    /**
     * Each holder is created lazily on first access. Methods and properties share names such as
     * getOrderDetailInfom, and Kotlin tells them apart by call syntax.
     */
    val getOrderDetailInfom by lazy { MutableLiveData<ShopDetailInfomVo>() }
    val getCannerOrderResult by lazy { MutableLiveData<Any>() }
    val getSureGoodResult by lazy { MutableLiveData<Any>() }
    val getDeleteOrderResult by lazy { MutableLiveData<Any>() }
    val getProblemTag by lazy { MutableLiveData<MutableList<GmDictionariesVo>>() }
    val getSubmitAlarmResult by lazy { MutableLiveData<Any>() }
    val getShopDetail by lazy { MutableLiveData<ShopDetailVo>() }
    val getAddShopBoxResult by lazy { MutableLiveData<Any>() }


    fun getOrderDetailInfom(
            mContext: RxAppCompatActivity,
            id: String) {
        // Only this method sets progress to 1 when the network check fails.
        if (RetrofitFactory.judgmentNetWork(mContext)) {

            // This is set on the caller's thread before subscribing, so callers must run on the
            // main thread, because assigning a LiveData value from a background thread throws.
            isShowProgress().value = 0

            RetrofitFactory.createMainRetrofit().reqeustOrderDetailInfom(
                    id
            ).subscribeOn(Schedulers.io())
                    .compose((mContext.bindToLifecycle()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Only the reply's data field is posted, so a null data reaches observers
                        // as null.
                        getOrderDetailInfom.value = it.data
                    }, {
                        // An Rx error ends the stream without onComplete, so on failure error runs
                        // and complate does not.
                        error(it)
                    }, {
                        complate()
                    })
        } else isShowProgress().value = 1
    }

    fun submitCannerOrder(
            mContext: RxAppCompatActivity,
            id: String,
            reasonRemark: String,
            reasonType: String) {

        // There is no else branch here or in the methods below, so without network nothing is
        // requested, posted or shown as progress.
        if (RetrofitFactory.judgmentNetWork(mContext)) {

            isShowProgress().value = 0

            // The arguments are passed through unchanged, in the order the service method takes
            // them.
            RetrofitFactory.createMainRetrofit().submitCannerOrder(
                    id,
                    reasonRemark,
                    reasonType
            ).subscribeOn(Schedulers.io())
                    .compose((mContext.bindToLifecycle()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        getCannerOrderResult.value = it.data
                    }, {
                        error(it)
                    }, {
                        complate()
                    })

        }
    }


    fun submitSureGood(
            mContext: RxAppCompatActivity,
            id: String) {

        if (RetrofitFactory.judgmentNetWork(mContext)) {

            isShowProgress().value = 0

            RetrofitFactory.createMainRetrofit().submitSureGoods(
                    id
            ).subscribeOn(Schedulers.io())
                    .compose((mContext.bindToLifecycle()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The holder is typed Any, so observers receive the raw data value and
                        // must cast it to read any fields.
                        getSureGoodResult.value = it.data
                    }, {
                        error(it)
                    }, {
                        complate()
                    })

        }
    }


    fun submitDeleteResult(
            mContext: RxAppCompatActivity,
            id: String) {

        if (RetrofitFactory.judgmentNetWork(mContext)) {

            isShowProgress().value = 0

            RetrofitFactory.createMainRetrofit().submitDeleteOrder(
                    id
            ).subscribeOn(Schedulers.io())
                    .compose((mContext.bindToLifecycle()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        getDeleteOrderResult.value = it.data
                    }, {
                        error(it)
                    }, {
                        complate()
                    })

        }
    }


    fun getProblemTag(
            mContext: RxAppCompatActivity) {

        if (RetrofitFactory.judgmentNetWork(mContext)) {

            isShowProgress().value = 0

            // The tag category comes from DataMessageVo.orderRefund. The returned list is posted
            // as is, so an empty list reaches observers unchanged.
            RetrofitFactory.createMainRetrofit().getProblemTag(
                    DataMessageVo.orderRefund,
                    ""
            ).subscribeOn(Schedulers.io())
                    .compose((mContext.bindToLifecycle()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        getProblemTag.value = it.data
                    }, {
                        error(it)
                    }, {
                        complate()
                    })

        }
    }

    fun submitAlarmDelivery(
            mContext: RxAppCompatActivity,
            id: String) {

        if (RetrofitFactory.judgmentNetWork(mContext)) {

            isShowProgress().value = 0

            // Only the order id is sent, and the reply's data goes to getSubmitAlarmResult.
            RetrofitFactory.createMainRetrofit().submitAlaremDelivery(
                    id
            ).subscribeOn(Schedulers.io())
                    .compose((mContext.bindToLifecycle()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        getSubmitAlarmResult.value = it.data
                    }, {
                        error(it)
                    }, {
                        complate()
                    })

        }
    }


    fun getShopDetail(
            mContext: RxAppCompatActivity,
            id: String) {

        if (RetrofitFactory.judgmentNetWork(mContext)) {

            isShowProgress().value = 0

            // The detail for the given id replaces any earlier value in getShopDetail, so
            // observers see only the latest fetched item.
            RetrofitFactory.createMainRetrofit().getShopDetail(
                    id
            ).subscribeOn(Schedulers.io())
                    .compose((mContext.bindToLifecycle()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        getShopDetail.value = it.data
                    }, {
                        error(it)
                    }, {
                        complate()
                    })

        }

    }


    fun submitShopBoxResult(
            mContext: RxAppCompatActivity,
            map: HashMap<Any,Any>) {

        if (RetrofitFactory.judgmentNetWork(mContext)) {

            isShowProgress().value = 0

            // The caller's map is forwarded without changes, so its keys and values must already
            // be in the form the endpoint expects.
            RetrofitFactory.createMainRetrofit().submitAddShopBoX(
                    map
            ).subscribeOn(Schedulers.io())
                    .compose((mContext.bindToLifecycle()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        getAddShopBoxResult.value = it.data
                    }, {
                        error(it)
                    }, {
                        complate()
                    })

        }

    }


}
