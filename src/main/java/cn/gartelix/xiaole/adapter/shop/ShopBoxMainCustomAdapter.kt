/*
 * Shows a shopping cart as exactly two RecyclerView rows: row 0 holds the normal items and row 1
 * holds the invalid items (isMissing == 1), each drawn by a ChildItemListView. Binding a row
 * filters mData into that group. Binding row 0 also stores the normal group in mMainListData,
 * which the add, subtract and select clicks and setAllSelect then change in place. Every change is
 * reported through RecyclerItemListener, so the caller must set the listener to hear about it.
 * Until row 0 has been bound, mMainListData is null and setAllSelect returns null.
 */
package cn.gartelix.xiaole.adapter.shop

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.utils.Util
import cn.gartelix.xiaole.view.ChildItemListView
import cn.gartelix.xiaole.vo.shop.ShopBoxItem
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.daldara.yflLibrary.view.RoundedCornersTransformation

/**
 * mData is never filtered in place; each bind makes new lists that share the same ShopBoxItem
 * objects, so changes to quantity or selection show up in mData too.
 */
class ShopBoxMainCustomAdapter(var mContext: Context, var mData: List<ShopBoxItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val MainShopBox = 1001
    private val LoseShopBox = 1002
    /**
     * Only written by getItemViewType and never read elsewhere, so it just holds the type of the
     * position asked about last.
     */
    private var GmView = MainShopBox
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    private var listener: RecyclerItemListener? = null
    /**
     * Null until initMian runs; the click handlers below use it with !!, which is only reached
     * after row 0 has been bound.
     */
    private var mMainListData: List<ShopBoxItem>? = null

    /**
     * Callbacks that pass a list get the same shared list the adapter changes, not a copy.
     */
    interface RecyclerItemListener {
        fun itemItemClickListener(data: ShopBoxItem)
        fun itemSubClickListener(index: Int, data: List<ShopBoxItem>)
        fun itemAddClickListener(index: Int, data: List<ShopBoxItem>)
        fun itemDeleteLoseClickListener(data: List<ShopBoxItem>)
        fun itemSelectChangerClickListener(data: ShopBoxItem)
        fun itemChangerNumberClickListener(index: Int, number: String, data: List<ShopBoxItem>)
        fun itemSelectItemClickListener(data: List<ShopBoxItem>)
    }

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    /**
     * Inflating with a null parent drops any layout params set on the item's root; unknown view
     * types fall back to the invalid-items layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == MainShopBox) {
            val view = mInflater.inflate(R.layout.item_shop_box_one_custom, null)
            return MainHolde(view)
        } else if (viewType == LoseShopBox) {
            val view = mInflater.inflate(R.layout.item_shop_box_two_custom, null)
            return LoseHolde(view)
        } else {
            val view = mInflater.inflate(R.layout.item_shop_box_two_custom, null)
            return LoseHolde(view)
        }
    }

    /**
     * Position 0 maps to the normal group and every other position to the invalid group, which
     * fits the fixed count of 2 in getItemCount.
     */
    override fun getItemViewType(position: Int): Int {
        GmView = when (position) {
            0 -> MainShopBox
            1 -> LoseShopBox
            else -> LoseShopBox
        }
        return GmView
    }

    /**
     * Each bind filters mData again, so after mData items change, notifying the adapter rebuilds
     * both groups from scratch.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainHolde) {
            initMian(holder, getMainList(mData))
        } else if (holder is LoseHolde) {
            initLost(holder, getLoseEffcacy(mData))
        }
    }

    /**
     * 批量选择
     */
    fun setAllSelect(isSelect: Boolean): List<ShopBoxItem>? {
        // Changes the stored items in place and returns the same list; it does not redraw, so the
        // caller has to notify the adapter to update the select icons.
        return mMainListData?.also {
            it.forEach { item ->
                item.mciSelectEnable = if (isSelect) 1 else 0
            }
        }
    }


    /**
     * 绑定商品监听
     */
    private fun initMian(main: MainHolde, mutableList: List<ShopBoxItem>) {
        // Stored before the children are built, so the child click handlers index into this same
        // list with the position they were given.
        mMainListData = mutableList
        main.mChildItem.setItemList(mContext, R.layout.item_shop_box, mutableList) { view, postion, mci ->
            bindMainData(view, postion, mci, mutableList)
        }
    }

    /**
     * postion is the index in the normal group, not in mData; for example with mData = [A,
     * B(missing), C], C is at postion 1.
     */
    private fun bindMainData(view: View, postion: Int, shopBoxItem: ShopBoxItem, mutableList: List<ShopBoxItem>) {
        view.setOnClickListener {
            listener?.apply {
                itemItemClickListener(shopBoxItem)
            }
        }
        val ivSelect = view.findViewById<ImageView>(R.id.iv_item_shop_box_select)
        val ivLogo = view.findViewById<ImageView>(R.id.iv_item_shop_box_logo)
        val tvName = view.findViewById<TextView>(R.id.tv_item_shop_box_name)
        val tvDis = view.findViewById<TextView>(R.id.tv_item_shop_box_dis)
        val tvUnit = view.findViewById<TextView>(R.id.tv_item_shop_box_unit)
        val tvMoney = view.findViewById<TextView>(R.id.tv_item_shop_box_money)
        val ivSub = view.findViewById<ImageView>(R.id.iv_item_shop_box_sub)
        val etNumber = view.findViewById<EditText>(R.id.et_item_shop_box_number)
        val ivAdd = view.findViewById<ImageView>(R.id.iv_item_shop_box_add)

        KotlinPicassoUtil.loadQuadRangleHalfTypeImager(ivLogo, shopBoxItem.mciProductPic, 10, RoundedCornersTransformation.CornerType.ALL)
        setTvContent(tvName, shopBoxItem.mciProductName)
        setTvContent(tvDis, shopBoxItem.mciProductSubTitle)
        setTvContent(tvUnit, KotlinStringUtil.getTextYMoney())
        setTvContent(tvMoney, shopBoxItem.mciPrice.toString())
        //选择框
        ivSelect.setImageResource(if (shopBoxItem.mciSelectEnable == 1) R.mipmap.ic_select_s else R.mipmap.ic_select_n)
        etNumber.setText(shopBoxItem.mciQuantity.toString())
        //减
        ivSub.setOnClickListener {
            // The check reads shopBoxItem but the decrement goes through mMainListData[postion];
            // both point to the same object while this row's list is current, so quantity 3
            // becomes 2 and quantity 1 stops with a toast.
            if (shopBoxItem.mciQuantity == 1) {
                T.showToast(mContext, mContext.getString(R.string.number_last_one))
                return@setOnClickListener
            }
            // The change is made before the listener fires, so the callback already sees the new
            // quantity.
            mMainListData!![postion].mciQuantity--
            listener?.apply {
                itemSubClickListener(postion, mMainListData!!)
            }
            etNumber.setText(mMainListData!![postion].mciQuantity.toString())
        }
        //加
        ivAdd.setOnClickListener {
            // Upper bound is 999999: at 999998 one tap gives 999999, and the next tap shows a
            // toast and changes nothing.
            if (shopBoxItem.mciQuantity >= 999999) {
                T.showToast(mContext, mContext.getString(R.string.please_max_number))
                return@setOnClickListener
            }
            mMainListData!![postion].mciQuantity++
            listener?.apply {
                itemAddClickListener(postion, mMainListData!!)
            }
            etNumber.setText(mMainListData!![postion].mciQuantity.toString())
        }
        //选择事件
        ivSelect.setOnClickListener {
            // Flips between 1 and 0 and redraws only this icon. Two callbacks follow: one with the
            // single item and one with the whole normal group.
            val item = mMainListData!![postion]
            item.mciSelectEnable = if (item.mciSelectEnable == 1) 0 else 1
            ivSelect.setImageResource(if (item.mciSelectEnable == 1) R.mipmap.ic_select_s else R.mipmap.ic_select_n)
            listener?.apply { itemSelectChangerClickListener(item) }
            listener?.apply { itemSelectItemClickListener(mutableList) }
        }
        //输入事件
        Util.setOnViewChangerInputListener((mContext as Activity), etNumber) {
            if (listener != null) {
                // Reads the field 300 ms later. The listener check happens when the change
                // arrives, and the listener is read again when the delay ends.
                Handler().postDelayed({
                    var number = KotlinStringUtil.getObjectToStr(etNumber)
                    // Only an empty field or the exact text "0" is replaced with "1"; any other
                    // text, such as "00", is passed on as entered without parsing.
                    if (KotlinStringUtil.isEmpty(number) || number == "0") {
                        T.showToast(mContext, "数量最低为1")
                        etNumber.setText("1")
                        number = "1"
                    }
                    listener?.apply {
                        // Only the raw string is passed on; this adapter does not change
                        // mciQuantity for typed input, so updating the model is up to the
                        // listener.
                        itemChangerNumberClickListener(postion, number, mutableList)
                    }
                }, 300)

            }
        }
    }


    /**
     * 绑定失效监听
     */
    private fun initLost(main: LoseHolde, mutableList: List<ShopBoxItem>) {
        // The count comes from the filtered list, so two missing items out of five give a size of
        // 2 in this label.
        main.mTv.text = "失效商品${mutableList.size}件"
        // An empty invalid group hides its whole header block, but the row itself still takes up
        // position 1.
        main.mLL.visibility = if (mutableList.isEmpty()) View.GONE else View.VISIBLE
        // The delete callback gets the list filtered at bind time, which matches mData only until
        // mData changes and the row is bound again.
        main.mTvDelete.setOnClickListener {
            listener?.apply {
                itemDeleteLoseClickListener(mutableList)
            }
        }
        main.mChildItemLose.setItemList(mContext, R.layout.item_shop_box_lose_efficacy, mutableList) { view, postion, mci ->
            bindLostData(view, postion, mci, mutableList)
        }
    }

    /**
     * No select, add or subtract controls are bound here, so invalid items only show their data
     * and report whole-row clicks.
     */
    private fun bindLostData(view: View, postion: Int, shopBoxItem: ShopBoxItem, mutableList: List<ShopBoxItem>) {
        view.setOnClickListener {
            listener?.apply {
                itemItemClickListener(mutableList[postion])
            }
        }
        val tvSelect = view.findViewById<TextView>(R.id.tv_item_shop_box_select_one)
        val ivLogo = view.findViewById<ImageView>(R.id.iv_item_shop_box_logo_one)
        val tvName = view.findViewById<TextView>(R.id.tv_item_shop_box_name_one)
        val tvDis = view.findViewById<TextView>(R.id.tv_item_shop_box_dis_one)
        val tvUnit = view.findViewById<TextView>(R.id.tv_item_shop_box_unit_one)
        val tvMoney = view.findViewById<TextView>(R.id.tv_item_shop_box_money_one)
        KotlinPicassoUtil.loadQuadRangleHalfTypeImager(ivLogo, shopBoxItem.mciProductPic, 10, RoundedCornersTransformation.CornerType.ALL)
        setTvContent(tvName, shopBoxItem.mciProductName)
        setTvContent(tvDis, shopBoxItem.mciProductSubTitle)
        setTvContent(tvUnit, KotlinStringUtil.getTextYMoney())
        setTvContent(tvMoney, shopBoxItem.mciPrice.toString())
    }

    /**
     * 获取失效列表
     */
    private fun getLoseEffcacy(items: List<ShopBoxItem>): List<ShopBoxItem> {
        // Without the early return the result would be the same: an empty ArrayList.
        if (items.isEmpty()) {
            return ArrayList()
        }
        val list = ArrayList<ShopBoxItem>()
        for (item in items) {
            if (item.isMissing == 1) {
                list.add(item)
            }
        }
        return list
    }

    /**
     * 获取正常的列表
     */
    private fun getMainList(items: List<ShopBoxItem>): List<ShopBoxItem> {
        // Keeps every item whose isMissing is anything other than 1, so each item lands in exactly
        // one of the two groups.
        if (items.isEmpty()) {
            return ArrayList()
        }
        val list = ArrayList<ShopBoxItem>()
        for (item in items) {
            if (item.isMissing != 1) {
                list.add(item)
            }
        }
        return list
    }

    private fun setTvContent(tv: TextView, sequence: CharSequence) {
        tv.text = sequence
    }

    private fun setGone(view: View, show: Boolean) {
        view.visibility = if (show) View.VISIBLE else View.GONE
    }


    /**
     * Fixed at 2 even when both groups are empty, so both rows are always bound.
     */
    override fun getItemCount(): Int {
        return 2//正常商品与失效商品两组
    }

    /**
     * 商品控件元素
     */
    inner class MainHolde(var view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast throws if the inflated layout lacks this view or it has another type.
         */
        val mChildItem = view.findViewById(R.id.child_shop_box_one) as ChildItemListView
    }

    /**
     * 失效控件元素
     */
    inner class LoseHolde(var view: View) : RecyclerView.ViewHolder(view) {
        /**
         * All four casts depend on item_shop_box_two_custom having these ids with these view
         * types.
         */
        val mChildItemLose = view.findViewById(R.id.child_shop_box_two) as ChildItemListView
        val mTv = view.findViewById(R.id.tv_cshop_box_lose_number) as TextView
        val mTvDelete = view.findViewById(R.id.tv_cshop_box_delete_lose) as TextView
        val mLL = view.findViewById(R.id.ll_cshop_box_lose) as LinearLayout
    }
}
