/*
 * Shows a shop home page: a single-column list fed by ShopViewModel inside a pull-to-refresh
 * layout, where a refresh loads the home info and load-more requests later product pages. The
 * first time the fragment becomes visible it calls autoRefresh, whose listener runs showLoadData,
 * and results come back through LiveData observers. Those observers rebuild mArray, move mPage on
 * and pass the combined ShopHomeVo to the adapter. The mIsRefresh flag allows one load at a time
 * and is cleared only when isShowProgress emits 1. Scrolling fades a header background, swaps the
 * title colours and pauses Picasso loads while the list moves.
 */
package cn.gartelix.xiaole.fragment.home.shop

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.home.shop.ShopHomeAdapter
import cn.gartelix.xiaole.base.BaseFragment
import cn.gartelix.xiaole.fragment.home.shop.viewModel.ShopViewModel
import cn.gartelix.xiaole.utils.RecyclerSccrollrUtil
import cn.gartelix.xiaole.utils.Util
import cn.gartelix.xiaole.vo.shop.GmBannerVo
import cn.gartelix.xiaole.vo.shop.ProdPageX
import cn.gartelix.xiaole.vo.shop.ShopHomeVo
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.T
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.squareup.picasso.Picasso
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.fragment_shop.*

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * 商店
 */
