/*
 * Runs a search screen with a text box, a panel of past queries and suggested tags, and a grid of
 * results. A search starts from the keyboard's search action, the search button, or a tapped tag
 * or history entry. Each search goes to HomeSearchViewModel, which reports back through LiveData
 * observers that drive the progress dialog, the tag layout and the result grid. Past queries are
 * kept in HistoryDbHelp and redrawn after every change. The adapter and the result observer share
 * mArray, so that list is cleared and refilled in place rather than replaced.
 */
package ui.home

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.home.main.HomeSearchReasulAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.db.HistoryDbHelp
import cn.gartelix.xiaole.db.UserDbHelp
import cn.gartelix.xiaole.ui.home.viewmodel.HomeSearchViewModel
import cn.gartelix.xiaole.vo.home.HomeSearchVo

import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.KotlinUtil
import com.daldara.yflLibrary.kotlin.T

import kotlinx.android.synthetic.main.activity_hom_search.*

class HomeSearchActivity : BaseActivity() {
    // Set in initEvent and dereferenced with !! in addHistoryList and startActivityData, so
    // initEvent must run before either.
    internal var mDbhelp: HistoryDbHelp? = null

    // Created on first access and scoped to this activity, so every observer and request here uses
    // the same instance.
    private val homeSearchSearchViewModle: HomeSearchViewModel by lazy {
        //获得viewModel
        ViewModelProviders.of(this@HomeSearchActivity).get(HomeSearchViewModel::class.java)
    }
    private var mUserDbhelp: UserDbHelp? = null
    private var mRefresh: Boolean = false
    private var mPage: Int = 0
    /**
     * 是否正在加载状态
     */
    private var mIsRefresh: Boolean = false
    private var mAdapter: HomeSearchReasulAdapter? = null
    private var mArray: MutableList<HomeSearchVo>? = null

