/*
 * Renders each HomeMarkingBanner service group as a header icon above a SodukuGridView of its
 * service items. Clicks go through an optional RecyclerItemListener. The icon reports the group's
 * bannerOpenContent, and a grid cell reports the matching BigSelectAttrVo from item.service.
 * HomeMakingAdapter creates this adapter and relays both callbacks to its own listener.
 */
package cn.gartelix.xiaole.adapter.big

import android.content.Context
import android.widget.ImageView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.view.SodukuGridView
import cn.gartelix.xiaole.vo.LinkOpenContent
import cn.gartelix.xiaole.vo.big.BigSelectAttrVo
import cn.gartelix.xiaole.vo.homeMarking.HomeMarkingBanner

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 家政服务分组列表
 */
class HomeMakingContentAdapter(mContext: Context, var infoList: List<HomeMarkingBanner>) :
        BaseQuickAdapter<HomeMarkingBanner, BaseViewHolder>(R.layout.item_home_making_content, infoList) {

    var mContext: Context
    private var listener: RecyclerItemListener? = null

    init {
        this.mContext = mContext
        this.infoList = infoList
    }

    /**
     * The listener can be set after rows are bound, because the click lambdas read it when a click
     * happens, not at bind time.
     */
    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    /**
     * itemTopClickListener fires for the group icon, and itemItemClickListener for a cell in the
     * group's grid.
     */
    interface RecyclerItemListener {
        fun itemTopClickListener(open: LinkOpenContent)
        fun itemItemClickListener(item: BigSelectAttrVo)
    }

    override fun convert(holder: BaseViewHolder, item: HomeMarkingBanner) {
        val ivTitle = holder.getView<ImageView>(R.id.iv_h_m_c_logo)
        val rlRecycler = holder.getView<SodukuGridView>(R.id.rlv_h_m_c_content)
        KotlinPicassoUtil.loadImager(ivTitle, item.epcIcon)

        var vo = item.service
        // A new grid adapter is built over item.service on every bind, using BaseQuickAdapter's
        // context rather than mContext.
        var mHomeMakingAdapter = BigSelectTypeRightBaseAdapter(context, vo)
        rlRecycler.setAdapter(mHomeMakingAdapter)
        // position indexes item.service, the same list the grid adapter was built from.
        rlRecycler.setOnItemClickListener { parent, view, position, id ->
            listener?.itemItemClickListener(item.service.get(position))
        }
        ivTitle.setOnClickListener { listener?.itemTopClickListener(item.bannerOpenContent) }
    }
}
