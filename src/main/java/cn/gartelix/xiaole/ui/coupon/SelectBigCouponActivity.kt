/*
 * Lets the user pick at most one coupon for a set of goods passed in by intent, and returns that
 * choice to the caller. On creation it reads the goods list and any earlier chosen coupon, creates
 * the shared coupon list the adapter wraps, and starts an automatic refresh. The refresh turns the
 * goods' child items and saved area into request parameters for the view model. Its observers
 * refill the shared list, restore the earlier choice by coupon code and switch between list and
 * empty view. Tapping an item toggles a single selection, and the confirm button returns the
 * selected coupon or null.
 */
package cn.gartelix.xiaole.ui.coupon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.coupon.SelectCouponAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.coupon.couponViewModel.SelectBigCouponViewModel
import cn.gartelix.xiaole.utils.SaveLocationUtil
import cn.gartelix.xiaole.vo.big.BigCreateListVo
import cn.gartelix.xiaole.vo.coupon.CouponVoX
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_select_coupon.*
import java.io.Serializable

class SelectBigCouponActivity : BaseActivity() {
    companion object {
        val GOODLISTS = "goodLists"
        val SELECTITEM = "selectitem"
    }

    /**
     * Built lazily on first use and scoped to this activity, so the observers and the request use
     * the same instance.
     */
    private val selectCouponViewModel by lazy { ViewModelProviders.of(this)[SelectBigCouponViewModel::class.java] }

    /**
     * Set when a request starts and cleared only when the view model reports progress state 1.
     * While it is set, further refreshes are ignored.
     */
    private var mIsRefresh = false
    private var mRefresh = false
    private var mAdapter: SelectCouponAdapter? = null
    private var mGoodLists: MutableList<BigCreateListVo>? = null
    private var mArray: MutableList<CouponVoX>? = null
    private var mSelectItemCoupon: CouponVoX? = null
    /**
     * Index into mArray of the chosen coupon, or -1 when nothing is selected.
     */
    private var mSelectPosiont = -1

