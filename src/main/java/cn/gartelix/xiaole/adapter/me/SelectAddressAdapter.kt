/*
 * Binds each saved address to a row with name, phone, detail address, an optional tag and a
 * default badge. For entries flagged by stance, it also shows or hides a selection image.
 */
package cn.gartelix.xiaole.adapter.me

import android.content.Context
import android.view.View
import android.widget.ImageView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.home.AddressListVo
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SelectAddressAdapter(
    var mContext: Context,
    var infoList: MutableList<AddressListVo>
) : BaseQuickAdapter<AddressListVo, BaseViewHolder>(R.layout.item_select_address_layout, infoList) {
    override fun convert(holder: BaseViewHolder, item: AddressListVo) {
        val mImg = holder.getView<ImageView>(R.id.iv_select_address)
        // The default badge is visible only when defaultStatus is 1. The tag is hidden whenever
        // KotlinStringUtil reports it empty, and iv_select_address_tag is always made visible.
        holder.setText(R.id.tv_item_select_address_name, item.name)
            .setText(R.id.tv_item_select_address_phone, item.phoneNumber)
            .setGone(R.id.tv_item_select_address_default, item.defaultStatus != 1)
            .setText(R.id.tv_item_select_address_tag, item.tag)
            .setGone(R.id.tv_item_select_address_tag, KotlinStringUtil.isEmpty(item.tag))
            .setText(R.id.tv_item_select_address_address, item.detailAddress)
            .setGone(R.id.iv_select_address_tag, false)
        // When stance is false, this method leaves the selection image's visibility as it is.
        // INVISIBLE keeps the image's space, so the rows stay aligned.
        if (item.stance) {
            mImg.visibility = if (item.show) View.VISIBLE else View.INVISIBLE
        }
    }
}
