/*
 * Runs a shopping-cart screen. Cart items are loaded through ShoppingBoxViewModel into mArray,
 * which ShopBoxMainAdapter displays, and the selected subtotal, item count and select-all checkbox
 * are kept in step with it. A title toggle switches between a normal mode, which shows the
 * checkout row, and an edit mode, which shows a delete button. Selection, quantity, delete and
 * checkout actions become map payloads sent to the view model. Observers reload the cart after a
 * delete and, once the order-rule request returns, pass the selected items on. mIsShowLoad decides
 * whether the next request shows a progress dialog.
 */
package cn.gartelix.xiaole.ui.shop

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.shop.ShopBoxMainAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.shop.viewmodel.ShoppingBoxViewModel
import cn.gartelix.xiaole.vo.shop.ShopBoxItem
import com.daldara.yflLibrary.java.JavaArithUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import kotlinx.android.synthetic.main.activity_shopping_box.*

class ShoppingBoxActivity : BaseActivity() {

    //API
    private val shopBoxViewModel by lazy { ViewModelProviders.of(this).get(ShoppingBoxViewModel::class.java) }

    // Built once in initAdapter, so it is null before that call.
    private var mAdapter:ShopBoxMainAdapter? = null

    // Created by clearData and afterwards only cleared and refilled, never reassigned, so the
    // instance handed to the adapter stays the one being filled.
    private var mArray:MutableList<ShopBoxItem>? = null
    // The list that totals, delete and checkout act on: valid items after a load, the adapter's
    // list after a select callback, and null after a delete.
    private var mNoListData: List<ShopBoxItem>? = null
    // Read by the progress observer: a state-0 event shows the dialog only when this is true, and
    // a state-1 event resets it.
    private var mIsShowLoad = false

    // clearData must run before initAdapter, because initAdapter dereferences mArray with !!; the
    // observers are attached before the first load request is sent.
    override fun onInitCreateView(savedInstanceState: Bundle?) {

        initEvent()

        initListener()

        clearData()

        initAdapter()

        initRefresh()

        initViewModel()

        loadMoreData()
    }

