/*
 * Shows recycling categories as a grid on the left and, on the right, one stacked fragment per
 * category, with only the fragment for the checked category visible. onInitCreateView reads the
 * preselected id, prepares the empty backing list, then the adapter and the observers, and only
 * then asks the view model for categories and the box count. RecycleTypeObserver fills the list
 * and the fragments when the categories arrive, so mLiftArray and mFragments must stay
 * index-aligned. The box count drives the counter text and the cart icon, and it is fetched again
 * on restart and after each add.
 */
package cn.gartelix.xiaole.ui.home

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.home.rcc.RecycleTypeLiftAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.fragment.typeSelect.RecycleRightTypeFragment
import cn.gartelix.xiaole.ui.home.viewmodel.RecycleTypeViewModel
import cn.gartelix.xiaole.vo.box.GroupItem
import cn.gartelix.xiaole.vo.box.RBoxVo
import cn.gartelix.xiaole.vo.home.Children
import cn.gartelix.xiaole.vo.home.RecycleTypeVo
import com.daldara.yflLibrary.kotlin.KotlinFragmentUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import kotlinx.android.synthetic.main.activity_recycle_type.*

/**
 * 废品回收
 */

class RecycleTypeActivity : BaseActivity() {

    // RecycleTypeObserver calls notifyDataSetChanged on this adapter after refilling mLiftArray.
    internal var mLiftAdapter: RecycleTypeLiftAdapter? = null

    // The adapter holds this exact instance, so it is cleared and refilled in place and never
    // replaced.
    private var mLiftArray: MutableList<RecycleTypeVo>? = null

    // Holds one fragment per category, in the same order as mLiftArray, so a list position is also
    // a fragment index.
    private var mFragments: MutableList<Fragment>? = null

    private val recyclerViewModel: RecycleTypeViewModel by lazy {
        ViewModelProviders.of(this).get(RecycleTypeViewModel::class.java)
    }

    // bindSelectView compares this id from the intent against each RecycleTypeVo.id.
    internal var mSelectId: String? = ""

    override fun setInitContentView(): Int {
        return R.layout.activity_recycle_type
    }

