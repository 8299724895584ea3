/*
 * Shows a paged, pull-to-refresh list of orders waiting for evaluation, with an empty-state image
 * when there are none. Setup builds the shared list, adapter, refresh layout and LiveData
 * observers in a fixed order. Every refresh trigger (first visibility, becoming visible, resume,
 * or a sticky "eva" event) goes through the refresh layout to showLoadData. showLoadData builds
 * the request map from param2 and the current page and asks the view model for data. One observer
 * ends the refresh or load-more and clears the busy flag; the other replaces or appends items and
 * advances the page.
 */
package cn.gartelix.xiaole.fragment.eva

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import cn.gartelix.xiaole.Events.ToListInfom
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.box.EvaHomeAdapter
import cn.gartelix.xiaole.base.BaseFragment
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.fragment.eva.viewModel.WaitEvaViewModel
import cn.gartelix.xiaole.ui.order.OrderEvaluateHomeActivity
import cn.gartelix.xiaole.vo.order.OrderListDatasVo
import cn.gartelix.xiaole.vo.order.OrderListsX
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class WaitEvaFragment : BaseFragment() {
    private lateinit var waitEvaViewModel: WaitEvaViewModel
    private var param1: String? = null
    private var param2: String? = null
    private var mAdapter: EvaHomeAdapter? = null
    /**
     * The same list instance is handed to EvaHomeAdapter, so clearData empties it in place instead
     * of replacing it, and the adapter keeps seeing the current items.
     */
    private var mArray: MutableList<OrderListsX>? = null
    /**
     * True when the running request is a pull refresh, false when it is a load-more.
     */
    private var mRefresh = false
    /**
     * Busy flag: set in showLoadData and cleared only when the progress LiveData emits 1.
     */
    private var mIsRefresh = false
    /**
     * Next page to request: reset to 1 on refresh, then set to currPage + 1 after each non-empty
     * page.
     */
    private var mPage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model is scoped to this fragment, so it survives view recreation while the
        // fragment lives.
        waitEvaViewModel = ViewModelProviders.of(this).get(WaitEvaViewModel::class.java)
    }

    override fun setInitCreatedContentView(view: View, savedInstanceState: Bundle?) {
        initEvent()
        // clearData must run before initAdaper, because the adapter is built with mArray!! and
        // would throw on null.
        clearData()
        initListener()
        initAdaper()
        initRefresh()
        // Observers use viewLifecycleOwner, so they stop when the view is destroyed.
        initViewModel()
    }

    override fun onFragmentFirstVisible(view: View) {
        // autoRefresh fires the refresh listener set in initRefresh, which calls
        // showLoadData(true).
        requireView().findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).autoRefresh()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        super.onFragmentVisibleChange(isVisible)
        if (isVisible) {
            val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout)
            refreshLayout?.let {
                refreshLayout.autoRefresh()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Resume, visibility and events can all trigger refresh together; showLoadData drops the
        // extra calls while a request is still running.
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout)
        refreshLayout?.let {
            refreshLayout.autoRefresh()
        }
    }

    private fun initAdaper() {
        mAdapter = EvaHomeAdapter(requireActivity(), mArray!!)
        KotlinRecyclerUtils.setGridManage(
            requireActivity(),
            requireView().findViewById(R.id.gm_rlv_content),
            mAdapter!!
        )
        mAdapter?.addChildClickViewIds(R.id.tv_item_eva_home_look, R.id.tv_item_eva_home_eva)
        // position indexes mArray directly, which is valid because the adapter holds that same
        // list.
        mAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            val x = mArray!![position]
            when (view.id) {
                R.id.tv_item_eva_home_eva -> {
                    val workerInfo = x.workerInfo
                    // Evaluation starts only when the order has worker info; otherwise the tap
                    // does nothing.
                    workerInfo?.let {
                        mResultTo.startEva(
                            x.id,
                            workerInfo.uwAvatar,
                            workerInfo.uwAvgScore, workerInfo.uwName, false
                        )
                    }
                }
                R.id.tv_item_eva_home_look -> {
                    mResultTo.startOrderDetail(x.id)
                }
            }
        }
    }

    private fun initRefresh() {
        // Load-more stays off until the list observer receives a non-empty page.
        requireView().findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout)
            .setOnRefreshListener { showLoadData(true)
                // The title is refreshed only when the host is OrderEvaluateHomeActivity; other
                // hosts just reload the list.
                if(requireActivity() is OrderEvaluateHomeActivity){
                    (requireActivity() as OrderEvaluateHomeActivity).refreshTitle()
                }
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).setOnLoadMoreListener { showLoadData(false) }
    }

    /**
     * mRefresh is recorded only when no request is already running; the progress observer reads it
     * to choose finishRefresh or finishLoadMore.
     */
    private fun showLoadData(refresh: Boolean) {
        // A trigger while a request is pending is ignored, and mRefresh keeps the value of the
        // running request.
        if (mIsRefresh) {
            return
        }
        mRefresh = refresh
        mIsRefresh = true
        if (refresh) {
            mPage = 1
        }
        // param2 is parsed again on every call, so page and limit never pile up across requests;
        // on refresh the map gets page=1.
        val objects =
            Gson().fromJson(
                param2,
                HashMap::class.java
            ) as HashMap<Any, Any>
        objects.put("limit", DataMessageVo.PAGE_NUMBER)
        objects.put("page", mPage)
        waitEvaViewModel.requestListss(requireActivity() as RxAppCompatActivity,objects)
    }

    private fun initViewModel() {
        waitEvaViewModel.isShowProgress().observe(viewLifecycleOwner, Observer<Int?> { integer ->
            if (integer != null && 1 == integer) {
                if (mRefresh) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).finishRefresh()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).finishLoadMore()
                }
                mIsRefresh = false
            }
        })
        waitEvaViewModel.orderLists.observe(viewLifecycleOwner, Observer<OrderListDatasVo> { vo ->
            val list = vo.list
            if (mRefresh) {
                // On refresh the old items are discarded before the new page is added, and the
                // empty image is shown if that page is empty.
                clearData()
                if ((list == null || list.isEmpty())) {
                    requireView().findViewById<RecyclerView>(R.id.gm_rlv_content).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.gm_empty).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.gm_rlv_content).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.gm_empty).visibility = View.GONE
                }
            }
            // An empty page turns load-more off. For example, if page 3 comes back empty, no page
            // 4 is requested.
            if (list == null || list.isEmpty()) {
                requireView().findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).setEnableLoadMore(false)
                return@Observer
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).setEnableLoadMore(true)
            addData(list)
            // For example, currPage 2 from the server makes the next load-more request page 3.
            mPage = vo.currPage + 1
            // A full notify is used because a refresh may have replaced every row.
            mAdapter!!.notifyDataSetChanged()
        })
    }

    private fun clearData() {
        if (mArray == null) {
            mArray = ArrayList()
        } else {
            mArray!!.clear()
        }
    }

    private fun addData(array: List<OrderListsX>?) {
        // An empty or null page adds nothing; mArray is created only if it is still missing.
        if (array == null || array.isEmpty()) return
        if (mArray == null) {
            clearData()
        }
        mArray!!.addAll(array)
    }

    /**
     * Being sticky, an "eva" event posted before registration is still delivered when onStart
     * registers; any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public fun refreshData(e: ToListInfom) {
        when (e.message) {
            "eva" -> {
                val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout)
                refreshLayout?.let {
                    refreshLayout.autoRefresh()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // This removes every sticky event on the default bus, not only ToListInfom, so an old
        // "eva" event does not fire again on the next start.
        EventBus.getDefault().removeAllStickyEvents()
        EventBus.getDefault().unregister(this)
    }

    private fun initEvent() {}

    private fun initListener() {}

    override fun setContentView(): Int {
        return R.layout.fragment_eva
    }

    companion object {
        /**
         * param2 must be a JSON object string, because showLoadData parses it into the request
         * map.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            WaitEvaFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
