/*
 * Shows bottled-water lists as tabs driven by a CouponWaterViewModel. Creation registers a
 * progress observer and a title observer, then requests the titles with this activity passed in.
 * Each non-empty title list becomes one CouponWaterFragment per entry, shown through a
 * ViewPagerApager that the tab layout follows. Progress values 0 and 1 toggle the base activity's
 * progress indicator.
 */
package cn.gartelix.xiaole.ui.coupon

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.ViewPagerApager
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.fragment.coupon.CouponWaterFragment
import cn.gartelix.xiaole.ui.coupon.couponViewModel.CouponWaterViewModel
import cn.gartelix.xiaole.vo.eva.EvaTitles

import kotlinx.android.synthetic.main.activity_coupon_water.*

/**
 * 瓶装水 tabLayout展示
 */
class CouponWaterListActivity : BaseActivity() {


    // Lazily obtained and scoped to this activity, so it is first created when initViewModel
    // touches it.
    private val couponWaterViewModel by lazy {
        ViewModelProviders.of(this).get(CouponWaterViewModel::class.java)
    }

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
        couponWaterViewModel.getBarTitles(this)
    }

    private fun initViewModel() {
        // 0: show progress, 1: dismiss progress
        couponWaterViewModel.isShowProgress().observe(this, Observer {
            // Any other value is ignored.
            when (it) {
                0 -> showProgress()
                1 -> dismissProgress()
            }
        })

        couponWaterViewModel.getBarTitles.observe(this, androidx.lifecycle.Observer {
            it?.let {
                // Null and empty lists skip binding, keeping current tabs.
                if (it.isEmpty()) return@Observer
                bindViewData(it)
            }
        })
    }


    private fun bindViewData(data: List<EvaTitles>?) {
        if (data != null) {
            val titleList = arrayListOf<String>()
            val fragmentList = arrayListOf<Fragment>()
            // One entry yields one tab title and one page at the same index. Every fragment gets
            // an empty first argument plus that entry's searchCondtion.
            data.forEach {
                titleList.add(it.text)
                fragmentList.add(CouponWaterFragment.newInstance("", it.searchCondtion))
            }
            val vpAadapter = ViewPagerApager(supportFragmentManager, titleList, fragmentList)
            viewpager_coupon_water.adapter = vpAadapter
            // Binds the tabs to the pager just given its new adapter.
            tablayout_coupon_water_bar.setupWithViewPager(viewpager_coupon_water)
        }
    }


    private fun initEvent() {

    }

    override fun setInitContentView(): Int {
        return R.layout.activity_coupon_water
    }

    private fun initListener() {


    }
}