    override fun setInitContentView(): Int {
        return R.layout.activity_select_coupon
    }

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        // Must run before initAdapter, which passes mArray with !! and would throw if the list had
        // not been created yet.
        clearData()
        initAdapter()
        initRefresh()
        initViewModel()
        // Fires the listener registered in initRefresh. The observers from initViewModel are
        // already attached, so they receive the first result.
        this.gm_SmartRefreshLayout.autoRefresh()
    }

    private fun initEvent() {
        if (intent != null) {
            val serializableList = intent.getSerializableExtra(GOODLISTS)
            val serializableCoupon = intent.getSerializableExtra(SELECTITEM)
            if (serializableList != null)
                // The safe cast leaves mGoodLists null for a non-list extra, and showLoadList then
                // sends no request.
                mGoodLists = serializableList as? MutableList<BigCreateListVo>

            if (serializableCoupon != null)
                mSelectItemCoupon = serializableCoupon as CouponVoX
        }
    }

    private fun initListener() {
        this.btn_select_coupon_sure.setOnClickListener { view: View -> setFinish(mSelectPosiont) }
    }

    private fun initAdapter() {
        mAdapter = SelectCouponAdapter(this, mArray!!)
        KotlinRecyclerUtils.setGridManage(this, this.gm_rlv_content, mAdapter!!)
        mAdapter!!.onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // If the tapped item was already selected, clearSelect resets this to -1 and the
                // toggle below deselects it. For example, tapping a selected item 2 gives -1 and
                // leaves item 2 unselected.
                mSelectPosiont = position
                //去除选中状态
                clearSelect(position)
                mArray!![position].select = !mArray!![position].select
                mAdapter!!.notifyDataSetChanged()
            }
        }
    }

    private fun clearSelect(position: Int) {
        if (mArray.isNullOrEmpty())
            return
        val size = mArray!!.size
        for (index in 0 until size) {
            if (position == index) {
                if (mArray!![position].select) {
                    //选中状态取反=未选中状态
                    mSelectPosiont = -1
                }
            } else {
                // Every other item is cleared, so at most one coupon stays selected.
                mArray!![index].select = false
            }
        }
    }

    private fun setFinish(position: Int) {
        val intent = Intent()
        val bundle = Bundle()

        // Position -1 puts null, so confirming with no selection returns an explicit empty result.
        bundle.putSerializable(SELECTITEM, if (position == -1) null else mArray!![position] as Serializable)
        intent.putExtras(bundle)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun initRefresh() {
        this.gm_SmartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                showLoadList(true)
            }
        })
        this.gm_SmartRefreshLayout.setEnableLoadMore(false)
    }

    private fun showLoadList(isRefresh: Boolean) {
        mRefresh = isRefresh
        // A second refresh while one is in flight returns here, so only one request runs at a
        // time.
        if (mIsRefresh == true) {
            return
        }
        mIsRefresh = true
        if (mGoodLists != null) {
            val params = HashMap<Any, Any>()
            //产品集合
            val goodLists = mutableListOf<Any>()
            // Only child items are sent. For example, one group with two children and one with
            // none gives two entries, each with productId, quantity and, when an attr with an id is present,
            // skuId.
            for (couponItem in mGoodLists!!) {
                if (!couponItem.childs.isNullOrEmpty()) {
                    val childList = couponItem.childs!!
                    for (childItem in childList) {
                        val childArr = HashMap<Any, Any?>()
                        childArr["productId"] = childItem.goodId!!
                        childArr["quantity"] = childItem.goodNumber
                        if (childItem!!.attr != null && !childItem.attr!!.id.isNullOrEmpty()) {
                            childArr["skuId"] = childItem!!.attr!!.id!!
                        }
                        goodLists.add(childArr)
                    }
                }
            }
            params["items"] = goodLists

            // The area comes from the saved location rather than from the intent.
            val areaId = SaveLocationUtil.getInstance().getSaveTag("areaId")
            params["areaId"] = areaId

            selectCouponViewModel.requestDataLists(this, params)
        }
    }

    private fun initViewModel() {
        selectCouponViewModel.isShowProgress.observe(this, Observer {
            when (it) {
                // State 0 shows the progress dialog only when no refresh is in flight.
                0 -> {
                    if (mIsRefresh == false)
                        showProgress()
                }
                1 -> {
                    mIsRefresh = false
                    this.gm_SmartRefreshLayout.finishRefresh()
                    dismissProgress()
                }

            }
        })

        selectCouponViewModel.couponDataLists.observe(this, Observer {
            val dataLists = it.canUseCouponList
            clearData()
            // The selection is reset on each new result and then restored below only if the
            // earlier coupon is still offered.
            mSelectPosiont = -1
            if (dataLists.isNullOrEmpty()) {
                this.gm_rlv_content.visibility = View.GONE
                this.gm_empty.visibility = View.VISIBLE
            } else {
                this.gm_rlv_content.visibility = View.VISIBLE
                this.gm_empty.visibility = View.GONE
                addData(dataLists)
                if (mSelectItemCoupon != null) {
                    // Coupons are matched by ochCouponCode. If several share the code, the last
                    // matching index becomes mSelectPosiont.
                    for ((index, item) in mArray!!.withIndex()) {
                        if (item.ochCouponCode == mSelectItemCoupon!!.ochCouponCode) {
                            item.select = true
                            mSelectPosiont = index
                        }
                    }
                }
                mAdapter!!.notifyDataSetChanged()
            }
        })
    }

    /**
     * 请求之前清除原先数据列表
     */
    private fun clearData() {
        // The list is cleared in place rather than replaced, so the adapter keeps its reference to
        // the same instance.
        if (mArray == null)
            mArray = mutableListOf<CouponVoX>()
        else
            mArray!!.clear()
    }

    /**
     * 添加数据到数据列表
     */
    private fun addData(array: List<CouponVoX>?) {
        // Null or empty input leaves mArray unchanged.
        if (!array.isNullOrEmpty()) {
            if (mArray == null) //数据源为空则是新的集合，需清空列表
                clearData()
            mArray!!.addAll(array)
        }
    }
}
