/*
 * Lists recharge records page by page and opens a detail screen when a row is tapped.
 * Pull-to-refresh and load-more both go through showLoadData, which asks
 * RechargeMoneyNoteViewModel for page mPage. The page observer then clears or appends to mArray
 * and advances mPage, while the progress observer closes the header or footer. mArray is the list
 * handed to the adapter, so it is only cleared and filled in place. mIsRefresh acts as a lock,
 * letting one request run at a time.
 */
package cn.gartelix.xiaole.ui.home

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.home.RechargeMoneyNoteAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.home.viewmodel.RechargeMoneyNoteViewModel
import cn.gartelix.xiaole.vo.home.RechargeMoneyNoteChild

import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils

import kotlinx.android.synthetic.main.activity_recharge_money_note.*

class RechargeMoneyNoteActivity : BaseActivity() {

    private var mAdapter:RechargeMoneyNoteAdapter? = null
    private var mArray:MutableList<RechargeMoneyNoteChild>? = null

    private val mRechargeMoneyViewModel by lazy {
        ViewModelProviders.of(this).get(RechargeMoneyNoteViewModel::class.java)
    }

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        // Runs before initAdapter so that mArray exists when the adapter is built.
        clearData()
        initAdapter()
        initRefresh()
        initViewModel()

        gm_SmartRefreshLayout.autoRefresh()
        }

    private fun initAdapter() {
        mAdapter = RechargeMoneyNoteAdapter(this,mArray!!)
        KotlinRecyclerUtils.setGridManage(this,gm_rlv_content,mAdapter!!)
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val child = mArray!![position]
            mResultTo.startRechargemoneyDetail(child.motOrderId)
        }
    }

    private fun initRefresh() {
        gm_SmartRefreshLayout.setOnRefreshListener {
            showLoadData(true)
        }
        gm_SmartRefreshLayout.setOnLoadMoreListener {
            showLoadData(false)
        }
    }

    private fun showLoadData(show: Boolean){
        // True for pull-to-refresh, false for load more; decides whether the list is cleared and
        // whether the header or footer is finished.
        // A request is already in flight
        if (mIsRefresh){
            return
        }
        mRefresh = show
        mIsRefresh = true
        if (show){
            // Refresh always restarts at page 1; load more reuses the page computed from the last
            // response.
            mPage = 1
        }
        mRechargeMoneyViewModel.requestRechargeMoenyNote(this,mPage)
    }

    private fun initViewModel() {
        mRechargeMoneyViewModel.isShowProgress().observe(this, Observer {
            when(it){
                0 -> {
                    if (!mIsRefresh){
                        showProgress()
                    }
                }
                1 -> {
                    if (!mIsRefresh){
                        dismissProgress()
                    }
                    // Progress code 1 ends a request: mRefresh picks which indicator to close, and
                    // clearing mIsRefresh re-opens showLoadData for the next request.
                    if (mIsRefresh){
                        if (mRefresh){
                            gm_SmartRefreshLayout.finishRefresh()
                        }else{
                            gm_SmartRefreshLayout.finishLoadMore()
                        }
                    }
                    mIsRefresh = false
                }
            }
        })

        mRechargeMoneyViewModel.requestRechargeMoenyNote.observe(this, Observer {
            val list = it.list
            // Refresh replaces the list, so old rows are dropped before the new page is checked.
            if (mRefresh){
                clearData()
            }
            if (list == null ||list.isEmpty()){
                // An empty first page shows the empty view; an empty later page keeps the existing
                // rows and only stops further load-more.
                if (mRefresh){
                    showEmpty(true)
                }
                gm_SmartRefreshLayout.setEnableLoadMore(false)
                return@Observer
            }

            showEmpty(false)
            gm_SmartRefreshLayout.setEnableLoadMore(true)
            addData(it.list)
            // The next page follows the server's page number; for example, currPage 2 makes the
            // next load-more request page 3.
            mPage = it.currPage + 1
            mAdapter?.notifyDataSetChanged()
        })

    }

    private fun showEmpty(boolean: Boolean){
        gm_rlv_content.visibility = if (boolean) View.GONE else View.VISIBLE
        gm_empty.visibility = if (boolean) View.VISIBLE else View.GONE
    }

    // Next page to request; it starts at 0 and each refresh sets it to 1 before the call.
    private var mPage = 0
    private var mIsRefresh = false
    private var mRefresh = false

    private fun clearData(){
        // The list is created only once; later calls empty it without replacing it, so the object
        // handed to the adapter stays the same.
        if (mArray == null){
            mArray = ArrayList()
        }else{
            mArray?.clear()
        }
    }

    private fun addData(array:List<RechargeMoneyNoteChild>?) {
        if (array == null) return
        if (array.isEmpty()) return

        if (mArray == null){
            clearData()
        }
        mArray!!.addAll(array)
    }

    private fun initEvent() {
    }

    private fun initListener() {
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_recharge_money_note
    }
}