class ShopFragment : BaseFragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Assigned in onAttach; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var shopViewModel: ShopViewModel
    /**
     * Next page to request, set to currPage + 1 after every page response, e.g. currPage 2 gives
     * 3.
     */
    private var mPage = 0
    /**
     * Remembers whether the running load was a refresh, so the progress observer knows whether to
     * finish the refresh or the load-more.
     */
    private var mRefresh = false
    /**
     * True while a load is running; any further refresh or load-more trigger is dropped until
     * isShowProgress emits 1.
     */
    private var mIsRefresh = false
    /**
     * Set during drag or settle so that idle resumes Picasso only after it was paused.
     */
    private var sIsScrolling = false
    /**
     * Products gathered across all loaded pages; created by clearData and only cleared, never
     * replaced, after that.
     */
    private var mArray: MutableList<ProdPageX>? = null
    private var mAdapter: ShopHomeAdapter? = null
    private var mRecyclerSccrollrUtil: RecyclerSccrollrUtil? = null
    /**
     * Last home response; load-more pages are written into its prodPage.list so the adapter always
     * gets the whole list.
     */
    private var mShopHomeVo: ShopHomeVo? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        //获取ViewModel数据集
        shopViewModel = ViewModelProviders.of(this).get(ShopViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun setContentView(): Int = R.layout.fragment_shop

    /**
     * clearData runs before initViewModel, so mArray exists before any observer calls addData.
     */
    override fun setInitCreatedContentView(view: View, savedInstanceState: Bundle?) {
        //初始化首页事件
        initEvent()
        //初始化数据
        clearData()
        //初始化Adapter
        initAdpter()
        //初始化刷新事件
        initRefresh()
        //初始化ViewModel
        initViewModel()
        //初始化View监听
        initListener()
    }

    /**
     * autoRefresh fires the OnRefreshListener, so the first load goes through showLoadData(true).
     */
    override fun onFragmentFirstVisible(view: View) {
        gm_SmartRefreshLayout.autoRefresh()
    }

    private fun initAdpter() {
        mAdapter = ShopHomeAdapter(activity!!)
        // A span count of 1 makes the grid behave as a plain vertical list.
        val gl = GridLayoutManager(activity!!, 1)
        //垂直
        gl.orientation = RecyclerView.VERTICAL
        gm_rlv_content.layoutManager = gl
        gm_rlv_content.adapter = mAdapter
        mAdapter!!.setRecyclerListener(object : ShopHomeAdapter.RecyclerItemListener {
            override fun itemClickListener(prodPageX: ProdPageX) {
                // Each click handler returns early when isLogin() is true.
                if (isLogin()) return
                mResultTo.startShopDetail(prodPageX.id, prodPageX.mpName)
            }


            override fun itemADDClickListener(prodPageX: ProdPageX) {
                if (isLogin()) return
                // Only a stock of exactly 0.0 shows the toast; any other value goes on to
                // addShopBox.
                if (prodPageX.mpStock == 0.0) {
                    T.showToast(activity!!, "库存不足，无法加入购物车")
                } else {
                    //添加商品到购物车
                    addShopBox(prodPageX)
                }

            }

            override fun bannnerItemListener(children: GmBannerVo) {
                if (isLogin()) return
                bannerClick(children)
            }
        })

       gm_rlv_content!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (mRecyclerSccrollrUtil != null) {
                    // Alpha comes from the list's scroll offset: 0 hides the background view, any
                    // other value shows it at that alpha, and above 0.5 the titles turn to the
                    // main text colour with the black cart icon, otherwise white.
                    val alpha = mRecyclerSccrollrUtil!!.getAlphaFloat(
                        mRecyclerSccrollrUtil!!.getScroolY(
                            gm_rlv_content,
                            gl
                        )
                    )
                    if (alpha == 0f) {
                        tv_fragment_shop_bg!!.visibility = View.GONE
                    } else {
                        tv_fragment_shop_bg!!.visibility = View.VISIBLE
                    }
                    tv_fragment_shop_bg!!.alpha = alpha
                    if (alpha > 0.5) {
                        tv_shop_fragment_title!!.setTextColor(resources.getColor(R.color.text_main_bg))
                        tv_shop_right_title!!.setTextColor(resources.getColor(R.color.text_main_bg))
                        iv_shop_box!!.setImageResource(R.mipmap.ic_shop_box_black)
                    } else {
                        iv_shop_box!!.setImageResource(R.mipmap.ic_shop_box_white)
                        tv_shop_right_title!!.setTextColor(resources.getColor(R.color.white))
                        tv_shop_fragment_title!!.setTextColor(
                            resources.getColor(
                                R.color.white
                            )
                        )
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Image requests tagged with pucassiTag are paused while the list moves and
                // resumed on idle, but only when the activity is still present and not finishing.
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                        sIsScrolling = true
                        if (activity != null && !activity!!.isFinishing) {
                            Picasso.get().pauseTag(KotlinPicassoUtil.pucassiTag)
                        }
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (sIsScrolling) {
                            if (activity != null && !activity!!.isFinishing) {
                                Picasso.get().resumeTag(KotlinPicassoUtil.pucassiTag)
                            }
                        }
                        sIsScrolling = false
                    }
                }
            }
        })
    }

    private fun addShopBox(prodPageX: ProdPageX) {
        // Builds {"isAppend": true, "items": [{"productId": id, "quantity": 1}]}, so each tap adds
        // one unit.
        val paramsMap: HashMap<Any, Any> = HashMap()
        paramsMap["isAppend"] = true
        val arrayList: MutableList<Any> = ArrayList()
        val productMap: MutableMap<Any?, Any?> = HashMap()
        productMap["productId"] = prodPageX.id
        productMap["quantity"] = 1
        arrayList.add(productMap)
        paramsMap["items"] = arrayList
        // The result arrives in the getAddShopBoxResult observer, which shows a toast and reloads
        // the cart count.
        shopViewModel.submitShopBoxResult(activity!! as RxAppCompatActivity, paramsMap)
    }

    //bannner被点击
    private fun bannerClick(children: GmBannerVo) {
        startActivityManger(
            children.linkOpenContent
        )
    }

    private fun initRefresh() {
        // Load-more stays off until the first home info arrives, so no page is requested before
        // mPage is set from a response.
        gm_SmartRefreshLayout!!.setEnableLoadMore(false)
        gm_SmartRefreshLayout!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                showLoadData(true)
            }
        })
        gm_SmartRefreshLayout!!.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                showLoadData(false)
            }
        })
    }

    /**
     * A refresh loads the home info; load-more asks for page mPage. The cart count is requested on
     * every load that gets past the guard.
     */
    private fun showLoadData(refresh: Boolean) {
        if (mIsRefresh) {
            return
        } else {
            mIsRefresh = true
        }
        mRefresh = refresh
        if (refresh) {
            shopViewModel.getHomeInfom(activity!! as RxAppCompatActivity)
        } else {
            shopViewModel.requestHomeLists(activity!! as RxAppCompatActivity, mPage)
        }
        //请求购物车数量
        requestShopBoxNumber()
    }

    /**
     * 请求购物车数量
     */
    private fun requestShopBoxNumber() {
        shopViewModel.requestShopBoxNumber(activity!! as RxAppCompatActivity)
    }

    private fun initEvent() {
        //得到滑动的单例
        mRecyclerSccrollrUtil = RecyclerSccrollrUtil.getInstance()
    }

    private fun initListener() {
        // The right title accepts clicks but does nothing with them.
        tv_shop_right_title.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
            }
        })

        ctl_shop_box.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mResultTo.startShopBox()
            }
        })
    }

    private fun initViewModel() {
        //设置加载行为
        shopViewModel.isShowProgress.observe(this, Observer { showProgress ->
            if (showProgress != null && showProgress == 1) {
                // Only the value 1 ends a load: it finishes whichever of refresh or load-more was
                // started, then lets the next load through.
                if (mRefresh) gm_SmartRefreshLayout!!.finishRefresh() else gm_SmartRefreshLayout!!.finishLoadMore()
                mIsRefresh = false
            }
        })

        //获取商店App首页信息
        shopViewModel.getHomeInfom.observe(this, Observer { shopHomeVo ->
            gm_SmartRefreshLayout!!.setEnableLoadMore(true)
            // A refresh replaces the list with the first page; e.g. currPage 1 sets mPage to 2 for
            // the next load-more.
            clearData()
            addData(shopHomeVo.prodPage.list)
            mPage = shopHomeVo.prodPage.currPage + 1
            mShopHomeVo = shopHomeVo
            //刷新adapter
            if (mAdapter != null) {
                mAdapter!!.refreshData(shopHomeVo)
            }
        })


        shopViewModel.getHomeLnfomLists.observe(this, Observer { prodPage ->
            val list = prodPage.list
            // A null or empty page turns load-more off, ending paging, though mPage still moves
            // on.
            if (list != null && !list.isEmpty()) {
                gm_SmartRefreshLayout!!.setEnableLoadMore(true)
            } else {
                gm_SmartRefreshLayout!!.setEnableLoadMore(false)
            }
            mPage = prodPage.currPage + 1
            addData(prodPage.list)
            if (mShopHomeVo != null) {
                // The home vo now shares the fragment's list; if no home info has arrived yet, the
                // adapter gets null.
                mShopHomeVo!!.prodPage.list = mArray!!
            }
            //刷新adapter
            if (mAdapter != null) mAdapter!!.refreshData(mShopHomeVo)
        })

        //添加商品到购物车
        shopViewModel.getAddShopBoxResult.observe(this, Observer {
            T.showToast(activity!!, getString(R.string.add_success))
            //请求购物车数量
            requestShopBoxNumber()
        })

        //获取购物车数量
        shopViewModel.getShopBoxNumber.observe(this, Observer { shopBoxNumberVo ->
            val count = shopBoxNumberVo.count
            Util.showShopBoxNumber(count, tv_shop_box)
        })
    }

    /**
     * 清空数据
     */
    private fun clearData() {
        // Clearing in place keeps the same list object, so mShopHomeVo.prodPage.list, which may
        // point at it, sees the change.
        if (mArray == null) {
            mArray = ArrayList()
        } else {
            mArray!!.clear()
        }
    }

    /**
     * 添加数据
     *
     * @param arrays
     */
    private fun addData(arrays: List<ProdPageX>?) {
        // Null or empty input leaves mArray unchanged.
        if (arrays != null && !arrays.isEmpty()) {
            if (mArray == null) {
                clearData()
            }
            mArray!!.addAll(arrays)
        }
    }

    /**
     * The cart badge is reloaded on every resume, e.g. after coming back from the cart screen.
     */
    override fun onResume() {
        super.onResume()
        //请求购物车数量
        requestShopBoxNumber()
    }

    companion object {
        /**
         * Stores both strings in the arguments Bundle, which onCreate reads back into param1 and
         * param2.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ShopFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
