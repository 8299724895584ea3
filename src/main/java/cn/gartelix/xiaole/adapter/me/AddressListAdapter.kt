/*
 * Binds each AddressListVo to one row of the address picker. Each row shows name, phone, tag and
 * detail address, plus a location line built from province, city, region and POI. Several small
 * icons are shown or hidden from defaultStatus, addressSource and stance/show.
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

/**
 * 地址选择
 */
class AddressListAdapter(var mContext:Context , var infoList: List<AddressListVo>):
        BaseQuickAdapter<AddressListVo, BaseViewHolder>(R.layout.item_address_lists , infoList) {
    /**
     * The location line is built in the order province, then city, then region (skipped when equal
     * to city), then POI.
     */
    override fun convert(holder: BaseViewHolder, item: AddressListVo) {
        // 选中
        var img = holder.getView<ImageView>(R.id.iv_address_select)

        // 地址信息
        var contentAddress = StringBuffer()
        contentAddress.append(item.province) // 省份
        contentAddress.append("-")
        // With province "P", city "C" and region "C", this gives "P-C". If region is "R", it gives
        // "P-C-R".
        if (item.city == item.region){ // 如果区县和城市一样，就不拼接
            contentAddress.append(item.city) // 城市
        }else{
            contentAddress.append(item.city) // 城市
            contentAddress.append("-")
            contentAddress.append(item.region) // 区县
        }
        // A POI that is not empty adds "-" and the POI with "(附近)", e.g. "P-C-R-X(附近)".
        if (!KotlinStringUtil.isEmpty(item.poi)){ // 判断POI信息是否为空
            contentAddress.append("-")
            contentAddress.append(item.poi+"(附近)") // POI
        }
        // The default label shows only when defaultStatus is 1, and the source icon only when
        // addressSource is 1. The edit icon is hidden for any addressSource other than 0. The tag
        // text is hidden when empty.
        holder.setText(R.id.tv_item_address_name, item.name)
                .setText(R.id.tv_item_address_phone, item.phoneNumber)
                .setGone(R.id.tv_item_address_default, item.defaultStatus != 1)
                .setText(R.id.tv_item_address_tag, item.tag)
                .setGone(R.id.tv_item_address_tag, KotlinStringUtil.isEmpty(item.tag))
                .setGone(R.id.iv_address_source_tag, item.addressSource != 1)
                .setGone(R.id.iv_item_address_edit, if (item.addressSource != 0) true else false)
                .setText(R.id.tv_item_address_address, "详细: " + item.detailAddress)
                .setText(R.id.tv_address_loaction, "定位: " + contentAddress.toString())
        // When stance is false the selection icon's visibility is not changed here.
        if (item.stance){
            // INVISIBLE keeps the icon's space in the layout, so rows line up whether selected or
            // not.
            img.visibility = if (item.show) View.VISIBLE else View.INVISIBLE
        }
    }
}
