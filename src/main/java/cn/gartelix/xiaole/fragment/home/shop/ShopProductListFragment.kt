/*
 * Shows shop products in a two-column staggered grid and loads them page by page through a
 * fragment-scoped view model. The JSON in param2 supplies the base request parameters, and
 * requestHttp adds the page number and saved city id before calling the view model with the host
 * activity. Observers on the view model's progress, product-list and cart-add LiveData drive the
 * progress dialog, the empty view, the refresh layout and the shared mArray that the adapter
 * reads. The setup order matters: clearData must create mArray before initAdapter hands it to the
 * adapter, and the first request fires only when the fragment first becomes visible.
 */
package cn.gartelix.xiaole.fragment.home.shop

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.gartelix.xiaole.Events.ToShopEvent
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.shop.ShopHomeNewTwoAdapter
import cn.gartelix.xiaole.base.BaseFragment
import cn.gartelix.xiaole.fragment.home.shop.viewModel.ShopProductListViewModel
import cn.gartelix.xiaole.ui.MainActivity
import cn.gartelix.xiaole.ui.home.WaterShopActivity
import cn.gartelix.xiaole.utils.SaveLocationUtil
import cn.gartelix.xiaole.vo.shop.ProdPageX

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.T
import com.google.gson.Gson

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.fragment_shop_product_list.*

