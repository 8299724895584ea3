/*
 * Binds each BigCreateChildVo to a card showing its picture, name, joined attributes, price per
 * unit and quantity. mShowSubAdd chooses between a read-only "x N" label and an editable number
 * field with minus and plus buttons, and it is read during binding, so it must be set before rows
 * bind. In edit mode, when Util.setOnViewChangerInputListener fires for the field, a 300 ms
 * delayed task reads the field, raises an empty or "0" value to "1", and passes the row position,
 * the item and the number text to the listener.
 */
package cn.gartelix.xiaole.adapter.box

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.widget.EditText
import android.widget.ImageView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.utils.Util
import cn.gartelix.xiaole.vo.big.BigCreateChildVo

import com.daldara.yflLibrary.java.JavaMoneyTextWatcher
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BigBoxChildAdapter(var mContext: Context, var infoList: List<BigCreateChildVo>) :
    BaseQuickAdapter<BigCreateChildVo, BaseViewHolder>(R.layout.item_big_box_child, infoList) {
    private var listener: ((Int, BigCreateChildVo, String) -> Unit)? = null
    private var mShowSubAdd = false
    fun setRecyclerListener(listener: (Int, BigCreateChildVo, String) -> Unit) {
        this.listener = listener
    }

    /**
     * 是否显示编辑
     * @param showSubAdd
     */
    public fun setShowSubAdd(showSubAdd: Boolean) {
        mShowSubAdd = showSubAdd
    }

    override fun convert(holder: BaseViewHolder, item: BigCreateChildVo) {

        val layoutPosition = holder.layoutPosition
        val ivChildLogo = holder.getView<ImageView>(R.id.iv_big_box_child_logo)
        val etNumber = holder.getView<EditText>(R.id.et_big_box_child_input)
        KotlinPicassoUtil.loadImager(ivChildLogo, item.goodPic)

        // Each attribute appends its key and then its value with no separator, followed by ";":
        // keys Color and Size with values Red and L give "ColorRed;SizeL;".
        val attrBuffer = StringBuffer()
        if (item.attr != null && item.attr.attrs != null && item.attr.attrs.isNotEmpty()) {
            item.attr.attrs.forEach {
                attrBuffer.append("${it.key}")
                attrBuffer.append("${it.value}")
                attrBuffer.append(";")
            }
        }

        // The attribute row is shown only when that buffer is non-empty, and the price comes from
        // attr.price when attr exists, otherwise from goodPrice.
        holder.setText(R.id.tv_big_box_child_title, item.goodName)
            .setVisible(R.id.rl_big_box_child_attr, !KotlinStringUtil.isEmpty(attrBuffer.toString()))
            .setText(R.id.tv_big_box_child_attr, attrBuffer.toString())
            .setText(
                R.id.tv_big_box_child_money,
                "${if (item.attr == null) item.goodPrice else item.attr.price}" + "/" + item.goodUnit
            )
            .setGone(R.id.iv_big_box_child_sub, !mShowSubAdd)
            .setGone(R.id.iv_big_box_child_add, !mShowSubAdd)
            .setGone(R.id.tv_big_box_child_input, mShowSubAdd)
            .setGone(R.id.et_big_box_child_input, !mShowSubAdd)
            .setText(R.id.et_big_box_child_input, "${item.goodNumber}")
            .setText(R.id.tv_big_box_child_input, "x ${item.goodNumber}")

        // A JavaMoneyTextWatcher is added to the field on every bind of this row.
        etNumber.addTextChangedListener(JavaMoneyTextWatcher(etNumber))
        if (mShowSubAdd) {
            Util.setOnViewChangerInputListener(context as Activity, etNumber) {
                val function = listener
                // With no listener set the input event does nothing, and the field is not raised
                // to 1 either.
                if (function != null) {
                    val handler = Handler()
                    // The value is read 300 ms later, so it is whatever the field holds at that
                    // moment, not at the time of the event.
                    handler.postDelayed(Runnable {
                        var number = KotlinStringUtil.getObjectToStr(etNumber)
                        // Only empty text or exactly "0" is replaced by "1", in both the field and
                        // the reported value; other text such as "05" is passed on as it stands.
                        if (KotlinStringUtil.isEmpty(number) || "0" == number) {
                            T.showToast(mContext, "数量最低为1")
                            etNumber.setText("1")
                            number = "1"
                        }
                        // layoutPosition is the position captured when this row was last bound.
                        function.invoke(layoutPosition, item, number)
                    }, 300)
                }
            }
        }

    }
}
