/*
 * Shows the user's already-evaluated orders in a grid fed page by page from AlreadyEvaViewModel
 * through a pull-to-refresh layout. Refresh and load-more gestures go to showLoadData, which lets
 * one request run at a time and asks the view model for a page. The view model answers through two
 * LiveData streams: isShowProgress ends the request, and getEvaLists fills the shared list and
 * sets the next page. Refreshes are started on first visibility, on becoming visible, in onResume
 * and by an "eva" EventBus message.
 */
package cn.gartelix.xiaole.fragment.eva

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.gartelix.xiaole.Events.ToListInfom
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.eva.AlreadyEvaAdapter
import cn.gartelix.xiaole.base.BaseFragment
import cn.gartelix.xiaole.fragment.eva.viewModel.AlreadyEvaViewModel
import cn.gartelix.xiaole.ui.order.OrderEvaluateHomeActivity
import cn.gartelix.xiaole.vo.eva.AlreadyEvaVoX
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.fragment_already_eva.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

// 已评价
class AlreadyEvaFragment : BaseFragment() {

    // 1.定义全局变量
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Created in onAttach, which the fragment lifecycle runs before the view is built, so
     * initViewModel and showLoadData can use it.
     */
    private lateinit var alreadyViewModel: AlreadyEvaViewModel
    override fun setContentView(): Int {
        return R.layout.fragment_already_eva
    }

    /**
     * 加载页面
     * @param view View
     * @param savedInstanceState Bundle?
     */
    override fun setInitCreatedContentView(view: View, savedInstanceState: Bundle?) {
        // 1.初始化数据
        initEvent()
        // 1.1 清空数据
        clearData()
        // 2.初始化数据适配器
        initAdapter()
        // 3.初始化事件监听
        initListener()
        // 4.初始化刷新机制
        initRefresh()
        // 5.初始化业务处理
        initViewModel()
    }

    /**
     * 第一次出现调用,可以刷新数据
     * @param view
     */
    override fun onFragmentFirstVisible(view: View) {
        // 初始化的时候去刷新
        gm_SmartRefreshLayout?.autoRefresh()
    }

    /** 变为可见时刷新数据 */
    override fun onFragmentVisibleChange(isVisible: Boolean) {
        if (isVisible) {
            gm_SmartRefreshLayout?.autoRefresh()
        }
    }


    /**
     * Refreshes that arrive while a request is running are folded by showLoadData into a single
     * pending refresh.
     */
    override fun onResume() {
        super.onResume()
        gm_SmartRefreshLayout?.autoRefresh()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        alreadyViewModel = ViewModelProviders.of(this).get(AlreadyEvaViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            param1 = getString(ARG_PARAM1)
            param2 = getString(ARG_PARAM2)
        }
    }

    // 2.初始化 Adapter 事件
    private var mArray: MutableList<AlreadyEvaVoX>? = null
    private var mAdapter: AlreadyEvaAdapter? = null
    /**
     * True from sending a request until isShowProgress reports 1; showLoadData uses it to block
     * overlapping requests.
     */
    private var mIsRefresh = false
    /**
     * Records whether the running request is a refresh or a load-more, so the observers finish the
     * matching animation and decide whether to clear old rows.
     */
    private var mRefresh = false
    private var mPendingRefresh = false
    /**
     * Next page to request: set to 1 on refresh, then to the server's currPage + 1 after each
     * non-empty page.
     */
    private var mPage = 0