    // clearData must run before initAdapter, which dereferences mArray with !!; the observers are
    // registered before the tags are requested.
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        clearData()
        initAdapter()
        initRefreshData()
        initListener()
        initViewModel()
        //获取搜索标签
        homeSearchSearchViewModle.getTags(this)

    }

    private fun initEvent() {
        mDbhelp = HistoryDbHelp.get_Instance(applicationContext)
        addHistoryList()
    }

    private fun initListener() {
        // Returns true to consume the search action, including when the input is empty and only a
        // toast appears; any other action returns false and gets default handling.
        et_home_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {

                        if (KotlinStringUtil.isEmpty(KotlinStringUtil.getObjectToStr(et_home_search))) {
                            val string = getString(R.string.please_input_empty)
                            T.showToast(this@HomeSearchActivity, string)
                            return true
                        }
                        setEditeTextFouch()
                        KotlinUtil.hideInputMethod(this@HomeSearchActivity)
                        val stringToStr = KotlinStringUtil.getObjectToStr(et_home_search)
                        startActivityData(stringToStr, true)
                        return true
                    }
                    else -> return false
                }
            }
        })


        // Same path as the keyboard search action: empty input shows a toast, otherwise focus is
        // cleared, the keyboard is hidden and the query is submitted and recorded.
        tv_home_search.setOnClickListener(View.OnClickListener {

            if (KotlinStringUtil.isEmpty(KotlinStringUtil.getObjectToStr(et_home_search))) {
                val string = getString(R.string.please_input_empty)
                T.showToast(this@HomeSearchActivity, string)
                return@OnClickListener
            }
            setEditeTextFouch()
            KotlinUtil.hideInputMethod(this@HomeSearchActivity)
            val stringToStr = KotlinStringUtil.getObjectToStr(et_home_search)
            startActivityData(stringToStr, true)
        })
        tv_homesearch_delete.setOnClickListener(View.OnClickListener {

            // The second callback deletes every stored query and redraws the panel, which then
            // hides the delete button because the list is empty.
            showAlerdialog("是否全部删除", getString(R.string.confirm), getString(R.string.cancle), {}, {
                mDbhelp!!.clear()
                addHistoryList()
            })

        })
        // Gaining focus shows the history panel and losing it shows results, so clearing focus
        // before a search also switches panels.
        et_home_search.setOnFocusChangeListener { v, hasFocus ->
            showHistoryOrResult(hasFocus)
        }
    }

    private fun initRefreshData() {
        //刷新加载动画开启和关闭
        gm_SmartRefreshLayout.setEnableLoadMore(false)
        gm_SmartRefreshLayout.setEnableRefresh(false)
        // Both refresh and load-more are disabled just above, so these listeners fire only if
        // those features are turned on again.
        gm_SmartRefreshLayout.setOnRefreshListener({ showLoadData(true) })
        gm_SmartRefreshLayout.setOnLoadMoreListener({ showLoadData(false) })

    }

    private fun initAdapter() {
        val cont: Context = this
        mAdapter = HomeSearchReasulAdapter(cont, mArray!!)
        KotlinRecyclerUtils.setGridManage(cont, gm_rlv_content, mAdapter!!)
        // The position indexes mArray, the same list instance held by the adapter, so clicks stay
        // aligned with what is shown.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val mHomeSearchVo = mArray!![position]
            startActivityManger(mHomeSearchVo.linkOpenContent)
        }

    }


    /**
     * 显示加载数据
     */
    private fun showLoadData(b: Boolean) {

        // mIsRefresh drops calls that overlap one already in progress; a refresh (b true) sets the
        // page back to 1.
        mRefresh = b
        if (mIsRefresh) {
            return
        }
        mIsRefresh = true
        if (b) {
            mPage = 1
        }


    }

    /**
     * @param showHistory 是否显示搜索记录界面
     */
    private fun showHistoryOrResult(showHistory: Boolean) {
        // Exactly one of the two panels is visible at any time.
        ll_search_history.visibility = if (showHistory) View.VISIBLE else View.GONE
        ll_search_result.visibility = if (showHistory) View.GONE else View.VISIBLE
    }

    // addHistroy is true only for typed queries; tag and history taps pass false, so replaying an
    // entry does not store it again.
    private fun startActivityData(str: String, addHistroy: Boolean) {
        if (addHistroy) {
            mDbhelp!!.addHistory(str)
            addHistoryList()
        }
        homeSearchSearchViewModle.submitSearchData(this, str)

        et_home_search.setText("")
        showHistoryOrResult(false)
    }

    private fun initViewModel() {
        //监听展示对话框状态
        homeSearchSearchViewModle.isShowProgress.observe(this, Observer<Int?> {
            // 0 shows the progress dialog, 1 dismisses it, and any other value or null is ignored.
            when (it) {
                0 -> this@HomeSearchActivity.showProgress()
                1 -> this@HomeSearchActivity.dismissProgress()
            }
        })

        //监听标签
        homeSearchSearchViewModle.getHomeTags.observe(this, Observer {
            this@HomeSearchActivity.addTagLayouts(it)
        })

        //监听搜索数据变化
        homeSearchSearchViewModle.getSearchDataResult.observe(this, Observer {
            // The list is emptied in place before refilling; a null or empty result hides the grid
            // and shows gm_empty instead.
            clearData()
            if (it.isNullOrEmpty()) {
                gm_rlv_content.visibility = View.GONE
                gm_empty.visibility = View.VISIBLE
            } else {
                gm_rlv_content.visibility = View.VISIBLE
                gm_empty.visibility = View.GONE
            }
            addData(it)
            mAdapter!!.notifyDataSetChanged()

        })


    }

    /**
     * 显示标签布局
     */
    private fun addTagLayouts(mTagList: List<String>) {
        // Old tags are removed first so repeated deliveries do not stack; tapping a tag searches
        // without recording history.
        fl_home_search_tag.removeAllViews()
        if (mTagList.isNullOrEmpty()) {
            return
        }
        val size = mTagList.size

        for (i in 0 until size) {
            val selectRlv = mTagList[i]
            val view = LayoutInflater.from(this).inflate(R.layout.item_tag_content, null)
            val rb_tag = view.findViewById<TextView>(R.id.rb_a_a_tag)
            rb_tag.text = selectRlv
            rb_tag.setOnClickListener(View.OnClickListener {
                setEditeTextFouch()
                startActivityData(selectRlv, false)
            })
            fl_home_search_tag.addView(view)
        }

    }

    internal fun addHistoryList() {
        // Null rows are dropped, and a null list from the helper leaves historyList null, which
        // counts as empty below.
        val historyList = mDbhelp!!.getHistoryList()?.filterNotNull()?.toMutableList()
        fl_home_search_history.removeAllViews()
        tv_homesearch_delete.visibility = if (historyList.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (historyList.isNullOrEmpty()) {
            return
        }
        // Trims at most one entry per call: with 11 stored entries, the last is deleted from the
        // database and from the list, leaving 10; with 13 entries, 12 are shown.
        if (historyList.size > 10) {
            mDbhelp!!.removeItem(historyList.get(historyList.size - 1).id)
            historyList.removeAt(historyList.size - 1)
        }
        val size = historyList.size
        for (i in 0 until size) {
            val selectRlv = historyList[i]
            val view = LayoutInflater.from(this).inflate(R.layout.item_tag_content, null)
            val rb_tag = view.findViewById<TextView>(R.id.rb_a_a_tag)
            rb_tag.text = historyList[i].content
            rb_tag.setOnClickListener(View.OnClickListener {
                setEditeTextFouch()
                // Each listener captures its own entry, so tapping searches that entry's content.
                startActivityData(selectRlv.content, false)
            })
            fl_home_search_history.addView(view)
        }

    }

    private fun setEditeTextFouch() {
        et_home_search.clearFocus()
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_hom_search
    }

    /**
     * 清空数据
     */
    private fun clearData() {
        // Reuses the existing list once it exists, because the adapter keeps the reference it got
        // in initAdapter; a new list would not reach the adapter.
        if (mArray == null) {
            mArray = ArrayList<HomeSearchVo>()
        } else {
            mArray!!.clear()
        }
    }

    /**
     * 添加数据
     * @param list
     */
    private fun addData(list: List<HomeSearchVo>?) {
        // A null or empty list leaves mArray unchanged; otherwise the items are appended to the
        // shared list, and the caller notifies the adapter.
        if (list.isNullOrEmpty()) {
            return
        }
        if (mArray == null) {

            clearData()
        }
        //添加搜索数据
        mArray!!.addAll(list)


    }


}
