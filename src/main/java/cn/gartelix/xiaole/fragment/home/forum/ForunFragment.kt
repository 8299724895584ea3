/*
 * Hosts the forum home feed: a pull-to-refresh list of posts whose data, likes and comments come
 * from ForumViewModel through LiveData observers. Refresh and load-more go through showLoadData,
 * which sets the mIsRefresh and mRefresh flags; the isShowProgress observer reads those flags to
 * end the matching refresh animation. Page results are merged into mArray and handed to
 * ForumHomeAdapter as a ForumHomeVo. Row callbacks record the clicked post and position in fields
 * that the share dialog, the comment dialog and the result observers read later. The scroll
 * listener fades a header bar in and out by how far the list has scrolled.
 */
package cn.gartelix.xiaole.fragment.home.forum

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.forum.home.ForumHomeAdapter
import cn.gartelix.xiaole.base.BaseFragment
import cn.gartelix.xiaole.fragment.home.forum.viewModel.ForumViewModel
import cn.gartelix.xiaole.service.ShareService
import cn.gartelix.xiaole.ui.ImagerLookActivity
import cn.gartelix.xiaole.ui.forum.ForumSendActivity
import cn.gartelix.xiaole.utils.RecyclerSccrollrUtil
import cn.gartelix.xiaole.utils.ShareUtils
import cn.gartelix.xiaole.view.dialog.EvaDialog
import cn.gartelix.xiaole.view.dialog.ShareDialog
import cn.gartelix.xiaole.vo.forum.ForumHomeVo
import cn.gartelix.xiaole.vo.forum.MblogPageX
import cn.gartelix.xiaole.vo.forum.Topic
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.KotlinUtil
import com.daldara.yflLibrary.kotlin.T
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.fragment_forun.*
import kotlin.jvm.JvmStatic

/**
 * Bundle keys used by newInstance to write the arguments and by onCreate to read them back.
 */
private const val ARG_PARAM1 = "param1"

private const val ARG_PARAM2 = "param2"

/**
 * 类描述: 论坛
 */
class ForunFragment : BaseFragment() {
    
    //
    //region<------------------------------全局变量区域------------------------------>
    //
    
    private var param1: String? = null
    
    private var param2: String? = null

    private var mAdapter: ForumHomeAdapter? = null

    //观察对象
    private lateinit var forumViewModel: ForumViewModel

    /**
     * Index of the row last clicked through itemTypeClicklistener; it stays -1 until a row is
     * clicked, and the comment-result observer uses it to find the post to update.
     */
    private var mPostion : Int = -1

    /**
     * The box and post of the latest like request, kept so the like-result observer can update
     * them when the reply arrives.
     */
    private var mCheckBox: CheckBox? = null
    private var mLikeData: MblogPageX? = null

    //是否刷新
    private var mIsRefresh : Boolean = false

    /**
     * Which request is in flight while mIsRefresh is true: true for a full refresh, false for
     * load-more, so the progress observer ends the matching animation.
     */
    private var mRefresh : Boolean = false

    /**
     * Offset cursor for the next page, taken from nextOffset of each result and passed to
     * getHomeMore.
     */
    private var mPage = ""

    private var mHomeData : ForumHomeVo? = null

    /**
     * Accumulated posts across pages; after the first load-more, mHomeData's list is this same
     * list object.
     */
    private var mArray : MutableList<MblogPageX>? = null

    private var mRecyclerSccrollrUtil : RecyclerSccrollrUtil? = null

    //评论dialog
    private var mAlertDialog : EvaDialog? = null

    //分享dialog
    private var mShareAlertDialog : ShareDialog? = null

    /**
     * Post of the last row action, read by the share dialog and by submitEva.
     */
    private var mMblogPageX : MblogPageX? = null
    
    //endregion
    
    
    //
    //region<------------------------------生命周期------------------------------>
    //
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    /**
     * The ViewModel is fetched here so it exists before setInitCreatedContentView registers
     * observers on it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        //初始化观察者
        forumViewModel = ViewModelProviders.of(this).get(ForumViewModel::class.java)
    }
    
    override fun setContentView(): Int {
        return R.layout.fragment_forun
    }
    
    /**
     * initEvent must run before initAdapter, because the scroll listener and the row callbacks use
     * the scroll helper and dialogs it creates; clearData makes sure mArray exists before any
     * result calls addData.
     */
    override fun setInitCreatedContentView(view: View, savedInstanceState: Bundle?) {
        //事件
        initEvent()
        //清楚数据
        clearData()
        //初始化recycler
        initAdapter()
        //初始化监听
        initListener()
        //下拉刷新
        initRefresh()
        //数据观察
        initViewModel()
    }

