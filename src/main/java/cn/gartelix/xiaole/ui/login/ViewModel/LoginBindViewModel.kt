/*
 * Requests a phone verification code and binds a phone number to third-party account details,
 * publishing each reply's data through LiveData. Both calls stop unless the RetrofitFactory
 * network check passes, set the progress value to 0, run on the IO scheduler and deliver on the
 * main thread to LiveData or base-class handlers.
 */
package cn.gartelix.xiaole.ui.login.ViewModel

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.SendCodeVo
import cn.gartelix.xiaole.vo.login.LoginVo

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LoginBindViewModel : BaseViewModel() {
    val sendCode: MutableLiveData<SendCodeVo> by lazy { MutableLiveData<SendCodeVo>() }
    val getBindPhoneResult: MutableLiveData<LoginVo> by lazy { MutableLiveData<LoginVo>() }

    fun getCode(mContext: RxAppCompatActivity, phone: String, operation: Int) {
        // When the network check returns false, nothing is sent and neither LiveData changes.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // bindToLifecycle disposes the request when the activity's lifecycle ends;
            // observeOn(mainThread) is needed because LiveData.value must be set on the main
            // thread.
            RetrofitFactory.createMainRetrofit().sendCode(operation, DataMessageVo.isBug(), "1", phone)
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        sendCode.value = it.data
                    }, {
                        error(it)
                    }, {
                        complate()
                    })
        }
    }

    fun submitPhone(mContext: RxAppCompatActivity,
                    appId: String?, openid: String?, opentype: String?, alipaycode: String, phone: String, code: String, nickName: String?, unionid: String?, hearImg: String, askCode: String?, city: String?, province: String?, lat: String?, lng: String?) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // Arguments are reordered here: nickName and unionid precede phone, code follows
            // hearImg, and askCode goes last, matching bindThreePhone's parameter order.
            RetrofitFactory.createMainRetrofit().bindThreePhone(appId, openid, opentype, alipaycode, nickName, unionid, phone, hearImg, code, city, province, lat, lng, askCode)
                    .subscribeOn(Schedulers.io())
                    .compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        getBindPhoneResult.value = it.data
                    }, {
                        error(it)
                    }, {
                        complate()
                    })

        }
    }
}
