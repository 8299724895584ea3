/*
 * Shows a paged list of fund activity with the current and historical amounts, all supplied by
 * FundDetailViewModel. showLoadData starts a request and marks a load as in flight. Two LiveData
 * observers then stop the refresh or load-more spinner and merge the returned page into mArray,
 * which the adapter displays. mIsRefresh, mRefresh and mPage are shared between these steps.
 * clearData must run before initAdapter because the adapter is built on mArray.
 */
package cn.gartelix.xiaole.ui.home

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.home.FundDetailAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.home.viewmodel.FundDetailViewModel
import cn.gartelix.xiaole.vo.home.X
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import kotlinx.android.synthetic.main.activity_fund_detail.*

/*
* 资金动态
* */
class FundDetailActivity : BaseActivity() {
    private val fundDetailViewModel: FundDetailViewModel by lazy { ViewModelProviders.of(this).get(FundDetailViewModel::class.java) }
    // The adapter holds this same list, so it is cleared and appended in place and never replaced.
    private var mArray:MutableList<X>?=null
    private var mAdapter: FundDetailAdapter?=null
    private var mIsRefresh=false//是否正在刷新
    private var mPage=0//第几页
    private var mRefresh=false//下拉刷新还是上拉加载 true刷新
    override fun onInitCreateView(savedInstanceState: Bundle?){
        initEvent()
        clearData()
        initListener()
        initAdapter()
        initRefresh()
        initViewModel()
        showLoadData(true)
        fundDetailViewModel.getFundDetailInfom(this,1)
    }

    private fun initAdapter(){
        mAdapter= FundDetailAdapter(this,mArray!!)
        KotlinRecyclerUtils.setGridManage(this,gm_rlv_content, mAdapter!!)
    }
    /*
    * 初始化刷新
    * */
    private fun initRefresh(){
        gm_SmartRefreshLayout.setEnableRefresh(false)
        gm_SmartRefreshLayout.setOnLoadMoreListener {
            showLoadData(false)
        }
    }

    private fun showLoadData(b:Boolean){
        mRefresh=b
        // A new request is ignored while one is still in flight. The flag is cleared once
        // isShowProgress emits 1.
        if(mIsRefresh){return}
        mIsRefresh=true
        if(b){mPage=1}
        fundDetailViewModel.getFundDetailInfom(this,mPage)
    }
    /*
    * 初始化点击事件
    * */
    private fun initListener() {
        gm_tv_custom_right_title.setOnClickListener {
            mResultTo.startFund()
        }
    }

    private fun initEvent(){

    }
    private fun initViewModel(){
        fundDetailViewModel.isShowProgress.observe(this, Observer {
            // 0 marks a request starting. The blocking progress dialog appears only when no list
            // load is in flight, because list loads use the refresh layout's own indicator.
            if(it==0){
                if(!mIsRefresh){showProgress()}
            }
            // 1 marks a request ending. A list load stops whichever indicator mRefresh selected,
            // and clearing mIsRefresh lets showLoadData run again.
            if(it==1){
                if(mIsRefresh){
                    if(mRefresh){
                        gm_SmartRefreshLayout.finishRefresh()
                    }else{
                        gm_SmartRefreshLayout.finishLoadMore()
                    }
                }else{
                    dismissProgress()
                }
                mIsRefresh=false
            }
        })
        fundDetailViewModel.getFundDetailInfom.observe(this, Observer {
            tv_fund_detail_number.text=it.currentAmount.toString()
            tv_fund_detail_one_number.text=it.historyAmount.toString()
            val pages=it.pages
            val list=pages.list
            // A refresh replaces the list, so the old rows are dropped before the new page is
            // appended.
            if (mRefresh) {
                clearData()
            }
            // An empty page ends paging by disabling load more. On a refresh it also swaps the
            // list for the empty view.
            if(list.isNullOrEmpty()){
                if (mRefresh) {
                    gm_rlv_content.visibility = View.GONE
                    gm_empty.visibility = View.VISIBLE
                }
                gm_SmartRefreshLayout.setEnableLoadMore(false)
            }else{
                if (mRefresh) {
                    gm_rlv_content.visibility = View.VISIBLE
                    gm_empty.visibility = View.GONE
                }
                gm_SmartRefreshLayout.setEnableLoadMore(true)
            }
            addData(list)
            // For example, currPage 2 makes the next load-more request page 3.
            mPage=pages.currPage+1
            mAdapter!!.notifyDataSetChanged()
        })

    }
      private fun clearData(){
            if(mArray==null){
                mArray= mutableListOf()
            }else{
                mArray!!.clear()
            }
        }
        private fun addData(list: List<X>?){
            if(list.isNullOrEmpty()){return}
            if(mArray==null){clearData()}
            mArray!!.addAll(list)
        }

    override fun onRestart() {
        super.onRestart()
        showLoadData(true)
        fundDetailViewModel.getFundDetailInfom(this,1)
    }
    override fun setInitContentView() = R.layout.activity_fund_detail
}
