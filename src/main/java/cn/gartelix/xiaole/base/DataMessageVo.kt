/*
 * Holds, in one process-wide object, the backend root with the paths and page links built on it,
 * the link-target names, the SDK and dictionary keys, and the mutable state of the session,
 * location and pay flow. Every screen reads and writes the same vars directly. A value set in one
 * place is therefore seen everywhere at once, and it lasts only as long as the process, since
 * nothing here writes to storage.
 */
package cn.gartelix.xiaole.base

import android.graphics.Color
import cn.gartelix.xiaole.vo.me.GmDictionariesVo
import com.baidu.mapapi.model.LatLng

/**
 * App-wide constants and the session of the signed-in user. Fields that callers reach both as a
 * property and through get/set calls are @JvmField with explicit accessors.
 */
object DataMessageVo {
    /** The backend; on this machine the server replacement in stubs/server listens here. */
    const val BASE_HTTP = "http://127.0.0.1:18090/"
    /**
     * Unlike the page links below, this path has no BASE_HTTP prefix, so whoever uses it joins it
     * to a host.
     */
    const val mUpdateUrl = "api/v1/app/new"
    /** Captcha image; the marker is replaced by a fresh UUID. */
    const val imgCode = "api/v1/captcha/image?uuid=\u777f\u6654"
    /**
     * These links are joined to BASE_HTTP at compile time, so changing BASE_HTTP moves all of
     * them.
     */
    const val HTTP_YHXIEYI = BASE_HTTP + "h5/agreement.html"
    const val HTTP_YSZC = BASE_HTTP + "h5/privacy.html"
    /**
     * Read from the app's own assets, so this page opens without network.
     */
    const val HTTP_POLICY_AGREENMENT = "file:///android_asset/policy.html"
    const val HTTP_ENTRY_AGREENMENT = BASE_HTTP + "h5/entry.html"
    const val HTTP_RCC_GUIDL = BASE_HTTP + "h5/guide.html"
    const val APPABOUT = BASE_HTTP + "h5/about.html"
    const val WITHDRAW = BASE_HTTP + "h5/withdraw.html"
    const val rccText = BASE_HTTP + "h5/test.html"
    /**
     * A var, unlike the constant links, so it can be replaced at run time; getMMyAskUrl gives Java
     * callers the current value.
     */
    @JvmField var mMyAskUrl = BASE_HTTP + "h5/invite.html"
    fun getMMyAskUrl() = mMyAskUrl
    const val mGoBuyWaterCoupon = "m1"
    const val companyCode = ""

    /** Keys of the outside SDKs; none is issued for this build (ALIPAY_ID is a placeholder the server replacement and the stand-ins take). */
    const val APP_ID = ""
    const val WEIXINAPP_SECRET = ""
    const val QQAPP_ID = ""
    const val QQAPP_KEY = ""
    const val SINA_ID = ""
    const val SINA_SERCRET = ""
    const val ALIPAY_ID = "2021000000000000"
    const val YOUMENGKID = ""
    const val YOUMENGK_SECRET = ""
    const val XIAOMI_ID = ""
    const val XIAOMIAPPKEY_ID = ""
    const val OPPO_ID = ""
    const val OPPO_SECRET = ""
    const val FLYME_ID = ""
    const val FLYME_SECRET = ""
    const val SERVICE = "4000000000"
    const val VERSION_TAG = "4.6"
    const val PUSHRECEIVER = "cn.gartelix.xiaole.PUSHRECEIVER"
    const val PAGE_NUMBER = 10
    /**
     * Parsed once, when the object is first used.
     */
    @JvmField val updataTextColor = Color.parseColor("#1AAD19")

    /**
     * Tags naming the login channel.
     */
    const val LOGIN_WEIXIN_TAG = "WEIXIN"
    const val LOGIN_QQ_TAG = "QQ"
    const val LOGIN_SINA_TAG = "SINA"
    const val LOGIN_ALIPAY_TAG = "ALIPAY"

    /** Dictionary keys. */
    const val EMPLOYMENT_CANCLE_REASON = "EMPLOYMENT_CANCLE_REASON"
    const val orderRefund = "orderRefund"
    const val customerService = "customerService"
    const val appFeedback = "appFeedback"
    const val WORKERTYPE = "WORKERTYPE"
    const val rcc_order_service_pics_title = "rcc_order_service_pics_title"
    const val rcc_create_order_tips = "rcc_create_order_tips"
    const val headbar_n = "headbar_n"

