/*
 * Binds each order in a list to one RecyclerView row, choosing from the order status which header,
 * status image, amount styling and bottom tag area are visible and what the two action buttons
 * say. convert runs a switch on the status first, filling local label, colour and background
 * values, and then applies them to both buttons. Button clicks pass the button's current label and
 * the bound order to a RecyclerItemListener, which reaches nothing until setRecyclerListener has
 * been called. Each row also builds a new nested OrderListOneAdapter for the order's groups, and
 * clicks inside it are reported as clicks on the outer row.
 */
package cn.gartelix.xiaole.adapter.order

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.order.OrderListsX

import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * mContext serves every string, colour and resource lookup in convert; infoList is handed to
 * BaseQuickAdapter as the backing data, so each element becomes one row inflated from
 * item_order_list.
 */
class OrderListAdapter(
    var mContext:Context,
    var infoList:MutableList<OrderListsX>)
    : BaseQuickAdapter<OrderListsX, BaseViewHolder>(R.layout.item_order_list, infoList){

    /**
     * Null until setRecyclerListener is called; while it is null, button and nested-item clicks
     * are dropped by the null checks in convert.
     */
    private var listener:RecyclerItemListener?=null

    /**
     * Replaces any earlier listener, and rows that are already bound use the new one too, because
     * their click handlers read this field at click time, not at bind time.
     */
    fun setRecyclerListener(listener:RecyclerItemListener){
        this.listener=listener
    }

    /**
     * Callbacks the host implements to react to a row: one for the two action buttons, one for
     * taps inside the nested goods list.
     */
    interface RecyclerItemListener{
        /**
         * com is the text on the pressed button, for example the delete_order string for statuses
         * 7 and 8, so the host tells actions apart by comparing it with the same string resources;
         * item is the order captured when the row was bound.
         */
        fun btmOnClickListener(com:String, item:OrderListsX)
        /**
         * pPosition is the outer row's layout position at click time, not an index into the nested
         * list.
         */
        fun itemClickListener(pPosition:Int)
    }

    /**
     * Works in three stages: the switch on orderStatus sets visibility, texts and amount styling
     * and picks the two button labels; the shared tail applies labels, colours, backgrounds and
     * click handlers to both buttons; the nested goods list is rebuilt last. Only statuses 0, 7,
     * 8, 10, 15, 16, 20, 21 and 25 have a branch. For any other value both labels stay empty and
     * the switch sets none of the row's views, so they keep what an earlier bind of this recycled
     * holder left.
     */
    override fun convert(holder: BaseViewHolder, item: OrderListsX) {
        // The click callbacks set up below read the row's position when the click happens, so
        // they report the row's current place and not the one from this bind.
        val position=holder.layoutPosition

        // Every branch sets the colour and size of both amount views directly, so a recycled
        // holder never carries over the 10f size of a completed order or the 18f size of an active
        // one.
        val tvMoneyTwo=holder.getView<TextView>(R.id.tv_item_order_list_money_two)
        val tvMoneyThree=holder.getView<TextView>(R.id.tv_item_order_list_money_three)
        // In statuses 0, 10, 15, 16 and 20, tvAnpai and viewTopLine get the same colour: red when
        // the order has an abnormal reason, otherwise that status's colour. Statuses 7, 8, 21 and
        // 25 don't set either one.
        val tvAnpai=holder.getView<TextView>(R.id.tv_item_order_list_anpai)
        val viewTopLine=holder.getView<View>(R.id.view_item_order_list_top_line)
        //订单内容列表
        var rlvContent  =holder.getView<RecyclerView>(R.id.rlv_item_order_list_content)
        val btnRight=holder.getView<Button>(R.id.btn_item_order_list_right) //右侧按钮
        val btnLife=holder.getView<Button>(R.id.btn_item_order_list_life)   //左侧按钮
        // An empty label means the branch offers no such action; the click handlers below also
        // ignore a button whose text is empty.
        var lifeText=""          //左侧文字
        var rightText=""         //右侧文字
        // No branch reassigns these four values, so every status gets the same button colours and
        // backgrounds; the tail below reads them only after the switch.
        var lifeTextColor=R.color.text_main_bg    //左侧文字颜色
        var rightTextColor=R.color.text_green    //右侧文字颜色
        var lifeBg=R.drawable.gm_line_mian_30    //左侧背景
        var rightBg=R.drawable.gm_line_green_30  //右侧背景

        //根据订单状态显示订单item的显示效果
        when(item.orderStatus){
            // Statuses 7 and 8 share the closed-order layout: the order header is hidden, the
            // status image shows the cancel icon, and only the delete action appears on the right.
            // ctl_item_order_list_tag is passed false twice in the chain, so it ends up visible.
            7, 8->{
                lifeText=""
                rightText= mContext.getString(R.string.delete_order)
                // BaseViewHolder.setGone(id, true) hides a view and false shows it. Each call
                // returns the holder, so the chain runs in order and a later call on the same id
                // wins.
                holder.setGone(R.id.ctl_item_order_list_top,true)        //订单头
                        .setGone(R.id.iv_item_order_list_orderstatus,false)
                        .setGone(R.id.ctl_item_order_list_tag,false)  //底部标签
                        .setText(R.id.tv_order_list_time,item.updateTime)
                        .setText(R.id.tv_item_order_list_money_two,item.orderRealAmount.toString())
                        .setText(R.id.tv_item_order_list_anpai,item.noticeMessage)
                        .setText(R.id.tv_item_order_list_jf,"总预估乐豆:${item.orderTotalIntegration}")
                        .setText(R.id.tv_item_order_list_tag,"共${item.itemCount}种物品")
                        .setText(R.id.tv_item_order_list_money_tag_two,item.orderRealAmount.toString())
                        .setGone(R.id.rl_item_order_list_tag_two,true)
                        .setImageResource(R.id.iv_item_order_list_orderstatus,R.mipmap.ic_rcc_cancel)
                        .setGone(R.id.ctl_item_order_list_tag,false)
                        .setGone(R.id.view_item_order_list_tag_two,false)
                // Here the amount is shown without checking displayPrice, in red at 18f, with the
                // secondary amount at 10f.
                tvMoneyTwo.setTextColor(mContext.resources.getColor(R.color.red_one))
                tvMoneyTwo.textSize=18f
                tvMoneyThree.textSize=10f
                tvMoneyThree.setTextColor(mContext.resources.getColor(R.color.red_one))
            }
            // Status 0 puts cancel on the left; the right button becomes reorder when
            // orderAbnormalReasonStatus is above zero and reminder otherwise. This is the only
            // branch that sets iv_item_rcc_order_tag, hiding it unless firstOrder equals 1.
            0->{
                lifeText= mContext.getString(R.string.canner_order)
                if(item.orderAbnormalReasonStatus>0){
                    rightText= mContext.getString(R.string.reorder)
                }else{
                    rightText= mContext.getString(R.string.reminder)
                }
                // When displayPrice is not 1, the main amount reads "--", the estimate line reads
                // "总预估乐豆:--" and money_three is hidden. For example, displayPrice 0 with
                // orderRealAmount 12.5 shows "--" as the main amount, yet money_tag_two still gets
                // 12.5 because it is set without the check.
                holder.setGone(R.id.ctl_item_order_list_top,false)        //订单头
                        .setGone(R.id.iv_item_order_list_orderstatus,true)    //订单状态
                        .setGone(R.id.rl_item_order_list_tag_two,true)
                        .setGone(R.id.ctl_item_order_list_tag,false)  //底部标签
                        .setGone(R.id.iv_item_rcc_order_tag,item.firstOrder!=1)
                        .setText(R.id.tv_item_order_list_money_two,if(item.displayPrice==1) item.orderRealAmount.toString() else "--")
                        .setText(R.id.tv_order_list_time,item.updateTime)
                        .setImageResource(R.id.iv_item_order_list_status,if(item.orderAbnormalReasonStatus>0) R.mipmap.ic_red_waring else R.mipmap.ic_order_one)
                        .setText(R.id.tv_item_order_list_anpai,item.noticeMessage)
                        .setText(R.id.tv_item_order_list_tag,"共${item.itemCount}种物品")
                        .setText(R.id.tv_item_order_list_jf,if(item.displayPrice==1) "总预估乐豆:${item.orderTotalIntegration}" else "总预估乐豆:--")
                        .setGone(R.id.tv_item_order_list_money_three,item.displayPrice!=1)
                        .setText(R.id.tv_item_order_list_money_tag_two,item.orderRealAmount.toString())
                        .setText(R.id.tv_item_order_list_jf_two,"奖励乐豆：${item.orderRealIntegration}")
                        .setGone(R.id.ctl_item_order_list_tag,false)
                        .setGone(R.id.view_item_order_list_tag_two,false)
                tvMoneyTwo.setTextColor(mContext.resources.getColor(R.color.red_one))
                tvMoneyThree.setTextColor(mContext.resources.getColor(R.color.red_one))
                tvMoneyTwo.textSize=18f
                tvMoneyThree.textSize=10f

                // The same abnormal-reason test also picks the warning icon in the chain above; a
                // normal order gets the yellow colour, which only this status uses.
                if(item.orderAbnormalReasonStatus>0){
                    tvAnpai.setTextColor(mContext.resources.getColor(R.color.red))
                    viewTopLine.setBackgroundColor(mContext.resources.getColor(R.color.red))
                }else{
                    tvAnpai.setTextColor(mContext.resources.getColor(R.color.text_order_yellow))
                    viewTopLine.setBackgroundColor(mContext.resources.getColor(R.color.text_order_yellow))
                }

            }
            // Statuses 15 and 16 offer view-address on the left and contact on the right, follow
            // the same price-hiding rules as status 0, and show the car icon when the order is
            // normal.
            15, 16->{
                lifeText= mContext.getString(R.string.look_address)
                rightText= mContext.getString(R.string.connection_teacher)
                holder.setGone(R.id.ctl_item_order_list_top,false)        //订单头
                        .setGone(R.id.iv_item_order_list_orderstatus,true)      //订单状态
                        .setGone(R.id.rl_item_order_list_tag_two,true)
                        .setGone(R.id.ctl_item_order_list_tag,false)  //底部标签
                        .setText(R.id.tv_order_list_time, item.updateTime)
                        .setText(R.id.tv_item_order_list_money_two,if(item.displayPrice==1) item.orderRealAmount.toString() else "--")
                        .setGone(R.id.tv_item_order_list_money_three,item.displayPrice!=1)
                        .setImageResource(R.id.iv_item_order_list_status,if(item.orderAbnormalReasonStatus>0) R.mipmap.ic_red_waring else R.mipmap.ic_car_back)
                        .setText(R.id.tv_item_order_list_anpai, item.noticeMessage)
                        .setText(R.id.tv_item_order_list_tag,"共${item.itemCount}种物品")
                        .setText(R.id.tv_item_order_list_jf, if(item.displayPrice==1) "总预估乐豆:${item.orderTotalIntegration}" else "总预估乐豆:--")
                        .setText(R.id.tv_item_order_list_money_tag_two,item.orderRealAmount.toString())
                        .setText(R.id.tv_item_order_list_jf_two,"奖励乐豆：${item.orderRealIntegration}")
                        .setGone(R.id.ctl_item_order_list_tag,false)
                        .setGone(R.id.view_item_order_list_tag_two,false)
                tvMoneyTwo.setTextColor(mContext.resources.getColor(R.color.red_one))
                tvMoneyThree.setTextColor(mContext.resources.getColor(R.color.red_one))
                tvMoneyTwo.textSize=18f
                tvMoneyThree.textSize=10f
                // Normal orders here and in statuses 10 and 20 get green instead of status 0's
                // yellow.
                if(item.orderAbnormalReasonStatus>0){
                    tvAnpai.setTextColor(mContext.resources.getColor(R.color.red))
                    viewTopLine.setBackgroundColor(mContext.resources.getColor(R.color.red))
                }else{
                    tvAnpai.setTextColor(mContext.resources.getColor(R.color.text_green))
                    viewTopLine.setBackgroundColor(mContext.resources.getColor(R.color.text_green))
                }
            }
            // Status 20 uses the same active layout with the box icon but leaves both labels
            // empty, so the row offers no action.
            20->{
                lifeText=""
                rightText=""
                holder.setGone(R.id.ctl_item_order_list_top,false)        //订单头
                        .setGone(R.id.iv_item_order_list_orderstatus,true)      //订单状态
                        .setGone(R.id.rl_item_order_list_tag_two,true)
                        .setGone(R.id.ctl_item_order_list_tag,false)  //底部标签
                        .setText(R.id.tv_order_list_time, item.updateTime)
                        .setText(R.id.tv_item_order_list_money_two,if(item.displayPrice==1) item.orderRealAmount.toString() else "--")
                        .setGone(R.id.tv_item_order_list_money_three,item.displayPrice!=1)
                        .setImageResource(R.id.iv_item_order_list_status,if(item.orderAbnormalReasonStatus>0) R.mipmap.ic_red_waring else R.mipmap.ic_box)
                        .setText(R.id.tv_item_order_list_anpai, item.noticeMessage)
                        .setText(R.id.tv_item_order_list_tag,"共${item.itemCount}种物品")
                        .setText(R.id.tv_item_order_list_jf,if(item.displayPrice==1) "总预估乐豆:${item.orderTotalIntegration}" else "总预估乐豆:--")
                        .setText(R.id.tv_item_order_list_money_tag_two,item.orderRealAmount.toString())
                        .setText(R.id.tv_item_order_list_jf_two,"奖励乐豆：${item.orderRealIntegration}")
                        .setGone(R.id.ctl_item_order_list_tag,false)
                        .setGone(R.id.view_item_order_list_tag_two,false)
                tvMoneyTwo.setTextColor(mContext.resources.getColor(R.color.red_one))
                tvMoneyThree.setTextColor(mContext.resources.getColor(R.color.red_one))
                tvMoneyTwo.textSize=18f
                tvMoneyThree.textSize=10f
                if(item.orderAbnormalReasonStatus>0){
                    tvAnpai.setTextColor(mContext.resources.getColor(R.color.red))
                    viewTopLine.setBackgroundColor(mContext.resources.getColor(R.color.red))
                }else{
                    tvAnpai.setTextColor(mContext.resources.getColor(R.color.text_green))
                    viewTopLine.setBackgroundColor(mContext.resources.getColor(R.color.text_green))

                }
            }
            // Statuses 25 and 21 use the completed layout: the order header is hidden, the status
            // image shows the complete icon, and prices appear whatever displayPrice holds.
            25, 21->{
                // An order with orderCommentStatus 1 gets no buttons; any other value offers the
                // evaluate action on the right.
                if(item.orderCommentStatus==1){
                    lifeText=""
                    rightText=""
                }else{
                    lifeText=""
                    rightText=mContext.getString(R.string.evaluate)
                }
                // This chain first shows ctl_item_order_list_tag and later hides it, so it ends
                // hidden along with view_item_order_list_tag_two, while rl_item_order_list_tag_two
                // is shown.
                holder.setGone(R.id.ctl_item_order_list_top,true)        //订单头
                        .setGone(R.id.iv_item_order_list_orderstatus,false)
                        .setGone(R.id.rl_item_order_list_tag_two,false)
                        .setGone(R.id.ctl_item_order_list_tag,false)  //底部标签
                        .setText(R.id.tv_order_list_time,item.updateTime)
                        .setText(R.id.tv_item_order_list_anpai,item.noticeMessage)
                        .setText(R.id.tv_item_order_list_money_two,item.orderRealAmount.toString())
                        .setText(R.id.tv_item_order_list_tag,"共${item.itemCount}种物品")
                        .setText(R.id.tv_item_order_list_jf,"总预估乐豆:${item.orderTotalIntegration}")

                        .setText(R.id.tv_item_order_list_money_tag_two,item.orderRealAmount.toString())
                        .setText(R.id.tv_item_order_list_jf_two,"奖励乐豆：${item.orderRealIntegration}")
                        .setImageResource(R.id.iv_item_order_list_orderstatus,R.mipmap.ic_order_complete)
                        .setGone(R.id.ctl_item_order_list_tag,true)
                        .setGone(R.id.view_item_order_list_tag_two,true)
                // Completed orders show both amounts at 10f in the main text colour, not the red
                // 18f main amount of the active statuses.
                tvMoneyTwo.setTextColor(mContext.resources.getColor(R.color.text_main_bg))
                tvMoneyTwo.textSize=10f
                tvMoneyThree.textSize=10f
                tvMoneyThree.setTextColor(mContext.resources.getColor(R.color.text_main_bg))
            }
            // Status 10 offers only the contact action on the right, shows the waiting-visit icon
            // for a normal order and follows the same price-hiding rules as status 0.
            10->{
                lifeText=""
                rightText=mContext.getString(R.string.connection_teacher)
                holder.setGone(R.id.ctl_item_order_list_top,false)        //订单头
                        .setGone(R.id.iv_item_order_list_orderstatus,true)    //订单状态
                        .setGone(R.id.rl_item_order_list_tag_two,true)
                        .setGone(R.id.ctl_item_order_list_tag,false)  //底部标签
                        .setText(R.id.tv_order_list_time,item.updateTime)
                        .setText(R.id.tv_item_order_list_money_two,if(item.displayPrice==1) item.orderRealAmount.toString() else "--")
                        .setImageResource(R.id.iv_item_order_list_status, if(item.orderAbnormalReasonStatus>0) R.mipmap.ic_red_waring else R.mipmap.ic_order_black_wiat_visit)
                        .setText(R.id.tv_item_order_list_anpai,item.noticeMessage)
                        .setText(R.id.tv_item_order_list_tag,"共${item.itemCount}种物品")
                        .setText(R.id.tv_item_order_list_jf,if(item.displayPrice==1) "总预估乐豆:${item.orderTotalIntegration}" else "总预估乐豆:--")
                        .setGone(R.id.tv_item_order_list_money_three,item.displayPrice!=1)
                        .setText(R.id.tv_item_order_list_money_tag_two,item.orderRealAmount.toString())
                        .setText(R.id.tv_item_order_list_jf_two,"奖励乐豆：${item.orderRealIntegration}")
                        .setGone(R.id.ctl_item_order_list_tag,false)
                        .setGone(R.id.view_item_order_list_tag_two,false)
                tvMoneyTwo.setTextColor(mContext.resources.getColor(R.color.red_one))
                tvMoneyThree.setTextColor(mContext.resources.getColor(R.color.red_one))
                tvMoneyTwo.textSize=18f
                tvMoneyThree.textSize=10f
                if(item.orderAbnormalReasonStatus>0){
                    tvAnpai.setTextColor(mContext.resources.getColor(R.color.red))
                    viewTopLine.setBackgroundColor(mContext.resources.getColor(R.color.red))
                }else{
                    tvAnpai.setTextColor(mContext.resources.getColor(R.color.text_green))
                    viewTopLine.setBackgroundColor(mContext.resources.getColor(R.color.text_green))
                }
            }
        }
        // On every bind, both buttons get the labels the switch picked, including empty ones.
        KotlinStringUtil.setBtnVinOrGone(btnLife,lifeText)
        KotlinStringUtil.setBtnVinOrGone(btnRight,rightText)

        // lifeTextColor and rightTextColor are colour resource ids, so they are resolved through
        // the context's resources here.
        btnLife.setTextColor(mContext.resources.getColor(lifeTextColor))
        btnRight.setTextColor(mContext.resources.getColor(rightTextColor))

        btnLife.setBackgroundResource(lifeBg)
        btnRight.setBackgroundResource(rightBg)
        // The handler reads the label back from the button when it is tapped, not from lifeText,
        // and passes it to the host with the order captured at this bind.
        btnLife.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val btnStr=KotlinStringUtil.getObjectToStr(btnLife)
                // An empty label stands for no action, so the tap goes nowhere even when a
                // listener is set.
                if(KotlinStringUtil.isEmpty(btnStr)){
                    return
                }
                if(listener!=null){
                    listener!!.btmOnClickListener(btnStr,item)
                }
            }
        })
        // Same flow as the left button; both report through btmOnClickListener, so only the label
        // tells the host which button was pressed.
        btnRight.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val btnStr=KotlinStringUtil.getObjectToStr(btnRight)
                if(KotlinStringUtil.isEmpty(btnStr)){
                    return
                }
                if(listener!=null){
                    listener!!.btmOnClickListener(btnStr,item)
                }
            }
        })
        //订单内容
        val recyclerAdapter=OrderListOneAdapter(mContext,item.groups,item.displayPrice)
        // A new nested adapter is built on every bind from item.groups and gets the same
        // displayPrice flag, so the goods list follows the order's price visibility.
        KotlinRecyclerUtils.setGridManage(mContext, rlvContent, recyclerAdapter)
        // A click on the child's own listener is reported as a click on the outer row at its
        // current position.
        recyclerAdapter.setRecyclerListener(object : OrderListOneAdapter.RecyclerItemListener{
            override fun itemClickListener() {
                if(null!=listener){
                    listener!!.itemClickListener(holder.layoutPosition)
                }
            }
        })
        // Taps on the nested adapter's own rows go through the outer adapter's setOnItemClick with
        // the outer row's position, so a tap anywhere in an order's goods reaches the outer
        // OnItemClickListener as a tap on that order.
        recyclerAdapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                itemPosition: Int
            ) {
                // itemPosition, the index inside the nested list, is not passed on.
                setOnItemClick(view,holder.layoutPosition)
            }

        })

    }
}
