/*
 * Shows a box of items grouped by category, where the user can tick items, change quantities,
 * delete or clear items, and send the ticked items on to order creation. A pull-to-refresh asks
 * GmBigBoxViewModel for the box, and the list observer refills mArray in place. mArray is the same
 * list instance the adapter draws from, so clearData must run before initAdapter, and the list is
 * only ever cleared and refilled, never replaced. Each local change to a tick or a quantity is
 * mirrored to the server through a view model call. mIsShowProgress decides whether the view
 * model's loading signal drives a progress dialog or ends the refresh animation.
 */
package cn.gartelix.xiaole.ui.recyclingBasket

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.home.big.BigChargeRetrieveCustomAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.recyclingBasket.viewModel.GmBigBoxViewModel
import cn.gartelix.xiaole.vo.big.BigCreateAttrVo
import cn.gartelix.xiaole.vo.big.BigCreateChildVo
import cn.gartelix.xiaole.vo.big.BigCreateListVo
import cn.gartelix.xiaole.vo.box.GmBoxGroup
import cn.gartelix.xiaole.vo.box.GmBoxItem

import com.daldara.yflLibrary.java.JavaArithUtil
import com.daldara.yflLibrary.java.flyn.Eyes
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_gm_big_box.*

class GmBigBoxActivity : BaseActivity() {


    // Box id read from the intent extra ID; it goes into every view model call and is
    // force-unwrapped for the list and clear requests.
    private var mId: String? = null
    // Set just before a request; when the view model reports state 1, true dismisses the progress
    // dialog and false finishes the pull-to-refresh. It is reset to false after every hide.
    private var mIsShowProgress: Boolean = false

    private val mGmBigBoxViewModel by lazy { ViewModelProviders.of(this).get(GmBigBoxViewModel::class.java) }
    private var mAdapter: BigChargeRetrieveCustomAdapter? = null
    // Shared with the adapter by reference, so replacing it would leave the adapter drawing a
    // stale list.
    private var mArray: MutableList<GmBoxGroup>? = null

    override fun setInitContentView(): Int {
        return R.layout.activity_gm_big_box
    }

    // Order matters: clearData creates mArray before initAdapter force-unwraps it, and the
    // observers are registered before autoRefresh fires onRefresh and then requestHttp.
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        Eyes.translucentStatusBar(this, false)
        initEvent()
        initListener()
        clearData()
        initAdapter()
        initRefresh()
        initViewModel()

