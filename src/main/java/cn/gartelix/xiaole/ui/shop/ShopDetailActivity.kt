/*
 * Shows one shop product's detail screen: it reads a product id from the launching intent, asks
 * ShopViewModel for the product detail and the cart count, and fills prices, stock state, an image
 * carousel, an ad grid and an HTML description from the observed results. The user picks a
 * quantity held in mNumber, then either adds to the cart or buys now. Buying first requests order
 * rules and, when that result arrives, opens checkout with one item rebuilt from the last loaded
 * detail. Setup order matters: the id must be read before the first request, and mArray must exist
 * before the adapter is built.
 */
package cn.gartelix.xiaole.ui.shop

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.shop.BannerImgerListAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.service.ShareService
import cn.gartelix.xiaole.ui.shop.viewmodel.ShopViewModel
import cn.gartelix.xiaole.utils.ShareUtils
import cn.gartelix.xiaole.utils.Util
import cn.gartelix.xiaole.view.dialog.ShareDialog
import cn.gartelix.xiaole.vo.shop.GmBannerVo
import cn.gartelix.xiaole.vo.shop.ShopBoxItem
import cn.gartelix.xiaole.vo.shop.ShopDetailVo
import cn.gartelix.xiaole.vo.shop.ShopNewDetailVo
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zzhoujay.richtext.RichText
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import kotlinx.android.synthetic.main.activity_shop_detail.*

class ShopDetailActivity : BaseActivity() {

    // Created lazily on first use and scoped to this activity, so the requests and the observers
    // registered in initViewModel share one instance.
    private val shopViewModel: ShopViewModel by lazy {
        ViewModelProviders.of(this).get(ShopViewModel::class.java)
    }

    // Starts at 1, and the minus button never takes it below 1; both add-to-cart and buy-now send
    // it as the quantity. onNewIntent does not reset it.
    private var mNumber:Int = 1
    //广告列表数据
    private var mArray : MutableList<GmBannerVo>? = null
    // Built in initAdapter over mArray; advertisingData refills mArray in place and then notifies
    // this adapter.
    private var mAdapter : BannerImgerListAdapter? = null

    // Filled from the SHOP_ID extra in initEvent and onNewIntent and passed unchanged to
    // getShopNewDetail, so a missing extra is sent as null.
    private var mShop_Id:String? = ""

    /**
     *  保存分享弹窗
     */
    private var mShareDialog : ShareDialog? = null

    // Set only when a detail response is bound; until then buy, add-to-cart, sharing and the
    // order-rule observer do nothing.
    private var mGoodDetail : ShopDetailVo? = null

    // Holds the banner most recently passed to advertisingData.
    private var mShopNewDetailBanner : GmBannerVo ?= null

    companion object {
        /**
         * Intent extra key under which callers pass the product id string.
         */
        val SHOP_ID = "shopid"
    }

