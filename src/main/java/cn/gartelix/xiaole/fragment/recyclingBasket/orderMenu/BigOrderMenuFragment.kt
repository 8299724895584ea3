/*
 * Shows a paged, pull-to-refresh list of orders and routes each order's button actions to
 * view-model requests. List loads start in loadData, which builds the request parameters from
 * param2 and a page number. Their results come back through the LiveData observers in
 * initViewModel, which append or replace rows and stop the refresh indicator. Button actions
 * follow the same pattern: a request in setOnBigBtnListener, a reply in an observer, and sometimes
 * a further request, so the pay flow takes three steps before payment starts. mOrderId, mDataVo
 * and map carry the clicked order through these asynchronous steps, and mRefresh and mIsRefresh
 * carry the state of the current load.
 */
package cn.gartelix.xiaole.fragment.recyclingBasket.orderMenu

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.big.BigOrderMenuAdapter
import cn.gartelix.xiaole.base.BaseFragment
import cn.gartelix.xiaole.fragment.recyclingBasket.orderMenu.viewModel.BigFOrderMenuViewModel
import cn.gartelix.xiaole.ui.bigRecycler.ordermenu.BigOrderMenuActivity
import cn.gartelix.xiaole.utils.BigPayUtil
import cn.gartelix.xiaole.utils.DialogUtil
import cn.gartelix.xiaole.vo.SelectRlv
import cn.gartelix.xiaole.vo.big.BigOrderChildVo
import cn.gartelix.xiaole.vo.big.BigOrderItemVo
import cn.gartelix.xiaole.vo.big.BigOrderVo
import cn.gartelix.xiaole.vo.home.AreaSelectVo
import cn.gartelix.xiaole.vo.me.GmDictionariesVo
import cn.gartelix.xiaole.vo.order.OrderRuleVo

import com.daldara.yflLibrary.kotlin.KotlinPhoneUtil
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import kotlinx.android.synthetic.main.fragment_big_order_menu.*

//订单列表页面
class BigOrderMenuFragment : BaseFragment() {
    //请求参数
    private var param1: String? = null
    // param2 must hold a JSON object, because its fields are the base of every list request;
    // loadData parses it again on each load, so the page value never stays in it.
    private var param2: String? = null
    internal lateinit var mBigOrderMenuViewModel: BigFOrderMenuViewModel//逻辑类
    // Set to 1 on refresh and to currPage + 1 after each non-empty response, so a load-more asks
    // for the page after the last one received.
    private var mPage: Int = 0//分页页码
    // Both observers read this flag: a response either replaces the list or extends it, and it
    // decides which indicator gets finished.
    private var mRefresh: Boolean = false//是否刷新
    private var mAdapter: BigOrderMenuAdapter? = null//Adapter填充RecyclerView
    // clearData creates this list once and afterwards only clears it, so mArray keeps the same
    // list object that initAdapter passed to the adapter.
    private var mArray:MutableList<BigOrderItemVo>?  = null//Adapter所需的数据
    private var mIsRefresh: Boolean = false//是否正在请求
    // mOrderId and mDataVo are set on each button click and read later by the cancel dialog and by
    // goPay, so they always refer to the last order whose button was pressed.
    internal var mOrderId: String? = null//标志订单ID
    private var mDataVo: BigOrderItemVo? = null//当前操作的订单数据

    //请求参数
    private var areaId: String = "0"//请求参数areaId
    // Only the pay branch builds this map, and the area observer writes areaId into it, so that
    // reply must come after a pay click.
    private lateinit var map: HashMap<Any,Any>//请求参数数据

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            BigOrderMenuFragment().apply {
                // These two keys are read back in onCreate.
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }

