/*
 * Requests a verification code for a phone number and binds a phone number with a code, posting
 * each result to its own LiveData for the screen. Both calls share one flow: network check,
 * progress value set to 0, Retrofit call on the IO scheduler tied to the activity lifecycle, and
 * delivery on the main thread to onNext, error or complate.
 */
package cn.gartelix.xiaole.ui.me.setting.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.SendCodeVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 修改手机号界面
 */
class ChangePhoneViewModel : BaseViewModel() {

    //获取修改手机验证码结果
    val sendCode: MutableLiveData<SendCodeVo> by lazy { MutableLiveData<SendCodeVo>() }
    //绑定手机号结果
    val getChangerInfom: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    /**
     * 获取验证码
     * @param mContext RxAppCompatActivity
     * @param phone String
     * @param operation Int 操作类型
     */
    fun getCode(mContext: RxAppCompatActivity, phone: String, operation: Int) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // Sends operation, the result of DataMessageVo.isBug(), a fixed "1" and the phone;
            // sendCode receives only the response's data field.
            val observable = RetrofitFactory.createMainRetrofit()
                .sendCode(operation, DataMessageVo.isBug(), "1", phone).subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(
                { sendCode.value = it.data } /* onNext*/,
                { error(it) } /* onError*/,
                { complate() } /* onComplete*/
            )
        }
    }
    //绑定手机号码
    fun submitPhone(mContext: RxAppCompatActivity, phone: String, code: String) {
        // Without network nothing is sent and getChangerInfom is left unchanged.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // Code comes before phone here, the reverse of this method's parameter order.
            val observable = RetrofitFactory.createMainRetrofit()
                .bindPhone(code,phone)
                .subscribeOn(Schedulers.io()).compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(
                { getChangerInfom.value = it.data } /* onNext*/,
                { error(it) } /* onError*/,
                { complate() } /* onComplete*/
            )
        }
    }


}
