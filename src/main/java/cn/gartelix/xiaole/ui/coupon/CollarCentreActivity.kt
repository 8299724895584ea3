/*
 * Shows a coupon centre screen as a grid fed by CollarCentreViewModel's LiveData, with
 * pull-to-refresh and load-more on a SmartRefreshLayout. Swipes go through loadViewData, which
 * asks the view model for page 1 or the next page. The observers merge each page into the shared
 * mArray, write it back into the mCollarCentre container and hand that container to the adapter.
 * The progress stream then finishes the pending swipe and clears the in-flight flag. Claiming a
 * coupon from the list submits it, and success shows a toast and reloads from page 1.
 */
package cn.gartelix.xiaole.ui.coupon

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.me.CollarCentreAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.coupon.couponViewModel.CollarCentreViewModel
import cn.gartelix.xiaole.vo.me.CouponCentreVo
import cn.gartelix.xiaole.vo.me.CouponInfos
import cn.gartelix.xiaole.vo.me.CouponInfosVo
import cn.gartelix.xiaole.vo.me.LinkBanner
import cn.gartelix.xiaole.vo.shop.GmBannerVo
import com.daldara.yflLibrary.java.flyn.Eyes
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinUtil
import com.daldara.yflLibrary.kotlin.T
import kotlinx.android.synthetic.main.activity_collar_centre.*

class CollarCentreActivity: BaseActivity() {

    private val mCollarCentreViewModel by lazy {
        ViewModelProviders.of(this).get(CollarCentreViewModel::class.java)
    }

