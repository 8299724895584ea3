/*
 * Binds each BigSelectAttrVo into a service item row showing its picture from epPic, name,
 * description, price and unit. BaseQuickAdapter handles inflating the layout and looking up the
 * views.
 */
package cn.gartelix.xiaole.adapter.big

import android.content.Context
import android.widget.ImageView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.big.BigSelectAttrVo

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 家政服务项目列表
 */
class HomeMakingChildAdapter(mContext: Context, var infoList: List<BigSelectAttrVo>) :
    BaseQuickAdapter<BigSelectAttrVo, BaseViewHolder>(R.layout.item_home_making_child_content, infoList) {

    var mContext: Context
    init {
        this.mContext = mContext
        this.infoList = infoList
    }

    /**
     * The price is shown through toString with no formatting, and the unit gets the prefix "元/";
     * for example, price 50 with unit hour shows "50" and "元/hour".
     */
    override fun convert(holder: BaseViewHolder, item: BigSelectAttrVo){
        KotlinPicassoUtil.loadImager(holder.getView<ImageView>(R.id.tv_ihmc_logo), item.epPic)
        holder
            .setText(R.id.tv_ihmc_title, item.epName)
            .setText(R.id.tv_ihmc_attr, item.epDescription)
            .setText(R.id.tv_ihmc_money, item.epPrice.toString())
            .setText(R.id.tv_ihmc_unit, "元/" + item.epUnit.toString())
    }
}
