/*
 * Renders a grid of image strings. The OrderCreateActivity.ADD sentinel becomes an add cell, and
 * every other string is loaded as an image with a delete icon. Clicks reach an optional
 * RecyclerItemListener as a type code plus the row position.
 */
package cn.gartelix.xiaole.adapter.order

import android.content.Context
import android.view.View
import android.widget.ImageView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.ui.order.OrderCreateActivity
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GrilViewAdapter(
    var mContext: Context,
    var infoList: MutableList<String>
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_grilview_layou, infoList) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // The position is captured when the row is bound, so each click reports the position the
        // row had at its last bind.
        val mPosition = holder.layoutPosition
        val addImg = holder.getView<ImageView>(R.id.iv_order_infom_add)
        val deleteImg = holder.getView<ImageView>(R.id.iv_order_infom_delete)
        when (item) {
            OrderCreateActivity.ADD -> {
                addImg.setImageResource(mImg)
                deleteImg.visibility = View.GONE
                // Type 1 means add. On image rows, type 0 means the delete icon and type 2 means a
                // tap on the image itself.
                addImg.setOnClickListener { listener?.itemClickListener(1, mPosition) }
            }
            else -> {
                KotlinPicassoUtil.loadBImager(addImg, item)
                deleteImg.visibility = View.VISIBLE
                deleteImg.setOnClickListener { listener?.itemClickListener(0, mPosition) }
                addImg.setOnClickListener { listener?.itemClickListener(2, mPosition) }
            }
        }
    }

    /**
     * This image is used only for the add cell. A change made through setImageResourceData appears
     * only on rows bound after the change.
     */
    private var mImg: Int = R.mipmap.ic_order_infom_add

    // 默认图片
    fun setImageResourceData(drawable: Int) {
        mImg = drawable
    }

    fun setRecyclerListener(recyclerItemListener: RecyclerItemListener) {
        listener = recyclerItemListener
    }

    /**
     * This stays null until setRecyclerListener is called, so earlier clicks do nothing because of
     * the safe calls.
     */
    private var listener: RecyclerItemListener? = null

    interface RecyclerItemListener {
        fun itemClickListener(type: Int, position: Int)
    }
}
