/*
 * Shows a paged list of orders inside a SmartRefreshLayout and handles the action buttons on each
 * row. The JSON text in param2 is read into a query map, page and limit are added, and
 * OrderListsFViewModel loads the result. Its LiveData observers then fill mArray, redraw the
 * adapter and stop the refresh or load-more animation. showLoadData and the observers share
 * mIsRefresh, mRefresh and mPage: only one request runs at a time, and a progress value of 1 marks
 * its end. Becoming visible, a cancel or a delete each calls autoRefresh, which reloads from page
 * 1.
 */
package cn.gartelix.xiaole.fragment.order

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.order.RccOrderListAdapter
import cn.gartelix.xiaole.base.BaseFragment
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.fragment.order.viewModel.OrderListsFViewModel
import cn.gartelix.xiaole.ui.order.OrderListsActivity
import cn.gartelix.xiaole.utils.DialogUtil
import cn.gartelix.xiaole.vo.order.OrderListDatasVo
import cn.gartelix.xiaole.vo.order.OrderListsX

import com.daldara.yflLibrary.kotlin.KotlinPhoneUtil
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.T
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.squareup.picasso.Picasso
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class OrderListsFragment : BaseFragment() {

    /**
     * Backing list for the rows; the click handlers index it by adapter position.
     */
    private var mArray: ArrayList<OrderListsX>? = null
    private var mAdapter: RccOrderListAdapter? = null
    private var param1: String? = null
    private var param2: String? = null
    /**
     * True from the moment a request is sent until the ViewModel posts progress 1; while it is
     * true, showLoadData drops new calls.
     */
    private var mIsRefresh: Boolean = false
    /**
     * Next page to request: reset to 1 on refresh and set to the server's currPage + 1 after each
     * non-empty page.
     */
    private var mPage: Int = 0
    /**
     * True when the latest request was a refresh, false for load-more; it decides whether the list
     * is cleared and which finish method ends the animation.
     */
    private var mRefresh: Boolean = false
    /**
     * Set when a drag or fling starts, so resumeTag is only called after this listener has paused
     * the tag.
     */
    private var sIsScrolling: Boolean = false

    private lateinit var orderViewModel: OrderListsFViewModel
    var fragmentTag: Int = -1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The ViewModel is fetched in onAttach so it exists before setInitCreatedContentView
        // registers observers; it is scoped to this fragment.
        orderViewModel = ViewModelProviders.of(this).get(OrderListsFViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These keys match the ones written by newInstance; param2 is later parsed as JSON by
        // showLoadData.
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun setContentView(): Int = R.layout.fragment_order_lists

    /**
     * clearData must run before initAdapter, which dereferences mArray with !! and throws if it is
     * still null.
     */
    override fun setInitCreatedContentView(view: View, savedInstanceState: Bundle?) {
        initEvent()
        clearData()
        initAdapter()
        initListener()
        initViewModel()
        initRefresh()
    }

    override fun onFragmentFirstVisible(view: View) {
        // autoRefresh plays the pull animation and fires the OnRefreshListener set in initRefresh,
        // which loads page 1.
        this.view!!.findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout)?.autoRefresh()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        // Each time the fragment becomes visible the list reloads from page 1; if a request is
        // already running, showLoadData returns early.
        if (isVisible){
            view!!.findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout)?.autoRefresh()
        }
    }

    private fun initEvent() {

    }

    private fun initAdapter() {
        // activity!! and view!! throw if they are reached before the view exists, so this runs
        // only from setInitCreatedContentView.
        mAdapter = RccOrderListAdapter(activity!!, mArray!!)
        KotlinRecyclerUtils.setGridManage(activity!!, view!!.findViewById(R.id.gm_rlv_content), mAdapter!!)
        // Clicking a whole row opens the detail page for the order at that position.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            mResultTo.startOrderDetail(mArray!![position].id)
        }

        KotlinPicassoUtil.setPauseTagAndResueTag(view!!.findViewById(R.id.gm_rlv_content))
        // itemClickListener also opens the detail page, and btmOnClickListener passes a button's
        // label and its order on to setOnClickListener.
        mAdapter!!.setRecyclerListener(object : RccOrderListAdapter.RecyclerItemListener{
            override fun itemClickListener(pPosition: Int) {
                mResultTo.startOrderDetail(mArray!![pPosition].id)
            }

            override fun btmOnClickListener(com: String, item: OrderListsX) {
                setOnClickListener(com,item)
            }
        })
        // Pause image loading while the list is moving, resume once it stops
        view!!.findViewById<RecyclerView>(R.id.gm_rlv_content).addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when(newState){
                    RecyclerView.SCROLL_STATE_DRAGGING,
                    RecyclerView.SCROLL_STATE_SETTLING->{
                        sIsScrolling = true
                        activity?.let {
                            if (!it.isFinishing){
                                Picasso.get().pauseTag(KotlinPicassoUtil.getPucassiTag())
                            }
                        }
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (sIsScrolling && activity!= null && !activity!!.isFinishing){
                            Picasso.get().resumeTag(KotlinPicassoUtil.getPucassiTag())
                        }
                        sIsScrolling = false
                    }
                }
            }
        })

    }

    /**
     * Picks the action by comparing the button label with string resources, so the adapter must
     * pass exactly the resource text. The first matching branch wins, and an unmatched label or a
     * null order does nothing. Inside apply, the order's fields such as id, firstOrder, workerInfo
     * and orderType are read directly.
     */
    private fun setOnClickListener(com: String, mOrderListsX: OrderListsX?) {
        mOrderListsX?.apply {
            if (com == getString(R.string.canner_order)){
                // A first order (firstOrder == 1) gets its own fixed prompt instead of the usual
                // confirm text.
                val vipStr = if (firstOrder == 1){
                    "取消后将不再享受首单价，是否确认取消"
                }else{
                    getString(R.string.if_sure_canner)
                }
                // Only the positive button sends the cancel; success arrives through
                // getCannerOrderResult, which reloads the list.
                showAlerdialog(vipStr, getString(R.string.confirm), getString(R.string.cancle), negative = {
                }, positive = {
                    orderViewModel.submitCannerOrder(activity as RxAppCompatActivity, id)
                })
            }else if (com == getString(R.string.look_address)){
                val locationPermission = getString(R.string.location_teacher)
                // The worker-info page opens only from the location permission callback, and only
                // when workerInfo is non-null.
                showLocationPermission(locationPermission){
                    if (workerInfo != null){
                        mResultTo.startBaiDuWorkInfom(appointmentEndTime, receiverDetailLocation, workerInfo)
                    }
                }
            }else if (com == getString(R.string.look_order)){
                mResultTo.startOrderDetail(id)
            }else if (com == getString(R.string.reorder)){
                // orderType 1 reorders through startFastRecycler; any other type reopens the order
                // form with this order and mode 2.
                if (orderType == 1){
                    mResultTo.startFastRecycler()
                }else{
                    mResultTo.startOrderInfom(mOrderListsX,2)
                }
            }else if (com == getString(R.string.connection_teacher)) {
                workerInfo?.let {
                    KotlinPhoneUtil.playPhone(activity!!, it.uwPhoneNumber)
                }
            }else if (com == getString(R.string.evaluate)){
                workerInfo?.let {
                    mResultTo.startEva(id, it.uwAvatar, it.uwAvgScore, it.uwName, false)
                }
            }else if (com == getString(R.string.reminder)){
                // Shows progress for 1000 ms through a Handler on the main thread, then dismisses
                // it and shows a toast; the toast is skipped if the fragment has no activity by
                // then.
                showProgress()
                Handler().postDelayed({
                    dismissProgress()
                    activity?.let { T.showToast(it,"催单成功") }
                },1000)
            }else if (com == getString(R.string.delete_order)){
                showAlerdialog(getString(R.string.if_sure_delete), getString(R.string.confirm), getString(R.string.cancle), negative = {
                }, positive = {
                    orderViewModel.submitDeleteResult(activity as RxAppCompatActivity, id)
                })
            }else if (com == getString(R.string.service)){
                openXCXWeiXin()
            }else if (com == getString(R.string.sure_changer)){
                // On confirm, submitSureOrder runs, and its result opens the completion dialog in
                // showOverSureDialog.
                showAlerdialog("确认提醒", "平台将默认您对本订单交易无异议\n师傅将取走物品","确认","我再想想",{},{
                    orderViewModel.submitSureOrder(activity as RxAppCompatActivity, id)
                })
            }
        }
    }

    private fun initRefresh() {
        // Load-more stays off until a non-empty page arrives in the orderLists observer.
        view!!.findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).setEnableLoadMore(false)
        view!!.findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                showLoadData(true)
                // When the host is OrderListsActivity, its title is refreshed along with the list.
                if (activity!! is OrderListsActivity){
                    (activity as OrderListsActivity).refreshNewTitle()
                }
            }
        })
        view!!.findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                showLoadData(false)
            }
        })
    }

    /**
     * mRefresh is set only when the call is not dropped below, so a reply still in flight is
     * closed with finishRefresh or finishLoadMore according to the call that started it.
     */
    private fun showLoadData(b: Boolean) {
        // Ignore new requests while one is still running
        if (mIsRefresh)return
        mRefresh = b
        mIsRefresh = true
        if (b){
            mPage = 1
        }
        // The map is parsed afresh from param2 on every call, so the limit and page keys added
        // here never carry over between calls; on a refresh, page is 1.
        val map = Gson().fromJson(param2, HashMap::class.java) as HashMap<Any, Any>
        map["limit"] = DataMessageVo.PAGE_NUMBER
        map["page"] = mPage
        orderViewModel.requestListss(activity as RxAppCompatActivity, map)
    }

    private fun initViewModel() {
        // A value of 1 is taken as the end of the request. It stops the animation that matches
        // mRefresh and clears mIsRefresh so the next pull or load-more can send; other values are
        // ignored here.
        orderViewModel.isShowProgress.observe(this, Observer {
            if (it == 1){
                if (mIsRefresh){
                    if (mRefresh){
                        view!!.findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).finishRefresh()
                    }else{
                        view!!.findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).finishLoadMore()
                    }
                }
                mIsRefresh = false
            }
        })
        orderViewModel.orderLists.observe(this, Observer<OrderListDatasVo> {
            val mList: List<OrderListsX>? = it.list
            // Only a refresh empties the list and switches between the list and the empty image; a
            // load-more page is appended.
            if (mRefresh){
                clearData()
                if (mList.isNullOrEmpty()){
                    view!!.findViewById<RecyclerView>(R.id.gm_rlv_content).visibility = View.GONE
                    view!!.findViewById<ImageView>(R.id.gm_empty).visibility = View.VISIBLE
                }else{
                    view!!.findViewById<RecyclerView>(R.id.gm_rlv_content).visibility = View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.gm_empty).visibility = View.GONE
                }
            }
            // An empty page turns load-more off, which ends paging. For example, a non-empty reply
            // with currPage 2 sets mPage to 3 for the next load-more.
            if (mList.isNullOrEmpty()){
                view!!.findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).setEnableLoadMore(false)
            }else{
                view!!.findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).setEnableLoadMore(true)
                addData(mList)
                mPage = it.currPage + 1
                // mArray was changed in place, so every row is redrawn.
                mAdapter!!.notifyDataSetChanged()
            }
        })

        // After a successful cancel, autoRefresh reloads page 1 so the changed order shows.
        orderViewModel.getCannerOrderResult.observe(this, Observer<Any> {
            T.showToast(activity!!, getString(R.string.canner_success))
            view!!.findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).autoRefresh()
        })

        // After a successful delete, the list is reloaded the same way so the removed order
        // disappears.
        orderViewModel.getDeleteResult.observe(this, Observer<Any> {
            T.showToast(activity!!, getString(R.string.delete_success))
            view!!.findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).autoRefresh()
        })

        orderViewModel.getSureOrderResult.observe(this, Observer<Any> {
            T.showToast(activity!!,"确认订单成功")
            showOverSureDialog()
        })
    }

    /**
     * Its confirm button calls mResultTo.finishBase().
     */
    private fun showOverSureDialog() {
        DialogUtil.showDialogTitle(activity!!,
            "交易完成",
            "可在我的-当前乐币中查看收入明细",
            getString(R.string.sure),
            "",
            true,
            cannerlistener = { },
            sureList = { mResultTo.finishBase() })
    }

    /**
     * Keeps the same list object once it is created, emptying it instead of replacing it, so the
     * object handed to the adapter in initAdapter stays in use.
     */
    private fun clearData() {
        if (mArray == null){
            mArray = ArrayList()
        }else{
            mArray!!.clear()
        }
    }

    private fun addData(mList: List<OrderListsX>?) {
        // Null or empty input is skipped; mArray is created first if it is still null.
        if (mList.isNullOrEmpty())return
        if (mArray == null){
            clearData()
        }
        mArray!!.addAll(mList)
    }

    private fun initListener() {
    }

    /**
     * Public entry point that reloads page 1 the same way as becoming visible.
     */
    fun onRestart() {
        view!!.findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout)?.autoRefresh()
    }


    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment OrderListsFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                OrderListsFragment().apply {
                    // These keys must match the ones read in onCreate; param2 should be JSON
                    // object text, since showLoadData parses it into a map.
                    arguments = Bundle().apply {
                        putString("param1", param1)
                        putString("param2", param2)
                    }
                }
    }
}
