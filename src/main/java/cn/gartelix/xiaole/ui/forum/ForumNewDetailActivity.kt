/*
 * Shows one forum post and its comments in a single list, where row 0 holds the post and every
 * later row holds one comment. Setup reads the post id from the intent, wires listeners and the
 * adapter over the shared list mArray, then asks ForumDetailViewModel for the post. LiveData
 * observers rebuild or extend mArray and notify the adapter, so every list change goes through
 * that one list instance. The fields mIsRefresh and mRefresh keep pull-to-refresh and load-more
 * from overlapping. mCheckBox, mTopCheckBox and mLikeComment remember which like request a later
 * result belongs to.
 */
package cn.gartelix.xiaole.ui.forum

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.forum.detail.ForumDetailNewAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.service.ShareService
import cn.gartelix.xiaole.ui.ImagerLookActivity
import cn.gartelix.xiaole.ui.forum.viewModel.ForumDetailViewModel
import cn.gartelix.xiaole.utils.CommonUtils
import cn.gartelix.xiaole.utils.ShareUtils
import cn.gartelix.xiaole.view.dialog.ShareDialog
import cn.gartelix.xiaole.vo.forum.CommentData
import cn.gartelix.xiaole.vo.forum.ForumDetailVo
import cn.gartelix.xiaole.vo.forum.ForumNewData

import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.umeng.socialize.bean.SHARE_MEDIA

import kotlinx.android.synthetic.main.activity_forum_new_detail.*

class ForumNewDetailActivity: BaseActivity() {
    // When this is 1, tapping the hot-topic entry does nothing.
    var mType = 0
    private var mForumDateilNewAdapter: ForumDetailNewAdapter? = null
    private var mArray: MutableList<ForumNewData>? = null
    private var mDetailData: ForumDetailVo? = null
    // Next comment page to request; the observers set it to the server's current page plus one.
    private var mPage: Int = 0
    var mShareAlertDialog: ShareDialog? = null
    // True while a refresh or load-more request is in flight; the progress observer clears it when
    // it gets state 1.
    private var mIsRefresh: Boolean = false
    // 0 sends a comment on the post, 1 sends a reply to mCommnetData; only onInputShowClickItem
    // sets it.
    var mEvaType: Int = 0
    /** 留言信息*/
    var mCommnetData: CommentData? = null
    // Records whether the in-flight request was a refresh (true) or a load-more (false), so the
    // matching finish call is made.
    private var mRefresh: Boolean = false
    // Checkbox of the comment last tapped for a like, read back when the like result arrives.
    var mCheckBox: CheckBox? = null
    var mLikeComment: CommentData? = null
    // Checkbox of the post's own like, read back when the post-like result arrives.
    var mTopCheckBox: CheckBox? = null
    var mForum_Id: String = ""
    // The ViewModel is scoped to this activity and is created on first use.
    val forumDetailViewModel: ForumDetailViewModel  by lazy { ViewModelProviders.of(this).get(ForumDetailViewModel::class.java) }

    companion object {
        /**
         * Key for the post id extra; Type is the key for the mType extra.
         */
        val MForumId: String = "forumid"
        val Type: String = "type"
    }

    // The order matters: initEvent must set mForum_Id before the request, and clearData must
    // create mArray before initAdapter, which dereferences it with !!.
    override fun onInitCreateView(savedInstanceState: Bundle?) {

        val decorView = window.decorView
        // Assigning this flag alone gives dark status-bar icons and replaces any other system UI
        // flags on the decor view.
        val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decorView.systemUiVisibility = option

        initEvent()
        clearData()
        initRefresh()
        initAdapter()
        initViewModel()
        // The first load runs with mIsRefresh false, so the progress observer shows the blocking
        // spinner.
        forumDetailViewModel.requestDetail(this, mForum_Id)
    }

