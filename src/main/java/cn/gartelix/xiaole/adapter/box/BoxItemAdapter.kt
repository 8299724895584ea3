/*
 * Binds each GroupItem to one cart row showing its picture, name, bean count, attributes, price
 * and uplift rate, selection icon and an editable quantity. convert first decides which rate and
 * price apply, then builds the attribute text and fills the row's views in one chain. It then
 * hooks a callback on the quantity field that waits 300 ms, reads the value, replaces an empty
 * value or "0" with "1", and passes the result to the RecyclerItemListener. The listener must be
 * registered through setRecyclerListener, and mContext must be an Activity.
 */
package cn.gartelix.xiaole.adapter.box

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.utils.Util
import cn.gartelix.xiaole.vo.box.GroupItem

import com.daldara.yflLibrary.java.JavaArithUtil
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/*
 * 类的介绍:区分 项目分类 BOX 列表适配
 **/
class BoxItemAdapter(var mContext: Context, var infoList: List<GroupItem>) :
        BaseQuickAdapter<GroupItem, BaseViewHolder>(R.layout.item_r_box_item, infoList) {

    /**
     * Receives quantity edits; while it is null, edits reach nobody.
     */
    private var listener: RecyclerItemListener? = null

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: GroupItem) {
        // Captured at bind time, so the delayed callback reports the position from this bind.
        val layoutPosition = holder.layoutPosition
        val view = holder.getView<ImageView>(R.id.iv_item_box_item_logo)
        val etNumber = holder.getView<EditText>(R.id.et_item_r_box_item_number)
        // Shown price: cartPrice when either uplift rate applies, otherwise originPrice.
        var money = 0.0
        var rate: Double
        // The enterprise rate wins over the new-user rate; e.g. enterprise 0 and new-user 0.05
        // gives rate 0.05 with cartPrice, and both at or below 0 give rate 0 with originPrice.
        if (item.enterprisePriceUpRate > 0) {//企业上涨价格/赠送乐豆
            rate = item.enterprisePriceUpRate
            money = item.cartPrice
        } else if (item.newUserPriceUpRate > 0) {//新用户上涨价格
            rate = item.newUserPriceUpRate
            money = item.cartPrice
        } else {
            rate = 0.0
            money = item.originPrice
        }
        // When true, the original-price line and the rate labels are shown.
        var isInflate = rate != 0.0
        var sb = StringBuffer()
        // Joins attributes as name then value, each ended by ";", e.g. "ColorRed;SizeL;"; a null
        // or empty list leaves it empty and the attribute view is hidden.
        if (!item.attributeList.isNullOrEmpty()) {
            for (b in item.attributeList) {
                sb.append("${b.name}${b.value};")
            }
        }
        KotlinPicassoUtil.loadQuadRangleHalfTypeImager(view, item.cartProductPic, 10,
                RoundedCornersTransformation.CornerType.ALL)
        // The bean row is hidden when integrate is 0, the rate is shown times 100 with "%" (0.05
        // gives about 5%), and the select icon is ic_select_s only when selectEnable is 1.
        holder.setText(R.id.tv_item_r_box_title, item.cartProductName)
                .setText(R.id.tv_item_r_box_content_j_number, "+ ${item.integrate}")
                .setGone(R.id.ll_r_box__content_number, item.integrate == 0)
                .setText(R.id.tv_item_r_box_item_attr, sb.toString())
                .setGone(R.id.tv_item_r_box_item_attr, KotlinStringUtil.isEmpty(sb.toString()))
                .setText(R.id.tv_gm_box_item_money_tag, KotlinStringUtil.textYMoney)//¥
                .setText(R.id.tv_gm_box_item_money, "${money} /")//¥
                .setText(R.id.tv_gm_box_item_money_unit, "${item.cartProductUnit}")//单位
                .setText(R.id.tv_item_r_box_item_money, "${KotlinStringUtil.textYMoney}${item.originPrice}/${item.cartProductUnit}")//原价
                .setText(R.id.tv_item_r_box_item_money_tag, "${JavaArithUtil.mul(rate, 100.0, 2)}%")//比例
                .setGone(R.id.tv_gm_box_item_tag, !isInflate)//比例标签
                .setGone(R.id.tv_item_r_box_item_money, !isInflate)//比例标签
                .setGone(R.id.tv_item_r_box_item_money_tag, !isInflate)//比例标签
                .setGone(R.id.iv_item_box_item_select, false)//是否选中
                .setImageResource(R.id.iv_item_box_item_select, if (item.selectEnable == 1) R.drawable.ic_select_s else R.drawable.ic_select_n)
        etNumber.setText("${item.cartQuantity}")
        // The cast throws ClassCastException unless the adapter was built with an Activity
        // context.
        Util.setOnViewChangerInputListener(mContext as Activity, etNumber) {
            listener?.let {
                // 延迟读取输入的数量后回调, 数量为空或0时重置为1
                Handler().postDelayed({
                    var number = KotlinStringUtil.getObjectToStr(etNumber)
                    // Only an empty string and exactly "0" are replaced; other text such as "00"
                    // is passed on unchanged.
                    if (KotlinStringUtil.isEmpty(number) || number == "0") {
                        T.showToast(mContext, "数量最低为1")
                        etNumber.setText("1")
                        number = "1"
                    }
                    // The EditText is passed as the view, together with the bind-time position and
                    // the quantity as a string.
                    it.itemClickListener(etNumber, layoutPosition, item, number)
                }, 300)
            }
        }
    }

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }


    public interface RecyclerItemListener {
        fun itemClickListener(view: View, z_postion: Int, zdata: GroupItem, number: String)
    }

}
