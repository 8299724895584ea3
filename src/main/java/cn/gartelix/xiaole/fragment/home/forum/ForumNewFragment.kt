/*
 * Shows the forum home feed: a two-column staggered list of posts, a featured topic banner and a
 * grid of further topics, with pull-to-refresh and load-more driven by ForumViewModel. View setup
 * wires the scroll listener and the send button, empties mArray, builds the list adapter over that
 * same list, registers the refresh callbacks and then attaches the LiveData observers. A refresh
 * asks for the home page, which replaces mArray and stores the next offset in mPage. Load-more
 * sends mPage and appends the returned posts. Progress value 1 ends whichever refresh or load-more
 * animation is running, and a sticky ToForumEvent with message "forumhome" starts a new refresh
 * while the fragment is between onStart and onStop.
 */
package cn.gartelix.xiaole.fragment.home.forum

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.gartelix.xiaole.Events.ToForumEvent
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.forum.home.ForumHotsAdapter
import cn.gartelix.xiaole.adapter.forum.home.ForumNewListAdapter
import cn.gartelix.xiaole.base.BaseFragment
import cn.gartelix.xiaole.fragment.home.forum.viewModel.ForumViewModel
import cn.gartelix.xiaole.ui.forum.ForumSendActivity
import cn.gartelix.xiaole.utils.RecyclerSccrollrUtil
import cn.gartelix.xiaole.view.SmartScrollView
import cn.gartelix.xiaole.vo.forum.ForumHomeVo
import cn.gartelix.xiaole.vo.forum.MblogPageX
import cn.gartelix.xiaole.vo.forum.Topic
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.squareup.picasso.Picasso
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.fragment_forum_new.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ForumNewFragment : BaseFragment() {
    /**
     * Obtained in onAttach, so it exists before setInitCreatedContentView attaches the observers.
     */
    private  lateinit var forumViewModel : ForumViewModel
    private var param1: String? = null
    private var param2: String? = null
    private var mRecyclerSccrollrUtil: RecyclerSccrollrUtil? = null
    private  var mAdapter : ForumNewListAdapter? = null
    private var mHomeData : ForumHomeVo? = null
    /**
     * This same instance is handed to ForumNewListAdapter, so clearData and addData change it in
     * place and a notifyDataSetChanged call must follow each change.
     */
    private var mArray : MutableList<MblogPageX>? = null
    private var mIsRefresh = false
    private var mRefresh = false
    /**
     * Holds the nextOffset of the last page received and is sent to getHomeMore. It stays empty
     * until the first home result arrives.
     */
    private var mPage : String =""
    private var mCheckBox : CheckBox? = null

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ForumNewFragment().apply {
                // These keys must match the ones read back in onCreate.
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to this fragment, so the ViewModel and its LiveData outlive a configuration
        // change of the fragment.
        forumViewModel = ViewModelProviders.of(this).get(ForumViewModel::class.java)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    /**
     * The order matters: clearData must run before initAdapter, which dereferences mArray with !!,
     * and initViewModel runs last so the observers only fire once the adapter exists.
     */
    override fun setInitCreatedContentView(view: View, savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        clearData()
        initAdapter()
        initRefresh()
        initViewModel()

    }
    override fun onFragmentFirstVisible(view: View) {
        // autoRefresh triggers the refresh listener set in initRefresh, so the first request waits
        // until the page is first visible.
        gm_SmartRefreshLayout.autoRefresh()
    }

    private fun initEvent() {
        mRecyclerSccrollrUtil = RecyclerSccrollrUtil.getInstance()
        ssv_root.setScanScrollChangedListener(object : SmartScrollView.ISmartScrollChangedListener {
            override fun onScrolledMove(height: Int) {
                mRecyclerSccrollrUtil?.let {
                    // The alpha comes from the scroll height. Below 0.4 the floating title is
                    // hidden and the status bar flags are reset, and from 0.4 upward it shows at
                    // that alpha, for example 0.7 shows it at 70% opacity.
                    val alphaFloat: Float = it.getAlphaFloat(height)
                    if (alphaFloat < 0.4f) {
                        setBarBg(true)
                        tv_fragment_forum_main.visibility = View.GONE
                    } else {
                        setBarBg(false)
                        tv_fragment_forum_main.visibility = View.VISIBLE
                    }
                    tv_fragment_forum_main.alpha = alphaFloat
                    // Above 0.5 the title switches to text_main_bg, otherwise it stays white.
                    if (alphaFloat > 0.5f) {
                        tv_fragment_forum_title.setTextColor(resources.getColor(R.color.text_main_bg))
                        tv_forun_send.setBackgroundResource(R.drawable.gm_30_white)
                    } else {
                        tv_fragment_forum_title.setTextColor(resources.getColor(R.color.white))
                        tv_forun_send.setBackgroundResource(R.drawable.gm_30_white)
                    }
                }
            }

            // Restores the same title look as a low scroll, but setBarBg is not called here, so
            // the status bar keeps its last flags.
            override fun onScrolledToTop() {
                //滚动到了顶部
                tv_fragment_forum_main.visibility = View.GONE
                tv_fragment_forum_title.setTextColor(resources.getColor(R.color.white))
                tv_forun_send.setBackgroundResource(R.drawable.gm_30_white)
                Log.e("===", "onScrolledToTop")
            }

            override fun onScrolledToBottom() {
                //滚动到了底部
            }
        })
    }

    /**
     * With show false, the status bar gets light icons and a full-screen layout. With show true,
     * SYSTEM_UI_FLAG_VISIBLE clears both flags.
     */
    private fun setBarBg(show: Boolean) {
        if (!show) {
            activity?.window?.decorView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
    }

    private fun initListener() {
        tv_forun_send.setOnClickListener {
            if(isLogin()) return@setOnClickListener
            // The send screen is opened only from the callback handed to showLocationPermission.
            showLocationPermission("需要定位信息，需请求定位权限") {
                mResultTo.startSendForum(ForumSendActivity.NoHotType,"2","2")
            }
        }
    }

    private fun initAdapter() {
        activity!!.run {
            // Turning change animations off means notifyDataSetChanged redraws items without
            // cross-fading them.
            rlv_forum_list.itemAnimator.run {
                (this as SimpleItemAnimator).supportsChangeAnimations = false
            }
            mAdapter = ForumNewListAdapter(this, mArray!!)
            KotlinRecyclerUtils.setStaggeredGridManage(this, rlv_forum_list, 2, mAdapter!!)
            mAdapter?.setOnItemClickListener {
                    _, _, i ->
                mResultTo.startForumDetail(mArray!![i].blogId)
            }
            //设置滚动触摸监听
           KotlinPicassoUtil.setPauseTagAndResueTag(rlv_forum_list)
        }
    }

    private fun initRefresh() {
        // Load-more stays off until the first home result enables it, so getHomeMore never runs
        // before mPage has an offset.
        gm_SmartRefreshLayout.setEnableLoadMore(false)
        gm_SmartRefreshLayout?.setOnRefreshListener {
            showLoadData(true)
        }
        gm_SmartRefreshLayout?.setOnLoadMoreListener {
            showLoadData(false)
        }
    }

    /**
     * mRefresh records which call started the request in flight; the guard below drops later
     * calls. mIsRefresh lets only one request run at a time, so a pull and a load more never overlap.
     */
    private fun showLoadData(b: Boolean) {
        if(mIsRefresh){
            return
        }
        mRefresh = b
        mIsRefresh = true
        if(b) {
            activity!!.run {
                forumViewModel.requestHome(this as RxAppCompatActivity)
            }
        }else{
            activity!!.run {
                forumViewModel.getHomeMore(this as RxAppCompatActivity,mPage)
            }
        }
    }

    private fun initViewModel() {
        forumViewModel.apply {
            // Progress value 0 marks a request start and 1 marks its end. The dialog is shown only
            // for requests not started by a pull or load-more, since those have the refresh
            // layout's own indicator. On 1, mRefresh picks which animation to finish, and the
            // in-flight flag is then cleared so showLoadData accepts the next call.
            isShowProgress.observe(this@ForumNewFragment, androidx.lifecycle.Observer {
               when(it){
                   0 ->{
                       if(!mIsRefresh) {
                           showProgress()
                       }
                   }
                   1 ->{
                       dismissProgress()
                       if(mIsRefresh){
                           if(mRefresh){
                               gm_SmartRefreshLayout.finishRefresh()
                           }else{
                               gm_SmartRefreshLayout.finishLoadMore()
                           }
                           mIsRefresh = false
                       }
                       mIsRefresh = false
                   }
               }
            })
            // A home result fully replaces the list: clear, append, store the offset, notify,
            // rebuild the topics, then allow load-more.
            getHomeResult.observe(this@ForumNewFragment, androidx.lifecycle.Observer { vo ->
                clearData()
                //列表数据
                addData(vo.mblogPage.list)
                mHomeData = vo
                mPage = vo.mblogPage.nextOffset
                mAdapter!!.notifyDataSetChanged()
                initHotsAdapter(mHomeData)
                gm_SmartRefreshLayout.setEnableLoadMore(true)
            })
            getHomeMoreResult.observe(this@ForumNewFragment, androidx.lifecycle.Observer { vo ->
                val list = vo.list
                // An empty or null page turns load-more off, so no further offset is requested
                // until the next refresh.
                if(list == null || list.isEmpty()){
                    gm_SmartRefreshLayout.setEnableLoadMore(false)
                }else{
                    gm_SmartRefreshLayout.setEnableLoadMore(true)
                }
                // A page is appended only after a home result has been stored, so a page that
                // arrives before it is dropped.
                if(mHomeData!=null){
                    addData(vo.list)
                    mPage = vo.nextOffset
                    mAdapter!!.notifyDataSetChanged()
                }
            })
            getUserLickResult.observe(this@ForumNewFragment, androidx.lifecycle.Observer {
                mCheckBox?.let {
                    // Flips the box and adjusts the count held in its text. For example, "7"
                    // becomes "8" when checked and "6" when unchecked. The text must be a whole
                    // number or toInt throws.
                    it.isChecked = !it.isChecked
                    var parseInt = KotlinStringUtil.getObjectToStr(it).toInt()
                    if(it.isChecked){
                        parseInt += 1
                    }else{
                        parseInt -=1
                    }
                    it.text = parseInt.toString()
                }
            })
            getSubmitEvaResult.observe(this@ForumNewFragment, androidx.lifecycle.Observer {
                // The list is redrawn after a comment is posted successfully.
                T.showToast(activity!!,getString(R.string.message_success))
                mAdapter!!.notifyDataSetChanged()
            })
        }
    }
    private fun initHotsAdapter(data: ForumHomeVo?) {
        data?.let {
            val topics = it.topics
            // With no topics, the banner and the grid keep whatever they showed before.
            if(topics ==null || topics.isEmpty()) return
            val topic = topics.get(0)
            // The first topic becomes the banner, and its image is rounded on the top corners
            // only.
            KotlinPicassoUtil.loadQuadRangleHalfTypeImager(iv_forum_home_top_bg,topic.topicThumburls,5, RoundedCornersTransformation.CornerType.TOP)
            tv_forum_top_title_one.setText(topic.topicName)
            rl_forum_hot_top.setOnClickListener {
                mResultTo.startTopForumHot(topic.id)
            }
            val list = ArrayList<Topic>()
            // Copies every topic except index 0. For example, 5 topics give 4 grid items, and 1
            // topic gives an empty grid that is hidden below.
            for (i in topics.indices) {
                if(i!=0){
                    list.add(topics[i])
                }
            }
            if(list.isEmpty()){
                rlv_forum_hots.visibility =View.GONE
            }else{
                rlv_forum_hots.visibility =View.VISIBLE
            }
            // A new adapter is built for each home result, replacing the old one.
            val adapter = ForumHotsAdapter(activity!!,list)
            KotlinRecyclerUtils.setGridManage(activity!!,rlv_forum_hots,2,adapter)
            adapter.setOnItemClickListener { adapter, view, i ->
                mResultTo.startTopForumHot(list[i].id)
            }
        }
    }

    private fun clearData() {
        // The list is created once and afterwards only cleared, so the adapter's reference stays
        // valid.
        if(mArray==null) mArray = ArrayList()
        else {
            mArray!!.clear()
        }
    }

    private fun addData(list: List<MblogPageX>?) {
        // A null or empty page changes nothing.
        if(list.isNullOrEmpty()) return
        if(mArray==null){
            clearData()
        }
        mArray!!.addAll(list)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels any Picasso requests still pending under the tag "img" when the view goes away.
        Picasso.get().cancelTag("img")
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart delivers a sticky event that was posted while the fragment was
        // stopped.
        EventBus.getDefault().register(this)
    }

    @Subscribe( sticky = true,threadMode = ThreadMode.MAIN)
    fun onSendForumAndRefreshData(e: ToForumEvent) {
        val message = e.message
        // Only "forumhome" triggers a refresh, and any other message is ignored.
        when(message){
            "forumhome" -> gm_SmartRefreshLayout.autoRefresh()
        }
    }

    override fun onStop() {
        super.onStop()
        // This clears every sticky event on the default bus, not only ToForumEvent, before
        // unregistering.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    override fun setContentView(): Int {
        return R.layout.fragment_forum_new
    }
}
