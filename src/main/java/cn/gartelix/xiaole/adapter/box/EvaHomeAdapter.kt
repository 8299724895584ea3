/*
 * Binds each OrderListsX as an order card showing its group count, estimated bean total, real
 * amount and real bean total. It then fills the card's inner RecyclerView with an
 * EvaItemOneAdapter over the order's groups. That adapter in turn nests an EvaItemTwoAdapter per
 * group, so orders, categories and products form three nested list levels.
 */
package cn.gartelix.xiaole.adapter.box

import android.annotation.SuppressLint
import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.box.GroupItem
import cn.gartelix.xiaole.vo.order.OrderListsX

import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/*
 * 类的介绍:评估下单 首页分类适配
 **/
class EvaHomeAdapter(var mContext: Context, var infoList: List<OrderListsX>) :
        BaseQuickAdapter<OrderListsX, BaseViewHolder>(R.layout.item_r_eva_home, infoList) {

    private var listener: RecyclerItemListener? = null

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: OrderListsX) {
        val rlvHome = holder.getView<RecyclerView>(R.id.rlv_item_r_box_content)
        // The real amount is written into two views.
        holder.setText(R.id.tv_item_eva_home_tag, "共${item.groups.size}种物品")//物品数量
                .setText(R.id.tv_item_eva_home_jf, "总预估乐豆:${item.orderTotalIntegration}")//总预估乐豆
                .setText(R.id.tv_item_eva_home_money_two, "${item.orderRealAmount}")
                .setText(R.id.tv_item_eva_home_money_tag_two, "${item.orderRealAmount}")
                .setText(R.id.tv_item_eva_home_jf_two, "实际总乐豆：${item.orderRealIntegration}")
        // Detaching the adapter stops a recycled card from still showing a previous order's
        // groups.
        if (item.groups.isNullOrEmpty()) {
            rlvHome.adapter = null
            return
        }
        // A new child adapter is built on every bind.
        val adapter = EvaItemOneAdapter(mContext, item.groups)
        KotlinRecyclerUtils.setGridManage(mContext, rlvHome, adapter)
    }

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    public interface RecyclerItemListener {
        fun itemClickListener(pPosition: Int, groupItem: GroupItem, position: Int)
    }

}
