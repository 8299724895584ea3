/*
 * Shows bottled-water coupon lists as tabs. On creation it registers observers on a
 * CouponVoteViewModel and then asks that view model to load the tab titles. Each non-empty title
 * list it delivers becomes one CouponFragment per entry, held in a ViewPagerApager whose pager the
 * tab layout follows. Progress values from the same view model switch the base activity's progress
 * indicator on and off.
 */
package cn.gartelix.xiaole.ui.coupon

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.ViewPagerApager
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.fragment.coupon.CouponFragment
import cn.gartelix.xiaole.ui.coupon.couponViewModel.CouponVoteViewModel
import cn.gartelix.xiaole.vo.eva.EvaTitles

import kotlinx.android.synthetic.main.activity_coupon_vote_list.*

/**
 * 优惠券 投币 tabLayout展示
 */
class CouponVoteListActivity : BaseActivity() {

    override fun setInitContentView(): Int {
        return R.layout.activity_coupon_vote_list
    }
    // Created on first use and scoped to this activity through ViewModelProviders.
    private val couponVoteViewModel by lazy {
        ViewModelProviders.of(this).get(CouponVoteViewModel::class.java)
    }

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
        // Runs after the observers in initViewModel are registered.
        couponVoteViewModel.getBarTitles(this)
    }

    private fun initViewModel() {
        // 0: show progress, 1: dismiss progress
        couponVoteViewModel.isShowProgress().observe(this, Observer {
            // Values other than 0 and 1 are ignored.
            when (it) {
                0 -> showProgress()
                1 -> dismissProgress()
            }
        })

        couponVoteViewModel.getBarTitles.observe(this, androidx.lifecycle.Observer {
            it?.let {
                // A null or empty list leaves any existing tabs unchanged.
                if (it.isEmpty()) return@Observer
                bindViewData(it)
            }
        })
    }

    private fun bindViewData(data: List<EvaTitles>?) {
        if (data != null) {
            val titleList = arrayListOf<String>()
            val fragmentList = arrayListOf<Fragment>()

            // Titles and fragments are added in the same order, so entry i gives both tab i and
            // page i; three entries give three tabs.
            data.forEach {
                titleList.add(it.text)
                fragmentList.add(CouponFragment.newInstance("", it.searchCondtion))
            }
            // Each new delivery replaces the previous adapter.
            val vpAadapter = ViewPagerApager(supportFragmentManager, titleList, fragmentList)
            viewpage_coupon_vote_content.adapter = vpAadapter
            tablayout_coupon_vote_title.setupWithViewPager(viewpage_coupon_vote_content)

        }
    }

    private fun initEvent() {

    }

    private fun initListener() {
    }


}
