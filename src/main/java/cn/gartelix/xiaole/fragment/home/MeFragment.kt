/*
 * Shows the user's "me" page, loading data through the pull-to-refresh control. A first view, a
 * restart or a manual pull runs the refresh listener, which asks MeFViewModel for profile info and
 * for the team-leader application state. The LiveData observers then toggle the progress dialog,
 * fill the profile views and the order-menu grid, and label the apply button. mArray is one list
 * shared with the adapter and is refilled in place. Click handlers set mIsDoHandler to decide
 * whether the next onRestart reloads, while mIsFresh keeps the blocking progress dialog hidden
 * during a pull-to-refresh.
 */
package cn.gartelix.xiaole.fragment.home

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.me.MeOrderMeunAdapter
import cn.gartelix.xiaole.base.BaseFragment
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.fragment.home.homeViewModel.MeFViewModel
import cn.gartelix.xiaole.ui.MainActivity
import cn.gartelix.xiaole.utils.Util
import cn.gartelix.xiaole.vo.me.MeInfomVo
import cn.gartelix.xiaole.vo.me.OrderMenu
import cn.gartelix.xiaole.vo.me.UserInfo

import com.daldara.yflLibrary.java.JavaStringUtil
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

/**
 * Main为中心 - 我的
 */
class MeFragment : BaseFragment(), View.OnClickListener {

    /**
     * onRestart 时是否刷新数据
     */
    private var mIsDoHandler = true

    /**
     * Latest user info from the server, set in bindViewMeData. It stays null until the first
     * successful load and is passed to the settings and feedback screens.
     */
    private var mData: UserInfo? = null

    private var mAdapter: MeOrderMeunAdapter? = null

    /**
     * The same list instance the adapter was built with. clearData and addData only mutate it, and
     * never replace it once created, so the adapter keeps showing the current data.
     */
    private var mArray: MutableList<OrderMenu>? = null

    /**
     * Assigned in onAttach, so the view model exists before any view-created callback uses it.
     */
    private lateinit var meViewModle: MeFViewModel

    /**
     * Filled from the bundle written by newInstance. Both stay null when there are no arguments.
     */
    private var param1: String? = null
    private var param2: String? = null

    private val mEmpty = "--"

    /**
     * Set to true by the refresh listener before it requests data. The progress observer reads it
     * to skip the dialog and clears it when loading ends (value 1).
     */
    private var mIsFresh = false


