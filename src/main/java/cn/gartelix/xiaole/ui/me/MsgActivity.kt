/*
 * Shows a paged message list with pull-to-refresh and load-more, fed by LiveData from
 * MsgViewModel. Setup builds the list and adapter, registers observers and refresh listeners, then
 * starts an automatic refresh. Refresh and load-more both go through showLoadData, which requests
 * one page. The getMsgList observer replaces or appends items in mArray, which the adapter shares,
 * and stores the next page number. The isShowProgress observer closes the matching indicator and
 * releases the isRefreshS guard, while the clear button marks all messages read and then reloads.
 */
package cn.gartelix.xiaole.ui.me

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.me.MsgAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.ui.me.viewmodel.MsgViewModel
import cn.gartelix.xiaole.vo.me.MsgLists
import cn.gartelix.xiaole.vo.me.MsgVo
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.T
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_msg.*

class MsgActivity : BaseActivity() {

    // The same list instance is handed to the adapter, so items are cleared and added in place
    // rather than the field being reassigned.
    private var mArray: MutableList<MsgLists>? = null
    private var mAdapter: MsgAdapter?=null
    private val msgViewModle by lazy {
        ViewModelProviders.of(this).get(MsgViewModel::class.java)
    }
    // True while a request started by the refresh layout is pending; it blocks new requests and
    // tells the progress observer to finish the layout instead of dismissing the dialog.
    private var isRefreshS = false
    // Records whether the pending request is a reload of page 1 that replaces items, or a
    // load-more that appends them.
    private var refresh = true
    // Page to request next: a reload sets it to 1, and each non-empty response sets it to
    // currPage+1, so currPage 2 leads to page 3.
    private var mPage=0

    override fun setInitContentView(): Int {
        return R.layout.activity_msg
    }

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        // Must run before initAdapter, which dereferences mArray with !! and would throw if it
        // were still null.
        clearData()
        initAdapter()
        initListener()
        initViewModel()
        initRefresh()
        // Fires the refresh listener, so the first load also goes through showLoadData(true).
        gm_SmartRefreshLayout.autoRefresh()
    }

    private fun initRefresh() {
        gm_SmartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                showLoadData(true)
            }
        })
        gm_SmartRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                showLoadData(false)
            }
        })
    }

    private fun showLoadData(reload: Boolean) {
        // Ignores refresh or load-more while another is pending; the flag is reset only when
        // isShowProgress emits 1.
        if (isRefreshS) return
        refresh = reload
        isRefreshS = true
        if (reload) mPage = 1
        msgViewModle.getMsgLists(
            this@MsgActivity,
            DataMessageVo.PAGE_NUMBER, mPage)
    }

    private fun initEvent() {
        tv_msg_clear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mArray.isNullOrEmpty()){
                    T.showToast(this@MsgActivity, "暂无消息")
                    return
                }
                msgViewModle.setMsgAllRead(this@MsgActivity)
            }
        })
    }

    private fun initAdapter() {
        mAdapter= MsgAdapter(this@MsgActivity, mArray!!)
        KotlinRecyclerUtils.setGridManage(
            this@MsgActivity,
            gm_rlv_content,
            mAdapter!!
        )
        mAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                mArray?.let {
                    // The position indexes mArray directly, which matches the adapter's items
                    // because both hold the same list.
                    val bean = it[position]
                    // Type 1 opens the detail page by id, type 2 opens the link address in a web
                    // view; other values do nothing.
                    when (bean.messageOpenType) {
                        1 -> {
                            mResultTo.startMsgDetail(bean.id)
                        }
                        2 -> {
                            mResultTo.startWebView(
                                bean.linkOpenContent.linkAddress,
                                false,
                                "",
                                "信息"
                            )
                        }
                    }
                }
            }
        })
    }

    fun initViewModel() {
        msgViewModle.isShowProgress().observe(this, object : Observer<Int> {
            override fun onChanged(type: Int?) {
                type?.let {
                    when (type) {
                        // Loading started; the dialog appears only for requests not driven by the
                        // refresh layout, such as mark-all-read.
                        0 -> {
                            if (!isRefreshS) {
                                showProgress()
                            }
                        }
                        // Loading finished: closes the indicator that matches the request and
                        // frees the guard for the next request.
                        1 -> {
                            if (isRefreshS) {
                                if (refresh) {
                                    gm_SmartRefreshLayout.finishRefresh()
                                } else {
                                    gm_SmartRefreshLayout.finishLoadMore()
                                }
                            } else {
                                dismissProgress()
                            }
                            isRefreshS = false
                        }
                    }
                }
            }
        })

        msgViewModle.getMsgList.observe(this, object : Observer<MsgVo> {
            override fun onChanged(it: MsgVo?) {
                val list = it!!.list
                // On a reload the old items are dropped first, so page 1 replaces them; load-more
                // keeps them.
                if (refresh) {
                    clearData()
                }
                // An empty page turns off load-more and leaves mPage unchanged; only a reload
                // switches to the empty view.
                if (list.isNullOrEmpty()) {
                    if (refresh) {
                        gm_rlv_content.setVisibility(View.GONE)
                        gm_empty.setVisibility(View.VISIBLE)
                    }
                    gm_SmartRefreshLayout.setEnableLoadMore(false)
                    return
                }
                if (refresh) {
                    gm_rlv_content.setVisibility(View.VISIBLE)
                    gm_empty.setVisibility(View.GONE)
                }
                gm_SmartRefreshLayout.setEnableLoadMore(true)
                addData(list)
                mPage=it.currPage+1
                // The unread count label is updated only when the page has items.
                tv_msg_clear.setText("${it.unReadMessageCount}条未读消息")
                mAdapter!!.notifyDataSetChanged()
            }
        })

        msgViewModle.setMsgAllRead.observe(this, object : Observer<Any> {
            override fun onChanged(t: Any?) {
                T.showToast(this@MsgActivity,"清除成功")
                tv_msg_clear.setText("0条未读消息")
                // Reloads from page 1 so that the list and the unread count reflect the server
                // state.
                gm_SmartRefreshLayout?.autoRefresh()
            }
        })

    }

    /**
     * 清空列表
     */
    private fun clearData() {
        // Creates the list on the first call, then clears it in place so the adapter keeps the
        // same reference.
        if (mArray == null) {
            mArray = ArrayList()
        } else {
            mArray!!.clear()
        }
    }

    private fun addData(list: List<MsgLists>?) {
        // Null or empty input leaves the list unchanged.
        if (list == null || list.isEmpty())
            return
        if (mArray== null) clearData()
        mArray!!.addAll(list)
    }
    private fun initListener() {
    }

}
