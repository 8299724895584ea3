/*
 * Shows an estimated price and points passed in by intent and offers two actions on that estimate.
 * Adding posts the estimate's attributes and product id through ValuationViewModel, then shows a
 * toast and closes when a GroupItem comes back. Subscribing hands the estimate to
 * mResultTo.startOrderInfom and closes at once. Both actions do nothing when no estimate was read.
 */
package cn.gartelix.xiaole.ui.home

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.ui.home.viewmodel.ValuationViewModel
import cn.gartelix.xiaole.vo.box.GroupItem
import cn.gartelix.xiaole.vo.order.ValueResultVo

import com.daldara.yflLibrary.kotlin.T

import kotlinx.android.synthetic.main.activity_valuation.*

import java.util.HashMap

/**
 * 估价
 */
class ValuationActivity : BaseActivity() {
    private val valuationViewModel: ValuationViewModel by lazy {
        ViewModelProviders.of(this).get(ValuationViewModel::class.java)
    }

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_valuation
    }

    /**
     * Read from the DATA extra in initEvent; each later action checks it for null.
     */
    private var mData: ValueResultVo? = null

    private fun initEvent() {
        if (intent != null) {
            mData = intent?.getSerializableExtra(DATA) as ValueResultVo
        }
        if (mData != null) {
            tv_valuation_money.text = "${mData!!.realPrice}"
            tv_valuation_jifen_number.text = "${mData!!.realTotalIntegrate}"
        }
    }

    private fun initListener() {
        tv_vualutaion_add.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (mData != null) {
                    // Uses the same request keys as the submit in TypeSelectActivity, but the
                    // attributes come from the estimate itself.
                    val hashMap = HashMap<Any, Any>()
                    hashMap["attributes"] = mData!!.attributeList
                    hashMap["itemId"] = mData!!.recycleProductId
                    hashMap["isAppend"] = true
                    hashMap["quantity"] = 1
                    hashMap["areaId"] = DataMessageVo.mSelectAreaId
                    valuationViewModel.getSubmitAddResult(this@ValuationActivity, hashMap)
                }
            }
        })

        tv_vualutaion_subscribe.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                if (mData != null) {
                    mResultTo.startOrderInfom(mData!!, 1)
                    mResultTo.finishBase()
                }
            }
        })
    }

    private fun initViewModel() {
        valuationViewModel.isShowProgress.observe(this, Observer<Int?> { t ->
            when (t) {
                // Any other value is ignored.
                0 -> showProgress()
                1 -> dismissProgress()
            }
        })
        // Any delivered result counts as success; the GroupItem content is not read.
        valuationViewModel.getSubmitAddResult.observe(this, Observer<GroupItem> { t ->
            T.showToast(this,"加入回收框成功")
            mResultTo.finishBase()
        })


    }

    companion object {
        /**
         * Intent extra key for the serialized ValueResultVo.
         */
        val DATA = "data"
    }


}
