/*
 * Fetches coupon data over Retrofit and publishes each reply's data field through its own LiveData
 * for an activity to observe. Each of the four request methods follows the same steps. It checks
 * the network through RetrofitFactory and sets isShowProgress to 0. It then runs the call on the
 * io scheduler, bound to the given activity's lifecycle, and delivers the result on the main
 * thread. Success writes it.data to the matching LiveData, while failure goes to error and
 * completion to complate.
 */
package cn.gartelix.xiaole.ui.coupon.couponViewModel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.coupon.CouponVoX
import cn.gartelix.xiaole.vo.eva.EvaTitles
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CouponListViewModel : BaseViewModel(){

    /**
     * Both title LiveData take the same reply type from the same requestCouponTitle endpoint, so
     * which one is filled depends only on which method was called.
     */
    val couponlistTitle by lazy { MutableLiveData<List<EvaTitles>>() }
    val couponlistNewTitle by lazy { MutableLiveData<List<EvaTitles>>() }
    val getWaterNumberInfom by lazy { MutableLiveData<CouponVoX>() }
    val getImportWaterCode by lazy { MutableLiveData<Any>() }


    //请求优惠券标题列表
    @SuppressLint("CheckResult")
    fun getCouponListTitle(mContext: RxAppCompatActivity) {

        // If the network check fails, nothing is requested, the progress value is left alone and
        // no LiveData changes, so observers get no callback.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            val observable = RetrofitFactory.createMainRetrofit().requestCouponTitle()
            // LiveData.value may only be set on the main thread, hence observeOn(mainThread)
            // before subscribe. bindToLifecycle disposes the subscription with the activity, so a
            // late reply is never written.
            observable.subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ couponlistTitle.value = it.data },
                    { error(it) },
                    { complate() })
        }
    }


    //请求优惠券标题列表
    @SuppressLint("CheckResult")
    fun getCouponNewListTitle(mContext: RxAppCompatActivity) {

        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            val observable = RetrofitFactory.createMainRetrofit().requestCouponTitle()
            observable.subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ couponlistNewTitle.value = it.data },
                    { error(it) },
                    { complate() })
        }
    }


    /**
     * The caller's map is sent unchanged and not checked here. The reply's data reaches
     * getWaterNumberInfom as a CouponVoX.
     */
    @SuppressLint("CheckResult")
    fun submitWaterConponNumber(mContext: RxAppCompatActivity,map : HashMap<Any,Any>) {

        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            val observable = RetrofitFactory.createMainRetrofit().submitWaterNumber(map)
            observable.subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ getWaterNumberInfom.value = it.data },
                    { error(it) },
                    { complate() })
        }
    }


    @SuppressLint("CheckResult")
    fun submitWaterImport(mContext: RxAppCompatActivity,couponCode : String) {

        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // The reply data is typed Any, so observers of getImportWaterCode must cast it
            // themselves.
            val observable = RetrofitFactory.createMainRetrofit().submitWaterImprot(couponCode)
            observable.subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ getImportWaterCode.value = it.data },
                    { error(it) },
                    { complate() })
        }
    }
}
