/*
 * Shows a paged list of orders for one sub-user and lets each row cancel, delete, reorder, rate or
 * contact the worker. A pull-to-refresh or load-more gesture calls showLoadData, which builds a
 * request map from the JSON in param2 plus page, limit and subUserId and passes it to
 * CompanyOrderListsFViewModel. Observers on the view model's LiveData stop the spinner, clear or
 * append rows in mArray, advance mPage and notify the adapter. A successful cancel or delete
 * triggers another auto-refresh. The view setup order matters: clearData must create mArray before
 * initAdapter dereferences it, and mIsRefresh blocks new requests until isShowProgress emits 1.
 */
package cn.gartelix.xiaole.fragment.order

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.order.RccOrderListAdapter
import cn.gartelix.xiaole.base.BaseFragment
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.fragment.order.viewModel.CompanyOrderListsFViewModel
import cn.gartelix.xiaole.ui.order.CompanyOrderListsActivity
import cn.gartelix.xiaole.vo.order.OrderListsX

import com.daldara.yflLibrary.kotlin.KotlinPhoneUtil
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.T
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import kotlinx.android.synthetic.main.fragment_order_lists.*

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class CompanyOrderListsFragment : BaseFragment() {

    /**
     * Assigned in onAttach, so it is ready before onCreate and before the observers in
     * initViewModel are registered; reading it earlier throws because it is lateinit.
     */
    lateinit var orderViewModel: CompanyOrderListsFViewModel
    private var param1: String? = null
    private var param2: String? = null

    /**
     * True while a list request is in flight; showLoadData returns at once while it is set, and
     * only the isShowProgress value 1 clears it.
     */
    private var mIsRefresh = false
    /**
     * Records whether the in-flight request is a refresh (true) or a load-more (false), which
     * decides both the finish call and whether old rows are cleared.
     */
    private var mRefresh = false
    /**
     * Next page to request: reset to 1 on refresh and set to currPage + 1 after each non-empty
     * response.
     */
    private var mPage = 0
    private var mNumberTag = -1//用来标识第几个Fragment
    private var sIsScrolling = false

    /**
     * Stays null until clearData runs; it is cleared and refilled in place rather than replaced,
     * so the list object given to the adapter in initAdapter stays the one being filled.
     */
    private var mArray: MutableList<OrderListsX>? = null

    private var mAdapter: RccOrderListAdapter? = null
    /**
     * The JvmName annotations rename this property's accessors to fragmentTagValue, because the
     * default getFragmentTag/setFragmentTag JVM names would clash with the explicit functions
     * below.
     */
    @get:JvmName("fragmentTagValue") @set:JvmName("fragmentTagValue")
    var fragmentTag: Int
        get() = mNumberTag
        set(value) { mNumberTag = value }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        orderViewModel =
            ViewModelProviders.of(this)[CompanyOrderListsFViewModel::class.java]
    }

    fun setFragmentTag(number: Int) {
        mNumberTag = number
    }

    fun getFragmentTag(): Int {
        return mNumberTag

    }

    /**
     * Reads the strings stored by newInstance; param1 is sent as subUserId and param2 is parsed as
     * JSON in showLoadData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun setContentView(): Int {
        return R.layout.fragment_order_lists
    }

    override fun setInitCreatedContentView(view: View, savedInstanceState: Bundle?) {
        initEvent()
        clearData()//初始化
        initAdapter()
        initListener()
        initViewModel()
        initRefresh()
    }

    /**
     * autoRefresh fires the refresh listener from initRefresh, so the first page loads as soon as
     * the fragment is first shown.
     */
    override fun onFragmentFirstVisible(view: View) {
        gm_SmartRefreshLayout?.autoRefresh()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        if (isVisible) {
            gm_SmartRefreshLayout?.autoRefresh()
        }//可见时就请求
    }

    private fun initAdapter() {
        // Needs an attached activity and a non-null mArray, which setInitCreatedContentView
        // guarantees by calling clearData first.
        mAdapter = RccOrderListAdapter(activity!!, mArray!!)
        KotlinRecyclerUtils.setGridManage(activity!!, gm_rlv_content!!, mAdapter!!)
        // Opens the detail screen for the row's order id, using the position as an index into
        // mArray.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val id = mArray!![position].id
            mResultTo.startOrderDetail(id)
        }
        KotlinPicassoUtil.setPauseTagAndResueTag(gm_rlv_content!!)
        mAdapter!!.setRecyclerListener(object : RccOrderListAdapter.RecyclerItemListener {
            override fun itemClickListener(pPosition: Int) {
                val id = mArray!![pPosition].id
                mResultTo.startOrderDetail(id)
            }

            override fun btmOnClickListener(com: String, item: OrderListsX) {
                setOnClickListener(com, item)
            }

        })
        // Pauses Picasso requests with the shared tag while the list is dragged or settling, and
        // resumes them only once scrolling has stopped after such a pause.
        gm_rlv_content!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        sIsScrolling = true
                        //停止
                        if (activity != null && !requireActivity().isFinishing) {
                            Picasso.get().pauseTag(KotlinPicassoUtil.pucassiTag)
                        }
                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        sIsScrolling = true
                        //停止
                        if (activity != null && !requireActivity().isFinishing) {
                            Picasso.get().pauseTag(KotlinPicassoUtil.pucassiTag)
                        }
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {//停止滚动
                        if (sIsScrolling) {//正在滚动停止时恢复
                            if (activity != null && !requireActivity().isFinishing) {
                                //让 PicassoTag 开启请求
                                Picasso.get().resumeTag(KotlinPicassoUtil.pucassiTag)
                            }
                        }
                        sIsScrolling = false
                    }
                }
            }

        })
    }

    /**
     * Dispatches on the button label: com is compared with string resources in order, so the
     * adapter must pass the exact resource text. A null item or an unmatched label does nothing.
     */
    private fun setOnClickListener(com: String, mOrderListsX: OrderListsX?) {
        if (mOrderListsX != null) {
            when (com) {
                getString(R.string.canner_order) -> {
                    var string = getString(R.string.if_sure_canner)
                    if (mOrderListsX.firstOrder == 1) {//==1  享受首单价格的时候
                        string = "取消后将不再享受首单价，是否确认取消"
                    }
                    // Of the two callbacks, only the second does anything; it submits the cancel,
                    // and its result arrives through getCannerOrderResult.
                    showAlerdialog(
                        string,
                        getString(R.string.confirm),
                        getString(R.string.cancle),
                        {

                        }, {
                            orderViewModel.submitCannerOrder(
                                requireActivity() as RxAppCompatActivity,
                                mOrderListsX.id
                            )
                        })
                }
                getString(R.string.look_address) -> {//查看位置
                    showLocationPermission(
                        getString(R.string.location_teacher)
                    ) {
                        // The map screen opens only when the order already has a worker assigned;
                        // otherwise the permission callback does nothing.
                        if (mOrderListsX.workerInfo != null) {
                            mResultTo.startBaiDuWorkInfom(
                                mOrderListsX.appointmentEndTime,
                                mOrderListsX.receiverDetailLocation,
                                mOrderListsX.workerInfo!!
                            )
                        }
                    }
                }
                getString(R.string.look_order) -> {
                    mResultTo.startOrderDetail(mOrderListsX.id)
                }
                getString(R.string.reorder) -> {
                    // An orderType of 1 goes to the quick recycling screen; any other type reopens
                    // the order form with the item and mode 2.
                    if (mOrderListsX.orderType == 1) {
                        mResultTo.startFastRecycler()
                    } else {
                        mResultTo.startOrderInfom(mOrderListsX, 2)
                    }
                }
                getString(R.string.connection_teacher) -> {
                    // No call is placed when workerInfo is null.
                    mOrderListsX.workerInfo?.let { worke ->
                        KotlinPhoneUtil.playPhone(
                            requireActivity(), worke.uwPhoneNumber
                        )
                    }
                }
                getString(R.string.evaluate) -> {//评价
                    mOrderListsX.workerInfo?.let { workk ->
                        mResultTo.startEva(
                            mOrderListsX.id,
                            workk.uwAvatar,
                            workk.uwAvgScore,
                            workk.uwName,
                            false
                        )
                    }
                }
                getString(R.string.reminder) -> {
                    // Shows progress for 1000 ms, then a toast; activity?.let skips the toast if
                    // the fragment has been detached by then.
                    showProgress()
                    Handler().postDelayed({
                        dismissProgress()
                        activity?.let { T.showToast(it, "催单成功") }
                    }, 1000)
                }
                getString(R.string.delete_order) -> {
                    showAlerdialog(
                        getString(R.string.if_sure_delete),
                        getString(R.string.confirm),
                        getString(R.string.cancle),
                        {

                        }, {
                            orderViewModel.submitDeleteResult(
                                requireActivity() as RxAppCompatActivity,
                                mOrderListsX.id
                            )
                        })
                }
            }
        }
    }

    private fun initRefresh() {
        //禁止加载下一页
        gm_SmartRefreshLayout.setEnableLoadMore(false)
        //下拉刷新 直接重新进入  并且清除全部数据
        gm_SmartRefreshLayout.setOnRefreshListener {
            showLoadData(true)//下拉刷新重置 为第一页
            // The host title is refreshed only when the fragment sits in
            // CompanyOrderListsActivity.
            if (activity is CompanyOrderListsActivity) {
                (requireActivity() as CompanyOrderListsActivity).refreshNewTitle()
            }
        }
        //上拉加载 请求第二页 或者下一页
        gm_SmartRefreshLayout.setOnLoadMoreListener {
            showLoadData(false)
        }
    }

    /**
     * b is true for a refresh, which starts again at page 1, and false for a load-more, which
     * requests the current mPage.
     */
    private fun showLoadData(b: Boolean) {
        if (mIsRefresh) return
        mRefresh = b
        mIsRefresh = true
        if (b) {//刷新时重置为第一页
            mPage = 1
        }
        // param2 must hold a JSON object; a new map is parsed on every call. For example, param2
        // {"status":1} with mPage 1 yields {status=1, limit=PAGE_NUMBER, page=1,
        // subUserId=param1}.
        val modulars =
            Gson().fromJson(param2, java.util.HashMap::class.java) as java.util.HashMap<Any, Any?>
        modulars["limit"] = DataMessageVo.PAGE_NUMBER
        modulars["page"] = mPage

        modulars["subUserId"] = param1

        orderViewModel.requestListss(
            requireActivity() as RxAppCompatActivity,
            modulars as HashMap<Any, Any>
        )
    }

    private fun initViewModel() {
        // Only the value 1 is handled: it ends the refresh or load-more animation that matches
        // mRefresh and re-enables showLoadData.
        orderViewModel.isShowProgress.observe(this, Observer {
            if (it != null) {
                when (it) {
                    1 -> {
                        if (mIsRefresh) {
                            if (mRefresh) {
                                gm_SmartRefreshLayout?.finishRefresh()
                            } else {
                                gm_SmartRefreshLayout?.finishLoadMore()
                            }
                        }
                        mIsRefresh = false
                    }
                }
            }
        })
        //订单列表数据回调
        orderViewModel.orderLists.observe(this, Observer {
            // A refresh response replaces the old rows, and a load-more response appends to them.
            val data = it.list
            if (mRefresh) {//刷新时清空旧数据
                clearData()
                if (data == null || data.isEmpty()) {//没有数据，显示没有订单数据
                    gm_rlv_content!!.visibility = View.GONE
                    gm_empty!!.visibility = View.VISIBLE
                } else {
                    gm_rlv_content!!.visibility = View.VISIBLE
                    gm_empty!!.visibility = View.GONE
                }
            }
            // An empty page turns off load-more and returns before mPage changes, so the same page
            // is not requested again through load-more.
            if (data == null || data.isEmpty()) {
                gm_SmartRefreshLayout?.setEnableLoadMore(false)
                return@Observer
            }
            gm_SmartRefreshLayout?.setEnableLoadMore(true)//可以上拉加载更多
            addData(data)
            // For example, a response with currPage 2 makes the next load-more request page 3.
            mPage = it.currPage + 1
            mAdapter!!.notifyDataSetChanged()
        })
        //取消订单回调
        orderViewModel.getCannerOrderResult.observe(this, Observer {
            T.showToast(requireActivity(), getString(R.string.canner_success))
            gm_SmartRefreshLayout?.autoRefresh()
        })
        orderViewModel.getDeleteResult.observe(this, Observer {
            T.showToast(requireActivity(), getString(R.string.delete_success))
            gm_SmartRefreshLayout?.autoRefresh()
        })
    }

    //添加数组元素
    private fun addData(data: List<OrderListsX>?) {
        // Null or empty input leaves the list unchanged; a missing list is created first so addAll
        // always has a target.
        if (!(data == null || data.isEmpty())) {
            if (mArray == null) {
                clearData()
            }
            mArray!!.addAll(data)
        }
    }

    //清空全部数组元素
    private fun clearData() {
        // Either creates the list or empties the existing one; it never swaps in a new list once
        // one exists.
        if (mArray == null) {
            mArray = ArrayList()
        } else {
            mArray!!.clear()
        }
    }

    /**
     * Public hook for callers to reload the list; the safe call makes it do nothing while the view
     * is absent.
     */
    fun onRestart() {
        gm_SmartRefreshLayout?.autoRefresh()
    }

    private fun initEvent() {}
    private fun initListener() {}

    companion object {
        /**
         * Stores both strings under the keys that onCreate reads back; param2 must be a JSON
         * object string for showLoadData to parse.
         */
        @JvmStatic
        fun newInstance(param1: String?, param2: String) =
            CompanyOrderListsFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