    /**
     * autoRefresh starts the refresh animation and fires the OnRefreshListener, which leads to
     * showLoadData(true) for the first page.
     */
    override fun onFragmentFirstVisible(view: View) {
        //自动下拉刷新
        gm_SmartRefreshLayout.autoRefresh()
    }

    /**
     * 初始化adapter
     */
    private fun initAdapter() {
        // mHomeData is still null here; the adapter gets data later through refreshData once the
        // first page arrives.
        mAdapter = ForumHomeAdapter(requireActivity(),mHomeData)
        val gl = GridLayoutManager(requireActivity(),1)
        gl.orientation = RecyclerView.VERTICAL
        gm_rlv_content.layoutManager = gl
        gm_rlv_content.adapter = mAdapter

        // Turning off change animations stops rows from cross-fading when refreshDataList redraws
        // them after a like or comment.
        val itemAnimator: SimpleItemAnimator = gm_rlv_content.getItemAnimator() as SimpleItemAnimator
        itemAnimator.supportsChangeAnimations = false
        //点击事件
        mAdapter!!.setRecyclerListener(object : ForumHomeAdapter.RecyclerItemListener{
            /**
             * 1 分区点击 2 分享 3 评论
             */
            override fun itemTypeClicklistener(mblogPageX: MblogPageX, position: Int, type: Int) {
                mMblogPageX = mblogPageX
                mPostion = position

                // Type 1 opens the post's topic, 2 shares and 3 comments; any other value only
                // records the post and position.
                when(type){
                    //分区点击
                    1->mResultTo!!.startTopForumHot(mblogPageX.topicId)

                    //分享
                    2->{
                        showShareAlertDialog()
                    }

                    //评论
                    3->{
                        if (isLogin()) return
                        showEvaAlertDailog()
                    }
                }
            }

            /**
             * 点赞的条目
             */
            override fun itemLickListener(cb: CheckBox, data: MblogPageX, index: Int) {
                // The box is inverted here and inverted again by the getUserLickResult observer,
                // so it shows the new state only after a like reply arrives.
                cb.isChecked = !cb.isChecked
                if (isLogin()) return

                mCheckBox = cb
                mLikeData = data
                forumViewModel.submitUserLick(requireActivity() as RxAppCompatActivity,data.blogId)
            }

            override fun itemClickListener(mblogPageX: MblogPageX, position: Int) {
                mResultTo!!.startForumDetail(mblogPageX.blogId)
            }

            /**
             * 点击话题栏
             */
            override fun itemTitleBarClickListener(topic: Topic, position: Int) {
                mResultTo!!.startTopForumHot(topic.id)
            }

            /***
             * 点击图片跳转
             */
            override fun itemImagClikclistenre(attachementList: List<String>, position: Int) {
                mResultTo!!.startImagesLooks(attachementList as ArrayList<String>,
                        position,ImagerLookActivity.net)
            }

        })

        gm_rlv_content.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (mRecyclerSccrollrUtil!=null){
                    // The scroll offset from the helper is turned into an alpha for the header
                    // bar; at exactly 0 the bar is removed from layout with GONE.
                    val y: Int = mRecyclerSccrollrUtil!!.getScroolY(gm_rlv_content,gl)

                    val alphaFloat= mRecyclerSccrollrUtil!!.getAlphaFloat(y)
                    if (alphaFloat == 0f){
                        tv_fragment_forum_main.visibility = View.GONE
                    }else{
                        tv_fragment_forum_main.visibility = View.VISIBLE
                    }

                    tv_fragment_forum_main.alpha = alphaFloat

                    // Past half opacity the title switches from white to the main text color so it
                    // stays readable on the bar.
                    if (alphaFloat > 0.5f){
                        tv_fragment_forum_title.setTextColor(resources.getColor(R.color.text_main_bg))
                        tv_forun_send.setBackgroundResource(R.drawable.gm_30_white)
                    }else{

                        tv_fragment_forum_title.setTextColor(resources.getColor(R.color.white))
                        tv_forun_send.setBackgroundResource(R.drawable.gm_30_white)
                    }
                }
            }
        })
    }

    /**
     * 显示分享dialog
     */
    private fun showShareAlertDialog() {
        if (mShareAlertDialog !=null){
            mShareAlertDialog!!.show()
        }
    }

    private fun showEvaAlertDailog() {
        if (mAlertDialog !=null){
            mAlertDialog!!.show()
        }
    }

    //事件
    private fun initEvent() {
        //滑动距离处理
        mRecyclerSccrollrUtil = RecyclerSccrollrUtil.getInstance()

        //评论dialog
        mAlertDialog = object : EvaDialog(requireActivity(),requireActivity()){
            // Dialog callbacks route a submitted message to submitEva, which sends it for the post
            // stored in mMblogPageX.
            override fun onShowListener() {
            }

            override fun onSubmitListener(msg: String) {
                submitEva(msg)
            }

            override fun onDismissListener() {
                mAlertDialog!!.dismiss()
            }
        }

        //分享
        mShareAlertDialog = object : ShareDialog(requireActivity()){
            // Whenever a post is selected, ShareService is started with its blogId before the
            // platform branch, whatever the type. Types 1 to 5 share the post's web link with
            // topic name and content through WEIXIN, WEIXIN_CIRCLE, QQ, QZONE and SINA.
            override fun shareListener(type: Int) {
                if (mMblogPageX != null){
                    ShareService.startActionFoo(mContext,mMblogPageX!!.blogId,ShareService.forumType)
                }

                when(type){
                    1->{
                        if (mMblogPageX!= null) {
                            ShareUtils.shareWeb(requireActivity() as Activity, mMblogPageX!!.shareUrl,
                                    mMblogPageX!!.topicName, mMblogPageX!!.content, "",
                                    R.mipmap.ic_share_logo, SHARE_MEDIA.WEIXIN)
                        }
                    }

                    2->{
                        if (mMblogPageX!= null) {
                            ShareUtils.shareWeb(requireActivity() as Activity, mMblogPageX!!.shareUrl,
                                    mMblogPageX!!.topicName, mMblogPageX!!.content, "",
                                    R.mipmap.ic_share_logo, SHARE_MEDIA.WEIXIN_CIRCLE)
                        }
                    }

                    3->{
                        if (mMblogPageX!= null) {
                            ShareUtils.shareWeb(requireActivity() as Activity, mMblogPageX!!.shareUrl,
                                    mMblogPageX!!.topicName, mMblogPageX!!.content, "",
                                    R.mipmap.ic_share_logo, SHARE_MEDIA.QQ)
                        }
                    }

                    4->{
                        if (mMblogPageX!= null) {
                            ShareUtils.shareWeb(requireActivity() as Activity, mMblogPageX!!.shareUrl,
                                    mMblogPageX!!.topicName, mMblogPageX!!.content, "",
                                    R.mipmap.ic_share_logo, SHARE_MEDIA.QZONE)
                        }
                    }

                    5->{
                        if (mMblogPageX!= null) {
                            ShareUtils.shareWeb(requireActivity() as Activity, mMblogPageX!!.shareUrl,
                                    mMblogPageX!!.topicName, mMblogPageX!!.content, "",
                                    R.mipmap.ic_share_logo, SHARE_MEDIA.SINA)
                        }
                    }
                }

            }

        }
    }

    /**
     * 提交评论
     */
    private fun submitEva(msg: String) {
        // Nothing is sent when no post has been clicked yet.
        if (mMblogPageX!=null) {
            forumViewModel.submitEva(requireActivity() as RxAppCompatActivity, msg, "", mMblogPageX!!.blogId)
        }

    }

    /**
     * 初始化监听
     */
    private fun initListener() {
        tv_forun_send.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The send screen opens only when isLogin() returns false.
                if (isLogin()) return

                mResultTo!!.startSendForum(ForumSendActivity.NoHotType,"2","2")
            }
        })
    }

    /**
     * 初始化刷新
     */
    private fun initRefresh() {
        // Load-more stays off until the first page arrives; the getHomeResult observer turns it
        // on.
        gm_SmartRefreshLayout.setEnableLoadMore(false);

        gm_SmartRefreshLayout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                showLoadData(true)
            }
        })

        gm_SmartRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                showLoadData(false)
            }
        })
    }

    /**
     * 加载数据
     */
    private fun showLoadData(refresh: Boolean) {
        // A refresh or load-more that arrives while another request is pending is dropped; the
        // flag is cleared when isShowProgress reports 1.
        if (mIsRefresh) return
        mRefresh = refresh

        mIsRefresh = true
        if (refresh){
            forumViewModel.requestHome(requireActivity() as RxAppCompatActivity)

        }else{
            forumViewModel.getHomeMore(requireActivity() as RxAppCompatActivity,mPage)
        }
    }

    /**
     * 初始化model
     */
    private fun initViewModel() {
        //先链接dialog
        forumViewModel.isShowProgress.observe(this, Observer {

            // State 0 means a request started and 1 means it ended. The progress dialog is skipped
            // during refresh or load-more, since the refresh layout already shows its own
            // indicator.
            if (it==0){
                //显示dialog

                if (!mIsRefresh)showProgress()

            }else if (it ==1){
                //消失
                dismissProgress()

                // Ends the refresh or load-more animation that showLoadData started, chosen by
                // mRefresh.
                if (mIsRefresh){
                    if (mRefresh) {
                        gm_SmartRefreshLayout.finishRefresh()
                    } else {
                        gm_SmartRefreshLayout.finishLoadMore()
                    }
                    mIsRefresh = false
                }

                mIsRefresh = false
            }

        })

        //论坛
        forumViewModel.getHomeResult.observe(this, Observer {
            //清楚数据
            clearData()
            // A full refresh replaces the list, so mArray is emptied before the first page is
            // added, and the cursor restarts from this page's nextOffset.
            addData(it.mblogPage.list)

            mHomeData = it
            mPage = it.mblogPage.nextOffset
            mAdapter!!.refreshData(mHomeData)

            gm_SmartRefreshLayout.setEnableLoadMore(true)
        })

        //论坛加载更多
        forumViewModel.getHomeMoreResult.observe(this, Observer {
            // An empty or null page means there is nothing more to load, so load-more is turned
            // off until the next refresh.
            if (it.list==null || it.list.isEmpty()){
                gm_SmartRefreshLayout.setEnableLoadMore(false)
            }else{
                gm_SmartRefreshLayout.setEnableLoadMore(true)
            }

            // A load-more result is ignored when no first page has been stored yet.
            if (mHomeData!=null) {
                addData(it.list)
                // mArray now holds all pages, and mHomeData points at it, so the adapter sees the
                // merged list.
                mHomeData!!.mblogPage.list = mArray!!
                mHomeData!!.mblogPage.nextOffset = it.nextOffset
                mPage = it.nextOffset

                mAdapter!!.refreshDataList(mHomeData)
            }
        })

        //点赞
        forumViewModel.getUserLickResult.observe(this, Observer {
            // A reply with no pending box is ignored.
            if (mCheckBox == null) return@Observer
            //改变点赞
            mCheckBox!!.isChecked = !mCheckBox!!.isChecked
            // The result of getObjectToStr for the box is parsed as the current count; for
            // example, "12" becomes 13 when the box ends checked and 11 when it ends unchecked.
            // Text that is not a number makes toInt throw.
            var streatu = KotlinStringUtil.getObjectToStr(mCheckBox!!).toInt()
            if (mCheckBox!!.isChecked){
                streatu++
            }else{
                streatu--
            }

            mCheckBox!!.text = streatu.toString()
            // The post keeps what the box shows, so a redrawn row shows it too.
            mLikeData?.liked = if (mCheckBox!!.isChecked) 1 else 0
            mLikeData?.likeCount = streatu
        })

        //评论
        forumViewModel.getSubmitEvaResult.observe(this, Observer {
            T.showToast(requireActivity(),getString(R.string.message_success))
            mAlertDialog!!.dismiss()

            // Adds one to the comment count of the post at mPostion in the stored list, then
            // redraws so the row shows the new count.
            mHomeData!!.mblogPage.list[mPostion].commentCount = mHomeData!!.mblogPage.list[mPostion].commentCount+1
            mAdapter!!.refreshDataList(mHomeData)

        })
    }

    //endregion

    //
    //region<------------------------------数据------------------------------>
    //
    private fun clearData() {
        // The same list instance is kept and emptied rather than replaced, so anything already
        // holding mArray, such as mHomeData's list after a load-more, sees the clear.
        if (mArray == null){
            mArray = ArrayList()
        }else{
            mArray!!.clear()
        }
    }

    /**
     * Null or empty pages add nothing; otherwise the posts are appended in order after earlier
     * pages.
     */
    private fun addData(list: List<MblogPageX>?) {
        if (list == null || list.isEmpty()) return

        if (mArray== null) clearData()
        mArray!!.addAll(list)
    }

    //endregion


    //
    //region<------------------------------生命周期------------------------------>
    //
    
    override fun onDestroy() {
        super.onDestroy()
        // Closes the comment dialog so it does not outlive the fragment.
        KotlinUtil.dismissDialog(mAlertDialog)
    }
    //endregion
    
    
    //
    //region<------------------------------其他方法------------------------------>
    //
    companion object {
        /**
         * Builds the fragment with both strings in its arguments Bundle, which onCreate reads back
         * into param1 and param2.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                ForunFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
    //endregion
    
}
