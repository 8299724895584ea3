/*
 * Lets the user pay a property fee with either 乐豆 (whole counts) or 乐币 (decimal amounts) to a
 * payee found by id or by scanning a code. Startup wires listeners and LiveData observers, then
 * asks the view model for the user's info. When that info arrives, the balances are bound and the
 * property lookup runs with the intent id. A scan result coming back through onActivityResult
 * repeats that lookup. The lookup result sets the payee and which payment types are shown, and the
 * pay button confirms before submit sends one amount; success toasts and closes.
 */
package cn.gartelix.xiaole.ui.me

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.me.viewmodel.PropertySweepViewModel
import cn.gartelix.xiaole.vo.me.MeInfomVo
import cn.gartelix.xiaole.vo.me.PropertyInfomVo

import com.daldara.yflLibrary.java.JavaArithUtil
import com.daldara.yflLibrary.java.JavaMoneyTextWatcher
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T

import kotlinx.android.synthetic.main.activity_property_sweep.*
import com.uuzuche.lib_zxing.activity.CodeUtils

class PropertySweepActivity : BaseActivity(), View.OnClickListener {

    /**
     * Id read from the intent extra ID; used for the first property lookup once user info has
     * loaded.
     */
    private var mId: String? = null
    /**
     * Payee id, taken from the looked-up property info's userId; submit refuses to pay while it is
     * empty.
     */
    private var mPropertyId: String? = null
    /**
     * Cached balances from user info; bindDouOrBi resets both input fields to these values on
     * every mode switch.
     */
    private var mBi = 0.00
    private var mDou = 0

    /**
     * Request code passed to startZxing and matched again in onActivityResult.
     */
    private val SELECLT_PAY_INFOM = 155
    private val mPropertySweepViewModel: PropertySweepViewModel by lazy {
        ViewModelProviders.of(this).get(PropertySweepViewModel::class.java)
    }

    /**
     * Hint texts; bindPropertyInfomView picks one according to which payment types are enabled.
     */
    private var mBiAndDoUString = "注：支付明细请到'我的'->'乐币明细' 查看\n         '领乐豆'->'乐豆明细' 查看"
    private var mBiString = "注：支付明细请到'我的'->'乐币明细' 查看"
    private var mDoUString = "注：支付明细请到'领乐豆'->'乐豆明细' 查看"

