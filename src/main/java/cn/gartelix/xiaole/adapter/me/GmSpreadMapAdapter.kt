/*
 * Binds each price entry to a row that shows its title next to a swatch filled with the entry's
 * colour, which is parsed from a comma-separated string.
 */
package cn.gartelix.xiaole.adapter.me

import android.content.Context
import android.graphics.Color
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.me.PriceInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GmSpreadMapAdapter(
    var mContext: Context,
    var infoList: MutableList<PriceInfo>
) : BaseQuickAdapter<PriceInfo, BaseViewHolder>(R.layout.item_gm_spread_map, infoList) {
    override fun convert(holder: BaseViewHolder, item: PriceInfo) {
        // color is "r,g,b,alpha" with alpha as a fraction
        val list = item.color.split(",")
        // Alpha is the fraction scaled to 0–255 and truncated. For example, "255,0,0,0.5" gives
        // alpha 127 on pure red. Fewer than four parts, or a part that is not a number, throws.
        val originalColor = Color.argb(
            ((list[3].toDouble() * 255)).toInt(),
            list[0].toInt(),
            list[1].toInt(),
            list[2].toInt()
        )
        holder.setText(R.id.tv_gm_spread_color_value, item.title)
            .setBackgroundColor(R.id.tv_gm_spread_color, originalColor)
    }
}
