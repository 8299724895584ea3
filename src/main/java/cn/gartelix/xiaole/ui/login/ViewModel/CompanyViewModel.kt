/*
 * Requests an SMS verification code and submits a registration, publishing each reply's data to
 * its own LiveData. Both methods follow one sequence: skip everything when the network check
 * fails, set the progress LiveData to 0, run the request on the io scheduler bound to the activity
 * lifecycle, then deliver on the main thread. Errors and completion go to the base class error and
 * complate handlers.
 */
package cn.gartelix.xiaole.ui.login.ViewModel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.SendCodeVo
import cn.gartelix.xiaole.vo.login.SmsLoginVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CompanyViewModel : BaseViewModel() {
    /**
     * 短信验证码
     */
    val sendCode: MutableLiveData<SendCodeVo> by lazy {
        MediatorLiveData<SendCodeVo>()
    }
    /**
     * 返回注册信息(公司)
     */
    val registerInfom: MutableLiveData<SmsLoginVo> by lazy {
        MediatorLiveData<SmsLoginVo>()

    }

    fun getCode(mContext: RxAppCompatActivity, phone: String, operation: Int) {
        // When this check fails, no request is made and no LiveData changes, so observers get no
        // callback at all.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().sendCode(operation, DataMessageVo.isBug(), "1", phone)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Assigning value directly works here because observeOn has already moved
                    // delivery to the main thread.
                    sendCode.value = it.data
                }, this::error, this::complate)
        }
    }

    fun register(
        mContext: RxAppCompatActivity,
        psw: String,
        name: String,
        phone: String,
        code: String,
        askCode: String?
    ) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // askCode may be null and is forwarded unchanged. psw and code reach the call in a
            // different order than this method receives them.
            RetrofitFactory.createMainRetrofit().registerTwo(psw, code, 1, phone, name, askCode)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    registerInfom.value = it.data
                }, this::error, this::complate)
        }
    }
}
