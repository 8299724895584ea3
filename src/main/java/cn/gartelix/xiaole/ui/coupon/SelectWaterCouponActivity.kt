/*
 * Lets the user pick coupons from a paged list and hands the picks back to the caller. The
 * launching intent supplies the amount due and the codes of coupons chosen earlier. The view model
 * loads pages, and the observers in initViewModel fill the shared mArray, mark the earlier choices
 * and drive the refresh layout. Tapping an item sums the selected amounts and asks for
 * confirmation only when an addition would push the total above the amount due. The confirm button
 * returns the selected coupons and the earlier choices that are now unselected.
 */
package cn.gartelix.xiaole.ui.coupon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.coupon.SelectCouponWaterAdatper
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.coupon.couponViewModel.SelectWaterCouponViewModel
import cn.gartelix.xiaole.vo.coupon.CouponVo
import cn.gartelix.xiaole.vo.coupon.CouponVoX

import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils

import kotlinx.android.synthetic.main.activity_select_water_coupon.*

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

/**
 * 选择应用优惠券
 */
class SelectWaterCouponActivity : BaseActivity() {

    /**
     * Created on first use. ViewModelProviders returns the same instance for this activity across
     * configuration changes.
     */
    private val selectWaterViewModel: SelectWaterCouponViewModel by lazy {
        ViewModelProviders.of(this).get(SelectWaterCouponViewModel::class.java)
    }

    /**
     * 当前需要应付的现金总额
     */
    private var mMoney = 0.0

    /**
     * 选择的优惠券列表
     */
    private var mSelectWaterList: MutableList<CouponVoX>? = null

    /**
     * 取消选择的优惠券
     */
    private var mUnSelectWaterList: MutableList<CouponVoX>? = null

    private var mArray: MutableList<CouponVoX>? = null
    private var mAdapter: SelectCouponWaterAdatper? = null
    /**
     * mRefresh is true when the latest request is a refresh and false when it is a load-more.
     * mIsRefresh is true while a request is in flight: showLoadData sets it, and a progress state
     * of 1 clears it.
     */
    private var mRefresh = false
    private var mIsRefresh = false
    /**
     * Next page to request. A refresh resets it to 1, and each response sets it to currPage + 1.
     */
    private var mPage = 0

    companion object {
        val SELECTWATERLIST = "selectwater"
        val UNSELECTWATERLIST = "UNselectwater"
        val SELECT_WATER_MOENY = "MOENY"      //需要应付的金额
    }

    /**
     * 本地选择的优惠券
     */
    private var mSelectDataLists: MutableList<String>? = null

