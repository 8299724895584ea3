/*
 * Renders cart rows with an image, name, subtitle, price, quantity field and select icon, and
 * turns taps and quantity edits into calls on a single RecyclerItemListener. The adapter itself
 * changes no data; the listener decides what select, add, subtract and a new number mean. The only
 * rule applied here is that an empty or "0" quantity is reset to "1", with a toast, before it is
 * passed on.
 */
package cn.gartelix.xiaole.adapter.shop

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.widget.EditText
import android.widget.ImageView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.utils.Util
import cn.gartelix.xiaole.vo.shop.ShopBoxItem

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ShoppingBoxAdapter(var mContext: Context, var infoList: MutableList<ShopBoxItem>)
    : BaseQuickAdapter<ShopBoxItem, BaseViewHolder>(R.layout.item_shop_box, infoList) {
    override fun convert(holder: BaseViewHolder, item: ShopBoxItem) {
        val layoutPosition = holder.layoutPosition
        val ivLogo = holder.getView<ImageView>(R.id.iv_item_shop_box_logo)
        val ivSelect = holder.getView<ImageView>(R.id.iv_item_shop_box_select)
        val ivSub = holder.getView<ImageView>(R.id.iv_item_shop_box_sub)
        val ivAdd = holder.getView<ImageView>(R.id.iv_item_shop_box_add)
        val etNumber = holder.getView<EditText>(R.id.et_item_shop_box_number)
        KotlinPicassoUtil.loadQuadRangleHalfTypeImager(ivLogo, item.mciProductPic, 10, RoundedCornersTransformation.CornerType.ALL)
        // The icon shows as selected only when mciSelectEnable is exactly 1; every other value
        // shows the unselected icon.
        holder.setText(R.id.tv_item_shop_box_name, item.mciProductName)
                .setText(R.id.tv_item_shop_box_dis, item.mciProductSubTitle)
                .setText(R.id.tv_item_shop_box_unit, KotlinStringUtil.textYMoney)
                .setText(R.id.tv_item_shop_box_money, "" + item.mciPrice)
                .setImageResource(R.id.iv_item_shop_box_select,
                        if (item.mciSelectEnable == 1) R.mipmap.ic_select_s else R.mipmap.ic_select_n)
        etNumber.setText("" + item.mciQuantity)
        // Each lambda captures layoutPosition and item from this bind, and does nothing until a
        // listener has been set.
        ivSub.setOnClickListener { listener?.itemSubClickListener(layoutPosition, item) }
        ivAdd.setOnClickListener { listener?.itemAddClickListener(layoutPosition, item) }
        ivSelect.setOnClickListener { listener?.itemSelectClickListener(layoutPosition, item) }
        // The cast needs the adapter's context to be an Activity; any other Context throws
        // ClassCastException here.
        Util.setOnViewChangerInputListener(context as Activity, etNumber) {
            listener?.run {
                // The text is read 300 ms after the input change, on a Handler for the current
                // thread's looper, and not at all when no listener is set.
                Handler().postDelayed({
                    var num = KotlinStringUtil.getObjectToStr(etNumber)
                    // Empty text or the text "0" becomes "1", so the listener never receives "" or
                    // "0" from this path.
                    if (KotlinStringUtil.isEmpty(num) || num == "0") {
                        //数量最低为1;
                        T.showToast(mContext, "数量最低为1")
                        etNumber.setText("1")
                        num = "1"
                    }
                    // The number is passed on as the field's string, not parsed.
                    itemChangerNumberClickListener(layoutPosition, item, num)
                }, 300)
            }
        }
    }

    /**
     * Holds a single listener, null until setRecyclerListener is called; a later call replaces it.
     */
    private var listener: RecyclerItemListener? = null

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    interface RecyclerItemListener {
        fun itemSelectClickListener(index: Int, item: ShopBoxItem)
        fun itemAddClickListener(index: Int, item: ShopBoxItem)
        fun itemSubClickListener(index: Int, item: ShopBoxItem)
        fun itemChangerNumberClickListener(index: Int, item: ShopBoxItem, number: String)
    }
}
