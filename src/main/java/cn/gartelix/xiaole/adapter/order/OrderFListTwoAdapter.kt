/*
 * Binds one order item inside a group: picture, name, points badge, attribute summary, unit price
 * and an editable quantity field. The only event this adapter raises itself is a quantity edit.
 * After each change reported by Util.setOnViewChangerInputListener it waits 300 ms, reads the
 * field, forces an empty or "0" value to "1", and sends the row position, item and text to its
 * RecyclerItemListener. Subtract and add icon clicks are registered and handled by the owning
 * adapter.
 */
package cn.gartelix.xiaole.adapter.order

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.widget.EditText
import android.widget.ImageView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.utils.Util
import cn.gartelix.xiaole.vo.order.OrderListsItem

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class OrderFListTwoAdapter(
    var mContext: Context,
    var infoList: List<OrderListsItem>
) :
    BaseQuickAdapter<OrderListsItem, BaseViewHolder>(
        R.layout.item_f_list_two_layout,
        infoList
    ) {

    private var listener: RecyclerItemListener? = null

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: OrderListsItem) {
        val position = holder.layoutPosition
        val iv = holder.getView<ImageView>(R.id.iv_item_box_item_logo)
        val etNumber = holder.getView<EditText>(R.id.et_item_r_box_item_number)
        KotlinPicassoUtil.loadQuadRangleHalfTypeImager(
            iv, item.recycleProductPic, 10,
            RoundedCornersTransformation.CornerType.ALL
        )
        val sb = StringBuffer()
        if (!item.attributeList.isNullOrEmpty()) {
            for (attr in item.attributeList) {
                // Each attribute is appended as name, value, then a semicolon, so (Size, L) and
                // (Color, Red) give "SizeL;ColorRed;"; an empty result hides the attribute line.
                sb.append(attr.name + attr.value + ";")
            }
        }
        holder.setText(R.id.tv_item_r_box_title, item.recycleProductName)
            .setText(R.id.tv_item_r_box_content_j_number, "+" + item.integrate)
            .setGone(R.id.ll_r_box__content_number, item.integrate == 0)
            .setText(R.id.tv_item_r_box_item_attr, sb.toString())
            .setGone(R.id.tv_item_r_box_item_attr, KotlinStringUtil.isEmpty(sb.toString()))
            .setText(R.id.tv_item_r_box_item_money, "${item.recyclePrice}")
            .setText(
                R.id.tv_item_r_box_item_money_tag,
                "元/" + item.recycleProductUnit
            )

        etNumber.setText("${item.recycleQuantity}")
        // context is cast to Activity, so the adapter must be shown inside an Activity or the cast
        // throws.
        Util.setOnViewChangerInputListener(context as Activity, etNumber) {
            // With no listener the change is dropped and nothing is posted, so the quantity
            // correction below does not run either.
            val itemListener = listener ?: return@setOnViewChangerInputListener
            // Handler() uses the current thread's Looper, and the text is read 300 ms after the
            // change, so it reflects the field at that moment.
            Handler().postDelayed({
                var number = KotlinStringUtil.getObjectToStr(etNumber)

                // An empty value or exactly "0" is replaced by "1" in both the field and the
                // reported value, with a toast saying the minimum is 1.
                if (KotlinStringUtil.isEmpty(number) || number == "0") {
                    T.showToast(mContext, "数量最低为1")
                    number = "1"
                    etNumber.setText("1")
                }
                itemListener.itemClickListener(position, item, number)
            }, 300)
        }
    }

    /**
     * 点击监听
     */
    interface RecyclerItemListener {
        /**
         * position is the inner row's layout position captured at bind time; number is the field
         * text after the minimum check.
         */
        fun itemClickListener(position: Int, data: OrderListsItem, number: String)
    }
}
