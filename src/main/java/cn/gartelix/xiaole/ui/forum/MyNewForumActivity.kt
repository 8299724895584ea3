/*
 * Shows a user's own forum posts on a scrolling page with a profile header, pull-to-refresh and
 * paged loading, and lets a long press pin, unpin or delete a post. Requests go through
 * MyForumViewModel, and results arrive on its LiveData observers. Those observers rewrite mArray,
 * the list the adapter was built with, then call notifyDataSetChanged. A refresh reloads the
 * profile, pinned posts and first page together, while later pages are fetched by number with
 * mPage. The flags mIsRefresh and mRefresh link each request to the progress observer, which ends
 * the swipe animation and lets the next load run.
 */
package cn.gartelix.xiaole.ui.forum

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.forum.myForum.MyForumItemAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.ImagerLookActivity
import cn.gartelix.xiaole.ui.forum.viewModel.MyForumViewModel
import cn.gartelix.xiaole.utils.DialogUtil
import cn.gartelix.xiaole.utils.RecyclerSccrollrUtil
import cn.gartelix.xiaole.view.SmartScrollView
import cn.gartelix.xiaole.vo.forum.MblogPageX
import cn.gartelix.xiaole.vo.forum.MyForumVo

import com.daldara.yflLibrary.java.flyn.Eyes
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.T
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.activity_my_new_forum.*

import java.util.ArrayList

class MyNewForumActivity : BaseActivity() {

    /**
     * 变量声明 ViewModel view data
     */
    private var mRecyclerSccrollrUtil: RecyclerSccrollrUtil? = null

    /**
     * Created on first access, in initViewModel or when a load starts; ViewModelProviders scopes
     * it to this activity so it outlives configuration changes.
     */
    private val myForumViewModel by lazy {
        ViewModelProviders.of(this).get(MyForumViewModel::class.java)
    }

    /**
     * Last full response from the refresh request; it is only used to fill the profile header.
     */
    private var mForumData: MyForumVo? = null

    /**
     * 分页与刷新状态
     */
    private var mPage: Int = 0
    /**
     * True while a refresh or load-more request is pending; showLoadData ignores new calls until
     * the progress observer receives 1 and clears it.
     */
    private var mIsRefresh = false
    /**
     * Records which kind of request is pending, so the progress observer knows whether to finish
     * the refresh animation or the load-more animation.
     */
    private var mRefresh = false

    /**
     * 朋友圈
     */
    private var mMyForumId: String? = ""

    /**
     * adapter
     */
    private var mAdapter: MyForumItemAdapter? = null
    /**
     * Holds pinned posts first, then paged posts; clearData must create it before initAdapter
     * dereferences it with !!.
     */
    private var mArray: MutableList<MblogPageX>? = null


    companion object {
        /**
         * Intent extra key for the forum id, read in initEvent.
         */
        val MYFORUM_ID = "myforumid"
    }

