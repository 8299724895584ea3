/*
 * Sends login-related requests and publishes each reply's data to a LiveData field that the screen
 * observes: verification codes, SMS login, password login, third-party login and Alipay login.
 * Every method follows the same path. It checks connectivity with RetrofitFactory.judgmentNetWork,
 * sets isShowProgress to 0, and issues the call on the IO scheduler. The stream is bound to the
 * given activity's lifecycle, and results are delivered on the main thread. Failures and
 * completion go to the inherited error and complate handlers. When the network check fails, the
 * method returns without touching any LiveData or progress state.
 */
package cn.gartelix.xiaole.ui.login.ViewModel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.SendCodeVo
import cn.gartelix.xiaole.vo.login.LoginVo
import cn.gartelix.xiaole.vo.login.SmsLoginVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class LoginModel : BaseViewModel() {
    /**
     * Each LiveData is created lazily on first access, so observing it before any request has run
     * is fine; it just holds no value yet.
     */
    val sendCode by lazy { MutableLiveData<SendCodeVo>() }
    val loginPsw by lazy { MutableLiveData<SmsLoginVo>() }
    val loginSMS by lazy { MutableLiveData<SmsLoginVo>() }
    val getSubmitLoginResult by lazy { MutableLiveData<LoginVo>() }
    val getAlipayLoginResult by lazy { MutableLiveData<String>() }


    /**
     * The operation value is forwarded unchanged to the server along with the fixed "1" argument,
     * so the caller decides which code-sending operation is requested.
     */
    fun getCode(mContext: RxAppCompatActivity, phone: String, operation: Int) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 0
            // bindToLifecycle disposes the subscription when the activity's lifecycle ends, so a
            // reply that arrives later never reaches sendCode, error or complate.
            RetrofitFactory.createMainRetrofit().sendCode(
                operation, DataMessageVo.isBug, "1", phone
            )
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { t -> sendCode.value = t.data }
                    , this::error, this::complate
                )
        }
    }

    /**
     * city, proivce, lat and lng may be null and are passed through as-is; the slots with fixed
     * empty strings and 0 are not taken from the caller.
     */
    fun getSmsLogin(
        mContext: RxAppCompatActivity, phone: String, code: String, city: String?,
        proivce: String?,
        lat: String?,
        lng: String?,
        askCode: String,
    ) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 0
            RetrofitFactory.createMainRetrofit().loginSms(
                code, "", 0, phone, askCode, city, proivce, lat, lng, ""
            )
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { loginSMS.value = it.data }
                    , this::error, this::complate
                )
        }
    }

    /**
     * Both the password login and SMS login results carry SmsLoginVo but go to separate LiveData
     * fields, so an observer of one never sees the other's reply.
     */
    fun getPswLogin(
        mContext: RxAppCompatActivity, operation: String, psw: String, phone: String, uuid: String
    ) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 0
            RetrofitFactory.createMainRetrofit().loginPsw(operation, psw, 0, phone, uuid)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { loginPsw.value = it.data }
                    , this::error, this::complate
                )
        }
    }

    // 第三方登陆接口
    fun submitThreaLogin(
        mContext: RxAppCompatActivity,
        appId: String?,
        openId: String?,
        code: String?,
        openType: String?,
        unionId: String?,
        hearimg: String?
    ) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 0
            RetrofitFactory.createMainRetrofit().submitThreadLogin(
                appId, openId, code, openType, unionId, hearimg
            )
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer {
                        // A reply code of "100001" posts null instead of the payload. Observers of
                        // getSubmitLoginResult must therefore treat null as a distinct outcome,
                        // while any other code, such as "0", posts it.data.
                        if (it.code == "100001") {
                            getSubmitLoginResult.value = null
                        } else {
                            getSubmitLoginResult.value = it.data
                        }
                    }
                    , this::error, this::complate
                )
        }
    }

    // 支付宝登陆
    fun submitAlipayLogin(
        mContext: RxAppCompatActivity
    ) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 0
            // The only argument is the DataMessageVo.ALIPAY_ID constant, and the reply's data
            // string is published unchanged for the caller to use.
            RetrofitFactory.createMainRetrofit().submitAlipayLogin(DataMessageVo.ALIPAY_ID)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { getAlipayLoginResult.value = it.data }
                    , this::error, this::complate
                )
        }
    }
}
