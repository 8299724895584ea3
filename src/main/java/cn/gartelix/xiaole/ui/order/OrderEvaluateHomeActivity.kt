/*
 * Shows a tabbed pager of evaluation lists whose tab labels come from a view model. On creation it
 * reads the EVA extra, subscribes to the view model's progress and title data, then requests the
 * title menus. The first title list builds the fragments and adapter and links the tab layout to
 * the pager. Later lists from refreshTitle only rewrite the tab labels with new counts. The
 * isRequestNewtTitle flag is shared by refreshTitle and the progress observer, so a refresh shows
 * no progress dialog and repeated requests are not stacked.
 */
package cn.gartelix.xiaole.ui.order

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.ViewPagerApager
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.fragment.eva.AlreadyEvaFragment
import cn.gartelix.xiaole.fragment.eva.WaitEvaFragment
import cn.gartelix.xiaole.ui.order.viewModel.EvalutaeHomeViewModel
import cn.gartelix.xiaole.vo.eva.EvaTitles

import kotlinx.android.synthetic.main.activity_evaluate_home.*

class OrderEvaluateHomeActivity : BaseActivity() {
    companion object{
        /**
         * Intent extra key; any nonzero value opens the pager on its second page.
         */
        val EVA = "eva"
    }
    // True from refreshTitle until the progress observer receives state 1, which clears it.
    private var isRequestNewtTitle = false
    private val evalHomeViewModel: EvalutaeHomeViewModel by lazy {
        ViewModelProviders.of(this).get(EvalutaeHomeViewModel::class.java)
    }
    // Fragment positions match tab positions, so an index found here is used to address the tab.
    private var mFragments:MutableList<Fragment>? = null
    private var mEva = 0
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
        evalHomeViewModel.requestTitleMenus(this)
    }

    private fun initEvent() {
        if (intent != null) {
            mEva = intent.getIntExtra(EVA,0)
        }
    }

    private fun initViewModel() {
        with(evalHomeViewModel) {
            isShowProgress.observe(this@OrderEvaluateHomeActivity, Observer {
                // 显示加载中
                when (it) {
                    // State 0 shows the dialog only for the initial load, not for a title refresh.
                    0 -> if (!isRequestNewtTitle) {
                        showProgress()
                    }
                    1 -> if (!isRequestNewtTitle) {
                        dismissProgress()
                    } else {
                        isRequestNewtTitle = false
                    }
                }
            })
            getTitleMenus.observe(this@OrderEvaluateHomeActivity, Observer {
                if (it == null || it.isEmpty()) {
                    return@Observer
                }
                bindTitltBarViewAdapter(it)
            })
            getNewTitleMenus.observe(this@OrderEvaluateHomeActivity, Observer {
                if (it == null || it.isEmpty()) {
                    return@Observer
                }
                bindNewView(it)
            })
        }
    }

    // Only relabels tabs that already exist; returns when the initial binding has not yet created
    // any fragments.
    private fun bindNewView(it: List<EvaTitles>?) {
        if (it == null || mFragments == null || mFragments!!.isEmpty()){
            return
        }
        for (l in it){
            if (l.menuItemCode == 5){
                for (int in mFragments!!.indices){
                    if (mFragments!![int] is WaitEvaFragment){
                        tablayout_eva.getTabAt(int)!!.text = l.text + "(" + l.count + ")"
                    }
                }
                continue
            }
            if (l.menuItemCode == 6){
                for (int in mFragments!!.indices){
                    if (mFragments!![int] is AlreadyEvaFragment){
                        tablayout_eva.getTabAt(int)!!.text = l.text + "(" + l.count + ")"
                    }
                }
            }
        }
    }

    private fun bindTitltBarViewAdapter(data: List<EvaTitles>?) {
        if (data == null) {
            return
        }
        val titles = mutableListOf<String>()
        mFragments = mutableListOf()
        data.forEach {
            // Only codes 5 and 6 become tabs, and titles and fragments are appended in the same
            // order. For example, data [code 6 "Done" count 2, code 5 "Wait" count 3] gives tabs
            // "Done(2)" and "Wait(3)", with AlreadyEvaFragment at position 0.
            if (it.menuItemCode != 5 && it.menuItemCode != 6) return@forEach
            titles.add(it.text+"(" + it.count + ")")
            if (it.menuItemCode == 5){
                mFragments!!.add(WaitEvaFragment.newInstance("", it.searchCondtion.toString()))
                return@forEach
            }
            if (it.menuItemCode == 6){
                mFragments!!.add(AlreadyEvaFragment.newInstance("", ""))
            }
        }
        val adapter = ViewPagerApager(supportFragmentManager, titles, mFragments!!)
        viewpager_eva.adapter = adapter
        tablayout_eva.setupWithViewPager(viewpager_eva)
        // Selects position 1 whatever fragment sits there.
        if (mEva != 0){
            viewpager_eva.currentItem = 1
        }
    }


    // Ignores calls while a refresh is still pending.
    fun refreshTitle(){
        if (isRequestNewtTitle){
            return
        }
        isRequestNewtTitle = true
        evalHomeViewModel.requestNewTitleMenus(this)
    }
    private fun initListener() {

    }



    // Layout that supplies viewpager_eva and tablayout_eva.
    override fun setInitContentView(): Int {
        return R.layout.activity_evaluate_home
    }
}