    /**
     * Order matters: initEvent reads the id before any request, clearData creates mArray before
     * initAdapter uses it, and observers are attached before autoRefresh fires the refresh
     * listener set in initRefresh.
     */
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        Eyes.translucentStatusBar(this, false)
        activityid.setTextColor(Color.WHITE)
        initEvent()
        initListener()
        clearData()
        initAdapter()
        initRefresh()
        initViewModel()
        gm_SmartRefreshLayout.autoRefresh()
    }

    private fun initEvent() {
        if (intent != null) {
            // getStringExtra returns null when the extra is missing, so the id can become null; it
            // is sent only with load-more requests.
            mMyForumId = intent.getStringExtra(MYFORUM_ID)
        }
        mRecyclerSccrollrUtil = RecyclerSccrollrUtil.getInstance()
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_my_new_forum
    }


    /**
     * @param b true 下拉刷新 false 上拉加载更多
     */
    private fun showLoadData(b: Boolean) {
        // Drops the call while another request is pending, for example a load-more swipe during a
        // refresh.
        if (mIsRefresh) {
            return
        }
        mRefresh = b
        mIsRefresh = true
        // The refresh request takes no page number; the refresh observer sets mPage again from the
        // response.
        if (b) {
            mPage = 1
        }
        if (b) {
            myForumViewModel.requestMyForumInfom(this)
        } else
           myForumViewModel.requestMyForumLists(this, mPage,mMyForumId)
    }

    /**
     * 刷新
     */
    private fun initRefresh() {
        // Load more stays off until a response shows that more pages exist.
        gm_SmartRefreshLayout.setEnableLoadMore(false)
        gm_SmartRefreshLayout.setOnRefreshListener {
            // A refresh brings the page back to the top, so the title returns to the white style
            // used by onScrolledToTop.
            activityid.setTextColor(resources.getColor(R.color.white))
            gm_iv_title_custom_back.setImageResource(R.mipmap.ic_back_white)
            showLoadData(true)
        }

        gm_SmartRefreshLayout.setOnLoadMoreListener {
            showLoadData(false)
        }
    }

    private fun initViewModel() {
        myForumViewModel.isShowProgress.observe(this, Observer {
            when (it) {
                // 0 marks a request start; the progress dialog appears only when the swipe layout
                // did not start the request, since the swipe layout shows its own indicator.
                0 -> {
                    if (!mIsRefresh) showProgress()
                }
                // 1 marks a request end: the matching swipe animation is finished and mIsRefresh
                // is cleared so the next load can run.
                1 -> {
                    dismissProgress()
                    if (mIsRefresh) {
                        if (mRefresh)
                            gm_SmartRefreshLayout.finishRefresh()
                        else
                            gm_SmartRefreshLayout.finishLoadMore()
                    }
                    mIsRefresh = false
                }
            }
        })
        myForumViewModel.getMyForumInfom.observe(this, Observer {
            //MARK -- 资源
            rl_root.visibility = View.VISIBLE
            mForumData = it
            // The list is rebuilt from scratch, with pinned posts first and then the first page.
            clearData()
            addData(it.topMblog)
            // This is the next page when the response has no page items; otherwise it becomes
            // currPage + 1, so currPage 1 gives 2.
            mPage = 2
            //MARK --数据绑定
            if (it.page.list.isNullOrEmpty().not()) {
                addData(it.page.list)
                gm_SmartRefreshLayout.setEnableLoadMore(true)
                mPage = it.page.currPage + 1
                //MARK --显示UI的状态
                gm_empty.visibility = View.GONE
                gm_rlv_content.visibility = View.VISIBLE
            } else {
                //MARK --显示UI的状态: the pinned posts alone still fill the list
                gm_empty.visibility = if (it.topMblog.isNullOrEmpty()) View.VISIBLE else View.GONE
                gm_rlv_content.visibility = if (it.topMblog.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            initBindTopData(mForumData)
            mAdapter!!.notifyDataSetChanged()
        })
        myForumViewModel.getMyForumInfomLists.observe(this, Observer {
            // An empty page turns load more off, so scrolling past the last page stops sending
            // requests.
            if (it.list.isNullOrEmpty().not()) {
                gm_SmartRefreshLayout.setEnableLoadMore(true)
            } else {
                gm_SmartRefreshLayout.setEnableLoadMore(false)
            }
            // For example, a response with currPage 2 makes the next load ask for page 3.
            mPage = it.currPage + 1
            addData(it.list)
            mAdapter!!.notifyDataSetChanged()
        })
        myForumViewModel.getSkickTopResult.observe(this, Observer {
            T.showToast(this, "置顶成功")
            // Reloads everything so the post moves into or out of the pinned group at the top.
            gm_SmartRefreshLayout.autoRefresh()
        })
        myForumViewModel.getStickNoTopReuslt.observe(this, Observer {
            T.showToast(this, getString(R.string.canner_success))
            gm_SmartRefreshLayout.autoRefresh()
        })
        myForumViewModel.getForumDeleteResult.observe(this, Observer {
            T.showToast(this, getString(R.string.delete_success))
            gm_SmartRefreshLayout.autoRefresh()
        })
    }

    /**
     * 绑定朋友圈数据
     */
    private fun initBindTopData(forumData: MyForumVo?) {
        if (forumData != null) {
            KotlinPicassoUtil.loadCircleImager(tv_item_my_forum_hear, forumData.headImg)
            tv_item_my_forum_name.text = forumData.nickName
            tv_item_my_forum_qian.text = forumData.brief
        }
    }

    /**
     * 长按 置顶或删除朋友圈
     */
    private fun showLocationData(view: View, data: MblogPageX) {
        // The third argument tells the dialog whether the post is already pinned; top() then sends
        // the opposite request.
        DialogUtil.showStick(this, true, data.onTop == 1, object : DialogUtil.showStickInterface {
            override fun delete() {
                //删除朋友圈
                myForumViewModel.submitForumDelete(this@MyNewForumActivity, data.blogId)
            }

            override fun top() {
                //置顶朋友圈
                if (data.onTop == 1) {
                    //取消置顶，现在状态是已经置顶
                    myForumViewModel.submitForumNoStickTOP(this@MyNewForumActivity, data.blogId)
                } else {
                    //去置顶，现在状态是没有置顶
                    myForumViewModel
                        .submitForumStickTop(this@MyNewForumActivity, data.blogId)
                }
            }
        })
    }

    private fun initListener() {
        //MARK - 头部部分的监听
        ssv_view.setScanScrollChangedListener(object : SmartScrollView.ISmartScrollChangedListener {
            override fun onScrolledMove(height: Int) {
                mRecyclerSccrollrUtil?.let {
                    // Below 0.4 the header background is hidden. Above 0.5 the back icon turns
                    // green and the title takes text_main_bg. Between the two, the background
                    // shows while the title stays white.
                    val alpha = it.getAlphaFloat(height)
                    if (alpha < 0.4f) ll_my_forum_bg.visibility = View.GONE else ll_my_forum_bg.visibility = View.VISIBLE
                    ll_my_forum_bg.alpha = alpha
                    if (alpha > 0.5) {
                        gm_iv_title_custom_back.setImageResource(R.mipmap.ic_back_green)
                        activityid.setTextColor(resources.getColor(R.color.text_main_bg))
                    } else {
                        activityid.setTextColor(resources.getColor(R.color.white))
                        gm_iv_title_custom_back.setImageResource(R.mipmap.ic_back_white)
                    }
                }
            }

            override fun onScrolledToTop() {
                ll_my_forum_bg.visibility = View.GONE
                activityid.setTextColor(resources.getColor(R.color.white))
                gm_iv_title_custom_back.setImageResource(R.mipmap.ic_back_white)
            }

            override fun onScrolledToBottom() {}
        })
        //MARK - 底下加载 部分的图片加载部分的监听
        gm_rlv_content.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Image loads tagged img pause while the list moves and resume once it is idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    Picasso.get().resumeTag("img")
                else
                    Picasso.get().pauseTag("img")
            }
        })
    }


    /**
     *  MARK ---- 初始化适配器
     */
    private fun initAdapter() {
        mAdapter = MyForumItemAdapter(this, mArray!!)
        // A grid with one span lays out as a plain vertical list.
        val chatManager = GridLayoutManager(this, 1)
        chatManager.orientation = GridLayoutManager.VERTICAL
        gm_rlv_content.layoutManager = chatManager
        gm_rlv_content.adapter = mAdapter
        mAdapter!!.setRecyclerListener(object : MyForumItemAdapter.RecyclerItemListener {
            override fun itemTextClickListener(data: MblogPageX, position: Int) {
                mResultTo.startForumDetail(data.blogId)
            }

            override fun itemLongClickListener(view: View, data: MblogPageX, position: Int) {
                showLocationData(view, data)
            }

            override fun itemClickListener(attachementList: List<String>, position: Int) {
                mResultTo.startImagesLooks(attachementList as ArrayList<String>, position, ImagerLookActivity.net)
            }
        })
        // Looks the post up by its position in mArray.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            mResultTo.startForumDetail(mArray!![position].blogId)
        }
        mAdapter!!.setOnItemLongClickListener { adapter, view, position ->
            //显示 是否置顶 当前朋友圈  删除当前朋友圈 弹窗
            showLocationData(view, mArray!![position])
            true
        }
        //激活
        KotlinPicassoUtil.setPauseTagAndResueTag(gm_rlv_content)

    }

    private fun clearData() {
        if (mArray == null) {
            // The list is created on the first call and only emptied afterwards, so mArray stays
            // the same object the adapter received.
            mArray = ArrayList()
            return
        }
        mArray?.clear()
    }

    private fun addData(Arr: List<MblogPageX>?) {
        // Null or empty input leaves the list unchanged.
        if (Arr.isNullOrEmpty()) return
        if (mArray == null) clearData()
        mArray!!.addAll(Arr)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending image loads tagged img when the screen is destroyed.
        Picasso.get().cancelTag("img")
    }

}
