/*
 * Loads the shop coupon list for a selection screen and publishes it through couponDataLists. A
 * caller observes that LiveData and isShowProgress, then calls requestDataLists with the query
 * map, which is sent unchanged.
 */
package cn.gartelix.xiaole.ui.coupon.couponViewModel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.coupon.SelectCouponVo
import com.daldara.yflLibrary.kotlin.BaseEntity
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

/**
 * @description 选择优惠渲染界面
 * */
class SelectCouponViewModel : BaseViewModel() {

    /**
     * Created on first access and stays empty until a request succeeds.
     */
    val couponDataLists: MutableLiveData<SelectCouponVo> by lazy { MutableLiveData<SelectCouponVo>();};

    fun requestDataLists(mContext:RxAppCompatActivity,map:HashMap<Any,Any>){
        // Without network nothing is requested and couponDataLists keeps its previous value;
        // progress 1 ends the caller's load at once.
        if(RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress.value = 0;
            // The request runs on the io scheduler and is disposed with the activity's lifecycle.
            RetrofitFactory.createMainRetrofit().requestShopCouponLists(map)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle<BaseEntity<SelectCouponVo>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Set on the main thread, as LiveData's value setter requires; only the data
                    // part of the response is kept.
                    couponDataLists.value = it.data
                }, this::error, this::complate)
        } else isShowProgress.value = 1
    }
}
