/*
 * Shows a paged grid of X records with the current amount above it, loading one page per request
 * through SignDaoDetailViewModel. A first-page request starts on create, and later pages come from
 * the load-more gesture. Two LiveData observers handle the replies: one ends the loading
 * indicator, the other merges each page into mArray, the list the adapter shares.
 */
package cn.gartelix.xiaole.ui.home

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.home.sign.SignDetailAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.home.viewmodel.SignDaoDetailViewModel
import cn.gartelix.xiaole.vo.home.X
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import kotlinx.android.synthetic.main.activity_sign_dao_detail.*
import java.util.ArrayList

/**
 *    desc   : 签到道详情
 */

class SignDaoDetailActivity: BaseActivity() {

    private val signDetailViewModel: SignDaoDetailViewModel by lazy { ViewModelProviders.of(this).get(SignDaoDetailViewModel::class.java) }

    private var mAdapter: SignDetailAdapter? = null

    /**
     * Page to request next: set to 1 for a refresh, then to the returned currPage plus 1 after
     * each non-empty page.
     */
    private var mPage: Int = 0

    private var mArray: MutableList<X>? = null

    /**
     * Set while a request is in flight; showLoadData ignores new calls until the progress observer
     * receives 1 and clears it.
     */
    private var mIsRefresh: Boolean = false

    /**
     * Whether the in-flight request is a first-page load; it decides between clearing the list and
     * appending to it, and which indicator to finish.
     */
    private var mRefresh: Boolean = false

    override fun setInitContentView(): Int { return R.layout.activity_sign_dao_detail }

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        // Must run before initAdapter, which hands the adapter the mArray instance created here.
        clearData()
        initListener()
        initViewModel()
        initAdapter()
        initRefresh()
        showLoadData(true)
    }

    private fun initAdapter() {
        mAdapter = SignDetailAdapter(this, mArray!!)
        KotlinRecyclerUtils.setGridManage(this, gm_rlv_content, mAdapter!!)
    }

    private fun initRefresh() {
        // Pull-to-refresh is off, so after the first load only load-more starts requests.
        gm_SmartRefreshLayout.setEnableRefresh(false)
        gm_SmartRefreshLayout.setOnLoadMoreListener { showLoadData(false) }
    }

    private fun showLoadData(isRefresh: Boolean) {
        if (mIsRefresh) return
        mRefresh = isRefresh
        mIsRefresh = true
        if (isRefresh) mPage = 1
        signDetailViewModel.getSignDetailLists(this, mPage)
    }

    private fun initViewModel() {
        signDetailViewModel.isShowProgress.observe(this, Observer { isShow ->
            if (isShow == 0) {
                // A value of 0 opens the progress dialog only when no request is flagged; a value
                // of 1 ends whichever indicator the request used and then releases the guard.
                if (!mIsRefresh) showProgress()
            } else if (isShow == 1) {
                if (mIsRefresh) {
                    if (mRefresh) {
                        gm_SmartRefreshLayout.finishRefresh()
                    }else {
                        gm_SmartRefreshLayout.finishLoadMore()
                    }
                }else {
                    dismissProgress()
                }
                mIsRefresh = false
            }
        })

        signDetailViewModel.signDetailLists.observe(this, Observer {vo->
            tv_sign_dao_detail_numbner.text = "${vo.currentAmount.toInt()}"

            val pages = vo.pages
            if (mRefresh) {
                clearData()
            }

            // A null or empty page turns off load-more, which ends paging, and returns before
            // adding or notifying.
            if (pages.list == null || pages.list.isEmpty()) {
                gm_SmartRefreshLayout.setEnableLoadMore(false)
                return@Observer
            }
            gm_SmartRefreshLayout.setEnableLoadMore(true)
            // For example, a reply with currPage 3 makes the next load-more ask for page 4.
            mPage = pages.currPage + 1

            addData(pages.list)

            mAdapter!!.notifyDataSetChanged()
        })
    }

    private fun clearData() {
        // Clears in place rather than replacing the list, so the adapter keeps the same list
        // object.
        if (mArray == null) mArray = ArrayList<X>() else mArray!!.clear()
    }

    private fun addData(list: List<X>?) {
        if (list == null || list.isEmpty()) return
        if (mArray == null) clearData()
        mArray!!.addAll(list)
    }

    private fun initEvent() {}

    private fun initListener() {}
}
