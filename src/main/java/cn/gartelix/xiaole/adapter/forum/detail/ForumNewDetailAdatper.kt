/*
 * Binds a forum post's detail list into one shared item layout, where the row at position 0 shows
 * the main post and every other row shows a reply comment. Each ForumNewData may carry a dataTop
 * main post and a data comment, and convert fills whichever is non-null after switching the
 * visible section by position. Taps, long presses and like toggles all go to one
 * RecyclerItemListener registered through setRecyclerListener. Main-post images are shown in a
 * nested RecyclerView grid whose shape depends on how many thumbnails there are.
 */
package cn.gartelix.xiaole.adapter.forum.detail

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.forum.ForumImagerHomeHsAdapter
import cn.gartelix.xiaole.adapter.forum.ForumImagerHsAdapter
import cn.gartelix.xiaole.vo.forum.CommentData
import cn.gartelix.xiaole.vo.forum.ForumDetailVo
import cn.gartelix.xiaole.vo.forum.ForumNewData

import com.daldara.yflLibrary.java.JavaTimeUtil
import com.daldara.yflLibrary.java.JavaUtil
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The constructor list is handed to BaseQuickAdapter as its data and is also kept in the infoList
 * property.
 */
class ForumNewDetailAdatper(mContext: Context, infoList: MutableList<ForumNewData>) : BaseQuickAdapter<ForumNewData, BaseViewHolder>(R.layout.item_new_forum_detail,infoList) {

    var mContext: Context
    /**
     * Stays null until setRecyclerListener is called, and every handler checks it, so actions
     * taken before registration are dropped.
     */
    private var listener: RecyclerItemListener? = null
    var infoList: MutableList<ForumNewData>