    // Returns to normal mode and reloads the cart whenever the activity receives a new intent.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        showComplate(true)
        loadMoreData()
    }

    private fun initEvent() {
        showComplate(true)
        KotlinStringUtil.setTextYMoeny(tv_shop_box_unit)
    }

    private fun initListener() {
        //管理
        gm_tv_custom_right_title.setOnClickListener {
            // The displayed title text itself is the mode state, so it is compared against the
            // same string resources that showComplate writes.
            val title = KotlinStringUtil.getObjectToStr(gm_tv_custom_right_title)
            if(title == getString(R.string.manage)) {
                // Edit mode is refused while the cart holds no items.
                if (mArray.isNullOrEmpty()) {
                    T.showToast(this, "无内容可编辑")
                    return@setOnClickListener
                }
                showComplate(false)
            } else if(title == getString(R.string.complate)) {
               showComplate(true)
            }
        }

        //删除
        tv_shop_box_delete.setOnClickListener {
            if (mNoListData.isNullOrEmpty()) {
                T.showToast(this, getString(R.string.please_select_data))
                return@setOnClickListener
            }
            mIsShowLoad = true
            showDeleteDialog(true, mNoListData!!)
        }

        //全选
        cb_shop_box_select.setOnCheckedChangeListener { _, isChecked ->
            if (!cb_shop_box_select.isPressed) {
                return@setOnCheckedChangeListener
            }
            if (!mArray.isNullOrEmpty()) {
                submitShopMarkAll(isChecked)
                mAdapter?.let {
                    mNoListData = it.setAllSelect(isChecked)
                    showSelectValue(mNoListData!!)
                }
            } else {
                // Undoes the user's tick because there is nothing to select.
                cb_shop_box_select.isChecked = !cb_shop_box_select.isChecked
                T.showToast(this, "购物车是空的")
            }
        }

        //结算
        tv_shop_box_buy.setOnClickListener {
            if (mNoListData.isNullOrEmpty() || mArray.isNullOrEmpty()) {
                T.showToast(this, getString(R.string.please_select_over_good))
                return@setOnClickListener
            }

            val newList = mutableListOf<ShopBoxItem>()
            mNoListData?.let { newList.addAll(it) }
            val mainItem = mutableListOf<ShopBoxItem>()

            // Only items with mciSelectEnable == 1 are checked out; three items with one selected
            // yield a one-element request.
            newList.forEach {
                if(it.mciSelectEnable == 1) {
                    mainItem.add(it)
                }
            }
            if(mainItem.isEmpty()) {
                T.showToast(this, getString(R.string.please_select_over_good))
                return@setOnClickListener
            }
            initRequestOrderRule(mainItem)
        }
    }

    private fun submitShopMarkAll(isSelect: Boolean) {
        // Selection requests run without a progress dialog.
        mIsShowLoad = false
        shopBoxViewModel.submitProductMarkAll(this, "", isSelect, "")
    }

    private fun submitShopMark(vo: ShopBoxItem) {
        mIsShowLoad = false
        shopBoxViewModel.submitProductMark(this, vo.mciProductId, vo.mciSelectEnable == 1, vo.skuId)
    }

    /**
     * 全选标示
     */
    private fun showAllBtn(data: List<ShopBoxItem>?) {
        // The box is ticked only if no item has mciSelectEnable == 0; for flags [1, 1, 0] it ends
        // unchecked, and an empty or null list also unchecks it.
        if (data.isNullOrEmpty()) {
            cb_shop_box_select.isChecked = false
            return
        } else {
            var isSelect = 1
            for (vo in data) {
                if (vo.mciSelectEnable == 0) {
                    isSelect = -1
                    break
                }
            }
            cb_shop_box_select.isChecked = isSelect == 1
        }
    }

    /** 确认删除
     * @param show
     */
    private fun showDeleteDialog(show: Boolean, data: List<ShopBoxItem>) {
        // Confirming runs submitDeleteItem, while cancelling does nothing.
        showAlerdialog(
            getString(R.string.if_sure_delete), getString(R.string.confirm), getString(R.string.cancle), true, {}
        ) { submitDeleteItem(show, data) }
    }
    /**
     * 更新item数量
     */
    private fun submitChangerNumebr(data: ShopBoxItem) {
        // Sends one item per call as {items: [{productId, quantity}], isAppend: false}, with the
        // quantity as a string, so 3 becomes "3".
        val params = hashMapOf<Any, Any>()

        val paramsSon = mutableListOf<Any?>()
        val paramson = hashMapOf<Any, Any?>()
        paramson["productId"] = data.mciProductId
        paramson["quantity"] = data.mciQuantity.toString()
        paramsSon.add(paramson)

        params["items"] = paramsSon
        params["isAppend"] = false
        shopBoxViewModel.submitChnagerShopBoxResult(this, params)
    }
    /**
     * 提交数据
     */
    private fun initRequestOrderRule(array: List<ShopBoxItem>) {
        val params = hashMapOf<Any, Any>()

        val paramsSon = mutableListOf<Any>()
        array.forEach {
            val temPrams = hashMapOf<Any, Any>()
            // Unlike the delete and quantity payloads, the quantity here stays an Int.
            temPrams["quantity"] = it.mciQuantity
            temPrams["productId"] = it.mciProductId
            paramsSon.add(temPrams)
        }
        params["items"] = paramsSon
        shopBoxViewModel.requestNewOrderRuleInfom(this, params)
    }
    /**
     * 提交删除数据
     */
    private fun submitDeleteItem(show: Boolean, mArray: List<ShopBoxItem>) {
        // A deletion is sent as quantity "0". When show is true only the selected items are
        // removed; when it is false, as for clearing lost goods, every item passed in is removed.
        if (show) {
            val paramsSon = mutableListOf<Any>()
            mArray.forEach {
                if (it.mciSelectEnable == 1) {
                    val param = hashMapOf<Any, Any>()
                    param["productId"] = it.mciProductId
                    param["quantity"] = "0"
                    paramsSon.add(param)
                }
            }
            val params = hashMapOf<Any, Any>()
            params["items"] = paramsSon
            shopBoxViewModel.submitShopBoxResult(this, params)
        } else {
            val params = hashMapOf<Any, Any>()
            val paramsSon = mutableListOf<Any>()
            mArray.forEach {
                val param = hashMapOf<Any, Any>()
                param["productId"] = it.mciProductId
                param["quantity"] = "0"
                paramsSon.add(param)
            }
            params["items"] = paramsSon
            shopBoxViewModel.submitShopBoxResult(this, params)
        }
    }
    /**
     * 完成管理
     */
    private fun showComplate(show: Boolean) {
        // When show is true the title reads manage, the checkout row is visible and delete is
        // hidden; when it is false this is reversed.
        gm_tv_custom_right_title.text = getString(if (show) R.string.manage else R.string.complate)
        ll_shop_box_one.visibility = if (show) View.VISIBLE else View.GONE
        tv_shop_box_delete.visibility = if (show) View.GONE else View.VISIBLE
    }

    /** 设置适配器
     */
    private fun initAdapter() {
        mAdapter = ShopBoxMainAdapter(this, mArray!!)
        KotlinRecyclerUtils.setGridManage(this, gm_rlv_content, mAdapter!!)
        (gm_rlv_content.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mAdapter!!.setRecyclerListener(object : ShopBoxMainAdapter.RecyclerItemListener{
            override fun itemSelectItemClickListener(data: MutableList<ShopBoxItem>) { //全选
                showAllBtn(data)
                showSelectValue(data)
                // From here on, totals and actions work on the adapter's list.
                mNoListData = data
            }

            override fun itemSelectChangerClickListener(data: ShopBoxItem) { //选择,取消
                submitShopMark(data)
            }

            override fun itemItemClickListener(data: ShopBoxItem) { //跳转详情
                mResultTo.startShopDetail(data.mciProductId, "商品详情")
            }

            override fun itemSubClickListener(index: Int, data: MutableList<ShopBoxItem>) { //-商品数量
                mIsShowLoad = false
                submitChangerNumebr(data[index])
                showSelectValue(data)
            }

            override fun itemAddClickListener(index: Int, data: MutableList<ShopBoxItem>) { //+购买数量
                mIsShowLoad = false
                submitChangerNumebr(data[index])
                showSelectValue(data)
            }

            override fun itemDeleteLoseClickListener(data: MutableList<ShopBoxItem>) { //清理失效商品
                mIsShowLoad = true
                showDeleteDialog(false, data)
            }

            override fun itemChangerNumberClickListener(index: Int, number: String, data: MutableList<ShopBoxItem>) { //编辑商品数量
                mIsShowLoad = false
                mAdapter?.let {
                    data.get(index).mciQuantity = number.toInt()
                    it.refreshMainDataNumebr(index)
                    submitChangerNumebr(data[index])
                }
                // Totals are recomputed from the valid items of mArray rather than from the
                // callback's list.
                showSelectValue(getMainList(mArray!!))
            }
         })
    }

    // Returns a new list without items whose isMissing is 1; null or empty input gives an empty
    // list, not null.
    private fun getMainList(items: List<ShopBoxItem>?): MutableList<ShopBoxItem>? {
        if (items.isNullOrEmpty()) {
            return mutableListOf()
        }
        val mainItem = mutableListOf<ShopBoxItem>()
        items.forEach {
            if (it.isMissing != 1) {
                mainItem.add(it)
            }
        }

        return mainItem
    }

    /**
     * 显示选择价格
     */
    private fun showSelectValue(data: List<ShopBoxItem>?) {
        // With nothing to sum, the checkout button shows a count of 0 and the total shows 0.
        if (data.isNullOrEmpty()) {
            tv_shop_box_buy.text = "结算 (0)"
            tv_shop_box_value.text = "0"
            return
        }
        var value = 0.0
        var count = 0
        data.forEach {
            if (it.mciSelectEnable == 1) {
                // Each selected item adds quantity × price through JavaArithUtil with scale 2;
                // selected items of 2 × 9.99 and 1 × 5.5 give a count of 2 and a total of about
                // 25.48.
                value += JavaArithUtil.mul(it.mciQuantity, it.mciPrice, 2)
                count += 1
            }
        }
        tv_shop_box_buy.text = "结算 ($count)"
        tv_shop_box_value.text = JavaArithUtil.doDouble(value, 2).toString()
    }

    /**
     * 加载数据
     */
    private fun loadMoreData(){
        // An explicit reload always shows the progress dialog.
        mIsShowLoad = true
        shopBoxViewModel.requestShopBoxInfom(this)
    }

    private fun initRefresh() {
    }

    private fun initViewModel() {
        shopBoxViewModel.isShowProgress().observe(this, Observer {
            when(it) {
                // State 0 marks the start of a request and state 1 its end.
                0 -> if(mIsShowLoad) {showProgress()}
                1 -> { mIsShowLoad = false; dismissProgress() }
            }
        })
        shopBoxViewModel.getShopBoxInfom.observe(this, Observer {
            val data = it.items
            // Every load resets the checkbox, the list and the totals before refilling them, so
            // stale selections do not survive.
            cb_shop_box_select.isChecked =  false
            clearData()
            showSelectValue(mutableListOf())
            if (data.isNullOrEmpty()) {
                // An empty cart hides the bottom bar, forces normal mode and shows the empty view.
                ll_shop_box_buttom.visibility = View.GONE
                showComplate(true)
                showEmpty(true)
            } else {
                showEmpty(false)
                ll_shop_box_buttom.visibility = View.VISIBLE
                addData(data)
                mAdapter?.notifyDataSetChanged()
                // Selection and totals are built from valid items only, so missing items never
                // count toward select-all or the price.
                mNoListData = getMainList(mArray!!)
                showAllBtn(mNoListData)
                showSelectValue(mNoListData)
            }
        })
        // Fires after a delete request succeeds: the selection is dropped and the cart reloaded.
        shopBoxViewModel.getAddShopBoxResult.observe(this, Observer { //删除
            T.showToast(this, getString(R.string.delete_success))
            cb_shop_box_select.isChecked = false
            mNoListData = null
            showSelectValue(mutableListOf())
            loadMoreData()
        })
        // Quantity results are ignored because the list and totals were already updated locally.
        shopBoxViewModel.getChnagerShopBoxResult.observe(this, Observer {

        })
        shopBoxViewModel.getOrderRuleResult.observe(this, Observer {
            // The selected items are recomputed from mNoListData when the result arrives, rather
            // than reusing the list that was sent.
            val list = mutableListOf<ShopBoxItem>()
            mNoListData?.let {
                it.forEach {
                    if (it.mciSelectEnable == 1) {
                        list.add(it)
                    }
                }
            }
            mResultTo.startShopBoxCreate(list)
        })

    }

    /** 是否显示空数据界面
     */
    private fun showEmpty(isEmpty: Boolean) {
        gm_rlv_content.visibility = if (isEmpty) View.GONE else View.VISIBLE
        gm_empty.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    /**
     * 清空与新增数据
     */
    private fun clearData() {
        // Clears in place rather than creating a new list, keeping the instance given to the
        // adapter.
        if(mArray == null) {
            mArray = mutableListOf()
        } else {
            mArray!!.clear()
        }
    }

    private fun addData(list: List<ShopBoxItem>?) {
        // Null or empty input leaves the list unchanged.
        if (list.isNullOrEmpty()) {
            return
        }
        if(mArray == null) {clearData()}
        mArray!!.addAll(list)
    }

    override fun setInitContentView() = R.layout.activity_shopping_box

    // Reloads the cart each time the user comes back to this screen.
    override fun onRestart() {
        super.onRestart()
        loadMoreData()
    }

}