        gm_smrf_r_box_top?.autoRefresh()
    }

    // Reloads the box each time the activity returns from the stopped state, so changes made on
    // other screens show up.
    override fun onRestart() {
        super.onRestart()
        gm_smrf_r_box_top?.autoRefresh()
    }

    private fun initEvent() {
        mId = intent?.getStringExtra(ID)
        gm_ll_r_box_tag.text = "总服务费"
        gm_ll_r_box_waring.text = "最终服务费以师傅实际上门评估为主"
        gm_tv_r_box_bottom_jf.visibility = View.GONE
    }

    private fun initListener() {
        gm_tv_r_box_right.setOnClickListener {
            // The mode is read back from the button's own text: "编辑" switches to edit mode, hiding
            // the subscribe bar and showing the delete bar, and is refused while the list is
            // empty. "完成" switches back.
            when (KotlinStringUtil.getObjectToStr(gm_tv_r_box_right)) {
                "编辑" -> {
                    if (mArray == null || mArray!!.isEmpty()) {
                        T.showToast(this, "无内容可编辑")
                        return@setOnClickListener
                    }
                    gm_tv_r_box_right.text = "完成"
                    gm_ll_r_box_suberice.visibility = View.GONE
                    gm_ll_r_box_bottom_one.visibility = View.VISIBLE
                }
                "完成" -> {
                    gm_tv_r_box_right.text = "编辑"
                    gm_ll_r_box_suberice.visibility = View.VISIBLE
                    gm_ll_r_box_bottom_one.visibility = View.GONE
                }
            }


        }
        gm_ch_rccycler_all.setOnCheckedChangeListener { _, isChecked ->
            if (!gm_ch_rccycler_all.isPressed) {
                return@setOnCheckedChangeListener
            }
            if (isChecked) {

                if (mArray == null || mArray!!.isEmpty()) {
                    return@setOnCheckedChangeListener
                }
                // Ticks every item in every group locally, then sends one mark-all request with an
                // empty product id and an empty sku, instead of one request per item.
                for (t in mArray!!) {
                    t.items?.let {
                        if (t.items?.isNotEmpty()!!) {
                            t.items?.forEach {
                                it.emiSelectEnable = 1
                            }
                        }
                    }
                }
                submitCartMarkAll(true)
                showSelectItemPrice()
            } else {

                if (mArray == null || mArray!!.isEmpty()) {
                    return@setOnCheckedChangeListener
                }
                for (t in mArray!!) {
                    t.items?.let {
                        if (t.items?.isNotEmpty()!!) {
                            t.items?.forEach {
                                it.emiSelectEnable = 0
                            }
                        }
                    }
                }
                submitCartMarkAll(false)
                showSelectItemPrice()
            }
            // The adapter is notified in both branches, since all items changed state at once.
            mAdapter!!.notifyDataSetChanged()
        }


        gm_btn_r_box_bottom_subscribe.setOnClickListener {
            submit()
        }

        gm_tv_r_box_clear.setOnClickListener {
            // The second callback sets the progress flag and asks the view model to clear the
            // whole box; the getClearBigBoxResult observer then shows a toast and reloads.
            this.showAlerdialog("是确认清空", getString(R.string.confirm), getString(R.string.cancle), {
            }, {
                mIsShowProgress = true
                mGmBigBoxViewModel.submitClearBigBoxRsult(this, mId!!)
            })

        }

        gm_tv_r_box_delete.setOnClickListener {
            val list = ArrayList<GmBoxItem>()
            if (mArray == null || mArray!!.isEmpty()) {
                T.showToast(this, "请选择删除内容")
                return@setOnClickListener
            }

            // Gathers the ticked items from all groups into one flat list, which
            // submitRemoverSelectItem sends as a single request.
            mArray!!.forEach {
                val ss = (it.items?.filter { it.emiSelectEnable == 1 })
                list.addAll(ss!!)
            }

            if (list.isEmpty()) {
                T.showToast(this, "请选择删除内容")
                return@setOnClickListener
            }
            this.showAlerdialog("是否确认删除选中数据", getString(R.string.confirm), getString(R.string.cancle), {
            }, {
                mIsShowProgress = true
                submitRemoverSelectItem(list)
            })

        }
    }


    // Refuses to proceed unless at least one item is ticked. It then builds one BigCreateListVo
    // per group, holding only that group's ticked items. For example, a group with two items where
    // one is ticked yields one child, and a group with nothing ticked is left out entirely.
    private fun submit() {
        if (mArray == null || mArray!!.isEmpty()) {
            T.showToast(this, getString(R.string.please_select_items))
            return
        }

        var isSelect = -1
        mArray!!.forEach {
            if (it.items != null && it.items?.isNotEmpty()!!) {
                it.items?.forEach {
                    if (it.emiSelectEnable == 1) {
                        isSelect = 1
                        // This return only moves on to the next item rather than ending the loop,
                        // which is harmless because isSelect is only ever set to 1.
                        return@forEach
                    }
                }
            }
        }
        if (isSelect == -1) {
            T.showToast(this, getString(R.string.please_select_items))
            return
        }

        val dataSource = ArrayList<BigCreateListVo>()

        mArray!!.forEach { group ->
            val bCVl = ArrayList<BigCreateChildVo>()

            if (group.items != null && group.items?.isNotEmpty()!!) {
                group.items?.forEach {
                    if (it.emiSelectEnable == 1) {
                        // An empty attribute list is passed as null, and an empty sku id as "".
                        val bigCateAttr = if (it.attrList.isNullOrEmpty()) null else it.attrList


                        val skuId = if (KotlinStringUtil.isEmpty(it.emiProductSkuId)) "" else it.emiProductSkuId

                        var bAttr = BigCreateAttrVo(skuId, it.emiProductPrice, bigCateAttr)

                        var bCv = BigCreateChildVo(
                            it.emiProductName,
                            it.emiProductPic,
                            group.topCategoryName,
                            group.topCategoryId,
                            it.emiProductId,
                            it.emiProductPrice,
                            it.emiUnit,
                            it.emiProductQuantity,
                            bAttr,
                            true
                        )
                        bCVl.add(bCv)
                    }

                }
            }

            if (bCVl.isNotEmpty()) {
                dataSource.add(
                    BigCreateListVo(group.topCategoryName, group.topCategoryId, bCVl)
                )
            }

        }

        mIsShowProgress = true
        mResultTo.startBigCreateOrder(dataSource, true, false)
    }


    /**
     *清楚选中状态
     */
    private fun clearSelect() {
        // The isPressed guard in the select-all listener keeps this unticking from sending a
        // mark-all request.
        gm_tv_r_box_right.text = "编辑"
        gm_ch_rccycler_all.isChecked = false
    }


    /**
     * 初始化adapter
     */
    private fun initAdapter() {
        mAdapter = BigChargeRetrieveCustomAdapter(this, mArray!!)
        KotlinRecyclerUtils.setGridManage(this, gm_rlv_r_box_content, mAdapter!!)
        mAdapter!!.setRecyclerListener(object : BigChargeRetrieveCustomAdapter.RecyclerItemListener {
            // Every adapter callback is routed to the index-based handlers below; both a tap on
            // the item and a tap on its select image toggle its tick.
            override fun itemSelectNumber(v: View, index: Int, zPostion: Int, data: GmBoxGroup, z_data: GmBoxItem, number: String) {
                itemSelectNumber(index, zPostion, number)
            }

            override fun itemClickListener(vo: GmBoxItem, childPositon: Int, postion: Int) {

                itemClickData(postion, childPositon)
            }

            override fun itemSubOrAddClickListener(isAdd: Boolean, data: GmBoxGroup, pPosition: Int, groupItem: GmBoxItem, position: Int) {

                isAddChangerNumber(isAdd, pPosition, position)

            }

            override fun itemImgSelectClickListener(vo: GmBoxItem, childPositon: Int, postion: Int) {
                itemSelectClick(postion, childPositon)

            }

            private fun itemSelectClick(postion: Int, childPositon: Int) {
                itemClickData(postion, childPositon)
            }

        })
    }


    /**
     * 调用网络 点击选中
     */
    private fun submitCartMark(vo: GmBoxItem) {
        // Sends the tick state the item already has after the local toggle, with the progress
        // dialog suppressed.
        mIsShowProgress = false
        mGmBigBoxViewModel.submitProductMark(this, mId, vo.emiProductId!!, vo.emiSelectEnable == 1, vo.emiProductSkuId)
    }


    private fun submitCartMarkAll(isSelect: Boolean) {
        mIsShowProgress = false
        mGmBigBoxViewModel.submitProductMarkAll(this, mId, "", isSelect, "")
    }

    /**
     * 选择加减号
     */
    private fun itemSelectNumber(index: Int, zPostion: Int, number: String) {
        if (mArray == null) {
            return
        }
        if (mArray == null || mArray!!.isEmpty()) {
            T.showToast(this, "数据丢失,请重新打开")
            return
        }
        if (mArray!![index].items!!.size < zPostion) {
            T.showToast(this, "数据丢失,请重新打开")
            return
        }

        // The quantity is parsed from the text the adapter reports. The view is redrawn and the
        // total recomputed, and then the new quantity is pushed to the server.
        mArray!![index].items!![zPostion].emiProductQuantity = number.toInt()
        mAdapter!!.notifyDataSetChanged()
        showSelectItemPrice()

        changerNumberData(mArray!![index].items!![zPostion])
    }

    /**
     * 选择项目
     */
    private fun itemClickData(postion: Int, childPositon: Int) {
        if (mArray == null) {
            return
        }
        if (mArray!![postion].items!!.size < childPositon) {
            T.showToast(this, "数据丢失,请重新打开")
            return
        }

        // Flips 0 to 1, and any other value to 0.
        mArray!![postion].items!![childPositon].emiSelectEnable = if (mArray!!.get(postion).items!![childPositon].emiSelectEnable == 0) 1 else 0

        mAdapter!!.notifyDataSetChanged()

        showSelectItemPrice()
        submitCartMark(mArray!![postion].items!!.get(childPositon))
        // Keeps the select-all box consistent after a single tick changes.
        selectAllBtn()
    }


    /**
     *加减号操作
     */
    private fun isAddChangerNumber(isAdd: Boolean, pPosition: Int, position: Int) {
        // Each tap on plus or minus changes the quantity by one, and the same quantity-update
        // request is sent after each change.
        if (isAdd) {

            if (mArray == null) {
                return
            }
            if (mArray!![pPosition].items!!.size < position) {
                T.showToast(this, "数据丢失,请重新打开")
                return
            }

            mArray!![pPosition].items!![position].let {
                it.emiProductQuantity = it.emiProductQuantity!! + 1
            }
            mAdapter!!.notifyDataSetChanged()

            showSelectItemPrice()
            changerNumberData(mArray!![pPosition].items!![position])
        } else {

            if (mArray == null) {
                return
            }
            if (mArray!![pPosition].items!!.size < position) {
                T.showToast(this, "数据丢失,请重新打开")
                return
            }
            // Minus does nothing at quantity 1, so this button can never take the quantity below
            // 1.
            if (mArray!![pPosition].items!![position].emiProductQuantity!! == 1) {
                return
            }
            mArray!![pPosition].items!![position].let {
                it.emiProductQuantity = it.emiProductQuantity!! - 1
            }
            mAdapter!!.notifyDataSetChanged()
            showSelectItemPrice()
            changerNumberData(mArray!![pPosition].items!![position])
        }
    }


    // Builds {isAppend: false, orderItems: [{productId, quantity, skuId?}]}. skuId is added only
    // when the item has attributes and a non-empty sku id. For example, product p1 at quantity 3
    // with no attributes sends orderItems [{productId: p1, quantity: 3}].
    private fun changerNumberData(vo: GmBoxItem?) {
        mIsShowProgress = false

        vo?.apply {
            val map = HashMap<Any, Any>()
            map["isAppend"] = false

            val data = ArrayList<Any>()
            if (this.attrList != null && this.attrList!!.isNotEmpty()) {
                val m = HashMap<Any, Any>()
                m["productId"] = this.emiProductId!!
                m["quantity"] = this.emiProductQuantity!!
                if (!KotlinStringUtil.isEmpty(this.emiProductSkuId)) {
                    m["skuId"] = this.emiProductSkuId!!
                }
                data.add(m)
            } else {
                val m = HashMap<Any, Any>()
                m["productId"] = this.emiProductId!!
                m["quantity"] = this.emiProductQuantity!!
                data.add(m)
            }

            map["orderItems"] = data
            mGmBigBoxViewModel.submitChangerGoodTypeNumber(this@GmBigBoxActivity, map)
        }

    }

    /**
     *删除选中
     */
    fun submitRemoverSelectItem(list: List<GmBoxItem>?) {
        mIsShowProgress = true
        val map = HashMap<Any, Any>()
        map["isAppend"] = false

        val data = ArrayList<Any>()

        list?.let {
            for (item in it) {
                if (item.attrList != null && item.attrList!!.isNotEmpty()) {
                    val m = HashMap<Any, Any>()
                    m["productId"] = item.emiProductId!!
                    m["quantity"] = 0
                    if (!KotlinStringUtil.isEmpty(item.emiProductSkuId)) {
                        m["skuId"] = item.emiProductSkuId!!
                    }
                    data.add(m)
                } else {
                    val m = HashMap<Any, Any>()
                    m["productId"] = item.emiProductId!!

                    m["quantity"] = 0
                    data.add(m)
                }

            }
        }
        map["orderItems"] = data
        mGmBigBoxViewModel.submitRmoChangerGoodTypeNumber(this@GmBigBoxActivity, map)
    }


    private fun initRefresh() {
        // Load-more is off; a pull always reloads the whole box.
        gm_smrf_r_box_top.setEnableLoadMore(false)
        gm_smrf_r_box_top.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                requestHttp()
            }
        })
    }


    /**
     * 刷新全选状态
     */
    private fun selectAllBtn() {
        if (mArray == null) {
            return
        }
        // The box is ticked when no group with items has an unticked one. Groups with null or
        // empty items are ignored, so a list made only of such groups shows as ticked.
        gm_ch_rccycler_all.isChecked = (!mArray!!.any {
            !it.items.isNullOrEmpty() && it.items!!.any {
                it.emiSelectEnable == 0
            }
        })

    }

    /**
     * 显示选中的价格
     */
    private fun showSelectItemPrice() {
        // With an empty list the total text is left as it was.
        if (mArray == null || mArray!!.isEmpty()) {
            return
        }
        var sumPrice = 0.0
        mArray!!.forEach {
            it.items?.forEach {
                if (it.emiSelectEnable == 1) {
                    // Adds price × quantity for each ticked item, using JavaArithUtil with 2
                    // passed for the decimal places. For example, 12.5 × 2 plus 3 × 1 gives 28.0.
                    sumPrice = JavaArithUtil.add(sumPrice, JavaArithUtil.mul(it.emiProductPrice!!, it.emiProductQuantity!!), 2)
                }
            }
        }

        gm_tv_r_box_bottom_money.text = JavaArithUtil.add(sumPrice, 0.0, 2).toString()

    }


    private fun requestHttp() {
        // The false flag makes the hide signal end the refresh animation instead of dismissing a
        // dialog. Reloading also resets the edit label and the select-all box.
        mIsShowProgress = false
        clearSelect()
        mGmBigBoxViewModel.requestGmBoxListData(this, mId!!)
    }

    private fun initViewModel() {
        mGmBigBoxViewModel.isShowProgress.observe(this, Observer {
            // 0 means loading started and 1 means loading ended. The dialog is shown only for
            // requests that set the flag.
            when (it) {
                //显示
                0 -> {
                    if (mIsShowProgress) {
                        showProgress()
                    }
                }
                //隐藏
                1 -> {

                    if (mIsShowProgress) {
                        dismissProgress()
                    } else {
                        gm_smrf_r_box_top.finishRefresh()
                    }
                    mIsShowProgress = false
                }
            }
        })
        mGmBigBoxViewModel.getGmBoxListDatas.observe(this, Observer {


            gm_tv_r_box_title.text = it.cartName
            // The count shown comes from it.items, and the emptiness check also uses it.items, but
            // the rows are filled from it.groups.
            gm_tv_r_box_content.text = "共" + (it.items?.size ?: 0) + "种物品"
            // Empties the shared list in place before refilling it, so the adapter never holds a
            // separate copy.
            clearData()
            if (it.items == null || it.items!!.isEmpty()) {
                showEmpty(true)
                return@Observer
            }
            showEmpty(false)
            addData(it.groups)
            selectAllBtn()
            showSelectItemPrice()
            mAdapter?.notifyDataSetChanged()

        })

        mGmBigBoxViewModel.getChangerGoodTypeNumberData.observe(this, Observer {

        })

        mGmBigBoxViewModel.getClearBigBoxResult.observe(this, Observer {
            // Both clear and delete end with a toast and an autoRefresh, which reloads the box
            // through onRefresh.
            refrehsData(true)
        })
        mGmBigBoxViewModel.getRmoChangerGoodTypeNumberData.observe(this, Observer {
            refrehsData(false)
        })
        mGmBigBoxViewModel.getSelectCartMarkData.observe(this, Observer {
        })

        mGmBigBoxViewModel.getSelectCartMarkAllData.observe(this, Observer {
        })
    }

    private fun refrehsData(isClear: Boolean) {

        if (isClear) {
            T.showToast(this, "清空成功")
        } else {
            T.showToast(this, "删除成功")
        }

        gm_smrf_r_box_top?.autoRefresh()
    }

    private fun showEmpty(isShow: Boolean) {
        // Swaps the list and the bottom bar for the empty view, and back.
        gm_ll_box_content_empty.visibility = if (isShow) View.VISIBLE else View.GONE
        gm_rlv_r_box_content.visibility = if (isShow) View.GONE else View.VISIBLE
        gm_ll_r_box_bottom.visibility = if (isShow) View.GONE else View.VISIBLE
    }


    // Creates the list only once and otherwise clears it, keeping the instance the adapter holds.
    private fun clearData() {
        if (mArray == null) {
            mArray = ArrayList()
        } else {
            mArray!!.clear()
        }
    }

    private fun addData(arrays: List<GmBoxGroup>?) {
        // A null or empty group list adds nothing, so the rows stay empty after clearData.
        arrays?.apply {
            if (this.isNotEmpty()) {
                if (mArray == null) {
                    clearData()
                }
                mArray!!.addAll(arrays)
            }
        }
    }

    companion object {

        /**
         * Intent extra key under which callers pass the box id.
         */
        val ID = "ID"
    }

}
