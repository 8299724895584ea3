/*
 * Hosts the app's home screen, which is a five-page non-swipeable pager driven by a bottom radio
 * group, optionally preceded by a banner advertisement with a countdown. When the launch intent
 * asks for the ad, the view model loads banner data, the observer binds it and starts the timer,
 * and closing the ad by countdown, skip tap or banner click hands control to the update check. The
 * home fragments are built only when the update helper fires its update-JSON callback. A
 * red-packet dialog is shown from the update item callback when the activity was opened with a
 * from-type of 1.
 */
package cn.gartelix.xiaole.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.HomePagerAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.fragment.home.MainFragment
import cn.gartelix.xiaole.fragment.home.MeFragment
import cn.gartelix.xiaole.fragment.home.RccFragment
import cn.gartelix.xiaole.fragment.home.RecylerFragment
import cn.gartelix.xiaole.fragment.home.forum.ForumNewFragment
import cn.gartelix.xiaole.fragment.home.shop.ShopNewFragment
import cn.gartelix.xiaole.ui.mainViewModel.MainVieModel
import cn.gartelix.xiaole.utils.AppUpDataUtil
import cn.gartelix.xiaole.view.dialog.RedPacketDialog
import cn.gartelix.xiaole.vo.LinkOpenContent
import cn.gartelix.xiaole.vo.shop.GmBannerVo

import com.daldara.yflLibrary.java.flyn.Eyes
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.KotlinUtil
import com.daldara.yflLibrary.kotlin.T
import com.google.gson.Gson
import com.xw.banner.listener.OnBannerListener
import com.xw.banner.loader.ImageLoader

import kotlinx.android.synthetic.main.activity_main.*

import java.net.URLDecoder
import com.uuzuche.lib_zxing.activity.CodeUtils

class MainActivity : BaseActivity() {
    /**
     * Stays null until the update helper's callback runs initFragmnet, so onRestart guards against
     * it.
     */
    private var mFragments: MutableList<Fragment>? = null
    /**
     * Read from the TYPEFROM extra, with 0 when absent; only the value 1 makes the update item
     * callback show the red-packet dialog.
     */
    private var mTypeFrom = 0
    private var mMoneyNumber = 0.0
    private var mRedPackerDidlog: RedPacketDialog? = null
    private val mMainViewModel: MainVieModel by lazy {
        ViewModelProviders.of(this).get(MainVieModel::class.java)
    }
    private var mIsShowAd = false
    /**
     * Request code passed to the scanner and matched again in onActivityResult.
     */
    private var SWEEP_RESULT = 1000
    /**
     * Set once a banner is clicked, telling onTick not to start the update check on its own.
     */
    var mIsAd = false
    var mViewPageAdapter: HomePagerAdapter? = null

    var mCountDownTimer: CountDownTimer? = null
    override fun setInitContentView(): Int = R.layout.activity_main


    /**
     * The setup order matters: the dialog and timer must exist before the listeners and observers
     * can use them.
     */
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        Eyes.translucentStatusBar(this,true)

