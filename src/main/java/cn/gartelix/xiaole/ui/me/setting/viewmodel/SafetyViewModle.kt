/*
 * Sends account-security requests (phone binding, unbinding, bind info, Alipay authorization,
 * account cancellation) to the main Retrofit service and publishes each response's data field into
 * its own LiveData. Every request method first checks the network, then sets the progress flag and
 * runs the call on the IO scheduler, tied to the activity lifecycle. Results arrive on the main
 * thread. Methods return nothing, so callers must observe the matching LiveData to see a result.
 */
package cn.gartelix.xiaole.ui.me.setting.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.login.LoginVo
import cn.gartelix.xiaole.vo.me.ThreeBindInfomVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Each LiveData is created lazily on first access, so the observer and the request callback share
 * the same instance.
 */
class SafetyViewModle : BaseViewModel() {
    //绑定手机或者免登陆
    val getThreeBind by lazy { MutableLiveData<LoginVo>() }
    //三方绑定信息
    val getThreeBindInfomReuslt by lazy { MutableLiveData<ThreeBindInfomVo>() }
    //解绑
    val getUnBindResult by lazy { MutableLiveData<Any>() }
    //获取支付宝授权信息
    val getAlipayLoginInfom by lazy { MutableLiveData<String>() }
    //注销账号
    val getLogoutform by lazy { MutableLiveData<String>() }

    //绑定手机号
    fun subimtBind(
        mContext: RxAppCompatActivity, appId: String?, openid: String?, opentype: String?, alipaycode: String?,
        phone: String, code: String, nickName: String?, unionid: String?, hearImg: String?
    ) {
        // When the network check fails, no request is sent and no LiveData changes.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 0
            // Arguments are positional, so their order here must match the service declaration:
            // phone comes after unionid, and code after hearImg. The five trailing slots are sent
            // as empty strings.
            RetrofitFactory.createMainRetrofit()
                .bindThreePhone(
                    appId,
                    openid,
                    opentype,
                    alipaycode,
                    nickName,
                    unionid,
                    phone,
                    hearImg,
                    code,
                    "",
                    "",
                    "",
                    "",
                    ""
                )
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Setting value directly is only allowed on the main thread, which observeOn
                    // above guarantees.
                    getThreeBind.value = it.data
                }, Consumer {
                    error(it)
                }, Action { complate() })
        }
    }


    //解绑
    fun submitUnBind(mContext: RxAppCompatActivity, openType: String) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 0
            // bindToLifecycle ends the stream when the activity reaches its matching teardown
            // event, so late responses do not reach a finished screen.
            RetrofitFactory.createMainRetrofit()
                .submitUnbindbindThree(openType)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // The response data is typed Any, so observers can rely only on its arrival,
                    // not its shape.
                    getUnBindResult.value = it.data
                }, Consumer {
                    error(it)
                }, Action { complate() })
        }
    }

    //获取三方绑定信息
    fun requestThreadBindInfom(mContext: RxAppCompatActivity) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 0
            RetrofitFactory.createMainRetrofit()

                .requestBindInfom()
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    getThreeBindInfomReuslt.value = it.data
                }, Consumer {
                    error(it)
                }, Action { complate() })
        }
    }

    //获取授权码
    fun submitAlipayLogin(mContext: RxAppCompatActivity) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 0
            // The app-wide ALIPAY_ID constant is the only argument, and the returned string is
            // published for the caller to use.
            RetrofitFactory.createMainRetrofit()

                .submitAlipayLogin(DataMessageVo.ALIPAY_ID)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    getAlipayLoginInfom.value = it.data
                }, Consumer {
                    error(it)
                }, Action { complate() })
        }
    }

    fun submitLogout(mContext: RxAppCompatActivity) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress.value = 0
            RetrofitFactory.createMainRetrofit()

                .logout()
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // A successful account-cancellation response is published as a string.
                    getLogoutform.value = it.data
                }, Consumer {
                    // On failure the LiveData is left untouched, so observers receive nothing for
                    // a failed request.
                    error(it)
                }, Action { complate() })
        }
    }

}
