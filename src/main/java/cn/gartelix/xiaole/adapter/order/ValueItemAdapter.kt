/*
 * Binds recyclable-product rows. It picks the displayed unit price and rate by priority and joins
 * the attributes into one line. It puts the stored quantity into an editable field, and after each
 * input change it waits 300 ms, forces an empty or "0" quantity to 1, and reports the result to
 * the listener.
 */
package cn.gartelix.xiaole.adapter.order

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.utils.Util
import cn.gartelix.xiaole.vo.order.ValueResultVo

import com.daldara.yflLibrary.java.JavaArithUtil
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ValueItemAdapter(var mContext: Context, var infoList: List<ValueResultVo>) : BaseQuickAdapter<ValueResultVo, BaseViewHolder>(R.layout.item_r_value_item, infoList) {
    /**
     * Optional; while it is null, input changes are not reported at all.
     */
    private var listener: ValueItemAdapter.RecyclerItemListener? = null

    interface RecyclerItemListener {
        /**
         * number is the quantity text after clamping, so it is never empty or "0".
         */
        fun itemClickListener(v: View, pPosition: Int, data: ValueResultVo, number: String)
    }

    fun setRecyclerListener(listener: ValueItemAdapter.RecyclerItemListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: ValueResultVo) {
        // This position is captured at bind time and is the one the delayed callback reports.
        val pPosition = holder.layoutPosition
        val ivLogo = holder.getView<ImageView>(R.id.iv_item_box_item_logo)
        val etNumber = holder.getView<EditText>(R.id.et_item_r_box_item_number)
        var moeny = 0.0
        var hh = 0.0
        // The enterprise rate wins over the new-user rate, and both show realPrice; with neither
        // rate above zero, recyclePrice is shown and the rate is 0.
        if (item.enterpriseUserPriceRate > 0.0) {
            moeny = item.realPrice
            hh = item.enterpriseUserPriceRate
        } else if (item.newUserPriceUpRate > 0.0) {
            moeny = item.realPrice
            hh = item.newUserPriceUpRate
        } else {
            moeny = item.recyclePrice
            hh = 0.0
        }
        // Controls whether the original recyclePrice line and the percentage tag appear; a rate of
        // 0.05 is multiplied by 100 and shown as 5 percent.
        var isPor = hh != 0.0
        val buft = StringBuffer()
        // Each attribute is written as name then value then ";" with no space, e.g. Colour/Red
        // becomes "ColourRed;". A null or empty list leaves the text empty, which hides the view.
        if (item.attributeList != null && !item.attributeList.isEmpty()) {
            for (x in item.attributeList) {
                buft.append(x.name + x.value + ";")
            }
        }
        KotlinPicassoUtil.loadQuadRangleHalfTypeImager(ivLogo, item.recycleProductPic, 10, RoundedCornersTransformation.CornerType.ALL)
        holder.setText(R.id.tv_item_r_box_title, item.recycleProductName)
                .setText(R.id.tv_item_r_box_content_j_number, "+ " + item.integrate)
                .setGone(R.id.ll_r_box__content_number, item.integrate == 0)
                .setText(R.id.tv_item_r_box_item_attr, buft.toString())
                .setGone(R.id.tv_item_r_box_item_attr, KotlinStringUtil.isEmpty(buft.toString()))
                .setText(R.id.tv_gm_box_item_money_tag, KotlinStringUtil.getTextYMoney())
                .setText(R.id.tv_gm_box_item_money, "" + moeny + " /")
                .setText(R.id.tv_gm_box_item_money_unit, "" + item.recycleProductUnit.toString())
                .setText(R.id.tv_item_r_box_item_money, "" + KotlinStringUtil.getTextYMoney() + item.recyclePrice + "/" + item.recycleProductUnit)
                .setText(R.id.tv_item_r_box_item_money_tag, "" + JavaArithUtil.mul(hh, 100.0, 2) + "%")
                .setGone(R.id.tv_gm_box_item_tag, !isPor)
                .setGone(R.id.tv_item_r_box_item_money, !isPor)
                .setGone(R.id.tv_item_r_box_item_money_tag, !isPor)
                .setGone(R.id.iv_item_box_item_select, true)
        etNumber.setText(item.recycleQuantity.toString())
        // Uses the adapter's own context, not mContext, and casts it to Activity, so hosting the
        // list in a non-Activity context throws ClassCastException.
        Util.setOnViewChangerInputListener(context as Activity, etNumber, {
            listener?.let {
                //延迟300毫秒后回调输入的数量
                Handler().postDelayed({
                    var number = KotlinStringUtil.getObjectToStr(etNumber)
                    // Only the exact text "0" counts as zero here; the field is rewritten to "1"
                    // so the display matches the reported value.
                    if (KotlinStringUtil.isEmpty(number) || number.equals("0")) {
                        T.showToast(mContext, "数量最低为1")
                        etNumber.setText("1")
                        number = "1"
                    }
                    it.itemClickListener(etNumber, pPosition, item, number)
                }, 300)
            }
        })
    }
}