    init {
        this.mContext = mContext
        this.infoList=infoList
    }

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }


    override fun convert(holder: BaseViewHolder, item: ForumNewData) {

        // Captured once per bind and closed over by the comment callbacks, so they report the
        // position as of the last bind.
        val position: Int = holder.layoutPosition
        // Row 0 shows ll_forum_top and hides ll_forum_comtent, and every other row does the
        // reverse.
        showTopOrContent(position == 0, holder)
        //主贴
        val ivLogo = holder.getView<ImageView>(R.id.iv_item_forum_detail_logo)
        val tvTheme = holder.getView<TextView>(R.id.tv_item_forum_detail_theme)
        val tvShare = holder.getView<TextView>(R.id.tv_item_forum_detail_share)
        val tvEva = holder.getView<TextView>(R.id.tv_item_forum_detail_eva)
        val cbZan = holder.getView<CheckBox>(R.id.cb_item_forum_detail_zan)
        val tvContent = holder.getView<TextView>(R.id.tv_item_forum_detail_content)
        val tvAddress = holder.getView<TextView>(R.id.tv_item_forum_detail_address)
        val rlvContent = holder.getView<RecyclerView>(R.id.rlv_item_forum_detail_content)

        // The main-post views are filled only when dataTop is present, which in practice is the
        // row that shows the top section.
        item.dataTop?.let { bean: ForumDetailVo ->

            KotlinPicassoUtil.loadCircleImager(ivLogo, bean.headImage)
            holder.setText(R.id.tv_item_forum_detail_title, bean.userName)
                .setText(R.id.tv_item_forum_detail_time, bean.publishTime)
                .setText(R.id.tv_item_forum_detail_content, bean.content)
                .setText(R.id.tv_item_forum_detail_theme, "#" + bean.topicName + "#")
                .setText(R.id.tv_item_forum_detail_address, bean.city)
                .setText(R.id.tv_item_forum_detail_looknumber, bean.readCount.toString() + "人想要")
            tvTheme.setOnClickListener { if (null != listener) listener!!.itemHotItemListener(bean) }
            // itemTopClickListener tells actions apart by flag: 0 is share, 1 is comment and 2 is
            // like. Share and comment pass their TextView with a null CheckBox, and like passes
            // the CheckBox with a null TextView.
            tvShare.setOnClickListener { if (null != listener) listener!!.itemTopClickListener(0, bean, tvShare, null) }
            tvEva.setOnClickListener { if (null != listener) listener!!.itemTopClickListener(1, bean, tvEva, null) }
            cbZan.setOnClickListener { if (null != listener) listener!!.itemTopClickListener(2, bean, null, cbZan) }
            KotlinStringUtil.setVinOrGone(tvTheme, bean.topicName)
            KotlinStringUtil.setVinOrGone(tvContent, bean.content)
            KotlinStringUtil.setVinOrGone(tvAddress, bean.city)
            if (bean.thumbAttahcheImageList != null && !bean.thumbAttahcheImageList.isEmpty()) {
                //图片自动适应
                val adapter: BaseQuickAdapter<String, BaseViewHolder>
                // With several thumbnails, for example 4, the grid uses ForumImagerHomeHsAdapter
                // with 3 columns. With exactly one, it uses ForumImagerHsAdapter with a single
                // column and the list width set to 200dp.
                if (bean.thumbAttahcheImageList.size != 1) {
                    adapter = ForumImagerHomeHsAdapter(mContext, bean.thumbAttahcheImageList)
                    KotlinRecyclerUtils.setGridManage(mContext,rlvContent,3,adapter)
                } else {
                    adapter = ForumImagerHsAdapter(mContext, bean.thumbAttahcheImageList)
                    //宽度
                    val layoutParams: ViewGroup.LayoutParams = rlvContent.layoutParams
                    // dp2px turns 200dp into pixels for this device's density before the width is
                    // assigned.
                    layoutParams.width = JavaUtil.dp2px(mContext, 200)
                    rlvContent.layoutParams = layoutParams
                    KotlinRecyclerUtils.setGridManage(mContext,rlvContent,1,adapter)
                }
                // The click passes bean.attachementList, not the thumbnail list, together with the
                // index tapped in the thumbnail grid.
                adapter.setOnItemClickListener(
                    OnItemClickListener { _, _, pos ->
                        if (null != listener) listener!!.itemClickListener(bean.attachementList, pos)
                    })
            }
        }
        item.data?.let { bean: CommentData ->
            //回复的评论
            val ivEvaHead = holder.getView<ImageView>(R.id.iv_forum_detail_eva_hear)
            val cbEvaZan = holder.getView<CheckBox>(R.id.ch_forum_detail_eva_zan)
            val tvEvaContent = holder.getView<TextView>(R.id.tv_forum_detail_content)
            KotlinPicassoUtil.loadCircleImager(ivEvaHead, bean.headImg)
            // The gold badge is shown only when goldComment equals 1, and the like count is
            // written as the CheckBox's own text.
            holder.setGone(R.id.tv_forum_Detail_eva_one, bean.goldComment != 1)
                .setText(R.id.tv_forum_detail_eva_name, bean.nickName)
                .setText(R.id.tv_forum_detail_eva_time, JavaTimeUtil.getStringTimeStamp(bean.publishTime))
                .setText(R.id.ch_forum_detail_eva_zan, bean.likeNum.toString())
            // The old listener is removed first because this view may be recycled. Setting
            // isChecked with the previous item's listener still attached would report a like
            // toggle the user never made.
            cbEvaZan.setOnCheckedChangeListener(null)
            cbEvaZan.isChecked = bean.liked == 1 // 点赞了为true
            // With no replyUserName, the content is parsed as HTML as it is. Otherwise "回复" and
            // the name followed by a colon are added in green, so a name A and content ok read as
            // 回复A: ok.
            val str: Spanned = if (KotlinStringUtil.isEmpty(bean.replyUserName)) {
                Html.fromHtml(bean.content)
            } else {
                Html.fromHtml("回复<font color='#0BC467'><normal>" + bean.replyUserName + ":</normal></font> " + bean.content)
            }
            tvEvaContent.text = str
            // The listener is attached only after the checked state is restored, so it fires on
            // user toggles and passes the new state b.
            cbEvaZan.setOnCheckedChangeListener { _, b ->
                if (null != listener) listener!!.itemZanClickListener(
                    cbEvaZan,
                    b,
                    bean,
                    position
                )
            }
            tvEvaContent.setOnClickListener { if (null != listener) listener!!.itemResponseEvaluationListener(bean,tvEvaContent,position) }
            // Returning true consumes the long press, so the click handler that starts a reply
            // does not also run.
            tvEvaContent.setOnLongClickListener { _ ->
                if (null != listener) listener!!.itemDeleteEvaluationListener(bean, position)
                true
            }
        }
    }

    /**
     * 主贴和回复的贴
     * @param show
     * @param mHelper
     */
    private fun showTopOrContent(show: Boolean, mHelper: BaseViewHolder?) {
        if (mHelper != null) {
            mHelper.setGone(R.id.ll_forum_top, !show)
            mHelper.setGone(R.id.ll_forum_comtent, show)
        }
    }

    /**
     * The host implements these callbacks to handle image, topic, share, comment, like, reply and
     * delete actions coming from the rows.
     */
    interface RecyclerItemListener {
        /**
         * 贴子详情的图片点击
         */
        fun itemClickListener(data: List<String>, position: Int)

        /**
         * 主贴话题的点击
         */
        fun itemHotItemListener(data: ForumDetailVo)

        /**
         * 主贴的分享，评论，赞
         */
        fun itemTopClickListener(
            flag: Int,
            data: ForumDetailVo,
            tvEv: TextView?,
            cbZan: CheckBox?
        )

        /**
         * 下面评论的点击  进行回复
         */
        fun itemResponseEvaluationListener(data: CommentData, tvContent: View, position: Int)

        /**
         * 删除
         */
        fun itemDeleteEvaluationListener(data: CommentData, position: Int)

        /**
         * 评论的赞
         */
        fun itemZanClickListener(cbZan: CheckBox, zan: Boolean, data: CommentData, position: Int)
    }
}
