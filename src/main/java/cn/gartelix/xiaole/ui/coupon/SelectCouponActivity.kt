/*
 * Shows the coupons that can be used for the goods passed in, lets the user mark at most one, and
 * returns the chosen coupon as the activity result. Setup reads the extras, builds the list and
 * registers listeners and observers, then starts a refresh that sends the goods to the view model.
 * The coupon observer refills mArray in place, and that list is the same instance the adapter
 * shows. mSelectPosiont holds the index of the marked coupon, or -1 for none, and the confirm
 * button returns that entry.
 */
package cn.gartelix.xiaole.ui.coupon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.coupon.SelectCouponAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.coupon.couponViewModel.SelectCouponViewModel
import cn.gartelix.xiaole.utils.SaveLocationUtil
import cn.gartelix.xiaole.vo.coupon.CouponVoX
import cn.gartelix.xiaole.vo.coupon.SelectCouponVo
import cn.gartelix.xiaole.vo.shop.ShopBoxItem
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_select_coupon.*
import java.io.Serializable

/**
 * 描述 选择优惠券
 */

class SelectCouponActivity : BaseActivity() {



    /**
     * The adapter holds this exact list, so clearData and addData change it in place and never
     * replace it.
     */
    private var mArray : MutableList<CouponVoX>? = null

    private var mSelectPosiont = -1

    private var mRefresh : Boolean = false

    /**
     * Blocks overlapping requests: it is set before a request and cleared only when the progress
     * state reaches 1.
     */
    private var  mIsRefresh: Boolean = false

    private  var mAdapter: SelectCouponAdapter? = null

    private var mGoodLists : List<ShopBoxItem>? = null

    private var mSelectItemCoupon : CouponVoX? = null

    private  val selectCouponViewModel: SelectCouponViewModel by lazy{
        ViewModelProviders.of(this).get(SelectCouponViewModel::class.java)
    }

    companion object {
        val SHOPID = "shopid"
        val NUMBER = "NUMBER"
        val GOODLISTS = "goodLists"
        val SELECTITEM = "selectitem"

    }

    /**
     * clearData must run before initAdapter, which dereferences mArray with !!. initRefresh must
     * come before autoRefresh so that the refresh it starts reaches showLoadList.
     */
    override fun onInitCreateView(savedInstanceState: Bundle?) {

            initEvent()
            initListener()
            clearData()
            initAdapter()
            initRefresh()
            initViewModel()
            gm_SmartRefreshLayout.autoRefresh()
    }

    private fun initEvent() {

        // Both extras are optional. Without goodLists no request is ever sent, and without
        // selectitem no coupon is pre-marked.
        intent?.apply {

            val goodLists = getSerializableExtra(GOODLISTS)
            val selectItem = getSerializableExtra(SELECTITEM)

            if (goodLists != null){
               mGoodLists = goodLists as MutableList<ShopBoxItem>
            }

            if (selectItem != null) {
                mSelectItemCoupon = selectItem as CouponVoX
            }

        }
    }

    private fun initListener() {
       btn_select_coupon_sure.setOnClickListener(object : View.OnClickListener{
           override fun onClick(view: View?) {
               setFinish(mSelectPosiont)
           }

       })
    }