        if (intent != null) {
            mTypeFrom = intent.getIntExtra(TYPEFROM, 0)
            mMoneyNumber = intent.getDoubleExtra(MoneyFROM, 0.0)
            mIsShowAd = intent.getBooleanExtra(IS_SHOW_AD, false)
        }
        initDialog()
        initEvent()
        initLinstener()
        initViewModel()
        // Either path ends in upDataAPP: with the ad, it runs after the ad closes; without it,
        // straight away.
        if (mIsShowAd) mMainViewModel.requestAdListData(this) else upDataAPP()
    }


    fun upDataAPP() {
        val updataUtil: AppUpDataUtil= AppUpDataUtil.getInstance()!!
        updataUtil.upDataDialog(this,false)
        // The helper calls back into this listener, so the fragments and the red-packet dialog
        // depend on it firing.
        updataUtil.setRecyclerListener(object : AppUpDataUtil.RecyclerItemListener{
            override fun itemClickListener() {
                if (mTypeFrom== 1){
                    mRedPackerDidlog?.run {
                        show()
                        refreshData(mMoneyNumber)
                    }

                }
            }

            // Hides the ad layer, which also cancels the timer, and then builds the pages under a
            // progress indicator that initFragmnet dismisses.
            override fun itemUpdataJsonClickListener() {
                showProgress()
                showAd(false)
                initFragmnet()
            }

        })
    }

    private fun initDialog() {
        mRedPackerDidlog = object : RedPacketDialog(this) {
            override fun onLookListener() {
                // Opening the fund details goes through mResultTo, which is dereferenced with no
                // null check.
                mResultTo!!.startFundDetail()
            }
        }
    }

    private fun initEvent() {
        // Five seconds in total, with a tick about every second, drives the skip label on the ad.
        mCountDownTimer = object : CountDownTimer(5000, 1000) {
            override fun onTick(l: Long) {
                // The shown count is one second less than the time left, so a tick with l near
                // 1,800 gives 800, under 1,000, and ends the ad rather than showing zero.
                if (l - 1000 < 1000) {
                    showAd(false)
                    if (mIsAd) return
                    upDataAPP()
                } else {
                    // For example, l = 3,500 gives (3,500 - 1,000) / 1,000 = 2 in integer
                    // division.
                    val page = (l - 1000) / 1000
                    val tv_ad =  findViewById<TextView>(R.id.tv_main_ad)
                    tv_ad!!.text = "$page \u8df3\u8fc7"
                }
            }

            override fun onFinish() {}
        }
    }

    /*
      初始化碎片
     */
    private fun initFragmnet() {
        mFragments = ArrayList()
        val mainFragment = MainFragment.newInstance("", "")
        mFragments?.add(mainFragment)
        val rccFragment = RccFragment.newInstance("", "")
        mFragments?.add(rccFragment)
        val shopNEWFragment = ShopNewFragment.newInstance("", "")
        mFragments?.add(shopNEWFragment)
        val forumNewFragment = ForumNewFragment.newInstance("", "")
        mFragments?.add(forumNewFragment)
        val meFragment = MeFragment.newInstance("", "")
        mFragments?.add(meFragment)
        // The adapter gets the list in the same order as the radio buttons map to page indexes 0
        // to 4.
        mViewPageAdapter = HomePagerAdapter(supportFragmentManager, mFragments!!)
        // A limit of 5 keeps every page alive, so switching tabs does not rebuild fragments.
        view_pager_main.offscreenPageLimit = 5
        view_pager_main.setSlide(false)
        view_pager_main.adapter = mViewPageAdapter
        dismissProgress()
    }


    /*
      事件监听
     */
    private fun initLinstener() {
        // Each button selects a fixed index, so a new page must be added here and in initFragmnet
        // at the same position.
        rg_main_button_root.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, i ->
            when (i) {
                R.id.rb_main_main -> view_pager_main.setCurrentItem(0)
                R.id.rb_main_recyler -> view_pager_main.setCurrentItem(1)
                R.id.rb_main_shop -> view_pager_main.setCurrentItem(2)
                R.id.rb_main_forun -> view_pager_main.setCurrentItem(3)
                R.id.rb_main_me -> view_pager_main.setCurrentItem(4)
                else -> {
                }
            }
        })
        // Tapping the countdown label skips the ad at once and runs the same steps as the timer's
        // end.
        tv_main_ad.setOnClickListener {
            showAd(false)
            upDataAPP()
        }
    }

    private fun initViewModel() {
        // The view model reports 0 to show the progress indicator and 1 to hide it; other values
        // are ignored.
        mMainViewModel.isShowProgress.observe(this, Observer { integer ->
            if (integer == 0) {
                showProgress()
            } else if (integer == 1) {
                dismissProgress()
            }
        })
        // The timer starts after binding, so an empty list, which calls showAd(false) and then
        // upDataAPP, is followed by a start on a timer that will not show.
        mMainViewModel.getAdList.observe(this, Observer { data ->
            bindAdData(data)
            initTime()
        })
    }

    private fun bindAdData(data: List<GmBannerVo>) {
        showAd(data.isNotEmpty())
        if (data.isEmpty()) {
            upDataAPP()
            return
        }
        val list = ArrayList<String>()
        for (gmBannerVo in data) {
            list.add(gmBannerVo.bannerThumbUrl)
        }
        // Style 6 and gravity 6 are constants of the banner library, passed as given.
        banerview_main.setBannerStyle(6)
        banerview_main.setIndicatorGravity(6)
        banerview_main.setDelayTime(3000)
        // Each image is stretched with FIT_XY to fill the banner, whatever its aspect ratio.
        banerview_main.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                KotlinPicassoUtil.loadImagerNo(imageView, path.toString())
            }
        })
        banerview_main.setImages(list)
        banerview_main.start()
        /*
          轮播图点击监听
         */
        banerview_main.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                mIsAd = true
                if (mCountDownTimer != null)
                    mCountDownTimer!!.cancel()
                // The click position indexes the same list the image URLs were built from, so the
                // banner and data entries line up.
                val gmBannerVo = data[position]
                startActivityManger(gmBannerVo.linkOpenContent)
                // The 500 ms delay lets the link target start before the ad is hidden and the
                // update check starts.
                Handler().postDelayed({
                    showAd(false)
                    upDataAPP()
                }, 500)
            }
        })
    }

    /**
     * Autoplay is tied to onStart and onStop, so the banner only scrolls while the activity is
     * visible.
     */
    override fun onStart() {
        super.onStart()
        banerview_main.startAutoPlay();
    }

    override fun onStop() {
        super.onStop()
        banerview_main.stopAutoPlay();
    }

    /**
     * The home layout and the ad layer are always shown one at a time; hiding the ad also stops
     * the countdown.
     */
    internal fun showAd(isAd: Boolean) {
        ll_home_main.visibility = if (isAd) View.GONE else View.VISIBLE
        rl_main_ad.visibility = if (isAd) View.VISIBLE else View.GONE
        if (mCountDownTimer != null && !isAd) mCountDownTimer!!.cancel()
    }

    private fun initTime() {
        if (mCountDownTimer != null) mCountDownTimer!!.start()
    }


    /**
     * Only the key-up of Back is handled, so one press counts once; the toast shows every time,
     * and exit needs a double press detected by KotlinUtil.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            T.showToast(this, "再按一次退出")
            if (KotlinUtil.handleOnDoubleClick()) {
                mResultTo!!.finishBase()
                appManager.finishAllActivity()
            }
            // Returning true consumes Back, so the default finish never runs.
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Only fragments of these three types that report themselves visible are told to refresh on
     * return to the activity.
     */
    override fun onRestart() {
        super.onRestart()
        if (mFragments == null || mFragments!!.isEmpty()) return
        for (fragment in mFragments!!) {
            if (fragment is RecylerFragment) {
                if (fragment.fragmentVisible) fragment.onRestart()
            } else if (fragment is MeFragment) {
                if (fragment.fragmentVisible) fragment.onRestart()
            } else if (fragment is ShopNewFragment){
                if (fragment.fragmentVisible) fragment.onRestart()
            }
        }
    }


    fun onOpen() {
        mResultTo!!.startZxing(SWEEP_RESULT)
    }


    /**
     * The result data carries a URL-encoded string whose JSON part follows the "linkContent="
     * marker.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        //处理扫描结果
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SWEEP_RESULT) {
                try {
                    val linkContent = data.getStringExtra(CodeUtils.RESULT_STRING)
                    if (KotlinStringUtil.isEmpty(linkContent)) {
                        T.showToast(this, "二位码错误,请选择正确的二维码")
                        return
                    }
                    // Decoding comes first, so a percent-encoded marker still matches the split
                    // below.
                    val result = URLDecoder.decode(linkContent)
                    val datas = result.split("linkContent=")
                    if (datas == null || datas.isEmpty()) {
                        T.showToast(this, "二位码错误,请选择正确的二维码")
                        return
                    }
                    // The second piece is parsed as LinkOpenContent; when the marker is absent the
                    // split yields one piece, datas[1] throws, and the catch shows the error
                    // toast.
                    val content = Gson().fromJson<LinkOpenContent>(datas[1], LinkOpenContent::class.java)
                    startActivityManger(content)
                } catch (e: Exception) {
                    T.showToast(this, "二位码错误,请选择正确的二维码")
                    e.printStackTrace()
                }

            }
        }


    }



    /**
     * Extra keys that launching code uses when starting this activity.
     */
    companion object {
        val TYPEFROM = "fromtype"//红包跳转页面的关键数据
        val MoneyFROM = "moneyfrom"
        val IS_SHOW_AD = "isShowAd"
    }


}
