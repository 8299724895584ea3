/*
 * Loads the water coupon list and publishes it through getWaterLists. requestWaterLists sends the
 * caller's map as the request parameters and stores the data part of the response for observers.
 */
package cn.gartelix.xiaole.ui.coupon.couponViewModel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.coupon.CouponVo
import com.daldara.yflLibrary.kotlin.BaseEntity
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

/**
 * @description 水卷rv接口
 * */
class SelectWaterCouponViewModel : BaseViewModel() {

    /**
     * Lazily created and stays empty until the first successful response.
     */
    val getWaterLists: MutableLiveData<CouponVo> by lazy { MutableLiveData<CouponVo>();};

    fun requestWaterLists(mContext:RxAppCompatActivity,map:HashMap<Any,Any>){
        // Without network nothing is requested and getWaterLists keeps its previous value;
        // progress 1 ends the caller's load at once.
        if(RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress.value = 0;
            // The request is made off the main thread and disposed along with the activity's
            // lifecycle.
            RetrofitFactory.createMainRetrofit().requestCouponWaterLists(map)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle<BaseEntity<CouponVo>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // This is reached only after observeOn, so the value setter runs on the main
                    // thread.
                    getWaterLists.value = it.data
                }, this::error, this::complate)
        } else isShowProgress.value = 1
    }
}
