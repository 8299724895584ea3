/*
 * Wraps a set of consignment-order network calls so that an activity can start them and observe
 * their results through LiveData. Each public method checks connectivity with the given activity
 * and sets the shared isShowProgress value to 0. It then builds a request from RetrofitFactory,
 * runs it on the IO scheduler and ties it to the activity lifecycle. Finally it writes the
 * response's data field into one LiveData field on the main thread. Failures go to the inherited
 * error handler and completion to complate, both from BaseViewModel.
 */
package cn.gartelix.xiaole.ui.shop.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.me.GmDictionariesVo
import cn.gartelix.xiaole.vo.shop.MyShopListsVo
import cn.gartelix.xiaole.vo.shop.ShopDetailVo

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Each LiveData field is created lazily on first access, whether by an observer or by a response
 * callback, and the same instance then lasts for the ViewModel's lifetime.
 */
class ShopListViewModel:BaseViewModel(){
    //我的寄卖数据
    val getShopLists by lazy { MutableLiveData<MyShopListsVo>() }
    //取消预约
    val getCannerOrderResult by lazy { MutableLiveData<Any>() }
    //确认收货
    val getSureGoodResult by lazy { MutableLiveData<Any>() }
    //删除机寄卖单
    val getDeleteOrderResult by lazy { MutableLiveData<Any>() }
    //物品有问题
    val getProblemTag by lazy { MutableLiveData<List<GmDictionariesVo>>() }
    //提醒快递员上门
    val getSubmitAlarmResult by lazy { MutableLiveData<Any>() }
    //机寄卖详情数据
    val getShopDetail by lazy { MutableLiveData<ShopDetailVo>() }
    //添加新箱子
    val getAddShopBoxResult by lazy { MutableLiveData<Any>() }

    //取消预约
    fun submitCannerOrder(mContext: RxAppCompatActivity,id:String,reasonRemark:String,reasonType:String){
        // If the connectivity check fails, nothing else happens here: no request is made and
        // isShowProgress keeps its old value, unlike in getShopLists.
        if (RetrofitFactory.judgmentNetWork(mContext)){
            // This is set before the request is built, so observers of isShowProgress see 0 ahead
            // of any result or error from this call.
            isShowProgress.value = 0
            // Operator order matters. subscribeOn moves the call to an IO thread, and
            // bindToLifecycle disposes the stream at the activity's matching lifecycle event so no
            // callback reaches a finished screen. observeOn then returns to the main thread, which
            // assigning LiveData.value requires.
            RetrofitFactory.createMainRetrofit()
                .submitCannerOrder(id,reasonRemark,reasonType)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( { getCannerOrderResult?.value = it.data },{ error(it) },{ complate() })
        }
    }
    //确认收货
    fun submitSureGood(mContext: RxAppCompatActivity,id:String){
        // This follows the same flow as submitCannerOrder; only the endpoint and the target
        // LiveData differ.
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress.value = 0
            RetrofitFactory.createMainRetrofit()
                .submitSureGoods(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( { getSureGoodResult?.value = it.data },{ error(it) },{ complate() })
        }
    }
    //删除机寄卖单
    fun submitDeleteResult(mContext: RxAppCompatActivity,id:String){
        // The id is forwarded unchanged, and whatever the response's data holds is stored as Any
        // in getDeleteOrderResult.
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress.value = 0
            RetrofitFactory.createMainRetrofit()
                    .submitDeleteOrder(id)
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe( { getDeleteOrderResult?.value = it.data },{ error(it) },{ complate() })
        }
    }
    //物品有问题
    fun getProblemTag(mContext: RxAppCompatActivity){
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress.value = 0
            // The method and the property share a name; inside the success lambda the name
            // resolves to the property, whose list value is replaced on each call.
            RetrofitFactory.createMainRetrofit()
                    .getProblemTag(DataMessageVo.orderRefund,"")
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe( { getProblemTag?.value = it.data },{ error(it) },{ complate() })
        }
    }

    /**
     * The page is passed through as given with the fixed size DataMessageVo.PAGE_NUMBER. Each
     * result overwrites the previous LiveData value rather than appending, so merging pages is
     * left to the observer.
     */
    fun getShopLists(mContext: RxAppCompatActivity,page:Int){
        // Only this method handles the offline case, by setting isShowProgress to 1.
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress.value = 0
            RetrofitFactory.createMainRetrofit()
                    .requestMyShopLists(DataMessageVo.PAGE_NUMBER,1,page)
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe( { getShopLists?.value = it.data },{ error(it) },{ complate() })
        } else isShowProgress.value = 1
    }
    //提醒快递员上门
    fun submitAlarmDelivery(mContext: RxAppCompatActivity,id:String){
        // Offline calls are dropped without any signal; on success the data lands in
        // getSubmitAlarmResult.
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress.value = 0
            RetrofitFactory.createMainRetrofit()
                    .submitAlaremDelivery(id)
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe( { getSubmitAlarmResult?.value = it.data },{ error(it) },{ complate() })
        }
    }

    /**
     * This loads the detail for one id into getShopDetail, and a later call overwrites the earlier
     * result.
     */
    fun getShopDetail(mContext: RxAppCompatActivity,id:String){
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress.value = 0
            RetrofitFactory.createMainRetrofit()
                    .getShopDetail(id)
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe( { getShopDetail?.value = it.data },{ error(it) },{ complate() })
        }
    }

    /**
     * The map is sent as-is to submitAddShopBoX with no checks here, so the caller must supply the
     * complete request body.
     */
    fun submitShopBoxResult(mContext: RxAppCompatActivity,map:HashMap<Any,Any>){
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress.value = 0
            RetrofitFactory.createMainRetrofit()
                    .submitAddShopBoX(map)
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe( { getAddShopBoxResult?.value = it.data },{ error(it) },{ complate() })
        }
    }
}
