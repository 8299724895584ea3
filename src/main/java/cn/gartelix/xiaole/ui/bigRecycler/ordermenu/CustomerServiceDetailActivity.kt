/*
 * Shows the detail of one after-sales request, whose ID comes from the launching intent, and
 * offers the actions its status allows. onInitCreateView prepares the image grid, listeners and
 * LiveData observers, then calls autoRefresh. The refresh listener calls loadData, which asks the
 * view model for the detail. The detail observer passes the result to bindViewData, which fills
 * the status header, product row, request fields and proof images. mIsRefresh decides whether
 * loading shows a dialog or the refresh header, and a finished cancel or a return to the screen
 * refreshes again.
 */
package cn.gartelix.xiaole.ui.bigRecycler.ordermenu

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.order.GridViewAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.ImagerLookActivity
import cn.gartelix.xiaole.ui.bigRecycler.ordermenu.viewModel.CustomerServiceDetailViewModel
import cn.gartelix.xiaole.vo.big.CustomerServiceListChild

import com.daldara.yflLibrary.java.JavaArithUtil
import com.daldara.yflLibrary.java.flyn.Eyes
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.KotlinUtil
import kotlinx.android.synthetic.main.activity_customer_service_detail.*

class CustomerServiceDetailActivity : BaseActivity() {

    // Read from the intent in initEvent; loadData dereferences it with !!, so the starter must
    // supply the ID extra.
    private var mId: String? = ""
    // Image URLs shared with the grid adapter. clearData creates this list once, and later updates
    // only clear and refill it, so the adapter keeps the same reference.
    private var mArray: MutableList<String>? = null
    // Last bound detail; the buttons and the detail link do nothing until a response has set it.
    private var mData: CustomerServiceListChild? = null
    private var mAdapter: GridViewAdapter? = null
    // True while a refresh is running, so the progress observer uses the refresh header instead of
    // a dialog.
    private var mIsRefresh = false
    //初始化viewModel
    private val mCustomerServiceDetailViewModel: CustomerServiceDetailViewModel by lazy {
        ViewModelProviders.of(this).get(CustomerServiceDetailViewModel::class.java)
    }

    companion object {
        /**
         * Intent extra key under which the request ID is passed.
         */
        val ID = "ID"
    }

