/*
 * Shows one topic's posts in a pull-to-refresh list, with like, comment and share actions on each
 * post. The topic id comes from the intent. A refresh asks the view model for the topic info,
 * which carries the first page of posts, and load-more asks it for later pages. The LiveData
 * observers fill the shared mArray and notify ForumListAdapter, which is bound to that same list
 * instance. Setup order matters: clearData must run before initAdapter, which dereferences mArray,
 * and autoRefresh runs last so that every observer is registered before the first result arrives.
 */
package cn.gartelix.xiaole.ui.forum

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.forum.home.ForumListAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.service.ShareService
import cn.gartelix.xiaole.ui.ImagerLookActivity
import cn.gartelix.xiaole.ui.forum.viewModel.TopiceViewModel
import cn.gartelix.xiaole.utils.ShareUtils
import cn.gartelix.xiaole.view.dialog.EvaDialog
import cn.gartelix.xiaole.view.dialog.ShareDialog
import cn.gartelix.xiaole.vo.forum.MblogPageX
import cn.gartelix.xiaole.vo.forum.TopiceForumVo
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.KotlinUtil
import com.daldara.yflLibrary.kotlin.T
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.squareup.picasso.Picasso
import com.umeng.socialize.bean.SHARE_MEDIA
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_topic_forum.*

/**
 * 话题论坛
 */
class TopicForumActivity : BaseActivity() {

    // Created lazily and scoped to this activity; every request and result in this screen passes
    // through it.
    private val topicViewModel by lazy { ViewModelProviders.of(this).get(TopiceViewModel::class.java)}

    // Read from the intent in initEvent; it becomes null when the extra is absent, and that null
    // is passed on to the requests.
    private var mTopic_id: String? = "";                                    //话题
    private var mTopicData: TopiceForumVo? = null
    // The adapter holds this exact instance, so clearData and addData change it in place rather
    // than replacing it.
    private var mArray: MutableList<MblogPageX>? = null                    //数据
    private var mAdapter: ForumListAdapter? = null
    // Next page for load-more; it is set to 2 after topic info arrives, then to currPage + 1 after
    // each list result.
    private var mPage = 0                                                   //页数
    private var mIsRefresh = false                                          //刷新
    private var mRefresh = false                                            //主界面刷新
    // The box and post of the latest like request, used when getForumLick emits; a second tap
    // before that result overwrites both.
    private var mCheckBox: CheckBox? = null
    private var mLikeData: MblogPageX? = null

    // Set on every share or comment child click; the share dialog and submitEva act on this post.
    private var mblogPageX: MblogPageX? = null                               //当前点击选择的
    private var mEvaAlertDialog: EvaDialog? = null
    private var mShareAlertDialog: ShareDialog? = null

    companion object {
        val Topice_ID = "ID"
    }

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        // Must precede initAdapter, which passes mArray!! to the adapter and would throw if the
        // list were still null.
        clearData()
        initAdapter()
        initRefresh()
        initViewModel()

