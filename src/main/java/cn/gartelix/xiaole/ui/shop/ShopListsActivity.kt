/*
 * Shows a paged, pull-to-refresh list of the user's shop orders and routes each order's action
 * button either to a ShopListViewModel request or to another screen. Each page load goes through
 * shopListViewModel.getShopLists. Its progress LiveData (0 shows and 1 dismisses) ends either the
 * dialog or the refresh/load-more animation, and its list LiveData replaces or appends to mArray,
 * which the adapter holds by reference. Successful cancel, delete and confirm-receipt results,
 * onRestart and a sticky "shoplist" event all call autoRefresh, which reloads from page 1.
 */
package cn.gartelix.xiaole.ui.shop

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.Events.ToListInfom
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.order.MyShopListAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.shop.viewmodel.ShopListViewModel
import cn.gartelix.xiaole.utils.DialogUtil
import cn.gartelix.xiaole.utils.PayUtil
import cn.gartelix.xiaole.vo.SelectRlv
import cn.gartelix.xiaole.vo.shop.ShopDetailInfomItem
import cn.gartelix.xiaole.vo.shop.ShopDetailInfomVo

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.activity_shop_lists.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShopListsActivity : BaseActivity() {

    /**
     * True while a list load is in flight; showLoadData ignores new requests until the progress
     * observer receives 1 and clears it.
     */
    private var mIsRefresh: Boolean = false
    /**
     * Next page to request: reset to 1 on refresh, then set to currPage+1 after each non-empty
     * page.
     */
    private var mPage: Int = 0
    /**
     * Whether the current load is a refresh (true) or a load-more (false); it decides whether
     * results replace the list and which finish call runs.
     */
    private var mRefresh: Boolean = false
    /**
     * Set while dragging or settling so that idle resumes Picasso only after a pause.
     */
    private var sIsScrolling: Boolean = false
    /**
     * Id of the order whose button was last pressed; the cancel-reason dialog reads it later
     * because the reason request does not carry the id.
     */
    var mOrderId = ""
    private var mSelectNumber=1
    private var mArray: MutableList<ShopDetailInfomVo>?=null
    private var mAdapter: MyShopListAdapter?=null

    /**
     * Order matters: clearData must create mArray before initAdapter dereferences it with !!, and
     * observers must exist before autoRefresh starts the first load.
     */
    override fun onInitCreateView(savedInstanceState: Bundle?) {

        initEvent()
        clearData()
        initAdapter()
        initListener()
        initViewModel()
        initRefresh()
        gm_SmartRefreshLayout.autoRefresh()
    }

    /**
     * Reloads page 1 each time the activity comes back from the stopped state.
     */
    override fun onRestart() {
        super.onRestart()
        gm_SmartRefreshLayout.autoRefresh()
    }

    /**
     * Lazy, so the ViewModel is created on first use and scoped to this activity.
     */
    val shopListViewModel:ShopListViewModel by lazy {
        ViewModelProviders.of(this).get(ShopListViewModel::class.java)
    }
    private fun initAdapter() {
        // The adapter keeps mArray itself, so the list changes through clearData/addData followed
        // by notifyDataSetChanged.
        mAdapter=MyShopListAdapter(this, mArray!!)

        KotlinRecyclerUtils.setGridManage(this, gm_rlv_content, mAdapter!!)
        KotlinPicassoUtil.setPauseTagAndResueTag(gm_rlv_content)
        mAdapter!!.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                mResultTo.startShopOrderInfom(mArray!![i].id)
            }

        })
        mAdapter?.setRecyclerListener(object:MyShopListAdapter.RecyclerItemListener{
            override fun itemBtnOnClickListener(s: String, mVo: ShopDetailInfomVo) {
                // Stored before dispatch so the two-step cancel flow can find the order later.
                mOrderId = mVo.id
                setOnClickListener(s, mVo)
            }

        })
        gm_rlv_content.addOnScrollListener(object  : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Image loads pause while the list moves and resume once it is idle; the
                // isFinishing checks keep Picasso calls away from a closing activity.
                when(newState){
                    RecyclerView.SCROLL_STATE_DRAGGING,RecyclerView.SCROLL_STATE_SETTLING->{
                        sIsScrolling = true
                        if (!isFinishing)
                            Picasso.get().pauseTag(KotlinPicassoUtil.pucassiTag)
                    }

                    RecyclerView.SCROLL_STATE_IDLE->{
                        if (sIsScrolling && !isFinishing)
                            Picasso.get().resumeTag(KotlinPicassoUtil.pucassiTag)
                        sIsScrolling = false
                    }
                }
            }
        })
    }

    /**
     * Dispatch compares the button label with string resources, so the adapter must pass exactly
     * these texts; an unmatched label does nothing. again_buy_one and again_buy both re-add the
     * order's products to the cart.
     */
    private fun setOnClickListener(s: String, mVo: ShopDetailInfomVo) {
        if (s==getString(R.string.again_buy_one)){
            //再次购买
            if (mVo.items!= null && !mVo.items!!.isEmpty()) {
                addShopBox(mVo.items!!)
            }
        }else if (s==getString(R.string.delivery)){
            //提醒发货
            shopListViewModel.submitAlarmDelivery(this, mVo.id)
        }else if (s==getString(R.string.canner_order)){
            //取消订单
            shopListViewModel.getProblemTag(this)
        }else if (s==getString(R.string.looklogistics)){
            //查看物流
            mResultTo.startLogistice(mVo.id)
        }else if (s==getString(R.string.again_buy)){
            //再次购买
            if (mVo.items!= null && !mVo.items!!.isEmpty()) {
                addShopBox(mVo.items!!)
            }
        }else if (s==getString(R.string.confirm_receipt)){
            //确认收货
            showAlerdialog(getString(R.string.if_sure_god), getString(R.string.confirm), getString(R.string.cancle), {},{
                // Only this second callback sends a request; the first lambda is empty.
                shopListViewModel.submitSureGood(this, mVo.id)
            })
        }else if (s==getString(R.string.look_good)){
            //查看宝贝
            if (mVo.items!= null && !mVo.items!!.isEmpty()) {
                mResultTo.startShopOrderInfom(mVo.id)
            }

        }else if (s==getString(R.string.pay_money)){
            //支付
            payRequest(mVo)
        }else if (s==getString(R.string.delete_order)){
            //删除订单
            showAlerdialog(getString(R.string.if_sure_delete), getString(R.string.confirm), getString(R.string.cancle), {},{
                shopListViewModel.submitDeleteResult(this, mVo.id)
            })
        }else if (s == getString(R.string.refund_going)){
            //退款进度
            mResultTo.startRefundProgress(mVo.id)
        }
    }

    /**
     * Builds the cart request with isAppend=false and quantity 1 for every product, whatever the
     * ordered quantity. For products A and B: {isAppend=false, items=[{productId=A, quantity=1},
     * {productId=B, quantity=1}]}. The getAddShopBoxResult observer then opens the cart.
     */
    private fun addShopBox(data: List<ShopDetailInfomItem>): Unit {
        val map = HashMap<Any,Any>()
        map["isAppend"] = false

        val list = ArrayList<Any>()
        for (item in data) {
            val mMap = HashMap<Any,Any>()
            mMap["productId"] = item.moiProductId
            mMap["quantity"] = 1
            list.add(mMap)
        }

        map["items"] = list

        shopListViewModel.submitShopBoxResult(this,map)
    }

    private fun payRequest(vo: ShopDetailInfomVo): Unit {
        val util = PayUtil()
        // Progress is shown before submitPay; onSuccess, onError and onComplate each dismiss it.
        // An empty error message falls back to the network-exception text.
        showProgress()
        util.submitPay(this, vo.id, vo.moPayAmount.toString(), vo.leMoneyPayAmount, vo.leMoneyPayDiscount, object : PayUtil.CreateOrderListener {

            override fun onSuccess() {
                dismissProgress()
            }

            override fun onError(msg: String) {
                T.showToast(this@ShopListsActivity,if (KotlinStringUtil.isEmpty(msg)) getString(R.string.net_exception) else msg)
                dismissProgress()
            }

            override fun onComplate() {
               dismissProgress()
            }

            override fun dismiss(orderId: String) {
            }

            override fun onDialogDimiss(orderId: String) {
            }

            override fun successDismiss() {

            }
        })
    }


    private fun initRefresh(): Unit {
        // Load-more stays off until the first non-empty page arrives.
        gm_SmartRefreshLayout.setEnableLoadMore(false)
        gm_SmartRefreshLayout.setOnRefreshListener {
            showLoadData(true)
        }
        gm_SmartRefreshLayout.setOnLoadMoreListener {
            showLoadData(false)
        }
    }

    /**
     * b=true means refresh from page 1, and false keeps mPage. After a page with currPage 3, mPage
     * is 4, so load-more asks for page 4 and a pull refresh asks for page 1 again.
     */
    private fun showLoadData(b: Boolean): Unit {
        if (mIsRefresh) {
            return
        }
        mRefresh = b
        mIsRefresh = true

        if (b)
            mPage = 1

        shopListViewModel.getShopLists(this, mPage)
    }

    private fun initListener(): Unit {

        gm_iv_custom_title_righit.setOnClickListener {
            openXCXWeiXin()
        }
    }

    private fun initViewModel() {

        // The dialog appears only when no list load is running, so action requests use it while
        // list loads use the refresh animation.
        shopListViewModel.isShowProgress().observe(this, Observer {
            if (it==0){
                if (!mIsRefresh)
                    showProgress()
            }else if (it==1){
                if (!mIsRefresh)
                    dismissProgress()
                if (mIsRefresh){
                    if (mRefresh)
                        gm_SmartRefreshLayout.finishRefresh()
                    else
                        gm_SmartRefreshLayout.finishLoadMore()
                }
                mIsRefresh =false
            }
        })
        shopListViewModel.getShopLists.observe(this, Observer {
            val list = it.list
            // Clearing before the empty check means an empty first page leaves the empty view
            // showing, while an empty load-more page keeps the items and only turns load-more off.
            if (mRefresh) {
                clearData()
            }

            if (list==null||list.isEmpty()){
                if (mRefresh){
                    gm_rlv_content.visibility = View.GONE
                    gm_empty.visibility = View.VISIBLE
                }
                gm_SmartRefreshLayout.setEnableLoadMore(false)

                return@Observer
            }

            if (mRefresh){
                gm_rlv_content.visibility = View.VISIBLE
                gm_empty.visibility = View.GONE
            }
            gm_SmartRefreshLayout.setEnableLoadMore(true)
            addData(list)
            // The next page comes from the server's currPage, not a local counter.
            mPage = it.currPage+1
            mAdapter!!.notifyDataSetChanged()
        })
        shopListViewModel.getProblemTag.observe(this, Observer {
            if (it == null || it.isEmpty())
                return@Observer

            val list = ArrayList<SelectRlv>()
            it.forEachIndexed{index, gmDictionariesVo ->
                list.add(SelectRlv(gmDictionariesVo.varName,gmDictionariesVo.varCode,index==0))
            }
            DialogUtil.showMoneyCannerOrder(this, true, getString(R.string.please_select_canner_reason),getString(R.string.submit), list){
                shopListViewModel.submitCannerOrder(this, mOrderId, it.name,it.id)
            }

        })

        // A successful cancel reloads the list from page 1, as do delete and confirm receipt
        // below.
        shopListViewModel.getCannerOrderResult.observe(this,Observer{
            gm_SmartRefreshLayout.autoRefresh()
        })

        shopListViewModel.getDeleteOrderResult.observe(this,Observer{
            gm_SmartRefreshLayout.autoRefresh()
        })

        shopListViewModel.getSureGoodResult.observe(this,Observer{
            gm_SmartRefreshLayout.autoRefresh()
        })

        shopListViewModel.getSubmitAlarmResult.observe(this,Observer{
            T.showToast(this, "提醒成功")
        })

        shopListViewModel.getShopDetail.observe(this, Observer {
            // mSelectNumber is passed unchanged as the count.
            mResultTo.startShopCreate(it, mSelectNumber, ShopCreateActivity.F_DETAIL)

        })
        shopListViewModel.getAddShopBoxResult.observe(this, Observer {
            mResultTo.startBox()
        })
    }

    /**
     * Creates the list on the first call and empties it in place afterward, so the adapter keeps
     * the same reference.
     */
    private fun clearData(): Unit {
        if (mArray == null) {
            mArray = ArrayList<ShopDetailInfomVo>()
            return
        }
        mArray!!.clear()
    }

    private fun addData(list: List<ShopDetailInfomVo>?): Unit {
        if (list == null || list.isEmpty())
            return

        if (mArray == null) {
            clearData()
        }
        mArray!!.addAll(list)
    }

    /**
     * Sticky, so an event posted before onStart registers is still delivered; only the message
     * "shoplist" reloads.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshData(e: ToListInfom): Unit {
        if (e.message=="shoplist") {
            gm_SmartRefreshLayout.autoRefresh()
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // Removes every sticky event, not only ToListInfom, so an event already handled is not
        // delivered again on the next onStart.
        EventBus.getDefault().removeAllStickyEvents()
        EventBus.getDefault().unregister(this)
    }

    private fun initEvent(): Unit {

    }

    override fun setInitContentView(): Int {
        return R.layout.activity_shop_lists
    }
}
