/*
 * Shows an order menu as tabs: it reads an id from the launching intent, asks
 * BigOrderMenuViewModel for the tab titles and turns each title into a BigOrderMenuFragment paged
 * by a ViewPager under a TabLayout. Progress and title data reach the screen only through the
 * observers set up in initViewModel. On restart, fragments that are visible and report
 * fragmentVisible have their own onRestart called.
 */
package cn.gartelix.xiaole.ui.bigRecycler.ordermenu

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.fragment.recyclingBasket.orderMenu.BigOrderMenuFragment
import cn.gartelix.xiaole.ui.bigRecycler.ordermenu.viewModel.BigOrderMenuViewModel
import cn.gartelix.xiaole.utils.Util
import cn.gartelix.xiaole.vo.order.OrderTitle

import com.google.android.material.tabs.TabLayout

class BigOrderMenuActivity : BaseActivity() {

    companion object {
        val ID = "ID"
    }

    private val mBigOrderMenuData by lazy { ViewModelProviders.of(this).get(BigOrderMenuViewModel::class.java) }

    /**
     * Null when the intent lacks the extra; it is passed on unchecked to the request.
     */
    private var mId: String? = ""

    /**
     * Stays null until a non-empty title list arrives, so onRestart does nothing before that.
     */
    var mFragments: MutableList<Fragment>? = null

    override fun setInitContentView(): Int = R.layout.activity_big_order_menu

    /**
     * Order matters: the id must be read before requestHttp, and observers attached before the
     * request so its result reaches bindViewModelData.
     */
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
        requestHttp()
    }

    private fun requestHttp() {
        mBigOrderMenuData.requestBigOrderMenuData(this, mId)
    }

    private fun initEvent() {
        if (intent != null) {
            mId = intent.getStringExtra(ID)
        }
    }

    private fun initListener() {
        findViewById<TextView>(R.id.gm_tv_custom_right_title).setOnClickListener {
            mResultTo.startCustomerServiceList()
        }

    }


    private fun initViewModel() {
        // 0 shows the progress dialog, 1 dismisses it
        mBigOrderMenuData.isShowProgress().observe(this, Observer {
            if (it == 0) {
                showProgress()
            } else if (it == 1) {
                dismissProgress()
            }
        })

        mBigOrderMenuData.getBigOrderMenuData.observe(this, Observer {
            bindViewModelData(it)
        })
    }


    private fun bindViewModelData(data: List<OrderTitle>?) {
        if (data == null || data.isEmpty()) return
        // With one title the tab strip is hidden, leaving just the single page.
        if (data.size == 1) findViewById<TabLayout>(R.id.tablayout_big_title).visibility = View.GONE
        val listTitle = mutableListOf<String>()
        // Rebuilt on every emission, so onRestart only reaches the latest set of fragments.
        mFragments = mutableListOf()
        data.forEach {
            listTitle.add(it.text)
            mFragments?.add(BigOrderMenuFragment.newInstance("", it.searchCondtion.toString()))
        }
        Util.setViewPagerAdapter(
            supportFragmentManager,
            listTitle,
            mFragments!!,
            findViewById<TabLayout>(R.id.tablayout_big_title),
            findViewById<ViewPager>(R.id.viewpager_big_content)
        )

    }

    override fun onRestart() {
        super.onRestart()
        mFragments?.forEach {
            if (it.isVisible) if (it is BigOrderMenuFragment) if (it.fragmentVisible) it.onRestart()
        }
    }
}
