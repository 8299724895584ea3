/*
 * Builds the fresh-produce home screen as a RecyclerView of five fixed sections: a banner, a type
 * grid, a time-limited strip with a countdown, a special area and a menu. getItemViewType maps
 * each position to a view-type constant, and onCreateViewHolder inflates the matching layout and
 * holder for that constant. onBindViewHolder then picks an init method by holder class, and each
 * one fills a nested list or carousel with copies of the single image URL in img. Banner clicks
 * reach the outside only through a RecyclerItemListener registered with setRecyclerListener.
 */
package cn.gartelix.xiaole.adapter.fresh

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinTimeUtil
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.xw.banner.Banner
import com.xw.banner.loader.ImageLoader

import java.util.Date

class FreshHomeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stays null until setRecyclerListener is called, so banner clicks before then are dropped by
     * the safe call in initBanner.
     */
    private var listener: RecyclerItemListener? = null

    var mContext: Context
    var mData: MutableList<Any>
    /**
     * The five view-type codes must stay distinct, because onCreateViewHolder tells layouts apart
     * only by comparing viewType against them.
     */
    private val BannnerView = 1001
    private val TypeView = 1002
    private val TimelimitView = 1003
    private val SpecialAreaView = 1004
    private val MenuVIEW = 1005
    /**
     * Overwritten on every getItemViewType call, so it only means something as that call's return
     * value.
     */
    private var GmView = BannnerView

    /**
     * Nullable, but the only constructor assigns it, which keeps the !! calls in
     * onCreateViewHolder from throwing.
     */
    private var mInflater: LayoutInflater?
    private var img = "http://a3.att.hudong.com/68/61/300000839764127060614318218_950.jpg"

    constructor(mContext: Context, mData: MutableList<Any>) {
        this.mContext = mContext
        this.mData = mData
        mInflater = LayoutInflater.from(mContext)
    }

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    /**
     * Always five rows, one per section at positions 0 to 4; the size of mData plays no part.
     */
    override fun getItemCount(): Int {
        return 5
    }

    /**
     * Any viewType outside the five constants falls through to the menu layout and holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == BannnerView) {
            val view: View = mInflater!!.inflate(R.layout.item_fresh_banner, parent, false)
            BannerViewHolde(view)
        } else if (viewType == TypeView) {
            val view: View = mInflater!!.inflate(R.layout.item_fresh_type, parent, false)
            TypeViewHolde(view)
        } else if (viewType == TimelimitView) {
            val view: View = mInflater!!.inflate(R.layout.item_fresh_timelimit, parent, false)
            TimelimitViewHolde(view)
        } else if (viewType == SpecialAreaView) {
            val view: View = mInflater!!.inflate(R.layout.item_fresh_specialarea, parent, false)
            SpecialAreaViewHolde(view)
        } else if (viewType == MenuVIEW) {
            val view: View = mInflater!!.inflate(R.layout.item_fresh_menu, parent, false)
            MenuViewHolde(view)
        } else {
            val view: View = mInflater!!.inflate(R.layout.item_fresh_menu, parent, false)
            MenuViewHolde(view)
        }
    }

    /**
     * Example: position 2 yields TimelimitView (1003), which makes onCreateViewHolder inflate
     * item_fresh_timelimit into a TimelimitViewHolde. Any position past 4 is treated as the menu.
     */
    override fun getItemViewType(position: Int): Int {
        when (position) {
            0 -> GmView = BannnerView
            1 -> {
                GmView = TypeView
            }
            2 -> GmView = TimelimitView
            3 -> GmView = SpecialAreaView
            4 -> GmView = MenuVIEW
            else ->
                GmView = MenuVIEW
        }
        return GmView
    }

    /**
     * Each bind builds new lists and nested adapters, so a recycled holder gets fresh content
     * rather than keeping its old adapter.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BannerViewHolde) {
            initBanner(holder)
        } else if (holder is TypeViewHolde) {
            initType(holder)
        } else if (holder is TimelimitViewHolde) {
            initTimelimit(holder)
        } else if (holder is SpecialAreaViewHolde) {
            initSpecialArea(holder)
        } else if (holder is MenuViewHolde) {
            initMenu(holder)
        }
    }

    private fun initBanner(h: BannerViewHolde) {
        val list = mutableListOf<String>()
        // The range 0..4 is inclusive, giving five identical carousel pages.
        for (i in 0..4) {
            list.add(img)
        }
        //设置样式
        h.mBanner.setBannerStyle(6)
        // The value 6 here and in setBannerStyle is passed straight to the Banner library.
        h.mBanner.setIndicatorGravity(6)  //设置指示器位置（当banner模式中有指示器时）
        h.mBanner.setDelayTime(2000)
        // Each page is stretched with FIT_XY, then loaded through KotlinPicassoUtil with all four
        // corners rounded by 10.
        h.mBanner.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                KotlinPicassoUtil.loadQuadRangleHalfTypeImager(imageView, path.toString(), 10, RoundedCornersTransformation.CornerType.ALL)
            }
        }) //设置图片加载器
        h.mBanner.setImages(list) //设置图片集合
        h.mBanner.start()
        // The click handler ignores which page was tapped and just notifies the listener, if one
        // is set.
        h.mBanner.setOnBannerListener {
            listener?.itemBannerClickListener()
        }
    }

    private fun initType(h: TypeViewHolde) {
        KotlinPicassoUtil.loadImager(h.mIvTypeLogo, img)
        val list = mutableListOf<String>()
        // Ten entries in a five-column grid make two rows of five type icons.
        for (i in 0..9) {
            list.add(img)
        }
        val adapter = FreshHomeTypeAdapter(mContext, list)
        KotlinRecyclerUtils.setGridManage(mContext, h.mRlvTypeMark, 5, adapter)
    }

    private fun initTimelimit(h: TimelimitViewHolde) {
        // Runs once, 1000 ms after binding, on the Looper of the binding thread; it hands the
        // current time in milliseconds to KotlinTimeUtil, which writes into mTvHour, mTvFen and
        // mTvMui.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                val date = Date()
                KotlinTimeUtil.setCountTimeByLong(date.time, h.mTvHour, h.mTvFen, h.mTvMui)
            }
        }, 1000)

        val list = mutableListOf<String>()
        // 0..10 yields eleven entries, shown in a horizontal grid through setGridManageH.
        for (i in 0..10) {
            list.add(img)
        }
        val adapter = FreshHomeTimelimitAdapter(mContext, list)
        KotlinRecyclerUtils.setGridManageH(mContext, h.mRlvTimeLimit, adapter)
    }

    private fun initSpecialArea(h: SpecialAreaViewHolde) {
        val list = mutableListOf<String>()
        // Four entries in a two-column grid make two rows, and each cell builds its own inner
        // image strip in FreshHomeSpecialAreaAdapter.
        for (i in 0..3) {
            list.add(img)
        }
        val adapter = FreshHomeSpecialAreaAdapter(mContext, list)
        KotlinRecyclerUtils.setGridManage(mContext, h.mRlvArea, 2, adapter)
    }


    private fun initMenu(h: MenuViewHolde) {
        val list = mutableListOf<String>()
        // Twenty-one entries laid out as a two-column staggered grid.
        for (i in 0..20) {
            list.add(img)
        }
        val adapter = FreshHomeMenuAdapter(mContext, list)
        KotlinRecyclerUtils.setStaggeredGridManage(mContext, h.mRlvMenu, 2, adapter)
    }

    /**
     * Each holder looks up its child views once, when it is built, so the binding code can reach
     * them without repeated findViewById calls.
     */
    inner class BannerViewHolde(view: View) : RecyclerView.ViewHolder(view) {
        var view = view
        val mBanner: Banner = view.findViewById<Banner>(R.id.banner_fresh)
    }

    inner class TypeViewHolde(view: View) : RecyclerView.ViewHolder(view) {
        var view = view
        val mIvTypeLogo: ImageView = view.findViewById<ImageView>(R.id.iv_fresh_type_logo)
        val mRlvTypeMark: RecyclerView = view.findViewById<RecyclerView>(R.id.rlv_fresh_type_mark)
    }

    inner class TimelimitViewHolde(view: View) : RecyclerView.ViewHolder(view) {
        var view = view
        val mTvHour: TextView = view.findViewById<TextView>(R.id.tv_fresh_timelimit_hour)
        val mTvFen: TextView = view.findViewById<TextView>(R.id.tv_fresh_timelimit_fen)
        val mTvMui: TextView = view.findViewById<TextView>(R.id.tv_fresh_timelimit_miu)
        val mRlvTimeLimit: RecyclerView = view.findViewById<RecyclerView>(R.id.rlv_fresh_timelimit_good)
    }

    inner class SpecialAreaViewHolde(view: View) : RecyclerView.ViewHolder(view) {
        var view = view
        val mRlvArea: RecyclerView = view.findViewById<RecyclerView>(R.id.rlv_fresh_specialarea_content)
    }

    inner class MenuViewHolde(view: View) : RecyclerView.ViewHolder(view) {
        var view = view
        val mRlvMenu: RecyclerView = view.findViewById<RecyclerView>(R.id.rlv_fresh_menu_content)
    }

    /**
     * Callback the host implements to react to banner taps; it carries no page index.
     */
    interface RecyclerItemListener {
        fun itemBannerClickListener()
    }

}
