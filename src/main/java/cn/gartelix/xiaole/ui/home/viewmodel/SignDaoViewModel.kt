/*
 * Loads sign information and submits a sign request through the main Retrofit service, writing
 * each response's data into its own LiveData for an observing screen. Both methods check the
 * network, set the progress LiveData to 0, and run the call on an IO thread tied to the activity
 * lifecycle. Results arrive on the main thread, and failures and completion go to the base error
 * and complate handlers.
 */
package cn.gartelix.xiaole.ui.home.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.home.SignDaoResultVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SignDaoViewModel : BaseViewModel(){
    /**
     * Filled by getSignInfom(), which shares its name.
     */
    val getSignInfom: MutableLiveData<SignDaoResultVo> by lazy { MutableLiveData<SignDaoResultVo>() }
    val getSignSubmitResult: MutableLiveData<SignDaoResultVo> by lazy { MutableLiveData<SignDaoResultVo>() }

    fun getSignInfom(mContext: RxAppCompatActivity) {
        // When this check fails, no request is made and neither LiveData changes.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().getSignInfom()
                    .subscribeOn(Schedulers.io())   // 请求网络操作放在子线程
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread()) // 并在主线程执行回调。也可以是new Handel(mainLooper)在子线程里更新ui
                    .subscribe({getSignInfom.value = it.data}, ::error, ::complate)
        }
    }

    fun getSignSubmitResult(mContext: RxAppCompatActivity){
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().subimtSign()
                    .subscribeOn(Schedulers.io())   // 请求网络操作放在子线程
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread()) // 并在主线程执行回调。也可以是new Handel(mainLooper)在子线程里更新ui
                    .subscribe({getSignSubmitResult.value = it.data}, ::error, ::complate)
        }
    }
}
