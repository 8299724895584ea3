/*
 * Shows a shopping cart as two fixed rows, each holding its own nested RecyclerView with a child
 * adapter. Row 0 lists items whose isMissing is not 1, and row 1 lists items whose isMissing is 1.
 * Each bind filters mData again and builds a new child adapter. For row 0 it also keeps the
 * filtered list and the adapter in fields, so that setAllSelect and refreshMainDataNumebr can act
 * on them later. Child-adapter events change the shared ShopBoxItem objects here and are then
 * passed to the RecyclerItemListener set through setRecyclerListener.
 */
package cn.gartelix.xiaole.adapter.shop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.shop.ShopBoxItem

import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.T
import com.chad.library.adapter.base.listener.OnItemClickListener

class ShopBoxMainAdapter(var mContext: Context,var mData:MutableList<ShopBoxItem>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mInflater:LayoutInflater
    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder.
     */
    private val MainShopBox:Int = 1001
    private val LoseShopBox:Int = 1002
    private var GmView:Int = MainShopBox

    private var listener:RecyclerItemListener?=null
    /**
     * Filtered valid items from the latest bind of row 0, or null until row 0 has been bound. The
     * items are the same objects as in mData, so quantity and selection changes made through this
     * list also show in mData.
     */
    private var mMainListData:MutableList<ShopBoxItem>?=null
    private var mMainAdapter:ShoppingBoxAdapter?=null
    init {
        mInflater = LayoutInflater.from(mContext)
    }
    /**
     * Each list passed to the host is the filtered list of one row, not mData.
     */
    interface RecyclerItemListener{
        fun itemSubClickListener(index:Int,data:MutableList<ShopBoxItem>)
        fun itemAddClickListener(index:Int,data:MutableList<ShopBoxItem>)
        fun itemChangerNumberClickListener(index:Int,number:String,data:MutableList<ShopBoxItem>)
        fun itemItemClickListener(data: ShopBoxItem)

        fun itemDeleteLoseClickListener(data:MutableList<ShopBoxItem>)

        fun itemSelectItemClickListener(data: MutableList<ShopBoxItem>)
        fun itemSelectChangerClickListener(data: ShopBoxItem)
    }

    fun setRecyclerListener(listener:RecyclerItemListener){
        this.listener = listener
    }

    /**
     * Any viewType other than MainShopBox falls back to the invalid-items layout and holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType == MainShopBox){
            var view = mInflater.inflate(R.layout.item_shop_box_one, parent, false)
            return MainHolde(view)
        }
        if(viewType == LoseShopBox){
            var view = mInflater.inflate(R.layout.item_shop_box_two, parent, false)
            return LoseHolde(view)
        }
        var view = mInflater.inflate(R.layout.item_shop_box_two, parent, false)
        return LoseHolde(view)
    }

    /**
     * Position 0 is the main row, and every other position is an invalid-items row, which fits
     * getItemCount of 2.
     */
    override fun getItemViewType(position: Int): Int {
        when(position){
            0 ->{
                 GmView = MainShopBox
            }
            1 ->{
                 GmView = LoseShopBox
            }
            else ->{
                GmView = LoseShopBox
            }
        }
        return GmView
    }


    /**
     * Each bind filters mData again, so changes to mData show after this adapter is notified.
     * Binding row 0 also replaces mMainListData and mMainAdapter.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if(holder is MainHolde){
                initMian(holder,getMainList(mData))
            }else if(holder is LoseHolde){
                initLost(holder,getLoseEffcacy(mData))
            }

    }

    /**
     * There are always two rows, even when a filtered list is empty; in that case the invalid row
     * hides its own header.
     */
    override fun getItemCount(): Int = 2

    inner class MainHolde(view:View):RecyclerView.ViewHolder(view){
        var view = view
        val mRlv: RecyclerView = view.findViewById<RecyclerView>(R.id.rlv_shop_box_one)
    }
    inner class LoseHolde(view:View):RecyclerView.ViewHolder(view){
        var view = view
        val mRlv: RecyclerView = view.findViewById<RecyclerView>(R.id.rlv_shop_box_two)
        val mTv: TextView = view.findViewById<TextView>(R.id.tv_shop_box_lose_number)
        val mTvDelete: TextView = view.findViewById<TextView>(R.id.tv_shop_box_delete_lose)

        val mLL: LinearLayout = view.findViewById<LinearLayout>(R.id.ll_shop_box_lose)
    }


    /**
     * 初始化购物车
     * mutableList 返回的购物车数据
     */
    private fun initMian(main:MainHolde,mutableList:MutableList<ShopBoxItem>){

        // The minus, plus and tap handlers below read mMainListData rather than the captured list.
        // So after a rebind they act on the newest list.
        mMainListData = mutableList
        mMainAdapter = ShoppingBoxAdapter(mContext,mutableList)
        KotlinRecyclerUtils.setGridManage(mContext,main.mRlv,mMainAdapter!!)
        (main.mRlv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =false;
        mMainAdapter!!.setRecyclerListener(object:ShoppingBoxAdapter.RecyclerItemListener{
            override fun itemSelectClickListener(index: Int, data: ShopBoxItem) {
                // Any value other than 1 becomes 1, and 1 becomes 0.
                mutableList[index].mciSelectEnable = if(mutableList[index].mciSelectEnable == 1) 0 else 1
                mMainAdapter!!.notifyItemChanged(index)
                listener?.itemSelectChangerClickListener(mutableList[index])
                listener?.itemSelectItemClickListener(mutableList)
            }

            override fun itemSubClickListener(index: Int, data: ShopBoxItem) {
                // Minus never takes the quantity below 1. For example, 2 becomes 1 and is
                // forwarded; pressing again at 1 only shows a toast.
                if(mMainListData!![index].mciQuantity == 1){
                    T.showToast(mContext,mContext.getString(R.string.number_last_one))
                    return
                }
                mMainListData!![index].mciQuantity--
                listener?.itemSubClickListener(index,mMainListData!!)
                mMainAdapter?.notifyItemChanged(index)
            }

            override fun itemAddClickListener(index: Int, data: ShopBoxItem) {
                // The cap is 999999. For example, 999998 becomes 999999, and the next press only
                // shows a toast.
                if(mMainListData!![index].mciQuantity >= 999999){
                    T.showToast(mContext,mContext.getString(R.string.please_max_number))
                    return
                }
                mMainListData!![index].mciQuantity++
                listener?.itemAddClickListener(index,mMainListData!!)
                mMainAdapter?.notifyItemChanged(index)
            }


            // The item's quantity is not changed here. refreshMainDataNumebr redraws the row once
            // it has been changed elsewhere.
            override fun itemChangerNumberClickListener(index: Int, data: ShopBoxItem, number:String) {
                listener?.itemChangerNumberClickListener(index,number,mutableList)
            }
        })

        // The position indexes mMainListData, the list this child adapter was built from.
        mMainAdapter!!.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            listener?.itemItemClickListener(mMainListData!![position])
        })
    }

    /**
     * The invalid-items row keeps no fields, so setAllSelect and refreshMainDataNumebr never touch
     * it.
     */
    private fun initLost(main:LoseHolde,mutableList: MutableList<ShopBoxItem>){
        var mAdapter = ShoppingLoseEfficacyBoxAdapter(mContext,mutableList)
        // For three invalid items the header reads "失效商品3件".
        main.mTv.text = "失效商品"+mutableList.size+"件"
        KotlinRecyclerUtils.setGridManage(mContext,main.mRlv,mAdapter)
        (main.mRlv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =false;
        // The header block is hidden when there are no invalid items.
        main.mLL.visibility = if(mutableList.isNotEmpty()) View.VISIBLE else  View.GONE
        //删除失效方法
        main.mTvDelete.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                //调用外部方法 传递数据
                listener?.itemDeleteLoseClickListener(mutableList)
            }

        })


        mAdapter!!.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            listener?.itemItemClickListener(mutableList[position])
        })
    }

    /**
     * Returns a new list of items whose isMissing is exactly 1. The item objects are shared with
     * the input.
     */
    private fun getLoseEffcacy(items:MutableList<ShopBoxItem>):MutableList<ShopBoxItem>{
        if(items.isEmpty()){
            return ArrayList()
        }
        var list = ArrayList<ShopBoxItem>()
        for (item in items){
            if(item.isMissing == 1){
                list.add(item)
            }
        }
        return list
    }

    /**
     * 返回未失效的数据
     */
    private fun getMainList(items:MutableList<ShopBoxItem>):MutableList<ShopBoxItem>{
        // The complement of getLoseEffcacy: any isMissing other than 1, such as 0 or 2, counts as
        // valid.
        if(items.isEmpty()){
            return ArrayList()
        }
        var list = ArrayList<ShopBoxItem>()
        for (item in items){
            if(item.isMissing != 1){
                list.add(item)
            }
        }
        return list
    }



    /**
     * 设置数据全选
     */
    fun setAllSelect(isSelect: Boolean): MutableList<ShopBoxItem>?{
        // Sets the flag on every valid item and redraws the whole child list. It returns that same
        // list, or null if row 0 has not been bound yet.
        mMainListData?.let {
            for (item in it){
                item.mciSelectEnable = if(isSelect) 1 else 0
            }
            mMainAdapter?.notifyDataSetChanged()
            return it
        }
        return null
    }

    /**
     * Redraws one row of the main child list only, and does nothing before row 0 is first bound.
     */
    fun refreshMainDataNumebr(index:Int){
        mMainAdapter?.notifyItemChanged(index)
    }
}
