/*
 * Shows home-making content in a grid with pull-to-refresh and paged load-more. The activity wires
 * up the adapter, the refresh listeners and the LiveData observers, then starts an automatic
 * refresh that requests the first page. A full result replaces mArray and rebinds the whole
 * HomeMarkingVo. A load-more result is appended to mArray, which is written back into mData before
 * the adapter redraws. mIsRefresh and mRefresh are shared by showLoadData and the progress
 * observer, so one gesture request runs at a time. Progress value 1 clears the flag and finishes
 * the matching indicator.
 */
package cn.gartelix.xiaole.ui.bigRecycler.homeMarking

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.SimpleItemAnimator

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.big.HomeMakingAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.bigRecycler.viewModel.HomeMakingViewModel
import cn.gartelix.xiaole.vo.LinkOpenContent
import cn.gartelix.xiaole.vo.big.BigSelectAttrVo
import cn.gartelix.xiaole.vo.homeMarking.HomeMarkingBanner
import cn.gartelix.xiaole.vo.homeMarking.HomeMarkingVo

import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils

import kotlinx.android.synthetic.main.activity_home_making.*

class HomeMakingActivity : BaseActivity() {
    private var mAdapter: HomeMakingAdapter? = null//适配器

    private var mIsRefresh = false//是否正在刷新数据
    private var mRefresh = false//true 为下拉刷新，false 为加载更多
    private var mPage = 0


    /**
     * 当前页面的数据
     */
    private var mData: HomeMarkingVo? = null
    /**
     * 列表的信息
     */
    private var mArray: MutableList<HomeMarkingBanner>? = null

    private val mHomeMakingViewModel: HomeMakingViewModel by lazy {
        ViewModelProviders.of(this).get(HomeMakingViewModel::class.java)
    }


    override fun setInitContentView(): Int {
        return R.layout.activity_home_making
    }

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        // Creates mArray here, so the list exists before any observer appends to it or
        // dereferences it.
        clearData()
        initAdapter()
        initRefresh()
        initViewModel()
        // autoRefresh fires the refresh listener, so the first page is loaded through
        // showLoadData(true).
        gm_SmartRefreshLayout.autoRefresh()
    }


    private fun initAdapter() {
        mAdapter = HomeMakingAdapter(this)
        KotlinRecyclerUtils.setGridManage(this, gm_rlv_content, mAdapter!!)
        (gm_rlv_content.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mAdapter?.setRecyclerListener(object : HomeMakingAdapter.RecyclerItemListener {

            override fun itemLinkOpenContentListener(vo: LinkOpenContent) {
                startActivityManger(vo)
            }

            override fun itemHomeMakingListItemListener(item: BigSelectAttrVo) {
                mResultTo.startHomeMarkingDetail(item.id)
            }
        })

    }

    private fun initRefresh() {
        gm_SmartRefreshLayout.setOnRefreshListener {
            showLoadData(true)
        }

        gm_SmartRefreshLayout.setOnLoadMoreListener {
            showLoadData(false)
        }
    }

    private fun showLoadData(isRefresh: Boolean) {
        // Gestures made while a load is in flight start no request. mRefresh keeps the in-flight
        // gesture, and the skipped gesture's indicator is finished here.
        if (mIsRefresh) {
            if (isRefresh != mRefresh) {
                if (isRefresh) {
                    gm_SmartRefreshLayout.finishRefresh()
                } else {
                    gm_SmartRefreshLayout.finishLoadMore()
                }
            }
            return
        }
        mRefresh = isRefresh
        mIsRefresh = true
        if (isRefresh) {
            // The full request takes no page argument, and its observer overwrites mPage with
            // currPage + 1. For example, a currPage of 1 makes the next load-more request page 2.
            mPage = 1
            mHomeMakingViewModel.requestHomeMarkingData(this)
        } else {
            mHomeMakingViewModel.requestHomeMarkingDataMORE(this, mPage)
        }
    }

    /**
     * 初始化数据源
     */
    private fun initViewModel() {
        val progress = mHomeMakingViewModel.isShowProgress()
        progress.observe(this, Observer {
            when {
                it == null -> {
                }
                it == 0 -> {
                    // While a gesture load is in flight, the refresh layout already shows its own
                    // indicator, so the dialog appears only when no gesture load is running.
                    if (!mIsRefresh)
                        showProgress()
                }
                it == 1 -> {
                    if (!mIsRefresh)
                        dismissProgress()

                    // Finishes the indicator of the gesture that started the request, as recorded
                    // in mRefresh.
                    if (mIsRefresh) {
                        if (mRefresh) {
                            gm_SmartRefreshLayout.finishRefresh()
                        } else {
                            gm_SmartRefreshLayout.finishLoadMore()
                        }
                    }

                    // Only a progress value of 1 clears this flag. Until it does, showLoadData
                    // skips every new gesture.
                    mIsRefresh = false
                }
            }
        })

        mHomeMakingViewModel.getHomeMarkingData.observe(this, Observer {
            // mPage tracks the next page to request, taken from the server's current page.
            mPage = it.serviceGroups.currPage + 1
            clearData()
            addData(it.serviceGroups.list)
            mData = it
            bindViewData(it)
            // Re-enables load-more, because an earlier empty page may have switched it off.
            gm_SmartRefreshLayout.setEnableLoadMore(true)
        })

        mHomeMakingViewModel.getHomeMarkingDataMore.observe(this, Observer {
            val list = it.list
            // A null or empty page ends paging. Load-more stays disabled until a later full result
            // turns it back on.
            if (list.isNullOrEmpty()) {
                gm_SmartRefreshLayout.setEnableLoadMore(false)
                return@Observer
            }
            gm_SmartRefreshLayout.setEnableLoadMore(true)
            mPage = it.currPage + 1

            addData(list)
            // Until a full result has set mData, appended pages only grow mArray and nothing is
            // redrawn.
            mData?.let {
                // The accumulated list replaces the one in the last full result, so the adapter
                // receives every page in a single object.
                mData!!.serviceGroups.list = mArray!!
                mAdapter?.let {
                    it.refreshListData(mData!!)
                    mAdapter!!.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * 绑定视图数据
     */
    private fun bindViewData(data: HomeMarkingVo) {
        mAdapter?.let {
            mAdapter!!.refreshData(data)
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 设置显示没数据图
     */
    private fun showEmpty(show: Boolean) {
        // Passing true makes the list visible and hides the empty view, and passing false does the
        // reverse.
        gm_rlv_content.visibility = if (show) View.VISIBLE else View.GONE
        gm_empty.visibility = if (show) View.GONE else View.VISIBLE
    }

    /**
     * 清除数据
     */
    private fun clearData() {
        // Keeps the existing list instance and empties it instead of allocating a new one.
        if (mArray == null)
            mArray = ArrayList<HomeMarkingBanner>()
        else {
            mArray!!.clear()
        }
    }

    /**
     * 添加更多数据
     */
    private fun addData(list: List<HomeMarkingBanner>?) {
        // Null or empty pages are ignored, so mArray is left unchanged.
        if (list == null || list.isEmpty()) {
            return
        }
        if (mArray == null) {
            clearData()
        }

        mArray!!.addAll(list)
    }


    private fun initEvent() {

    }

    private fun initListener() {

    }
}
