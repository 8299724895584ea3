/*
 * Binds each ArticlePageX into a topic card whose layout is picked by thumbStyle. convert fills
 * the shared text and count fields, then each style branch calls the private helpers together. One
 * helper toggles the left and right single thumbnails, one toggles the image strip and its own
 * title, and one toggles the top row. For the strip styles, the inner RecyclerView is resized and
 * given a fresh image adapter. Taps on any strip image are forwarded, with the whole article, to
 * the listener set through setRecyclerListener.
 */
package cn.gartelix.xiaole.adapter.home.main

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.forum.ForumImagerHsAdapter
import cn.gartelix.xiaole.vo.ArticlePageX
import com.daldara.yflLibrary.java.JavaUtil
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 话题
 */
class HomeThreeAdapter(var mContext: Context, var infoList: List<ArticlePageX>) : BaseQuickAdapter<ArticlePageX, BaseViewHolder>(R.layout.item_three_kindel, infoList) {

    /**
     * Null until setRecyclerListener is called; until then, image taps are dropped because the
     * call on it is null-safe.
     */
    private var listener: RecyclerItemListener? = null

    fun setRecyclerListener(recyclerItemListener: RecyclerItemListener) {
        listener = recyclerItemListener
    }

    override fun convert(holder: BaseViewHolder, data: ArticlePageX) {
        // thumbStyle：0、1 左侧一张图，2 右侧一张图，3 下方单列图片，4 下方三列图片，5 无图
        var rightImag = holder.getView<ImageView>(R.id.iv_three_kindel_right_img)
        var leftImager = holder.getView<ImageView>(R.id.iv_three_kindel_left_img)
        var rlv = holder.getView<RecyclerView>(R.id.rlv_three_kindel_imgs)

        holder.setText(R.id.tv_three_kindel_content, data.postTitle)
                .setText(R.id.tv_three_kindel_title, data.postTitle)
                .setText(R.id.tv_three_kindel_time, data.updateTime)
                .setText(R.id.tv_three_kindel_share, data.shareCount.toString())
                .setText(R.id.tv_three_kindel_eva, data.commentCount.toString())
                .setText(R.id.cb_three_kindel_zan, data.likeCount.toString())
                .setText(R.id.tv_three_kindel_read, "阅读量 " + data.readCount)

        var type = data.thumbStyle

        // Each branch sets every visibility group it uses, so a recycled view shows only this
        // style's parts. Styles 0 and 1 share a branch, and any other value changes no visibility
        // at all.
        when (type) {
            0, 1 -> {
                showNetImager(leftImager, data.thumbsList)
                showOrHineImgLeftOrRight(holder, true, false)
                showImgs(holder, false, false)
                showTopTitle(holder, true)
            }
            2 -> {
                showNetImager(rightImag, data.thumbsList)
                showOrHineImgLeftOrRight(holder, false, true)
                showImgs(holder, false, false)
                showTopTitle(holder, true)
            }
            // Single-column strip, 140 dp tall. This is the only style that shows
            // tv_three_kindel_title and hides the top row.
            3-> {
                var params = rlv.layoutParams
                params.height = JavaUtil.dp2px(mContext, 140)
                rlv.layoutParams = params
                showOrHineImgLeftOrRight(holder, false, false)
                showImgs(holder, true, true)
                showImgAdapter(rlv, data, data.thumbsList, true)
                showTopTitle(holder, false)
            }


            // Three-column strip, 80 dp tall, with the top row kept and the strip title hidden.
            4 -> {
                var params = rlv.layoutParams
                params.height = JavaUtil.dp2px(mContext, 80)
                rlv.layoutParams = params
                showOrHineImgLeftOrRight(holder, false, false)
                showImgs(holder, true, false)
                showImgAdapter(rlv, data, data.thumbsList, false)
                showTopTitle(holder, true)
            }
            5 -> {
                showOrHineImgLeftOrRight(holder, false, false)
                showImgs(holder, false, false)
                showTopTitle(holder, true)
            }
            else -> {
            }
        }


    }

    /**
     * Shows only the first URL of the list, with radius-10 rounded corners. A null or empty list
     * falls back to the default mipmap, so a recycled view does not keep an old picture.
     */
    private fun showNetImager(img: ImageView, list: List<String>?) {
        if (!list.isNullOrEmpty()) {
            KotlinPicassoUtil.loadQuadRangleHalfTypeImager(img, list[0], 10, RoundedCornersTransformation.CornerType.ALL)
        } else {
            img.setImageResource(R.mipmap.ic_default_img)
        }
    }

    /**
     * left controls the left thumbnail and right controls the right one. False means GONE, so the
     * view takes no space.
     */
    private fun showOrHineImgLeftOrRight(helper: BaseViewHolder, left: Boolean, right: Boolean) {
        var rightImag = helper.getView<ImageView>(R.id.iv_three_kindel_right_img)
        var leftImager = helper.getView<ImageView>(R.id.iv_three_kindel_left_img)
        leftImager.visibility = if (left) View.VISIBLE else View.GONE
        rightImag.visibility = if (right) View.VISIBLE else View.GONE
    }

    /**
     * one toggles the image strip container and two toggles the title shown with it. Style 3 is
     * the only caller that passes both as true.
     */
    private fun showImgs(helper: BaseViewHolder, one: Boolean, two: Boolean) {
        var rlImgs = helper.getView<RelativeLayout>(R.id.rl_three_kindel_list_imgs)
        var tvTitle = helper.getView<TextView>(R.id.tv_three_kindel_title)
        rlImgs.visibility = if (one) View.VISIBLE else View.GONE
        tvTitle.visibility = if (two) View.VISIBLE else View.GONE
    }

    /**
     * A new ForumImagerHsAdapter is built on every bind; type true gives one column and false
     * gives three. With a null or empty list, it returns before touching rlv.
     */
    private fun showImgAdapter(rlv: RecyclerView, data: ArticlePageX, list: List<String>?, type: Boolean) {
        if (list.isNullOrEmpty()) {
            return
        }
        val imgAdapter = ForumImagerHsAdapter(mContext, list)
        if (type) {
            KotlinRecyclerUtils.setGridManage(mContext, rlv, 1, imgAdapter)
        } else {
            KotlinRecyclerUtils.setGridManage(mContext, rlv, 3, imgAdapter)
        }
        // The position is ignored, so a tap on any image reports the whole article.
        imgAdapter.setOnItemClickListener { adapter, view, position ->
            listener?.itemClickListener(data)
        }
    }

    /**
     * Toggles ll_three_main_l_t_r_imger; false is passed only for style 3.
     */
    private fun showTopTitle(helper: BaseViewHolder, type: Boolean) {
        var view = helper.getView<LinearLayout>(R.id.ll_three_main_l_t_r_imger)
        view.visibility = if (type) View.VISIBLE else View.GONE
    }

    /**
     * Receives the article whose strip image was tapped.
     */
    interface RecyclerItemListener {
        fun itemClickListener(data: ArticlePageX)
    }
}
