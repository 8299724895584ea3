/*
 * Shows company orders as tabs over a view pager, with one list fragment for each title the view
 * model returns. At creation the activity reads a sub flag and a parent id from the intent, then
 * asks for titles. It observes three streams: progress, titles that build the pages, and new
 * titles that only relabel existing tabs. refreshNewTitle and isReuqestNewTile keep a refresh from
 * showing the progress dialog or overlapping another refresh, and a progress value of 1 clears the
 * flag. On restart, list fragments that are visible are told to reload.
 */
package cn.gartelix.xiaole.ui.order

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.ViewPagerApager
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.fragment.order.CompanyOrderListsFragment
import cn.gartelix.xiaole.ui.order.viewModel.CompanyOrderListViewModel
import cn.gartelix.xiaole.vo.order.OrderTitle
import kotlinx.android.synthetic.main.activity_order_lists.*

class CompanyOrderListsActivity : BaseActivity() {

    // Intent extra keys: Sub holds an int flag, and subParanid holds the parent id string that is
    // passed to every fragment.
    companion object {
        val Sub = "sub"
        val subParanid = "subParenid"
    }

    // True while a title-count refresh is pending; it hides the progress dialog and blocks a
    // second refresh until progress 1 arrives.
    private var isReuqestNewTile = false
    private val orderViewModel: CompanyOrderListViewModel by lazy {
        ViewModelProviders
                .of(this)
                .get(CompanyOrderListViewModel::class.java)
    }


    private var mIsSub = 0

    private var mParanid: String? = ""

    // Kept in the same order as the tabs, so an index here is also a tab index in initNewTitle.
    private var mFragments: MutableList<Fragment>? = null

    private fun initAapater(it: List<OrderTitle>) {
        val mTitles = mutableListOf<String>()
        mFragments = mutableListOf()

        for (index in it.indices) {
            // A count of 0 shows only the text, so "All" stays "All"; a count of 3 gives "All(3)".
            if (it[index].count == 0) {
                mTitles.add("${it[index].text}")

            } else {

                mTitles.add("${it[index].text}(${it[index].count})")
            }
            val companyOrderListsFragment = CompanyOrderListsFragment.newInstance(mParanid, "${it[index].searchCondtion}")
            // The menu item code tags each fragment so that later title updates can find its tab.
            companyOrderListsFragment.fragmentTag = it[index].menuItemCode
            mFragments!!.add(companyOrderListsFragment)
        }
        val apager = ViewPagerApager(supportFragmentManager, mTitles, mFragments!!)


        tablayout.setupWithViewPager(viewpage)
        // Keeps up to five pages on each side of the current page alive, so switching tabs doesn't
        // recreate their fragments.
        viewpage.offscreenPageLimit = 5
        viewpage.adapter = apager
    }

    override fun onRestart() {
        super.onRestart()
        if (mFragments != null && mFragments!!.isNotEmpty()) {
            for (fragmentIndex in mFragments!!) {
                // A fragment reloads only if it is both visible and flags itself as
                // fragmentVisible.
                if (fragmentIndex.isVisible && fragmentIndex is CompanyOrderListsFragment) {
                    if (fragmentIndex.fragmentVisible) {
                        fragmentIndex.onRestart()

                    }
                }

            }
        }
    }

    // initEvent starts the title request before the observers are registered, which works because
    // LiveData hands its latest value to a newly active observer.
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
    }

    override fun setInitContentView(): Int = R.layout.activity_order_lists

    private fun initEvent() {
        if (intent != null) {
            mIsSub = intent.getIntExtra(Sub, 0)
            mParanid = intent.getStringExtra(subParanid)
        }
        orderViewModel.getTitles(this)
    }

    private fun initViewModel() {
        orderViewModel.isShowProgress().observe(this, Observer {
            if (it == 0) {
                if (!isReuqestNewTile) {
                    showProgress()
                }
            } else if (it == 1) {
                if (!isReuqestNewTile) {
                    dismissProgress()
                }
                isReuqestNewTile = false

            }

        })

        orderViewModel.getTitle.observe(this, Observer {
            if (it != null && it.isNotEmpty()) {
                initAapater(it)
            }
        })

        orderViewModel.getNewTitle.observe(this, Observer {
            if(it !=null&&it.isNotEmpty()){
                initNewTitle(it)
            }
        })

    }

    private fun initNewTitle(it: List<OrderTitle>?) {
        if (it != null) {
            for (index in it) {
                if (mFragments!!.isNotEmpty()) {
                    for (fragmentIndex in mFragments!!.indices) {
                        if (mFragments!![fragmentIndex] is CompanyOrderListsFragment) {
                            val companyOrderListsFragment = mFragments!![fragmentIndex] as CompanyOrderListsFragment
                            // Titles are matched to tabs by menu item code, and a code with no
                            // matching fragment is skipped.
                            if (index.menuItemCode == companyOrderListsFragment.fragmentTag) {
                                tablayout.getTabAt(fragmentIndex)!!.apply {
                                    if (index.count == 0) {
                                        text = "${index.text}"

                                    } else {

                                        text = "${index.text}(${index.count})"
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    fun refreshNewTitle() {
        if (!isReuqestNewTile) {
            isReuqestNewTile = true
            orderViewModel.getNewTitles(this)
        }


    }


    private fun initListener() {

    }


}
