/*
 * Shows coupon lists as tabs in a ViewPager, with one tab per title the view model returns, plus
 * two bottom buttons and a scan button for binding water tickets. On create, observers are
 * registered before the first title request, so every LiveData result reaches its handler. Title
 * results rebuild the pages, and refreshed titles on restart only rename the existing tabs. The
 * scan flow is a chain: permissions, then the scanner, then onActivityResult, then a code lookup,
 * then a confirm dialog, then the import. On success the titles reload and the water page
 * refreshes.
 */
package cn.gartelix.xiaole.ui.coupon

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.ViewPagerApager
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.fragment.coupon.CouponFragment
import cn.gartelix.xiaole.fragment.coupon.CouponWaterFragment
import cn.gartelix.xiaole.ui.coupon.couponViewModel.CouponListViewModel
import cn.gartelix.xiaole.vo.coupon.CouponVoX
import cn.gartelix.xiaole.vo.eva.EvaTitles

import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.google.android.material.tabs.TabLayout

import kotlinx.android.synthetic.main.activity_coupon_list.*

import java.util.ArrayList
import java.util.HashMap
import com.uuzuche.lib_zxing.activity.CodeUtils

class CouponListActivity : BaseActivity() {

    /**
     * Created on first access, so the ViewModel is only fetched once initViewModel or the title
     * request touches it.
     */
    private val couponListViewModel by lazy {
        ViewModelProviders.of(this).get(CouponListViewModel::class.java)
    }

