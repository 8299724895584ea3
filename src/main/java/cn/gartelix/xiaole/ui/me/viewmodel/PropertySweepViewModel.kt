/*
 * Loads a property record by id, submits a payment for a target user, and loads the current user's
 * information, each as one Retrofit call whose data is posted to a lazily created LiveData. Every
 * method checks the network, sets progress to 0, runs the call on an IO thread bound to the
 * activity lifecycle, and delivers on the main thread. Without a network nothing is sent and
 * progress is left as it was. Failures go to error and completion goes to complate.
 */
package cn.gartelix.xiaole.ui.me.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.me.MeInfomVo
import cn.gartelix.xiaole.vo.me.PropertyInfomVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class PropertySweepViewModel : BaseViewModel(){
    val getPropertyInfomResult by lazy {
        MutableLiveData<PropertyInfomVo>()
    }

    /**
     * id may be null and is passed to the request as is.
     */
    fun requestPropertyInfom(mContext: RxAppCompatActivity, id : String?){
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit()
                .requestPropertyInfom(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    getPropertyInfomResult.value = it.data
                }, Consumer {
                    error(it)
                }, Action { complate() })
        }
    }

    val getSubmitPayPropertyResult by lazy {
        MutableLiveData<Any>()
    }

    /**
     * integrate, money, reason and targetUserId go unchanged into one submission. Observers see
     * only the returned data, not the inputs.
     */
    fun submitPropertyPay( mContext: RxAppCompatActivity,integrate : Int, money : Double,  reason : String?, targetUserId : String?){
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit()
                .subtmitPropertyMoney(integrate, money, reason, targetUserId)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    getSubmitPayPropertyResult.value = it.data
                }, Consumer {
                    error(it)
                }, Action { complate() })

        }
    }

    /**
     * No sources are added here. getMeInfom sets it directly, as with a MutableLiveData.
     */
    val meInfom by lazy {
        MediatorLiveData<MeInfomVo>()
    }
    /**
     * 用户信息
     */
    fun getMeInfom(  mContext: RxAppCompatActivity){
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit()
                .mineInfomV2()
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    meInfom.value = it.data
                }, Consumer {
                    error(it)
                }, Action { complate() })
        }
    }
}