    private fun initAdapter() {
        // 数据话适配器
        mAdapter = AlreadyEvaAdapter(activity!!, mArray!!)
        // 设置网格管理者
        KotlinRecyclerUtils.setGridManage(activity!!, gm_rlv_content, mAdapter!!)
        // The position indexes mArray directly because it is the list the adapter displays.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            var grouponBean = mArray!![position]
            mResultTo.startOrderDetail(grouponBean.ocOrderId)
        }
    }

    // 5.初始化事件监听
    private fun initEvent() {

    }

    private fun initListener() {

    }

    // 8.初始化刷新机制
    private fun initRefresh() {
        // Load-more stays off until a non-empty page arrives.
        gm_SmartRefreshLayout.setEnableLoadMore(false)
        /**
         * 初始化刷新框架 事件
         */
        gm_SmartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                showLoadData(true)
                // 这个是因为要更新上面的状态
                if (activity!! is OrderEvaluateHomeActivity) {
                    (activity!! as OrderEvaluateHomeActivity).refreshTitle()
                }
            }
        })
        gm_SmartRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                showLoadData(false)
            }
        })
    }

    /**
     * 加载数据
     * @param b Boolean 是否为刷新
     */
    private fun showLoadData(b: Boolean) {
        // 防止连续点击
        if (mIsRefresh) {
            // A refresh asked for while a request is running is sent once that request ends.
            if (b) mPendingRefresh = true
            return
        }
        // Example: a refresh sets mPage to 1, the reply has currPage 1, so mPage becomes 2 and the
        // next load-more asks for page 2.
        mRefresh = b
        mIsRefresh = true
        if (mRefresh) {
            mPage = 1
        }
        alreadyViewModel.getEvaLists(activity!! as RxAppCompatActivity, mPage)
    }

    private fun initViewModel() {
        // 1.监听状态
        alreadyViewModel.isShowProgress.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                if (it == 1) {
                    if (mRefresh) {
                        gm_SmartRefreshLayout.finishRefresh()
                    } else {
                        gm_SmartRefreshLayout.finishLoadMore()
                    }
                    // This must be cleared before the pending refresh is replayed, or the guard in
                    // showLoadData would drop it again.
                    mIsRefresh = false
                    if (mPendingRefresh) {
                        mPendingRefresh = false
                        showLoadData(true)
                    }
                }
            }
        })
        // 2.监听有数数据
        alreadyViewModel.getEvaLists.observe(viewLifecycleOwner, Observer { it ->
            val lists = it.list
            // Old rows are dropped only on refresh, and the empty view is switched only then; a
            // load-more never shows the empty view.
            if (mRefresh) {
                clearData()
                if (lists == null || lists.isEmpty()) {
                    gm_rlv_content.visibility = View.GONE
                    gm_empty.visibility = View.VISIBLE
                } else {
                    gm_rlv_content.visibility = View.VISIBLE
                    gm_empty.visibility = View.GONE
                }
            }
            // An empty page turns load-more off; on a load-more the rows already shown stay as
            // they are.
            if (lists == null || lists.isEmpty()) {
                // 没有数据时关闭加载更多
                gm_SmartRefreshLayout.setEnableLoadMore(false)
            } else {
                gm_SmartRefreshLayout.setEnableLoadMore(true)
                addData(lists)
                // The page number comes from the server's currPage, not from a local counter.
                mPage = it.currPage + 1
                mAdapter!!.notifyDataSetChanged()
            }

        })
    }

    private fun clearData() {
        if (mArray == null) {
            mArray = mutableListOf()
        } else {
            mArray!!.clear()
        }
    }

    /**
     * Adds nothing for a null or empty list, and creates mArray first if it does not exist yet.
     */
    private fun addData(lists: List<AlreadyEvaVoX>?) {
        if (!lists.isNullOrEmpty()) {
            if (mArray == null) {
                clearData()
            }
            mArray!!.addAll(lists)
        }
    }

    // 收到刷新消息时刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refreshData(toListInfom: ToListInfom) {
        // Sticky delivery means an "eva" message posted before onStart registers this fragment
        // still triggers a refresh; other messages are ignored.
        when (toListInfom.message) {
            "eva" -> {
                gm_SmartRefreshLayout.autoRefresh()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // This clears every sticky event on the default bus, of any type, before unregistering.
        EventBus.getDefault().removeAllStickyEvents()
        EventBus.getDefault().unregister(this)
    }


    /**
     * The two strings are stored in the arguments Bundle and read back into param1 and param2 in
     * onCreate.
     */
    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                AlreadyEvaFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }

    }
}
