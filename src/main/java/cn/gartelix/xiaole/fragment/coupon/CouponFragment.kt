/*
 * Shows a grid of coupons loaded page by page through CouponFViewModel and driven by a
 * SmartRefreshLayout. Pull-to-refresh and load-more both call showLoadData. It adds the page
 * number to a query map parsed from the param2 JSON argument and requests the list. One observer
 * ends the refresh animation, load-more animation or progress dialog and clears the in-flight
 * flag. Another fills mArray, which the adapter holds directly, and advances mPage.
 */
package cn.gartelix.xiaole.fragment.coupon

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.coupon.CouponAdapter
import cn.gartelix.xiaole.base.BaseFragment
import cn.gartelix.xiaole.fragment.coupon.viewModel.CouponFViewModel
import cn.gartelix.xiaole.vo.coupon.CouponVoX
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * 优惠券Fragment
 */
class CouponFragment : BaseFragment() {

    /**
     * Creates the view model before onCreate and the view setup, so the lateinit field is set
     * before initViewModel and showLoadData use it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        couponFViewModel = ViewModelProviders.of(this).get(CouponFViewModel::class.java)
    }

    // TODO: Rename and change types of parameters
    private var param1: String? = null
    private var param2: String? = null
    private lateinit var couponFViewModel: CouponFViewModel
    private var mAdapter: CouponAdapter? = null
    private var mArray: MutableList<CouponVoX>? = null
    /**
     * Page to request next. A refresh resets it to 1, and each non-empty response sets it to
     * currPage + 1, so currPage 1 gives 2 for the next load-more.
     */
    private var mPage: Int = 0
    /**
     * Set in showLoadData and cleared only when the view model reports status 1, so it blocks
     * overlapping requests.
     */
    private var mIsRefresh = false //是否刷新 上一次请求状态 true标识执行 false 标识完成
    /**
     * True for pull-to-refresh and false for load-more; it decides whether results replace the
     * list and which animation is finished.
     */
    private var mRefresh: Boolean = false //是否刷新 刷新上拉下拉

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun setInitCreatedContentView(view: View, savedInstanceState: Bundle?) {

        initEvent()
        initListener()
        // Must run before initAdapter, which passes mArray to the adapter with a non-null
        // assertion.
        clearData()
        initAdapter()
        initRefresh()
        initViewModel()
    }

    override fun onFragmentFirstVisible(view: View) {

        // autoRefresh starts the layout's refresh, which runs the listener set in initRefresh and
        // loads page 1.
        requireView().findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).autoRefresh()

    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        super.onFragmentVisibleChange(isVisible)
        // Reloads from page 1 each time the fragment becomes visible again.
        if (isVisible) {

            var result = requireView().findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout)

            result?.autoRefresh()
        }
    }

    /**
     * 初始化adapter
     */
    private fun initAdapter() {

        // The adapter shares mArray, so later clear and addAll calls on it, followed by
        // notifyDataSetChanged, update the grid.
        mAdapter = CouponAdapter(this.activity!!, mArray!!)

        KotlinRecyclerUtils.setGridManage(
            this.activity!!,
            requireView().findViewById(R.id.gm_rlv_content),
            mAdapter!!
        )

    }


    /**
     * 初始化刷新事件
     */
    private fun initRefresh() {

        requireView().findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout)
            .setOnRefreshListener { showLoadData(true) }
        requireView().findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout)
            .setOnLoadMoreListener { showLoadData(false) }

    }

    /**
     * 获取网络数据
     */
    private fun showLoadData(b: Boolean) {

        // Ignores the call while an earlier request is still in flight.
        if (mIsRefresh) return
        mRefresh = b

        mIsRefresh = true

        if (b) {

            mPage = 1

        }

        (Gson().fromJson(
            param2,
            java.util.HashMap::class.java
        ) as HashMap<Any, Any>).run {

            // param2 is parsed into a fresh map on every call, and the page key is added or
            // overwritten, so a refresh sends page 1 alongside whatever keys param2 holds.
            put("page", mPage)

            couponFViewModel.getCouponLists(this@CouponFragment.activity!! as RxAppCompatActivity, this)

        }

    }

    private fun initViewModel() {

        couponFViewModel.isShowProgress().observe(this, Observer {

            when (it) {
                0 -> {//开启数据加载
                    // Status 0 shows the progress dialog only when no refresh-layout request is in
                    // flight, because that layout shows its own indicator.
                    if (!mIsRefresh) showProgress()
                }
                1 -> {//关闭数据加载
                    if (mIsRefresh) {
                        if (mRefresh) {
                            //刷新
                            requireView().findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).finishRefresh()
                        } else {
                            //加载
                            requireView().findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).finishLoadMore()
                        }
                    } else {
                        dismissProgress()
                    }
                    // Clearing the flag here lets the next showLoadData call through.
                    mIsRefresh = false
                }
            }

        })

        //获取数据成功

        couponFViewModel.getCouponLists.observe(this, Observer {

            var lists = it.list

            // A refresh empties mArray first, so page 1 replaces the list rather than extending
            // it.
            if (mRefresh) clearData()

            if (lists == null || lists.isEmpty()) {

                if (mRefresh) {
                    requireView().findViewById<RecyclerView>(R.id.gm_rlv_content).visibility =
                        View.GONE
                    requireView().findViewById<ImageView>(R.id.gm_empty).visibility =
                        View.VISIBLE
                }

                // A null or empty page turns off load-more; on a refresh the grid is also swapped
                // for the empty image.
                requireView().findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout)
                    .setEnableLoadMore(false)

                return@Observer
            }

            if (mRefresh) {
                requireView().findViewById<RecyclerView>(R.id.gm_rlv_content).visibility =
                    View.VISIBLE
                requireView().findViewById<ImageView>(R.id.gm_empty).visibility = View.GONE
            }

            requireView().findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout)
                .setEnableLoadMore(true)


            addData(it.list)
            // Advances from the page number the server reports, not from the page that was sent.
            mPage = it.currPage + 1
            mAdapter!!.notifyDataSetChanged()

        })


    }

    /**
     * 清空数据
     */
    private fun clearData() {

        if (mArray == null) {
            mArray = mutableListOf()
        } else {
            // Clears in place instead of creating a new list, so the adapter keeps the same
            // instance.
            mArray!!.clear();
        }


    }

    /*添加数据*/
    private fun addData(list: List<CouponVoX>?) {

        if (list == null || list.isEmpty()) {
            return
        } else {
            if (mArray == null) clearData()
            mArray!!.addAll(list)
        }

    }


    private fun initEvent() {
    }

    private fun initListener() {
    }

    override fun setContentView(): Int {

        return R.layout.fragment_coupon
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment CouponFragment.
         */
        // TODO: Rename and change types and number of parameters
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            CouponFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
