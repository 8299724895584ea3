/*
 * Sends a payment result, made of an id and a pay type, to the server and publishes the response
 * data through getSubmitPayResult. The call is skipped when RetrofitFactory.judgmentNetWork
 * returns false. Otherwise it runs on the io scheduler and is bound to the activity's lifecycle,
 * and errors and completion go to the inherited error and complate handlers.
 */
package cn.gartelix.xiaole.ui.mainViewModel

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PayResultViewModel : BaseViewModel() {
    val getSubmitPayResult by lazy { MutableLiveData<Any>() }

    fun submitPayResult(mContext: RxAppCompatActivity, id: String,paytype:String) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().submitPayResult(id, paytype)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ entity ->
                    getSubmitPayResult.value = entity.data
                }, this::error, this::complate)
        }
    }
}
