/*
 * Shows a shop home screen as exactly two rows: row 0 is an image carousel built from the children
 * of the first banner group, and row 1 holds a nested two-column staggered grid of products.
 * refreshData replaces the whole ShopHomeVo and redraws both rows, and while it is null neither
 * row is filled. Clicks on carousel pages, grid items and add buttons all go to the one optional
 * RecyclerItemListener, so nothing is reported until setRecyclerListener is called.
 */
package cn.gartelix.xiaole.adapter.home.shop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.shop.ShopHomeNewTwoAdapter
import cn.gartelix.xiaole.vo.shop.GmBannerVo
import cn.gartelix.xiaole.vo.shop.ProdPageX
import cn.gartelix.xiaole.vo.shop.ShopHomeVo

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.xw.banner.Banner
import com.xw.banner.listener.OnBannerListener
import com.xw.banner.loader.ImageLoader

class ShopHomeAdapter (var mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mData: ShopHomeVo? = null

    private val BANNNERVIEW = 1001
    private val LISTCONTENTVIEW = 1002
    /**
     * Holds the type from the last getItemViewType call and is overwritten on every call, so it
     * carries no state between positions.
     */
    private var GmView = LISTCONTENTVIEW
    private var mInflater: LayoutInflater? = null
    private var listener:RecyclerItemListener? = null
    fun setRecyclerListener(listener:RecyclerItemListener){
        this.listener = listener
    }
    fun refreshData(data: ShopHomeVo?) {
        mData = data
        notifyDataSetChanged()
    }

    init {
        mInflater= LayoutInflater.from(mContext)
    }


    /**
     * Any view type other than the banner type falls through to the list layout, so this never
     * returns an unbound holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType==BANNNERVIEW){
            val view:View = mInflater!!.inflate(R.layout.item_shop_banner, parent, false)
            return BannerViewHolde(view)
        }else if (viewType==LISTCONTENTVIEW){
            val view:View = mInflater!!.inflate(R.layout.item_shop_list, parent, false)
            return ListViewHolde(view)
        }
        val view:View = mInflater!!.inflate(R.layout.item_shop_list, parent, false)
        return ListViewHolde(view)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BannerViewHolde){
            initBannerView(holder)
        }else if (holder is ListViewHolde){
            initListView(holder)
        }
    }

    private fun initBannerView(bannerViewHolde: BannerViewHolde) {
        if (mData!=null){
            // Only the first banner group is used; with an empty banners list the method returns
            // and the carousel stays unconfigured.
            val data = mData!!.banners.firstOrNull() ?: return
            val children :List<GmBannerVo>?= data.children
            if (children==null||children.isEmpty())return
            val list = ArrayList<Any>()
            // The loop variable shadows the outer children list, but paths are added in the same
            // order, so carousel position n matches children[n].
            for (children in children){
                list.add(children.bannerThumbUrl)
            }
            //设置banner样式
            bannerViewHolde.mBanner_Shop.setBannerStyle(6)
            //设置指示器位置（当banner模式中有指示器时）
            bannerViewHolde.mBanner_Shop.setIndicatorGravity(6)
            //设置轮播时间
            bannerViewHolde.mBanner_Shop.setDelayTime(2000)
            bannerViewHolde.mBanner_Shop.setImageLoader(object:ImageLoader(){
                override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                    KotlinPicassoUtil.loadQuadRangleHalfTypeImager(imageView,path.toString(),10,RoundedCornersTransformation.CornerType.ALL);
                }

            })
            bannerViewHolde.mBanner_Shop.setImages(list)
            bannerViewHolde.mBanner_Shop.start()

            bannerViewHolde.mBanner_Shop.setOnBannerListener(object : OnBannerListener {
                override fun OnBannerClick(position: Int) {
                    // The index is valid because the image list was built one entry per child in
                    // order; with no listener set the click is dropped.
                    listener?.let { it.bannnerItemListener(children[position]) }

                }


            })
        }

    }

    private fun initListView(holder: ListViewHolde) {
        if (mData!=null){
            val list = mData!!.prodPage.list
            // Each bind of row 1 creates a new inner adapter and layout setup, so a refreshData
            // call fully rebuilds the grid.
            val adapter = ShopHomeNewTwoAdapter(mContext,list)
            KotlinRecyclerUtils.setStaggeredGridManage(mContext, holder.mRlv,2,adapter)

             //实现整个item的点击事件
            adapter?.let {
                it.setOnItemClickListener( object : OnItemClickListener{
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // Uses the product list captured at bind time, which matches what the
                        // inner adapter shows because both were made from the same list.
                        val vo = list[position]

                        listener?.let { it.itemClickListener(vo) }

                    }

                })
                it.setRecyclerAddListener(object : ShopHomeNewTwoAdapter.RecyclerItemListener{
                    override fun itemADDClickListener(item: ProdPageX) {
                        // Add clicks from the inner adapter are relayed unchanged to the outer
                        // listener.
                        listener?.let { it.itemADDClickListener(item) }

                    }


                })
            }
        }
    }






    /**
     * Position 0 maps to the banner type and every other position maps to the list type; with two
     * rows, that means one of each.
     */
    override fun getItemViewType(position: Int): Int {

        when (position) {
            0 -> GmView = BANNNERVIEW
            1 -> {
                GmView = LISTCONTENTVIEW
            }
            else -> GmView = LISTCONTENTVIEW

        }
        return GmView
    }


    override fun getItemCount(): Int {
        // The count is fixed at 2 whatever the data holds, so both rows exist even before
        // refreshData and simply bind nothing.
        return 2

    }


    inner class ListViewHolde (var view:View) : RecyclerView.ViewHolder(view) {
        val mRlv = view.findViewById(R.id.rlv_shop_home_content) as RecyclerView

    }

    inner class BannerViewHolde (var view:View) : RecyclerView.ViewHolder(view) {
        val mBanner_Shop = view.findViewById(R.id.banner_shop) as Banner
    }
    /**
     * The host implements this to get product taps, add-button taps and the tapped banner child.
     */
    public interface RecyclerItemListener{
        fun itemClickListener(item: ProdPageX)
        fun itemADDClickListener(item: ProdPageX)

        fun bannnerItemListener(item: GmBannerVo)
    }
}
