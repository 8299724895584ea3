/*
 * Shows a paged list of withdrawal records with pull-to-refresh and load-more. Setup wires the
 * adapter to the shared list mArray, attaches the refresh listeners and the ViewModel observers,
 * then auto-refresh starts the first request. Each request goes through showLoadData to the
 * ViewModel. The list observer then replaces or appends rows and advances the page, and the
 * progress observer closes the refresh indicator.
 */
package cn.gartelix.xiaole.ui.home

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.home.FundWithDrawAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.home.viewmodel.FundWithDrawViewModel
import cn.gartelix.xiaole.vo.home.FundWithDrawVo
import cn.gartelix.xiaole.vo.home.FundWithDrawVoX
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_fund_with_draw_list.*

/**
 * 提现列表
 */
class FundWithDrawListActivity : BaseActivity() {

    private val fundWithDrawViewModel: FundWithDrawViewModel by lazy {
        ViewModelProviders.of(this).get(
            FundWithDrawViewModel::class.java
        )
    }


    // clearData must run before initAdapter, which dereferences mArray with !!. Listeners and
    // observers must be in place before autoRefresh, which fires onRefresh.
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        clearData()
        initListener()
        clearData()
        initAdapter()
        initRefresh()
        initViewModel()
        gm_SmartRefreshLayout.autoRefresh()
    }


    private var mAdapter: FundWithDrawAdapter? = null
    // This is the same list instance the adapter renders, so in-place changes followed by
    // notifyDataSetChanged update the screen.
    private var mArray: MutableList<FundWithDrawVoX>? = null
    private fun initAdapter() {
        mAdapter = FundWithDrawAdapter(this, mArray!!)
        KotlinRecyclerUtils.setGridManage(this, gm_rlv_content, mAdapter!!)
        mAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // Position i indexes mArray directly, which works because the adapter is backed by
                // this list.
                mResultTo.startFundWithDrawDetail(mArray!!.get(i))
            }

        })
    }


    // mIsRefresh marks a request in flight; mRefresh records whether that request replaces rows
    // (refresh) or appends them (load-more).
    private var mIsRefresh = false
    private var mRefresh = false
    private fun initRefresh() {
        // Load-more stays disabled until a page arrives with rows.
        gm_SmartRefreshLayout.setEnableLoadMore(false)
        gm_SmartRefreshLayout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                showLoadData(true)
            }

        })

        gm_SmartRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                showLoadData(false)
            }

        })
    }


    private var mPage = 0
    private fun showLoadData(isRefresh: Boolean) {
        // Overlapping requests are dropped, so a pull during a load-more does nothing.
        if (mIsRefresh)return
        mRefresh = isRefresh
        mIsRefresh = true
        // A refresh restarts at page 1, while load-more reuses the page set by the last response.
        if (isRefresh)mPage = 1
        fundWithDrawViewModel.requestWithDrawLists(this,mPage)
    }


    private fun initViewModel() {

        fundWithDrawViewModel.isShowProgress.observe(this, object : Observer<Int>{
            override fun onChanged(integer: Int?) {
               // Only the value 1 ends a request, and the indicator is finished only if one was in
               // flight.
               if (integer == 1){
                   if (mIsRefresh){
                       if (mRefresh)gm_SmartRefreshLayout.finishRefresh() else gm_SmartRefreshLayout.finishLoadMore()
                   }
                   mIsRefresh = false
               }
            }

        })

        fundWithDrawViewModel.getWithDrawLists.observe(this, object : Observer<FundWithDrawVo>{
            override fun onChanged(vo: FundWithDrawVo?) {
                if (mRefresh)clearData()

                // An empty page disables load-more. The empty view replaces the list only on
                // refresh, so earlier rows stay visible.
                if (vo!!.list.isNullOrEmpty()){
                    if (mRefresh){
                        gm_rlv_content.visibility = View.GONE
                        gm_empty.visibility = View.VISIBLE
                    }
                    gm_SmartRefreshLayout.setEnableLoadMore(false)
                }else{
                    if (mRefresh){
                        gm_rlv_content.visibility = View.VISIBLE
                        gm_empty.visibility = View.GONE
                    }
                    gm_SmartRefreshLayout.setEnableLoadMore(true)
                }


                addData(vo!!.list)

                // For example, a response with currPage 2 makes the next load-more request page 3.
                mPage = vo!!.currPage + 1
                mAdapter!!.notifyDataSetChanged()

            }

        })

    }

    private fun clearData() {
        // The list is cleared in place rather than replaced, to keep the adapter's reference
        // valid.
        if (mArray == null) mArray = arrayListOf() else mArray!!.clear()
    }

    private fun addData(arr:List<FundWithDrawVoX>?){
        // Null or empty pages add nothing.
        if (!arr.isNullOrEmpty()){
            if (mArray == null)clearData()
            mArray!!.addAll(arr)
        }
    }


    private fun initEvent() {


    }

    private fun initListener() {

    }

    override fun setInitContentView(): Int {
        return R.layout.activity_fund_with_draw_list
    }
}
