/*
 * Shows refund progress for the order id passed in the intent, choosing between the regular and
 * the trial refund request by a boolean extra that defaults to false. Observers are attached
 * before the request is issued, so the progress and result updates reach this screen. The progress
 * value drives a dialog: 0 shows it and 1 dismisses it. A non-null result fills the amount, target
 * and status texts and, when it has steps, a new adapter on the progress list.
 */
package cn.gartelix.xiaole.ui.shop

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.shop.RefundProgressAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.shop.viewmodel.RefundProgressViewModel
import cn.gartelix.xiaole.vo.shop.RefundProgressVo
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import kotlinx.android.synthetic.main.activity_refund_pregress.*

class RefundPregressActivity : BaseActivity() {
    private val refundProgresViewMolde: RefundProgressViewModel by lazy {
        ViewModelProviders
            .of(this)
            .get(RefundProgressViewModel::class.java)
    }
    private var mOrderId: String? = ""
    private var mIsRefundTrial: Boolean = false

    companion object {
        val ISREFUNDTRIAL: String = "isRefundTrial"
        val MOrder_Id: String = "order_id"
    }

    override fun setInitContentView(): Int = R.layout.activity_refund_pregress

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
        // Without the extras, mIsRefundTrial stays false and the regular request is made.
        if (mIsRefundTrial) {
            refundProgresViewMolde.requestRefundTrailProgress(this, mOrderId)
        } else {
            refundProgresViewMolde.requestRefundProgress(this, mOrderId)
        }
    }

    private fun initEvent() {
        if (intent != null) {
            mOrderId = intent.getStringExtra(MOrder_Id)
            mIsRefundTrial = intent.getBooleanExtra(ISREFUNDTRIAL, false)
        }
    }

    private fun initViewModel() {
        refundProgresViewMolde
            .isShowProgress()
            .observe(this, Observer { integer: Int? ->
                if (integer == null) {
                    return@Observer
                }
                if (integer == 0) {
                    this.showProgress()
                } else if (integer == 1) {
                    this.dismissProgress()
                }
            })

        refundProgresViewMolde.getRefundResult.observe(this, Observer { refundProgressVo: RefundProgressVo? ->
            nsv_refund_root.visibility = View.VISIBLE
            bindViewData(refundProgressVo)
        })
    }

    private fun bindViewData(data: RefundProgressVo?) {
        if (data == null) {
            return
        }
        tv_refund_progress_moeny.text = data.uarAmount.toString()
        tv_refund_progress_type.text = data.target

        tv_refund_prgress_time.text = data.statusStr

        // When the step list is null or empty, no adapter is set on the progress list for this
        // result.
        if (!data.list.isNullOrEmpty()) {
            val refundProgressAdapter = RefundProgressAdapter(this, data.list.toMutableList())
            KotlinRecyclerUtils.setGridManage(this, rlv_refund_progress, refundProgressAdapter)
        }
    }

    private fun initListener() {}
}