    /** Link targets of LinkOpenContent.linkAddress. */
    const val USER_MESSAGE_PAGE = "USER_MESSAGE_PAGE"
    const val APP_START_TO_MSG_YE = "APP_START_TO_MSG_YE"
    const val APP_START_TO_RECYCLER_YE = "APP_START_TO_RECYCLER_YE"
    const val APP_START_TO_ORDER_YE = "APP_START_TO_ORDER_YE"
    const val APP_START_TO_SHOP_YE = "APP_START_TO_SHOP_YE"
    const val APP_START_TO_SHOP_ORDER_YE = "APP_START_TO_SHOP_ORDER_YE"
    const val APP_START_TO_FORUM_HOME = "APP_START_TO_FORUM_HOME"
    const val APP_START_TO_FORUM_DETAIL = "APP_START_TO_FORUM_DETAIL"
    const val APP_START_TO_ARTICLE = "APP_START_TO_ARTICLE"
    const val APP_START_TO_WATER = "APP_START_TO_WATER"
    const val APP_START_TO_B_SERVICE = "APP_START_TO_B_SERVICE"
    const val APP_START_TO_QIAN = "APP_START_TO_QIAN"
    const val APP_START_TO_Moeny = "APP_START_TO_Moeny"
    const val APP_START_TO_SHOP = "APP_START_TO_SHOP"
    const val APP_START_TO_FORUM = "APP_START_TO_FORUM"
    const val APP_START_TO_GO_RECYCLER = "APP_START_TO_GO_RECYCLER"
    const val APP_START_TO_GO_ASK = "APP_START_TO_GO_ASK"
    const val APP_COUPON_LIST = "APP_COUPON_LIST"
    const val APP_COUPON_ACTIVITY_PAGE = "APP_COUPON_ACTIVITY_PAGE"
    const val EMPLOYMENT_CATEGORY_SERVICE_LIST_PAGE = "EMPLOYMENT_CATEGORY_SERVICE_LIST_PAGE"
    const val EMPLOYMENT_MAN_PAGE = "EMPLOYMENT_MAN_PAGE"
    const val RCC_USER_ORDER_LIST_PAGE = "RCC_USER_ORDER_LIST_PAGE"
    const val EMPLOYMENT_USER_ORDER_LIST_PAGE = "EMPLOYMENT_USER_ORDER_LIST_PAGE"
    const val MALL_USER_ORDER_LIST_PAGE = "MALL_USER_ORDER_LIST_PAGE"
    const val MOBILE_RECHARGE_PAGE = "MOBILE_RECHARGE_PAGE"
    const val MOBILE_RECHARGE_STATMENT_PAGE = "MOBILE_RECHARGE_STATMENT_PAGE"
    const val EMPLOYMENT_SERVICE_LIST_PAGE = "EMPLOYMENT_SERVICE_LIST_PAGE"
    const val EMPLOYMENT_SERVICE_DETAIL_PAGE = "EMPLOYMENT_SERVICE_DETAIL_PAGE"
    const val EMPLOYMENT_SERVICE_ORDER_DETAIL_PAGE = "EMPLOYMENT_SERVICE_ORDER_DETAIL_PAGE"
    const val COMMUNITY_SERVICE_PAGE = "COMMUNITY_SERVICE_PAGE"
    const val MOBILE_RECHARGE_STATMENT_DETAI_PAGE = "MOBILE_RECHARGE_STATMENT_DETAI_PAGE"
    const val OPERATIONAL_MAP_PAGE = "OPERATIONAL_MAP_PAGE"
    const val PAY_PROPERTY_FEE_PAGE = "PAY_PROPERTY_FEE_PAGE"
    const val USER_RCC_CREATE_ORDER_PAGE = "USER_RCC_CREATE_ORDER_PAGE"

    /** Session. */
    @JvmField var token: String = ""
    fun getToken() = token
    fun setToken(token: String) { this.token = token }
    @JvmField var phone: String = ""
    fun getPhone() = phone
    /**
     * Kept as a string flag that starts at "0", not as a boolean.
     */
    @JvmField var isCompany: String = "0"
    fun getIsCompany() = isCompany
    fun setIsCompany(isCompany: String) { this.isCompany = isCompany }
    @JvmField var isSubUser: Int = 0
    fun isSubUser() = isSubUser
    @JvmField var isBug: Boolean = false
    fun isBug() = isBug
    @JvmField var appInfom: String = ""
    fun getAppInfom() = appInfom
    var userId: String = ""
    /**
     * Nullable unlike userId, so readers must handle null as well as an empty value.
     */
    var subUserId: String? = ""
    @JvmField var login: Boolean = false
    @JvmField var isLogin: Boolean = false
    var mDeviceToken: String = ""
    var isPushReciver: Boolean = false
    /**
     * Starts true before anything updates it.
     */
    var mIsOnLine: Boolean = true

    /** Pay flow: 0 shop, 1 big order, 2 phone recharge, 4 reward. */
    var payStatus: Int = 0
    var weiPayOrderId: String = ""
    var isFinalMoney: Boolean = false

    var mSelectAreaId: String = ""
    var mSelectAddress: String = ""
    /**
     * Null until a location is stored, so readers must handle that.
     */
    var mDataLatlng: LatLng? = null
    /**
     * Null until the dictionary list is loaded.
     */
    var mDIctionaryData: List<GmDictionariesVo>? = null
}