    private fun initEvent() {
        if (intent != null) {
            mForum_Id = intent.getStringExtra(MForumId)
            mType = intent.getIntExtra(Type, 0)
        }

        // Only restyles the send button, gray when empty and green otherwise; the click handler
        // checks for empty text on its own.
        et2_comment.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
               val text =  KotlinStringUtil.getObjectToStr(et2_comment)
                if ( KotlinStringUtil.isEmpty(text)) {
                    tv2_send_comment.setTextColor(resources.getColor(R.color.text_fu_bg))
                    tv2_send_comment.setBackgroundResource(R.drawable.gm_line_gray_eva)

                } else {
                    tv2_send_comment.setTextColor(resources.getColor(R.color.white))
                    tv2_send_comment.setBackgroundResource(R.drawable.gm_4_green)
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int,
                                       count: Int) {

            }
        })

        mShareAlertDialog = object : ShareDialog(this) {
            override fun shareListener(type: Int) {
                // Nothing is shared until the post detail has loaded.
                if (mDetailData != null) {
                    var image: String = ""
                    val url = mDetailData!!.shareUrl
                    val title = mDetailData!!.topicName
                    val des = mDetailData!!.content
                    val aImage = mDetailData!!.thumbAttahcheImageList
                    // The first thumbnail becomes the share image; with no thumbnails the image
                    // stays an empty string.
                    if (aImage != null && aImage.isNotEmpty()) {
                        image = aImage.get(0)
                    }
                    // The share is recorded before the platform branch, so it is recorded even for
                    // a type outside 1 to 5.
                    ShareService.startActionFoo(this@ForumNewDetailActivity, mDetailData!!.blogId, ShareService.forumType)
                    if (type == 1) {//微信
                        ShareUtils.shareWeb(this@ForumNewDetailActivity, url, title, des, image,
                                R.mipmap.ic_share_logo, SHARE_MEDIA.WEIXIN)
                    } else if (type == 2) {//朋友圈
                        ShareUtils.shareWeb(this@ForumNewDetailActivity, url, title, des, image,
                                R.mipmap.ic_share_logo, SHARE_MEDIA.WEIXIN_CIRCLE)
                    } else if (type == 3) {//QQ
                        ShareUtils.shareWeb(this@ForumNewDetailActivity, url, title, des, image,
                                R.mipmap.ic_share_logo, SHARE_MEDIA.QQ)
                    } else if (type == 4) {//空间
                        ShareUtils.shareWeb(this@ForumNewDetailActivity, url, title, des, image,
                                R.mipmap.ic_share_logo, SHARE_MEDIA.QZONE)
                    } else if (type == 5) {//微博
                        ShareUtils.shareWeb(this@ForumNewDetailActivity, url, title, des, image,
                                R.mipmap.ic_share_logo, SHARE_MEDIA.SINA)
                    }
                }
            }
        }
    }

    private fun initRefresh() {
        sfl_forum_detail_new.setOnRefreshListener {
            showLoadData(true)
        }
        sfl_forum_detail_new.setOnLoadMoreListener {
            showLoadData(false)
        }
    }

    // Ignored while a request is in flight. True reloads the whole post, which resets paging;
    // false asks for page mPage, so after a detail whose currPage is 1, load-more asks for page 2.
    private fun showLoadData(it: Boolean) {
        if (mIsRefresh) {
            return
        }
        mRefresh = it
        mIsRefresh = true
        if (it) {
            forumDetailViewModel.requestDetail(this as ForumNewDetailActivity, mForum_Id)
        } else {
            forumDetailViewModel.requestDetailEvaLists(this as ForumNewDetailActivity, mPage, mForum_Id)
        }
    }

    private fun initAdapter() {
        // The adapter holds the same list that mArray points to, which is why clearData clears it
        // in place instead of replacing it.
        mForumDateilNewAdapter = ForumDetailNewAdapter(this, mArray!!)
        // A grid with span count 1 lays the rows out as a single column.
        val linearLayoutManager = GridLayoutManager(this, 1)
        rlv_content.layoutManager = linearLayoutManager
        rlv_content.isNestedScrollingEnabled = false
        rlv_content.adapter = mForumDateilNewAdapter
        mForumDateilNewAdapter!!.setOnItemClickListener(object :
                ForumDetailNewAdapter.OnItemClickListener {
            override fun itemClickListener(data: List<String>?, position: Int) {
                mResultTo.startImagesLooks(data as ArrayList<String>, position, ImagerLookActivity.net)
            }

            override fun onInputShowClickItem(v: View?, data: ForumDetailVo?, o: CommentData?, type: Int, postion: Int) {
                // When isLogin() returns true, the input is not opened; the like handlers below
                // treat true the same way.
                if (isLogin())
                    return
                mCommnetData = o
                mEvaType = type
                val height = v!!.height       //获取view自身的高度
                val coordinateY = getCoordinateY(v)
                // Screen y of the tapped item's bottom edge, used to line the item up with the
                // input row.
                val itemBottomY = coordinateY.plus(height)
                ll2_comment.visibility = View.VISIBLE
                ll2_comment.requestFocus()
                CommonUtils.showSoftInput(this@ForumNewDetailActivity, ll2_comment)
                et2_comment.hint = getString(R.string.meg_ask)
                et2_comment.setText("")
                // After 300 ms the list scrolls by the item bottom minus the input row's top. For
                // example, 900 minus 600 scrolls 300 pixels, so the item ends just above the
                // input.
                v.postDelayed(object : Runnable {
                    override fun run() {
                        val bottomY = getCoordinateY(ll2_comment)
                        rlv_content.smoothScrollBy(0, itemBottomY.minus(bottomY))
                    }
                }, 300)
            }

            override fun itemHotItemListener(data: ForumDetailVo?) {
                if (mType != 1)
                    mResultTo.startTopForumHot(data!!.topicId)

            }

            // Box and comment are stored before the login check so the like-result observer can
            // update them.
            override fun onShowCbClick(cb: CheckBox?, b: Boolean?, data: CommentData?, position: Int) {
                mCheckBox = cb
                mLikeComment = data
                if (isLogin()) {
                    // Undoes the toggle the tap already made, so the box looks unchanged.
                    cb!!.isChecked = !cb.isChecked
                    return
                }
                forumDetailViewModel.submitLick(this@ForumNewDetailActivity as ForumNewDetailActivity, data!!.commentId)
            }

            // Index 0 opens the share dialog and index 2 likes the post; other indexes do nothing.
            override fun onShareDetailNewClick(index: Int, data: ForumDetailVo?, cb: CheckBox?) {
                if (index == 0) {
                    mShareAlertDialog?.show()
                }else  if (index == 2) {
                    if (cb == null)
                        return
                    mTopCheckBox = cb
                    if (isLogin()) {
                        cb.isChecked = !cb.isChecked
                        return
                    }
                    // The tap's toggle is undone here too; the box only flips when getForumLick
                    // reports back, in the observer below.
                    cb.isChecked = !cb.isChecked
                    forumDetailViewModel.submitForumLick(this@ForumNewDetailActivity as ForumNewDetailActivity, mForum_Id)

                }
            }
        })

        tv2_send_comment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // An empty comment shows a toast and keeps the input open.
                if (TextUtils.isEmpty(et2_comment.getText().toString())) {
                    Toast.makeText(this@ForumNewDetailActivity, "请输入留言内容", Toast.LENGTH_SHORT).show()
                } else {
                    updateEditTextBodyVisible(View.GONE)
                    val content = et2_comment.getText().toString()
                    submitEva(content)
                    et2_comment.setText("")
                }
            }
        })
        // Any touch on the list hides the input; returning false lets the list still scroll.
        rlv_content.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (ll2_comment.visibility == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE)
                }
                return false
            }
        })
    }

    private fun initViewModel() {
        // State 0 means a request started and 1 means it ended. The spinner only shows for loads
        // that are not pull-to-refresh or load-more, and the end state finishes whichever of the
        // two was started.
        forumDetailViewModel.isShowProgress.observe(this, Observer { data ->
            when (data) {
                0 -> {
                    if (!mIsRefresh) {
                        showProgress()
                    }
                }
                1 -> {
                    if (mIsRefresh) {
                        if (mRefresh) {
                            sfl_forum_detail_new.finishRefresh()
                        } else {
                            sfl_forum_detail_new.finishLoadMore()
                        }
                    }
                    mIsRefresh = false
                    dismissProgress()
                }
            }
        })
        forumDetailViewModel.getDetailResult.observe(this, Observer<ForumDetailVo> { data ->
            if (data == null) {
                // A null result shows the empty view in place of the list.
                gm_empty.visibility = View.VISIBLE
                rlv_content.visibility = View.GONE
                return@Observer
            }
            gm_empty.visibility = View.GONE
            rlv_content.visibility = View.VISIBLE
            mDetailData = data
            // For example, a detail whose comment page has currPage 1 sets mPage to 2 for the next
            // load-more.
            mPage = data.commentPage.currPage + 1
            // The list is rebuilt from scratch: first the post row, which has no comment, then one
            // row per comment.
            clearData()
            val lists = ArrayList<ForumNewData>()
            lists.add(ForumNewData(null, data))
            if (data.commentPage.list != null && data.commentPage.list.isNotEmpty()) {
                for (index in data.commentPage.list) {
                    lists.add(ForumNewData(index, null))
                }
            }
            addData(lists)
            mForumDateilNewAdapter!!.notifyDataSetChanged()
            // Load-more is turned back on because a fresh detail starts paging again.
            sfl_forum_detail_new.setEnableLoadMore(true)
        })
        forumDetailViewModel.getDetailEvaLists.observe(this, Observer { data ->
            if (data.list == null || data.list.isEmpty()) {
                sfl_forum_detail_new.setEnableLoadMore(false)
                return@Observer
            }
            sfl_forum_detail_new.setEnableLoadMore(true)
            // 加 1
            mPage = data.currPage + 1
            val lists = ArrayList<ForumNewData>()
            for (index in data.list) {
                lists.add(ForumNewData(index, null))
            }
            addData(lists)
            mForumDateilNewAdapter!!.notifyDataSetChanged()
        })

        // A new comment is placed right under the post row so it shows first.
        forumDetailViewModel.getSubmitEvaResult.observe(this, Observer({ data ->
            T.showToast(this@ForumNewDetailActivity, getString(R.string.message_success))
            val lists = ArrayList<ForumNewData>()
            if (data != null) {
                lists.add(ForumNewData(data, null))
            }
            addFirstData(lists)
            mForumDateilNewAdapter!!.notifyDataSetChanged()
        }))

        forumDetailViewModel.getlickResult.observe(this, Observer { data ->
            if (mCheckBox != null) {
                // The checkbox text is parsed as the like count. "5" becomes "6" when the box is
                // now checked, and "4" when it is not.
                var text: Int = KotlinStringUtil.getObjectToStr(mCheckBox!!).toInt()
                if (mCheckBox!!.isChecked) {
                    mCheckBox!!.text = text.plus(1).toString()
                } else {
                    mCheckBox!!.text = text.minus(1).toString()
                }
                // The comment keeps what the box shows, so a redrawn row shows it too.
                mLikeComment?.liked = if (mCheckBox!!.isChecked) 1 else 0
                // The count is read back from the updated text, so it matches what the box shows.
                mLikeComment?.likeNum = KotlinStringUtil.getObjectToStr(mCheckBox!!).toInt()
            }
        })

        forumDetailViewModel.getForumLick.observe(this, Observer { data ->
            if (mTopCheckBox != null) {
                // Reapplies the toggle that the click handler undid, now that the server has
                // answered.
                mTopCheckBox!!.isChecked = !mTopCheckBox!!.isChecked
                // The post keeps what the box shows, so a redrawn header shows it too.
                mDetailData?.liked = if (mTopCheckBox!!.isChecked) 1 else 0
                // The label switches between the like and cancel texts to match the new state.
                if (KotlinStringUtil.getObjectToStr(mTopCheckBox!!) == "点赞") {
                    mTopCheckBox!!.setText("取消")
                } else {
                    mTopCheckBox!!.setText("点赞")
                }
            }
        })
    }

    // VISIBLE also focuses the input row and shows the keyboard; GONE hides the keyboard. Any
    // other value only sets the visibility.
    fun updateEditTextBodyVisible(visibility: Int) {
        ll2_comment.visibility = visibility

        if (View.VISIBLE == visibility) {
            ll2_comment.requestFocus()
            CommonUtils.showSoftInput(et2_comment.context, et2_comment)
        } else if (View.GONE == visibility) {//隐藏软键盘
            CommonUtils.hideSoftInput(et2_comment.context, et2_comment)
        }
    }

    //获取View距离屏幕的Y坐标
    fun getCoordinateY(view: View?): Int {
        // getLocationOnScreen fills x at index 0 and y at index 1; only y is returned.
        val location = IntArray(2)
        view!!.getLocationOnScreen(location) // 获取view的绝对坐标

        return location[1]
    }


    // Empties the existing list in place, so the adapter, which holds the same instance, sees the
    // change.
    private fun clearData() {
        if (mArray == null) {
            mArray = ArrayList()
        } else {
            mArray!!.clear()
        }
    }

    private fun addData(lists: List<ForumNewData>?) {
        // A null or empty batch is ignored.
        if (lists != null && lists.isNotEmpty()) {
            if (mArray == null) {
                clearData()
            }
            mArray!!.addAll(lists)
        }
    }

    private fun addFirstData(lists: List<ForumNewData>?) {
        if (lists != null && lists.isNotEmpty()) {
            if (mArray == null) {
                clearData()
            }

            // With only the post row, new rows are appended. With more rows, they go in at index 1
            // ahead of older comments. An empty list gets nothing, because no post row exists to
            // place them after.
            if (mArray!!.size == 1) {
                mArray!!.addAll(lists)
            } else {
                if (mArray!!.size > 1) {
                    mArray!!.addAll(1, lists)
                }
            }
        }
    }

    private fun submitEva(content: String) {
        // Type 0 sends an empty parent id, which marks a comment on the post. Type 1 replies to
        // mCommnetData's comment and sends nothing if that comment is null.
        if (mEvaType == 0) {
            forumDetailViewModel.submitEva(this as ForumNewDetailActivity, content, "", mForum_Id)
        } else if (mEvaType == 1) {
            if (mCommnetData != null) {
                forumDetailViewModel.submitEva(this as ForumNewDetailActivity, content, mCommnetData!!.commentId, mForum_Id)
            }
        }

    }

    // Supplies the layout that the synthetic view references such as rlv_content and et2_comment
    // come from.
    override fun setInitContentView(): Int = R.layout.activity_forum_new_detail


}
