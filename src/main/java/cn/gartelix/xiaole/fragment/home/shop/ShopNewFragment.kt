/*
 * Shows a shop home screen in which a pull-to-refresh layout triggers requests through
 * ShopNewFViewModel, and that view model's LiveData streams drive a progress indicator, a banner
 * carousel, a tab pager of product lists and a shop box count label. The view model is created in
 * onAttach, observers are registered in setInitCreatedContentView, and the first visibility calls
 * autoRefresh, whose listener runs requestHttp. The mIsRefresh flag is shared between requestHttp
 * and the progress observer so that a load started by pulling shows only the refresh header, not
 * the progress dialog. While the fragment is started, sticky EventBus events with message "number"
 * re-request the box count.
 */
package cn.gartelix.xiaole.fragment.home.shop

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.Events.ToShopEvent
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.ViewPagerApager
import cn.gartelix.xiaole.base.BaseFragment
import cn.gartelix.xiaole.fragment.home.shop.viewModel.ShopNewFViewModel
import cn.gartelix.xiaole.ui.MainActivity
import cn.gartelix.xiaole.ui.home.WaterShopActivity
import cn.gartelix.xiaole.view.CousterSwipeRefreshLayout
import cn.gartelix.xiaole.vo.ShopBoxNumberVo
import cn.gartelix.xiaole.vo.shop.GmBannerVo
import cn.gartelix.xiaole.vo.shop.ShopNewHomeVo

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.xw.banner.listener.OnBannerListener
import com.xw.banner.loader.ImageLoader

import kotlin.jvm.JvmStatic
import kotlin.math.abs

