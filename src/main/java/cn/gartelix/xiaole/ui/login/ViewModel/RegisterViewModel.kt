/*
 * Drives the verification-code and registration requests of a register screen and hands each
 * result to the screen through a LiveData. Each method first checks the network and sets the
 * inherited progress flag to 0. It then runs the call on an IO thread and stores the response's
 * data field on the main thread. Failures go to the inherited error handler, and completion goes
 * to complate.
 */
package cn.gartelix.xiaole.ui.login.ViewModel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.SendCodeVo
import cn.gartelix.xiaole.vo.login.SmsLoginVo
import com.daldara.yflLibrary.kotlin.BaseEntity
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class RegisterViewModel : BaseViewModel() {
    /**
     * 验证码
     */
    val sendCode: MutableLiveData<SendCodeVo> by lazy { MediatorLiveData<SendCodeVo>() }

    /**
     * 注册
     */
    val submit: MutableLiveData<SmsLoginVo> by lazy { MediatorLiveData<SmsLoginVo>() }

    fun getCode(mContext: RxAppCompatActivity, phone: String, operation: Int) {
        // When the network check fails, the method does nothing: no request is sent, the progress
        // flag is left unchanged and sendCode keeps its old value.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // bindToLifecycle ties the request to the activity's lifecycle. observeOn moves the
            // LiveData assignment to the main thread, which setting value requires.
            RetrofitFactory.createMainRetrofit()
                .sendCode(operation, DataMessageVo.isBug(), "1", phone)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseEntity<SendCodeVo>> { sendCode.value = it.data },
                    this::error,
                    this::complate)
        }
    }

    /**
     * 注册
     */
    fun register(mContext: RxAppCompatActivity, phone: String, code: String, province: String?, city: String?, lat: String?, lng: String?, askCode: String?) {
        // The same network guard applies here, so a failed check leaves submit untouched.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit()
                .registerOne(code, 0, phone, province, city, lat, lng, askCode)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseEntity<SmsLoginVo>> { submit.value = it.data },
                    this::error,
                    this::complate)
        }
    }
}
