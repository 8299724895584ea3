/*
 * Feeds a two-row RecyclerView page from one HomeMarkingVo: row 0 is a banner header and row 1 is
 * a grouped service list. Data comes in through refreshData or refreshListData and is held in
 * mData. It is read only when RecyclerView binds a row. The banner row splits mData.bannerList by
 * bannerType: type 0 becomes a carousel and type 1 becomes a five-column icon grid. The list row
 * hands serviceGroups.list to HomeMakingContentAdapter. Clicks from both rows and from the nested
 * adapter go to one optional RecyclerItemListener, and with none set, clicks do nothing.
 */
package cn.gartelix.xiaole.adapter.big

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.home.main.HomeMainTypeAdapter
import cn.gartelix.xiaole.vo.LinkOpenContent
import cn.gartelix.xiaole.vo.big.BigSelectAttrVo
import cn.gartelix.xiaole.vo.homeMarking.HomeMarkingVo
import cn.gartelix.xiaole.vo.shop.GmBannerVo

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.xw.banner.Banner
import com.xw.banner.loader.ImageLoader

class HomeMakingAdapter(mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The host implements these callbacks: one receives a chosen service item, the other a link
     * target from a carousel slide, grid icon or group header.
     */
    interface RecyclerItemListener {
        fun itemHomeMakingListItemListener(item: BigSelectAttrVo)
        fun itemLinkOpenContentListener(vo: LinkOpenContent)
    }

    private var listener: RecyclerItemListener? = null
    private var mData: HomeMarkingVo? = null
    private var mInflater: LayoutInflater? = null
    /**
     * The nested adapters created during binding are given this context.
     */
    var mContext: Context
    /**
     * These are the view-type codes for the banner row and the list row; getItemViewType returns
     * them and onCreateViewHolder switches on them.
     */
    private val BannnerView = 1001
    private val ListView = 1002
    private var GmView = BannnerView

    init {
        this.mContext = mContext
        mInflater = LayoutInflater.from(mContext)
    }

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The layout is inflated with a null parent, so its root layout params are not
            // resolved against the RecyclerView.
            BannnerView -> BannerViewHolde(mInflater!!.inflate(R.layout.homemaking_banner, null))
            ListView -> ListViewHolde(mInflater!!.inflate(R.layout.homemaking_list, null))
            else -> ListViewHolde(mInflater!!.inflate(R.layout.homemaking_list, null))
        }
    }

    /**
     * Stores data without any notify call, so the new data appears only on a later bind.
     */
    fun refreshData(data: HomeMarkingVo) {
        mData = data
    }

    /**
     * Null input is ignored and the previous data stays. Only position 1 is notified, so the
     * banner row keeps what it bound earlier even though mData now holds the new bannerList.
     */
    fun refreshListData(data: HomeMarkingVo?) {
        if (data == null) {
            return
        }
        mData = data
        notifyItemChanged(1)
    }

    /**
     * Position 0 maps to the banner type and every other position to the list type; with
     * getItemCount fixed at 2, that gives exactly one of each.
     */
    override fun getItemViewType(position: Int): Int {
        GmView = when (position) {
            0 -> {
                BannnerView
            }
            1 -> {
                ListView
            }
            else -> {
                ListView
            }
        }
        return GmView
    }

    override fun getItemCount(): Int {
        return 2
    }

    /**
     * Each bind rebuilds the row from the current mData; nothing is cached per holder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BannerViewHolde) {
            initBanner(holder)
        } else if (holder is ListViewHolde) {
            initList(holder)
        }
    }

    /**
     *  初始化Banner和关于Banner的数据
     */
    private fun initBanner(h: BannerViewHolde) {
        // These are separate functions, so an early return in the carousel setup, such as no
        // type-0 entry, does not stop the type-1 grid from being bound.
        bannerViewData(h)
        bindTypeData(h)
    }

    private fun bindTypeData(h: BannerViewHolde) {
        // The returns inside this inline let leave bindTypeData itself, so a null or empty
        // bannerList, or no type-1 entry with children, leaves the grid as it was.
        mData?.let {
            if (it.bannerList.isNullOrEmpty()) {
                return
            }
            var childens: List<GmBannerVo>? = mutableListOf<GmBannerVo>()
            // Only the first entry with bannerType 1 is used; for example, types [0, 1, 1] take
            // the children of index 1.
            for (vo in it.bannerList) {
                if (vo.bannerType == 1) {
                    childens =  vo.children
                    break
                }
            }
            if (childens.isNullOrEmpty()) {
                return
            }
            // A new adapter is created on every bind and installed in a five-column grid.
            var adapter = HomeMainTypeAdapter(mContext, childens)
            adapter.apply {
                KotlinRecyclerUtils.setGridManage(mContext, h.mRlvHM, 5, this)
                // The click index i points into childens, the same list the grid adapter shows.
                setOnItemClickListener { adapter, view, i ->
                    this@HomeMakingAdapter.listener?.itemLinkOpenContentListener(childens!![i].linkOpenContent)
                }
            }
        }
    }

    private fun bannerViewData(h: BannerViewHolde) {
        // Uses the same first-match lookup as bindTypeData, but for bannerType 0; each early
        // return exits bannerViewData.
        mData?.run {
            var bannerList = this.bannerList
            if (bannerList.isNullOrEmpty()) {
                 return
            }
            var childrens: List<GmBannerVo>? = mutableListOf<GmBannerVo>()
            for (vo in bannerList) {
                if (vo.bannerType == 0) {
                    childrens =  vo.children
                    break
                }
            }
            if (childrens.isNullOrEmpty()) {
                return
            }
            // One URL is added per child, in order, so a carousel position equals an index into
            // childrens.
            val urls = mutableListOf<String?>()
            for (vo in childrens) {
                urls.add(vo.bannerThumbUrl)
            }
            if (urls.isNullOrEmpty()) {
                return
            }
            // 轮播样式与指示器位置均取值 6
            h.mBannerHM.setBannerStyle(6)
            h.mBannerHM.setIndicatorGravity(6)
            h.mBannerHM.setDelayTime(2000)
            // Each slide image fills its view (FIT_XY) and has all four corners rounded with
            // radius 10.
            h.mBannerHM.setImageLoader(object : ImageLoader() {
                override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                    KotlinPicassoUtil
                        .loadQuadRangleHalfTypeImager(
                            imageView, path.toString(), 10,
                            RoundedCornersTransformation.CornerType.ALL
                        )
                }
            })
            h.mBannerHM.setImages(urls)
            h.mBannerHM.start()
            // The carousel position indexes childrens, which matches urls one to one.
            h.mBannerHM.setOnBannerListener { position -> listener?.itemLinkOpenContentListener(childrens!![position].linkOpenContent) }
        }

    }

    private fun initList(h: ListViewHolde) {

        // With no data, the root visibility is left unchanged and nothing is bound. An empty
        // serviceGroups.list returns after the root is made visible, so the row stays without a
        // new adapter.
        mData?.let {
            h.mRlRoot.visibility = View.VISIBLE

            val mServiceGroups = it.serviceGroups
            if (mServiceGroups.list.isNullOrEmpty()) {
                return
            }
            val adapter = HomeMakingContentAdapter(mContext, mServiceGroups.list)
            adapter.apply {
                // The grid is set up without a span count, unlike the banner grid, which passes 5.
                KotlinRecyclerUtils.setGridManage(mContext, h.mRlvHMContent, this)
                // Both nested callbacks are relayed unchanged: group header clicks reach the host
                // as link opens, and cell clicks as service selections.
                setRecyclerListener(object : HomeMakingContentAdapter.RecyclerItemListener {
                    override fun itemTopClickListener(open: LinkOpenContent) {
                        this@HomeMakingAdapter.listener?.let {
                            it.itemLinkOpenContentListener(open)
                        }
                    }

                    override fun itemItemClickListener(item: BigSelectAttrVo) {
                        this@HomeMakingAdapter.listener?.let {
                            it.itemHomeMakingListItemListener(item)
                        }
                    }
                })
            }
        }
    }

    /**
     * Holds the carousel and the type grid of row 0, looked up once per inflated view.
     */
    inner class BannerViewHolde(var view: View) : RecyclerView.ViewHolder(view) {
        val mBannerHM: Banner

        val mRlvHM: RecyclerView

        init {
            mBannerHM = view.findViewById<Banner>(R.id.banner_h_m)
            mRlvHM = view.findViewById<RecyclerView>(R.id.rlv_h_m)
        }
    }

    /**
     * Holds row 1's nested list and its root layout, whose visibility initList sets.
     */
    inner class ListViewHolde(var view: View) : RecyclerView.ViewHolder(view) {
        val mRlvHMContent: RecyclerView
        val mRlRoot: RelativeLayout

        init {
            mRlvHMContent = view.findViewById<RecyclerView>(R.id.rlv_h_m_content)
            mRlRoot = view.findViewById<RelativeLayout>(R.id.rl_home_making_root)
        }
    }

}