    /**
     * Order matters: initEvent creates the selection lists and clearData creates mArray before
     * initAdapter uses it with !!. The observers are registered before autoRefresh starts the
     * first load.
     */
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        clearData()
        initAdapter()
        initRefresh()
        initViewModel()
        gm_SmartRefreshLayout.autoRefresh()
    }

    private fun initEvent() {
        if (intent != null) {
            mMoney = intent.getDoubleExtra(SELECT_WATER_MOENY, 0.0)
            // Callers must put a list of coupon codes under SELECTWATERLIST, because the cast is
            // to a non-null type.
            mSelectDataLists = intent.getSerializableExtra(SELECTWATERLIST) as MutableList<String>
        }
        mSelectWaterList = ArrayList()
        mUnSelectWaterList = ArrayList()
    }

    private fun initListener() {
        btn_select_water_sure.setOnClickListener {
            // Only earlier choices that were loaded and later deselected end up here, since
            // mUnSelectWaterList holds nothing else.
            val inSelctArray = ArrayList<CouponVoX>()
            if (!mUnSelectWaterList.isNullOrEmpty()) {
                mUnSelectWaterList!!.forEach {
                    if (!it.select) {
                        inSelctArray.add(it)
                    }
                }
            }
            val inteent = Intent()
            inteent.putExtra(SELECTWATERLIST, mSelectWaterList as Serializable)
            inteent.putExtra(UNSELECTWATERLIST, inSelctArray as Serializable)
            setResult(Activity.RESULT_OK, inteent)
            mResultTo.finishBase()
        }
    }

    private fun initAdapter() {
        mAdapter = SelectCouponWaterAdatper(this, mArray!!)
        KotlinRecyclerUtils.setGridManage(this, gm_rlv_content, mAdapter!!)
        mAdapter!!.setOnItemClickListener { _, _, position ->
            showMoenyDialog(position)
        }
    }

    /**
     * 点击Item时计算选择/取消选择后的优惠券总额，大于应付总额时弹出提示，由用户选择是否添加
     */
    private fun showMoenyDialog(position: Int) {
        val item = mArray!![position]
        //当没有选中的优惠券的时候直接判断
        if (mSelectWaterList.isNullOrEmpty()) {
            showSureAddDialog(item.couponDetail.ocAmount, item, position)
        } else {
            // Selected total, plus the item if it is being added or minus it if it is being
            // removed. For example, with 20 and 30 selected and 40 due, tapping an unselected 10
            // gives 60 and asks first. Tapping the selected 30 gives 20 and removes it at once.
            var resultMoney = 0.0
            mSelectWaterList!!.forEach { resultMoney += it.couponDetail.ocAmount }
            if (!item.select) {
                resultMoney += item.couponDetail.ocAmount
            } else {
                resultMoney -= item.couponDetail.ocAmount
            }
            showSureAddDialog(resultMoney, item, position)
        }
    }

    /**
     * 添加dialog
     */
    private fun showSureAddDialog(money: Double, couponVoX: CouponVoX, position: Int) {
        // Removing never asks, even while the total is still above the amount due.
        if (money > mMoney) {
            if (!couponVoX.select) {
                // addOrDelete runs only from the dialog's callback, so cancelling leaves the
                // selection unchanged.
                showDialog { addOrDelete(!couponVoX.select, couponVoX, position) }
            } else {
                addOrDelete(!couponVoX.select, couponVoX, position)
            }
        } else {
            addOrDelete(!couponVoX.select, couponVoX, position)
        }
    }

    /**
     * 增加和删除选择的优惠券
     */
    private fun addOrDelete(add: Boolean, couponVoX: CouponVoX, position: Int) {
        if (add) {
            mSelectWaterList!!.add(couponVoX)
        } else {
            mSelectWaterList!!.remove(couponVoX)
        }
        // The flag flips after the list change, because add was computed from the flag before the
        // flip.
        mArray!![position].select = !mArray!![position].select
        mAdapter!!.notifyDataSetChanged()
    }

    private fun initRefresh() {
        gm_SmartRefreshLayout.setOnRefreshListener { showLoadData(true) }
        gm_SmartRefreshLayout.setOnLoadMoreListener { showLoadData(false) }
    }

    /**
     * b is true for a refresh and false for a load-more. While a request is in flight, a trigger
     * of the other kind is finished at once so its indicator does not hang. A trigger of the same
     * kind is left running, because that request's finish will close it.
     */
    private fun showLoadData(b: Boolean) {
        if (mIsRefresh) {
            if (b != mRefresh) {
                if (b) {
                    gm_SmartRefreshLayout.finishRefresh()
                } else {
                    gm_SmartRefreshLayout.finishLoadMore()
                }
            }
            return
        }
        mRefresh = b
        mIsRefresh = true
        if (mRefresh) {
            mPage = 1
        }
        val paramsMap = HashMap<Any, Any>()
        paramsMap["page"] = mPage
        selectWaterViewModel.requestWaterLists(this, paramsMap)
    }

    private fun initViewModel() {
        // A 0 shows the progress dialog only when no request came through showLoadData, since the
        // layout's indicator is already showing then. A 1 finishes the indicator that matches
        // mRefresh and clears the in-flight flag.
        selectWaterViewModel.isShowProgress().observe(this, Observer<Int> {
            if (it == 0) {
                if (!mIsRefresh) {
                    showProgress()
                }
            } else if (it == 1) {
                if (mIsRefresh) {
                    if (mRefresh) {
                        gm_SmartRefreshLayout.finishRefresh()
                    } else {
                        gm_SmartRefreshLayout.finishLoadMore()
                    }
                }
                mIsRefresh = false
                dismissProgress()
            }
        })

        selectWaterViewModel.getWaterLists.observe(this, Observer<CouponVo> {
            val mList = it.list
            // A refresh replaces the list, while a load-more appends to it.
            if (mRefresh) {
                clearData()
            }
            if (mList.isNullOrEmpty()) {
                if (mRefresh) {
                    gm_rlv_content.visibility = View.GONE
                    gm_empty.visibility = View.VISIBLE
                }
                // An empty page stops further load-more. The empty view appears only on a refresh,
                // so an empty later page keeps the rows already shown.
                gm_SmartRefreshLayout.setEnableLoadMore(false)
                return@Observer
            } else {
                if (mRefresh) {
                    gm_rlv_content.visibility = View.VISIBLE
                    gm_empty.visibility = View.GONE
                }
                gm_SmartRefreshLayout.setEnableLoadMore(true)
                addData(mList)
                //标记本地已选择的优惠券
                if (!mArray.isNullOrEmpty()) {
                    if (!mSelectDataLists.isNullOrEmpty()) {
                        mList!!.forEach { listde ->
                            mSelectDataLists!!.forEach {
                                if (listde.ochCouponCode == it) {
                                    // The first time an earlier choice is loaded, it is marked
                                    // selected and added to both lists. mUnSelectWaterList
                                    // therefore tracks every earlier choice seen so far.
                                    val old = mUnSelectWaterList!!.find { u -> u.ochCouponCode == it }
                                    if (old == null) {
                                        listde.select = true
                                        mSelectWaterList!!.add(listde)
                                        mUnSelectWaterList!!.add(listde)
                                    } else {
                                        // A reloaded coupon keeps the earlier choice and takes the old entry's place.
                                        listde.select = old.select
                                        // Entries are replaced by identity, so both lists point at
                                        // the object now held in mArray. Later toggles then change
                                        // the same instance that the adapter shows.
                                        mUnSelectWaterList!![mUnSelectWaterList!!.indexOfFirst { u -> u === old }] = listde
                                        val i = mSelectWaterList!!.indexOfFirst { s -> s === old }
                                        if (i >= 0) mSelectWaterList!![i] = listde
                                    }
                                }
                            }
                        }
                    }
                }
            }
            mPage = it.currPage + 1
            mAdapter!!.notifyDataSetChanged()
        })
    }

    /**
     * Clears the existing list instead of creating a new one, because the adapter holds this exact
     * instance.
     */
    private fun clearData() {
        if (mArray == null) {
            mArray = ArrayList()
        } else {
            mArray!!.clear()
        }
    }

    /**
     * A null or empty page leaves mArray unchanged.
     */
    private fun addData(data: List<CouponVoX>?) {
        if (data.isNullOrEmpty()) {
            return
        }
        if (mArray == null) {
            clearData()
        }
        mArray!!.addAll(data!!)
    }

    /**
     * 再次添加dialog
     */
    fun showDialog(resul: () -> Unit) {
        // The message says the coupon total is larger than the amount due and asks whether to add.
        // resul is passed as the last callback, after an empty one.
        showAlerdialog("优惠券总额度大于应付额度，是否添加?", "添加", "取消", {}, { resul() })
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_select_water_coupon
    }
}