    override fun setContentView(): Int {
        return R.layout.fragment_me
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it outlives
        // configuration changes of the fragment.
        meViewModle = ViewModelProviders.of(this)[MeFViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    /**
     * clearData must run before initMenuAdapter, because the adapter constructor dereferences
     * mArray with !!.
     */
    override fun setInitCreatedContentView(view: View, savedInstanceState: Bundle?) {
        initEvent()
        clearData()
        initMenuAdapter()
        initListener()
        initViewModel()
    }

    private fun initMenuAdapter() {
        // Throws if there is no host activity, or if the host is not a MainActivity.
        mAdapter = MeOrderMeunAdapter(activity!! as MainActivity, mArray!!)
        // Lays the menu out as a grid with 5 columns.
        KotlinRecyclerUtils.setGridManage(activity!!, requireView().findViewById<RecyclerView>(R.id.rlv_order_menu), 5, mAdapter!!)
        mAdapter!!.setOnItemClickListener { _, _, position ->
            val menu: OrderMenu = mArray!![position]
            // position indexes mArray, which is the list the adapter displays, so the tapped item
            // and the menu entry always match.
            startActivityManger(menu.openContent)
        }
    }

    override fun onFragmentFirstVisible(view: View) {
        // Loads through autoRefresh instead of calling the view model directly, so the refresh
        // header and its listener do the work.
        requestHttp()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        if (isVisible) {
            activity?.let {
                val decorView = it.window?.decorView
                // Restores normal system UI flags each time this page becomes visible.
                decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            }
        }
    }


    /**
     * Reloads unless the last navigation cleared mIsDoHandler, then re-arms it. For example,
     * tapping "about" sets the flag to false, so the first restart after returning skips the
     * reload and the next one loads again.
     */
    fun onRestart() {
        if (mIsDoHandler) {
            requestHttp()
        }
        mIsDoHandler = true
    }

    /**
     * event  初始化事件
     */
    fun initEvent() {
        requireView().findViewById<SmartRefreshLayout>(R.id.gm_me_SmartRefreshLayout).setEnableAutoLoadMore(false)
        //但是不启用上拉加载
        requireView().findViewById<SmartRefreshLayout>(R.id.gm_me_SmartRefreshLayout).setEnableLoadMore(false)
        // Each refresh sends two requests: profile info, and the application state for
        // DataMessageVo.userId. mIsFresh is set first so the progress observer shows no dialog.
        requireView().findViewById<SmartRefreshLayout>(R.id.gm_me_SmartRefreshLayout).setOnRefreshListener(OnRefreshListener { refreshLayout: RefreshLayout? ->
            mIsFresh = true
            meViewModle.getMeInfom(activity as RxAppCompatActivity)
            meViewModle.mineJump(activity as RxAppCompatActivity, DataMessageVo.userId)
        })
    }

    /**
     * event  初始化监听
     */
    fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_me_setting).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_me_msg).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_me_hear).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_me_individuality).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_me_name).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_fragment_me_moeny).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_me_integral).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.tv_me_ask).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_me_cooperation).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_me_agreem).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_me_help).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.tv_me_ablue).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_me_post).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_me_coupon).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_me_timoney).setOnClickListener(this)
        requireView().findViewById<View>(R.id.view_me_ask_friends).setOnClickListener(this)


        requireView().findViewById<ImageView>(R.id.iv_me_sweep).setOnClickListener {
            // Cleared so that coming back from the camera flow does not trigger a reload. The
            // callback runs only after the CAMERA permission is granted.
            mIsDoHandler = false
            showPermisster(activity!!, "打开相机需要,允许下面权限", mutableListOf(Manifest.permission.CAMERA)) {
                if (activity is MainActivity) {
                    (activity as MainActivity).onOpen()
                }
            }

        }


        // 使用指南
        requireView().findViewById<TextView>(R.id.tv_me_rcc_guide).setOnClickListener {
            mIsDoHandler = false
            mResultTo.startWebView(DataMessageVo.HTTP_RCC_GUIDL,"回收指南")
        }

        // 骑手入驻
        requireView().findViewById<TextView>(R.id.tv_me_woker).setOnClickListener {
            // Does not touch mIsDoHandler, so the restart behaviour depends on whatever value the
            // flag already had.
            mResultTo.startApplyWorker()
        }

        // 环保小测试
        requireView().findViewById<View>(R.id.view_me_type).setOnClickListener {
            mResultTo.startWebView(DataMessageVo.rccText,false, "","环保小测试")
        }

    }

    /**
     * event  点击事件
     */
    override fun onClick(p0: View) {
        // In most branches, a true result from isLogin() makes the handler return without
        // navigating. Branches that set mIsDoHandler to true (profile, messages, settings, funds)
        // reload on restart, and the others do not.
        when (p0.id) {
            R.id.iv_me_hear, R.id.tv_me_individuality, R.id.tv_me_name -> {
                if (isLogin()) {
                    return
                }
                mIsDoHandler = true
                mResultTo.startSetting(mData)
            }
            R.id.iv_me_msg -> {
                if (isLogin()) {
                    return
                }
                mIsDoHandler = true
                mResultTo.startMsg()
            }
            R.id.iv_me_setting -> {
                if (isLogin()) {
                    return
                }
                if (mData == null) {
                    // Starts an async reload, but startSetting below still receives the current,
                    // possibly null, mData.
                    requestHttp()
                }
                mIsDoHandler = true
                mResultTo.startSetting(mData)
            }
            R.id.ll_fragment_me_moeny, R.id.tv_me_timoney -> {
                if (isLogin()) {
                    return
                }
                mIsDoHandler = true
                mResultTo.startFundDetail()
            }
            R.id.tv_me_ablue -> {
                mIsDoHandler = false
                mResultTo.startAblut()
            }
            R.id.tv_me_ask -> {
                if (isLogin()) {
                    return
                }
                mIsDoHandler = false
                // The mini program opens only once mineJump has emitted a value. The page path is
                // fixed whatever that value is.
                val value = meViewModle.mineJump.value
                value?.let {
                    Log.i("http MeFragment", "jump type = $value")
                    // 跳转小程序
                    Util.wxXiaoChengXv(activity!!, "/pages/leader/profit/main?type=1")
                }

            }
            R.id.tv_me_cooperation -> {
                if (isLogin()) {
                    return
                }
                mIsDoHandler = false
                mResultTo.startWebView(DataMessageVo.HTTP_ENTRY_AGREENMENT, false, "",
                        KotlinStringUtil.getObjectToStr(requireView().findViewById<TextView>(R.id.tv_me_cooperation)))
            }
            R.id.tv_me_help -> {
                mIsDoHandler = false
                openXCXWeiXin()
            }
            R.id.tv_me_coupon -> {
                if (isLogin()) {
                    return
                }
                mIsDoHandler = false
                mResultTo.startMyCoupon()
            }
            R.id.tv_me_agreem -> {
                if (isLogin()) {
                    return
                }
                mIsDoHandler = false
                // Feedback opens only after user info has loaded, because it needs the phone
                // number.
                mData?.let {
                    mResultTo.startFeedBack(it.phone)
                }

            }
            R.id.tv_me_post -> {
                if (isLogin()) {
                    return
                }
                mIsDoHandler = false
                mResultTo.startMyForum(DataMessageVo.userId)
            }
            R.id.view_me_ask_friends->{
                if (isLogin()) {
                    return
                }
                mIsDoHandler = false
                mResultTo.startWebView(DataMessageVo.mMyAskUrl,false,"",
                        KotlinStringUtil.getObjectToStr(requireView().findViewById<TextView>(R.id.tv_me_ask_friends_title)))
            }
        }
    }

    fun initViewModel() {
        // 0 显示加载 1 隐藏加载
        meViewModle.isShowProgress.observe(this, Observer<Int> { integer ->
            if (integer == 0) {
                if (!mIsFresh) {
                    showProgress()
                }
            } else if (integer == 1) {
                if (!mIsFresh) {
                    dismissProgress()
                }
                // Ending a load always clears mIsFresh and stops the refresh header, whether or
                // not a dialog was shown.
                mIsFresh = false
                requireView().findViewById<SmartRefreshLayout>(R.id.gm_me_SmartRefreshLayout).finishRefresh()
            }
        })

        meViewModle.meInfom.observe(this, Observer<MeInfomVo> { vo -> bindViewMeData(vo) })

        // Only 0, 1 and 2 change the label; any other value leaves the previous text.
        meViewModle.mineJump.observe(this, Observer<Int> { integer ->
            // 0 待申请 1申请中 2已是团长
            if (integer == 0) {
                requireView().findViewById<TextView>(R.id.tv_me_ask).text = "申请团长"
            } else if (integer == 1) {
                requireView().findViewById<TextView>(R.id.tv_me_ask).text = "已申请团长"
            } else if (integer == 2) {
                requireView().findViewById<TextView>(R.id.tv_me_ask).text = "我是团长"
            }
        })

    }


    /**
     * sub 绑定 我的数据
     */
    private fun bindViewMeData(data: MeInfomVo) {
        // The root scroll view becomes visible on the first bind.
        requireView().findViewById<ScrollView>(R.id.root_me).visibility = View.VISIBLE
        //friends
        val statistisSummary = data.statistisSummary

        // A null summary leaves the previously shown numbers in place.
        statistisSummary?.let {
            requireView().findViewById<TextView>(R.id.tv_me_integral).text = "${it.statAccountIntegration}"
            requireView().findViewById<TextView>(R.id.tv_me_gift).text = "${it.decCarbonCount}"
            requireView().findViewById<TextView>(R.id.tv_me_money).text = "${it.statAccountHistoryAmount}"
            requireView().findViewById<TextView>(R.id.tv_me_recyler_number).text = "${it.statRecycleCount}"
            // Concatenating with "" turns the CharSequence from Html.fromHtml into a String prefix
            // for the amount.
            requireView().findViewById<TextView>(R.id.tv_me_timoney).text = "" + Html.fromHtml("&yen") + it.statAccountAmount
        }


        //user
        val userInfo = data.userInfo
        userInfo?.let {
            mData = it
            //子账号
            DataMessageVo.isSubUser = it.isSubUser
            DataMessageVo.subUserId = it.parentUserId

            KotlinPicassoUtil.loadCircleImager(requireView().findViewById<ImageView>(R.id.iv_me_hear), it.thumbImg)
            // The nickname is passed through getSubStringName with a limit of 8.
            requireView().findViewById<TextView>(R.id.tv_me_name).text = JavaStringUtil.getSubStringName(it.nickname, 8)
            // Only the level row's visibility depends on levelName. The icon and name are set
            // either way.
            if(KotlinStringUtil.isEmpty(userInfo.levelName)){
                requireView().findViewById<LinearLayout>(R.id.ll_me_start).visibility=View.GONE
            }else{
                requireView().findViewById<LinearLayout>(R.id.ll_me_start).visibility=View.VISIBLE
            }
            KotlinPicassoUtil.loadImager(requireView().findViewById<ImageView>(R.id.iv_me_tag), userInfo.levelIcon)
            requireView().findViewById<TextView>(R.id.tv_me_tag_content).text = userInfo.levelName

            requireView().findViewById<TextView>(R.id.tv_me_individuality).text = it.signature

            // The company badge is visible only when enterpriseUser == 1. It uses the verified
            // icon when enterpriseVerify == 1.
            requireView().findViewById<ImageView>(R.id.iv_me_company).visibility =
                    if (it.enterpriseUser == 1) View.VISIBLE else View.GONE
            requireView().findViewById<ImageView>(R.id.iv_me_company).setImageResource(
                    if (it.enterpriseVerify == 1) {
                        R.mipmap.ic_company_s
                    } else {
                        R.mipmap.ic_company_n
                    }
            )
        }

        // Compares the count string: empty or "0" gives the normal icon, and any other string, for
        // example "3", gives the highlighted icon.
        if (KotlinStringUtil.isEmpty(data.unReadMessageCount)) {
            requireView().findViewById<ImageView>(R.id.iv_me_msg).setImageResource(R.mipmap.ic_main_msg_n)
        } else if (data.unReadMessageCount == "0") {
            requireView().findViewById<ImageView>(R.id.iv_me_msg).setImageResource(R.mipmap.ic_main_msg_n)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_me_msg).setImageResource(R.mipmap.ic_main_msg_s)
        }



        // menu add list
        val orderMenus = data.orderMenus
        // Clears and refills the shared list, then notifies the adapter. A null or empty
        // orderMenus leaves the grid empty.
        clearData()
        addData(orderMenus)
        mAdapter?.notifyDataSetChanged()

    }


    private fun requestHttp() {
        // Goes through the refresh layout so the listener performs the load and the header
        // animation shows.
        requireView().findViewById<SmartRefreshLayout>(R.id.gm_me_SmartRefreshLayout)?.autoRefresh()
    }

    /**
     * Keeps the existing instance when there is one, because the adapter holds a reference to it.
     */
    private fun clearData() {
        if (mArray == null) {
            mArray = ArrayList()
        } else {
            mArray!!.clear()
        }
    }

    private fun addData(list: List<OrderMenu>?) {
        // A null or empty list adds nothing; callers clear the list first, so the list stays
        // empty.
        if (list == null || list.isEmpty()) {
            return
        }
        // Guards the !! below when addData is called before any clearData.
        if (mArray == null) {
            clearData()
        }
        mArray!!.addAll(list)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment MeFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                MeFragment().apply {
                    // The keys "param1" and "param2" match the ones read back in onCreate.
                    arguments = Bundle().apply {
                        putString("param1", param1)
                        putString("param2", param2)
                    }
                }
    }
}
