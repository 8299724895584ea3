/*
 * Shows groups of box items in a RecyclerView, where each group row has a title and a nested child
 * list, and each child row shows a picture, name, attributes, price per unit, a quantity editor
 * and a select icon. The adapter never changes the data itself. Taps and quantity edits go to the
 * one optional RecyclerItemListener, together with the group position and child index captured
 * when the row was bound. The listener is expected to update the model and refresh the list.
 */
package cn.gartelix.xiaole.adapter.home.big

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.utils.Util
import cn.gartelix.xiaole.view.ChildItemListView
import cn.gartelix.xiaole.vo.box.GmBoxGroup
import cn.gartelix.xiaole.vo.box.GmBoxItem

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BigChargeRetrieveCustomAdapter(var mContext: Context, var infoList: List<GmBoxGroup>) : BaseQuickAdapter<GmBoxGroup, BaseViewHolder>(R.layout.item_charge_retrieve_custom, infoList) {
    /**
     * Stays null until setRecyclerListener is called, and every handler checks it when the event
     * fires, so a listener set after binding still receives events.
     */
    private var listener: RecyclerItemListener? = null
    /**
     * 设置监听事件
     */
    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: GmBoxGroup) {
        // Captured once per bind; if rows move without being rebound, the callbacks keep reporting
        // this old position.
        val layoutPosition = holder.getLayoutPosition()
        val childListView = holder.getView<View>(R.id.rlv_cbig_changer_child) as ChildItemListView
        holder.setText(R.id.tv_cbig_charge_title, item.topCategoryName)
        // The lambda runs for each child view, and a tap anywhere on the child row reports the
        // same select event as the select icon.
        childListView.setItemList(context, R.layout.item_charge_retrieve_child, item.items) { itemView, postion, gmBoxItem ->
            itemView.setOnClickListener {
                if (listener != null) {
                    listener!!.itemImgSelectClickListener(gmBoxItem, postion, layoutPosition)
                }
            }
            bindChildData(itemView, layoutPosition, postion, item, gmBoxItem)
        }
    }

    /**
     * pPosition is the group row position and postion is the child's index inside that group.
     */
    private fun bindChildData(view: View, pPosition: Int, postion: Int,
                      item: GmBoxGroup, groupItem: GmBoxItem) {
        val ivSelect = view.findViewById(R.id.iv_changer_child_select) as ImageView
        val ivLogo = view.findViewById(R.id.iv_changer_child_logo) as ImageView
        val tvTitle = view.findViewById(R.id.tv_changer_child_title) as TextView
        val layout = view.findViewById(R.id.rl_changer_child_attr) as RelativeLayout
        val tv_Attr = view.findViewById(R.id.tv_changer_child_attr) as TextView
        val tvTag = view.findViewById(R.id.tv_changer_child_tag) as TextView
        val tvMoney = view.findViewById(R.id.tv_changer_child_money) as TextView
        val ivSub = view.findViewById(R.id.iv_changer_child_sub) as ImageView
        val etInput = view.findViewById(R.id.et_changer_child_input) as EditText
        val ivAdd = view.findViewById(R.id.iv_changer_child_add) as ImageView

        KotlinPicassoUtil.loadImager(ivLogo, groupItem.emiProductPic)
        // Attributes are joined as key, then value, then ";", so Size=L and Color=Red give
        // "SizeL;ColorRed;"; an empty or null list leaves an empty string.
        val buffer = StringBuffer()
        val attrList = groupItem.attrList
        if (null != attrList && !attrList.isEmpty()) {
            for (attr in attrList) {
                buffer.append(attr.key.toString())
                buffer.append(attr.value.toString())
                buffer.append(";")
            }
        }
        setTvContent(tvTitle, groupItem.emiProductName)
        setTvContent(tv_Attr, buffer.toString())
        setTvContent(tvMoney, groupItem.emiProductPrice.toString() + "元/" + groupItem.emiUnit)
        // An empty attribute text hides the view with INVISIBLE, so the row keeps its layout
        // space.
        setVisibles(tv_Attr, !KotlinStringUtil.isEmpty(buffer.toString()))
        // A stored quantity of 0 is shown as "1"; the item's own value is not changed here.
        etInput.setText((if (groupItem.emiProductQuantity == 0) 1 else groupItem.emiProductQuantity).toString())
        // Only the value 1 shows the selected icon; any other value shows the unselected one.
        if (groupItem.emiSelectEnable == 1) {
            ivSelect.setImageResource(R.drawable.ic_select_s)
        } else {
            ivSelect.setImageResource(R.drawable.ic_select_n)
        }
        // The read is delayed 300 ms on a Handler bound to the current thread's looper. Only an
        // empty value or exactly "0" is reset to "1" with a toast, and the number is passed on as
        // text.
        Util.setOnViewChangerInputListener(context as Activity, etInput) {
            listener?.let {
                Handler().postDelayed(
                        {
                            var objectToStr = KotlinStringUtil.getObjectToStr(etInput)
                            if (KotlinStringUtil.isEmpty(objectToStr) || objectToStr == "0") {
                                T.showToast(mContext, "数量最低为1")
                                etInput.setText("1")
                                objectToStr = "1"
                            }
                            it.itemSelectNumber(etInput, pPosition, postion, item, groupItem, objectToStr)
                        }, 300)
            }
        }
        ivSelect.setOnClickListener {
            if (listener != null) {
                listener!!.itemImgSelectClickListener(groupItem, postion, pPosition)
            }
        }
        // false means decrease and true means increase; the listener must apply the change.
        ivSub.setOnClickListener {
            if (listener != null) {
                listener!!.itemSubOrAddClickListener(false, item, pPosition, groupItem, postion)
            }
        }
        ivAdd.setOnClickListener {
            if (listener != null) {
                listener!!.itemSubOrAddClickListener(true, item, pPosition, groupItem, postion)
            }
        }
    }

    private fun setTvContent(tv: TextView, sequence: CharSequence) {
        tv.text = sequence
    }

    private fun setGone(view: View, show: Boolean) {
        view.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * INVISIBLE hides the view but keeps its space, unlike GONE.
     */
    private fun setVisibles(view: View, show: Boolean) {
        view.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * For the two select callbacks, childPositon receives the child index and postion the group
     * position. In itemSelectNumber, index is the group position and zPostion is the child index.
     */
    interface RecyclerItemListener {
        fun itemClickListener(vo: GmBoxItem, childPositon: Int, postion: Int)

        fun itemImgSelectClickListener(vo: GmBoxItem, childPositon: Int, postion: Int)

        fun itemSelectNumber(v: View, index: Int, zPostion: Int, data: GmBoxGroup, z_data: GmBoxItem, number: String)

        fun itemSubOrAddClickListener(addOrSub: Boolean, data: GmBoxGroup, pPosition: Int, groupItem: GmBoxItem, position: Int)
    }
}