    private var mIsFirstRequest = true//是否是第一次请求--如果是第一次请求，则多个请求一起支持进度条

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
        couponListViewModel.getCouponListTitle(this)
    }

    private fun initListener() {
        viewpage_coupon_content.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
            }

            // The bottom labels follow the page type rather than the position, so tab order from
            // the server does not matter.
            override fun onPageSelected(position: Int) {
                if (mFragmentTitles == null || mFragmentTitles!!.isEmpty()) {
                    return
                }
                if (mFragmentTitles!![position] is CouponFragment) {
                    showBottomView(false)
                }
                if (mFragmentTitles!![position] is CouponWaterFragment) {
                    showBottomView(true)
                }
            }
        })
        // The action is chosen by the label currently shown, which showBottomView sets, so both
        // must use the same string resources.
        tv_electronic_water_vote.setOnClickListener {
            val objectToStr = KotlinStringUtil.getObjectToStr(tv_electronic_water_vote)
            if (objectToStr == getString(R.string.water_do_vote)) {
                mResultTo.startWaterVote()
            }else if(objectToStr == getString(R.string.coupon_do_vote)){
                mResultTo.startCouponVote()
            }
        }
        // The label is set by showBottomView: the buy-water text on a water page, otherwise the
        // bring-water text.
        tv_buy_water_vote.setOnClickListener {
            val objectToStr = KotlinStringUtil.getObjectToStr(tv_buy_water_vote)
            if (objectToStr == getString(R.string.buy_water)) {
                //购买水
                mResultTo.startWater(DataMessageVo.mGoBuyWaterCoupon)
            }else if(objectToStr == getString(R.string.bring_water_vote)){//开水票
                //点击调转开水票
                mResultTo.startCouponMore()
            }
        }
        // The scanner only starts from the ok callback, after the camera and storage permissions
        // are handled; its result returns under ZBXING_REQUEST_CODE.
        gm_tv_custom_right_title.setOnClickListener {
            showPermisster(
                this,
                "扫描图片，需请求相机权限",
                mutableListOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ),
                ok = {
                    mResultTo.startSecond(ZBXING_REQUEST_CODE)
                }
            )
        }
    }

    //展示底部控件
    private fun showBottomView(b: Boolean) {
        // true selects the water labels and false the coupon labels; this is called only from
        // onPageSelected.
        tv_electronic_water_vote.text = getString(if (b) R.string.water_do_vote else R.string.coupon_do_vote)
        tv_buy_water_vote.text = getString(if (b) R.string.buy_water else R.string.bring_water_vote)
    }

    private fun initViewModel() {
        // 0 marks a request start and 1 an end; progress is shown only while mIsFirstRequest is
        // true, and each end clears the flag, so later starts stay silent.
        couponListViewModel.isShowProgress.observe(this, Observer<Int> {
            if (it == null)
                return@Observer
            if (it == 0) {
                //请求开始
                if (mIsFirstRequest) {
                    showProgress()
                }
            } else if (it == 1) {
                //请求结束
                dismissProgress()
                mIsFirstRequest = false
            }
        })

        // Any title list re-arms the progress flag; an empty or null list leaves the current pages
        // untouched.
        couponListViewModel.couponlistTitle.observe(this, Observer<List<EvaTitles>> {
            mIsFirstRequest = true
            if (it == null || it.isEmpty())
                return@Observer
            bindViewTitle(it)
        })
        couponListViewModel.couponlistNewTitle.observe(this, Observer<List<EvaTitles>> {
            mIsFirstRequest = true
            if (it == null || it.isEmpty())
                return@Observer
            bindViewNewTitle(it)
        })
        // A lookup result for a scanned code is bound only after the user confirms, because
        // binding cannot be undone.
        couponListViewModel.getWaterNumberInfom.observe(this, Observer<CouponVoX> {
            val title = getString(R.string.confirm)
            val subTitle = getString(R.string.cancle)
            showAlerdialog("水票绑定成功后将无法解绑，是否继续绑定？", title, subTitle,
                no = {},
                ok = {
                    bindWaterCode(it)
                })
        })
        // After an import, the full titles are requested again, the progress flag is cleared for
        // that reload, and the water page refreshes its own data.
        couponListViewModel.getImportWaterCode.observe(this, Observer<Any> {
            T.showToast(this, getString(R.string.bind_success))
            couponListViewModel.getCouponListTitle(this)
            mIsFirstRequest = false
            mWaterFragment?.refreshData()
        })
    }
    /**
     * This overload imports a code that has already been looked up; the Intent overload below only
     * starts the lookup.
     */
    private fun bindWaterCode(data: CouponVoX) {
        couponListViewModel.submitWaterImport(
            this,
            data.ochCouponCode
        )
    }
    /**
     * This list is filled in tab order by bindViewTitle, and its indexes match the ViewPager and
     * TabLayout positions.
     */
    private var mFragmentTitles: MutableList<Fragment>? = null//Fragment集合
    private var mTableTitles: MutableList<String>? = null //标题集合
    /**
     * This is the last water page that bindViewTitle built, kept so it can be refreshed after an
     * import.
     */
    private var mWaterFragment:CouponWaterFragment?=null
    /**
     * 更新标题
     */
    private fun bindViewNewTitle(data: List<EvaTitles>?) {
        // Tabs are renamed in place and no pages are rebuilt; if no pages exist yet, nothing
        // happens.
        data?.let {
            if (mFragmentTitles == null || mFragmentTitles!!.isEmpty())
                return
            for (info in it) {
                // Code 0 renames every CouponFragment tab and code 1 every CouponWaterFragment
                // tab, so duplicate pages of one type get the same text.
                if (info.menuItemCode == 0) {
                    var size = mFragmentTitles?.size
                    for (i in 0 until size!!) {
                        if (mFragmentTitles!![i] is CouponFragment) {
                            val tabAt = tablayout_coupon_title.getTabAt(i)
                            tabAt?.text = info.text + "(" + info.count + ")"
                        }
                    }
                } else if (info.menuItemCode == 1) {
                    var size = mFragmentTitles?.size
                    for (i in 0 until size!!) {
                        if (mFragmentTitles!![i] is CouponWaterFragment) {
                            val tabAt = tablayout_coupon_title.getTabAt(i)
                            tabAt?.text = info.text + "(" + info.count + ")"
                        }
                    }
                }
            }
        }
    }

    /**
     * viewpage绑定标题&Adapter
     */
    private fun bindViewTitle(data: List<EvaTitles>?) {
        // Fresh lists are built on every call, so a reload replaces all pages and the stored water
        // fragment.
        mFragmentTitles = ArrayList<Fragment>()
        mTableTitles = ArrayList<String>()
        data?.let {
            for (info in it) {
                // The title shows the count in brackets; for example, text "Water" with count 3
                // becomes "Water(3)".
                mTableTitles!!.add(info.text + "(" + info.count + ")")
                if (info.menuItemCode == 0) {
                    val fragment = CouponFragment.newInstance("", info.searchCondtion)
                    mFragmentTitles!!.add(fragment)
                }
                if (info.menuItemCode == 1) {
                    mWaterFragment=CouponWaterFragment.newInstance("", info.searchCondtion)
                    mFragmentTitles!!.add(mWaterFragment!!)
                }
            }

            //Adapter
            val viewPagerApager = ViewPagerApager(
                supportFragmentManager,
                mTableTitles!!,
                mFragmentTitles!!
            )
            viewpage_coupon_content.setAdapter(viewPagerApager)
            // The tab labels come from the adapter's title list, so setup must follow setAdapter.
            tablayout_coupon_title.setupWithViewPager(viewpage_coupon_content)
        }
    }

    override fun onRestart() {
        super.onRestart()
        // On return to this screen, only tab counts are refreshed through bindViewNewTitle, and
        // existing pages are kept.
        couponListViewModel.getCouponNewListTitle(this)
    }
    /**
     * Also used as the request code when the scanner is launched, so both sides match.
     */
    var ZBXING_REQUEST_CODE = 1001
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            if (requestCode == ZBXING_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                // A missing type extra counts as success; other type values are ignored without a
                // message.
                val type = it.getIntExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS)
                when (type) {
                    CodeUtils.RESULT_SUCCESS -> bindWaterCode(it)
                    CodeUtils.RESULT_FAILED -> T.showToast(this, "解析失败")
                }
            }
        }

    }

    /**
     * The scanned string is sent under the key "couponCode"; the reply arrives through
     * getWaterNumberInfom for confirmation.
     */
    private fun bindWaterCode(data: Intent) {
        val stringExtra = data.getStringExtra(CodeUtils.RESULT_STRING)
        var requestMap = HashMap<Any, Any?>()
        requestMap["couponCode"] = stringExtra
        couponListViewModel.submitWaterConponNumber(this, requestMap as HashMap<Any, Any>)
    }

    private fun initEvent() {

    }

    override fun setInitContentView(): Int = R.layout.activity_coupon_list

}