import org.greenrobot.eventbus.EventBus

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [ShopProductListFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ShopProductListFragment : BaseFragment() {
    // TODO: Rename and change types of parameters
    private var param1: String? = null
    private var param2: String? = null
    private lateinit var mShopProductListViewModel: ShopProductListViewModel

    private var mAdapter: ShopHomeNewTwoAdapter? = null

    /**
     * The adapter holds this same list instance, so the code only clears it or appends to it in
     * place and never swaps in a new list.
     */
    private  var mArray: MutableList<ProdPageX>?= null
    /**
     * The next page to request: reset to 1 on a refresh, and set to currPage + 1 after a non-empty
     * page arrives.
     */
    private var mPage: Int = 1

    /**
     * Whether the latest request was a refresh of page 1. It decides whether the empty view is
     * toggled and which finish call the refresh layout gets.
     */
    private var mRefresh: Boolean = false

    /**
     * Set only by the load-more listener and cleared when a request finishes. While it is true,
     * the progress dialog is not shown.
     */
    private var mIsRefresh: Boolean = false

    private var mStaggeredGridLayoutManager : StaggeredGridLayoutManager ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model is obtained in onAttach, so it already exists when
        // setInitCreatedContentView attaches the observers.
        mShopProductListViewModel = ViewModelProviders.of(this).get(ShopProductListViewModel::class.java)
    }

    override fun setInitCreatedContentView(view: View, savedInstanceState: Bundle?) {
       initEvent()
       initListener()
       clearData()
       initAdapter()
       initRefresh()
       initViewModel()
    }

    override fun setContentView(): Int {
        return R.layout.fragment_shop_product_list
    }

    override fun onFragmentFirstVisible(view: View) {
        requestHttp(true)
    }

    private fun requestHttp(refresh: Boolean){
        mRefresh = refresh
        if(mRefresh) {
            mPage = 1
        }
        // The base parameters are re-parsed from param2 on every call, and page and rccCityId are
        // then written over them. For example, after a response with currPage 2, the next
        // load-more sends page 3.
        val mParams : HashMap<Any, Any> = Gson().fromJson(param2,HashMap::class.java)
                as HashMap<Any, Any>
        mParams["page"] = mPage
        mParams["rccCityId"] = SaveLocationUtil.getInstance().getSaveTag("rccCityId")
        
        // The request is sent only when the host is a MainActivity or a WaterShopActivity; for any
        // other host, nothing is requested.
        if(activity is MainActivity){
            mShopProductListViewModel.requestGoodTypeData(activity!! as MainActivity, mParams)
        }else if(activity is WaterShopActivity){
            mShopProductListViewModel.requestGoodTypeData(activity!! as WaterShopActivity, mParams)
        }
    }
    
    private fun initEvent(){
        // Returning false leaves the touch unconsumed, so the empty view does not swallow the
        // event.
        gm_empty.setOnTouchListener { v, event ->
            false
        }
    }

    private fun initAdapter(){
        mAdapter = ShopHomeNewTwoAdapter(activity!!, mArray!!)
        mStaggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        //是否阻止交叉排列
        gm_rlv_content_shop.layoutManager = mStaggeredGridLayoutManager
        // Lets the layout manager move items between the two spans to fill gaps left when items
        // have different heights.
        mStaggeredGridLayoutManager?.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
        gm_rlv_content_shop.adapter = mAdapter
        
        mAdapter!!.setRecyclerAddListener(object :ShopHomeNewTwoAdapter.RecyclerItemListener{
            override fun itemADDClickListener(item: ProdPageX) {
                submitShopProduct(item)
            }
        })

        // The position indexes mArray directly, which is valid because the adapter shows that same
        // list.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val shopHomeDetail = mArray!![position]
            mResultTo.startShopDetail( shopHomeDetail.id , shopHomeDetail.mpName )
        }

        KotlinPicassoUtil.setPauseTagAndResueTag(gm_rlv_content_shop)
    }
    
    private fun submitShopProduct(prodPageX:ProdPageX){
        // Builds a cart body holding one item, the clicked product with quantity 1, and sets
        // isAppend to true.
        val productMap: HashMap<Any, Any> = HashMap<Any, Any>()
        val items: MutableList<Any> = ArrayList<Any> ()
        val item: HashMap<String, Any> = HashMap<String, Any>()
        item["productId"] = prodPageX.id
        item["quantity"] = 1
        items.add(item);
        productMap["items"] = items
        productMap["isAppend"] = true
        if(activity is MainActivity){
            mShopProductListViewModel.submitShopBoxResult(activity!! as MainActivity, productMap)
        }else if(activity is WaterShopActivity){
            mShopProductListViewModel.submitShopBoxResult(activity!! as WaterShopActivity, productMap)
        }
    }

    private fun initRefresh(){
        // Both gestures start disabled. The list observer enables load-more only after a non-empty
        // page arrives.
        gm_SmartRefreshLayout_shop.setEnableRefresh(false)
        gm_SmartRefreshLayout_shop.setEnableLoadMore(false)
        gm_SmartRefreshLayout_shop.setOnLoadMoreListener {
            mIsRefresh = true
            requestHttp(false)
        }
    }

    private fun initListener(){

    }

    private fun initViewModel(){
        // 0: request started, 1: request finished
        mShopProductListViewModel.isShowProgress().observe(this, Observer {
            // State 0 means a request started and state 1 means it finished. The dialog is skipped
            // during load-more, where the refresh layout shows its own indicator instead.
            when(it){
                0 -> {
                    if(!mIsRefresh) {
                        showProgress()
                    }
                }
                1 -> {
                    if(!mIsRefresh) {
                        dismissProgress()
                    }
                    // For a gesture-driven request, the layout's matching animation is stopped:
                    // finishRefresh for a page-1 refresh, finishLoadMore otherwise.
                    if(mIsRefresh){
                        if(mRefresh) {
                            gm_SmartRefreshLayout_shop.finishRefresh()
                        }else{
                            gm_SmartRefreshLayout_shop.finishLoadMore()
                        }
                    }
                    mIsRefresh = false
                }
            }
        })

        mShopProductListViewModel.getGoodTypeData.observe(this, Observer {
            // An empty page shows the empty view only on a refresh. In every case it disables
            // load-more, so no further pages are requested.
            if(it.list == null || it.list.isEmpty()){
                if(mRefresh) {
                    showEmpty(true)
                }
                gm_SmartRefreshLayout_shop.setEnableLoadMore(false)
                return@Observer
            }
            
            if(mRefresh) {
                showEmpty(false)
            }
            gm_SmartRefreshLayout_shop.setEnableLoadMore(true)
            addData(it.list)
            mPage = it.currPage + 1;
            // A full notify is used because the whole new page was appended to the shared list.
            mAdapter?.notifyDataSetChanged();
        })
        
        mShopProductListViewModel.getAddShopBoxResult.observe(this, Observer {
            T.showToast(activity!!, getString(R.string.add_success))
            // A sticky post keeps the event available to subscribers that register after it is
            // sent.
            EventBus.getDefault().postSticky(ToShopEvent("number"))
        })
        
    }

    private fun showEmpty(visible:Boolean){
        // The empty view and the product grid are shown mutually exclusively.
        gm_empty.visibility = if(visible) View.VISIBLE else View.GONE
        gm_rlv_content_shop.visibility = if(visible) View.GONE else View.VISIBLE
    }

    private fun clearData(){
        // An existing list is cleared rather than replaced, which keeps the adapter's reference to
        // it valid.
        if(mArray == null){
            mArray =  mutableListOf<ProdPageX>()
        }else{
            mArray?.clear()
        }
    }

    private fun addData(modelArr: List<ProdPageX>?) {
        // Null or empty input leaves mArray untouched.
        if(modelArr == null || modelArr.isEmpty()){
            return
        }
        if(mArray == null){
            clearData()
        }
        mArray!!.addAll(modelArr)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ShopProductListFragment.
         */
        // TODO: Rename and change types and number of parameters
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ShopProductListFragment().apply {
                // Both values are stored as strings. requestHttp parses param2 as a JSON object,
                // so it must hold one.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
