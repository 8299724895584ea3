/*
 * Fills each product card in a grid through BaseQuickAdapter. A card shows an image with rounded
 * top corners, the name, subtitle, price and buy count, plus two optional compared prices. Taps on
 * the iv_shop_one_box_one image are passed to the RecyclerItemListener along with that card's
 * item.
 */
package cn.gartelix.xiaole.adapter.shop

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.shop.ProdPageX

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ShopHomeNewTwoAdapter(var mContext: Context, var infoList: List<ProdPageX>): BaseQuickAdapter<ProdPageX,BaseViewHolder>(R.layout.item_shop_two_new,infoList) {
    private var listener: RecyclerItemListener? = null
    /**
     * With no listener set, taps are ignored.
     */
    interface RecyclerItemListener{
        fun itemADDClickListener(item:ProdPageX)
    }
    fun setRecyclerAddListener(listener:RecyclerItemListener){
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: ProdPageX) {
        var iv_shop_home_logo_new = holder.getView<ImageView>(R.id.iv_shop_home_logo_new_one)
        var iv_shop_one = holder.getView<ImageView>(R.id.iv_shop_one_box_one)
        val tvPrice=holder.getView<TextView>(R.id.tv_shop_prs_price_one)
        KotlinPicassoUtil.loadQuadRangleHalfTypeImager(iv_shop_home_logo_new,item.mpPic,10,RoundedCornersTransformation.CornerType.TOP)
        holder.setText(R.id.tv_shop_home_one_name_new_one,item.mpName)
                .setText(R.id.tv_item_shop_home_money_tag_new_one, KotlinStringUtil.getTextYMoney())
                .setText(R.id.tv_shop_home_one_dis_new_one,item.mpSubTitle)
                .setText(R.id.tv_shop_home_one_money_new_one,item.mpPrice.toString())
                .setGone(R.id.tv_shop_le_price_one,item.mpLePrice==item.mpPrice)
                .setGone(R.id.tv_shop_home_one_old_value_one,item.mpLePrice==item.mpPrice)
                .setText(R.id.tv_shop_home_one_old_value_one, KotlinStringUtil.getTextYMoney()+item.mpLePrice)
                .setText(R.id.tv_shop_home_one_buy_number_one, item.mpBuyCount.toInt().toString()+"人已买")
        tvPrice.text= KotlinStringUtil.getTextYMoney()+item.mpOriginalPrice
        // The original price is shown only when it differs from mpPrice.
        KotlinStringUtil.setVinOrGone(tvPrice,item.mpOriginalPrice!=item.mpPrice)
        var paint =tvPrice.paint
        // Assigning flags replaces all existing paint flags with strikethrough plus anti-alias,
        // which crosses out the original price. This runs on every bind.
        paint.flags = Paint. STRIKE_THRU_TEXT_FLAG or  Paint.ANTI_ALIAS_FLAG;
        // A new listener is set on each bind, so a recycled view reports the item it currently
        // shows.
        iv_shop_one.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                listener?.itemADDClickListener(item)
            }
        })
    }
}
