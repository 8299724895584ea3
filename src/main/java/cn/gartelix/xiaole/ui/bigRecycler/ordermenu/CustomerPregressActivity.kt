/*
 * Shows a pull-to-refresh list of LeOrderTrail entries for the id passed in the launching intent.
 * Setup reads that id, creates the backing list, binds the adapter to it, links refresh to the
 * view model request and subscribes to the view model's results. autoRefresh then fires the first
 * request. Each result either replaces the list contents or switches to the empty view.
 */
package cn.gartelix.xiaole.ui.bigRecycler.ordermenu

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.big.CustomePregressAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.bigRecycler.ordermenu.viewModel.CustomerPregressViewModel
import cn.gartelix.xiaole.vo.big.LeOrderTrail
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import kotlinx.android.synthetic.main.activity_logistics.*

class CustomerPregressActivity:BaseActivity(){

    companion object {
        val ShopId: String = "id"
    }

    private val mCustomerPregressViewModel:CustomerPregressViewModel by lazy {
        ViewModelProviders.of(this).get(CustomerPregressViewModel::class.java)
    }
    private var mShop_Id:String? = ""
    // Backing list given to the adapter. clearData creates it, and after that it is only cleared
    // and refilled, never replaced.
    private var mArray: MutableList<LeOrderTrail>? = null
    private var mAdapter:CustomePregressAdapter? = null

    override fun setInitContentView(): Int {
      return R.layout.activity_logistics
    }

    // clearData must run before initAdapter, which dereferences mArray with !!. initViewModel must
    // subscribe before autoRefresh triggers the first request.
    override fun onInitCreateView(savedInstanceState:Bundle?){
        initEvent()
        clearData()
        initListener()
        initAdapter()
        initRefresh()
        initViewModel()
        gm_SmartRefreshLayout.autoRefresh()
    }

    private fun initRefresh() {
        gm_SmartRefreshLayout.apply {
            // Only pull-to-refresh is enabled, and each refresh reloads the whole list for
            // mShop_Id.
            setEnableLoadMore(false)
            setOnRefreshListener {
                mCustomerPregressViewModel.requestCustomerPregressData(this@CustomerPregressActivity,mShop_Id)
            }
        }
    }

    private fun initAdapter() {
        mAdapter = CustomePregressAdapter(this@CustomerPregressActivity,mArray!!)
        KotlinRecyclerUtils.setGridManage(this@CustomerPregressActivity,gm_rlv_content,mAdapter!!)
    }

    private fun initEvent() {
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, and that null is still passed
            // to the request.
            mShop_Id = intent.getStringExtra(ShopId)
        }
    }

    private fun initViewModel() {
        mCustomerPregressViewModel.run {
            // A value of 1 ends the refresh animation; every other value is ignored.
            this.isShowProgress().observe(this@CustomerPregressActivity, Observer<Int> {
                when(it){
                    1 -> gm_SmartRefreshLayout.finishRefresh()
                }
            })

            this.getCustomerPregressData.observe(this@CustomerPregressActivity, Observer<MutableList<LeOrderTrail>> {
                // Old entries are cleared first, so a result replaces the list rather than adding
                // to it. For example, 3 shown items followed by a result of 2 leaves 2.
                clearData()
                if (it.isNullOrEmpty()) {
                    gm_empty.visibility = View.VISIBLE
                    gm_rlv_content.visibility = View.GONE
                } else {
                    gm_empty.visibility = View.GONE
                    gm_rlv_content.visibility = View.VISIBLE
                    addData(it)
                    mAdapter?.notifyDataSetChanged()
                }
            })
        }
    }

    private fun clearData() {
        if (mArray == null) mArray = arrayListOf<LeOrderTrail>() else mArray!!.clear()
    }

    private fun addData(requestList: MutableList<LeOrderTrail>?) {
        if (!requestList.isNullOrEmpty()) {
            if (mArray == null) clearData()
            mArray!!.addAll(requestList)
        }
    }


    private fun initListener() {

    }
}
