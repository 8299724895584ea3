/*
 * Fetches a phone recharge page and order rule data over Retrofit and posts each response's data
 * field into its own LiveData for an activity to observe. Both requests follow one flow: check the
 * network, set the progress value to 0, run the call on the IO scheduler tied to the activity's
 * lifecycle, then deliver on the main thread, passing errors and completion to the inherited error
 * and complate handlers.
 */
package cn.gartelix.xiaole.ui.home.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.home.RechargeMoenyVo
import cn.gartelix.xiaole.vo.order.OrderRuleVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class RechargeMoneyViewModel : BaseViewModel() {

    val getRechargeMoneyData: MutableLiveData<RechargeMoenyVo> by lazy { MutableLiveData<RechargeMoenyVo>() }
    val getOrderRuleResult: MutableLiveData<OrderRuleVo> by lazy { MutableLiveData<OrderRuleVo>() }

    fun requestRechargeMoneyData(mContext: RxAppCompatActivity, phone: String?) {
        // Without a network, no request is made and the progress value stays unchanged.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().requestMobileRechargePage(phone).subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { result -> getRechargeMoneyData.value = result.data }, this::error, this::complate)
        }

    }

    fun requestNewOrderRuleInfom(mContext: RxAppCompatActivity, map: HashMap<Any, Any>) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().requestOrderNewRule(map).subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { result -> getOrderRuleResult.value = result.data }, this::error, this::complate)
        }
    }


}