    // clearLifeData must run before initLiftAdapter, because the adapter is built with
    // mLiftArray!!. Observers are registered before the requests are sent.
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        clearLifeData()
        initListener()
        initLiftAdapter()
        initViewModel()
        recyclerViewModel.getRecycleNewTags(this)
        requestBoxNumber()

    }

    private fun requestBoxNumber() {
        recyclerViewModel.getBoxLists(this)
    }

    private fun initLiftAdapter() {
        mLiftAdapter = RecycleTypeLiftAdapter(this, mLiftArray!!)
        KotlinRecyclerUtils.setGridManage(this, rlv_recycle_life, mLiftAdapter!!)
        // Checks only the clicked item and shows the fragment at the same index, which relies on
        // mFragments having been built by bindViewFragment.
        mLiftAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (mLiftArray == null) return@setOnItemClickListener
            mLiftArray!!.size.let {
                for (i in 0 until it) {
                    mLiftArray!![i].check = i == position
                }
                mLiftAdapter!!.notifyDataSetChanged()
                KotlinFragmentUtil.showSelectFragment(supportFragmentManager, mFragments!!, R.id.fl_recycle_right, position)
            }
        }
    }

    private fun initEvent() {
        if (intent != null) {
            mSelectId = intent.getStringExtra(SELECTID)
        }
    }

    private fun initListener() {
        rl_recycle_type.setOnClickListener {
            if (isLogin()) return@setOnClickListener

            val tv_recycle_type_ordernumber = findViewById<TextView>(R.id.tv_recycle_type_ordernumber)
            val str = KotlinStringUtil.getObjectToStr(tv_recycle_type_ordernumber)
            // The counter text is the box count, so an empty value or "0" means nothing has been
            // added, and a toast asks the user to choose items.
            if (KotlinStringUtil.isEmpty(str) || str == "0") {
                T.showToast(this, "请选择回收废品")
                return@setOnClickListener
            }
            mResultTo.startRecyclerBox()
        }
    }

    // Fetches the box count again on return to this screen, because it may have changed elsewhere.
    override fun onRestart() {
        super.onRestart()
        requestBoxNumber()
    }

    private fun initViewModel() {
        // A value of 0 shows the progress indicator and 1 dismisses it. Any other value, or null,
        // is ignored.
        recyclerViewModel.isShowProgress().observe(this, Observer<Int> { integer ->
            if (integer != null && integer == 0) {
                showProgress()
            } else if (integer != null && integer == 1) {
                dismissProgress()
            }
        })
        recyclerViewModel.getRecycleNewTags.observe(this, RecycleTypeObserver(this))
        // After an item is added, the count is fetched again rather than incremented locally.
        recyclerViewModel.getSubmitAddResult.observe(this, Observer<GroupItem> {
            //加入购物车
            requestBoxNumber()
        })
        recyclerViewModel.getBoxListsResult.observe(this, Observer<RBoxVo> {
            val tv_recycle_type_ordernumber = findViewById<TextView>(R.id.tv_recycle_type_ordernumber)
            // For example, a count of 0 shows "0" with ic_car_n, and a count of 3 shows "3" with
            // ic_car_s.
            tv_recycle_type_ordernumber.text = it.productCategoryCount.toString()
            val ic_recycle_right_shop = findViewById<ImageView>(R.id.ic_recycle_right_shop)
            ic_recycle_right_shop.setImageResource(if (it.productCategoryCount == 0) R.mipmap.ic_car_n else R.mipmap.ic_car_s)
        })
    }

    // If no id matches, pos stays 0, every item is unchecked and the first fragment is shown. With
    // duplicate ids, the last match decides the fragment while all matches are checked.
    internal fun bindSelectView() {
        val mSelectId = mSelectId
        var pos = 0
        mLiftArray?.run {
            val size = this.size
            for (i in 0 until size) {
                if (mLiftArray!![i].id == mSelectId) {
                    pos = i
                }
                mLiftArray!![i].check = mLiftArray!![i].id == mSelectId
            }
            mLiftAdapter!!.notifyDataSetChanged()
            KotlinFragmentUtil.showSelectFragment(supportFragmentManager, mFragments!!, R.id.fl_recycle_right, pos)
        }

    }

    // Requests one unit of the child item, appended, for the area held in DataMessageVo. Its
    // result triggers a box recount.
    fun addChildren(data: Children) {
        val map = HashMap<Any, Any>()
        map["itemId"] = data.id
        map["isAppend"] = true
        map["quantity"] = 1
        map["areaId"] = DataMessageVo.mSelectAreaId
        recyclerViewModel.getSubmitAddResult(this, map)
    }

    // Copies the shared rule and tip texts into every category before creating its fragment. A
    // null or empty list leaves mFragments untouched.
    internal fun bindViewFragment(lists: MutableList<RecycleTypeVo>?, ruleButton: String, ruleContent: String, ruleTitle: String, tipDesc: String, pointRule: String, tipTitle: String) {
        if (lists == null || lists.isEmpty()) return

        mFragments = ArrayList()
        for (vo in lists) {
            vo.ruleButton = ruleButton
            vo.ruleContent = ruleContent
            vo.ruleTitle = ruleTitle
            vo.tipDesc = tipDesc
            vo.tipTitle = tipTitle
            vo.pointRule = pointRule
            mFragments!!.add(RecycleRightTypeFragment.newInstance(vo.displayIcon, vo.childrenType.toString(), vo))
        }
        val fm = supportFragmentManager
        for (fragment in mFragments!!) {
            // Every fragment goes into the same container, hidden, and the first is then shown.
            // Switching categories is therefore a show/hide swap, not a replacement.
            fm.beginTransaction().add(R.id.fl_recycle_right, fragment).hide(fragment).commitAllowingStateLoss()
        }
        fm.beginTransaction().show(mFragments!![0]).commitAllowingStateLoss()
    }

    // Clears the list in place rather than reassigning it, so the adapter keeps seeing the same
    // list.
    internal fun clearLifeData() {
        if (mLiftArray == null) {
            mLiftArray = ArrayList()
        } else {
            mLiftArray!!.clear()
        }
    }

    // A null or empty list is ignored, leaving the current items as they are.
    internal fun addLifeData(list: MutableList<RecycleTypeVo>?) {
        if (list == null || list.isEmpty()) return
        if (mLiftArray == null) {
            clearLifeData()
        }
        mLiftArray!!.addAll(list)
    }

    val reateLayout: RelativeLayout
        get() = findViewById(R.id.rl_recycle_type)

    companion object {

        val SELECTID = "selectid"
    }
}
