/*
 * Binds FundWithDrawVoX withdrawal records into rows. It first derives the title and account line
 * from uawMethod, then picks the status badge's text color and background from uawStatus. Finally
 * it writes all text in one chained call. The badge's wording comes from uawStatusName, so its
 * label and its colors are chosen from different fields.
 */
package cn.gartelix.xiaole.adapter.home

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.home.FundWithDrawVoX

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinUtil
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 提现记录
 */
class FundWithDrawAdapter(var mContext: Context, var infoList: MutableList<FundWithDrawVoX>) : BaseQuickAdapter<FundWithDrawVoX, BaseViewHolder>(R.layout.item_fund_with_draw, infoList) {
    override fun convert(helper: BaseViewHolder, item: FundWithDrawVoX) {
        val imgLogo = helper.getView<ImageView>(R.id.iv_fundwithdraw_logo)
        var tvStutas = helper.getView<TextView>(R.id.tv_fundwithdraw_status)
        // The icon is drawn with a corner radius of 10 on all corners.
        KotlinPicassoUtil.loadQuadRangleHalfTypeImager(imgLogo, item.icon, 10, RoundedCornersTransformation.CornerType.ALL)
        // Both stay empty when uawMethod is not 0, 1 or 2, which leaves the title and account line
        // blank.
        var title = ""
        var typeTitel = ""
        when (item.uawMethod) {
            0 -> {
                // For methods 0 and 1 the account line is a fixed label; only method 2 uses card
                // data.
                title = item.uawMethodName.toString()
                typeTitel = "支付宝"
            }
            1 -> {
                title = item.uawMethodName.toString()
                typeTitel = "微信"
            }
            2 -> {
                title = item.uawMethodName.toString()
                // The account line becomes "(尾号 " plus the cutOutBank result plus ")", followed
                // directly by the card holder name.
                val carNumber = KotlinUtil.cutOutBank(item.uawBankCardNumber)
                typeTitel = "(尾号 $carNumber)" + item.uawBankCardUsername
            }
        }
        // These are the defaults unless a branch overrides them. Status 0 and any unlisted status
        // keep bule_two text on gm_4_q_bule. Statuses 1 and 2 keep gm_4_q_green with their own
        // green text. Status 3 uses red_two on gm_4_q_yelllow.
        var stutasColor = R.color.bule_two
        var stutasBg = R.drawable.gm_4_q_green
        when (item.uawStatus) {
            0 -> {
                stutasBg = R.drawable.gm_4_q_bule
            }
            1 -> {
                stutasColor = R.color.text_green
            }
            2 -> {
                stutasColor = R.color.text_green_one
            }
            3 -> {
                stutasColor = R.color.red_two
                stutasBg = R.drawable.gm_4_q_yelllow
            }
            else -> {
                stutasBg = R.drawable.gm_4_q_bule
            }
        }
        tvStutas.setTextColor(mContext.resources.getColor(stutasColor))
        tvStutas.setBackgroundResource(stutasBg)
        // The amount is the moneny_tag string followed by uawAmount as it stands.
        helper.setText(R.id.tv_fundwithdraw_title, title)
                .setText(R.id.tv_fundwithdra_money, mContext.getString(R.string.moneny_tag) + item.uawAmount)
                .setText(R.id.tv_fundwithdraw_status, item.uawStatusName)
                .setText(R.id.tv_fundwithdraw_card_number, typeTitel)
                .setText(R.id.tv_fundwithdraw_time, item.createTime)

    }
}
