/*
 * Feeds the home screen's RecyclerView with four fixed rows, all built from one HomeVo. Row 0 is a
 * header with search, messages, location, weather, a carousel, a marquee and category tabs. Row 1
 * holds the service grids and a recommended strip, row 2 a promotional list, and row 3 an article
 * or forum feed. getItemViewType maps each position to a view-type constant, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder sends each holder to its bind routine, which
 * mostly picks bannerList entries by bannerType and hands them to a child adapter. Every tap is
 * forwarded to the one RecyclerItemListener; notifyData rebinds all rows, while refreshLocation
 * rebinds only the header.
 */
package cn.gartelix.xiaole.adapter.home.main

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.forum.home.ForumNewListAdapter
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.utils.Util
import cn.gartelix.xiaole.view.mqrqueeview.MarqueeView
import cn.gartelix.xiaole.view.mqrqueeview.MarqueeViewImgerVo
import cn.gartelix.xiaole.vo.ArticlePageX
import cn.gartelix.xiaole.vo.HomeVo
import cn.gartelix.xiaole.vo.LinkOpenContent
import cn.gartelix.xiaole.vo.RccCategoryNav
import cn.gartelix.xiaole.vo.forum.MblogPageX
import cn.gartelix.xiaole.vo.shop.GmBannerVo

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.tabs.TabLayout
import com.xw.banner.Banner
import com.xw.banner.listener.OnBannerListener
import com.xw.banner.loader.ImageLoader

/**
 * 首页主页面
 */