    private fun initAdapter() {
        mAdapter = SelectCouponAdapter(this, mArray!!)
        KotlinRecyclerUtils.setGridManage(this, gm_rlv_content, mAdapter!!)

        mAdapter!!.setOnItemClickListener(object : OnItemClickListener{
            // Example: coupon 2 is marked and the user taps 3. clearSelect unmarks 2 and the
            // toggle marks 3, so the position becomes 3. Tapping 3 again makes clearSelect reset
            // the position to -1, and the toggle unmarks it.
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                mSelectPosiont = position

                clearSelect(position)


                    mArray!![position].select = !mArray!![position].select


                mAdapter!!.notifyDataSetChanged()
            }
        })
    }

    /**
     * Unmarks every row except the tapped one. If the tapped row is already marked, the selection
     * index goes back to -1 because the toggle that follows will unmark it.
     */
    private fun clearSelect(position: Int) {
        if (mArray == null || mArray!!.isEmpty()) return
        for (i in mArray!!.indices){
            if (position == i){
                if (mArray!![position].select) {
                    mSelectPosiont = -1
                }
            }else{
                mArray!![i].select = false
            }

        }
    }

    /**
     * Position -1 stores null under SELECTITEM, so the caller still gets RESULT_OK but with no
     * coupon chosen.
     */
    private fun setFinish(position: Int) {
        val intent =Intent()
        val bundle = Bundle()


        bundle.putSerializable(SELECTITEM,
            if (position == -1) {
                null
            } else {
                mArray!![position] as Serializable
            })
        intent.putExtras(bundle)


        setResult(Activity.RESULT_OK, intent)
        finish()

    }

    private fun initRefresh() {
        gm_SmartRefreshLayout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                showLoadList(true)
            }
        })

        gm_SmartRefreshLayout.setEnableLoadMore(false)
    }

    /**
     * The request body has one map per good, with its product id, quantity and SKU, plus the saved
     * city id.
     */
    private fun showLoadList(isRefresh: Boolean) {
        mRefresh = isRefresh
        if (mIsRefresh) return

        mIsRefresh = true
        if (mGoodLists != null){
            val rawParams  = HashMap<Any, Any>()
            val items = ArrayList<Any>()
            for (bean in mGoodLists!!) {
                val params = java.util.HashMap<String, Any?>()
                params["productId"] = bean.mciProductId
                params["quantity"] = bean.mciQuantity
                params["skuId"] = bean.skuId
                items.add(params)
            }
            rawParams["items"] = items
            rawParams["rccCityId"] = SaveLocationUtil.getInstance().getSaveTag("rccCityId")
            selectCouponViewModel.requestDataLists(this,rawParams)
        }
    }

    private fun initViewModel() {
        // State 0 shows the dialog only when no refresh is running. State 1 ends the pull refresh,
        // clears the guard and dismisses the dialog.
        selectCouponViewModel.isShowProgress().observe(this,object : Observer<Int>{
            override fun onChanged(it: Int?) {
                if (it == 0){
                    if (!mIsRefresh)
                        showProgress()
                }else if (it == 1){
                    mIsRefresh = false
                    gm_SmartRefreshLayout.finishRefresh()
                    dismissProgress()
                }
            }
        })

        // Each response throws away the old list and selection. If coupons come back, the one
        // whose code matches the coupon passed in is marked again. If several codes match, all of
        // them are marked and the last index is kept.
        selectCouponViewModel.couponDataLists.observe(this,object : Observer<SelectCouponVo>{
            override fun onChanged(it: SelectCouponVo?) {
                val canUseCouponList = it!!.canUseCouponList
                clearData()
                mSelectPosiont = -1
                if (canUseCouponList.isNullOrEmpty()){
                    gm_rlv_content.visibility = View.GONE
                    gm_empty.visibility = View.VISIBLE
                    return
                }

                gm_rlv_content.visibility = View.VISIBLE
                gm_empty.visibility = View.GONE


                addData(canUseCouponList)

               if (mSelectItemCoupon != null){
                   for ((i, c) in mArray!!.withIndex()) {
                     if (c.ochCouponCode == mSelectItemCoupon!!.ochCouponCode){
                         c.select = true
                         mSelectPosiont = i
                     }
                   }
               }

                mAdapter!!.notifyDataSetChanged()
            }
        })
    }

    /**
     * Creates the list on first use and empties it afterwards, so the instance the adapter holds
     * stays the same.
     */
    private fun clearData() {
        if (mArray == null) {
            mArray = ArrayList()
        }else{
            mArray!!.clear()
        }
    }

    /**
     * A null or empty input leaves the list unchanged.
     */
    private fun addData(canUseCouponList: List<CouponVoX>?) {
        if (canUseCouponList == null || canUseCouponList.isEmpty()) return

        if (mArray == null) {
            clearData()
        }
        mArray!!.addAll(canUseCouponList)
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_select_coupon
    }

}