import kotlinx.android.synthetic.main.fragment_shop_new.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Argument keys written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ShopNewFragment : BaseFragment(), View.OnClickListener {

    private var param1: String? = null
    private var param2: String? = null

    /**
     * Set true by requestHttp and cleared when the progress stream reports 1, so it tells the
     * progress observer whether the current load came from a refresh.
     */
    private var mIsRefresh = false

    /**
     * Scoped to this fragment and created in onAttach, so it already exists when initViewModel
     * runs after the view is created.
     */
    private lateinit var mShopNewFViewModel: ShopNewFViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mShopNewFViewModel = ViewModelProviders.of(this).get(ShopNewFViewModel::class.java)
    }

    override fun setInitCreatedContentView(view: View, savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
    }

    /**
     * autoRefresh fires the OnRefreshListener set in initListener, so the first data load waits
     * until the fragment is first visible.
     */
    override fun onFragmentFirstVisible(view: View) {
        srl_root_view.autoRefresh()
    }

    /**
     * Called from bindTitleViewData only after the tabs are built; the drag callback returning
     * true lets the app bar itself be dragged by touch.
     */
    private fun initAppBar() {
        val layoutParams = app_bar.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior as AppBarLayout.Behavior
        behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback(){
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return true
            }
        })

        // Show the floating shop box button once the app bar is fully collapsed
        app_bar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener{
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                if (verticalOffset != 0){
                    // Example: with totalScrollRange 300, offset -300 gives 300 >= 300 and shows
                    // the bar, while -120 hides it; offset 0 is skipped and keeps the previous
                    // state.
                    val abs = abs(verticalOffset)
                    if (abs >= app_bar.totalScrollRange){
                        showAut(true)
                    }else{
                        showAut(false)
                    }
                }
            }

        })
    }

    /**
     * When shown, the window gets dark status bar icons and lays out under the status bar; when
     * hidden, the flags are reset to SYSTEM_UI_FLAG_VISIBLE, which clears both.
     */
    private fun showAut(isShow: Boolean){
        atb_h_shop.visibility = if (isShow) View.VISIBLE else View.GONE

        if (isShow){
            activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }else{
            activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
    }


    private fun initListener() {
        // Only pull-down refresh is used; paging is left to the product list fragments.
        srl_root_view.setEnableLoadMore(false)

        srl_root_view.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestHttp()
            }
        })

        ctl_shop_box.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                mResultTo.startShopBox()
            }
        })

        atb_h_shop.setOnClickListener(this)

        // Let the app bar handle touches while it is scrolled off the top
        srl_root_view.setOnPreInterceptTouchEventDelegate(object : CousterSwipeRefreshLayout.OnPreInterceptTouchEventDelegate{
            override fun shouldDisallowInterceptTouchEvent(event: MotionEvent?): Boolean {
                // True only while the app bar's top edge sits above the layout, which happens
                // after any upward scroll.
                return app_bar.top < 0
            }
        })
    }

    /**
     * Only atb_h_shop is routed here; ctl_shop_box has its own listener that does the same thing.
     */
    override fun onClick(v: View?) {
        when(v){
            atb_h_shop ->{
                mResultTo.startShopBox()
            }
        }
    }

    private fun requestHttp() {
        // Set before the request so the view model's loading state 0 does not open the dialog
        // during a pull refresh.
        mIsRefresh = true
        // A home request is sent only when the host is MainActivity or WaterShopActivity;
        // requestShopBoxNumber applies the same check.
        activity?.let {
            if (it is MainActivity){
                mShopNewFViewModel.requestShopHomeData(it)
            }else if (it is WaterShopActivity){
                mShopNewFViewModel.requestShopHomeData(it)
            }
        }

        requestShopBoxNumber()
    }

    private fun initViewModel() {
        // State 0 means loading started and 1 means finished; other values are ignored. On a pull
        // refresh, 0 is ignored and 1 closes the refresh header, resets the flag and dismisses any
        // dialog.
        mShopNewFViewModel.isShowProgress().observe(this, object : Observer<Int>{
            override fun onChanged(t: Int?) {
                when(t){
                    0 ->{
                        if (!mIsRefresh) showProgress()
                    }
                    1 ->{
                        if (mIsRefresh) srl_root_view.finishRefresh()
                        mIsRefresh = false
                        dismissProgress()
                    }
                }
            }
        })

        mShopNewFViewModel.getShopNewData.observe(this, object : Observer<ShopNewHomeVo>{
            override fun onChanged(t: ShopNewHomeVo?) {
                // Binding is delayed 500 ms; the view check drops the update if the view was
                // destroyed in the meantime, because the synthetic view lookups need a live view.
                Handler().postDelayed({
                    if (view == null) return@postDelayed
                    bindBannerViewData(t)
                    bindTitleViewData(t)
                },500)
            }
        })

        mShopNewFViewModel.getShopBoxNumber.observe(this, object : Observer<ShopBoxNumberVo>{
            override fun onChanged(t: ShopBoxNumberVo?) {
                tv_shop_n_box.text = t!!.count.toString()
            }
        })
    }

    /**
     * Builds one ShopProductListFragment per nav, passing an empty first argument and the nav's
     * searchCondtion as a string. If navs is null or empty, the existing tabs stay as they are and
     * initAppBar is not called.
     */
    internal fun bindTitleViewData(dataVo: ShopNewHomeVo?) {
        if (dataVo == null) return
        val navs = dataVo.navs
        if (navs != null && !navs.isEmpty()){
            val mTitles: MutableList<String> = arrayListOf()
            val mFragments: MutableList<Fragment> = arrayListOf()
            val fm = childFragmentManager
            for(nav in navs){
                mTitles.add(nav.text)
                mFragments.add(ShopProductListFragment.newInstance("",nav.searchCondtion.toString()))
            }
            val viewPagerAdapter = ViewPagerApager(fm, mTitles,mFragments)
            // Example: with 4 navs the limit is 4, so every list page stays created while the user
            // switches tabs.
            view_pager_shop_new.offscreenPageLimit = mFragments.size
            // The TabLayout is attached before the adapter is set; it picks up the adapter change
            // and creates one tab per page title.
            tab_shop_new.setupWithViewPager(view_pager_shop_new)
            view_pager_shop_new.adapter = viewPagerAdapter
            initAppBar()
        }
    }

    /**
     * Only the first banner group's children are shown, and their thumbnail URLs are collected in
     * the same order as the children.
     */
    internal fun bindBannerViewData(dataVo: ShopNewHomeVo?) {
        if (dataVo == null || dataVo.banners.isEmpty()) return

        val data = dataVo.banners[0] as GmBannerVo
        val banners = data.children
        if (banners != null && !banners.isEmpty()){
            val bannerpath: MutableList<Any?> = arrayListOf()

            for (vo in banners){
                bannerpath.add(vo.bannerThumbUrl)
            }

            banner_shop_n.setBannerStyle(6)
            banner_shop_n.setIndicatorGravity(6)
            // Slides advance every 2000 ms.
            banner_shop_n.setDelayTime(2000)
            banner_shop_n.setImageLoader(object : ImageLoader(){
                override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                    // Stretches each image to the view and rounds all four corners with radius 10.
                    KotlinPicassoUtil.loadQuadRangleHalfTypeImager(imageView, path.toString(), 10,
                        RoundedCornersTransformation.CornerType.ALL)
                }
            })
            banner_shop_n.setImages(bannerpath)
            banner_shop_n.start()

            banner_shop_n.setOnBannerListener(object : OnBannerListener{
                override fun OnBannerClick(position: Int) {
                    // The click position indexes the same list that built bannerpath, so it maps
                    // to the tapped child's link.
                    startActivityManger(banners.get(position).linkOpenContent)
                }
            })
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) = ShopNewFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    override fun onStart() {
        super.onStart()
        // Registering here delivers any sticky ToShopEvent posted while the fragment was stopped.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // Clears every sticky event on the default bus, not only ToShopEvent, before
        // unregistering.
        EventBus.getDefault().removeAllStickyEvents()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread; only the message "number" triggers an action, and any other message
     * is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventShopNumber(e: ToShopEvent){
        when(e.message){
            "number" ->{
                requestShopBoxNumber()
            }
        }
    }

    /**
     * Public helper, not a lifecycle override; it refreshes only the box count, not the home data.
     */
    fun onRestart(){
        requestShopBoxNumber()
    }

    private fun requestShopBoxNumber(){
        activity?.let {
            if (it is MainActivity){
                mShopNewFViewModel.requestShopBoxNumber(it)
            }else if (it is WaterShopActivity){
                mShopNewFViewModel.requestShopBoxNumber(it)
            }
        }
    }

    private fun initEvent() {
    }

    /**
     * The synthetic view references used throughout the fragment come from this layout.
     */
    override fun setContentView(): Int {
        return R.layout.fragment_shop_new
    }

}
