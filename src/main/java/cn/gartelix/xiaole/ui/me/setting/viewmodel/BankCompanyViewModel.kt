/*
 * Sends two bank-related network requests for an RxAppCompatActivity and publishes each response's
 * data field into its own LiveData. Each request runs only when RetrofitFactory.judgmentNetWork
 * passes. It then sets BaseViewModel's progress value, runs on the io scheduler, is bound to the
 * activity's lifecycle and is delivered on the main thread. Success writes the LiveData, failure
 * goes to error and completion goes to complate.
 */
package cn.gartelix.xiaole.ui.me.setting.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.me.SelectBankListVo

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BankCompanyViewModel:BaseViewModel() {
    /**
     * Holds the data returned by addBank. It is created on first access and typed Any, so
     * observers must cast it.
     */
    private val bankCompanyResult by lazy { MutableLiveData<Any>() }
    private val selectBankLists by lazy { MutableLiveData<List<SelectBankListVo>>() }

     fun getBankCompanyResult(mContext: RxAppCompatActivity,name:String,
                                                        idnumber:String,
                                                        banknumber:String,
                                                        phone:String,
                                                        bankname:String,
                                                        kainame:String){
         if (RetrofitFactory.judgmentNetWork(mContext)){
             isShowProgress().value = 0
             RetrofitFactory.run {
                 // The arguments are in addBank's parameter order, which differs from this
                 // method's own parameter order. Keep the two aligned when editing either
                 // signature.
                 createMainRetrofit().addBank(bankname,idnumber,kainame,phone,name,banknumber)
                     .subscribeOn(Schedulers.io())
                     .compose(mContext.bindToLifecycle())
                     .observeOn(AndroidSchedulers.mainThread())
             }.subscribe({
                // Because observeOn delivers on the main thread, value can be set directly here
                // instead of using postValue.
                getGetBankCompanyResult().value = it.data
             },{
                 error(it)
             },{
                 complate()
             })
         }
    }

    fun getSeleckBankList(mContext: RxAppCompatActivity){
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress().value = 0
            RetrofitFactory.run {
                createMainRetrofit().getSeletBankList()
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
            }.subscribe({
                getGetSelectBankLists().value = it.data
            },{
                error(it)
            },{
                complate()
            })
        }
    }

    fun getGetBankCompanyResult():MutableLiveData<Any>{
        return bankCompanyResult
    }

    fun getGetSelectBankLists():MutableLiveData<List<SelectBankListVo>>{
        return selectBankLists
    }

}
