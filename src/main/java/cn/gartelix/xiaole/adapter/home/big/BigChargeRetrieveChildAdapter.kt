/*
 * Binds each GmBoxItem to a row with picture, name, attribute text, price per unit, a quantity box
 * and a selection icon. Edits to the quantity box are reported to one lambda after a 300 ms delay,
 * once the text has been checked and forced to at least "1". The adapter's context must be an
 * Activity, because the input helper is called with it cast to one.
 */
package cn.gartelix.xiaole.adapter.home.big

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.utils.Util
import cn.gartelix.xiaole.vo.box.GmBoxItem
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BigChargeRetrieveChildAdapter(var mContext: Context, var infoList: List<GmBoxItem>) :
    BaseQuickAdapter<GmBoxItem, BaseViewHolder>(R.layout.item_charge_retrieve_child, infoList) {

    /**
     * Takes the input view, row position, item and checked quantity text; while it is null, input
     * changes post no work.
     */
    private var listener: ((View, Int, GmBoxItem, String) -> Unit)? = null

    fun setRecyclerListener(listener: (View, Int, GmBoxItem, String) -> Unit) {
        this.listener = listener
    }


    override fun convert(holder: BaseViewHolder, item: GmBoxItem) {
        val layoutPosition = holder.layoutPosition
        val img = holder.getView<ImageView>(R.id.iv_changer_child_logo)
        val input = holder.getView<EditText>(R.id.et_changer_child_input)

        KotlinPicassoUtil.loadImager(img, item.emiProductPic)
        // Each attribute adds key, value and ";", so entries (A,1) and (B,2) give "A1;B2;". A null
        // or empty list leaves the text empty, and the attribute view is then hidden.
        val attrStr = StringBuffer()
        if (item.attrList == null || item.attrList!!.isEmpty()) {
        } else {
            for (attr in item.attrList!!) {
                attrStr.append(attr.key)
                attrStr.append(attr.value)
                attrStr.append(";")
            }
        }

        holder.setText(R.id.tv_changer_child_title, item.emiProductName)
            .setText(R.id.tv_changer_child_attr, attrStr.toString())
            .setVisible(R.id.tv_changer_child_attr, !KotlinStringUtil.isEmpty(attrStr.toString()))
            .setText(
                R.id.tv_changer_child_money,
                (item.emiProductPrice.toString() + "元" + "/" + item.emiUnit)
            )
            .setText(
                R.id.et_changer_child_input,
                (if (item.emiProductQuantity == 0) 1 else item.emiProductQuantity).toString()
            )
            .setImageResource(
                R.id.iv_changer_child_select,
                if (item.emiSelectEnable == 1) R.drawable.ic_circle_green_s else R.drawable.ic_circle_green_n
            )
        // Throws ClassCastException if the RecyclerView's context is not an Activity.
        Util.setOnViewChangerInputListener(context as Activity, input) {
            listener?.let { it1 ->
                Handler().postDelayed(
                    Runnable {
                        // Read when the delayed task runs, so it holds the latest text rather than
                        // the text at the moment of the change.
                        var number = KotlinStringUtil.getObjectToStr(input)
                        // Empty text or "0" is replaced by "1" in the box as well as in the
                        // reported value, so the listener never receives a quantity below 1 in
                        // these two cases.
                        if (KotlinStringUtil.isEmpty(number) || number == "0") {
                            T.showToast(mContext, "数量最低为1")
                            input.setText("1")
                            number = "1"
                        }
                        // Reports the position captured at bind time, together with the checked
                        // text.
                        it1.invoke(
                            input,
                            layoutPosition,
                            item,
                            number
                        )
                    }, 300
                )
            }
        }
    }
}
