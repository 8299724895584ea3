/*
 * Shows a two-pane picker with menu categories in a left list and one fragment per category on the
 * right, plus a box count. On creation it reads the ID extra, binds the adapter to mArray,
 * subscribes to the view model's LiveData and then fires both requests. When category data
 * arrives, mArray is refilled with the first item checked, and one fragment per menu is added
 * hidden to fl_big_right with the first one shown. Tapping a row checks only that row and shows
 * and reloads the fragment at the same index.
 */
package cn.gartelix.xiaole.ui.recyclingBasket

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.big.BigSelectTypeLiftAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.fragment.recyclingBasket.BigSelectRightFragment
import cn.gartelix.xiaole.ui.recyclingBasket.viewModel.BigSelectTypeViewModel
import cn.gartelix.xiaole.vo.big.BigSelectLiftVo
import cn.gartelix.xiaole.vo.big.Menu

import com.daldara.yflLibrary.kotlin.KotlinFragmentUtil
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Expects the ID extra to be present, because mId is force-unwrapped in the requests, the click
 * listener and onRestart.
 */
class BigSelectTypeActivity : BaseActivity() {

    companion object {
        val ID = "ID"
    }

    private var mAdapter: BigSelectTypeLiftAdapter? = null
    private var mArray: MutableList<Menu>? = null

    private val mBigSelectTypeViewModel: BigSelectTypeViewModel by lazy {
        ViewModelProviders.of(this).get(BigSelectTypeViewModel::class.java)
    }

    val fragments: MutableList<Fragment> = ArrayList()

    private var mId: String? = ""

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        // Must run before inintLiftAdapter, which passes mArray!! to the adapter, so mArray has to
        // be non-null by then.
        clearLiftData()
        inintLiftAdapter()
        initListener()
        initViewModel()
        requestHttp()
    }

    private fun requestHttp() {
        // The box count is requested separately from the category list and is shown through the
        // getBoxNumber observer.
        mBigSelectTypeViewModel.requestBigSelectType(this, mId)
        mBigSelectTypeViewModel.requestBoxNumber(this, mId!!)
    }

    private fun initEvent() {
        if (intent != null) {
            mId = intent.getStringExtra(ID)
        }
    }

    private fun initListener() {
        findViewById<RelativeLayout>(R.id.rl_big_type).setOnClickListener {
            mResultTo.startGmBigBox(mId!!, "大件付费回收框")
        }
    }

    private fun initViewModel() {
        mBigSelectTypeViewModel.isShowProgress.observe(this, Observer {
            // Values other than 0 and 1 leave the progress state unchanged.
            when (it) {
                0 -> showProgress()
                1 -> dismissProgress()
            }
        })
        mBigSelectTypeViewModel.getBigSelectTypeData.observe(this, Observer {
            bindViewData(it)
        })
        mBigSelectTypeViewModel.getBoxNumber.observe(this,Observer{
            findViewById<TextView>(R.id.tv_big_type_ordernumber).text = it.count.toString()
        })
    }

    private fun bindViewData(data: BigSelectLiftVo) {
        clearLiftData()
        addLiftData(data.menus)
        // The first row is checked so the highlighted row matches the fragment shown first in
        // bindRightFragment.
        if (data.menus.isNotEmpty()) data.menus[0].check = true
        mAdapter?.notifyDataSetChanged()
        bindRightFragment(data.menus)
        if (!KotlinStringUtil.isEmpty(data.categoryInfo.epcCartImg)) {
            KotlinPicassoUtil.loadImager(findViewById<ImageView>(R.id.ic_big_right_shop), data.categoryInfo.epcCartImg)
        }
    }

    private fun bindRightFragment(data: List<Menu>?) {
        if (data.isNullOrEmpty()) return
        // Fragments take their list index as a string, so three menus produce fragments "0", "1"
        // and "2", in the same order as mArray.
        var position = 0
        data.forEach {
            fragments.add(BigSelectRightFragment.newInstance(position.toString(), it.menuKey))
            position++
        }
        val fm = supportFragmentManager
        fragments.forEach {
            fm.beginTransaction().add(R.id.fl_big_right, it).hide(it).commitAllowingStateLoss()
        }
        // Every fragment was added hidden, so only index 0 ends up visible.
        supportFragmentManager.beginTransaction().show(fragments[0]).commitAllowingStateLoss()
    }

    /**
     * 初始化左侧分类列表的适配器
     */
    private fun inintLiftAdapter() {
        mAdapter = BigSelectTypeLiftAdapter(this, mArray!!)
        KotlinRecyclerUtils
                .setGridManage(this, findViewById<RecyclerView>(R.id.rlv_big_life), mAdapter!!)
        mAdapter!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            mArray?.let {
                for (model in it) {
                    model.check = false
                }
            }
            // All rows were just unchecked, so this toggle always leaves the tapped row checked.
            mArray!![i].check = !mArray!![i].check
            // Row index i selects fragments[i], which only works because both lists were built
            // from the same menus in the same order.
            KotlinFragmentUtil.showSelectFragment(supportFragmentManager, fragments, R.id.fl_big_right, i)
            (fragments[i] as BigSelectRightFragment).requestData()
            mAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * 初始化recyclerView添加的数据
     */
    private fun clearLiftData() {
        if (mArray == null) mArray = ArrayList() else mArray!!.clear()
    }

    private fun addLiftData(list: List<Menu>?) {
        // Null or empty input leaves the current list untouched.
        if (list == null || list.isEmpty()) return
        if (mArray == null) clearLiftData()
        mArray!!.addAll(list)
    }

    override fun onRestart() {
        super.onRestart()
        // Only the box count is refreshed when the activity comes back to the foreground, while
        // the category list keeps its loaded state.
        mBigSelectTypeViewModel.requestBoxNumber(this, mId!!)
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_big_select_type
    }
}
