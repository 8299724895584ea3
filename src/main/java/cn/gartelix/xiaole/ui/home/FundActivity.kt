/*
 * Runs the withdrawal screen: it shows the balance, a grid of preset amounts and a typed amount,
 * lets the user pick a withdrawal method, and submits the withdrawal through FundViewModel.
 * Startup requests the rule data and the third-party binding info. LiveData observers then fill
 * mWithDraw, mLastWithDraw, mBindThreeData and the list shared with the grid adapter. Submitting
 * checks the amount, the method and, for methods 0 and 1, the matching Alipay or WeChat binding,
 * offering to bind first when it is missing. Alipay binding runs AuthTask on a worker thread and
 * returns through mHandler; WeChat binding goes through authListener, and EventBus messages
 * refresh data while the screen is started.
 */
package cn.gartelix.xiaole.ui.home

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.Events.ToMeInfom
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.me.FundNormsAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.db.UserDbHelp
import cn.gartelix.xiaole.ui.home.viewmodel.FundViewModel
import cn.gartelix.xiaole.view.dialog.WithDrawMoneyDialog
import cn.gartelix.xiaole.vo.PayResult
import cn.gartelix.xiaole.vo.SelectRlv
import cn.gartelix.xiaole.vo.forum.WithDrawNumberVo
import cn.gartelix.xiaole.vo.home.LastWithDrawMoenyVo
import cn.gartelix.xiaole.vo.home.WithDrawMoneyTypeVo
import cn.gartelix.xiaole.vo.me.ThreeBindInfomVo