    // initEvent reads the id before initRequest uses it, and clearData creates mArray before
    // initAdapter dereferences it with !!.
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
        clearData()
        initAdapter()
        // Shows the spinner until the detail observer or an isShowProgress value of 1 clears it.
        srf_detail.isRefreshing = true
        initRequest()
    }

    // Switches this screen to the id in the new intent and reloads detail and cart count; the
    // chosen quantity and the ad list carry over until new data replaces them.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        srf_detail.isRefreshing = true
        if(intent!=null){
            mShop_Id = intent.getStringExtra(SHOP_ID)
        }
        initRequest()
    }

    /**
     *  购物车数量
     */
    private fun requestShopNumber(){
        shopViewModel.requestShopBoxNumber(this)
    }

    // Also serves as the pull-to-refresh action, so a refresh reloads both the detail and the cart
    // badge.
    private fun initRequest() {
        shopViewModel.getShopNewDetail(this,mShop_Id)
        requestShopNumber()
    }

    private fun initEvent() {
        if(intent!=null){
            mShop_Id = intent.getStringExtra(SHOP_ID)
        }
        KotlinStringUtil.setTextYMoeny(tv_shop_detail_money_tag)
        KotlinStringUtil.setTextYMoeny(tv_shop_detail_valur_tag)
        //share
        mShareDialog =
            object : ShareDialog(this@ShopDetailActivity) {
                // Types 1 to 5 map to WeChat, WeChat Moments, QQ, Qzone and Sina; any other value
                // still makes the ShareService call but shares nothing.
                override fun shareListener(type: Int) {
                    if(mGoodDetail!=null){
                        // Runs for every share type once a detail is loaded, before the share
                        // itself is started.
                        ShareService.startActionFoo(this@ShopDetailActivity,mGoodDetail!!.id, ShareService.forumType)
                    }

                    mGoodDetail?.let {
                        when(type){
                            1 ->ShareUtils.shareWeb(this@ShopDetailActivity,it.shareUrl,it.mpName,it.mpDescription,it.mpPic,
                                R.mipmap.ic_share_logo, SHARE_MEDIA.WEIXIN)
                            2->ShareUtils.shareWeb(this@ShopDetailActivity,it.shareUrl,it.mpName,it.mpDescription,it.mpPic,
                                R.mipmap.ic_share_logo, SHARE_MEDIA.WEIXIN_CIRCLE)
                            3->ShareUtils.shareWeb(this@ShopDetailActivity,it.shareUrl,it.mpName,it.mpDescription,it.mpPic,
                                R.mipmap.ic_share_logo, SHARE_MEDIA.QQ)
                            4->ShareUtils.shareWeb(this@ShopDetailActivity,it.shareUrl,it.mpName,it.mpDescription,it.mpPic,
                                R.mipmap.ic_share_logo, SHARE_MEDIA.QZONE)
                            5->ShareUtils.shareWeb(this@ShopDetailActivity,it.shareUrl,it.mpName,it.mpDescription,it.mpPic,
                                R.mipmap.ic_share_logo, SHARE_MEDIA.SINA)

                        }
                    }

                }
            }

    }

    private fun initListener() {
        et_shop_detail_number.setText(mNumber.toString())
        tv_shop_detail_sub.setOnClickListener {
            // Keeps the quantity at 1 or more; a tap at 1 is ignored.
            if(mNumber<=1){
                return@setOnClickListener
            }
            mNumber -= 1
            bindNumber()
        }

        iv_shop_detail_add.setOnClickListener {
            mNumber += 1
            bindNumber()
        }

        // The quantity sent is mNumber. Nothing happens until the first detail
        // response has set mGoodDetail.
        tv_shop_detial_buy.setOnClickListener {
            // ShopBoxItem carries many fields, but initRequestOrderRule reads only its quantity
            // and product id.
            val array = ArrayList<ShopBoxItem>()
            mGoodDetail?.let {
                // The stock check compares with 0 only; in that case the out-of-stock tip is shown
                // and nothing is submitted.
                if(it.mpStock==0){
                    T.showToast(this@ShopDetailActivity,it.mpOutStockTips)
                    return@setOnClickListener
                }
                array.add(ShopBoxItem(it.createTime,it.deleteStatus,it.id,1,
                    it.mpPrice,it.mpProductCategoryId,it.id,it.mpName,it.thumbMpPic,it.mpSubTitle,"",mNumber,false,0))
                initRequestOrderRule(array)
            }
        }

        //分享
        iv_shop_detail_share.setOnClickListener {
            //展示分享的弹窗
            mShareDialog?.show()
        }

        //加载进度条的颜色
        srf_detail.setColorSchemeResources(R.color.green, R.color.green_q)
        srf_detail.setOnRefreshListener { initRequest() }

        tv_shop_detail_add_lift.setOnClickListener {
            mGoodDetail?.let {
                if(it.mpStock==0){
                    T.showToast(this@ShopDetailActivity,it.mpOutStockTips)
                    return@setOnClickListener
                }
                addShopBox(it)
            }

        }
        ctl_shop_box.setOnClickListener { mResultTo.startBox() }
    }

    // isAppend true asks for mNumber units to be added to the existing cart entry rather than setting
    // its quantity.
    private fun addShopBox(data:ShopDetailVo){
        // With mNumber 3 the body is {isAppend=true, items=[{productId=<id>, quantity=3}]}.
        val body = HashMap<Any,Any>()
        body["isAppend"] = true
        val array = ArrayList<Any>()
        val map = HashMap<Any,Any>()
        map["productId"] = data.id
        map["quantity"] = mNumber
        array.add(map)
        body["items"] = array
        shopViewModel.submitShopBoxResult(this,body)
    }

    // Turns each item into a {quantity, productId} map; from the buy button this is a single entry
    // with quantity mNumber.
    private fun initRequestOrderRule(array: List<ShopBoxItem> ){
        val body = HashMap<Any, Any>()
        val list = ArrayList<Any>()
        for (item in array) {
            val map = HashMap<Any, Any>()
            map["quantity"] = item.mciQuantity
            map["productId"] = item.mciProductId
            list.add(map)
        }
        body["items"] = list
        shopViewModel.requestNewOrderRuleInfom(this,body)
    }

    private fun bindNumber(){
        et_shop_detail_number.setText(mNumber.toString())
    }

    private fun initViewModel(){
        // Only the value 1 stops the refresh spinner; null and other values are ignored.
        shopViewModel.isShowProgress.observe(this, Observer {
            if(it!=null){
                if(it==1){
                    srf_detail.isRefreshing = false
                }
            }
        })

        // The root view is shown on the first detail response, so the page stays hidden until data
        // arrives.
        shopViewModel.getShopNewDetail.observe(this, Observer {
            root_view.visibility = View.VISIBLE
            srf_detail.isRefreshing = false
            bindViewData(it)
        })

        // After a successful add, the cart count is requested again so the badge reflects it.
        shopViewModel.getAddShopBoxResult.observe(this, Observer {
            T.showToast(this@ShopDetailActivity,getString(R.string.add_success))
            requestShopNumber()
        })

        shopViewModel.getShopBoxNumber.observe(this, Observer {
            val number = it.count
            Util.showShopBoxNumber(number,tv_shop_detail_box_number)
        })

        // The order-rule result itself is not read; the checkout item is rebuilt from the current
        // mGoodDetail with quantity mNumber.
        shopViewModel.getOrderRuleResult.observe(this, Observer {
            mGoodDetail?.let {de ->
                val array = ArrayList<ShopBoxItem>()
                array.add(ShopBoxItem(de.createTime,de.deleteStatus,de.id,1,
                    de.mpPrice,de.mpProductCategoryId,de.id,de.mpName,de.thumbMpPic,de.mpSubTitle,"",mNumber,false,0))
                mResultTo.startShopBoxCreate(array)
            }
        })
    }

    // Only the first banner group is used, and its children fill the ad grid; an empty or null
    // list hides the banner section. mGoodDetail is replaced only here, so the buttons always act
    // on the latest response.
    private fun bindViewData(it: ShopNewDetailVo) {
        val data = it.productDetail

        val bannerList = it.bannerList
        if (bannerList.isNullOrEmpty()) {
            showBannerImg(false)
        } else {
            advertisingData(it.bannerList[0])
        }

        bindBannerViewData(data.thumbAlbumPicList)
        mGoodDetail = data

        if(data.mpStock==0){
            tv_shop_box_detail_no.text = data.mpOutStockTips
            showNoAddBox(true)
        }else{
            showNoAddBox(false)
        }
        tv_shop_detail_money.text = data.mpPrice.toString()
        tv_shop_detail_value_old.text = "${KotlinStringUtil.getTextYMoney()}${data.mpLePrice}"
        tv_shop_detail_valur.text = data.mpPrice.toString()
        tv_shop_detail_dis.text = data.mpSubTitle
        // The old price and its tag show only when mpLePrice differs from mpPrice; for example, 79
        // against 59 shows the prefix followed by 79.
        KotlinStringUtil.setVinOrGone(tv_shop_detail_value_old,data.mpLePrice!=data.mpPrice)
        KotlinStringUtil.setVinOrGone(tv_shop_detal_le_tag,data.mpLePrice!=data.mpPrice)
        tv_shop_detail_title.text = data.mpName.toString()
        tv_shop_detail_buy_number.text = "${data.mpBuyCount}人已买"

        KotlinStringUtil.setVinOrGone(tv_shop_detal_tag,data.mpOriginalPrice!=data.mpPrice)
        tv_shop_detal_tag.text = "${KotlinStringUtil.getTextYMoney()}${data.mpOriginalPrice}"
        // Assigning the flags replaces every other paint flag with strike-through plus
        // anti-aliasing.
        tv_shop_detal_tag.paint.flags =  Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        val rich = RichText.from(data.mpDetailHtml)
        // The render is bound to this activity, so RichText.clear in onDestroy releases it.
        rich.bind(this).autoFix(true).scaleType(3).size(Int.MAX_VALUE,Int.MIN_VALUE).into(tv_shop_detail_detail)

    }

    // The out-of-stock tip and the cart/buy bar are mutually exclusive.
    private fun showNoAddBox(show:Boolean){
        tv_shop_box_detail_no.visibility = if(show) View.VISIBLE else View.GONE
        ll_shop_box_detail_box.visibility = if(show) View.GONE else View.VISIBLE
    }

    /**
     *  轮播图、广告列表数据
     *
     */
    private fun advertisingData(banner: GmBannerVo) {
        // When the group has no children, the section is still shown but mArray keeps its previous
        // items.
        mShopNewDetailBanner = banner
        val children = banner.children
        if (children.isNullOrEmpty()) {
            showBannerImg(true)
            return
        }

        showBannerImg(true)
        clearData()
        addData(banner.children)
        mAdapter?.notifyDataSetChanged()
    }

    private fun showBannerImg(show:Boolean){
        rl_shop_detail_banner.visibility = if(show) View.VISIBLE else View.GONE
    }

    /**
     *  轮播图
     */
    private fun bindBannerViewData(data: List<String>?) {
        // A null or empty list leaves the carousel as it was.
        data?.let {
            if(it.isNullOrEmpty()){
                return
            }

            // 无指示器，指示器靠右
            banner_shop_detail.setBannerStyle(0)
            banner_shop_detail.setIndicatorGravity(7)
            banner_shop_detail.setDelayTime(2000)
            banner_shop_detail.setImageLoader(object :com.xw.banner.loader.ImageLoader(){
                override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                    KotlinPicassoUtil.loadImager(imageView,path.toString())
                }
            })
            banner_shop_detail.setImages(it)
            banner_shop_detail.start()

            // The counter resets to "1" over "/n"; onPageSelected gets a zero-based position, so
            // with 3 images the third page shows "3" and "/3".
            tv_shop_detail_banner_number.text = "1"
            tv_shop_detail_banner_allnumber.text = "/${it.size}"
            banner_shop_detail.setOnPageChangeListener(object :ViewPager.OnPageChangeListener{
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    tv_shop_detail_banner_number.text = (position+1).toString()
                }

            } )

        }

    }

    /**
     *  初始化adapter
     */
    private fun initAdapter() {
        // mArray!! relies on clearData having run first in onInitCreateView.
        mAdapter = BannerImgerListAdapter(this, mArray!!)
        KotlinRecyclerUtils.setGridManage(this, rlv_shop_detail_banner, mAdapter!!)
        mAdapter!!.setRecyclerListener(object : BannerImgerListAdapter.RecyclerItemListener {
            override fun itemClickListener(item: GmBannerVo) {
                startActivityManger(item.linkOpenContent)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the RichText work bound to this activity in bindViewData.
        RichText.clear(this)
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_shop_detail
    }

    // Clears the existing list instead of replacing it, because the adapter keeps that same
    // instance; a new list is allocated only while mArray is null.
    private fun clearData() {
        if (mArray == null) {
            mArray = ArrayList()
        } else {
            mArray!!.clear()
        }
    }

    /**
     *  添加数据
     */
    private fun addData(list: List<GmBannerVo>?) {
        // A null or empty list is ignored and leaves mArray unchanged.
        if (list != null && !list.isEmpty()) {
            if (mArray == null) {
                clearData()
            }
            mArray!!.addAll(list)
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Refreshes the cart badge whenever the activity returns from the stopped state.
        requestShopNumber()
    }

    override fun onStart() {
        super.onStart()
        // Autoplay is stopped both here and in onStop; only the start() call in bindBannerViewData
        // starts it.
        banner_shop_detail.stopAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        banner_shop_detail.stopAutoPlay()
    }


}