        // Fires the refresh listener, which calls showLoadData(true) and loads the topic info.
        gm_SmartRefreshLayout.autoRefresh()
    }

    private fun initEvent() {
        intent?.let {
            mTopic_id = it.getStringExtra(Topice_ID)
        }
        mEvaAlertDialog = object : EvaDialog(this, this ){
            override fun onSubmitListener(com: String) {
                KotlinUtil.dismissDialog(mEvaAlertDialog)
                submitEva(com)
            }
            override fun onShowListener() {

            }
            override fun onDismissListener() {
                KotlinUtil.dismissDialog(mEvaAlertDialog)
            }
        }
        mShareAlertDialog = object : ShareDialog(this) {
            override fun shareListener(type: Int) {
                // The share is recorded through ShareService for any type, including values that
                // match no branch below.
                mblogPageX?.let {
                    ShareService.startActionFoo(this@TopicForumActivity,it.blogId,ShareService.forumType)
                }
                // Types 1 to 5 pick WeChat, WeChat Moments, QQ, Qzone and Sina Weibo; any other
                // value only records the share.
                when (type) {
                    1 -> {
                        mblogPageX?.let {
                            ShareUtils.shareWeb(this@TopicForumActivity, it.shareUrl, it.topicName, it.content, "", R.mipmap.ic_share_logo, SHARE_MEDIA.WEIXIN)
                        }
                    }
                    2 -> {
                        mblogPageX?.let {
                            ShareUtils.shareWeb(this@TopicForumActivity, it.shareUrl, it.topicName, it.content, "", R.mipmap.ic_share_logo, SHARE_MEDIA.WEIXIN_CIRCLE)
                        }
                    }
                    3 -> {
                        mblogPageX?.let {
                            ShareUtils.shareWeb(this@TopicForumActivity, it.shareUrl, it.topicName, it.content, "", R.mipmap.ic_share_logo, SHARE_MEDIA.QQ)
                        }
                    }
                    4 -> {
                        mblogPageX?.let {
                            ShareUtils.shareWeb(this@TopicForumActivity, it.shareUrl, it.topicName, it.content, "", R.mipmap.ic_share_logo, SHARE_MEDIA.QZONE)
                        }
                    }
                    5 -> {
                        mblogPageX?.let {
                            ShareUtils.shareWeb(this@TopicForumActivity, it.shareUrl, it.topicName, it.content, "", R.mipmap.ic_share_logo, SHARE_MEDIA.SINA)
                        }
                    }
                }
            }
        }
    }

    /**
     * 提交评论
     */
    private fun submitEva(content:String) {
        // Does nothing if no post has been chosen through a child click.
        mblogPageX?.let{
            topicViewModel.submitEva(this,content,"",it.blogId)
        }
    }

    private fun initListener() {
        gm_tv_forum_right_title.setOnClickListener {
            // The handler goes on only when isLogin() returns false.
            if (isLogin()){
                return@setOnClickListener
            }
            // mTopicData is null until the topic info arrives, so an earlier tap does nothing.
            mTopicData?.let {
                mResultTo.startSendForum(ForumSendActivity.HOTTYPE, it.topicName, it.id)
            }
        }
    }

    private fun initAdapter() {
        mAdapter = ForumListAdapter(this, mArray!!)
        KotlinRecyclerUtils.setGridManage(this, gm_rlv_content, mAdapter!!)
        mAdapter!!.setRecyclerListener(object : ForumListAdapter.RecyclerItemListener{

            override fun itemLickListener(cb: CheckBox, data: MblogPageX, position: Int) {
                // Flips the box back right away; the getForumLick observer flips it again when the
                // result comes, so the box moves only after a response.
                cb.isChecked = !cb.isChecked
                if (isLogin())
                    return
                mCheckBox = cb
                mLikeData = data
                topicViewModel.submitForumLick(this@TopicForumActivity,data.blogId)
            }

            override fun itemClickListener(attachementList: List<String>, position: Int) {
                mResultTo.startImagesLooks(attachementList as java.util.ArrayList<String>?, position, ImagerLookActivity.net)
            }
        })
        // Only views registered here trigger the child click listener below.
        mAdapter!!.addChildClickViewIds(R.id.tv_forum_item_share, R.id.tv_forum_item_eva)
        mAdapter!!.setOnItemChildClickListener(object : OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The position indexes mArray directly, because the adapter shows that list and
                // nothing else.
                mblogPageX = mArray!![position]
                when (view.id) {
                    R.id.tv_forum_item_eva -> {
                        mblogPageX?.let {
                            mResultTo.startForumDetail(it.blogId, 1)
                        }
                    }
                    R.id.tv_forum_item_share -> {
                        mShareAlertDialog?.show()
                    }
                }
            }
        })
        mAdapter!!.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val  data = mArray!![position]
                mResultTo.startForumDetail(data.blogId,1)
            }
        })

        gm_rlv_content.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Picasso requests tagged "img" pause while the list moves and resume once it is
                // idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Picasso.get().resumeTag("img")
                }else{
                    Picasso.get().pauseTag("img")
                }
            }
        })
    }

    private fun initRefresh() {
        // Load-more stays off until a result shows that there are posts to page through.
        gm_SmartRefreshLayout.setEnableLoadMore(false)
        gm_SmartRefreshLayout.setOnRefreshListener {
            showLoadData(true)
        }
        gm_SmartRefreshLayout.setOnLoadMoreListener {
            showLoadData(false)
        }
    }

    private fun showLoadData(refresh: Boolean) {
        // Only one request runs at a time. mIsRefresh is cleared only when isShowProgress emits 1,
        // and a call made in the meantime is dropped. mRefresh is set after the guard, and it
        // decides which indicator is finished.
        if (mIsRefresh) {
            return
        }
        mRefresh = refresh
        mIsRefresh = true
        if (refresh) {
            // A refresh starts again from page 1; load-more reuses the mPage set by the last
            // result.
            mPage = 1
        }
        if (refresh){
            topicViewModel.requestTopiceInfom(this,mTopic_id)
        }else{
            topicViewModel.requestTopiceEvaLists(this,mTopic_id,mPage)
        }
    }

    private fun initViewModel(){
        topicViewModel.isShowProgress().observe(this, Observer {
            // 0 marks a request start and 1 its end. The progress dialog appears only for requests
            // not started by showLoadData, such as likes or comments.
            if (it == 0) {
                if (!mIsRefresh) {
                    showProgress()
                }
            } else if (it == 1) {
                dismissProgress()
                if (mIsRefresh) {
                    if (mRefresh) {
                        gm_SmartRefreshLayout.finishRefresh()
                    } else {
                        gm_SmartRefreshLayout.finishLoadMore()
                    }
                }
                // Cleared on every end signal, whichever request sent it.
                mIsRefresh = false
            }
        })
        topicViewModel.getDetailInfom.observe(this, Observer {
            mTopicData = it
            bindViewData(it)
            // Topic info always replaces the list, since it carries the first page.
            clearData()

            val list = it.pages.list
            if (list == null||list.isEmpty()) {
                // The empty view is switched only for a pull refresh; load-more is disabled when
                // the first page is empty.
                if (mRefresh) {
                    gm_empty.visibility = View.VISIBLE
                    gm_rlv_content.visibility = View.GONE
                }
                gm_SmartRefreshLayout.setEnableLoadMore(false)
            }else{
                if (mRefresh) {
                    gm_empty.visibility = View.GONE
                    gm_rlv_content.visibility = View.VISIBLE
                }
                gm_SmartRefreshLayout.setEnableLoadMore(true)
            }
            addData(it.pages.list)
            // Page 1 came with the topic info, so the next load-more asks for page 2.
            mPage = 2
            mAdapter!!.notifyDataSetChanged()
        })
        topicViewModel.getDetailInfomEvaLists.observe(this, Observer {
            // For example, a result with currPage 3 makes the next load-more request page 4.
            mPage = it.currPage + 1
            val list = it.list
            // An empty page turns load-more off, which ends paging until the next refresh turns it
            // back on.
            if (list == null||list.isEmpty()) {
                gm_SmartRefreshLayout.setEnableLoadMore(false)
            }else{
                gm_SmartRefreshLayout.setEnableLoadMore(true)
            }
            addData(it.list)
            mAdapter!!.notifyDataSetChanged()
        })
        topicViewModel.getForumLick.observe(this, Observer {
            mCheckBox?.let {
                it.isChecked = !it.isChecked
                // o starts from getObjectToStr of the box, parsed as an Int; for example, 5 with
                // the box now checked becomes 6, and 5 unchecked becomes 4.
                var o = KotlinStringUtil.getObjectToStr(it).toInt()
                if (it.isChecked){
                    o++
                }else{
                    o--
                }
                it.text = o.toString()
                // The post keeps what the box shows, so a redrawn row shows it too.
                mLikeData?.liked = if (it.isChecked) 1 else 0
                mLikeData?.likeCount = o
            }

        })
        topicViewModel.getSubmitEvaResult.observe(this, Observer {
            // Shown on any emitted result; the value itself is not read.
            T.showToast(this,"留言成功")
        })
    }

    private fun bindViewData(data: TopiceForumVo?) {
        data?.let {
            // For example, a topic named Food shows as "# Food #"; a null topic leaves the title
            // unchanged.
            tv_topic_forum_title.text = "# "+it.topicName+" #"
        }
    }

    // Creates the list once, then only clears it, so the adapter's reference stays valid.
    private fun clearData() {
        if (mArray == null) {
            mArray = ArrayList()
        } else {
            mArray!!.clear()
        }
    }

    // A null or empty page adds nothing, which leaves the current rows in place.
    private fun addData(list: List<MblogPageX>?) {
        if (list != null&&list.isNotEmpty()) {
            if (mArray == null) {
                clearData()
            }
            mArray!!.addAll(list)
        }
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_topic_forum
    }
}
