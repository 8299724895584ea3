/*
 * Shows customer service list titles as tabs, each backed by its own CustomerServiceListFragment.
 * On create it sets the header text from the intent, subscribes to the view model and then
 * requests the titles. The title observer builds the tab labels and fragments and hands them to
 * Util.setViewPagerAdapter. On restart, list fragments that are currently visible are told to
 * restart.
 */
package cn.gartelix.xiaole.ui.bigRecycler.ordermenu

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.fragment.recyclingBasket.orderMenu.CustomerServiceListFragment
import cn.gartelix.xiaole.ui.bigRecycler.ordermenu.viewModel.CustomerServiceListViewModel
import cn.gartelix.xiaole.utils.Util
import cn.gartelix.xiaole.vo.order.OrderTitle
import com.daldara.yflLibrary.base.StartActivityManger
import kotlinx.android.synthetic.main.activity_customer_service_list.*

class CustomerServiceListActivity : BaseActivity() {

    private val mCustomerServiceListViewModel: CustomerServiceListViewModel by lazy {
        ViewModelProviders.of(this).get(CustomerServiceListViewModel::class.java)
    }
    private var mFragments: MutableList<Fragment>? = null


    override fun setInitContentView(): Int {
        return R.layout.activity_customer_service_list
    }

    override fun onInitCreateView(savedInstanceState:Bundle?) {
        initEvent()
        initListener()
        initViewModel()
        mCustomerServiceListViewModel.requestCustomerServiceListTitles(this)
    }

    private fun initEvent() {
        activityid.text = intent?.getStringExtra(StartActivityManger.CNT_PARAMETE_TITLE)
    }

    private fun initViewModel() {
        mCustomerServiceListViewModel.run {
            this.isShowProgress().observe(this@CustomerServiceListActivity, Observer<Int> {
                // Values other than 0 and 1 leave the progress indicator unchanged.
                when(it){
                    //show
                    0 -> showProgress()

                    //dismiss
                    1 -> dismissProgress()
                }

            })
            this.getCustomerServiceListDatas.observe(this@CustomerServiceListActivity, Observer<List<OrderTitle>> { bindViewData(it) })
        }
    }

    private fun bindViewData(it: List<OrderTitle>?) {
        // With exactly one title the tab strip is hidden. A null list or a list with more titles
        // leaves it visible.
        if (it != null && it.size == 1) tablayout_c_s_title.visibility = View.GONE
        //动态 传递viewpager 需要的对象
        val mytiltle: MutableList<String> = ArrayList()
        mFragments = ArrayList()
        // Titles and fragments are added in the same order, so tab i labels fragment i, and each
        // fragment gets its title's search condition. A null list produces two empty lists.
        it?.forEach {
            mytiltle.add(it.text)
            mFragments?.add(CustomerServiceListFragment.newInstance("", it.searchCondtion))
        }
        Util.setViewPagerAdapter(this.supportFragmentManager, mytiltle , mFragments!!, tablayout_c_s_title, viewpager_c_s_content)
    }

    override fun onRestart() {
        super.onRestart()
        // Only fragments that are visible, are CustomerServiceListFragment and report
        // fragmentVisible get onRestart, so hidden pages are skipped.
        if (mFragments != null && !mFragments!!.isEmpty()) {
            mFragments?.forEach {
                if (it.isVisible) if (it is CustomerServiceListFragment) if (it.fragmentVisible) it.onRestart()
            }
        }
    }

    private fun initListener() {
    }
}
