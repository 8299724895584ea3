/*
 * Shows the detail of one message and lets the user follow the link attached to it. The activity
 * reads the message id from its launching intent and asks MsgDetailViewModel to load the detail.
 * It then puts the detail's time, content and title into the views. The loaded detail is kept in
 * mMsgDetailVo, and the submit button works only after it arrives. A messageOpenType of 1 sends
 * the link address to one in-app screen through mResultTo, and a type of 2 opens that address as a
 * web page.
 */
package cn.gartelix.xiaole.ui.me

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.ui.me.viewmodel.MsgDetailViewModel
import cn.gartelix.xiaole.vo.me.MsgDetailVo
import com.daldara.yflLibrary.kotlin.KotlinUtil
import kotlinx.android.synthetic.main.activity_msg_detail.*

//消息详情
class MsgDetailActivity : BaseActivity() {
    // Msg_id is the intent extra key under which callers pass the id of the message to show.
    companion object {
        val Msg_id = "id"
    }

    // Holds the latest detail delivered by the view model; while it is null the submit click does
    // nothing.
    private var mMsgDetailVo: MsgDetailVo? = null

    // initEvent must run before requestDetail so that mMsg_Id already holds the id from the intent
    // when it is passed on.
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
        msgDetailViewModel.requestDetail(this@MsgDetailActivity,mMsg_Id)
    }


    // Created on first access and scoped to this activity through ViewModelProviders.of(this), so
    // repeated accesses return the same instance.
    private val msgDetailViewModel: MsgDetailViewModel by lazy {
        ViewModelProviders.of(this).get(MsgDetailViewModel::class.java)
    }
    // Starts as an empty string, but getStringExtra returns null when the extra is missing, so
    // requestDetail may receive null.
    private var mMsg_Id: String? = ""

    private fun initEvent() {
        if (intent != null) {
            // Overwrites the default even when the extra is absent, which leaves null rather than
            // an empty string.
            mMsg_Id = intent.getStringExtra(Msg_id)
        }
    }

    private fun initListener() {
        tv_msg_detail_submit.setOnClickListener {
            if (mMsgDetailVo != null) {
                // Only 1 and 2 are handled; any other value matches no branch, and the click has
                // no effect.
                val messageOpenType = mMsgDetailVo!!.messageOpenType
                when (messageOpenType) {
                    //1=跳转app内容；2=跳转h5页面
                    1 -> {
                        val linkOpenContent = mMsgDetailVo!!.linkOpenContent

                        // linkAddress is compared with the DataMessageVo constants in order and
                        // the first equal one wins. An address that matches none does nothing.
                        // Most branches pass linkParams.id to the target screen as its id.
                        val linkAddress = linkOpenContent.linkAddress
                        if (linkAddress == DataMessageVo.APP_START_TO_RECYCLER_YE) {
                            mResultTo.startRecycle()

                        } else if (linkAddress == DataMessageVo.APP_START_TO_ORDER_YE) {
                            mResultTo.startOrderDetail(linkOpenContent.linkParams.id)
                        } else if (linkAddress == DataMessageVo.APP_START_TO_SHOP_YE) {
                            mResultTo.startShopDetail(linkOpenContent.linkParams.id,"商品详情")
                        } else if (linkAddress == DataMessageVo.APP_START_TO_SHOP_ORDER_YE) {
                            mResultTo.startShopOrderInfom(linkOpenContent.linkParams.id)
                        } else if (linkAddress == DataMessageVo.APP_START_TO_FORUM_HOME) {
                            mResultTo.startTopForumHot(linkOpenContent.linkParams.id)
                        } else if (linkAddress == DataMessageVo.APP_START_TO_FORUM_DETAIL) {
                            mResultTo.startForumDetail(linkOpenContent.linkParams.id)
                        } else if (linkAddress == DataMessageVo.APP_START_TO_ARTICLE) {
                            // Articles open through startWebView with an empty address and the
                            // linkParams id, unlike type 2, which passes the link address itself.
                            mResultTo.startWebView(
                                "",
                                true,
                                linkOpenContent.linkParams.id,
                                "详情"
                            )
                        } else if (linkAddress == DataMessageVo.APP_START_TO_WATER) {
                            mResultTo.startWater(linkOpenContent.linkParams.id)
                        } else if (linkAddress == DataMessageVo.APP_START_TO_QIAN){ //签到
                            mResultTo.startSignDao()
                        } else if (linkAddress == DataMessageVo.APP_START_TO_Moeny) { //我的资金
                            mResultTo.startFundDetail()
                        } else if (linkAddress == DataMessageVo.APP_START_TO_SHOP) { //商城
                            mResultTo.starShopHome()
                        } else if (linkAddress == DataMessageVo.APP_START_TO_FORUM) { //论坛首页
                            mResultTo.startForumHome()
                        } else if (linkAddress == DataMessageVo.APP_START_TO_GO_RECYCLER) { //订阅
                            mResultTo.startSubscribe()
                        } else if (linkAddress == DataMessageVo.APP_START_TO_GO_ASK) { //在线咨询
                            mResultTo.startAsk()
                        } else if (linkAddress == DataMessageVo.APP_COUPON_LIST){ //优惠券
                            mResultTo.startMyCoupon()
                        } else if (linkAddress == DataMessageVo.APP_COUPON_ACTIVITY_PAGE) { //领取优惠券页面
                            mResultTo.startCouponMore()
                        } else if (linkAddress == DataMessageVo.EMPLOYMENT_MAN_PAGE) {  //找人
                            mResultTo.startHomeMarking()
                        } else if (linkAddress == DataMessageVo.EMPLOYMENT_CATEGORY_SERVICE_LIST_PAGE) {  //选中服务分类列表
                            mResultTo.startBigSelectType(linkOpenContent.linkParams.id)
                        } else if (linkAddress == DataMessageVo.RCC_USER_ORDER_LIST_PAGE){  //订单列表
                            mResultTo.startOrderLists()
                        } else if (linkAddress == DataMessageVo.EMPLOYMENT_USER_ORDER_LIST_PAGE) {  //订单列表页面
                            mResultTo.startBigOrderMenu(linkOpenContent.linkParams.id)
                        } else if (linkAddress == DataMessageVo.MALL_USER_ORDER_LIST_PAGE) {  //商城订单列表页面
                            mResultTo.startMyShopLists()
                        } else if (linkAddress == DataMessageVo.MOBILE_RECHARGE_PAGE){
                            mResultTo.startRechargeMoney()
                        } else if (linkAddress == DataMessageVo.MOBILE_RECHARGE_STATMENT_PAGE) {
                            mResultTo.startRechargeMoneyNote()

                        } else if (linkAddress == DataMessageVo.EMPLOYMENT_SERVICE_LIST_PAGE) { //分类列表页面
                            mResultTo.startHomeMarkingList(linkOpenContent.linkParams.id)
                        } else if (linkAddress == DataMessageVo.EMPLOYMENT_SERVICE_DETAIL_PAGE) { //服务项目详情
                            mResultTo.startHomeMarkingDetail(linkOpenContent.linkParams.id)
                        } else if (linkAddress == DataMessageVo.EMPLOYMENT_SERVICE_ORDER_DETAIL_PAGE) { //订单详情
                            mResultTo.startBigOrderDetail(linkOpenContent.linkParams.id)
                        } else if (linkAddress == DataMessageVo.COMMUNITY_SERVICE_PAGE) {
                            // Opens the same screen as EMPLOYMENT_MAN_PAGE.
                            mResultTo.startHomeMarking()

                        } else if (linkAddress == DataMessageVo.MOBILE_RECHARGE_STATMENT_DETAI_PAGE) {
                            mResultTo.startRechargemoneyDetail(linkOpenContent.linkParams.id)
                        } else if (linkAddress == DataMessageVo.OPERATIONAL_MAP_PAGE) {
                            // KotlinUtil.handleOnDoubleClick_ONE(1500) is asked whether this is a
                            // repeat tap; if it is, the listener returns before
                            // startSpreadLoactionData can run a second time.
                            val isDoubleClick = KotlinUtil.handleOnDoubleClick_ONE(1500)
                            if (isDoubleClick) return@setOnClickListener
                            startSpreadLoactionData()
                        } else if(linkAddress == DataMessageVo.PAY_PROPERTY_FEE_PAGE){ //缴纳物业费
                            mResultTo.startPropertyMoney(linkOpenContent.linkParams.id)
                        }
                    }

                    2 -> {
                        // For type 2 the link address itself is the page to load, shown with the
                        // title "信息" and the flag false.
                        mResultTo.startWebView(
                            mMsgDetailVo!!.linkOpenContent.linkAddress, false, "", "信息"
                        )
                    }
                }
            }
        }
    }

    private fun initViewModel() {
        // The progress state drives the loading indicator: 0 shows it, 1 hides it, and null or any
        // other value is ignored.
        msgDetailViewModel.isShowProgress().observe(
            this, Observer { integer ->
                if (integer != null) {
                    if (integer == 0) {
                        showProgress()
                    } else if (integer == 1) {
                        dismissProgress()
                    }
                }
            })

        msgDetailViewModel.getDetailInfom.observe(this, Observer {
            // Each delivery replaces the stored detail and binds it again; a null delivery clears
            // mMsgDetailVo, so clicks stop working, while the views keep their old text.
            mMsgDetailVo = it
            bindViewData(mMsgDetailVo)
        })
    }

    private fun bindViewData(vo: MsgDetailVo?) {
        if (vo != null) {
            // The creation time goes into tv_msg_deatil_title, a different view from
            // tv_msg_detail_title, which receives the message title below.
            tv_msg_deatil_title.text = vo.createTime
            tv_msg_detail_content.text = vo.messageContent
            tv_msg_detail_title.text = vo.messageTitle
        }
    }

    // Supplies the layout whose synthetic view references, such as tv_msg_detail_submit, this
    // activity uses.
    override fun setInitContentView(): Int {
        return R.layout.activity_msg_detail
    }
}