    //数据动态传递
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    //初始化ViewModel
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Creating the view model here makes it exist before setInitCreatedContentView attaches
        // the observers.
        mBigOrderMenuViewModel = ViewModelProviders.of(this).get(BigFOrderMenuViewModel::class.java)
    }

    //绑定layout布局
    override fun setContentView(): Int {
        return R.layout.fragment_big_order_menu
    }

    private fun initEvent() {
    }

    private fun initListener() {
    }

    //初始化
    override fun setInitCreatedContentView(view: View, savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        // clearData must run before initAdapter, which dereferences mArray with !!, and
        // initRefresh must set the listeners before the first autoRefresh in
        // onFragmentFirstVisible.
        clearData()
        initAdapter()
        initRefresh()
        initViewModel()
    }


    //当fragment第一次显示刷新
    override fun onFragmentFirstVisible(view: View) {
        gm_SmartRefreshLayout.autoRefresh()
    }

    //当fragment显示时刷新
    override fun onFragmentVisibleChange(isVisible: Boolean) {
        if(isVisible){
            // Every time the fragment becomes visible it reloads from page 1; if a load is still
            // running, the guard in loadData drops the new one.
            gm_SmartRefreshLayout.autoRefresh()
        }
    }
    
    //返回时刷新数据
    fun onRestart() {
        gm_SmartRefreshLayout.autoRefresh()
    }

    //初始化Adapter
    private fun initAdapter() {
        mAdapter = BigOrderMenuAdapter(activity!!, mArray!!)
        KotlinRecyclerUtils.setGridManage(activity!!,
            gm_rlv_content, mAdapter!!)
        KotlinPicassoUtil.setPauseTagAndResueTag(gm_rlv_content)
        mAdapter?.setRecyclerListener(object : BigOrderMenuAdapter.RecyclerItemListener{
            //左键响应事件
            override fun itemLifeClickListener(menu: String, data: BigOrderItemVo) {
                setOnBigBtnListener(menu,data)
            }
            //右键响应事件
            override fun itemRightClickListener(menu: String, data: BigOrderItemVo) {
                setOnBigBtnListener(menu,data)
            }
        })
        //列表项定义响应事件
        mAdapter?.setOnItemClickListener(object :OnItemClickListener{
            //跳转到订单详情
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The position indexes mArray directly, so the adapter's rows must match mArray's
                // order.
                val vo = mArray!![position]
                mResultTo.startBigOrderDetail(vo.id)
            }
        })
    }

    //点击操作事件处理
    private fun setOnBigBtnListener(menu: String, data: BigOrderItemVo) {
        mOrderId = data.id
        mDataVo = data
        when (menu) {
            //取消订单
            getString(R.string.canner_order) -> {
                // Cancel takes two steps: the reasons arrive in the getProblemTag observer, which
                // opens the dialog and then submits it with mOrderId.
                mBigOrderMenuViewModel.getProblemTag(activity!! as RxAppCompatActivity)
            }
            //去支付
            getString(R.string.go_buy) -> {
                /** 获取配置规则  */
                map = hashMapOf()
                var orderItems: MutableList<HashMap<String, Any>> = mutableListOf()
                if (data.items != null && data.items!!.isNotEmpty()) {
                    for (item: BigOrderChildVo in data.items!!) {
                        var orderMap: HashMap<String, Any> = hashMapOf()
                        orderMap["productId"] = item.emiProductId
                        orderMap["quantity"] = item.emiProductQuantity
                        orderMap["skuId"] = item.emiProductSkuId
                        orderItems.add(orderMap)
                    }
                }
                map["items"] = orderItems
                // The order's coordinates resolve to an area, and the getLatlngWithIdData observer
                // adds it to map before it requests the order rule.
                mBigOrderMenuViewModel.requestLatlngWithID(activity!!as RxAppCompatActivity,data.lat.toString(),data.lng.toString())

            }
            //支付尾款
            getString(R.string.payment_balance) -> {
                mDataVo?.let {
                    // A balance payment skips the rule lookup: it pays balanceAmount with type 1
                    // and isFinalMoeny set to true.
                    PrePaymentType(it.id, it.balanceAmount, 1, false, true)
                }
            }
            //催单
            getString(R.string.reminder) -> {
                mBigOrderMenuViewModel.submitAlarmDeliveryData(activity!!as RxAppCompatActivity, data.id)
            }
            //联系技师
            getString(R.string.connection_teacher) -> {
                // Nothing happens when the order has no workerInfo.
                data.workerInfo?.let { KotlinPhoneUtil.playPhone(activity!!, it.uwPhoneNumber) }
            }
            //查看地址
            getString(R.string.look_address) -> {
                showLocationPermission(getString(R.string.location_teacher)) {
                    // The location is passed as "lng,lat", longitude first.
                    data.workerInfo?.let { mResultTo.startBaiDuWorkInfom(data.eoDeliveryEndTime, "${data.lng},${data.lat}", it) }
                }
            }
            //确认完工
            getString(R.string.sure_over) -> {
                // Only the second callback does any work; the first is empty.
                showAlerdialog(
                    "是否确认完工",
                    getString(R.string.confirm),
                    getString(R.string.cancle),
                    { },
                    { mBigOrderMenuViewModel.submitConfirmFinishData(activity!!as RxAppCompatActivity,data.id)}
                )
            }
            //去评价
            getString(R.string.go_eva) -> {
                mDataVo?.let { vo: BigOrderItemVo ->
                    vo.workerInfo?.let {
                        // Nothing opens unless both the order and its workerInfo are non-null.
                        mResultTo.startEva(vo.id,it.uwAvatar,it.uwAvgScore,it.uwName,true)
                    }
                }
            }
            //退款进度
            getString(R.string.refund_going) -> {
                mResultTo.startRefundProgress(data.id)
            }
        }
    }

    //刷新数据
    private fun initRefresh() {
        // A pull starts loadData(true) and resets to page 1; a load-more continues from mPage.
        gm_SmartRefreshLayout.setOnRefreshListener { loadData(true) }
        gm_SmartRefreshLayout.setOnLoadMoreListener { loadData(false) }
    }

    //加载数据
    private fun loadData(isRefresh: Boolean) {
        // The guard drops a load while one is still in flight; mIsRefresh is cleared only when the
        // view model posts progress state 1. mRefresh is set after the guard, so it holds the mode
        // of the load in flight.
        if (mIsRefresh) return
        mRefresh = isRefresh
        mIsRefresh = true
        if (isRefresh)
            mPage = 1
        // Each load makes a new map; for example, a refresh sends param2's fields plus page=1.
        val map = Gson().fromJson(param2, HashMap::class.java) as HashMap<Any, Any>
        map.put("page", mPage)
        mBigOrderMenuViewModel.requestBigOrderMenuDetail(activity as BigOrderMenuActivity, map)
    }

    //初始化引用model
    private fun initViewModel() {
        //进度条
        mBigOrderMenuViewModel.isShowProgress.observe(this, Observer<Int> {
            if (it == null) return@Observer
            when (it) {
                //显示
                0 -> {
                    // While a list load runs, the layout shows its own indicator, so the progress
                    // dialog appears only for other requests.
                    if (!mIsRefresh) {
                        showProgress()
                    }
                }
                //隐藏
                1 -> {
                    //不是刷新模式
                    if (!mIsRefresh) {
                        dismissProgress()
                    }
                    //是刷新模式
                    if (mIsRefresh) {
                        // Finish whichever indicator the loadData call in flight started. Without
                        // this call the layout keeps spinning.
                        if (mRefresh) {
                            //执行刷新动作
                            gm_SmartRefreshLayout.finishRefresh()
                        } else {
                            //加载更多
                            gm_SmartRefreshLayout.finishLoadMore()
                        }
                    }
                    // Clearing the flag here is the only thing that lets loadData accept the next
                    // load.
                    mIsRefresh = false
                }
            }
        })
        //订单列表
        mBigOrderMenuViewModel.getBigOrdeMenuListDetail.observe(this, Observer<BigOrderVo> {
            val list = it.list
            if (mRefresh) {
                // A refresh empties the list before the new rows are added, so the response
                // replaces what was shown.
                clearData()
            }
            if (list == null || list.isEmpty()) {
                if (mRefresh) {
                    showEmpty(true)
                }
                // An empty page turns load-more off; only a later non-empty response turns it back
                // on.
                gm_SmartRefreshLayout.setEnableLoadMore(false)
                return@Observer
            }
            if (mRefresh) {
                showEmpty(false)
            }
            //重新获取PAGE
            gm_SmartRefreshLayout.setEnableLoadMore(true)
            // For example, a response with currPage 2 sets mPage to 3 for the next load-more.
            mPage = it.currPage + 1
            addData(list)
            //刷新数据
            mAdapter?.notifyDataSetChanged()
        })

        //获取订单取消理由
        mBigOrderMenuViewModel.getProblemTag.observe(this, Observer<List<GmDictionariesVo>> {
            if (it.isNullOrEmpty()) return@Observer
            // This local list hides the field of the same name; the reasons are kept apart from
            // the order rows.
            val mArray = mutableListOf<SelectRlv>()
            var size = it.size
            for (i in 0 until size) {
                // The first reason starts out selected, so the dialog always has a choice.
                mArray.add(SelectRlv(it[i].varName, it[i].varCode, i == 0))
            }
            DialogUtil.showMoneyCannerOrder(
                activity as RxAppCompatActivity, true, "请选择原因", getString(R.string.submit),
                mArray,
                {
                    // The callback's argument supplies the name and id that are submitted for the
                    // order stored in mOrderId.
                    mBigOrderMenuViewModel.submitCannerOrderData(
                        activity as RxAppCompatActivity, mOrderId!!, it.name,
                        it.id
                    )
                })
        })

        //提交取消理由数据
        mBigOrderMenuViewModel.getCannerOrderData.observe(this, Observer {
            T.showToast(activity!!, "提交成功")
            // Reloading from page 1 shows the order's new state.
            gm_SmartRefreshLayout.autoRefresh()
        })

        //获取催单数据
        mBigOrderMenuViewModel.getAlarmDeliveryData.observe(this, Observer {
            T.showToast(activity!!, "催单成功")
        })

        //获取支付类型
        mBigOrderMenuViewModel.getOrderRuleViewData.observe(this, Observer<OrderRuleVo> {
            goPay(it)
        })

        //获取确认完工数据
        mBigOrderMenuViewModel.getConfirmFinishData.observe(this, Observer {
            gm_SmartRefreshLayout.autoRefresh()
        })

        //根据经纬度获取区域数据
        mBigOrderMenuViewModel.getLatlngWithIdData.observe(this, Observer<AreaSelectVo> {
            Log.i("SaveLocation Re 数据===", "respone=" + it.id)
            Log.i("SaveLocation Re 数据===", "respone=" + it.rccCityId)
            //保存区域ID
            areaId = it.id
            //设置参数
            map.put("areaId", areaId)
            //发送请求
            mBigOrderMenuViewModel.requestOrderRuleVData(activity!! as RxAppCompatActivity, map)
        })
    }

    //处理支付方式
    private fun goPay(data: OrderRuleVo?) {
        if (data == null) return
        mDataVo?.let {
            // For tradeMethod 0 or 1, a dialog shows payTips, deliveryFee and eoCouponAmount, and
            // the amount it returns is paid with type 3 and isPrevent true; any other value pays
            // the full eoPayAmount with type 1.
            when (data.tradeMethod) {
                0, 1 -> DialogUtil.showPreventMoneyDialog(activity!!,true,data.payTips.toString(),data.deliveryFee,it.eoCouponAmount,{ money ->
                    PrePaymentType(it.id, money, 3, true, false)
                })
                else ->{
                    PrePaymentType(it.id, it.eoPayAmount, 1, false, false)
                }
            }
        }

    }

    //提交支付订单
    internal fun PrePaymentType(
        orderId: String,
        money: Double,
        type: Int,
        isPrevent: Boolean,
        isFinalMoeny: Boolean
    ) {
        // Each listener callback only closes the progress dialog; onError also shows a message
        // first.
        BigPayUtil().submitPay(
            activity!! as RxAppCompatActivity, orderId, money.toString(), isPrevent, type,
            isFinalMoeny, object : BigPayUtil.CreateOrderListener {
                override fun onComplate() {
                    dismissProgress()
                }

                override fun onDialogDimiss(orderId: String) {
                    dismissProgress()
                }

                override fun dismiss(orderId: String) {
                    dismissProgress()
                }

                override fun successDismiss() {
                    dismissProgress()
                }

                override fun onSuccess() {
                    dismissProgress()
                }

                override fun onError(msg: String) {
                    // An empty error message falls back to the net_exception text.
                    var success = if (KotlinStringUtil.isEmpty(msg)) getString(R.string.net_exception) else msg
                    T.showToast(activity!!, success)
                    dismissProgress()
                }

            })
    }

    //设置界面显示
    private fun showEmpty(isShow: Boolean) {
        // The list and the empty view are always shown one at a time.
        gm_rlv_content.visibility = if (isShow) View.GONE
        else View.VISIBLE
        gm_empty.visibility = if (isShow) View.VISIBLE
        else View.GONE
    }

    //清楚数据
    private fun clearData() {
        // The list is created only on the first call; after that it is cleared in place, so mArray
        // stays the same object.
        if(mArray == null){
            mArray = mutableListOf()
        }else{
            mArray?.clear()
        }

    }

    //添加数据
    private fun addData(data: List<BigOrderItemVo>?) {
        // Null or empty input leaves the list unchanged; the null check below only creates the
        // list if it does not exist yet.
        if (data.isNullOrEmpty()) return
        if(mArray == null) {
            clearData()
        }
        mArray!!.addAll(data!!)
    }

}
