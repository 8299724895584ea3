/*
 * Shows a paged grid of coupons inside a pull-to-refresh layout, fetching each page through
 * CouponWaterFViewModel. Refresh and load-more gestures call showLoadData, which builds a request
 * map from the JSON in the second argument, adds the page number and asks the ViewModel. Two
 * LiveData observers then close the matching indicator and either replace or extend the list. The
 * mRefresh and mIsRefresh flags are shared between the request side and the observers, so only one
 * request runs at a time and its result is treated as a reset or an append.
 */
package cn.gartelix.xiaole.fragment.coupon

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.coupon.CouponWaterAdapter
import cn.gartelix.xiaole.base.BaseFragment
import cn.gartelix.xiaole.fragment.coupon.viewModel.CouponWaterFViewModel
import cn.gartelix.xiaole.vo.coupon.CouponVo
import cn.gartelix.xiaole.vo.coupon.CouponVoX

import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.google.gson.Gson
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.fragment_copon_water.view.*

private const val ARG_PARAM1 = "param1"
/**
 * The string stored under this key must be a JSON object, because showLoadData parses it into the
 * request map.
 */
private const val ARG_PARAM2 = "param2"

/**
 * 功能: 瀑布流优惠券
 **/
class CouponWaterFragment : BaseFragment() {
    private var param1: String? = null
    private var param2: String? = null
    private lateinit var couponWaterFViewModel: CouponWaterFViewModel
    /**
     * Same list instance the adapter holds, so clearData and addData change it in place and
     * notifyDataSetChanged picks up the result.
     */
    private var mArray: MutableList<CouponVoX>? = null
    private var mAdapter: CouponWaterAdapter? = null
    private var mRefresh = false //是否刷新
    /**
     * Set when a request starts and cleared only when the ViewModel reports status 1.
     */
    private var mIsRefresh = false //是否正在刷新
    /**
     * Next page to request: reset to 1 on refresh, then currPage + 1 after each non-empty
     * response.
     */
    private var mPage = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        couponWaterFViewModel = ViewModelProviders.of(this).get(
            CouponWaterFViewModel::class.java
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun setContentView(): Int {
        return R.layout.fragment_copon_water
    }

    /**
     * clearData must run before initAdapter, since initAdapter dereferences mArray with !!.
     */
    override fun setInitCreatedContentView(view: View, savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        //初始化数据
        clearData()
        //初始化Adapter
        initAdapter()
        //刷新相关
        initRefresh()
        //ViewModel
        initViewModel()
    }

    override fun onFragmentFirstVisible(view: View) {
        // autoRefresh fires the refresh listener, which calls showLoadData(true).
        this.view!!.gm_SmartRefreshLayout.autoRefresh()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        super.onFragmentVisibleChange(isVisible)
        if (isVisible) view!!.gm_SmartRefreshLayout?.autoRefresh()
    }

    /**
     * 列表数据处理
     */
    private fun showLoadData(refresh: Boolean) {
        // While one request is in flight, later calls end their own indicator and return
        // without issuing another request.
        if (mIsRefresh) {
            if (refresh) view!!.gm_SmartRefreshLayout.finishRefresh()
            else view!!.gm_SmartRefreshLayout.finishLoadMore()
            return
        }
        mRefresh = refresh
        mIsRefresh = true
        if (refresh) mPage = 1
        // For example, param2 {"type":"2"} on a refresh yields the map type=2, page=1.
        val data = Gson().fromJson(param2, HashMap::class.java) as HashMap<Any, Any>
        data["page"] = mPage
        // The response is not returned here; it arrives through the getCouponLists observer in
        // initViewModel.
        couponWaterFViewModel.getCouponLists(activity!! as RxAppCompatActivity, data)
    }

    /**
     * 初始化列表控件
     */
    private fun initAdapter() {
        //布局manager
        mAdapter = CouponWaterAdapter(activity!!, mArray!!)
        KotlinRecyclerUtils.setGridManage(
            activity!!,
            view!!.gm_rlv_content,
            mAdapter!!
        )
    }

    /**
     * 刷新相关
     */
    private fun initRefresh() {
        //刷新、加载更多相关
        view!!.gm_SmartRefreshLayout.setOnRefreshListener {
            showLoadData(true)
        }
        view!!.gm_SmartRefreshLayout.setOnLoadMoreListener {
            showLoadData(false)
        }
    }

    /**
     * ViewModel
     */
    private fun initViewModel() {
        // Status 0 means loading and 1 means finished; the blocking progress dialog appears only
        // for requests not started by a refresh or load-more gesture.
        couponWaterFViewModel.isShowProgress.observe(
            this,
            Observer<Int?> { integer ->
                if (integer != null && integer == 0) {
                    //网络加载中
                    if (!mIsRefresh) showProgress()
                } else if (integer != null && integer == 1) {
                    //加载完成
                    if (mIsRefresh) {
                        if (mRefresh) view!!.gm_SmartRefreshLayout.finishRefresh()
                        else view!!.gm_SmartRefreshLayout.finishLoadMore()
                    } else dismissProgress()
                    mIsRefresh = false
                }
            })
        couponWaterFViewModel.getCouponLists.observe(
            this,
            Observer<CouponVo> { vo ->
                val list = vo.list
                // A refresh result replaces the old items instead of being appended.
                if (mRefresh) clearData()
                if (null == list || list.isEmpty()) {
                    // Only a refresh swaps in the empty view; an empty load-more page leaves the
                    // shown items alone.
                    if (mRefresh) {
                        view!!.gm_rlv_content.visibility = View.GONE
                        view!!.gm_empty.visibility = View.VISIBLE
                    }
                    // An empty page means there is nothing further, so load-more is switched off
                    // until a non-empty response turns it back on.
                    view!!.gm_SmartRefreshLayout.setEnableLoadMore(false)
                    return@Observer
                }
                //是否数据填充
                if (mRefresh) {
                    view!!.gm_rlv_content.visibility = View.VISIBLE
                    view!!.gm_empty.visibility = View.GONE
                }
                view!!.gm_SmartRefreshLayout.setEnableLoadMore(true)
                //填充数据
                addData(list)
                //View加载处理
                mPage = vo.currPage + 1
                mAdapter!!.notifyDataSetChanged()
            })
    }

    /**
     * 操作数组
     */
    private fun clearData() {
        if (null == mArray) mArray = ArrayList()
        else mArray!!.clear()
    }

    private fun addData(list: List<CouponVoX>?) {
        if (null == list || list.isEmpty()) return
        // Creates the list if it is still null, so the addAll below cannot fail.
        if (null == mArray) clearData()
        mArray!!.addAll(list)
    }

    /**
     * 父View控件刷新相关
     */
    fun refreshData() {
        // Lets a parent trigger the same refresh path as the pull gesture.
        view!!.gm_SmartRefreshLayout?.autoRefresh()
    }

    /**
     * 点击事件相关
     */
    private fun initEvent() {}

    /**
     * Listener设置项
     */
    private fun initListener() {}

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment CouponWaterFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            CouponWaterFragment().apply {
                // Arguments are kept across fragment recreation and read back in onCreate.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
