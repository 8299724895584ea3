/*
 * Binds each OrderGroup as a category block showing its top category name, and fills the block's
 * inner RecyclerView with an EvaItemTwoAdapter over the group's items.
 */
package cn.gartelix.xiaole.adapter.box

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.order.OrderGroup

import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/*
 * 类的介绍:评估下单 一级分类适配
 **/
class EvaItemOneAdapter(var mContext: Context, var infoList: List<OrderGroup>) :
        BaseQuickAdapter<OrderGroup, BaseViewHolder>(R.layout.item_r_eva_item_one, infoList) {
    override fun convert(holder: BaseViewHolder, item: OrderGroup) {
        val rlvBox = holder.getView<RecyclerView>(R.id.rlv_eva_item_one)
        holder.setText(R.id.tv_eva_item_one, "${item.topCategoryName}")//分类名称

        // A null or empty item list detaches the inner adapter, so a recycled row drops the
        // previous group's products.
        if (item.items.isNullOrEmpty()) {
            rlvBox.adapter = null
            return
        }
        val childAdapter = EvaItemTwoAdapter(mContext, item.items)
        KotlinRecyclerUtils.setGridManage(mContext, rlvBox, childAdapter)
    }
}