    /**
     * Observers are registered before getMeInfom is called, so the chain from user info to
     * property lookup is already in place when results arrive.
     */
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
        mPropertySweepViewModel.getMeInfom(this)
    }

    private fun initEvent() {
        intent?.let {
            mId = it.getStringExtra(ID)
        }
        tv_property_unit.text = KotlinStringUtil.textYMoney
        et_input_number.addTextChangedListener(JavaMoneyTextWatcher(et_input_number))
    }

    private fun initListener() {
        tv_property_infom.setOnClickListener(this)
        iv_property_sweep.setOnClickListener(this)
        // The isPressed check lets only real taps through; setCbSelect changes isChecked from
        // code, which also fires these listeners, and those calls return early instead of
        // re-entering.
        cb_property_dou.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!cb_property_dou.isPressed) return@setOnCheckedChangeListener
            setCbSelect(true)
            bindDouOrBi(true)
        }
        cb_property_bi.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!cb_property_bi.isPressed) return@setOnCheckedChangeListener
            setCbSelect(false)
            bindDouOrBi(false)
        }
        et_input_number_dou.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                try {
                    // Acts only in 乐豆 mode. An emptied field is reset to "1", which fires this
                    // watcher again. Otherwise the count is divided by 100 to two places for the
                    // money label, e.g. 250 becomes 2.5.
                    if (cb_property_dou.isChecked){/*乐豆*/
                        val et_input_dou_string = KotlinStringUtil.getObjectToStr(et_input_number_dou)
                        if (KotlinStringUtil.isEmpty(et_input_dou_string)){
                            et_input_number_dou.setText("1")
                            T.showToast(this@PropertySweepActivity,"乐豆最低使用不少于1个")
                            return
                        }
                        val div = JavaArithUtil.div(et_input_dou_string.toDouble(), 100.0, 2)
                        tv_property_moenyt.text = div.toString()
                    }
                } finally {
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        et_input_number.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if (cb_property_bi.isChecked){/*乐币*/
                    val et_bi_string = KotlinStringUtil.getObjectToStr(et_input_number)
                    // Only an empty field or the exact strings "0", "0.0" and "0.00" are replaced
                    // with "0.01".
                    if (KotlinStringUtil.isEmpty(et_bi_string) || et_bi_string == "0" || et_bi_string == "0.0" || et_bi_string == "0.00"){
                        et_input_number.setText("0.01")
                        T.showToast(this@PropertySweepActivity,"输入乐币数不能低于0.01")
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        btn_property_pay.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // submit is passed as the second callback of the confirmation dialog, so it runs
                // only from that dialog.
                showAlerdialog(getString(R.string.is_sure_pay), getString(R.string.confirm), getString(R.string.cancle), {
                }, {
                    submit()
                })
            }
        })
    }

    /**
     * Sends either a whole 乐豆 count with 0.0, or 0 with a 乐币 amount, e.g. 乐豆 "250" gives (250,
     * 0.0) and 乐币 "12.5" gives (0, 12.5). If neither box is checked, container_string stays "0"
     * and a zero 乐豆 count is sent.
     */
    fun submit() {
        if (KotlinStringUtil.isEmpty(mPropertyId)) {
            T.showToast(this, "收款人不能空")
            return
        }
        var container_string = "0"
        if (cb_property_dou.isChecked){
            container_string = KotlinStringUtil.getObjectToStr(et_input_number_dou)
            if (KotlinStringUtil.isEmpty(container_string)){
                T.showToast(this, "输入乐豆数量不能为空")
                return
            }
            // Counts below 1 are rejected here as well, in case the text watcher's reset did not
            // apply.
            if (container_string.toDouble() < 1){
                T.showToast(this, "乐豆最低使用不少于1个")
                return
            }
        }
        var isBi = 0
        if (cb_property_bi.isChecked){
            container_string = KotlinStringUtil.getObjectToStr(et_input_number)
            if (KotlinStringUtil.isEmpty(container_string)){
                T.showToast(this, "输入乐币数不能为空")
                return
            }
            isBi = 1
        }
        val et_property_input_string = KotlinStringUtil.getObjectToStr(et_property_input)
        mPropertySweepViewModel.submitPropertyPay(this,
                if (isBi==0) container_string.toInt() else 0,
                if (isBi==1) container_string.toDouble() else 0.0,
                et_property_input_string,
                mPropertyId)
    }

    /**
     * true checks 乐豆 and unchecks 乐币, so exactly one box is checked after each call.
     */
    private fun setCbSelect(bi: Boolean) {
        cb_property_dou.isChecked = bi
        cb_property_bi.isChecked = !bi
    }

    private fun initViewModel() {
        // 0 shows the progress indicator and 1 hides it; any other value is ignored.
        mPropertySweepViewModel.isShowProgress.observe(this, Observer {
            when (it) {
                0 -> showProgress()
                1 -> dismissProgress()
            }
        })
        mPropertySweepViewModel.getPropertyInfomResult.observe(this, Observer {
            bindPropertyInfomView(it)
        })
        // The property lookup waits for user info so that mBi and mDou are filled before
        // bindDouOrBi copies them into the fields. Every emission repeats the lookup with mId.
        mPropertySweepViewModel.meInfom.observe(this, Observer {
            bindUserInfom(it)
            requestPropertyInfom(mId)
        })
        mPropertySweepViewModel.getSubmitPayPropertyResult.observe(this, Observer {
            T.showToast(this, "支付成功")
            // After a successful payment, a toast is shown and the screen is closed through
            // mResultTo.
            mResultTo.finishBase()
        })
    }

    private fun bindPropertyInfomView(data: PropertyInfomVo?) {
        data?.let {
            mPropertyId = it.userId
            tv_property_infom.text = it.nickname
            // Only integer enabled gives a 乐豆-only screen. Only money enabled gives a 乐币-only
            // screen. Any other combination, including both or neither enabled, shows both and
            // starts in 乐豆 mode.
            if (it.payPropertyFeeIntegerEnable == 1 && it.payPropertyFeeMoneyEnable != 1){/*类型都为乐豆*/
                ll_property_bi.visibility = View.GONE
                ll_property_dou.visibility = View.VISIBLE
                tv_property_waring.text = mDoUString
                setCbSelect(true)
                bindDouOrBi(true)
            }else if (it.payPropertyFeeIntegerEnable !=1 && it.payPropertyFeeMoneyEnable == 1){/*类型都为乐币*/
                ll_property_dou.visibility = View.GONE
                ll_property_bi.visibility = View.VISIBLE
                tv_property_waring.text = mBiString
                setCbSelect(false)
                bindDouOrBi(false)
            }else{
                ll_property_bi.visibility = View.VISIBLE
                ll_property_dou.visibility = View.VISIBLE
                tv_property_waring.text = mBiAndDoUString
                setCbSelect(true)
                bindDouOrBi(true)
            }
        }
    }

    private fun bindUserInfom(meInfomVo: MeInfomVo?) {
        try {
            // With no statistics summary nothing is bound, and the balances stay at 0.00 and 0.
            meInfomVo?.statistisSummary?.let {
                mBi = it.statAccountAmount
                mDou = it.statAccountIntegration
                et_input_number.setText(it.statAccountAmount.toString())
                et_input_number_dou.setText(it.statAccountIntegration.toString())
                // Same divide-by-100 conversion as the 乐豆 watcher, so the money label matches the
                // full balance.
                val div = JavaArithUtil.div(it.statAccountIntegration.toDouble(), 100.0, 2)
                tv_property_moenyt.text = div.toString()
                tv_property_dou.text = it.statAccountIntegration.toString()
                tv_property_bi.text = it.statAccountAmount.toString()
            }
        } finally {
        }
    }

    /**
     * Both inputs are refilled with the full balances, so any amount typed before a mode switch is
     * replaced. 乐豆 mode also shows the money-equivalent views.
     */
    private fun bindDouOrBi(show: Boolean) {//true为乐豆
        tv_property_money_type.text = if (show) "乐豆：" else "乐币："
        et_input_number.setText(mBi.toString())
        et_input_number_dou.setText(mDou.toString())
        et_input_number.visibility = if (!show) View.VISIBLE else View.GONE
        et_input_number_dou.visibility = if (show) View.VISIBLE else View.GONE
        tv_property_di_money.visibility = if (show) View.VISIBLE else View.GONE
        tv_property_unit.visibility = if (show) View.VISIBLE else View.GONE
        tv_property_moenyt.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // Tapping either the payee name or the scan icon opens the scanner with
            // SELECLT_PAY_INFOM.
            R.id.tv_property_infom, R.id.iv_property_sweep -> {
                mResultTo.startZxing(SELECLT_PAY_INFOM)
            }
        }
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_property_sweep
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result intent ends handling before the result code is checked.
        data ?: return
        if (resultCode == Activity.RESULT_OK && requestCode == SELECLT_PAY_INFOM) {
            // The scanned text is passed unchanged as the property lookup key, the same path mId
            // takes at startup.
            val string = data.getStringExtra(CodeUtils.RESULT_STRING)
            if (KotlinStringUtil.isEmpty(string)) {
                T.showToast(this, "内容是空的哦")
                return
            }
            requestPropertyInfom(string)
        }
    }

    private fun requestPropertyInfom(string: String?) {
        mPropertySweepViewModel.requestPropertyInfom(this, string)
    }

    companion object {
        /**
         * Intent extra key read into mId by initEvent.
         */
        val ID = "id"
    }
}
