/*
 * Shows a grid of hot topics loaded page by page through ForumHotSelectViewModel, and hands the
 * tapped topic's id and name back to the calling screen as an OK result. onInitCreateView must run
 * clearData before initAdapter, because the adapter is built on that list. The auto refresh then
 * requests the first page. Two LiveData observers drive the screen: one turns progress codes 0 and
 * 1 into a dialog or the end of a pull gesture, and the other replaces or appends rows and stores
 * the next page number.
 */
package cn.gartelix.xiaole.ui.forum

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.forum.detail.ForumHotSearchAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.forum.viewModel.ForumHotSelectViewModel
import cn.gartelix.xiaole.vo.forum.HotListsVoX

import com.daldara.yflLibrary.kotlin.KotlinEditeTextUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T

import kotlinx.android.synthetic.main.activity_hot_select.*

class ForumHotSelectActivity : BaseActivity() {

    private val forumHotSelectViewModel by lazy { ViewModelProviders.of(this).get(ForumHotSelectViewModel::class.java) }

    // Backing list shared with the adapter; rows change in place and are shown after
    // notifyDataSetChanged.
    private var mArray: MutableList<HotListsVoX>? = null
    private var mAdapter: ForumHotSearchAdapter? = null

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        clearData()
        initAdapter()
        initRefresh()
        initViewModel()

        gm_SmartRefreshLayout.autoRefresh()
    }


    private fun initEvent() {

    }

    private fun initListener() {
        // The keyboard search key only shows the typed text as a toast; the list is not filtered.
        KotlinEditeTextUtil.setEditTextSearchKey(et_hot_select_content) {
            T.showToast(this, KotlinStringUtil.getObjectToStr(et_hot_select_content).toString())
        }
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_hot_select
    }

    // mPage is the page to request next, mIsRefresh marks a request in flight, and mRefresh
    // records whether that request replaces the list (true) or appends to it.
    private var mPage = 0
    private var mIsRefresh = false
    private var mRefresh = false
    private fun showLoadData(isRefresh: Boolean) {
        // A pull made while a request is pending is ignored, so two results cannot mix.
        if (mIsRefresh) return
        mRefresh = isRefresh
        mIsRefresh = true
        if (isRefresh) mPage = 1
        forumHotSelectViewModel.requestHotLists(this, mPage)
    }

    private fun initAdapter() {
        mAdapter = ForumHotSearchAdapter(this, mArray!!)
        KotlinRecyclerUtils.setGridManage(this, gm_rlv_content, mAdapter!!)
        mAdapter?.addChildClickViewIds(R.id.ll_forum_hot, R.id.ll_forum_hot_content, R.id.tv_item_hot_content)
        // A tap on the row or on any of its three registered child views returns the same id and
        // topic name extras and closes the screen.
        mAdapter!!.setOnItemClickListener { _, _, position ->
            val item = mArray!![position]
            val intent = Intent()
            val data = Bundle()
            data.putString(ForumSendActivity.Hot_Id, item.id)
            data.putString(ForumSendActivity.HOT_CONTENT, item.topicName)
            intent.putExtras(data)
            setResult(Activity.RESULT_OK, intent)
            mResultTo.finishBase()
        }

        mAdapter!!.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.ll_forum_hot, R.id.ll_forum_hot_content, R.id.tv_item_hot_content -> {
                    val item = mArray!![position]
                    val intent = Intent()
                    val data = Bundle()
                    data.putString(ForumSendActivity.Hot_Id, item.id)
                    data.putString(ForumSendActivity.HOT_CONTENT, item.topicName)
                    intent.putExtras(data)
                    setResult(Activity.RESULT_OK, intent)
                    mResultTo.finishBase()
                }
            }
        }

    }

    private fun initRefresh() {
        // Load more stays off until a non-empty page arrives, so an empty first page offers no
        // paging.
        gm_SmartRefreshLayout.setEnableLoadMore(false)
        //下拉刷新
        gm_SmartRefreshLayout.setOnRefreshListener { showLoadData(true) }
        //上拉加载
        gm_SmartRefreshLayout.setOnLoadMoreListener { showLoadData(false) }
    }

    private fun initViewModel() {
        forumHotSelectViewModel.isShowProgress().observe(this, Observer {
            when (it) {
                0 -> {
                    // The dialog shows only for requests not started by showLoadData; a pull uses
                    // the layout's own indicator.
                    if (!mIsRefresh) showProgress()
                }
                1 -> {
                    if (!mIsRefresh) {
                        dismissProgress()
                    } else {
                        if (mRefresh) {
                            gm_SmartRefreshLayout.finishRefresh()
                        } else {
                            gm_SmartRefreshLayout.finishLoadMore()
                        }
                    }
                    // Clearing the flag lets the next pull through showLoadData.
                    mIsRefresh = false
                }
            }
        })
        forumHotSelectViewModel.getHotLists.observe(this, Observer {
            if (mRefresh) {
                clearData()
            }
            if (it.list.isNullOrEmpty()) {
                if (mRefresh) {
                    gm_rlv_content.visibility = View.GONE
                    gm_empty.visibility = View.VISIBLE
                }
                gm_SmartRefreshLayout.setEnableLoadMore(false)
            } else {
                if (mRefresh) {
                    gm_rlv_content.visibility = View.VISIBLE
                    gm_empty.visibility = View.GONE
                }
                gm_SmartRefreshLayout.setEnableLoadMore(true)
            }
            val vo = it
            // Example: currPage 1 gives mPage 2, so the next load more asks for page 2.
            mPage = vo.currPage + 1
            addData(it.list)
            mAdapter!!.notifyDataSetChanged()
        })
    }

    private fun clearData() {
        if (mArray == null) {
            mArray = java.util.ArrayList()
        } else {
            mArray!!.clear()
        }
    }

    private fun addData(list: List<HotListsVoX>?) {
        if (!list.isNullOrEmpty()) {
            if (mArray == null) clearData()
            mArray!!.addAll(list)
        }
    }
}
