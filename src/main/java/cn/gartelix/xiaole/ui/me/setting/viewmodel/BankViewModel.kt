/*
 * Fetches the bank card list and adds a new bank card over Retrofit, posting each result into its
 * own lazily created LiveData for the screen to observe. Both requests follow the same steps:
 * check the network, set the shared progress value to 0, run the call on the IO scheduler bound to
 * the activity lifecycle, then deliver on the main thread to onNext, error or complate.
 */
package cn.gartelix.xiaole.ui.me.setting.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.me.AddBankVo
import cn.gartelix.xiaole.vo.me.SelectBankListVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 添加银行卡界面
 */
class BankViewModel : BaseViewModel() {

    //添加银行卡返回值
    val addbankInfom: MutableLiveData<AddBankVo> by lazy { MutableLiveData<AddBankVo>() }
    //获取银行卡列表返回值
    val getSelectBankLists: MutableLiveData<List<SelectBankListVo>> by lazy { MutableLiveData<List<SelectBankListVo>>() }

    /**
     * 获取银行卡列表
     * @param mContext RxAppCompatActivity
     */
    fun getSeleckBankList(mContext: RxAppCompatActivity) {
        // With no network the method returns silently: no progress value is set and
        // getSelectBankLists keeps its old value.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // bindToLifecycle disposes the subscription when the activity's lifecycle ends, so no
            // result reaches a finished screen; observeOn the main thread is needed because
            // LiveData.value may only be set there.
            val observable = RetrofitFactory.createMainRetrofit().getSeletBankList()
                .subscribeOn(Schedulers.io()).compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(
                { getSelectBankLists.value = it.data } /* onNext*/,
                { error(it) } /* onError*/,
                { complate() } /* onComplete*/
            )
        }
    }

    // 添加银行卡
    fun submitAddBank(
        mContext: RxAppCompatActivity,
        name: String,
        idnumber: String,
        banknumber: String,
        phone: String,
        bankname: String,
        kainame: String
    ) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // Fields go to addBank in its own order (bankname, idnumber, kainame, phone, name,
            // banknumber), not this method's parameter order, so both lists must change together.
            val observable = RetrofitFactory.createMainRetrofit()
                .addBank(bankname,idnumber,kainame,phone,name,banknumber)
                .subscribeOn(Schedulers.io()).compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(
                { addbankInfom.value = it.data } /* onNext*/,
                { error(it) } /* onError*/,
                { complate() } /* onComplete*/
            )
        }
    }

}
