/*
 * Fetches and submits withdrawal data and third-party account bindings, and exposes each server
 * response through its own lazily created LiveData. Each request method follows the same path: it
 * checks the network through RetrofitFactory, writes 0 to isShowProgress, and builds a call on the
 * main Retrofit service. The call runs on the io scheduler, is tied to the given activity's
 * lifecycle, and delivers on the Android main thread. On success the response's data field goes
 * into the matching LiveData, failures go to error, and completion goes to complate.
 */
package cn.gartelix.xiaole.ui.home.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.forum.WithDrawNumberVo
import cn.gartelix.xiaole.vo.home.LastWithDrawMoenyVo
import cn.gartelix.xiaole.vo.home.WithDrawMoneyTypeVo
import cn.gartelix.xiaole.vo.login.LoginVo
import cn.gartelix.xiaole.vo.me.ThreeBindInfomVo

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The get-prefixed LiveData properties receive the response data of the request methods below. A
 * LiveData keeps only its latest value, so repeating a request replaces the earlier result for its
 * observers.
 */
class FundViewModel: BaseViewModel() {
    /**
     * 可以提现的值
     */
    val getWithDrawMoneyType: MutableLiveData<List<WithDrawMoneyTypeVo>> by lazy { MutableLiveData<List<WithDrawMoneyTypeVo>>() }
    /**
     * 用户最新一条待提现数据
     */
    val getUserLastWaitDrawMoney: MutableLiveData<LastWithDrawMoenyVo> by lazy { MutableLiveData<LastWithDrawMoenyVo>() }
    /**
     * 提现规则指示
     */
    val getWithDrawRule: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    /**
     * 提现申请的提交结果
     */
    val getSubmitWithDrawResult: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }
    /**
     * 三方绑定信息
     */
    val getThreeBindInfomReuslt: MutableLiveData<ThreeBindInfomVo> by lazy { MutableLiveData<ThreeBindInfomVo>() }
    /**
     * 支付宝登录信息
     */
    val getAlipayLoginInfom: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    /**
     * 解绑的结果
     */
    val getUnBindResult: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }
    /**
     * 三方绑定
     */
    val getThreeBind: MutableLiveData<LoginVo> by lazy { MutableLiveData<LoginVo>() }
    /**
     * 新规则的提现指示说明
     */
    val getWithDrawPageNumberData: MutableLiveData<WithDrawNumberVo> by lazy { MutableLiveData<WithDrawNumberVo>() }


    /**
     * 获取可以提现的金额集合
     */
    fun getWithDrawMoneyType(mContext: RxAppCompatActivity) {
        // When judgmentNetWork returns false, the method returns without starting a request or
        // touching any LiveData, so observers get no callback for that call.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // The chain order matters. subscribeOn moves the network call to the io scheduler.
            // bindToLifecycle ends the subscription with the activity, so no result arrives after
            // the activity is gone. observeOn switches delivery to the main thread, which the
            // value setter of MutableLiveData needs.
            val observable = RetrofitFactory.createMainRetrofit().getWithdrawMoneyTag()
                    .subscribeOn(Schedulers.io()).compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe({
                // Inside this method the name refers to the property, not to the function of the
                // same name.
                getWithDrawMoneyType.value = it.data
            }, {
                // Rx delivers either onError or onComplete, never both, so a failed request
                // reaches error and never reaches complate.
                error(it)
            }, {
                complate()
            })
        }
    }

    /**
     * 获取最后一条待处理的提现申请
     */
    fun getLastWithDrawMoneyInfom(mContext: RxAppCompatActivity) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // Same request path as getWithDrawMoneyType; only the service call and the target
            // LiveData differ.
            val observable = RetrofitFactory.createMainRetrofit().getLastWithDrawMoney()
                    .subscribeOn(Schedulers.io()).compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe({
                getUserLastWaitDrawMoney.value = it.data
            }, {
                error(it)
            }, {
                complate()
            })
        }
    }

    /**
     * 提现申请提交
     */
    fun submitWithDraw(mContext: RxAppCompatActivity, bankCardId: String?, money: String, withDrawType: String) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // bankCardId may be null and is passed through unchanged. money and withDrawType are
            // sent as strings, so any formatting of the amount must happen before this call.
            val observable = RetrofitFactory.createMainRetrofit().submitWithDraw(bankCardId, money, withDrawType)
                    .subscribeOn(Schedulers.io()).compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe({
                // The result is typed Any, so observers receive whatever data the server returned,
                // with no typed fields.
                getSubmitWithDrawResult.value = it.data
            }, {
                error(it)
            }, {
                complate()
            })
        }
    }

    /**
     * 请求三方绑定信息
     */
    fun requestThreadBindInfom(mContext: RxAppCompatActivity) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            val observable = RetrofitFactory.createMainRetrofit().requestBindInfom()
                    .subscribeOn(Schedulers.io()).compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe({
                getThreeBindInfomReuslt.value = it.data
            }, {
                error(it)
            }, {
                complate()
            })
        }
    }

    /**
     * 提交三方账号解绑请求
     */
    fun submitUnBind(mContext: RxAppCompatActivity, openType: String) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // openType is passed unchanged to submitUnbindbindThree, and the untyped result lands
            // in getUnBindResult.
            val observable = RetrofitFactory.createMainRetrofit().submitUnbindbindThree(openType)
                    .subscribeOn(Schedulers.io()).compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe({
                getUnBindResult.value = it.data
            }, {
                error(it)
            }, {
                complate()
            })
        }
    }

    /**
     * 提交支付宝登录授权
     */
    fun submitAlipayLogin(mContext: RxAppCompatActivity) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // Takes no caller input: the only argument is the fixed DataMessageVo.ALIPAY_ID
            // constant, and the returned string goes to getAlipayLoginInfom.
            val observable = RetrofitFactory.createMainRetrofit().submitAlipayLogin(DataMessageVo.ALIPAY_ID)
                    .subscribeOn(Schedulers.io()).compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe({
                getAlipayLoginInfom.value = it.data
            }, {
                error(it)
            }, {
                complate()
            })
        }
    }

    /**
     * 绑定第三方
     */
    fun subimtBind(mContext: RxAppCompatActivity, appId: String?, openid: String?, opentype: String?, alipaycode: String?,
                   phone: String, code: String, nickName: String?, unionid: String?, hearImg: String?) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // Arguments are positional and not in the parameter order of subimtBind. nickName and
            // unionid go before phone, then hearImg and code, followed by five empty strings, so a
            // change to either signature must keep these positions matched.
            val observable = RetrofitFactory.createMainRetrofit().bindThreePhone(appId, openid, opentype, alipaycode,
                    nickName, unionid, phone, hearImg, code, "", "", "", "", "")
                    .subscribeOn(Schedulers.io()).compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe({
                getThreeBind.value = it.data
            }, {
                error(it)
            }, {
                complate()
            })
        }
    }

    /**
     * 获取新规则的提现指示信息
     */
    fun requestNewWithDrawRuleData(mContext: RxAppCompatActivity) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // Fills getWithDrawPageNumberData with a WithDrawNumberVo through the same network
            // check, lifecycle binding and main-thread delivery as the other requests.
            val observable = RetrofitFactory.createMainRetrofit().requestWithDrawPage()
                    .subscribeOn(Schedulers.io()).compose(mContext.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe({
                getWithDrawPageNumberData.value = it.data
            }, {
                error(it)
            }, {
                complate()
            })
        }
    }
}