class HomeMainAdapter(var mContext: Context, var mData: HomeVo?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callbacks through which taps in the four rows reach the host; the adapter only passes on the
     * tapped item or its LinkOpenContent. Every call goes through a safe call, so with no listener
     * set the taps are ignored.
     */
    interface RecyclerItemListener {
        /**
         * 搜索
         */
        fun itemSearchListener()

        /**
         * 消息通知
         */
        fun itemMsgListener()

        /**
         * 获取商品类型
         */
        fun itemGmBannerVoClickListener(children: GmBannerVo)

        /**
         * 二维码点击
         */
        fun itemIVQRListener()

        /**
         * 位置选择
         */
        fun itemLocationListener(com: String)

        /**
         * 获取类型
         */
        fun itemTypeTwoListener(data: LinkOpenContent)

        /**
         * 滚动消息点击
         */
        fun itemMarqueeMsg(data: LinkOpenContent)

        /**
         *文章类型
         */
        fun itemKindTypeListener(vo: RccCategoryNav)

        /**
         * 展示一切
         */
        fun itemAllTypeListener()

        /**
         * 点击回调
         * @param children GmBannerVo
         */
        fun bannnerItemListener(children: GmBannerVo)


        /**
         * 最好文章 帖子类型
         * @param vo MblogPageX
         */
        fun itemGoodTypeListener(vo: MblogPageX)


        /**
         * Kindel
         * @param data ArticlePageX
         */
        fun itemKindelListener(data: ArticlePageX)
    }

    /**
     * Click handlers read this field when the tap happens, not at bind time, so a listener set
     * after binding still receives later taps.
     */
    private var listener: RecyclerItemListener? = null
    /**
     * Built once in init from mContext; every branch of onCreateViewHolder inflates through it.
     */
    var mInflater: LayoutInflater
    /**
     * Header location label; when it is null or empty, initBanner shows the placeholder text
     * instead.
     */
    private var mLocation: String? = null
    /**
     * View-type ids for the four rows; they are only compared with each other, so they just need
     * to be distinct.
     */
    private val MAIN_BANNER = 1001
    private val MAIN_SERVICE = 1002
    private val MAIN_ACTIVITY = 1003
    private val MAIN_FORUM = 1004

    /**
     * Overwritten on every getItemViewType call, so it only holds the type computed last and
     * carries no meaning between calls.
     */
    private var MAIN_COMMON = MAIN_BANNER


    init {
        mInflater = LayoutInflater.from(mContext)
    }

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    /**
     * notifyItemChanged(0) rebinds only the header, which is where initBanner writes mLocation;
     * the other three rows are not redrawn.
     */
    fun refreshLocation(location: String?) {
        this.mLocation = location
        notifyItemChanged(0)
    }


    /**
     * Maps each view type to a layout and holder; MAIN_FORUM and any unmatched type both get
     * item_kindle_list with ThreaView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, ): RecyclerView.ViewHolder {
        if (viewType == MAIN_BANNER) {
            var view = mInflater.inflate(R.layout.item_main_banner, parent, false)
            return BannnerView(view)
        }
        if (viewType == MAIN_SERVICE) {
            var view = mInflater.inflate(R.layout.item_main_type, parent, false)
            return OneView(view)
        }
        if (viewType == MAIN_ACTIVITY) {
            var view = mInflater.inflate(R.layout.item_main_list, parent, false)
            return TwoView(view)
        }
        if (viewType == MAIN_FORUM) {
            var view = mInflater.inflate(R.layout.item_kindle_list, parent, false)
            return ThreaView(view)
        }
        var view = mInflater.inflate(R.layout.item_kindle_list, parent, false)
        return ThreaView(view)
    }

    /**
     * Position 0 is the header, 1 the service row, 2 the promotional list, and 3 or any later
     * position the feed; with getItemCount fixed at 4, each position gets its own type.
     */
    override fun getItemViewType(position: Int): Int {
        when (position) {
            0 -> MAIN_COMMON = MAIN_BANNER
            1 -> MAIN_COMMON = MAIN_SERVICE
            2 -> MAIN_COMMON = MAIN_ACTIVITY
            3 -> MAIN_COMMON = MAIN_FORUM
            else -> MAIN_COMMON = MAIN_FORUM
        }
        return MAIN_COMMON
    }

    /**
     * 绑定数据
     */

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BannnerView) {
            initBanner(holder)
            return
        }
        if (holder is OneView) {
            initTypeView(holder)
            return
        }
        if (holder is TwoView) {
            initListView(holder)
            return
        }
        // initThrearView handles articleType 1 and initGoodView handles 2, and each hides the list
        // it does not own, so for any other articleType both feed lists end up hidden.
        if (holder is ThreaView) {
            initThrearView(holder)
            initGoodView(holder)
        }
    }

    /**
     * Feed holder: mKindleView carries the article grid, and mCtlKindleGood wraps the forum-post
     * grid mKindleGoodView with its title mTvTag.
     */
    inner class ThreaView(item: View) : RecyclerView.ViewHolder(item) {
        var mKindleView = item.findViewById<RecyclerView>(R.id.rlv_kindle_list)
        var mKindleGoodView = item.findViewById<RecyclerView>(R.id.rlv_kindle_good_good)
        var mTvTag = item.findViewById<TextView>(R.id.tv_kindle_good_tag)
        var mCtlKindleGood = item.findViewById<ConstraintLayout>(R.id.ctl_kindle_good)
    }

    inner class TwoView(item: View) : RecyclerView.ViewHolder(item) {
        var mRlvView = item.findViewById<RecyclerView>(R.id.rlv_home_content)
    }

    /**
     * 1个item
     */
    inner class OneView(item: View) : RecyclerView.ViewHolder(item) {
        /**
         * Three lists in the service row: mRlvOne for type-7 entries, mRlv for the five-column
         * type-1 grid, and mRlvGood inside mGoodReccment for the type-8 strip.
         */
        var mRlvOne = item.findViewById<RecyclerView>(R.id.rlv_main_home_type_one)

        var mRlv = item.findViewById<RecyclerView>(R.id.rlv_main_home_type)

        //最推荐的
        var mRlvGood = item.findViewById<RecyclerView>(R.id.rlv_main_home_good)
        var mGoodReccment = item.findViewById<ConstraintLayout>(R.id.ctl_good_reccment)
        var mTvTag = item.findViewById<TextView>(R.id.tv_main_home_tag)
        var mTVMore = item.findViewById<TextView>(R.id.tv_main_home_more)
    }

    /**
     * 每个item
     */
    inner class BannnerView(val item: View) : RecyclerView.ViewHolder(item) {
        //消息
        var mIvMainMsg = item.findViewById<ImageView>(R.id.iv_main_msg)

        // 背景View
        var mIvMainBg = item.findViewById<ImageView>(R.id.iv_home_bg)

        //二维码
        var mIvMainQR = item.findViewById<ImageView>(R.id.iv_main_qr)

        //搜索
        var mTvMainSearch = item.findViewById<TextView>(R.id.tv_main_search)

        //天气
        var mTvWearther = item.findViewById<TextView>(R.id.tv_item_home_weather)

        //分类
        var mTabTitle = item.findViewById<TabLayout>(R.id.tab_title_tag)

        //定位
        var mTvMainLocation = item.findViewById<TextView>(R.id.tv_main_location)

        /**
         * Opens the full category list through itemAllTypeListener.
         */
        var mTvHomeAllType = item.findViewById<TextView>(R.id.tv_home_all_type)

        /**
         * Carousel fed by the children of the first type-0 entry in bannerList.
         */
        var mBanner_Main = item.findViewById<Banner>(R.id.banner_main)

        /**
         * Scrolls the children of every type-9 entry.
         */
        var mMarqueeView = item.findViewById<MarqueeView>(R.id.marqueeview)

    }

    /**
     * Forum branch: for articleType 2 it shows mCtlKindleGood and hides the article grid, then
     * hides the container again if mblogPage has no posts.
     */
    private fun initGoodView(h: ThreaView) {
        mData?.let {
            if (it.articleType == 2) {
                h.mCtlKindleGood.visibility = View.VISIBLE
                h.mKindleView.visibility = View.GONE
                val list = it.mblogPage?.list
                // A null or empty post list hides the whole container, title included, so no empty
                // heading is left on screen.
                if (list.isNullOrEmpty()) {
                    h.mCtlKindleGood.visibility = View.GONE
                } else {
                    h.mTvTag.text = it.articleNavName
                    val data = ForumNewListAdapter(mContext, list)
                    // Two-column staggered grid; the click position indexes list, the same list
                    // given to ForumNewListAdapter, so each tap reports the post that was drawn.
                    KotlinRecyclerUtils.setStaggeredGridManage(mContext, h.mKindleGoodView, 2, data)
                    data.setOnItemClickListener { adapter, view, position ->
                        val x = list[position]
                        listener?.itemGoodTypeListener(x)
                    }
                }
            } else {
                // Any articleType other than 2 hides the forum block.
                h.mCtlKindleGood.visibility = View.GONE
            }
        }

    }

    /**
     * Article branch for articleType 1; mKindleView stays visible only when articlePage holds at
     * least one article.
     */
    private fun initThrearView(h: ThreaView) {
        mData?.let {
            val articleType = it.articleType
            if (articleType == 1) {
                h.mCtlKindleGood.visibility = View.GONE
                h.mKindleView.visibility = View.VISIBLE
                val list = it.articlePage?.list
                if (!list.isNullOrEmpty()) {
                    it.articlePage?.let { articlePage ->
                        var data = HomeThreeAdapter(mContext, articlePage.list)
                        KotlinRecyclerUtils.setGridManage(mContext, h.mKindleView, data)
                        // Registers the share and eva views as child-click targets of
                        // HomeThreeAdapter; plain item taps and the adapter's own
                        // itemClickListener callback both report the article through
                        // itemKindelListener.
                        data.addChildClickViewIds(R.id.tv_three_kindel_share, R.id.tv_three_kindel_eva)
                        data.setOnItemClickListener { adapter, view, position ->
                            listener?.itemKindelListener(articlePage.list[position])
                        }
                        data.setRecyclerListener(object : HomeThreeAdapter.RecyclerItemListener {
                            override fun itemClickListener(data: ArticlePageX) {
                                listener?.itemKindelListener(data)
                            }
                        })
                    }
                } else {
                    h.mKindleView.visibility = View.GONE
                }
            } else {
                h.mKindleView.visibility = View.GONE
            }

        }
    }

    /**
     * Promotional row built from the children of the first type-4 entry.
     */
    private fun initListView(twoHolder: TwoView) {
        mData?.let {
            val bannerList = it.bannerList
            // With no banners at all, the method returns without touching mRlvView, so it keeps
            // the visibility set by the previous bind.
            if (bannerList.isNullOrEmpty()) {
                return
            }
            // Starts as an empty list, so if no type-4 entry exists, the check below hides the
            // row; the break means only the first type-4 entry is used.
            var ref: MutableList<GmBannerVo>? = mutableListOf()
            for (banner in bannerList) {
                if (banner.bannerType == 4) {
                    ref = banner.children
                    break
                }
            }
            val element = ref
            // A type-4 entry with null or empty children hides the list, just as a missing entry
            // does.
            if (element.isNullOrEmpty()) {
                showView(view = twoHolder.mRlvView, false)
            } else {
                showView(view = twoHolder.mRlvView, true)
                val adapter = HomeTwoListAdapter(mContext, element)
                KotlinRecyclerUtils.setGridManage(mContext, twoHolder.mRlvView, adapter)
                adapter.addChildClickViewIds(R.id.ic_home_list_bg)
                // Only taps on ic_home_list_bg are reported; position indexes ref, the same list
                // handed to HomeTwoListAdapter.
                adapter.setOnItemChildClickListener { adapter, view, position ->
                    if (view.id == R.id.ic_home_list_bg) {
                        listener?.itemGmBannerVoClickListener(ref!![position])
                    }
                }
            }
        }
    }

    /**
     *  一个rvTypeList
     */
    private fun initTypeView(oneHolder: OneView) {
        // Fills the three lists of the service row independently; each hides its own list when its
        // bannerType has nothing to show.
        bindFiveTypeView(oneHolder) // one
        bindThreeTypeView(oneHolder)//two
        // 创意市场好评话
        bindGoodRecommend(oneHolder)
    }

    /**
     * Five-column grid from the first type-1 entry's children, so 10 children give two rows of
     * five; a tap forwards that child's linkOpenContent to itemTypeTwoListener.
     */
    private fun bindFiveTypeView(oneHolder: OneView) {
        mData?.let {
            var ref: MutableList<GmBannerVo>? = mutableListOf()
            val bannerList = it.bannerList
            if (bannerList.isNullOrEmpty()) {
                return
            }
            for (banner in bannerList) {
                if (banner.bannerType == 1) {
                    ref = banner.children
                    break
                }
            }
            val element = ref
            if (element.isNullOrEmpty()) {
                showView(oneHolder.mRlv, false)
            } else {
                showView(oneHolder.mRlv, true)
                val adapter = HomeMainTypeAdapter(mContext, element)
                KotlinRecyclerUtils.setGridManage(mContext, oneHolder.mRlv, 5, adapter)
                adapter.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        val linkOpenContent = ref!![position].linkOpenContent   //服务类型
                        listener?.itemTypeTwoListener(linkOpenContent)
                    }
                })
            }
        }
    }


    //第三个类型
    private fun bindThreeTypeView(oneHolder: OneView) {
        mData?.let {
            // Unlike the other routines, this collects the type-7 entries themselves rather than
            // their children and keeps every match, so three type-7 entries give three items.
            val mutable = mutableListOf<GmBannerVo>()
            val bannerList = it.bannerList
            if (bannerList.isNullOrEmpty()) {
                return
            }
            bannerList.forEach {
                if (it.bannerType == 7) { // 排位 type Two
                    mutable.add(it)
                }
            }
            if (mutable.isEmpty()) {
                showView(oneHolder.mRlvOne, false)
            } else {
                showView(oneHolder.mRlvOne, true)
                val adapter = HomeTypeTwoAdapter(mContext, mutable)
                KotlinRecyclerUtils.setGridManage(mContext, oneHolder.mRlvOne, adapter)
                adapter.setRecyclerListener(object : HomeTypeTwoAdapter.RecyclerItemListener {
                    override fun itemClickListener(vo: GmBannerVo?) {
                        // Null items from HomeTypeTwoAdapter are dropped before reaching the host.
                        vo?.let { listener?.bannnerItemListener(it) }
                    }

                })
            }
        }
    }


    /**
     * 最推荐
     */
    private fun bindGoodRecommend(oneHolder: OneView) {
        // Recommended strip from a type-8 entry; forEach has no break, so if bannerList holds two
        // type-8 entries, the second supplies the title, the more link and the cards.
        mData?.let {
            var ref: MutableList<GmBannerVo>? = mutableListOf()
            var ref1: LinkOpenContent? = null
            var s: String = ""
            val bannerList = it.bannerList
            if (bannerList.isNullOrEmpty()) {
                return
            }
            bannerList.forEach {
                if (it.bannerType == 8) { // 排位 type Two
                    s = it.bannerTitle
                    ref1 = it.linkOpenContent
                    ref = it.children
                }
            }
            val element = ref
            if (element.isNullOrEmpty()) {
                showView(oneHolder.mGoodReccment, false)
            } else {
                showView(oneHolder.mGoodReccment, true)
                oneHolder.mTvTag.text = s
                // The more link sends the type-8 entry's own linkOpenContent, while each card
                // sends its child GmBannerVo through itemGmBannerVoClickListener.
                oneHolder.mTVMore.setOnClickListener { listener?.itemTypeTwoListener(ref1!!) }
                val adapter = HomeGoodRecommendAdapter(mContext, element)
                // Horizontal strip; the click position indexes ref, the same list given to
                // HomeGoodRecommendAdapter.
                KotlinRecyclerUtils.setHorizontalMangager(mContext, (oneHolder.mRlvGood), adapter)
                adapter.setOnItemClickListener { adapter, view, position ->
                    val vo = ref!![position]
                    listener?.itemGmBannerVoClickListener(vo)
                }
            }
        }
    }

    /**
     * 是否展示
     * @param view View
     */
    private fun showView(view: View, show: Boolean) {
        // GONE takes the view out of layout instead of leaving blank space, so a hidden list
        // collapses its part of the row.
        if (show) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * 初始化部分
     */
    private fun initBanner(bannerViewHolde: BannnerView) {

        // The header's listeners and location text are set before the mData null check below, so
        // search, QR, messages and location still work before any HomeVo arrives.
        bannerViewHolde.mIvMainQR.setOnClickListener {
            listener?.itemIVQRListener()
        }

        // Background comes from the dictionary entry DataMessageVo.headbar_n and is loaded from
        // its varName; when no entry is found, the image view is left as it is.
        val dictionaryData = Util.getDictionaryData(mContext, DataMessageVo.headbar_n)
        dictionaryData?.let {
            KotlinPicassoUtil.loadImagerNo(bannerViewHolde.mIvMainBg, it.varName)
        }

        bannerViewHolde.mTvMainSearch.setOnClickListener {
            listener?.itemSearchListener()
        }

        // Placeholder shown while no location has been supplied through refreshLocation.
        bannerViewHolde.mTvMainLocation.text = if (KotlinStringUtil.isEmpty(mLocation)) "定位中…" else mLocation
        //消息
        bannerViewHolde.mIvMainMsg.setImageResource(if ((mData?.unReadMessageCount ?: 0) == 0) R.mipmap.ic_main_msg_n else R.mipmap.ic_main_msg_s)

        bannerViewHolde.mIvMainMsg.setOnClickListener {
            listener?.itemMsgListener()
        }

        //重新定位的地址
        bannerViewHolde.mTvMainLocation.setOnClickListener {
            // Passes the label as displayed, so the host may receive the placeholder text if no
            // location has arrived yet.
            listener?.itemLocationListener(KotlinStringUtil.getObjectToStr(bannerViewHolde.mTvMainLocation))
        }

        // Weather, marquee, carousel and tabs all need HomeVo, so without it the header keeps only
        // the controls set above.
        if (mData == null) {
            return
        }
        mData?.let {
            val weatherInfo = mData!!.weatherInfo
            weatherInfo?.let {
                // The value 未知 clears the weather label; otherwise weather, temp and ℃ are joined,
                // e.g. weather 晴 and temp 25 give 晴25℃. A null weatherInfo leaves the label's
                // earlier text in place.
                if (it.weather == "未知") {
                    bannerViewHolde.mTvWearther.text = ""
                } else {
                    bannerViewHolde.mTvWearther.text = "" + it.weather + it.temp + "℃"
                }
            }
        }
        //滚动消息通知
        bindMarquee(bannerViewHolde)
        //Banner
        bindBannerView(bannerViewHolde)
        bindTagTitle(bannerViewHolde)
    }

    /**
     * 滚动消息
     */
    private fun bindMarquee(bannerViewHolde: BannnerView) {
        mData?.let {
            val ref: MutableList<GmBannerVo> = mutableListOf()
            var dataList: MutableList<MarqueeViewImgerVo> = mutableListOf()
            val bannerList = it.bannerList
            if (bannerList.isNullOrEmpty()) {
                return
            }
            // dataList and ref both gather children from every type-9 entry, in the same order.
            // Click positions index ref.
            bannerList.forEach {
                if (it.bannerType == 9) {
                    if (!it.children.isNullOrEmpty()) {
                        ref.addAll(it.children)
                        it.children.forEach { list ->
                            dataList.add(MarqueeViewImgerVo(list.bannerThumbUrl, list.bannerTitle))
                        }
                    }
                }
            }
            // Both lists grow together, one item per child, so this check amounts to ref being
            // non-empty.
            if (ref.isNotEmpty() && dataList.isNotEmpty()) {
                bannerViewHolde.mMarqueeView.visibility = View.VISIBLE
                // Any exception while starting the marquee hides it, and the rest of the header
                // still binds.
                try {
                    bannerViewHolde.mMarqueeView.startWithFixlImgList(dataList)
                    bannerViewHolde.mMarqueeView.setOnItemClickListener(object : MarqueeView.OnItemClickListener {
                        override fun onItemClick(position: Int, textView: TextView?) {
                            listener?.itemMarqueeMsg(ref[position].linkOpenContent)
                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                    bannerViewHolde.mMarqueeView.visibility = View.GONE
                }
            } else {
                bannerViewHolde.mMarqueeView.visibility = View.GONE
            }
        }
    }

    /**
     * 首页BannerView
     */
    private fun bindBannerView(bannerViewHolde: BannnerView) {
        // Carousel from the first type-0 entry's children, shown as rounded images with a tap
        // forwarding the child.
        mData?.let {
            val bannerList = it.bannerList
            if (bannerList.isNullOrEmpty()) {
                return
            }
            var ref: MutableList<GmBannerVo>? = mutableListOf()
            var urlList = mutableListOf<String?>()
            // If that entry has null or empty children, the method returns before configuring the
            // Banner; if there is no type-0 entry, the Banner is still set up and started with an
            // empty urlList.
            for (banner in bannerList) {
                if (banner.bannerType == 0) {
                    ref = banner.children
                    val element = ref
                    if (element.isNullOrEmpty()) {
                        return
                    }
                    element.forEach {
                        urlList.add(it.bannerThumbUrl)
                    }
                    break
                }
            }
            bannerViewHolde.mBanner_Main.setBannerStyle(6)
            bannerViewHolde.mBanner_Main.setIndicatorGravity(6)
            // Delay time for paging, handed to the Banner; the loader below draws each URL with
            // FIT_XY scaling and corners rounded by 10 on all sides.
            bannerViewHolde.mBanner_Main.setDelayTime(2000)
            bannerViewHolde.mBanner_Main.setImageLoader(object : ImageLoader() {
                override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                    KotlinPicassoUtil.loadQuadRangleHalfTypeImager(imageView, path.toString(), 10, RoundedCornersTransformation.CornerType.ALL)
                }
            })
            // urlList is built in the same order as ref, so the position in OnBannerClick maps
            // straight back to the tapped child.
            bannerViewHolde.mBanner_Main.setImages(urlList)
            bannerViewHolde.mBanner_Main.start()
            bannerViewHolde.mBanner_Main.setOnBannerListener(object : OnBannerListener {
                override fun OnBannerClick(position: Int) {
                    listener?.bannnerItemListener(ref!![position])
                }
            })
        }
    }

    /**
     * 设置TabTitle
     */
    private fun bindTagTitle(bannerViewHolde: BannnerView) { // 标签的类型
        mData?.let {
            val rccCategoryNav = it.rccCategoryNav
            // With no categories, both the tab row and the all-types button are hidden.
            if (rccCategoryNav.isNullOrEmpty()) {
                bannerViewHolde.mTabTitle.visibility = View.GONE
                bannerViewHolde.mTvHomeAllType.visibility = View.GONE
                return
            }
            // Clears old tabs first so that a rebind, such as after refreshLocation or notifyData,
            // does not append a second copy.
            bannerViewHolde.mTabTitle.removeAllTabs()
            rccCategoryNav.forEach {
                val newTab = bannerViewHolde.mTabTitle.newTab()
                newTab.text = it.text.toString()
                // The tag keeps the RccCategoryNav so the click handler can cast it back without
                // looking up an index.
                newTab.tag = it
                bannerViewHolde.mTabTitle.addTab(newTab)
            }
            val tabCount = bannerViewHolde.mTabTitle.tabCount
            // Listeners go on each tab's view after all tabs exist; a tab whose view is null gets
            // no listener and reports nothing.
            for (x in 0.until(tabCount)) {
                val tabAt = bannerViewHolde.mTabTitle.getTabAt(x)
                tabAt?.let {
                    val view = it.view
                    view?.let {
                        view.setOnClickListener {
                            listener?.itemKindTypeListener((tabAt.tag) as RccCategoryNav)
                        }
                    }
                }
            }
            bannerViewHolde.mTvHomeAllType.setOnClickListener {
                listener?.itemAllTypeListener()
            }
        }

    }


    /**
     * Always four rows, even when mData is null; the bind routines then leave each row's data
     * views as they were.
     */
    override fun getItemCount(): Int {
        return 4
    }

    /**
     * Replaces the whole HomeVo and rebinds all four rows, so each bind routine recreates its
     * child adapter.
     */
    fun notifyData(mHomeVo: HomeVo?) {
        mData = mHomeVo
        notifyDataSetChanged()
    }
}
