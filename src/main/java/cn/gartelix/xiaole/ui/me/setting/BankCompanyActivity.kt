/*
 * Collects a company name, licence number, chosen bank, card number, branch and optional phone,
 * validates them, and sends them through BankCompanyViewModel to add a company bank card. It uses
 * the same flow as BankAddActivity. The bank list is fetched at creation into data, and the bank
 * field opens a picker from it or refetches when the list is empty. isFirst decides whether an
 * arriving list also opens the picker. A successful result shows a toast, posts a sticky banklist
 * event and closes the screen.
 */
package cn.gartelix.xiaole.ui.me.setting

import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.Events.ToMeInfom
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.me.setting.viewmodel.BankCompanyViewModel
import cn.gartelix.xiaole.utils.SelectKeyUtil
import cn.gartelix.xiaole.vo.me.SelectBankListVo

import com.daldara.yflLibrary.kotlin.KotlinPhoneUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T

import kotlinx.android.synthetic.main.activity_bank_company.*

import org.greenrobot.eventbus.EventBus

/**
 * 添加企业银行卡
 */
class BankCompanyActivity : BaseActivity() {

    /**
     * Resolved lazily on first use and scoped to this activity, so the observers and every request
     * share one instance.
     */
    private val bankCompanyViewModel: BankCompanyViewModel by lazy {
        ViewModelProviders.of(this).get(BankCompanyViewModel::class.java)
    }
    //银行列表
    private var data: List<SelectBankListVo>? = null
    //选中的银行
    internal var selectBankListVo: SelectBankListVo? = null
    /**
     * True during the creation-time fetch, so that list is only cached. A tap on the bank field
     * with no list sets it false, so the refetched list opens the picker.
     */
    private var isFirst = true

    override fun setInitContentView(): Int = R.layout.activity_bank_company

    /**
     * initViewModel runs before the first fetch, so the getGetSelectBankLists observer is already
     * attached when the list arrives.
     */
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
        bankCompanyViewModel.getSeleckBankList(this)

        isFirst = true
    }

    private fun initListener() {
        tv_company_bank_add_bank_name.setOnClickListener {
            // With no cached list, this refetches instead of opening an empty picker; the observer
            // shows the picker once the data lands.
            if (data == null || data!!.isEmpty()) {
                isFirst = false
                bankCompanyViewModel.getSeleckBankList(this)
            } else {
                showBankDialog()
            }
        }
        btn_company_bank_add_submit.setOnClickListener { submit() }
    }

    /**
     * Stops at the first failing field with a toast. Unlike BankAddActivity, the card number is
     * checked before the branch, and the licence number has only an emptiness check.
     */
    private fun submit() {

        val companyName = KotlinStringUtil.getObjectToStr(et_company_bank_add_name)
        if (KotlinStringUtil.isEmpty(companyName)) {
            T.showToast(this, "请输入企业名称")
            return
        }
        val licenseNumber = KotlinStringUtil.getObjectToStr(et_bank_add_company_id)
        if (KotlinStringUtil.isEmpty(licenseNumber)) {
            T.showToast(this, R.string.please_id_card)
            return
        }
        val bankName = KotlinStringUtil.getObjectToStr(tv_company_bank_add_bank_name)
        if (KotlinStringUtil.isEmpty(bankName)) {
            T.showToast(this, R.string.please_bank_name)
            return
        }
        val bankNumber = KotlinStringUtil.getObjectToStr(et_company_bank_add_id)
        if (KotlinStringUtil.isEmpty(bankNumber)) {
            T.showToast(this, R.string.please_bank_number)
            return
        }else if (bankNumber.length < 10) {
            T.showToast(this, "银行卡号格式错误")
            return
        }
        val bank_name = KotlinStringUtil.getObjectToStr(et_company_bank_add_address)
        if (KotlinStringUtil.isEmpty(bank_name)) {
            T.showToast(this, R.string.please_bank_name_one)
            return
        }
        val phone = KotlinStringUtil.getObjectToStr(et_company_bank_add_phone)
        // Phone may be left empty. If filled in, it must satisfy KotlinPhoneUtil.isPhoneNum.
        if (!KotlinStringUtil.isEmpty(phone) && !KotlinPhoneUtil.isPhoneNum(phone)) {
            T.showToast(this, R.string.please_right_phone)
            return
        }
        // The arguments are, in order: company name, licence number, card number, phone, the bank
        // text from the picker field, and the branch.
        bankCompanyViewModel.getBankCompanyResult(
            this, companyName, licenseNumber, bankNumber, phone, bankName, bank_name
        )
    }


    /**
     * Labels follow data's order, so the picker index i selects data[i]. Nothing happens while
     * data is null.
     */
    private fun showBankDialog() {
        data?.run {
            val datas = ArrayList<String>()
            for (vo in this) {
                datas.add(vo.bankName)
            }
            SelectKeyUtil.showSelectKey(this@BankCompanyActivity, datas) { i, s ->
                tv_company_bank_add_bank_name.text = "$s"
                selectBankListVo = this[i]
            }
        }
    }

    private fun initViewModel() {
        // A value of 0 shows progress and 1 dismisses it; other values are ignored.
        bankCompanyViewModel.isShowProgress.observe(this, Observer {
            if (it == 0) {
                showProgress()
            } else if (it == 1) {
                dismissProgress()
            }
        })
        bankCompanyViewModel.getGetBankCompanyResult().observe(this, Observer {
            T.showToast(this, "添加成功")
            // Sticky posting lets a subscriber that registers later still receive the banklist
            // refresh.
            EventBus.getDefault().postSticky(ToMeInfom("banklist"))
            mResultTo.finishBase()
        })

        bankCompanyViewModel.getGetSelectBankLists().observe(this, Observer {
            data = it
            if (isFirst) {
                return@Observer
            }
            showBankDialog()
        })
    }

    /**
     * Has no body; the bank field's click handling is set in initListener instead.
     */
    private fun initEvent() {

    }
}