    private var mCollarCentre: CouponCentreVo? = null
    // Next page to request: set to 1 on refresh and to currPage+1 whenever a page arrives, so
    // after page 2 a load-more asks for 3.
    private var mPage:Int = 0
    // True while a swipe-started request is in flight; a request started some other way leaves it
    // false.
    private var mIsRefresh:Boolean = false
    // Whether the current swipe is a refresh (true) or a load-more (false); it picks finishRefresh
    // or finishLoadMore and decides whether gathered pages are dropped.
    private var mRefresh:Boolean = false
    private var mArray:MutableList<CouponInfosVo>? = null
    private var mAdapter: CollarCentreAdapter? = null

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        Eyes.translucentStatusBar(this, false)
        initEvent()
        initListener()
        // Runs before the observers are attached so that mArray is already non-null when they
        // dereference it.
        clearData()
        initAdapter()
        initRefresh()
        initViewModel()
        // Fires the refresh listener set in initRefresh, so the first load also goes through
        // loadViewData(true).
        gm_SmartRefreshLayout.autoRefresh()
    }

    private fun initAdapter(){
        mAdapter = CollarCentreAdapter(this)
        KotlinRecyclerUtils.setGridManage(this, gm_rlv_content, mAdapter!!)
        mAdapter!!.setRecyclerListener(object : CollarCentreAdapter.RecyclerItemListener {
            override fun itemGoodClickListener(vo: LinkBanner) {
                startActivityManger(vo.linkOpenContent)
            }

            override fun itemBannerClickListener(postion: Int, vo: GmBannerVo) {
                startActivityManger(vo.linkOpenContent)
            }

            override fun itemCouponsClickListener(s: String, vo: CouponInfosVo) {
                // Matches the button label the adapter passes back; any other label does nothing.
                when(s){
                    "立即领取"-> submitCoupons(vo)
                    "去使用"-> startActivityManger(vo.openLink)
                }
            }

        })
        KotlinPicassoUtil.setPauseTagAndResueTag(gm_rlv_content)
    }

    private fun submitCoupons(vo: CouponInfosVo) {
        mCollarCentreViewModel.submitCouponsDatas(this,vo.id)
    }

    private fun initRefresh() {
        gm_SmartRefreshLayout.setOnLoadMoreListener { loadViewData(false) }//加载更多监听
        gm_SmartRefreshLayout.setOnRefreshListener { loadViewData(true) }
    }

    private fun loadViewData(show: Boolean) {
        // Only one request runs at a time: mIsRefresh stays set until isShowProgress emits 1, so
        // swipes made while a load is in flight are dropped and mRefresh keeps the load in flight.
        if (mIsRefresh) return
        mRefresh = show
        mIsRefresh = true
        if (show) mPage = 1
        if(show)  mCollarCentreViewModel.requestCollarCentreData(this,mPage)
        else {
            // Load-more reuses the mPage left by the last page that arrived.
            mCollarCentreViewModel.requestCollarCentreMoreData(this,mPage)
        }
    }

    private fun initViewModel(){
        mCollarCentreViewModel.isShowProgress.observe(this , Observer<Int> {
            when (it) {
                // The progress dialog only appears for requests not started by a swipe, such as a
                // coupon submit; swipes use the layout's own indicator.
                0 -> if (!mIsRefresh) {
                    showProgress()
                }
                1 -> {
                    if (!mIsRefresh) dismissProgress()
                    if (mIsRefresh) {
                        if (mRefresh) gm_SmartRefreshLayout.finishRefresh()
                        else gm_SmartRefreshLayout.finishLoadMore()
                    }
                    // Reset on every completion, so the next swipe is accepted.
                    mIsRefresh = false
                }
            }
        })
        mCollarCentreViewModel.getCollarCentreData.observe(this , Observer<CouponCentreVo> {
            // A refresh drops the pages gathered so far and keeps the new object as the container
            // the adapter draws from; so does the first value a rebuilt screen is handed.
            if (mRefresh || mCollarCentre == null) {
                clearData()
                mCollarCentre = it
            }

            // A refresh that returns nothing shows the empty view and turns off load-more,
            // returning before couponInfos is read.
            if (mRefresh && it == null) {
                KotlinUtil.showView(gm_rlv_content, false)
                KotlinUtil.showView(gm_empty, true)
                gm_SmartRefreshLayout.setEnableLoadMore(false)
                return@Observer
            }

            KotlinUtil.showView(gm_rlv_content, true)
            KotlinUtil.showView(gm_empty, false)

            if (it.couponInfos.list.isNullOrEmpty()) {
                gm_SmartRefreshLayout.setEnableLoadMore(false)
            } else {
                gm_SmartRefreshLayout.setEnableLoadMore(true)
            }

            // With currPage 1 in the response, mPage becomes 2 for the next load-more.
            mPage=it.couponInfos.currPage+1
            addData(it.couponInfos.list)

            if (mAdapter != null) {
                // Replaces the container's list with the accumulated pages, so the adapter draws
                // every page rather than only the latest.
                mCollarCentre!!.couponInfos.list = mArray!!
                mAdapter!!.refreshData(mCollarCentre!!)
                mAdapter!!.notifyDataSetChanged()
            }
        })

        mCollarCentreViewModel.getCollarCentreMoreData.observe(this , Observer<CouponInfos> {
            // An empty page turns off load-more and leaves mPage and the list unchanged.
            if (it.list.isNullOrEmpty()) {
                gm_SmartRefreshLayout.setEnableLoadMore(false)
                return@Observer
            }

            gm_SmartRefreshLayout.setEnableLoadMore(true)
            mPage=it.currPage+1
            addData(it.list)

            if (mAdapter != null) {
                mCollarCentre!!.couponInfos.list = mArray!!
                mAdapter!!.refreshData(mCollarCentre!!)
                mAdapter!!.notifyDataSetChanged()
            }
        })

        mCollarCentreViewModel.getSubmitCouponsData.observe(this , Observer<Any> {
            T.showToast(this,getString(R.string.receiving_success))
            // Reloads from page 1, so the accumulated pages are replaced with fresh data.
            gm_SmartRefreshLayout.autoRefresh()
        })

    }

    // Keeps the same list object. After an update, the container also holds this object, so
    // clearing it empties the container's list too.
    private fun clearData(){
        if(mArray==null) mArray = ArrayList<CouponInfosVo>()
        else mArray!!.clear()
    }

    // Null or empty pages leave mArray as it is.
    private fun addData(list: List<CouponInfosVo>?){
        if(list!=null&&list.isNotEmpty()){
            if(mArray==null)clearData()
            mArray!!.addAll(list)
        }
    }

    private fun initEvent() {}

    private fun initListener() {}

    override fun setInitContentView(): Int { return R.layout.activity_collar_centre }
}
