/*
 * Collects a person's real name, ID number, chosen bank, branch, card number and optional phone,
 * checks them, and passes them to BankViewModel to add a bank card. The bank list is fetched once
 * at creation and cached in data. Tapping the bank field opens a picker from that cache, or
 * refetches and opens the picker when the result arrives. isFirst decides whether an arriving list
 * only fills the cache or also opens the picker. A successful add posts a sticky banklist event
 * and finishes the screen.
 */
package cn.gartelix.xiaole.ui.me.setting

import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.Events.ToMeInfom
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.me.setting.viewmodel.BankViewModel
import cn.gartelix.xiaole.utils.SelectKeyUtil
import cn.gartelix.xiaole.vo.me.SelectBankListVo

import com.daldara.yflLibrary.kotlin.KotlinPhoneUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T

import kotlinx.android.synthetic.main.activity_bank_add.*

import org.greenrobot.eventbus.EventBus

/**
 * 添加银行卡
 */
class BankAddActivity : BaseActivity() {
    /**
     * Resolved on first use and scoped to this activity, so the observers and every request share
     * one instance.
     */
    private val bankAddViewModel: BankViewModel by lazy {
        ViewModelProviders.of(this).get(BankViewModel::class.java)
    }

    //银行列表
    private var data: List<SelectBankListVo>? = null
    //选中的银行
    internal var selectBankListVo: SelectBankListVo? = null
    /**
     * True while the creation-time fetch is pending, so its result only fills the cache. Set to
     * false when the user taps the bank field with no list, so the next result opens the picker.
     */
    private var isFirst = true

    override fun setInitContentView(): Int = R.layout.activity_bank_add

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
        bankAddViewModel.getSeleckBankList(this)

        // Set after the request so that the result of this creation-time fetch stays silent.
        isFirst = true
    }


    fun initEvent() {
        tv_bank_add_bank_name.setOnClickListener {
            // A null or empty list triggers a refetch; because isFirst is now false, the
            // getSelectBankLists observer opens the picker when the list arrives.
            if (data == null || data!!.isEmpty()) {
                isFirst = false
                bankAddViewModel.getSeleckBankList(this)
            } else {
                showBankDialog()
            }

        }
    }


    /**
     * Builds the labels from bankName in list order, so the index i returned by the picker maps
     * straight back to data[i]. Does nothing while data is null.
     */
    private fun showBankDialog() {
        data?.run {
            val datas = ArrayList<String>()
            for (vo in this) {
                datas.add(vo.bankName)
            }
            SelectKeyUtil.showSelectKey(this@BankAddActivity, datas) { i, s ->
                tv_bank_add_bank_name.text = s
                selectBankListVo = this[i]
            }
        }
    }

    fun initListener() {
        btn_bank_add_submit.setOnClickListener {
            submit()
        }
    }


    /**
     * Checks run in screen order and stop at the first failure with one toast. Example: an
     * 18-character ID passes the length check and a 14-character one is rejected; a 9-digit card
     * number is rejected and 10 digits pass.
     */
    private fun submit() {
        val userName = KotlinStringUtil.getObjectToStr(et_bank_add_name)
        if (KotlinStringUtil.isEmpty(userName)) {
            T.showToast(this, R.string.please_real_name)
            return
        }
        val idCard = KotlinStringUtil.getObjectToStr(et_bank_add_id)
        if (KotlinStringUtil.isEmpty(idCard)) {
            T.showToast(this, R.string.please_id_card)
            return
        }
        if (idCard.length < 15) {
            T.showToast(this, "身份证格式错误")
            return
        }
        val bankName = KotlinStringUtil.getObjectToStr(tv_bank_add_bank_name)
        if (KotlinStringUtil.isEmpty(bankName)) {
            T.showToast(this, R.string.please_bank_name)
            return
        }
        val bankOfDeposit = KotlinStringUtil.getObjectToStr(et__bank_add_address)
        if (KotlinStringUtil.isEmpty(bankOfDeposit)) {
            T.showToast(this, getString(R.string.please_bank_name_one))
            return
        }
        val bankNumber = KotlinStringUtil.getObjectToStr(et_bank_add_bank_number)
        if (KotlinStringUtil.isEmpty(bankNumber)) {
            T.showToast(this, R.string.please_bank_number)
            return
        }
        if (bankNumber.length < 10) {
            T.showToast(this, "卡号格式错误")
            return
        }
        val tel = KotlinStringUtil.getObjectToStr(et_bank_add_phone)
        // Phone is optional. An empty value passes, and a non-empty one must satisfy
        // KotlinPhoneUtil.isPhoneNum.
        if (!KotlinStringUtil.isEmpty(tel) && !KotlinPhoneUtil.isPhoneNum(tel)) {
            T.showToast(this, R.string.please_right_phone)
            return
        }
        // The bank name sent is the text shown in the bank field, not the stored selectBankListVo.
        bankAddViewModel.submitAddBank(this, userName, idCard, bankNumber, tel, bankName, bankOfDeposit)
    }

    fun initViewModel() {
        // A value of 0 shows the progress dialog and 1 hides it; any other value is ignored.
        bankAddViewModel.isShowProgress.observe(this, Observer {
            if (it == 0) {
                showProgress()
            } else if (it == 1) {
                dismissProgress()
            }
        })
        bankAddViewModel.addbankInfom.observe(this, Observer {
            T.showToast(this, "添加成功")
            // Posted as sticky, so a subscriber that registers after this screen closes still
            // receives the banklist refresh.
            EventBus.getDefault().postSticky(ToMeInfom("banklist"))
            mResultTo.finishBase()
        })

        bankAddViewModel.getSelectBankLists.observe(this, Observer {
            data = it
            if (isFirst) {
                return@Observer
            }
            showBankDialog()
        })
    }

}