    override fun setInitContentView(): Int = R.layout.activity_customer_service_detail

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        Eyes.translucentStatusBar(this, false)
        initEvent()
        // Must run before initAdaper, which hands mArray!! to the adapter.
        clearData()
        initAdaper()
        initListener()
        initViewModel()
        // Sets off the refresh listener, so the first load goes through loadData like later pulls.
        srfl_root.autoRefresh()
    }

    private fun initEvent() {
        mId = intent?.getStringExtra(ID)
    }

    private fun initListener() {
        srfl_root.setEnableLoadMore(false)
        srfl_root.setOnRefreshListener { loadData() }
        // Both buttons dispatch on their displayed text, which bindTopData sets from the same
        // string resources that setBtnClickListener compares against.
        btn_c_s_d_right.setOnClickListener { setBtnClickListener(KotlinStringUtil.getObjectToStr(btn_c_s_d_right)) }
        btn_c_s_d_life.setOnClickListener { setBtnClickListener(KotlinStringUtil.getObjectToStr(btn_c_s_d_life)) }
        tv_c_s_d_number.setOnLongClickListener {
            KotlinUtil.copyText(this@CustomerServiceDetailActivity, KotlinStringUtil.getObjectToStr(tv_c_s_d_number))
            // Returning false leaves the long click unconsumed.
            false
        }

        tv_c_s_d_look_detial.setOnClickListener {
            mData?.run {
                mResultTo.startCustomerListService(id)
            }
        }
    }

    /**
     * 按钮点击事件
     * @param txt 按钮文本
     */
    private fun setBtnClickListener(txt: String) {
        mData?.run {
            when (txt) {
                // Both labels reopen the application screen with this request's id and item id.
                // Attributes are joined as key+value;, e.g. {颜色: 红} becomes "颜色红;".
                getString(R.string.again_ask), getString(R.string.changer_ask) -> { // 重新申请售后
                    val attrData = StringBuffer()
                    if (!morProductAttrObj.isNullOrEmpty()) {
                        morProductAttrObj.forEach {
                            attrData.append(it.key).append(it.value).append(";")
                        }
                    }
                    mResultTo.startAskCusSer(morProductName, morProductPic, attrData.toString(),
                            true,
                            id,
                            morItemId)
                }
                getString(R.string.canner_ask) -> { // 取消申请
                    // The second lambda sends the cancel request; its result arrives through
                    // getCustomerServiceCanner, which reloads the page.
                    showAlerdialog("是否确认取消订单",
                            getString(R.string.confirm),
                            getString(R.string.cancle),
                            {},
                            { mCustomerServiceDetailViewModel.submitCustomerServiceCanner(this@CustomerServiceDetailActivity, id) }
                    )
                }
                getString(R.string.refund_progress) -> { // 退款进度
                    mResultTo.startRefundTrailProgress(id)
                }
            }
        }
    }

    private fun loadData() {
        // Set before the request so the progress observer does not stack a dialog on the refresh
        // header.
        mIsRefresh = true
        mCustomerServiceDetailViewModel.requestCustomerServiceDetail(this, mId!!)
    }

    private fun initAdaper() {
        mAdapter = GridViewAdapter(this, mArray!!)
        gv_order_detail_content.adapter = mAdapter
        // Opens the image viewer at the tapped index; the cast relies on mArray being the
        // ArrayList made in clearData.
        gv_order_detail_content.setOnItemClickListener { parent, view, position, id ->
            mResultTo.startImagesLooks(mArray as ArrayList<String>, position, ImagerLookActivity.net)
        }
    }

    private fun bindViewData(data: CustomerServiceListChild?) {
        // A null result leaves the previously bound content on screen.
        if (null != data) {
            mData = data
            bindTopData(data)
            bindGoodData(data)
            bindCuostomerData(data)
            bindImgsData(data)
            tv_c_s_d_status.text = data.statusDesc
        }
    }

    private fun bindImgsData(vo: CustomerServiceListChild) {
        // Refills the shared list in place so the adapter only needs notifyDataSetChanged.
        clearData()
        addData(vo.proofPicList)
        mAdapter?.notifyDataSetChanged()
    }

    private fun bindCuostomerData(vo: CustomerServiceListChild) {
        vo.run {
            tv_c_s_d_number.text = id
            tv_c_s_d_time.text = createTime
            tv_c_s_d_explain.text = morDescription
            tv_c_s_d_case.text = morReasonDesc
        }
    }

    private fun bindGoodData(data: CustomerServiceListChild) {
        KotlinPicassoUtil.loadImager(iv_c_s_d_goodlogo, data.morProductPic)
        tv_c_s_d_goodname.text = data.morProductName
        val attrData = StringBuffer()
        if (!data.morProductAttrObj.isNullOrEmpty()) {
            data.morProductAttrObj.forEach {
                attrData.append(it.key).append(it.value).append(";")
            }
        }
        tv_c_s_d_goodattr.text = attrData.toString()
        // INVISIBLE keeps the attribute row's space even when it has no text.
        rl_c_s_d_goodattr.visibility = if (KotlinStringUtil.isEmpty(attrData.toString())) View.INVISIBLE else View.VISIBLE
        val moner = JavaArithUtil.mul(data.morProductCount, data.morProductRealPrice, 2)
        tv_c_s_d_goodmoney.text = "${KotlinStringUtil.getTextYMoney()}$moner"
        tv_c_s_d_goodnumber.text = "x ${data.morProductCount}"
    }

    /**
     * 顶部状态
     * @param data 数据
     */
    private fun bindTopData(data: CustomerServiceListChild) {
        var pic = R.mipmap.ic_c_s_close
        var right = ""
        var life = ""
        // Status 0 offers cancel and modify with the clock icon. Statuses 3 and 7 offer refund
        // progress, and 5 offers applying again. Statuses 1, 2, 4 and 6 get no buttons. Unlisted
        // statuses keep no buttons but switch to the clock icon.
        when (data.morStatus) {
            0 -> {
                right = getString(R.string.canner_ask)
                life = getString(R.string.changer_ask)
                pic = R.mipmap.ic_c_s_time
            }
            1, 2, 4 -> {
                pic = R.mipmap.ic_shop_refund
            }
            3 -> {
                right = getString(R.string.refund_progress)
                pic = R.mipmap.ic_shop_refund
            }
            5 -> {
                right = getString(R.string.again_ask)
            }
            6 -> {
            }
            7 -> {
                right = getString(R.string.refund_progress)
                pic = R.mipmap.ic_shop_refund_good
            }
            else -> {
                pic = R.mipmap.ic_c_s_time
            }
        }
        view_c_s_d_bg.setBackgroundResource(R.color.text_green)
        iv_c_s_d_logo.setImageResource(pic)
        KotlinStringUtil.setBtnVinOrGone(btn_c_s_d_right, right)
        KotlinStringUtil.setBtnVinOrGone(btn_c_s_d_life, life)
        tv_c_s_d_four_status.text = data.handleResult
        // The button bar is hidden only when both labels are empty. This overrides the VISIBLE set
        // by the detail observer, because bindViewData runs after it.
        ctl_button.visibility = if (KotlinStringUtil.isEmpty(right) && KotlinStringUtil.isEmpty(life)) View.GONE else View.VISIBLE
    }

    private fun initViewModel() {
        mCustomerServiceDetailViewModel.isShowProgress.observe(this, Observer {
            // 0 marks a request start and 1 its end. At the end the refresh header is closed if a
            // refresh was running, the flag is cleared, and the dialog is dismissed in either
            // case.
            when (it) {
                0 -> {
                    if (!mIsRefresh) {
                        showProgress()
                    }
                }
                1 -> {
                    if (mIsRefresh) {
                        srfl_root.finishRefresh()
                    }
                    mIsRefresh = false
                    dismissProgress()
                }
            }
        })

        mCustomerServiceDetailViewModel.getCustomerServiceDetail.observe(this, Observer {
            slv_root_view.visibility = View.VISIBLE
            // Made visible on every response; bindTopData may hide it again for statuses without
            // actions.
            ctl_button.visibility = View.VISIBLE
            bindViewData(it)
        })
        // After a cancel result, the page reloads so the new status and buttons appear.
        mCustomerServiceDetailViewModel.getCustomerServiceCanner.observe(this, Observer { srfl_root?.autoRefresh() })

    }

    private fun clearData() {
        if (null == mArray) {
            mArray = ArrayList()
        } else {
            mArray?.clear()
        }
    }

    private fun addData(data: List<String>?) {
        // Null or empty input adds nothing, so the grid stays empty after the clear in
        // bindImgsData.
        if (!data.isNullOrEmpty()) {
            if (null == mArray) {
                clearData()
            }
            mArray?.addAll(data)
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Returning to this screen, for example from the application screen, reloads the detail.
        srfl_root?.autoRefresh()
    }

}
