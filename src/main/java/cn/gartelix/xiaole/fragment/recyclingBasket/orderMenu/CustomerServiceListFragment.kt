/*
 * Shows a paged grid of customer-service requests with pull-to-refresh and load-more, loading each
 * page through CustomerServiceFListViewModel. param2 carries a JSON object of request parameters,
 * and a page number is added to it on every load. The fragment observes three LiveData streams: a
 * progress state, the list result and the cancel result. Setup order matters: clearData creates
 * mArray before initAdapter hands it to the adapter, and the observers are registered last. First
 * visibility, becoming visible again and onRestart all call autoRefresh, which runs the refresh
 * listener.
 */
package cn.gartelix.xiaole.fragment.recyclingBasket.orderMenu

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.big.CustomerServiceListAdapter
import cn.gartelix.xiaole.base.BaseFragment
import cn.gartelix.xiaole.fragment.recyclingBasket.orderMenu.viewModel.CustomerServiceFListViewModel
import cn.gartelix.xiaole.ui.bigRecycler.ordermenu.CustomerServiceListActivity
import cn.gartelix.xiaole.vo.big.CustomerServiceListChild
import cn.gartelix.xiaole.vo.big.CustomerServiceListVo
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.T
import com.google.gson.Gson
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.fragment_customer_service_list.*

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class CustomerServiceListFragment : BaseFragment() {

    private var param1: String? = null
    private var param2: String? = null

    /**
     * Created in onAttach so it exists before setInitCreatedContentView registers observers on it.
     */
    private lateinit var mCustomerServiceFViewModel: CustomerServiceFListViewModel
    private var mIsRefresh = false
    /**
     * Next page to request: reset to 1 on refresh and set to currPage + 1 after each non-empty
     * response.
     */
    private var mPage = 0
    /**
     * Whether the request in flight is a refresh, which decides between replacing and appending
     * results and between finishRefresh and finishLoadMore.
     */
    private var mRefresh = false
    private var mPendingRefresh = false
    private var mAdapter: CustomerServiceListAdapter? = null
    /**
     * The adapter holds this same list object, so it is cleared in place rather than replaced.
     */
    private var mArray: MutableList<CustomerServiceListChild>? = null
    override fun setContentView(): Int {
        return R.layout.fragment_customer_service_list
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mCustomerServiceFViewModel =
            ViewModelProviders.of(this).get(CustomerServiceFListViewModel::class.java)
    }

    override fun setInitCreatedContentView(view: View, savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        // Must run before initAdapter, which dereferences mArray with !!.
        clearData()
        initAdapter()
        initRefresh()
        initViewModel()
    }

    override fun onFragmentFirstVisible(view: View) {
        gm_SmartRefreshLayout.autoRefresh()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        if(isVisible)
            gm_SmartRefreshLayout.autoRefresh()
    }
    fun onRestart()
    {
     gm_SmartRefreshLayout.autoRefresh()
    }
    /**
     *  初始化事件*/
    private fun initEvent() {
    }

    /**
     * 初始化监听*/
    private fun initListener() {
    }

    /**
     *  初始化adapter*/
    private fun initAdapter() {
        // Gets the same list that clearData and addData mutate, so notifyDataSetChanged shows
        // their changes.
        mAdapter = CustomerServiceListAdapter(activity!!, mArray!!)
        KotlinRecyclerUtils.setGridManage(activity!!, gm_rlv_content, mAdapter!!)
        mAdapter?.setRecyclerListener(object : CustomerServiceListAdapter.RecyclerItemListener {
            override fun itemBtnClickListener(com: String, vo: CustomerServiceListChild) {
                setBtnListener(com, vo)
            }
        })
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            mArray!![position].run {
                mResultTo.startCustomerServiceDetail(this.id)
            }
        }
    }

    /**
     *  设置按钮事件*/
    private fun setBtnListener(com: String, vo: CustomerServiceListChild) {
        // The action is chosen by the button label, and labels other than these two do nothing.
        if (com == getString(R.string.canner_ask)) {
            val confirm = getString(R.string.confirm)
            val cancle = getString(R.string.cancle)
            // The cancel request is sent only from the second callback, and the first callback
            // does nothing.
            showAlerdialog("是否确认取消申请", confirm, cancle, {}, {
                mCustomerServiceFViewModel.submitCustomerServiceCanner(
                    activity!! as RxAppCompatActivity,
                    vo.id
                )
            })
        } else if (com == getString(R.string.refund_progress)) {
            mResultTo.startRefundTrailProgress(vo.id)
        }
    }

    /**
     *  初始化下拉刷新*/
    private fun initRefresh() {
        gm_SmartRefreshLayout.setOnRefreshListener {
            loadMordData(true)
        }
        gm_SmartRefreshLayout.setOnLoadMoreListener {
            loadMordData(false)
        }
    }

    /**
     * mIsRefresh drops a new load-more while one is in flight and defers a new refresh until it
     * ends; it is cleared when the progress
     * LiveData reports 1. A refresh restarts at page 1, while load-more uses the page set from the
     * last response.
     */
    private fun loadMordData(isRefresh: Boolean) {
        if (mIsRefresh) {
            if (isRefresh) mPendingRefresh = true
            return
        }
        mRefresh = isRefresh
        mIsRefresh = true
        if (isRefresh)
            mPage = 1
        // Parsed anew on each load, so a page entry from an earlier call never lingers before the
        // current mPage is put in.
        val map = Gson().fromJson(param2, HashMap::class.java) as HashMap<Any, Any>
        map.put("page", mPage)
        // This cast holds only while the fragment is hosted by CustomerServiceListActivity.
        mCustomerServiceFViewModel.requestCustomerServiceList(activity as CustomerServiceListActivity as RxAppCompatActivity, map)

    }

    /**
     *  初始化数据*/
    private fun initViewModel() {
        // 0 marks a request start and 1 its end, and other values are ignored. The dialog appears
        // only for requests that are not list loads, such as a cancel, because list loads already
        // show the refresh header.
        mCustomerServiceFViewModel.isShowProgress().observe(this, Observer {
            when (it) {
                0 -> {
                    if (!mIsRefresh)
                        showProgress()
                }
                1 -> {
                    if (!mIsRefresh)
                        dismissProgress()
                    if (mIsRefresh) {
                        if (mRefresh)
                            gm_SmartRefreshLayout.finishRefresh()
                        else {
                            gm_SmartRefreshLayout.finishLoadMore()
                        }
                    }
                    // Cleared before the pending refresh runs so that loadMordData does not drop
                    // it as in flight.
                    mIsRefresh = false
                    if (mPendingRefresh) {
                        mPendingRefresh = false
                        loadMordData(true)
                    }
                }
            }
        })
        mCustomerServiceFViewModel.getCustomerServiceListViewModel
            .observe(this, Observer<CustomerServiceListVo> {
                // A refresh clears the list before the emptiness check, so an empty first page
                // leaves no stale rows.
                if (mRefresh)
                    clearData()
                val array = it.list
                if (array==null||array.isEmpty()) {
                    if (mRefresh)
                        showEmpty(true)
                    // An empty page disables load-more, which ends paging until a later non-empty
                    // response enables it again.
                    gm_SmartRefreshLayout.setEnableLoadMore(false)
                    return@Observer
                }
                if (mRefresh)
                    showEmpty(false)
                gm_SmartRefreshLayout.setEnableLoadMore(true)
                // For example, a response with currPage 3 makes the next load-more request page 4.
                mPage = it.currPage + 1
                addData(array)
                mAdapter?.notifyDataSetChanged()
            })
        mCustomerServiceFViewModel.getCustomerServiceCanner.observe(this, Observer {
            T.showToast(activity!!, "取消成功")
            // After a successful cancel, the list reloads from page 1 to show the new status.
            gm_SmartRefreshLayout.autoRefresh()
        })
    }

    /**
     *  显示空*/
    private fun showEmpty(isShow: Boolean) {
        gm_rlv_content.visibility = if (isShow) View.GONE else View.VISIBLE
        gm_empty.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    private fun clearData() {
        // Creates the list only once and afterwards clears it in place, which keeps the adapter's
        // reference valid.
        if (mArray == null)
            mArray = arrayListOf<CustomerServiceListChild>()
        else
            mArray?.clear()
    }

    private fun addData(array: List<CustomerServiceListChild>?) {
        // Null or empty input leaves the list unchanged.
        if(array.isNullOrEmpty()) return
        if(mArray==null)
            clearData()
        mArray?.addAll(array!!)
    }

    companion object {

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            CustomerServiceListFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
