/*
 * Shows a two-column staggered product list that pages in from the view model, lets the user add
 * one unit of an item to the shop box and keeps the box-count badge current. Setup runs in a fixed
 * order: read the search parameter, create the backing list, bind the adapter, wire refresh and
 * observers, then start loading. Pull-to-refresh and load-more both go through showLoadData, the
 * page observer appends results and advances mPage, and the progress observer closes whichever
 * indicator was shown. The mIsRefresh and mRefresh flags are shared between the request side and
 * the observers to tell these cases apart.
 */
package cn.gartelix.xiaole.ui.home

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.shop.ShopHomeNewTwoAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.home.viewmodel.WaterViewModel
import cn.gartelix.xiaole.utils.Util
import cn.gartelix.xiaole.vo.ShopBoxNumberVo
import cn.gartelix.xiaole.vo.shop.ProdPage
import cn.gartelix.xiaole.vo.shop.ProdPageX
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.T
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlinx.android.synthetic.main.activity_water.*

/**
 *desc : 桶装水
 */
class WaterActivity : BaseActivity() {

    companion object {
        val SearchParamt = "waterParamt"
    }

    private val waterViewModel: WaterViewModel by lazy {
        ViewModelProviders.of(this).get(WaterViewModel::class.java)
    }

    private var mSearchParam: String? = ""

    private var mPage = 0
    private var mIsRefresh = false
    private var mRefresh = false
    private var mArray: MutableList<ProdPageX>? = null
    private var mAdapter: ShopHomeNewTwoAdapter? = null

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        // Must run before initAdapter, which dereferences mArray with !! and would throw on null.
        this.clearData()
        initAdapter()
        initRefresh()
        initViewModel()
        // Starts the first load through the refresh listener set in initRefresh, so the list
        // begins at page 1.
        gm_srfl_water.autoRefresh()
        this.requestNumber()
    }

    private fun requestNumber() {
        waterViewModel.requestShopBoxNumber(this)
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_water
    }

    private fun initEvent() {
        if (null != intent) {
            mSearchParam = intent.getStringExtra(SearchParamt)
        }
    }

    private fun initListener() {
        ctl_water_shop_box.setOnClickListener {
            mResultTo.startShopBox()
        }
    }

    private fun initAdapter() {

        // The adapter shares the mArray instance, so clearData and addData change what it shows in
        // place; replacing mArray with a new list would detach it.
        mAdapter = ShopHomeNewTwoAdapter(this, mArray!!)
        KotlinRecyclerUtils.setStaggeredGridManage(
            this,
            rlv_water_content,
            2,
            mAdapter!!
        )

        mAdapter?.setRecyclerAddListener(object : ShopHomeNewTwoAdapter.RecyclerItemListener {
            override fun itemADDClickListener(item: ProdPageX) {
                submitShopProduct(item)
            }
        })

        mAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Indexing mArray by adapter position works only because both hold the same list.
                val item = mArray!![position]
                mResultTo.startShopDetail(item.id, item.mpName)
            }
        })

    }

    /**
     * 提交到购物车
     */
    private fun submitShopProduct(prodPageX: ProdPageX) {
        // Request body: isAppend is true and items holds a single entry for this product with
        // quantity 1.
        val map = HashMap<Any, Any>()
        map["isAppend"] = true
        val subArray: MutableList<Map<String, Any>> = arrayListOf()
        val sub: HashMap<String, Any> = HashMap()
        sub["productId"] = prodPageX.id
        sub["quantity"] = 1
        subArray.add(sub)
        map["items"] = subArray
        waterViewModel.submitShopBoxResult(this, map)
    }

    private fun initRefresh() {
        // Load-more stays off until a non-empty page arrives.
        gm_srfl_water.setEnableLoadMore(false)
        gm_srfl_water.setOnRefreshListener { showLoadData(true) }
        gm_srfl_water.setOnLoadMoreListener { showLoadData(false) }
    }

    /**
     * 刷新数据
     */
    private fun showLoadData(show: Boolean) {
        // Ignores new requests while one is in flight; the progress observer clears the flag when
        // it receives 1.
        if (mIsRefresh) return
        mRefresh = show
        mIsRefresh = true
        // Refresh restarts at page 1; load-more reuses mPage as set from the last page received.
        if (show) mPage = 1
        waterViewModel.requestWaterInfom(this, mSearchParam ?: "", mPage)
    }

    private fun initViewModel() {
        // Value 0 shows the dialog only when no list request is pending; value 1 ends the refresh
        // header, the load-more footer or the dialog, chosen by the two flags.
        waterViewModel.isShowProgress().observe(this, Observer { integer ->
            if (null != integer && integer == 0) {
                if (!mIsRefresh) {
                    showProgress()
                }
            } else if (null != integer && integer == 1) {
                if (mIsRefresh) {
                    if (mRefresh) {
                        gm_srfl_water.finishRefresh()
                    } else {
                        gm_srfl_water.finishLoadMore()
                    }
                } else {
                    dismissProgress()
                }
                mIsRefresh = false
            }
        })

        waterViewModel.getWaterInfom.observe(this,
            Observer<ProdPage> { page ->
                if (mRefresh) {
                    // Refresh drops old items before appending; load-more keeps them.
                    clearData()
                }
                val isEmpty: Boolean = page.list.isNullOrEmpty()
                if (isEmpty) {
                    // The empty view is toggled only on refresh, so an empty load-more page keeps
                    // the list visible and only disables further loading.
                    if (mRefresh) Util.showRecyclerViewOrImg(rlv_water_content, gm_empty, false)
                    gm_srfl_water.setEnableLoadMore(false)
                } else {
                    if (mRefresh) Util.showRecyclerViewOrImg(rlv_water_content, gm_empty, true)
                    gm_srfl_water.setEnableLoadMore(true)
                }

                addData(page.list)
                // E.g. currPage 3 makes the next load-more request page 4; this also runs for
                // empty pages.
                mPage = page.currPage + 1

                mAdapter!!.notifyDataSetChanged()
            })

        waterViewModel.getAddShopBoxResult.observe(this,
            Observer<Any> {
                T.showToast(this, getString(R.string.add_success))
                // Re-fetches the count so the badge includes the item just added.
                this.requestNumber()
            }
        )

        waterViewModel.getShopBoxNumber.observe(this,
            Observer<ShopBoxNumberVo> {
                tv_water_shop_n_box.text = it.count.toString()
            }
        )
    }


    private fun clearData() {
        if (null == mArray) {
            mArray = ArrayList()
        } else {
            // Clears in place rather than reassigning, keeping the adapter's reference valid.
            mArray?.clear()
        }
    }

    private fun addData(list: List<ProdPageX>?) {
        if (list.isNullOrEmpty()) return
        if (null == mArray) {
            clearData()
        }
        mArray!!.addAll(list)
    }

    override fun onRestart() {
        super.onRestart()
        // Refreshes the badge when the user returns to this screen.
        this.requestNumber()
    }
}
