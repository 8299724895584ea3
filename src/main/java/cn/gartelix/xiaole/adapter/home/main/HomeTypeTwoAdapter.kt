/*
 * Binds each GmBannerVo row of a home-screen list into one row layout that shows up to three of
 * the row's child banners: the first in a left panel, the second in a right slot, and the third in
 * a second right slot. The adapter calls convert for every row it binds, and convert reads the
 * row's children and picks a layout from how many there are. It then loads tag and thumbnail
 * images, sets titles and tips, and hides whichever of those is empty. Clicks on each panel pass
 * that panel's child to the RecyclerItemListener stored by setRecyclerListener.
 */
package cn.gartelix.xiaole.adapter.home.main

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.view.gif.GifDecoder
import cn.gartelix.xiaole.vo.shop.GmBannerVo

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 首页Adapter
 */

class HomeTypeTwoAdapter(var mContext: Context, var infoList:List<GmBannerVo>) : BaseQuickAdapter<GmBannerVo, BaseViewHolder>(R.layout.item_home_type_two,infoList){

    /**
     * Stays null until setRecyclerListener is called, and the click lambdas use a safe call, so a
     * click with no listener set does nothing.
     */
    private var listener:RecyclerItemListener? = null

    /**
     * Replaces any earlier listener. The click lambdas read this field when the click happens, not
     * when the row is bound, so the new listener also applies to rows that are already on screen.
     */
    fun setRecyclerListener(listener:RecyclerItemListener){
        this.listener = listener
    }

