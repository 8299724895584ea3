/*
 * Shows the details of one recharge order. The order id arrives as an intent extra, a
 * pull-to-refresh started on creation asks RechargeMoneyDetailViewModel for that order, and the
 * returned record is written into the text views. Progress codes from the view model drive both
 * the dialog and the refresh header, and mIsRefresh tells the two cases apart. The steps in
 * onInitCreateView must run in this order, because the refresh listener reads mOrderId and the
 * observers must exist before autoRefresh fires.
 */
package cn.gartelix.xiaole.ui.home

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.home.viewmodel.RechargeMoneyDetailViewModel
import cn.gartelix.xiaole.vo.home.RechargeMoneyNoteChild

import kotlinx.android.synthetic.main.activity_recharge_money_detail.*

class RechargeMoneyDetailActivity : BaseActivity() {

    private var mOrderId:String? = null
    companion object {
        /**
         * Intent extra key under which callers pass the order id; getORDERID returns the same
         * constant.
         */
        const val ORDERID = "orderid"

        fun getORDERID(): String {
            return ORDERID
        }
    }

    private val mRechargeMoneyDetailViewModel by lazy {
        ViewModelProviders.of(this).get(RechargeMoneyDetailViewModel::class.java)
    }

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
        srl_r_m_d.autoRefresh()
    }

    // True from the moment the refresh listener fires until the view model reports progress code
    // 1.
    private var mIsRefresh = false

    private fun initEvent() {
        mOrderId = intent?.getStringExtra(ORDERID)
    }

    private fun initListener() {
        srl_r_m_d.setEnableLoadMore(false)
        srl_r_m_d.setOnRefreshListener {
            mIsRefresh = true
            // This needs a non-null order id, so the activity must be started with the ORDERID
            // extra.
            mRechargeMoneyDetailViewModel.requestRechargeMoneyDetail(this,mOrderId!!)
        }
    }

    private fun initViewModel() {
        mRechargeMoneyDetailViewModel.isShowProgress().observe(this, Observer {
            when(it){
                0 -> {
                    showProgress()
                }
                1 -> {
                    dismissProgress()
                }
            }
        })

        // While pull-to-refresh is running, the refresh header replaces the progress dialog
        mRechargeMoneyDetailViewModel.isShowProgress().observe(this, Observer {
            when(it){
                0 -> {
                    if (!mIsRefresh){
                        showProgress()
                    }
                }
                1 -> {
                    // Only a refresh-driven load opened the header, so only then is it closed;
                    // resetting the flag lets later loads use the dialog.
                    if (mIsRefresh){
                        srl_r_m_d.finishRefresh()
                    }
                    mIsRefresh = false
                    dismissProgress()
                }
            }
        })

        mRechargeMoneyDetailViewModel.getRechargeMoneyDetailData.observe(this, Observer {
            // The root is made visible on each delivery, even when the record is null and
            // bindViewData leaves the fields untouched.
            ctl_rmd_root.visibility = View.VISIBLE
            bindViewData(it)
        })
    }

    private fun bindViewData(child: RechargeMoneyNoteChild?) {
        if (child != null){
            tv_r_m_d_phone.text = child.motChargeAccount
            tv_r_m_d_money.text = "${child.rechargeAmount.toString()}"
            tv_r_m_d_pay_moeny.text = "${child.motOrderPrice.toString()}"
            tv_r_m_d_pay_type.text = "${child.payMethodDesc}"
            tv_r_m_d_pay_time.text = "${child.createTime}"
            tv_r_m_d_pay_status.text = "${child.statusDesc}"
        }
    }


    override fun setInitContentView(): Int {
        return R.layout.activity_recharge_money_detail
    }
}
