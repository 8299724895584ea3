/*
 * Backs password reset: one call requests an SMS verification code, the other submits the new
 * password with that code. Both skip all work when the network check fails. Otherwise they set the
 * progress LiveData to 0 and run the request on the io scheduler, tied to the activity lifecycle.
 * They then publish the response's data on the main thread and route errors and completion to the
 * base class handlers.
 */
package cn.gartelix.xiaole.ui.login.ViewModel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.SendCodeVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ForgetViewModle : BaseViewModel() {
    /**
     * 短信验证码
     */
    val sendCode: MutableLiveData<SendCodeVo> by lazy {
        MediatorLiveData<SendCodeVo>()
    }
    /**
     * 修改密码
     */
    val changetPsw: MutableLiveData<String> by lazy {
        MediatorLiveData<String>()
    }


    fun getCode(mContext: RxAppCompatActivity, phone: String, operation: Int) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().sendCode(operation, DataMessageVo.isBug(), "1", phone)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    sendCode.value = it.data
                }, this::error, this::complate)
        }
    }

    fun submitChange(mContext: RxAppCompatActivity, phone: String, password: String, vcode: String) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // changerPsw takes password, code, then phone, unlike this method's phone-first
            // parameter order.
            RetrofitFactory.createMainRetrofit().changerPsw(password, vcode, phone)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    changetPsw.value = it.data
                }, this::error, this::complate)
        }
    }

}
