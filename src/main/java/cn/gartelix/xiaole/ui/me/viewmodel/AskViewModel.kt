/*
 * Requests ask information from the main Retrofit service and publishes the response's data
 * through a LiveData, with the call bound to the activity's lifecycle.
 */
package cn.gartelix.xiaole.ui.me.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.me.AskVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AskViewModel:BaseViewModel() {
    val getAskInfom by lazy { MutableLiveData<AskVo>() }
    /**
     * Shares its name with the property above; Kotlin resolves the call form to this method.
     */
    fun getAskInfom(mContext: RxAppCompatActivity){
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().getAskInfom()
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {getAskInfom.value = it.data},
                            this::error,
                            this::complate
                    )
        }
    }
}
