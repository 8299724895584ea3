/*
 * Renders a coupon centre as a fixed two-row list: row 0 is an image banner built from the first
 * banner group, and row 1 holds a nested grid of CollarCentreListAdapter coupons. Data arrives
 * only through refreshData, which stores the CouponCentreVo and rebinds both rows; until then
 * binding leaves the rows untouched. Clicks from the banner slides and from the nested grid are
 * relayed to the single RecyclerItemListener set by setRecyclerListener.
 */
package cn.gartelix.xiaole.adapter.me

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.me.CouponCentreVo
import cn.gartelix.xiaole.vo.me.CouponInfosVo
import cn.gartelix.xiaole.vo.me.LinkBanner
import cn.gartelix.xiaole.vo.shop.GmBannerVo

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinUtil
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.xw.banner.Banner
import com.xw.banner.listener.OnBannerListener
import com.xw.banner.loader.ImageLoader

class CollarCentreAdapter(var mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mInflater: LayoutInflater
    private var mCouponCentreVo: CouponCentreVo? = null
    private val BannnerView = 1001
    private val ListView = 1002
    /**
     * Holds the type last computed by getItemViewType; it is only written there and returned.
     */
    private var GmView = 1001

    init {
        mInflater = LayoutInflater.from(mContext)
    }

    private var listener: RecyclerItemListener? = null

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    interface RecyclerItemListener {
        fun itemCouponsClickListener(com: String, vo: CouponInfosVo)
        fun itemGoodClickListener(vo: LinkBanner)
        fun itemBannerClickListener(postion: Int, vo: GmBannerVo)
    }

    /**
     * An unknown view type falls back to the list layout, so every type gets a holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            BannnerView -> {
                val view = mInflater.inflate(R.layout.item_collar_centre_banner, parent, false)
                return BannerViewHolde(view)
            }
            ListView -> {
                val view = mInflater.inflate(R.layout.item_collar_centre_list, parent, false)
                return ListViewHolde(view)
            }
            else -> {
                val view = mInflater.inflate(R.layout.item_collar_centre_list, parent, false)
                return ListViewHolde(view)
            }
        }
    }


    /**
     * Position 0 maps to the banner and any other position to the list; with two rows, position 1
     * is the list.
     */
    override fun getItemViewType(position: Int): Int {
        GmView = when (position) {
            0 -> BannnerView
            1 -> ListView
            else -> {
                ListView
            }
        }
        return GmView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's class, not the position, decides which section is filled.
        when (holder) {
            is BannerViewHolde -> {
                inintBanner(holder)
            }
            is ListViewHolde -> {
                inintList(holder)
            }
        }
    }

    private fun inintBanner(h: BannerViewHolde) {
        // Does nothing until refreshData has supplied data.
        mCouponCentreVo?.run {
            val bannerList = bannerList
            if (bannerList.isNullOrEmpty()) {
                KotlinUtil.showView(h.mBanner, false)
            } else {
                KotlinUtil.showView(h.mBanner, true)
                // Only the first banner group is shown; its children's thumbnail URLs become the
                // slides, in the same order as children.
                val vo = bannerList[0]
                val list = ArrayList<String>()
                vo.children.forEach {
                    list.add(it.bannerThumbUrl)
                }
                h.mBanner.setBannerStyle(6)
                h.mBanner.setIndicatorGravity(6)
                h.mBanner.setDelayTime(2000)
                // Each slide path is stretched with FIT_XY and loaded with all four corners
                // rounded by 10.
                h.mBanner.setImageLoader(object : ImageLoader() {
                    override fun displayImage(
                        context: Context,
                        path: Any,
                        imageView: ImageView
                    ) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY)
                        KotlinPicassoUtil.loadQuadRangleHalfTypeImager(
                            imageView,
                            path.toString(),
                            10,
                            RoundedCornersTransformation.CornerType.ALL
                        )
                    }

                })
                // Images and the loader are set before start so the banner has content when it
                // begins cycling every 2000 ms.
                h.mBanner.setImages(list)
                h.mBanner.start()
                h.mBanner.setOnBannerListener(object : OnBannerListener {
                    override fun OnBannerClick(postion: Int) {
                        // Slide index i maps back to children[i] because the URL list was built in
                        // children order.
                        listener?.itemBannerClickListener(postion, vo.children[postion])
                    }

                })
            }
        }

    }

    private fun inintList(h: ListViewHolde) {
        // Without data the list row is left as it is.
        val couponCentreVo = mCouponCentreVo ?: return
        val dataList = couponCentreVo.couponInfos.list
        if (dataList.isNullOrEmpty()) {
            KotlinUtil.showView(h.mRlvCCl, false)
        } else {
            KotlinUtil.showView(h.mRlvCCl, true)
            // A new nested adapter and grid layout are created on every bind, so each refreshData
            // rebuilds the grid from the current list.
            val mAdapter = CollarCentreListAdapter(mContext, dataList)
            KotlinRecyclerUtils.setGridManage(mContext, h.mRlvCCl, mAdapter)
            mAdapter.setRecyclerListener(object : CollarCentreListAdapter.RecyclerItemListener {
                override fun itemGoodClickListener(vo: LinkBanner) {
                    listener?.itemGoodClickListener(vo)
                }

                // The nested adapter's draw click is passed on as a coupon click with the same
                // arguments; good clicks pass through unchanged.
                override fun itemDrawClickListener(com: String, vo: CouponInfosVo) {
                    listener?.itemCouponsClickListener(com, vo)
                }
            })
        }

    }


    /**
     * Replaces the whole data object and notifies a full change, so both the banner and the list
     * rebind.
     */
    fun refreshData(it: CouponCentreVo) {
        mCouponCentreVo = it
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // The row count stays two whatever the data; empty sections are hidden through showView
        // rather than removed.
        return 2
    }


    inner class BannerViewHolde(var view: View) : RecyclerView.ViewHolder(view) {
        val mBanner: Banner = view.findViewById(R.id.banner_collar_centre)
    }


    inner class ListViewHolde(var view: View) : RecyclerView.ViewHolder(view) {
        val mRlvCCl: RecyclerView = view.findViewById(R.id.rlv_collar_centre_list)


    }


}
