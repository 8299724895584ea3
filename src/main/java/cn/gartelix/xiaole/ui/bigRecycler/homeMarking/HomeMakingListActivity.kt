/*
 * Shows one category, named by an id passed in the intent, as a banner image, a title and a grid
 * of services loaded through HomeMakingListViewModel. onInitCreateView sets things up in a fixed
 * order: it reads the id, creates the backing list, builds the adapter on that list, wires
 * pull-to-refresh and the observers, and then starts the request. The view model reports progress
 * as 0 or 1 and sends the category data. That data refills the shared list in place and notifies
 * the adapter.
 */
package cn.gartelix.xiaole.ui.bigRecycler.homeMarking

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.big.HomeMakingChildAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.bigRecycler.viewModel.HomeMakingListViewModel
import cn.gartelix.xiaole.vo.big.BigSelectAttrVo
import cn.gartelix.xiaole.vo.big.BigSelectLiftVo
import cn.gartelix.xiaole.vo.big.CategoryInfo
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import kotlinx.android.synthetic.main.activity_home_making_list.*

class HomeMakingListActivity : BaseActivity() {

    private var mAdapter : HomeMakingChildAdapter ? = null

    private var mArray : MutableList<BigSelectAttrVo> ? = null

    // true while a pull-to-refresh is in progress, so no progress dialog is shown
    private var mIsRefresh = false

    private var mPage = 0

    private var mRefresh = false

    private val mHomeMakingListViewModel by lazy {
        ViewModelProviders.of(this).get(HomeMakingListViewModel::class.java)
    }

    private var mId : String? = ""

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        // This must run before initAdapter, because the adapter is built from mArray with a
        // non-null assertion.
        clearData()
        initAdapter()
        initRefresh()
        initViewModel()
        showLoadData(true)
    }

    private fun initEvent() {
        mId = intent?.getStringExtra(ID)
    }

    private fun showLoadData(isRefresh : Boolean) {
        this.mIsRefresh = true
        mHomeMakingListViewModel.requestBigSelectType(this, mId)
    }

    private fun initAdapter() {
        // The adapter keeps this same list instance, so later clear and addAll calls on mArray
        // show up after notifyDataSetChanged.
        mAdapter = HomeMakingChildAdapter(this, mArray!!)
        KotlinRecyclerUtils.setGridManage(this, rlv_hml, mAdapter!!)
        // position indexes mArray directly, which matches because the adapter displays that same
        // list.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            mResultTo.startHomeMarkingDetail(mArray!![position].id)
        }
    }

    private fun initRefresh() {
        srl_h_m_l.setEnableLoadMore(false)
        srl_h_m_l.setOnRefreshListener {
            showLoadData(false)
        }
    }

    private fun initViewModel() {
        mHomeMakingListViewModel.isShowProgress().observe(this, Observer {
            // 0 marks the start of a request and 1 its end; at the end, any pull-to-refresh
            // animation is finished, the flag is reset and the dialog is dismissed.
            when(it) {
                0 -> {
                    if (!mIsRefresh) {
                        showProgress()
                    }
                }
                1 -> {
                    if (mIsRefresh) {
                        srl_h_m_l.finishRefresh()
                    }
                    mIsRefresh = false
                    dismissProgress()
                }
            }
        })
        mHomeMakingListViewModel.getBigSelectTypeData.observe(this, Observer {
            activityid.text = it.categoryInfo.epcName
            bindBanerData(it.categoryInfo)
           bindListData(it)
        })

    }

    private fun bindListData(data: BigSelectLiftVo ?) {
            if (data !=null) {
                // The list is cleared first, so each response replaces the grid rather than
                // appending; null data leaves it unchanged.
                clearData()
                addData(data.services)
                mAdapter?.notifyDataSetChanged()
            }
    }


    private fun bindBanerData(categoryInfo: CategoryInfo) {
        KotlinPicassoUtil.loadImager(img_logo, categoryInfo.epcBannerImg)
        img_logo.setOnClickListener {
            startActivityManger(categoryInfo.bannerOpenContent)
        }
    }

    private fun clearData() {
        if (mArray == null) {
            mArray = ArrayList()
        } else {
            mArray!!.clear()
        }
    }

    private fun addData(data : List<BigSelectAttrVo> ?) {
        // Null or empty services add nothing, so after the clear in bindListData the grid ends up
        // empty.
        if (data != null && data.isNotEmpty()) {
            if (mArray == null) {
                clearData()
            }
            mArray!!.addAll(data)
        }
    }

    private fun initListener() {

    }

    companion object {
        fun getID() : String{
            return ID
        }
        /**
         * Intent extra key for the category id read in initEvent; getID returns the same key.
         */
        const val ID = "ID"
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_home_making_list
    }
}
