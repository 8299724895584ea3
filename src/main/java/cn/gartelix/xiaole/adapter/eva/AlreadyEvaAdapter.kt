/*
 * Binds each AlreadyEvaVoX to the item_eva_item_aleardy row: the worker icon, a star rating
 * derived from ocWorkerAvgScore, the worker name, the evaluation text, its time and a nested
 * RecyclerView. The one OrderListsItem held in item.item is wrapped in a new one-element list and
 * shown through a fresh AlreadyEvaItemAdapter, so the inner list holds exactly one entry per row.
 */
package cn.gartelix.xiaole.adapter.eva

import android.content.Context
import android.widget.ImageView
import android.widget.RatingBar

import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.utils.Util
import cn.gartelix.xiaole.vo.eva.AlreadyEvaVoX
import cn.gartelix.xiaole.vo.order.OrderListsItem

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AlreadyEvaAdapter(var mContext: Context, var infoList: MutableList<AlreadyEvaVoX>) :
        BaseQuickAdapter<AlreadyEvaVoX, BaseViewHolder>(R.layout.item_eva_item_aleardy, infoList) {
    override fun convert(helper: BaseViewHolder, item: AlreadyEvaVoX) {
        val imageView = helper.getView<ImageView>(R.id.iv_eva_alr_logo)
        val ratingBar = helper.getView<RatingBar>(R.id.rb_eva_alr_ratingbar)
        val recyclerView = helper.getView<RecyclerView>(R.id.rlv_eva_item_already)
        KotlinPicassoUtil.loadQuadRangleHalfTypeImager(imageView, item.workerIcon, 10, RoundedCornersTransformation.CornerType.ALL)
        // Util.getStarNumer turns the average score into the float the RatingBar shows.
        ratingBar.rating = Util.getStarNumer(item.ocWorkerAvgScore)
        helper.setText(R.id.tv_eva_alr_title, item.workerName)
                .setText(R.id.tv_eva_item_already, item.ocContent)
                .setText(R.id.tv_already_eva_time, item.createTime)

        // A new list and adapter are built on every bind, so a recycled holder never keeps showing
        // the previous row's order item.
        var list = ArrayList<OrderListsItem>()
        list.add(item.item)
        var itemAdapter = AlreadyEvaItemAdapter(mContext, list)

        // The fresh adapter is handed to KotlinRecyclerUtils.setGridManage on each bind, which
        // attaches it to this row's inner RecyclerView.
        KotlinRecyclerUtils.setGridManage(mContext, recyclerView, itemAdapter)
    }
}
