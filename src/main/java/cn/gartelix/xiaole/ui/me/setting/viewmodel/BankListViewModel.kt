/*
 * Loads a bank list and submits bank deletions, exposing each result through LiveData that the
 * activity observes. Both methods follow the same pipeline: a network check, the progress flag,
 * and an io-thread request bound to the activity lifecycle. The response data is then delivered on
 * the main thread, with errors and completion handled by BaseViewModel.
 */
package cn.gartelix.xiaole.ui.me.setting.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.me.BankListVo

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BankListViewModel:BaseViewModel() {
    private val getBankList by lazy { MediatorLiveData<List<BankListVo>>() }
    /**
     * Receives the data returned by submitDeleteBank. It is declared as MediatorLiveData but
     * exposed through its supertype MutableLiveData.
     */
    private val deleteBank  by lazy { MediatorLiveData<String>()}

    fun getBankList(mContext: RxAppCompatActivity){
        // Without network this method does nothing, so no progress is shown and neither LiveData
        // changes.
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress().value = 0
            RetrofitFactory.run {
                createMainRetrofit().getBankList()
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
            }.subscribe({
                getGetBankList().value = it.data
            },{
                error(it)
            },{
                complate()
            })

        }
    }

    fun submitDeleteBank(mContext: RxAppCompatActivity,id:String){
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress().value  = 0
            RetrofitFactory.run {
                createMainRetrofit().submitDeleteBank(id)
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
            }.subscribe({
                getDeleteBank().value = it.data
            },{
                error(it)
            },{
                complate()
            })
        }
    }

    fun getDeleteBank():MutableLiveData<String>{
        return deleteBank
    }

    fun getGetBankList():MutableLiveData<List<BankListVo>>{
        return  getBankList
    }

}
