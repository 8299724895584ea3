/*
 * Builds a single one-line address for each AddressListVo by joining its parts with "-". Province,
 * city and detailAddress are always included. Region and poi are added only when they are
 * non-empty, and region is also left out when it equals the city.
 */
package cn.gartelix.xiaole.adapter.me

import android.content.Context

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.home.AddressListVo

import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CompanyNewAddressAdapter(var mContext: Context, var infoList: List<AddressListVo>)
    : BaseQuickAdapter<AddressListVo, BaseViewHolder>(R.layout.item_company_new_address, infoList) {
    override fun convert(holder: BaseViewHolder, item: AddressListVo) {
        // The order is fixed as province, city, region, poi, detailAddress. For example, province
        // "P", city "C", region "C", poi "X" and detail "D" give "P-C-X-D" because the region
        // repeats the city. With region "R" and an empty poi the same item gives "P-C-R-D".
        holder.setText(R.id.tv_company_new_address,
                if (KotlinStringUtil.isEmpty(item.region)) {
                    if (KotlinStringUtil.isEmpty(item.poi)) {
                        item.province + "-" + item.city + "-" + item.detailAddress
                    } else {
                        item.province + "-" + item.city + "-" + item.poi + "-" + item.detailAddress
                    }
                } else {
                    if (item.region == item.city) {
                        if (KotlinStringUtil.isEmpty(item.poi)) {
                            item.province + "-" + item.city + "-" + item.detailAddress
                        } else {
                            item.province + "-" + item.city + "-" + item.poi + "-" + item.detailAddress
                        }
                    } else {
                        if (KotlinStringUtil.isEmpty(item.poi)) {
                            item.province + "-" + item.city + "-" + item.region + "-" + item.detailAddress
                        } else {
                            item.province + "-" + item.city + "-" + item.region + "-" + item.poi + "-" + item.detailAddress
                        }
                    }
                }
        )
    }
}