import com.alipay.sdk.app.AuthTask
import com.daldara.yflLibrary.java.flyn.Eyes
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.KotlinUtil
import com.daldara.yflLibrary.kotlin.T
import com.google.gson.Gson
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import kotlinx.android.synthetic.main.activity_fund.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FundActivity : BaseActivity() {

    private var mAdapter: FundNormsAdapter? = null
    private var mWithDraw: WithDrawMoneyTypeVo? = null
    private var mShowMoneyType: WithDrawMoneyDialog? = null
    private var mBindThreeData: ThreeBindInfomVo? = null
    private var mLastWithDraw: LastWithDrawMoenyVo? = null
    private var mDbHelp: UserDbHelp? = null
    /**
     * Backing list handed to FundNormsAdapter; after creation it is only cleared and refilled in
     * place, so the adapter keeps seeing the same list.
     */
    private var mArray: MutableList<SelectRlv>? = null

    /**
     * True while an amount is chosen from the grid instead of typed; submitWithDraw uses it to
     * decide which of the two amounts to send.
     */
    private var mSelectNumberMoney = false

    private val fundViewModel: FundViewModel by lazy {
        ViewModelProviders.of(this).get(FundViewModel::class.java)
    }

    override fun setInitContentView(): Int = R.layout.activity_fund

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        Eyes.translucentStatusBar(this, false)
        mDbHelp = UserDbHelp.get_Instance(applicationContext)

        initEvent()

        // Must run before initAdapter, which dereferences mArray with !! and would throw on null.
        clearData()

        initAdapter()

        initListener()

        initViewModel()

        // Results arrive only through the observers that initViewModel has just registered, so
        // that call has to come first.
        fundViewModel.requestNewWithDrawRuleData(this)
        fundViewModel.requestThreadBindInfom(this)
    }

    private fun initAdapter() {
        mAdapter = FundNormsAdapter(this, mArray!!)
        KotlinRecyclerUtils.setGridManage(this, rlv_fund_norms, 3, mAdapter!!)

        // A tap clears every check, marks only the tapped item and stores its name as the chosen
        // amount, so at most one preset is selected.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            clareSelect()

            mSelectNumberMoney = true
            mArray!![position].check = true
            mSelectMoney = mArray!![position].name

            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Only resets the flags; each caller must notify the adapter itself for the grid to redraw.
     */
    private fun clareSelect() {
        if (mArray != null) {
            for (rlv in mArray!!) {
                rlv.check = false
            }
        }
    }

    /**
     * "0.0" means no preset amount is selected; submitWithDraw and the typing watcher compare
     * against or reset to this value.
     */
    private var mSelectMoney = "0.0"

    private fun initEvent() {
        tv_fund_unit.text = KotlinStringUtil.textYMoney
        // Caps the typed amount at the shown balance: with balance "50.0" and input "80", the
        // field is replaced by "50.0". That setText fires this watcher again, but 50.0 is not
        // above 50.0, so it stops there.
        et_fund_input_money.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val inputMoney = KotlinStringUtil.getObjectToStr(et_fund_input_money)
                if (KotlinStringUtil.isEmpty(inputMoney)) {
                    return
                }
                val maxMoney = KotlinStringUtil.getObjectToStr(tv_fund_money)
                if (KotlinStringUtil.isEmpty(maxMoney)) {
                    return
                }

                // If either text does not parse as a number, the watcher returns and leaves the
                // input unchanged.
                if ((inputMoney.toDoubleOrNull() ?: return) > (maxMoney.toDoubleOrNull() ?: return)) {
                    et_fund_input_money.setText(maxMoney)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
    }

    private fun initListener() {
        gm_tv_custom_right_title.setOnClickListener {
            mResultTo?.startWebView(DataMessageVo.WITHDRAW, false, "", "提现规则")
        }

        ll_fund_withdraw_type.setOnClickListener {
            // The method list comes back through the getWithDrawMoneyType observer, which builds
            // and shows the selection dialog.
            fundViewModel.getWithDrawMoneyType(this)
        }

        tv_fund_money_detail.setOnClickListener {
            mResultTo?.startFunWithDraw()
        }

        btn_fund_submit.setOnClickListener {
            // Binding info is needed to check Alipay and WeChat binding, so without it the user is
            // only offered a new request.
            if (mBindThreeData == null) {
                showAlerdialog("用户信息获取失败,是否重新获取", getString(R.string.confirm), getString(R.string.cancle), no = {

                }, ok = {
                    fundViewModel.requestThreadBindInfom(this)
                })
                return@setOnClickListener
            }

            submitWithDraw()
        }


        tv_fund_money_help.setOnClickListener {
            openXCXWeiXin()
        }

        // A second watcher on the same field: any edit, including the capping setText above, drops
        // a preset selection so the typed text becomes the amount.
        et_fund_input_money.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (mSelectNumberMoney) {
                    clareSelect()
                    mAdapter?.notifyDataSetChanged()
                    mSelectNumberMoney = false
                    mSelectMoney = "0.0"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
    }

    private fun submitWithDraw() {
        val mMoney = KotlinStringUtil.getObjectToStr(et_fund_input_money)
        // Fails only when the field is empty and no preset is selected; either source alone is
        // enough to continue.
        if (KotlinStringUtil.isEmpty(mMoney) && "0.0" == mSelectMoney) {
            T.showToast(this, "提现金额不能为空")
            return
        }
        val mTypeData = KotlinStringUtil.getObjectToStr(tv_fund_withdraw_type)
        // The method label "未知" is treated as no method chosen.
        if (mTypeData == "未知") {
            T.showToast(this, "请选择提现方式")
            return
        }

        // The preset amount wins while the grid flag is set; otherwise the typed text is sent as
        // it stands.
        val inputNumber: String = if (mSelectNumberMoney) {
            mSelectMoney
        } else {
            KotlinStringUtil.getObjectToStr(et_fund_input_money)
        }

        if (inputNumber == "0") {
            T.showToast(this, "提现额度不能为零")
            return
        }

        // Expects mWithDraw to be set already, from the last-withdrawal data or a dialog pick.
        // Method 0 needs an Alipay binding and 1 a WeChat binding; any other method skips this
        // check.
        when (mWithDraw!!.withdrawMethod) {
            0 -> {
                if (mBindThreeData!!.bindAlipay == 0) {
                    showAlerdialog("您还没有帮定支付宝,是否去绑定", getString(R.string.confirm), getString(R.string.cancle), no = {

                    }, ok = {
                        bindAlipay()
                    })
                    return
                }
            }
            1 -> {
                if (mBindThreeData!!.bindWx == 0) {
                    showAlerdialog("您还没有帮定微信,是否去绑定", getString(R.string.confirm), getString(R.string.cancle), no = {

                    }, ok = {
                        bindWeiXin()
                    })
                    return
                }
            }
        }

        mWithDraw?.let {
            // Sends the card id, the amount string and the method number converted to a string.
            fundViewModel.submitWithDraw(this, it.bankCardId, inputNumber, it.withdrawMethod.toString())
        }
    }

    private fun bindAlipay() {

        if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.ALIPAY)) {
            T.showToast(this, getString(R.string.please_install_alipay))
            return
        }

        // The view model answers with the auth info string on getAlipayLoginInfom, and that
        // observer starts startAlipayLogin.
        fundViewModel.submitAlipayLogin(this)
    }

    private fun bindWeiXin() {
        if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            T.showToast(this, getString(R.string.please_install_weixin))
            return
        }

        // The platform result is delivered to authListener below.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener)

    }

    /**
     * Receives the WeChat authorization; on completion it submits the openid, name, unionid and
     * avatar as a WeChat bind, and a successful bind triggers the getThreeBind observer.
     */
    var authListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {
            showProgress()
        }

        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
            dismissProgress()

            val openId = data["openid"]
            val userName = data["name"]
            val unionid = data["unionid"]
            val iconUrl = data["profile_image_url"]

            Log.i("==", Gson().toJson(data))

            // openid is read with !!, so a result map without that key throws here.
            fundViewModel.subimtBind(this@FundActivity,
                    DataMessageVo.APP_ID,
                    openId!!, DataMessageVo.LOGIN_WEIXIN_TAG,
                    "", "", "", userName, unionid, iconUrl)
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            dismissProgress()
            Toast.makeText(this@FundActivity, "取消了", Toast.LENGTH_LONG).show()
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            dismissProgress()
            Toast.makeText(this@FundActivity, "失败：" + t.message, Toast.LENGTH_LONG).show()
        }

    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so events posted while the screen is stopped
        // are not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * "money" reloads the last-withdrawal info and "WithDraw" reloads the binding info; any other
     * message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toFundDetail(e: ToMeInfom) {
        val message = e.message

        when (message) {
            "money" -> fundViewModel.getLastWithDrawMoneyInfom(this)
            "WithDraw" -> fundViewModel.requestThreadBindInfom(this)
        }
    }

    private fun initViewModel() {
        // 0 shows the progress view and 1 hides it; other values do nothing.
        fundViewModel.isShowProgress.observe(this, Observer {
            when (it) {
                0 -> {
                    showProgress()
                }
                1 -> {
                    dismissProgress()
                }
            }
        })

        fundViewModel.getUserLastWaitDrawMoney.observe(this, Observer {
            mLastWithDraw = it
            // Turns the last withdrawal record into the current method, marked checked and with an
            // empty third field, so submitting works without opening the dialog.
            mWithDraw = WithDrawMoneyTypeVo(it.uawUserCardId, it.uawMethodName, "", it.uawMethod, true)
            // The balance text is updated only when a summary is present; otherwise the previous
            // value stays.
            if (it.statistisSummary != null) {
                tv_fund_money.text = it.statistisSummary.statAccountAmount.toString()
            }
            tv_fund_withdraw_type.text = it.uawMethodName
        })

        fundViewModel.getWithDrawPageNumberData.observe(this, Observer {
            bindLastWithDrawData(it)
        })

        // Marks the previously used method before showing the dialog: methods 0 and 1 match by
        // label, all others by card id. mLastWithDraw takes priority; after a dialog pick it is
        // null, so matching falls back to mWithDraw.
        fundViewModel.getWithDrawMoneyType.observe(this, Observer {
            if (it.isNotEmpty()) {
                if (mLastWithDraw != null) {
                    for (withDraw in it) {
                        withDraw.check = when (withDraw.withdrawMethod) {
                            0, 1 -> {
                                withDraw.bankCardLabel == mLastWithDraw!!.uawMethodName
                            }
                            else -> {
                                withDraw.bankCardId == mLastWithDraw!!.uawUserCardId
                            }
                        }
                    }
                } else if (mWithDraw != null) {
                    val withType = mWithDraw!!
                    when (withType.withdrawMethod) {
                        0, 1 -> {
                            for (withDraw in it) {
                                withDraw.check = withDraw.bankCardLabel == withType.bankCardLabel
                            }
                        }
                        else -> {
                            for (withDraw in it) {
                                withDraw.check = withDraw.bankCardId == withType.bankCardId
                            }
                        }
                    }
                }
            }

            // Company accounts get an extra entry with method -1 for adding a bank card; the cast
            // requires the delivered list to be mutable.
            if(DataMessageVo.isCompany == "1"){
                (it as MutableList<WithDrawMoneyTypeVo>).add(WithDrawMoneyTypeVo("", "继续添加银行卡", "", -1, false))
            }

            // A new dialog is built for every result, and the field keeps only the latest one,
            // which is what onDestroy dismisses.
            mShowMoneyType = object : WithDrawMoneyDialog(this, it) {}

            mShowMoneyType!!.show()
            mShowMoneyType!!.setRecyclerListener(object : WithDrawMoneyDialog.RecyclerItemListener {
                override fun itemAddClickListener() {
                    if(DataMessageVo.isCompany == "1"){
                        mResultTo?.startAddCompanyBank()
                    }else {
                        mResultTo?.startAddBankUser()
                    }
                }

                override fun itemClickListener(withDrawMoneyTypeVo: WithDrawMoneyTypeVo) {
                    funClickListener(withDrawMoneyTypeVo)
                }
            })
        })

        fundViewModel.getSubmitWithDrawResult.observe(this, Observer {
            // Closes this screen, then opens the withdrawal detail screen.
            mResultTo!!.finishBase()
            mResultTo!!.startFundDeatil()
        })

        fundViewModel.getThreeBindInfomReuslt.observe(this, Observer {
            mBindThreeData = it
        })

        fundViewModel.getAlipayLoginInfom.observe(this, Observer {
            startAlipayLogin(it)
        })

        // After a successful bind the binding info is fetched again, so the next submit sees the
        // new flags.
        fundViewModel.getThreeBind.observe(this, Observer {
            T.showToast(this, "绑定成功")

            fundViewModel.requestThreadBindInfom(this)
        })

    }

    /**
     * Rebuilds the preset grid in place from the server amounts. Each amount goes through toInt
     * and is used as both fields of SelectRlv, so the grid shows whole numbers.
     */
    private fun bindLastWithDrawData(it: WithDrawNumberVo) {
        clearData()
        // A null or empty amount list hides the grid.
        if (it.withdrawMoney == null || it.withdrawMoney.isEmpty()) {
            rlv_fund_norms.visibility = View.GONE
        } else {
            val mArray: MutableList<SelectRlv> = mutableListOf()

            for (withdrawMoney in it.withdrawMoney) {
                val money = withdrawMoney.toInt()
                mArray.add(SelectRlv("$money", "$money", false))
            }

            addData(mArray)
        }

        // Needed because mArray changed in place.
        mAdapter?.notifyDataSetChanged()

        // Then applies the same method and balance update as the getUserLastWaitDrawMoney
        // observer, using the embedded account info.
        mLastWithDraw = it.accountWithdrawInfo
        mWithDraw = WithDrawMoneyTypeVo(it.accountWithdrawInfo.uawUserCardId, it.accountWithdrawInfo.uawMethodName, "", it.accountWithdrawInfo.uawMethod, true)
        if (it.accountWithdrawInfo.statistisSummary != null) {
            tv_fund_money.text = it.accountWithdrawInfo.statistisSummary.statAccountAmount.toString()
        }
        tv_fund_withdraw_type.text = it.accountWithdrawInfo.uawMethodName
    }

    private fun funClickListener(withDrawMoneyTypeVo: WithDrawMoneyTypeVo) {
        // Recognizes the synthetic add-card entry by its label. The company check here reads the
        // stored user record, and nothing happens when that record is null.
        if (withDrawMoneyTypeVo.bankCardLabel == "继续添加银行卡") {
            val mUserConfig = mDbHelp!!.userInfom
            if(mUserConfig != null) {
                if(mUserConfig.iscompany == "1"){
                    mResultTo?.startAddCompanyBank()
                }else {
                    mResultTo?.startAddBankUser()
                }
            }
            return
        }

        // A real pick replaces the current method and clears mLastWithDraw, so the next dialog
        // highlights this pick through mWithDraw.
        mWithDraw = withDrawMoneyTypeVo
        mLastWithDraw = null
        tv_fund_withdraw_type.text = withDrawMoneyTypeVo.bankCardLabel
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the most recent method dialog when the activity is destroyed.
        KotlinUtil.dismissDialog(mShowMoneyType)
    }

    override fun onRestart() {
        super.onRestart()

        // Refreshes the binding info whenever the screen comes back to the front, for example
        // after binding or adding a card elsewhere.
        fundViewModel.requestThreadBindInfom(this)
    }

    /**
     * Creates the list once and afterwards only clears it, so the reference held by the adapter
     * stays valid.
     */
    private fun clearData() {
        if (mArray == null) {
            mArray = mutableListOf()
        } else {
            mArray!!.clear()
        }
    }

    /**
     * Null or empty input leaves the list unchanged.
     */
    private fun addData(list: List<SelectRlv>?) {
        if (list == null || list.isEmpty()) {
            return
        }

        if (mArray == null) {
            clearData()
        }

        mArray!!.addAll(list)
    }

    /**
     * Message code that marks Alipay auth results for mHandler.
     */
    private var SDK_AUTH_FLAG = 2
    private fun startAlipayLogin(data: String) {
        // authV2 blocks until the user finishes in Alipay, so it runs on its own thread and posts
        // its result map to mHandler.
        val runnable = Runnable {
            val authTask = AuthTask(this)
            val result = authTask.authV2(data, true)
            val msg = Message()
            msg.what = SDK_AUTH_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        // 必须异步调用
        val authThread = Thread(runnable)
        authThread.start()
    }

    /**
     * Created with no explicit Looper, so it uses the looper of the thread that builds the
     * activity, and handleMessage can touch views and call the view model.
     */
    private var mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_AUTH_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val result = PayResult(msg.obj as Map<String, String>)

                    Log.i("==", Gson().toJson(result))

                    val resultStatus = result.result

                    // Status "9000" is treated as success. The result string is split on "&" and
                    // each part on "=": "a=1&auth_code=X" gives a map with auth_code=X, and only
                    // auth_code is sent to the bind request.
                    if (TextUtils.equals(result.resultStatus, "9000")) {
                        Log.e("==========", resultStatus.toString())
                        val list = resultStatus.split("&")
                        if (list.isEmpty()) {
                            T.showToast(this@FundActivity, "授权失败")
                            return
                        }
                        val map = hashMapOf<String, String>()
                        for (data in list) {
                            val datas = data.split("=")
                            // Each part must contain "="; a part such as "k=a=b" keeps only "a" as
                            // its value.
                            map[datas[0]] = datas[1]
                        }

                        fundViewModel.subimtBind(this@FundActivity,
                                DataMessageVo.ALIPAY_ID,
                                "", DataMessageVo.LOGIN_ALIPAY_TAG,
                                map["auth_code"]!!, "", "", "", "", "")

                    } else {
                        // 判断resultStatus 为非9000则代表可能操作失败
                        // 将code非9000的结果集，通知用户授权不成功
                        Toast.makeText(this@FundActivity, "授权失败", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
