/*
 * Binds each string in infoList to one row of the fresh-home time-limited list. The string is the
 * image source handed to KotlinPicassoUtil.loadImager for the logo. The old-value TextView goes
 * through KotlinStringUtil.setTextWithLine on every bind. No other row data is bound, so any text
 * the row shows comes from the layout.
 */
package cn.gartelix.xiaole.adapter.fresh

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import cn.gartelix.xiaole.R

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 生鲜首页限时列表
 */
class FreshHomeTimelimitAdapter(var mContext: Context, var infoList: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_fresh_home_timelimit, infoList) {

    override fun convert(helper: BaseViewHolder, item: String) {
        val imglogo = helper.getView<ImageView>(R.id.iv_fresh_home_timelimit_logo)
        val tvOldvalue = helper.getView<TextView>(R.id.tv_fresh_home_timelimit_oldvalue)
        KotlinStringUtil.setTextWithLine(tvOldvalue)
        KotlinPicassoUtil.loadImager(imglogo, item)
    }

}