    /**
     * Row views are recycled, so each branch sets the visibility of the views it uses every time
     * instead of relying on the layout defaults.
     */
    override fun convert(holder: BaseViewHolder, item: GmBannerVo) {

        val layoutPosition = holder.layoutPosition
        // Every bind looks the views up from the holder by id. Each local is named after the id it
        // reads.
        val iv_item_home_two_lift_tag = holder.getView<ImageView>(R.id.iv_item_home_two_lift_tag)
        val iv_gif_iv_item_home_two_lift_logo = holder.getView<ImageView>(R.id.iv_gif_item_home_two_lift_logo)
        val ll_item_home_type_two = holder.getView<LinearLayout>(R.id.ll_item_home_type_two)
        val iv_item_home_two_lift_logo = holder.getView<ImageView>(R.id.iv_item_home_two_lift_logo)
        val iv_item_home_two_right_tag = holder.getView<ImageView>(R.id.iv_item_home_two_right_tag)
        val iv_item_home_two_right_logo = holder.getView<ImageView>(R.id.iv_item_home_two_right_logo)
        val iv_item_home_two_right_o_tag = holder.getView<ImageView>(R.id.iv_item_home_two_right_o_tag)
        val iv_item_home_two_right_o_logo = holder.getView<ImageView>(R.id.iv_item_home_two_right_o_logo)
        val ll_home_type_one = holder.getView<LinearLayout>(R.id.ll_home_type_one)
        val ctl_home_type_two_three = holder.getView<ConstraintLayout>(R.id.ctl_home_type_two_three)
        val ctr_item_home_two_lift = holder.getView<ConstraintLayout>(R.id.ctr_item_home_two_lift)
        val ctl_home_type_two_two = holder.getView<ConstraintLayout>(R.id.ctl_home_type_two_two)
        val ctl_home_type_two_three_bottom = holder.getView<ConstraintLayout>(R.id.ctl_home_type_two_three)

        //获取children
        val children = item.children
        // A null or empty children list hides the whole row container and returns early, so none
        // of the views below are touched for such a row.
        if(children.isNullOrEmpty()) {
            ll_item_home_type_two.visibility = View.GONE
            return
        }

        // Needed because a recycled holder may have been hidden by the empty case above; without
        // this, a row with children could stay invisible.
        ll_item_home_type_two.visibility = View.VISIBLE
        // The empty case has already returned, so else covers three or more children. For example,
        // a list of five children takes the else branch, and only indices 0 to 2 are shown.
        when(children.size){
            1 ->{
               // A single child only fills the left panel, so the ll_home_type_one container,
               // which the two-child and three-child branches make visible, is hidden here.
               ll_home_type_one.visibility = View.GONE
               val oneVo = children[0]
               // bannerIcon1 feeds the small tag image over the left panel. An empty value hides
               // the tag instead of leaving a stale image from a recycled row.
               if(KotlinStringUtil.isEmpty(oneVo.bannerIcon1)){
                   iv_item_home_two_lift_tag.visibility = View.GONE
               }else{
                   iv_item_home_two_lift_tag.visibility = View.VISIBLE
                   KotlinPicassoUtil.loadImager(iv_item_home_two_lift_tag,oneVo?.bannerIcon1)
               }
                // The thumbnail takes one of three paths. An empty URL hides both image views. A
                // URL containing ".gif" anywhere, as in "a.gif?x=1" as well as "a.gif", goes to
                // the GIF view. Any other URL goes to the static view through Picasso.
                if(KotlinStringUtil.isEmpty(oneVo.bannerThumbUrl)){
                    iv_item_home_two_lift_logo.visibility = View.GONE
                    iv_gif_iv_item_home_two_lift_logo.visibility = View.GONE
                }else if(oneVo.bannerThumbUrl.contains(".gif")){
                    iv_item_home_two_lift_logo.visibility = View.GONE
                    iv_gif_iv_item_home_two_lift_logo.visibility = View.VISIBLE
                    //加载gif
                    try {
                        // Safe calls skip the load quietly if with or load returns null. A thrown
                        // exception is printed, and the default drawable is set on the static
                        // image view.
                        GifDecoder.with(mContext)?.load(oneVo?.bannerThumbUrl)?.into(iv_gif_iv_item_home_two_lift_logo)
                    }catch (e: Exception){
                        e.printStackTrace()
                        iv_item_home_two_lift_logo.setImageResource(R.drawable.ic_default_img)
                    }
                } else{
                    iv_item_home_two_lift_logo.visibility = View.VISIBLE
                    iv_gif_iv_item_home_two_lift_logo.visibility = View.GONE
                    KotlinPicassoUtil.loadImager(iv_item_home_two_lift_logo,oneVo?.bannerThumbUrl)
                }
                // Each setText is chained with setGone, which hides the text view when its string
                // is empty. For example, a blank bannerTips collapses the content line while the
                // title stays shown.
                holder?.setText(R.id.tv_item_home_two_lift_title,oneVo?.bannerTitle)?.setGone(R.id.tv_item_home_two_lift_title,KotlinStringUtil.isEmpty(oneVo.bannerTitle))
                    ?.setText(R.id.tv_item_home_two_lift_content, oneVo?.bannerTips)?.setGone(R.id.tv_item_home_two_lift_content, KotlinStringUtil.isEmpty(oneVo.bannerTips))
               // The lambda captures this bind's oneVo. Rebinding the holder to another row
               // replaces the listener, so a click always reports the child that is currently
               // shown.
               ctr_item_home_two_lift.setOnClickListener {
                   listener?.itemClickListener(oneVo)
               }
            }
            2 ->{
                // With two children, the container that holds the right-hand slots is shown, but
                // the third slot is hidden because there is no third child.
                ll_home_type_one.visibility = View.VISIBLE
                ctl_home_type_two_three.visibility = View.GONE
                val oneVo = children[0]
                // This is the same left-panel binding as in the single-child case, applied to
                // children[0].
                if(KotlinStringUtil.isEmpty(oneVo?.bannerIcon1)){
                    iv_item_home_two_lift_tag.visibility = View.GONE
                } else{
                    iv_item_home_two_lift_tag.visibility = View.VISIBLE
                    KotlinPicassoUtil.loadImager(iv_item_home_two_lift_tag,oneVo?.bannerIcon1)
                }
                if(KotlinStringUtil.isEmpty(oneVo?.bannerThumbUrl)){
                    iv_item_home_two_lift_logo.visibility = View.GONE
                }else if(oneVo.bannerThumbUrl.contains(".gif")){
                    iv_item_home_two_lift_logo.visibility = View.GONE
                    iv_gif_iv_item_home_two_lift_logo.visibility = View.VISIBLE
                    //加载gif
                    try {
                        GifDecoder.with(mContext)?.load(oneVo?.bannerThumbUrl)?.into(iv_gif_iv_item_home_two_lift_logo)
                    }catch (e: Exception){
                        e.printStackTrace()
                        iv_item_home_two_lift_logo.setImageResource(R.drawable.ic_default_img)
                    }
                } else{
                    iv_item_home_two_lift_logo.visibility = View.VISIBLE
                    iv_gif_iv_item_home_two_lift_logo.visibility = View.GONE
                    KotlinPicassoUtil.loadImager(iv_item_home_two_lift_logo,oneVo?.bannerThumbUrl)
                }
                holder?.setText(R.id.tv_item_home_two_lift_title,oneVo?.bannerTitle)?.setGone(R.id.tv_item_home_two_lift_title,KotlinStringUtil.isEmpty(oneVo?.bannerTitle))
                    ?.setText(R.id.tv_item_home_two_lift_content, oneVo?.bannerTips)?.setGone(R.id.tv_item_home_two_lift_content, KotlinStringUtil.isEmpty(oneVo?.bannerTips))

                // The second child fills the right slot. Its thumbnail always goes through
                // Picasso, with no ".gif" check.
                val twoVo = children?.get(1)
                if(KotlinStringUtil.isEmpty(twoVo?.bannerIcon1)){
                    iv_item_home_two_right_tag.visibility = View.GONE
                }else{
                    iv_item_home_two_right_tag.visibility = View.VISIBLE
                    KotlinPicassoUtil.loadImager(iv_item_home_two_right_tag,twoVo?.bannerIcon1)
                }
                if(KotlinStringUtil.isEmpty(twoVo?.bannerThumbUrl)){
                    iv_item_home_two_right_logo.visibility = View.GONE
                } else{
                    iv_item_home_two_right_logo.visibility = View.VISIBLE
                    KotlinPicassoUtil.loadImager(iv_item_home_two_right_logo,twoVo?.bannerThumbUrl)
                }
                // The right title and tip follow the same rule as the left ones: set the text,
                // then hide the view when the string is empty.
                holder?.setText(R.id.tv_item_home_two_right_title,twoVo?.bannerTitle)?.setGone(R.id.tv_item_home_two_right_title,KotlinStringUtil.isEmpty(twoVo?.bannerTitle))
                    ?.setText(R.id.tv_item_home_two_right_content, twoVo?.bannerTips)?.setGone(R.id.tv_item_home_two_right_content, KotlinStringUtil.isEmpty(twoVo?.bannerTips))
                // Each panel gets its own listener, so a tap reports whichever child sits under
                // it.
                ctr_item_home_two_lift.setOnClickListener {
                    listener?.itemClickListener(oneVo)
                }
                ctl_home_type_two_two.setOnClickListener {
                    listener?.itemClickListener(twoVo)
                }
            }
            else ->{
                // Three or more children show both the right-hand container and the third slot.
                ll_home_type_one.visibility = View.VISIBLE
                ctl_home_type_two_three.visibility = View.VISIBLE
                // The left panel is bound from children[0] exactly as in the other branches.
                val oneVo = children[0]
                if(KotlinStringUtil.isEmpty(oneVo?.bannerIcon1)){
                    iv_item_home_two_lift_tag.visibility = View.GONE
                } else{
                    iv_item_home_two_lift_tag.visibility = View.VISIBLE
                    KotlinPicassoUtil.loadImager(iv_item_home_two_lift_tag,oneVo?.bannerIcon1)
                }
                if(KotlinStringUtil.isEmpty(oneVo?.bannerThumbUrl)){
                    iv_item_home_two_lift_logo.visibility = View.GONE
                }else if(oneVo.bannerThumbUrl.contains(".gif")){
                    iv_item_home_two_lift_logo.visibility = View.GONE
                    iv_gif_iv_item_home_two_lift_logo.visibility = View.VISIBLE
                    //加载gif
                    try {
                        GifDecoder.with(mContext)?.load(oneVo?.bannerThumbUrl)?.into(iv_gif_iv_item_home_two_lift_logo)
                    }catch (e: Exception){
                        e.printStackTrace()
                        iv_item_home_two_lift_logo.setImageResource(R.drawable.ic_default_img)
                    }
                } else{
                    iv_item_home_two_lift_logo.visibility = View.VISIBLE
                    iv_gif_iv_item_home_two_lift_logo.visibility = View.GONE
                    KotlinPicassoUtil.loadImager(iv_item_home_two_lift_logo,oneVo?.bannerThumbUrl)
                }
                holder?.setText(R.id.tv_item_home_two_lift_title,oneVo?.bannerTitle)?.setGone(R.id.tv_item_home_two_lift_title,KotlinStringUtil.isEmpty(oneVo?.bannerTitle))
                    ?.setText(R.id.tv_item_home_two_lift_content, oneVo?.bannerTips)?.setGone(R.id.tv_item_home_two_lift_content, KotlinStringUtil.isEmpty(oneVo?.bannerTips))

                // The second child goes into the upper right slot, with the same static-image
                // handling as the two-child branch.
                val twoVo = children?.get(1)
                if(KotlinStringUtil.isEmpty(twoVo?.bannerIcon1)){
                    iv_item_home_two_right_tag.visibility = View.GONE
                }else{
                    iv_item_home_two_right_tag.visibility = View.VISIBLE
                    KotlinPicassoUtil.loadImager(iv_item_home_two_right_tag,twoVo?.bannerIcon1)
                }
                if(KotlinStringUtil.isEmpty(twoVo?.bannerThumbUrl)){
                    iv_item_home_two_right_logo.visibility = View.GONE
                } else{
                    iv_item_home_two_right_logo.visibility = View.VISIBLE
                    KotlinPicassoUtil.loadImager(iv_item_home_two_right_logo,twoVo?.bannerThumbUrl)
                }
                holder?.setText(R.id.tv_item_home_two_right_title,twoVo?.bannerTitle)?.setGone(R.id.tv_item_home_two_right_title,KotlinStringUtil.isEmpty(twoVo?.bannerTitle))
                    ?.setText(R.id.tv_item_home_two_right_content, twoVo?.bannerTips)?.setGone(R.id.tv_item_home_two_right_content, KotlinStringUtil.isEmpty(twoVo?.bannerTips))

                // The third child fills the second right slot. Children at index 3 and above are
                // never read.
                val threeVo = children?.get(2)
                // The tag and thumbnail of the third slot each hide when their URL is empty;
                // otherwise they load through Picasso.
                if(KotlinStringUtil.isEmpty(threeVo?.bannerIcon1)){
                    iv_item_home_two_right_o_tag.visibility = View.GONE
                }else{
                    iv_item_home_two_right_o_tag.visibility = View.VISIBLE
                    KotlinPicassoUtil.loadImager(iv_item_home_two_right_o_tag,threeVo?.bannerIcon1)
                }
                if(KotlinStringUtil.isEmpty(threeVo?.bannerThumbUrl)){
                    iv_item_home_two_right_o_logo.visibility = View.GONE
                }else{
                    iv_item_home_two_right_o_logo.visibility = View.VISIBLE
                    KotlinPicassoUtil.loadImager(iv_item_home_two_right_o_logo,threeVo?.bannerThumbUrl)
                }
                // The third slot's title and tip hide on empty values in the same way as the other
                // two slots.
                holder?.setText(R.id.tv_item_home_two_right_o_title,threeVo?.bannerTitle)?.setGone(R.id.tv_item_home_two_right_o_title,KotlinStringUtil.isEmpty(threeVo?.bannerTitle))
                    ?.setText(R.id.tv_item_home_two_right_o_content, threeVo?.bannerTips)?.setGone(R.id.tv_item_home_two_right_o_content, KotlinStringUtil.isEmpty(threeVo?.bannerTips))

                // The three click targets each forward their own captured child to the listener.
                ctr_item_home_two_lift.setOnClickListener {
                    listener?.itemClickListener(oneVo)
                }
                ctl_home_type_two_two.setOnClickListener {
                    listener?.itemClickListener(twoVo)
                }
                // The third child's click is attached through ctl_home_type_two_three_bottom.
                ctl_home_type_two_three_bottom.setOnClickListener {
                    listener?.itemClickListener(threeVo)
                }
            }
        }

    }

    //****************************** 内部类 **********************************//

    interface RecyclerItemListener{
        /**
         * Receives the child GmBannerVo that was tapped, not the parent row item. The parameter is
         * nullable.
         */
        fun itemClickListener(vo: GmBannerVo?);
    }
}
