/*
 * Binds each Children item into a quick-order row with a rounded logo, its name and an editable
 * quantity field. When the quantity input changes and a listener has been set through
 * setRecyclerListener, a task delayed by 300 ms reads the field. It forces an empty or "0" value
 * back to "1" with a toast. It then passes the captured position, the item and the final text to
 * the listener.
 */
package cn.gartelix.xiaole.adapter.home.fast

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.widget.EditText
import android.widget.ImageView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.utils.Util
import cn.gartelix.xiaole.vo.home.Children
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 *
 * 快速点餐列表
 */
class FastRecyclerAdapter(var mContext: Context, var infoList: MutableList<Children>)
    : BaseQuickAdapter<Children, BaseViewHolder>(R.layout.item_fast_recycler_item, infoList) {

    private var listener: RecyclerItemListener? = null

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    interface RecyclerItemListener {
        fun itemClickListener(position: Int, data: Children, objectToStr: String)
    }

    override fun convert(helper: BaseViewHolder, data: Children) {
        // Captured at bind time, and reported later by the delayed task rather than re-read when
        // it runs.
        var position = helper.layoutPosition
        var logo = helper.getView<ImageView>(R.id.iv_fast_r_item_logo)
        var editText = helper.getView<EditText>(R.id.et_fast_r_item_number)
        KotlinPicassoUtil.loadQuadRangleHalfTypeImager(logo, data.displayIcon, 10, RoundedCornersTransformation.CornerType.ALL)
        helper.setText(R.id.tv_fast_r_item_title, data.name)
        // A stored number of 0 is shown as 1, the lowest quantity the change handler accepts.
        editText.setText(if (data.number == 0) "1" else data.number.toString())
        Util.setOnViewChangerInputListener(context as Activity, editText) {
            listener?.let {
                val handler = Handler()
                handler.postDelayed(java.lang.Runnable {
                    val text = KotlinStringUtil.getObjectToStr(editText)
                    // Example: "" or "0" becomes "1" and the field is rewritten. "05" is not equal
                    // to "0", so it passes through unchanged.
                    val s = if (KotlinStringUtil.isEmpty(text) || text == "0") {
                        T.showToast(mContext, "数量最低为1")
                        editText.setText("1")
                        "1"
                    } else {
                        text
                    }
                    it.itemClickListener(position, data, s)
                }, 300)
            }
        }

    }

}
