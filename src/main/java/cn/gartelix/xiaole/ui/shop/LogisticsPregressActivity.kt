/*
 * Shows a refreshable list of logistics entries for the id passed in the intent. Setup runs in a
 * fixed order: the id is read, the backing list is created, the adapter is bound to it, the
 * refresh listener is installed, observers are attached, and an automatic refresh triggers the
 * first request. Each result replaces the shared mArray contents in place and notifies the
 * adapter, or shows the empty view when no entries arrive.
 */
package cn.gartelix.xiaole.ui.shop

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.shop.LogisticeAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.shop.viewmodel.LogisticeViewModel
import cn.gartelix.xiaole.vo.shop.LogisticeListVo
import cn.gartelix.xiaole.vo.shop.LogisticeListVoX
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import kotlinx.android.synthetic.main.activity_logistics.*

class LogisticsPregressActivity : BaseActivity() {
    private var mShop_Id: String? = ""
    private val logisticeViewModel: LogisticeViewModel by lazy {
        ViewModelProviders
            .of(this)
            .get(LogisticeViewModel::class.java)
    }
    private var mAdapter: LogisticeAdapter? = null
    private var mArray: MutableList<LogisticeListVoX>? = null

    companion object {
        val ShopId: String = "id"
    }

    override fun setInitContentView(): Int = R.layout.activity_logistics

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        // Must run before initAdapter, which dereferences mArray with !! and keeps that same list
        // instance for the in-place updates that follow.
        clearData()
        initListener()
        initAdapter()
        initRefresh()
        initViewModel()
        gm_SmartRefreshLayout.autoRefresh()
    }

    private fun initRefresh() {
        gm_SmartRefreshLayout.setEnableLoadMore(false)
        gm_SmartRefreshLayout.setOnRefreshListener {
            // mShop_Id may be null when the intent lacks the extra, and it is passed on unchanged.
            logisticeViewModel.getLogisticeLists(this, mShop_Id)
        }
    }

    private fun initAdapter() {
        mAdapter = LogisticeAdapter(this, mArray!!)
        KotlinRecyclerUtils.setGridManage(this, gm_rlv_content, mAdapter!!)
    }

    private fun initEvent() {
        if (intent != null) {
            mShop_Id = intent.getStringExtra(ShopId)
        }
    }

    private fun initViewModel() {
        logisticeViewModel.isShowProgress().observe(this, Observer { integer: Int? ->
            if (integer != null && integer == 1) {
                gm_SmartRefreshLayout.finishRefresh()
            }
        })

        logisticeViewModel.getLogisticeInfom.observe(this, Observer { logisticeListVo: LogisticeListVo ->
            clearData()
            if (logisticeListVo.list.isNullOrEmpty()) {
                gm_empty.visibility = View.VISIBLE
                gm_rlv_content.visibility = View.GONE
                return@Observer
            }
            gm_empty.visibility = View.GONE
            gm_rlv_content.visibility = View.VISIBLE

            addData(logisticeListVo.list)
            mAdapter!!.notifyDataSetChanged()
        })
    }

    private fun clearData() {
        if (mArray == null) {
            mArray = ArrayList()
        } else {
            mArray!!.clear()
        }
    }

    private fun addData(list: List<LogisticeListVoX>?) {
        if (list == null || list.isEmpty()) {
            return
        }
        if (mArray == null) {
            clearData()
        }
        mArray!!.addAll(list)
    }

    private fun initListener() {}
}
