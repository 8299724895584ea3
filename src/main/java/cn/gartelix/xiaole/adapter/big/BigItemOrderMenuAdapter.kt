/*
 * Binds order line items into rows that show the product image, name, attributes, quantity, price
 * and one button. Two pieces of state are shared by all rows: a listener set from outside, and a
 * flag that shows or hides every row's button. A button click sends the listener a string taken
 * from the button, together with the row's item.
 */
package cn.gartelix.xiaole.adapter.big

import android.content.Context
import android.widget.Button
import android.widget.ImageView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.big.BigOrderChildVo

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.KotlinUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BigItemOrderMenuAdapter(var mContext: Context, var infoList: MutableList<BigOrderChildVo>) : BaseQuickAdapter<BigOrderChildVo, BaseViewHolder>(R.layout.item_item_big_order_menu, infoList) {

    /**
     * Stays null until setRecyclerListener is called, so clicks before then do nothing.
     */
    private var listener:RecyclerItemListener? = null
    fun setRecyclerListener(listener: RecyclerItemListener){
        this.listener = listener
    }
    /**
     * Button visibility for every row, false until showRefreshApply changes it.
     */
    private var mShow = false
    fun showRefreshApply(show:Boolean){
        mShow = show
        // All rows must be rebound, because convert only reads mShow when a row is bound.
        notifyDataSetChanged()
    }
    override fun convert(holder: BaseViewHolder, item: BigOrderChildVo) {
        val imageView:ImageView = holder.getView(R.id.iv_item_b_o_m_logo)
        val btn = holder.getView<Button>(R.id.btn_item_b_o_m_ask)
        KotlinUtil.showView(btn,mShow)
        KotlinPicassoUtil.loadImager(imageView,item.emiProductPic)
        // Each attribute entry adds its key, then its value, then ';' with no separator in
        // between. For example, entries color=red and size=L give "colorred;sizeL;". An empty or
        // null attrList leaves the text empty.
        val buff = StringBuffer()
        if(item.attrList?.isNotEmpty() == true){
            item.attrList?.forEach {
                buff.append(it.key)
                buff.append(it.value)
                buff.append(";")
            }
        }
        // An empty attribute string hides the attribute row. The button shows ask_sale when
        // isApplied is 0 and sale_detail for any other value.
        holder.setText(R.id.tv_item_b_o_m_title,item.emiProductName)
            .setText(R.id.tv_item_b_o_m_attr, buff.toString())
            .setVisible(R.id.rl_item_b_o_m_attr,!KotlinStringUtil.isEmpty(buff.toString()))
            .setText(R.id.tv_item_b_o_m_number,"x ${item.emiProductQuantity}")
            .setText(R.id.tv_item_b_o_m_money,"${KotlinStringUtil.getTextYMoney()}${item.emiProductPrice}")
            .setText(R.id.btn_item_b_o_m_ask,if(item.isApplied == 0)mContext.getString(R.string.ask_sale) else context.getString(R.string.sale_detail))
        // The listener is set again on every bind, so a click always reports the item currently in
        // that row.
        btn.setOnClickListener({
            listener?.itemClickListener(KotlinStringUtil.getObjectToStr(btn),item)
        })

    }

    /**
     * Callback for each row's button. It receives a string derived from the button and the row's
     * bound item.
     */
    interface RecyclerItemListener {
        fun itemClickListener(com: String?,item: BigOrderChildVo)
    }
}
