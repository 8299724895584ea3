/*
 * Runs the home screen: a scrolling list of banners, categories, articles and forum posts, filled
 * from MainFViewModel, with pull-to-refresh and load-more. The ViewModel is obtained in onAttach,
 * observers and the adapter are set up when the view is created, and the first home and advert
 * requests go out only when the fragment first becomes visible. The advert response opens the
 * permission prompt and then Baidu location, whose result updates the location label and asks the
 * server for an area id that is saved. Scrolling fades in a top bar and switches its icons, text
 * colours and status bar style. mPage, mRefresh and mIsRefresh are shared between the refresh and
 * load-more paths and the ViewModel observers.
 */
package cn.gartelix.xiaole.fragment.home

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.Events.ToMainAreaEvent
import cn.gartelix.xiaole.adapter.home.main.HomeMainAdapter
import cn.gartelix.xiaole.base.BaseFragment
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.fragment.home.homeViewModel.MainFViewModel
import cn.gartelix.xiaole.ui.MainActivity
import cn.gartelix.xiaole.utils.BaiduLocation
import cn.gartelix.xiaole.utils.RecyclerSccrollrUtil
import cn.gartelix.xiaole.utils.SaveLocationUtil
import cn.gartelix.xiaole.view.dialog.AdvertisingDialog
import cn.gartelix.xiaole.vo.AdvertisingMode
import cn.gartelix.xiaole.vo.ArticlePage
import cn.gartelix.xiaole.vo.ArticlePageX
import cn.gartelix.xiaole.vo.HomeVo
import cn.gartelix.xiaole.vo.LinkOpenContent
import cn.gartelix.xiaole.vo.RccCategoryNav
import cn.gartelix.xiaole.vo.forum.MblogPage
import cn.gartelix.xiaole.vo.forum.MblogPageX
import cn.gartelix.xiaole.vo.shop.GmBannerVo

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.view.TextMaxLegnthView
import com.baidu.location.BDLocation
import com.baidu.mapapi.model.LatLng
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.squareup.picasso.Picasso
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A simple [Fragment] subclass.
 * Use the [MainFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class MainFragment : BaseFragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Built in initAdDialog only after an advert with a picture arrives; the image-tap handler
     * refers back to it to dismiss itself.
     */
    private lateinit var adDialog: AdvertisingDialog
    /**
     * Supplies the scroll-to-alpha conversion used in onScrolled; while it is null, the top bar
     * never reacts to scrolling.
     */
    private var mRecyclerSccrollrUtil: RecyclerSccrollrUtil? = null
    private lateinit var mAdapter: HomeMainAdapter
    /**
     * All article items loaded so far, across the first page and every load-more page; the same
     * list instance is kept and cleared rather than replaced.
     */
    private var mArray: MutableList<ArticlePageX>? = null
    /**
     * All forum post items loaded so far, kept the same way as mArray.
     */
    private var mWeiBoArray: MutableList<MblogPageX>? = null
    /**
     * The ViewModel that issues every request; its LiveData fields are observed in initViewModel.
     */
    private lateinit var mainViewHolder: MainFViewModel
    /**
     * The model handed to the adapter; it starts as a placeholder from initEvent and is replaced
     * by each full home response.
     */
    private var mHomeVo: HomeVo? = null
    /**
     * Which action is in flight, true for pull-to-refresh and false for load-more, so the progress
     * observer knows which spinner to stop.
     */
    private var mRefresh = false
    /**
     * Busy flag set when a refresh or load-more starts and cleared when the ViewModel signals
     * completion; it blocks overlapping requests.
     */
    private var mIsRefresh = false
    /**
     * Offset cursor sent with load-more requests, taken from the nextOffset of the latest response
     * and reset to "0" on refresh.
     */
    private var mPage = ""
    /**
     * Only assigned here, so load-more always requests forum posts rather than articles.
     */
    private var isWeiBo = true
    private var mLocation: BaiduLocation? = null
    /**
     * Area picked by the user through ToMainAreaEvent; once non-empty it takes precedence when
     * reopening area selection.
     */
    private var mSelectPoi: String? = ""
    override fun setContentView(): Int {
        return R.layout.fragment_main
    }

    /**
     * newInstance stores both arguments under the same keys that onCreate reads back.
     */
    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                MainFragment().apply {
                    arguments = Bundle().apply {
                        putString("param1", param1)
                        putString("param2", param2)
                    }
                }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to this fragment and obtained in onAttach so it exists before
        // setInitCreatedContentView registers observers on it.
        mainViewHolder = ViewModelProviders.of(this).get(MainFViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onFragmentFirstVisible(view: View) {
        // The advert result starts the permission and location chain, and requestInfom loads the
        // home page using the current location label text.
        mainViewHolder.getAdvertisingSet(activity!! as RxAppCompatActivity)
        requestInfom()
    }

    override fun setInitCreatedContentView(view: View, savedInstanceState: Bundle?) {
        // The list stays hidden until the first home response arrives in the mainInfom observer.
        requireView().findViewById<RecyclerView>(R.id.gm_rlv_content).visibility = View.GONE
        // Order matters: initEvent creates the placeholder mHomeVo that initAdapter passes to the
        // adapter, and the clear calls make both lists non-null before any response is appended.
        initEvent()
        clearData()
        clearWeiBoData()
        initLinstener()
        initViewModel()
        initAdapter()
        initRefresh()
    }

    /**
     * @description 初始化百度定位
     */
    private fun initBaidu() {
        //获取百度定位
        if (mLocation == null) {
            mLocation = BaiduLocation.getInstance()
        }
        // The client must be initialised before startLocation registers the listener.
        mLocation!!.initBaid(activity!!)
        mLocation?.startLocation(activity!!, object : BaiduLocation.BaiduLocationListener {
            override fun locationItem(location: BDLocation?) {

                if (location == null) {
                    requireView().findViewById<TextMaxLegnthView>(R.id.tv_main_location_bar).text = "定位中…"
                }
                if (location != null) {
                    // The coordinate is stored in shared state before the label is updated.
                    DataMessageVo.mDataLatlng = LatLng(location.latitude, location.longitude)
                    // Label choice: first POI name if any; otherwise the city; otherwise the
                    // "定位中…" placeholder, which requestInfom later treats as no address.
                    if (location.poiList == null || location.poiList.isEmpty()) {
                        if (KotlinStringUtil.isEmpty(location.city)) {
                            requireView().findViewById<TextMaxLegnthView>(R.id.tv_main_location_bar).text = "定位中…"
                        } else {
                            requireView().findViewById<TextMaxLegnthView>(R.id.tv_main_location_bar).text = location.city
                        }
                        mAdapter.refreshLocation(location.city)
                    } else {
                        requireView().findViewById<TextMaxLegnthView>(R.id.tv_main_location_bar).text = location.poiList[0].name
                        mAdapter.refreshLocation(location.poiList[0].name)
                    }
                    // Redraws adapter position 0 after the location text was passed to the
                    // adapter.
                    mAdapter.notifyItemChanged(0)
                    // Passes longitude first and latitude second; requestSelectId then sends
                    // latitude before longitude as strings, for example 39.9 and 116.4 become
                    // "39.9", "116.4".
                    requestSelectId(location.longitude, location.latitude)
                }
            }

            override fun locationErrorItem(error: Int) {

            }
        })
    }

    //选择地区 或者定位 通知主界面 显示区域名称
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun showSelectArea(e: ToMainAreaEvent) {
        // Sticky delivery means an area chosen while the fragment was stopped is still delivered
        // when onStart registers.
        when (e.message) {
            "selectarea" -> {
                requireView().findViewById<TextMaxLegnthView>(R.id.tv_main_location_bar).text = e.mArea
                mSelectPoi = e.mArea
                mAdapter.refreshLocation(e.mArea)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // Removes every sticky event on the default bus, so a selected area is not delivered again
        // after the next onStart.
        EventBus.getDefault().removeAllStickyEvents()
        EventBus.getDefault().unregister(this)
    }

    private fun requestSelectId(d: Double, lat: Double) {
        mainViewHolder.requestLatlngWithID(activity as MainActivity, lat.toString(), d.toString())
    }

    /**
     * @description UI适配器设置
     */
    private fun initAdapter() {
        // Created with the placeholder model; real data arrives later through notifyData.
        mAdapter = HomeMainAdapter(activity!!, mHomeVo)
        //item的点击响应
        val manger = GridLayoutManager(activity!!, 1)
        manger.orientation = GridLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.gm_rlv_content).layoutManager = manger
        requireView().findViewById<RecyclerView>(R.id.gm_rlv_content).adapter = mAdapter
        // Banner, category, marquee and type-two taps all open their LinkOpenContent through
        // startActivityManger; the other taps go to fixed screens through mResultTo.
        mAdapter.setRecyclerListener(object : HomeMainAdapter.RecyclerItemListener {
            override fun bannnerItemListener(children: GmBannerVo) {
                startActivityManger(children.linkOpenContent)
            }

            override fun itemGmBannerVoClickListener(children: GmBannerVo) {
                startActivityManger(children.linkOpenContent)
            }

            override fun itemSearchListener() {
                mResultTo.startHomeSearch()
            }

            override fun itemMsgListener() {
                mResultTo.startMsg()
            }

            override fun itemIVQRListener() {
                openQR()
            }

            override fun itemLocationListener(postion: String) {
                startReLocation(postion)
            }

            override fun itemAllTypeListener() {
                mResultTo.startRecycle()
            }

            override fun itemGoodTypeListener(data: MblogPageX) {
                mResultTo.startForumDetail(data.blogId)
            }

            override fun itemKindTypeListener(data: RccCategoryNav) {
                startActivityManger(data.linkOpenContent)
            }

            override fun itemKindelListener(data: ArticlePageX) {
                mResultTo.startWebView("", true, data.id, data.postTitle)
            }

            override fun itemMarqueeMsg(data: LinkOpenContent) {
                startActivityManger(data)
            }

            override fun itemTypeTwoListener(data: LinkOpenContent) {
                startActivityManger(data)
            }

        })


        //重复组件优化处理
        KotlinPicassoUtil.setPauseTagAndResueTag(requireView().findViewById<RecyclerView>(R.id.gm_rlv_content))
        //数据移动效果
        requireView().findViewById<RecyclerView>(R.id.gm_rlv_content).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Converts the list's scroll offset into an alpha: at 0 the overlay bar is hidden and
            // the status bar flags cleared, otherwise it is shown with a light status bar.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                mRecyclerSccrollrUtil?.let {
                    val recyclerViewCommon: RecyclerView = requireView().findViewById(R.id.gm_rlv_content)
                    val alpha: Float = it.getAlphaFloat(it.getScroolY(recyclerViewCommon, manger))
                    if (alpha == 0f) {
                        requireView().findViewById<ConstraintLayout>(R.id.ll_ctl_layout).visibility = View.GONE
                        setBarBg(true)
                    } else {
                        requireView().findViewById<ConstraintLayout>(R.id.ll_ctl_layout).visibility = View.VISIBLE
                        setBarBg(false)
                    }
                    //radio透明
                    requireView().findViewById<TextView>(R.id.tv_fragment_bar_bg).alpha = alpha

                    // Above half opacity the bar uses gray icons and dark text with weather plus
                    // temperature and ℃; at or below it uses white icons, white text and city plus
                    // temperature. For example, alpha 0.3 gives white icons and "<city><temp>". A
                    // weather value of "未知" blanks the text in both cases.
                    if (alpha > 0.5) {
                        mHomeVo?.let {
                            it.weatherInfo?.let {
                                if (it.weather == "未知") {
                                    requireView().findViewById<TextView>(R.id.tv_main_down_weather).text = ""
                                } else {
                                    requireView().findViewById<TextView>(R.id.tv_main_down_weather).text = "${it.weather}${it.temp}℃"
                                }
                            }
                            requireView().findViewById<ImageView>(R.id.iv_main_msg_bar).setImageResource(if (it.unReadMessageCount == 0) R.mipmap.ic_msg_gray_n else R.mipmap.ic_msg_gray_s)
                        }

                        requireView().findViewById<ImageView>(R.id.tv_main_location_go_right).setImageResource(R.mipmap.ic_right_go_gray)

                        requireView().findViewById<ImageView>(R.id.iv_main_qr_bar).setImageResource(R.mipmap.ic_me_sweep_n)

                        requireView().findViewById<ImageView>(R.id.iv_hoem_location_logo).setImageResource(R.mipmap.ic_home_loaction_n)

                        requireView().findViewById<TextMaxLegnthView>(R.id.tv_main_location_bar).setTextColor(resources.getColor(R.color.main_text9))

                        requireView().findViewById<TextView>(R.id.tv_main_down_weather).setTextColor(resources.getColor(R.color.main_text9))
                    } else {
                        mHomeVo?.let {
                            it.weatherInfo?.let {
                                if (it.weather == "未知") {
                                    requireView().findViewById<TextView>(R.id.tv_main_down_weather).text = ""
                                } else {
                                    requireView().findViewById<TextView>(R.id.tv_main_down_weather).text = "${it.city}${it.temp}"
                                }
                            }
                            requireView().findViewById<ImageView>(R.id.iv_main_msg_bar).setImageResource(if (it.unReadMessageCount == 0) R.mipmap.ic_main_msg_n else R.mipmap.ic_main_msg_s)
                        }
                        requireView().findViewById<ImageView>(R.id.tv_main_location_go_right).setImageResource(R.mipmap.ic_right_go_white)

                        requireView().findViewById<ImageView>(R.id.iv_hoem_location_logo).setImageResource(R.mipmap.ic_home_loaction)

                        requireView().findViewById<ImageView>(R.id.iv_main_qr_bar).setImageResource(R.mipmap.ic_me_sweep)
                        requireView().findViewById<TextMaxLegnthView>(R.id.tv_main_location_bar).setTextColor(resources.getColor(R.color.white))
                        requireView().findViewById<TextView>(R.id.tv_main_down_weather).setTextColor(resources.getColor(R.color.white))
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val picasso = Picasso.get()
                // Image loads tagged "img" run only while the list is idle and pause during drags
                // and flings.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    picasso.resumeTag("img")//开启图片加载
                } else {
                    picasso.pauseTag("img")//停止加载图片
                }
            }
        })
    }

    private fun openQR() {
        // The camera is opened only after the permission is granted, and only when the host is
        // MainActivity.
        showPermisster(activity!!, "打开相机需要,允许下面权限", mutableListOf(Manifest.permission.CAMERA)) {

            if (activity is MainActivity) {
                (activity as MainActivity).onOpen()
            }
        }
    }

    /**
     * @description 设置状态颜色改变
     */
    private fun setBarBg(show: Boolean) {
        // false sets layout-fullscreen and a light status bar for dark icons over the opaque bar;
        // true resets the flags to the default.
        if (!show) {
            activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
    }

    /**
     * @description 初始化业务处理
     */
    private fun initEvent() {
        // Placeholder model with an empty list and no page sections, so the adapter has something
        // to bind before the first response.
        mHomeVo = HomeVo(mutableListOf(), 0, "", null, 2, null, null, null)
        mRecyclerSccrollrUtil = RecyclerSccrollrUtil.getInstance()
    }

    /**
     * @description 初始化点击事件
     */
    private fun initLinstener() {
        requireView().findViewById<TextView>(R.id.tv_main_search_bar).setOnClickListener {
            mResultTo.startHomeSearch()
        }
        requireView().findViewById<ImageView>(R.id.iv_main_msg_bar).setOnClickListener {
            mResultTo.startMsg()
        }
        requireView().findViewById<ImageView>(R.id.iv_main_qr_bar).setOnClickListener {
            openQR()
        }
        requireView().findViewById<TextMaxLegnthView>(R.id.tv_main_location_bar).setOnClickListener {
            // Passes the label's current text, which may be a POI name, city or the placeholder.
            startReLocation(KotlinStringUtil.getObjectToStr(requireView().findViewById<TextMaxLegnthView>(R.id.tv_main_location_bar)))
        }
    }

    /**
     * Precedence: the user-selected area, then the given text, then "北京" when both are empty.
     */
    private fun startReLocation(postion: String) {
        if (KotlinStringUtil.isEmpty(this.mSelectPoi)) {
            if (KotlinStringUtil.isEmpty(postion)) {
                mResultTo.startReSelectLoctaion("北京")
            } else {
                mResultTo.startReSelectLoctaion(postion)
            }
        } else {
            mResultTo.startReSelectLoctaion(mSelectPoi)
        }

    }

    /**
     * @description 初始化数据监听
     */
    private fun initViewModel() {
        //主页热门和活动
        mainViewHolder.mainInfom.observe(this, Observer<HomeVo> {
            requireView().findViewById<RecyclerView>(R.id.gm_rlv_content).visibility = View.VISIBLE
            mHomeVo = it
            // Each section present resets its list and replaces mPage; when both sections exist,
            // the forum offset wins because it is assigned last.
            mHomeVo?.articlePage?.let {
                mPage = it.nextOffset
                clearData()
                addData(it.list)
            }
            //在博号
            mHomeVo?.mblogPage?.let {
                mPage = it.nextOffset
                clearWeiBoData()
                addWeiBoData(it.list)
            }

            // Load-more is enabled only after the first home data has arrived.
            mAdapter.notifyData(mHomeVo)
            requireView().findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).setEnableLoadMore(true)
        })
        //弹窗设置
        mainViewHolder.isShowProgress.observe(this, Observer {
            // Only the value 1 is handled as completion; it stops the spinner matching mRefresh
            // and clears the busy flag so another request may start.
            if (it != null && it == 1) {
                if (mRefresh) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).finishRefresh()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).finishLoadMore()
                }
                mIsRefresh = false
            }
        })
        //更多文章
        mainViewHolder.getArtcilteLists.observe(this, Observer<ArticlePage> {
            // An empty or missing page turns load-more off, which stops further paging until the
            // next home response turns it back on.
            if (it.list == null || it.list.isEmpty()) {
                requireView().findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).setEnableLoadMore(false)
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).setEnableLoadMore(true)
            }
            mPage = it.nextOffset
            addData(it.list)
            mHomeVo?.let {
                // Points the model's article list at the accumulated list so the adapter shows
                // every page loaded so far.
                it.articlePage!!.list = mArray!!
            }
            mAdapter.notifyData(mHomeVo)
        })
        mainViewHolder.getHomeMoreResult.observe(this, Observer<MblogPage> {
            if (it.list == null || it.list.isEmpty()) {
                requireView().findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).setEnableLoadMore(false)
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).setEnableLoadMore(true)
            }
            mPage = it.nextOffset
            addWeiBoData(it.list)
            mHomeVo?.let {
                // Only an mblogPage from an earlier home response is updated. The whole accumulated
                // list replaces it.
                it.mblogPage?.list = mWeiBoArray!!
            }
            mAdapter.notifyData(mHomeVo)
        })
        //获取定位设置信息
        mainViewHolder.getLatlngWithIdData.observe(this, Observer {
            // The area id is kept both in shared state and in saved storage together with the city
            // id.
            DataMessageVo.mSelectAreaId = it.id
            SaveLocationUtil.getInstance().putTag("areaId", it.id)
            SaveLocationUtil.getInstance().putTag("rccCityId", it.rccCityId)

            Log.i("SaveLocation Main 数据===", "respone=${SaveLocationUtil.getInstance().getSaveTag("areaId")}")
            Log.i("SaveLocation Main 数据===", "respone=${SaveLocationUtil.getInstance().getSaveTag("rccCityId")}")
        })
        //获取广告
        mainViewHolder.getAD.observe(this, Observer {
            // The permission and location chain starts for any non-null advert; the dialog appears
            // only when it has a picture.
            if (it != null) {
                if (it.pic != null) {
                    initAdDialog(it)
                }

                initPermission()
            }
        })
    }

    /**
     * @description SmartRefreshLayout刷新设置
     */
    private fun initRefresh() {
        //是否打开上拉加载功能
        requireView().findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).setOnRefreshListener {
            showLoadData(true)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).setOnLoadMoreListener {
            showLoadData(false)
        }
    }

    /**
     * @description 数据刷新和加载处理
     * @param isRefresh 是否刷新
     */
    private fun showLoadData(isRefresh: Boolean) {
        // Ignores refresh or load-more gestures while a request is still in flight.
        if (mIsRefresh) {
            return
        }
        // mRefresh is recorded after the busy check, so the next progress signal finishes the
        // refresh or the load-more of the request in flight.
        this.mRefresh = isRefresh
        mIsRefresh = true
        //是否刷新
        if (isRefresh) {
            // A refresh reloads the whole home page, whose response clears and refills both lists.
            mPage = "0"
            requestInfom()
        } else {
            if (isWeiBo) {
                mainViewHolder.getHomeMore(activity!! as RxAppCompatActivity, mPage)
            } else {
                mainViewHolder.requestArticleLists(activity!! as RxAppCompatActivity, mPage)

            }
        }
    }

    private fun requestInfom() {
        var address = KotlinStringUtil.getObjectToStr(requireView().findViewById<TextMaxLegnthView>(R.id.tv_main_location_bar))
        // An empty label or the locating placeholder is replaced by "北京市" before the request.
        if (KotlinStringUtil.isEmpty(address) || address == "定位中…") {
            address = "北京市"
        }
        //请求主页信息
        mainViewHolder.getHomeNewPageInfom(activity!! as RxAppCompatActivity, address)
    }

    private fun initAdDialog(ad: AdvertisingMode) {
        adDialog = object : AdvertisingDialog(activity!!, activity!!, ad) {

            override fun onDismissListener() {
            }

            override fun onImageListener() {
                // The jump target is parsed from JSON only when turnUrl is a String; the dialog is
                // dismissed on any image tap.
                if (ad.turnUrl is String) {
                    startActivityManger(Gson().fromJson(ad.turnUrl, LinkOpenContent::class.java), ad.title)
                }
                adDialog.dismiss()
            }
        }
        adDialog?.let {
            // Not cancelable, so back or outside taps cannot close it; only the dialog's own
            // handlers can.
            it.setCancelable(false)
            it.show()
        }
        // The image is set after show.
        adDialog.setImage()
    }

    private fun initPermission() {
        val saveTag = SaveLocationUtil.getInstance().getSaveTagLong("PermissionTime")
        val currentTime = Date().time
        // Prompts again only when more than one day has passed since the saved time, 1000*60*60*24
        // = 86,400,000 ms; otherwise location starts directly.
        if (currentTime - saveTag > (1000 * 60 * 60 * 24)) {
            //显示权限
            showLocationOtherPermission("站点定位", {
                // Both outcomes start location; only the second also saves the current time, which
                // suppresses the prompt for the next day.
                initBaidu()
            }, {
                SaveLocationUtil.getInstance().putTagLong("PermissionTime", currentTime)
                initBaidu()
            })
        } else {
            initBaidu()
        }
    }

    override fun onDestroyView() {
        // Location updates are stopped before the view is torn down, since their callback writes
        // to views through requireView.
        mLocation?.onStop()
        super.onDestroyView()
        // Drops pending image loads tagged "img" so they are not delivered to views that no longer
        // exist.
        Picasso.get().cancelTag("img")

    }

    /**
     * Clears in place rather than reassigning, so a model that already refers to this list sees
     * the change.
     */
    private fun clearData() {
        if (mArray == null) {
            mArray = mutableListOf()
        } else {
            mArray!!.clear()
        }
    }

    /**
     * Null or empty pages add nothing; the list is created on demand before appending.
     */
    private fun addData(list: List<ArticlePageX>?) {
        if (list == null || list.isEmpty()) {
            return
        }
        if (mArray == null) {
            clearData()
        }
        mArray!!.addAll(list)
    }

    private fun clearWeiBoData() {
        if (mWeiBoArray == null) {
            mWeiBoArray = mutableListOf()
        } else {
            mWeiBoArray!!.clear()
        }
    }

    /**
     * Same rules as addData, applied to forum posts.
     */
    private fun addWeiBoData(list: List<MblogPageX>?) {
        if (list == null || list.isEmpty()) {
            return
        }
        if (mWeiBoArray == null) {
            clearWeiBoData()
        }
        mWeiBoArray!!.addAll(list)
    }

}
