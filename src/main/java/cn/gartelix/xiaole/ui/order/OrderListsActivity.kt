/*
 * Builds a tabbed order list. On creation it reads a starting position from the intent and asks
 * OrderListsViewModel for tab titles; when getTitle emits, it creates one OrderListsFragment per
 * title and binds them to viewpage and tablayout. refreshNewTitle later asks for fresh titles
 * through getNewTitles, and that result only rewrites tab labels, so initAapater must already have
 * filled mFragments. The isReuqestNewTile flag is shared between refreshNewTitle and the
 * isShowProgress observer: while it is set, a refresh neither shows nor dismisses the progress
 * dialog, and it clears when the view model reports 1.
 */
package cn.gartelix.xiaole.ui.order

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.ViewPagerApager
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.fragment.order.OrderListsFragment
import cn.gartelix.xiaole.ui.order.viewModel.OrderListsViewModel
import cn.gartelix.xiaole.vo.order.OrderTitle
import kotlinx.android.synthetic.main.activity_order_lists.*

class OrderListsActivity: BaseActivity() {
    // Created lazily, on its first use in initEvent's getTitles call, and observed afterwards in
    // initViewModel.
    private val orderViewModel by lazy { ViewModelProviders.of(this).get(OrderListsViewModel::class.java) }
    private var mFragments: MutableList<Fragment>? = null
    // Holds the intent value until initAapater turns it into a tab index by matching menuItemCode;
    // with codes 0, 1 and 3 and an incoming 3, it becomes 2.
    private var mPostion = 0
    private var isReuqestNewTile = false

    companion object {
        val POSTION = "positon"
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_order_lists
    }
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
    }

    private fun initAapater(data: List<OrderTitle>) {
        val list = mutableListOf<String>()
        mFragments = mutableListOf()
        for(i in 0 until data.size){
            // A zero count shows the bare text; otherwise the count is appended in parentheses, so
            // text "A" with count 5 gives "A(5)".
            if(data[i].count==0){
                list.add("${data[i].text}")
            }else{
                list.add("${data[i].text}" + "(${data[i].count})")
            }
            //判断位置是否在内
            if(mPostion == data[i].menuItemCode){
                mPostion = i
            }
            val fragment = OrderListsFragment.newInstance("${data[i].menuItemCode}","${data[i].searchCondtion}")
            // fragmentTag is what initNewTitle later matches against menuItemCode to find the tab
            // to relabel.
            fragment.fragmentTag = data[i].menuItemCode
            mFragments!!.add(fragment)
        }
        val apager = ViewPagerApager(supportFragmentManager, list,mFragments!!)
        tablayout.setupWithViewPager(viewpage)
        // Keeps up to five pages on each side of the current one alive, so fragments keep their
        // state while swiping.
        viewpage.offscreenPageLimit = 5
        viewpage.adapter = apager
        viewpage.currentItem = mPostion //跳转某个位置
    }

    override fun onRestart() {
        super.onRestart()
        // mFragments stays null until the first titles arrive, so a restart before then forwards
        // nothing.
        if (mFragments != null && mFragments!!.isNotEmpty()) {
            for (fragment in mFragments!!) {
                if (fragment.isVisible && fragment is OrderListsFragment) {
                    if (fragment.fragmentVisible) {
                        fragment.onRestart()
                    }
                }
            }
        }
    }

    private fun initEvent(){
        if(intent!=null){
            mPostion = intent.getIntExtra(POSTION,0)
        }

        orderViewModel.getTitles(this)

        // The right-side title and its company-orders link appear only when isSubUser returns 1.
        gm_tv_right_title.visibility = if(DataMessageVo.isSubUser() !=1) View.GONE else View.VISIBLE

        if(DataMessageVo.isSubUser() ==1){
            gm_tv_right_title.text = "查看企业订单"
            iv_gm_right_iv.visibility = View.VISIBLE
            iv_gm_right_iv.setImageResource(R.drawable.ic_look_company)
            gm_tv_right_title.setTextColor(resources.getColor(R.color.text_green))
            gm_tv_right_title.setOnClickListener {
                mResultTo!!.startCompanyOrderLists(DataMessageVo.isSubUser())
            }
        }
    }

    private fun initListener() {

    }

    private fun initViewModel() {
        // A value of 0 means loading started and 1 means it ended; other values and null are
        // ignored.
        orderViewModel!!.isShowProgress.observe(this, Observer { integer ->
            if (integer == null) {
                return@Observer
            }
            if (integer == 0) {
                if (!isReuqestNewTile) {
                    showProgress()
                }
            } else if (integer == 1) {
                if (!isReuqestNewTile) {
                    dismissProgress()
                }
                isReuqestNewTile = false
            }
        })
        orderViewModel!!.getTitle.observe(this, Observer {
            if (it == null || it.isEmpty()) {
                return@Observer
            }
            initAapater(it)
        })
        orderViewModel!!.getNewTitle.observe(this, Observer {
            if (it == null || it.isEmpty()) {
                return@Observer
            }
            initNewTitle(it)

        })

    }

    // Tab i corresponds to mFragments[i] because initAapater adds both in the same order, so a
    // title updates the tab whose fragment has the same menuItemCode.
    private fun initNewTitle(it: List<OrderTitle>?) {
        it?.let {
            for (title in it) {
                if (mFragments!!.isNotEmpty()) {
                    for (i in 0 until mFragments!!.size) {
                        if (mFragments!![i] is OrderListsFragment) {
                            val fragment = mFragments!![i] as OrderListsFragment
                            if (title.menuItemCode == fragment.fragmentTag) {
                                val tabAt = tablayout.getTabAt(i)
                                if (title.count == 0) {
                                    tabAt!!.setText("${title.text}")
                                } else {
                                    tabAt!!.setText("${title.text}" + "(${title.count})")
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 刷新标题数量,请求数据
     */
    public fun refreshNewTitle() {
        // Repeated calls while a request is pending do nothing until the isShowProgress observer
        // sees 1 and clears the flag.
        if (isReuqestNewTile) {
            return
        }
        isReuqestNewTile = true
        //请求数据
        orderViewModel!!.getNewTitles(this)
    }
}
