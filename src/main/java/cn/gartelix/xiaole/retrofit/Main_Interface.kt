/*
 * Declares the app's HTTP API for Retrofit, which builds the implementation from these
 * annotations. Each method is one endpoint, and together they span login and accounts, recycling
 * carts and orders, a mall, group and service orders, forum posts, coupons and withdrawals. Every
 * method returns an RxJava Observable of BaseEntity<T>, and the request goes out only when that
 * Observable is subscribed. Arguments travel in one of four ways: query or path values on GETs,
 * form fields on @FormUrlEncoded POSTs, a converter-serialized object on @Body POSTs, or raw parts
 * on @Multipart uploads. Each path begins with a slash, so Retrofit keeps only the host of the
 * base URL. The interface keeps no state.
 */
package cn.gartelix.xiaole.retrofit

import cn.gartelix.xiaole.vo.AdvertisingMode
import cn.gartelix.xiaole.vo.AppUpdataVo
import cn.gartelix.xiaole.vo.ArticlePage
import cn.gartelix.xiaole.vo.ArticlePageX
import cn.gartelix.xiaole.vo.GmNumber
import cn.gartelix.xiaole.vo.HomeVo
import cn.gartelix.xiaole.vo.SendCodeVo
import cn.gartelix.xiaole.vo.ShopBoxNumberVo
import cn.gartelix.xiaole.vo.UpDataImgVo
import cn.gartelix.xiaole.vo.UserVo.ShopCreaetVo
import cn.gartelix.xiaole.vo.big.BigAttrSelectRuslt
import cn.gartelix.xiaole.vo.big.BigOrderItemVo
import cn.gartelix.xiaole.vo.big.BigOrderVo
import cn.gartelix.xiaole.vo.big.BigSelectAttrVo
import cn.gartelix.xiaole.vo.big.BigSelectLiftVo
import cn.gartelix.xiaole.vo.big.CustomerServiceListChild
import cn.gartelix.xiaole.vo.big.CustomerServiceListVo
import cn.gartelix.xiaole.vo.big.LeOrderTrail
import cn.gartelix.xiaole.vo.box.GmBoxVO
import cn.gartelix.xiaole.vo.box.GroupItem
import cn.gartelix.xiaole.vo.box.RBoxVo
import cn.gartelix.xiaole.vo.coupon.CouponActivitysVo
import cn.gartelix.xiaole.vo.coupon.CouponVo
import cn.gartelix.xiaole.vo.coupon.CouponVoX
import cn.gartelix.xiaole.vo.coupon.SelectCouponVo
import cn.gartelix.xiaole.vo.eva.AlreadyEvaVo
import cn.gartelix.xiaole.vo.eva.EvaTitles
import cn.gartelix.xiaole.vo.forum.CommentData
import cn.gartelix.xiaole.vo.forum.CommentPage
import cn.gartelix.xiaole.vo.forum.ForumDetailVo
import cn.gartelix.xiaole.vo.forum.ForumHomeVo
import cn.gartelix.xiaole.vo.forum.HotListsVo
import cn.gartelix.xiaole.vo.forum.MblogPage
import cn.gartelix.xiaole.vo.forum.MyForumVo
import cn.gartelix.xiaole.vo.forum.Page
import cn.gartelix.xiaole.vo.forum.Pages
import cn.gartelix.xiaole.vo.forum.TopiceForumVo
import cn.gartelix.xiaole.vo.forum.WithDrawNumberVo
import cn.gartelix.xiaole.vo.home.AddressListVo
import cn.gartelix.xiaole.vo.home.AreaSelectVo
import cn.gartelix.xiaole.vo.home.ArticleEvaListVo
import cn.gartelix.xiaole.vo.home.ArticleEvaX
import cn.gartelix.xiaole.vo.home.FundDetailVo
import cn.gartelix.xiaole.vo.home.FundWithDrawVo
import cn.gartelix.xiaole.vo.home.HomeSearchVo
import cn.gartelix.xiaole.vo.home.LastWithDrawMoenyVo
import cn.gartelix.xiaole.vo.home.RechargeMoenyVo
import cn.gartelix.xiaole.vo.home.RechargeMoneyNoteChild
import cn.gartelix.xiaole.vo.home.RechargeMoneyNoteVo
import cn.gartelix.xiaole.vo.home.RecycleTypeVo
import cn.gartelix.xiaole.vo.home.RecycleTypenHomeVo
import cn.gartelix.xiaole.vo.home.SignDaoResultVo
import cn.gartelix.xiaole.vo.home.SignDetailVo
import cn.gartelix.xiaole.vo.home.SubTimeVo
import cn.gartelix.xiaole.vo.home.TypeSelectVo
import cn.gartelix.xiaole.vo.home.WithDrawMoneyTypeVo
import cn.gartelix.xiaole.vo.home.WorkerVerifyVo
import cn.gartelix.xiaole.vo.homeMarking.HomeMarkingVo
import cn.gartelix.xiaole.vo.homeMarking.ServiceGroups
import cn.gartelix.xiaole.vo.login.LoginVo
import cn.gartelix.xiaole.vo.login.RefreshTokenVo
import cn.gartelix.xiaole.vo.login.SmsLoginVo
import cn.gartelix.xiaole.vo.me.AddBankVo
import cn.gartelix.xiaole.vo.me.AskVo
import cn.gartelix.xiaole.vo.me.BankListVo
import cn.gartelix.xiaole.vo.me.ChangeInfomVo
import cn.gartelix.xiaole.vo.me.CompanyInfomVO
import cn.gartelix.xiaole.vo.me.CompanyReusltVo
import cn.gartelix.xiaole.vo.me.CouponCentreVo
import cn.gartelix.xiaole.vo.me.CouponInfos
import cn.gartelix.xiaole.vo.me.GmDictionariesVo
import cn.gartelix.xiaole.vo.me.MeInfomVo
import cn.gartelix.xiaole.vo.me.MsgDetailVo
import cn.gartelix.xiaole.vo.me.MsgVo
import cn.gartelix.xiaole.vo.me.PropertyInfomVo
import cn.gartelix.xiaole.vo.me.SelectBankListVo
import cn.gartelix.xiaole.vo.me.SpreadMapVo
import cn.gartelix.xiaole.vo.me.ThreeBindInfomVo
import cn.gartelix.xiaole.vo.me.UserInfomVo
import cn.gartelix.xiaole.vo.order.ChangerAreaValueListVo
import cn.gartelix.xiaole.vo.order.OrderListDatasVo
import cn.gartelix.xiaole.vo.order.OrderListsX
import cn.gartelix.xiaole.vo.order.OrderRuleVo
import cn.gartelix.xiaole.vo.order.OrderTitle
import cn.gartelix.xiaole.vo.order.ValueResultVo
import cn.gartelix.xiaole.vo.shop.GmBannerVo
import cn.gartelix.xiaole.vo.shop.LogisticeListVo
import cn.gartelix.xiaole.vo.shop.MyShopListsVo
import cn.gartelix.xiaole.vo.shop.PayVo
import cn.gartelix.xiaole.vo.shop.ProdPage
import cn.gartelix.xiaole.vo.shop.RefundProgressVo
import cn.gartelix.xiaole.vo.shop.ShopBoxListVo
import cn.gartelix.xiaole.vo.shop.ShopCreateVo
import cn.gartelix.xiaole.vo.shop.ShopDetailInfomVo
import cn.gartelix.xiaole.vo.shop.ShopDetailVo
import cn.gartelix.xiaole.vo.shop.ShopHomeVo
import cn.gartelix.xiaole.vo.shop.ShopNewDetailVo
import cn.gartelix.xiaole.vo.shop.ShopNewHomeVo

import com.daldara.yflLibrary.kotlin.BaseEntity

import io.reactivex.Observable

import java.util.HashMap

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/*
 * 功    能:网络请求
 */interface Main_Interface {
    /**
     * Sends the phone number and options as form fields. Retrofit writes operation as its decimal
     * text and debug as "true" or "false". All four parameters are non-null Kotlin types, so every
     * call sends all four keys, and the result is a SendCodeVo inside BaseEntity.
     */
    @FormUrlEncoded
    @POST("/api/v1/sendcode")
    fun sendCode(@Field("operation") operation: Int,@Field("debug")  debug: Boolean,
                 @Field("resultType") resultType: String,
                 @Field("phone") phone: String
    ) :Observable<BaseEntity<SendCodeVo>>
    @FormUrlEncoded
    @POST("/api/v1/u/login/sms")
    fun loginSms(@Field("captcha") captcha: String,
                 @Field("password") password: String,
                 @Field("rememberMe") rememberMe: Int,
                 @Field("username") username: String,
                 @Field("invitationCode") invitationCode: String,
                 @Field("city") city: String?,
                 @Field("province") province: String?,
                 @Field("lat") lat: String?,
                 @Field("lng") lng: String?,
                 @Field("uuid") uuid: String
    ) : Observable<BaseEntity<SmsLoginVo>>
    /**
     * Password login on a different path from loginSms but parsed into the same SmsLoginVo. The
     * first argument is named operation, yet it is sent under the form key captcha, because
     * Retrofit takes the key from the annotation value, not from the parameter name. Unlike
     * loginSms, it carries no location or invitation fields.
     */
    @FormUrlEncoded
    @POST("/api/v1/u/login")
    fun loginPsw(@Field("captcha") operation: String,
                 @Field("password") password: String,
                 @Field("rememberMe") rememberMe: Int,
                 @Field("username") username: String,
                 @Field("uuid") uuid: String
    ) : Observable<BaseEntity<SmsLoginVo>>
    /**
     * Posts to the same register path as registerTwo, and the two calls differ only in their field
     * sets. This one sends no password or nickname but can carry province, city, lat, lng and
     * invitationCode, each dropped from the body when null. enterpriseUser is sent as a decimal
     * integer.
     */
    @FormUrlEncoded
    @POST("/api/v1/u/register")
    fun registerOne(@Field("vcode") vcode: String,
                    @Field("enterpriseUser") enterpriseUser: Int,
                    @Field("phone") phone: String,
                    @Field("province") province: String?,
                    @Field("city") city: String?,
                    @Field("lat") lat: String?,
                    @Field("lng") lng: String?,
                    @Field("invitationCode") invitationCode: String?) : Observable<BaseEntity<SmsLoginVo>>
    /**
     * Shares the register path with registerOne but sends password and nickname and no location
     * fields. invitationCode is the only nullable argument, and passing null leaves the
     * invitationCode key out of the form body entirely.
     */
    @FormUrlEncoded
    @POST("/api/v1/u/register")
    fun registerTwo(@Field("password") password: String,
                    @Field("vcode") vcode: String,
                    @Field("enterpriseUser") enterpriseUser: Int,
                    @Field("phone") phone: String,
                    @Field("nickname") nickname: String,
                    @Field("invitationCode") invitationCode: String?) : Observable<BaseEntity<SmsLoginVo>>
    /**
     * The verification code goes under the key VCode, with capital V and C, as in bindPhone, while
     * the register and bindThreePhone calls use vcode. Form keys are sent exactly as written, so
     * each spelling must stay as it is. The payload is a plain String.
     */
    @FormUrlEncoded
    @POST("/api/v1/u/password")
    fun changerPsw(@Field("password") password: String,
                   @Field("VCode") vcode: String,
                   @Field("phone") phone: String) : Observable<BaseEntity<String>>
    /**
     * Exchanges the caller's token for a RefreshTokenVo through a form POST whose body carries
     * that one argument as its only field.
     */
    @FormUrlEncoded
    @POST("/api/v1/u/login/refreshToken")
    fun refreshToken(@Field("") token: String) : Observable<BaseEntity<RefreshTokenVo>>
    @Multipart
    @POST("/api/v1/open/uploads")
    fun uploadImages(@Part partList: List<MultipartBody.Part>) : Observable<BaseEntity<List<UpDataImgVo>>>
    /**
     * Same multipart shape as uploadImages, but it posts to the singular upload path. It still
     * accepts a list of parts, yet the response is parsed as a single UpDataImgVo rather than a
     * list.
     */
    @Multipart
    @POST("/api/v1/open/upload")
    fun uploadImage(@Part partList: List<MultipartBody.Part>) : Observable<BaseEntity<UpDataImgVo>>
    /**
     * Version-one home page request with no parameters. requestHomeInfom below fetches the v2 page
     * and parses into the same HomeVo, so either result can be read the same way.
     */
    @GET("/api/v1/home/page")
    fun homeInfom() : Observable<BaseEntity<HomeVo>>
    /**
     * Fetches the v2 home page for a city. Both city and rccCityId are non-null, so both query
     * keys are always present. Retrofit percent-encodes the values, so a city name containing
     * Chinese characters or spaces keeps its meaning in the URL.
     */
    @GET("/api/v1/home/page/v2")
    fun requestHomeInfom(@Query("city") city: String, @Query("rccCityId") rccCityId: String): Observable<BaseEntity<HomeVo>>
    /**
     * 广告配置
     */
    @GET("/api/v1/advertisingSet/getAdvertisingSet")
    fun getAdvertisingSet(): Observable<BaseEntity<AdvertisingMode>>
    /**
     * 检查应用新版本
     */
    @GET("/api/v1/app/new")
    fun requestAppVersion(@Query("platform") platform: String, @Query("appId") appId: String): Observable<BaseEntity<AppUpdataVo>>
    /**
     * Links a third-party account to a phone number and returns a LoginVo, the same payload type
     * as submitThreadLogin. Only phone and vcode are non-null and always sent; every other field,
     * from appId to invitationCode, is dropped from the form body when null. The code key here is
     * lower-case vcode, unlike the VCode key of bindPhone.
     */
    @FormUrlEncoded
    @POST("/api/v1/bind")
    fun bindThreePhone(@Field("appId") appId: String?,
                       @Field("openId") openId: String?,
                       @Field("openType") openType: String?,
                       @Field("code") code: String?,
                       @Field("nickName") nickName: String?,
                       @Field("unionId") unionId: String?,
                       @Field("phone") phone: String,
                       @Field("headImg") headImg: String?,
                       @Field("vcode") vcode: String,
                       @Field("city") city: String?,
                       @Field("province") province: String?,
                       @Field("lat") lat: String?,
                       @Field("lng") lng: String?,
                       @Field("invitationCode") invitationCode: String?) : Observable<BaseEntity<LoginVo>>
    /**
     * Binds a phone number using the code under the capitalised VCode key. Both arguments are
     * required, and the answer is a plain String rather than a login payload.
     */
    @FormUrlEncoded
    @POST("/api/v1/u/bindPhone")
    fun bindPhone(@Field("VCode") vcode: String,
                  @Field("phone") phone: String) : Observable<BaseEntity<String>>
    /**
     * 合作登录
     *   openId : 授权（第三方）用户唯一标识
     *   openType： 第三方登录平台
     */
    @FormUrlEncoded
    @POST("/api/v1/u/login/third")
    fun submitThreadLogin(@Field("appId") appId: String?,
                          @Field("openId") openId: String?,
                          @Field("code") code: String?,
                          @Field("openType") openType: String?,
                          @Field("unionId") unionId: String?,
                          @Field("headImg") headImg: String?) : Observable<BaseEntity<LoginVo>>
    @POST("/api/v1/open/u/logout")
    fun logout() : Observable<BaseEntity<String>>
    /**
     * Lists recycle categories for one area from product/m1, and areaId is required.
     * requestFastRecyclerList reads the sibling m2 path and yields the same List<RecycleTypeVo>,
     * so one element type serves both results.
     */
    @GET("/api/v1/rcc/product/m1")
    fun getRecycleTags(@Query("areaId") areaId:String) :Observable<BaseEntity<List<RecycleTypeVo>>>

    /**
     * Takes no area, unlike getRecycleTags, so the request is identical on every call whatever the
     * caller's location. The list element type is shared with getRecycleTags.
     */
    @GET("/api/v1/rcc/product/m2")
    fun requestFastRecyclerList() :Observable<BaseEntity<List<RecycleTypeVo>>>

    /**
     * Category page for one recycle area, parsed into RecycleTypenHomeVo. The areaId query is
     * required, so the key is present on every request.
     */
    @GET("/api/v1/recycleCategoryPage")
    fun getRecycleTagOnes(@Query("areaId") areaId:String) :Observable<BaseEntity<RecycleTypenHomeVo>>
    /**
     * Hits the same recycleCategoryPage path as getRecycleTagOnes but sends no areaId. Its payload
     * is typed as String, so the converter must be able to read the returned data as a string.
     */
    @GET("/api/v1/recycleCategoryPage")
    fun recylerInfom() :Observable<BaseEntity<String>>
    /**
     * 回收分类详情
     */
    @GET("/api/v1/rcc/product/detail")
    fun getTypeSelectInfom(@Query("categoryId") categoryId: String?, @Query("areaId") areaId: String): Observable<BaseEntity<TypeSelectVo>>
    /**
     * Reads the recycle cart for one area. The query key here is rccAreaId, whereas the category
     * calls use areaId, and each key is sent exactly as its annotation spells it.
     */
    @GET("/api/v1/rcc/product/cartInfo")
    fun requestRecyclerBoxLists(@Query("rccAreaId") rccAreaId: String): Observable<BaseEntity<RBoxVo>>

    /**
     * Returns recommended search terms as a plain List<String>. With no parameters, the request is
     * the same on every call.
     */
    @GET("/api/v1/search/recommendToken")
    fun search_recommend() :Observable<BaseEntity<List<String>>>
    /**
     * GETs the search result path with no search term and types the payload as String.
     * submitSearchData uses the same path with a search query and a typed list.
     */
    @GET("/api/v1/search/result")
    fun search_result() :Observable<BaseEntity<String>>
    /**
     * Sends the search text as the search query parameter. Retrofit percent-encodes it, so spaces,
     * ampersands or Chinese characters cannot break the URL or split into extra parameters.
     * Results come back as a list of HomeSearchVo.
     */
    @GET("/api/v1/search/result")
    fun submitSearchData(@Query("search") search: String) :Observable<BaseEntity<List<HomeSearchVo>>>

    /**
     * Resolves the recycle area for a coordinate pair. lat and lng are Strings, so their precision
     * is whatever the caller formats. Either one is left out of the URL when null; for example,
     * lat="31.2" with lng=null sends only ?lat=31.2.
     */
    @GET("/api/v1/rcc/product/getRccAreaInfoByGeo")
    fun requestAreaLatlngId(@Query("lat") lat: String?,@Query("lng") lng: String?) :Observable<BaseEntity<AreaSelectVo>>
    /**
     * Loads banners for one display position as a list of GmBannerVo. position is a required query
     * string.
     */
    @GET("/api/v1/banner/banner/display")
    fun requestAdList(@Query("position") position: String): Observable<BaseEntity<List<GmBannerVo>>>


    @FormUrlEncoded
    @POST("/api/v1/rcc/worker/verifyInfo")
    fun requestWorkerVerifyInfo(@Field("a") action:String) : Observable<BaseEntity<WorkerVerifyVo>>
    /**
     * 提交维修工认证
     */
    @POST("/api/v1/rcc/worker/verify1")
    fun submitWorkerVerify(@Body data: HashMap<Any, Any>) :Observable<BaseEntity<Any>>
    /**
     * Fetches the invitation data, parsed into AskVo. The request carries no parameters.
     */
    @GET("/api/v1/u/invitation")
    fun getAskInfom() : Observable<BaseEntity<AskVo>>
    /**
     * Reads sign-in status from signinfo. subimtSign below hits sign and parses into the same
     * SignDaoResultVo, so one handler can read either response.
     */
    @GET("/api/v1/u/signinfo")
    fun getSignInfom() : Observable<BaseEntity<SignDaoResultVo>>
    /**
     * A GET with no parameters that targets the sign path rather than signinfo. Each subscription
     * sends a fresh request, so a caller that retries or resubscribes repeats the sign request.
     */
    @GET("/api/v1/u/sign")
    fun subimtSign() : Observable<BaseEntity<SignDaoResultVo>>
    /**
     * mineInfomV2 hits the v2 path and parses into the same MeInfomVo.
     */
    @GET("/api/v1/mine/page")
    fun mineInfom() : Observable<BaseEntity<MeInfomVo>>
    @GET("/api/v1/mine/page/v2")
    fun mineInfomV2() : Observable<BaseEntity<MeInfomVo>>
    /**
     * Lives under /api/small rather than /api/v1. Retrofit substitutes userId into the {userId}
     * segment and percent-encodes it. The payload is an Int.
     */
    @GET("/api/small/user/jump/{userId}")
    fun mineJump(@Path("userId") userId: String) :Observable<BaseEntity<Int>>
    /**
     * Reads user info from /u/info with no parameters. This is a different path from
     * requestPropertyInfom's /u/userInfo, which takes an id and returns PropertyInfomVo.
     */
    @GET("/api/v1/u/info")
    fun requestUserInfom() : Observable<BaseEntity<UserInfomVo>>
    /**
     * 确认订单
     */
    @GET("/api/v1/rcc/order/confirm")
    fun requestWaterInfom(@Query("id") id: String): Observable<BaseEntity<Any>>
    /**
     * 团购团购修改
     */
    @POST("/api/v1/employment/product/edit")
    fun submitChangerGmBoxNumber(@Body map: HashMap<Any, Any>): Observable<BaseEntity<Any>>
    /**
     * Sends exactly the same request as requestWaterInfom above: a GET to rcc/order/confirm with
     * the order id as the id query and an untyped payload. On the wire, the two methods cannot be
     * told apart.
     */
    @GET("/api/v1/rcc/order/confirm")
    fun submitSuceOrder(@Query("id") id: String): Observable<BaseEntity<Any>>
    /**
     * 获取数据
     */
    @FormUrlEncoded
    @POST("/api/v1/rcc/order/menu")
    fun requestOrderTitle(@Field("a") action: String): Observable<BaseEntity<List<OrderTitle>>>
    /**
     * Company counterpart to requestOrderTitle. It sends the same a field and returns the same
     * List<OrderTitle>, but uses the parentOrderMenu path; requestCompanyOrderListss posts to the
     * matching parentOrderList path.
     */
    @FormUrlEncoded
    @POST("/api/v1/rcc/order/parentOrderMenu")
    fun requestCompanyOrderTitle(@Field("a") action: String): Observable<BaseEntity<List<OrderTitle>>>
    /**
     * 获取预约时间
     */
    @FormUrlEncoded
    @POST("/api/v1/rcc/order/worktime")
    fun getSubTime(@Field("id") id: String): Observable<BaseEntity<List<SubTimeVo>>>
    /**
     * 获取问题标签
     */
    @GET("/api/v1/dict/select")
    fun getProblemTag(@Query("dict_code") dict_code: String,@Query("pid") pid: String?): Observable<BaseEntity<MutableList<GmDictionariesVo>>>
    /**
     * 获取提现方式标签
     */
    @GET("/api/v1/account/money/withdrawMethods")
    fun getWithdrawMoneyTag(): Observable<BaseEntity<List<WithDrawMoneyTypeVo>>>
    /**
     * 获取历史保存的提现类型
     */
    @GET("/api/v1/account/money/lastWithdrawMethod")
    fun getLastWithDrawMoney(): Observable<BaseEntity<LastWithDrawMoenyVo>>
    /**
     * Returns the single default address, while getAddressLists returns a list of the same
     * AddressListVo type.
     */
    @GET("/api/v1/u/address/default")
    fun getDefaultAddress() :Observable<BaseEntity<AddressListVo>>
    /**
     * 获取历史积分详情
     */
    @GET("/api/v1/account/point/history")
    fun getSignDetailHistoryLists(@Query("limit") limit:Int,@Query("page") page:Int) :Observable<BaseEntity<SignDetailVo>>
    /**
     * 获取余额记录
     */
    @GET("/api/v1/account/money/history")
    fun getMoneyHistory(@Query("limit") limit:Int,@Query("page") page:Int) :Observable<BaseEntity<FundDetailVo>>
    /**
     * 提交提现
     */
    @GET("/api/v1/account/money/withdraw")
    fun submitWithDraw(@Query("bankCardId") bankCardId: String?, @Query("money") money: String,@Query("withdrawType") withdrawType: String) :Observable<BaseEntity<List<Any>>>
    /**
     * Loads the withdrawal page as WithDrawNumberVo, a type from the forum package. Unlike the
     * other money calls, this path sits directly under /api/v1 rather than /api/v1/account.
     */
    @GET("/api/v1/userWithdrawPage")
    fun requestWithDrawPage() :Observable<BaseEntity<WithDrawNumberVo>>
    /**
     * 获取已评价列表
     */
    @FormUrlEncoded
    @POST("/api/v1/rcc/order/userComments")
    fun requestEvaLists(@Field("limit")limit:Int,@Field("page") page:Int): Observable<BaseEntity<AlreadyEvaVo>>
    /**
     * 删除回收
     */
    @FormUrlEncoded
    @POST("/api/v1/rcc/product/cart/remove")
    fun deleteRecyler(@Field("ids") ids: List<String?> ?): Observable<BaseEntity<String>>
    /**
     * 获取团购商品信息
     */
    @GET("/api/v1/employment/product/info/area")
    fun requestProductinfoBox(@Query("id") id: String,@Query("areaId") areaId: String): Observable<BaseEntity<GmBoxVO>>
    /**
     * 获取团购商品数量
     */
    @GET("/api/v1/employment/product/itemCount")
    fun requestGmBoxNumber(@Query("id") id: String): Observable<BaseEntity<GmNumber>>
    /**
     * 获取团购商品信息
     */
    @POST("/api/v1/employment/product/stockInfo")
    fun requestUserSelectRule(@Body map: HashMap<Any, Any>): Observable<BaseEntity<BigAttrSelectRuslt>>
    /**
     * 清空团购商品
     */
    @GET("/api/v1/employment/product/clear")
    fun submitClearBigBox(@Query("id") id: String): Observable<BaseEntity<ArticlePageX>>
    /**
     * 团购提交订单
     */
    @POST("/api/v1/employment/order/createOrder")
    fun submitCreaterBigPay(@Body map: HashMap<Any, Any>) :Observable<BaseEntity<ShopCreateVo>>
    /**
     * 创建支付订单
     */
    @FormUrlEncoded
    @POST("/api/v1/employment/order/createPayOrder")
    fun submitAllPerventPayOrder(@Field("orderId") orderId: String,@Field("payAppId") payAppId: String,
                                 @Field("payMethod") payMethod: Int,
                                 @Field("paySource") paySource: String
    ) :Observable<BaseEntity<PayVo>>
    /**
     * 创建运费支付订单
     */
    @FormUrlEncoded
    @POST("/api/v1/employment/order/createFeightPayOrder")
    fun submitPerventPayOrder(@Field("orderId") orderId: String,@Field("payAppId") payAppId: String,
                              @Field("payMethod") payMethod: Int,
                              @Field("paySource") paySource: String
    ) :Observable<BaseEntity<PayVo>>
    /**
     * 确定支付
     */
    @FormUrlEncoded
    @POST("/api/v1/employment/order/confirmPayResult")
    fun submitBigPayReuslt(@Field("id") id: String?,@Field("payMethod") payMethod: String?) :Observable<BaseEntity<Any>>
    /**
     * 确定支付
     */
    @FormUrlEncoded
    @POST("/api/v1/employment/order/confirmPrePayResult")
    fun submitPaySubResult(@Field("id") id: String?,@Field("payMethod") payMethod: String?) :Observable<BaseEntity<Any>>

    //__________________________________________________________________________________
    /**
     * 首页团购水购页面
     */
    @GET("/api/v1/employment/product/mainPage")
    fun requestHomeMarkingData(@Query("areaId") areaId: String): Observable<BaseEntity<HomeMarkingVo>>
    /**
     * 团购中更多服务
     */
    @GET("/api/v1/employment/product/recommandServiceGroupPage")
    fun requestHomeMarkingDataMore(@Query("page") page:Int,@Query("areaId") areaId: String): Observable<BaseEntity<ServiceGroups>>
    /**
     * 获取大件服务列表
     */
    @POST("/api/v1/employment/product/serviceList")
    fun requestBigTyepLIST(@Body map: HashMap<Any, Any>): Observable<BaseEntity<List<BigSelectAttrVo>>>
    /**
     * 获取大件服务层级数据
     */
    @GET("/api/v1/employmentCategoryPage")
    fun requestBigSelectType(@Query("id")id:String?,@Query("areaId")areaId: String): Observable<BaseEntity<BigSelectLiftVo>>
    /**
     * 获取大件服务详情
     */
    @GET("/api/v1/employment/product/serviceDetail")
    fun requestWsServiceDetail(@Query("id")id:String?,@Query("areaId")areaId: String): Observable<BaseEntity<BigSelectAttrVo>>
    /**
     * 获取大件服务订单的时间
     */
    @FormUrlEncoded
    @POST("/api/v1/employment/order/worktime")
    fun requestBigCreateOrderTime(@Field("id")id:String?): Observable<BaseEntity<List<SubTimeVo>>>
    /**
     * 大件时间计算费用
     */
    @POST("/api/v1/employment/order/orderRuleV1")
    fun requestBigOrderRule(@Body map: HashMap<Any, Any>): Observable<BaseEntity<OrderRuleVo>>
    /**
     * 大件下单-选择优惠券
     */
    @POST("/api/v1/employment/order/orderValidCouponList")
    fun requestBigCouponLists(@Body map: HashMap<Any, Any>) :Observable<BaseEntity<SelectCouponVo>>
    /**
     *   评价大件订单
     */
    @POST("/api/v1/employment/order/comment")
    fun submitBigEvaOrder(@Body map: HashMap<Any, Any>) :Observable<BaseEntity<Any>>
    /**
     *   大件，家政取消订单
     */
    @GET("/api/v1/employment/order/cancle")
    fun submitCannerOrderBig(@Query("orderId")orderId:String,@Query("reasonRemark")reasonRemark:String,@Query("reasonType")reasonType:String): Observable<BaseEntity<Any>>
    //__________________________________________________________________________________
    /**
     * 大件订单菜单
     */
    @FormUrlEncoded
    @POST("/api/v1/employment/order/menu")
    fun reuqestBigOrderMenu(@Field("id") id: String?): Observable<BaseEntity<MutableList<OrderTitle>>>

    /**
     * 大件订单列表
     */
    @POST("/api/v1/employment/order/orderList")
    fun reuqestBigOrderMenuDetail(@Body map: HashMap<Any, Any>): Observable<BaseEntity<BigOrderVo>>

    /**
     * 大件提醒配送
     */
    @GET("/api/v1/employment/order/alarmDelivery")
    fun submitAlarmDelivery(@Query("id") id: String): Observable<BaseEntity<Any>>

    /**
     * 大件订单详情
     */
    @GET("/api/v1/employment/order/orderDetail")
    fun requestOrderDetailBig(@Query("id") id: String?): Observable<BaseEntity<BigOrderItemVo>>

    /**
     * 大件提交完成订单
     */
    @FormUrlEncoded
    @POST("/api/v1/employment/order/confirmFinish")
    fun submitConfirmFinish(@Field("id") id: String): Observable<BaseEntity<Any>>
    /**
     * 删除订单
     */
    @GET("/api/v1/rcc/order/delete")
    fun submitDeleteROrder(@Query("id") id: String): Observable<BaseEntity<Any>>

    /**
     * 订单评价菜单
     */
    @FormUrlEncoded
    @POST("/api/v1/rcc/order/commentMenu")
    fun requestOrderEvaMenuTitle(@Field("a") action:String): Observable<BaseEntity<List<EvaTitles>>>
    /**
     * 提交估价
     */
    @POST("/api/v1/rcc/order/estimate")
    fun submitSelectIndividualEstimate(@Body data: HashMap<Any, Any>): Observable<BaseEntity<ChangerAreaValueListVo>>
     /**
      * 单项估价
     */
    @POST("/api/v1/rcc/order/estimateItem")
    fun submitIndividualEstimate(@Body data: HashMap<Any, Any>): Observable<BaseEntity<ValueResultVo>>
    /**
     * 文章列表
     */
    @GET("/api/v1/post/recommandArticle")
    fun requestArticleLists(@Query("offset") offset: String) :Observable<BaseEntity<ArticlePage>>
    /**
     * 文章详情
     */
    @GET("/api/v1/post/detail")
    fun requestArtilceDetail(@Query("id") id: String?): Observable<BaseEntity<ArticlePageX>>
    /**
     * Likes an article by id through a GET. id is nullable and Retrofit omits a null query value,
     * so a null argument sends the request with no id parameter at all.
     */
    @GET("/api/v1/post/like")
    fun submitArticleZan(@Query("id") id: String?): Observable<BaseEntity<Any>>
    /**
     * 文章评论列表
     */
    @GET("/api/v1/post/commentList")
    fun requestArtilceEvaLists(@Query("limit") limit: Int, @Query("page") page: Int,
                               @Query("postId") postId: String): Observable<BaseEntity<ArticleEvaListVo>>
    /**
     * 文章评论提交
     */
    @FormUrlEncoded
    @POST("/api/v1/post/comment")
    fun submitArticlerEva(@Field("commentContent") commentContent: String?,
                          @Field("commentParentId") commentParentId: String?,
                          @Field("commentPostId") commentPostId: String?): Observable<BaseEntity<ArticleEvaX>>
    /**
     * 文章评论点赞
     */
    @FormUrlEncoded
    @POST("/api/v1/post/commentLike")
    fun submitArtlickeCommentLike(@Field("id") id: String): Observable<BaseEntity<Any>>
    /**
     * 分享文章
     */
    @FormUrlEncoded
    @POST("/api/v1/post/shared")
    fun submitShareArticle(@Field("id") id: String): Observable<BaseEntity<Any>>
    /**
     * 获取地址列表
     */
    @GET("/api/v1/u/address")
    fun getAddressLists(): Observable<BaseEntity<List<AddressListVo>>>
    /**
     * 获取地址列表所需参数
     */
    @GET("/api/v1/u/address")
    fun getAddressLists(@Query("needBindUserAddress") needBindUserAddress: Boolean): Observable<BaseEntity<List<AddressListVo>>>
    /**
     * 提交保存地址
     */
    @FormUrlEncoded
    @POST("/api/v1/u/address/save")
    fun submitAddAddress(@Field("name") name: String?,
                         @Field("city") city: String?,
                         @Field("defaultStatus") defaultStatus: Int,
                         @Field("detailAddress") detailAddress: String?,
                         @Field("gender") gender: Int,
                         @Field("lat") lat: String?,
                         @Field("lng") lng: String?,
                         @Field("phoneNumber") phoneNumber: String?,
                         @Field("province") province: String?,
                         @Field("region") region: String?,
                         @Field("tag") tag: String?,
                         @Field("poi") poi: String?): Observable<BaseEntity<Any>>
    /**
     * 修改地址
     */
    @FormUrlEncoded
    @POST("/api/v1/u/address/update")
    fun upDataAddAddress(@Field("name") name: String?,
                         @Field("city") city: String?,
                         @Field("defaultStatus") defaultStatus: Int,
                         @Field("detailAddress") detailAddress: String?,
                         @Field("gender") gender: Int,
                         @Field("lat") lat: String?,
                         @Field("lng") lng: String?,
                         @Field("id") id: String?,
                         @Field("phoneNumber") phoneNumber: String?,
                         @Field("province") province: String?,
                         @Field("region") region: String?,
                         @Field("tag") tag: String?,
                         @Field("poi") poi: String?): Observable<BaseEntity<Any>>
    /**
     * 删除地址
     */
    @GET("/api/v1/u/address/del")
    fun submitDelAddress(@Query("id") id: String): Observable<BaseEntity<Any>>
    /**
     * 首页商城
     */
    @GET("/api/v1/mall/recommandPage")
    fun getShopHome(@Query("rccCityId") rccCityId: String): Observable<BaseEntity<ShopHomeVo>>
    /**
     * 商城分类商品列表
     * @param categoryId 商品类型
     * @param rccCityId 城区id
     * @param limit
     * @param page
     */
    @GET("/api/v1/mall/productList")
    fun requestWaterLists(@Query("categoryId") categoryId: String,
                          @Query("limit") limit: Int,
                          @Query("page") page: Int,
                          @Query("rccCityId") rccCityId: String
    ): Observable<BaseEntity<ProdPage>>
    /**
     * 商城分类商品列表
     */
    @POST("/api/v1/mall/productList1")
    fun requestShopGoodProductList(@Body map: HashMap<Any, Any>): Observable<BaseEntity<ProdPage>>

    /**
     * 商城商品详情
     */
    @GET("/api/v1/mall/detail")
    fun getShopDetail(@Query("id") id:String) :Observable<BaseEntity<ShopDetailVo>>
    /**
     * 商城购物车信息
     */
    @GET("/api/v1/mall/cart/info")
    fun requestShopBoxInfom(): Observable<BaseEntity<ShopBoxListVo>>
    /**
     * 商城购物车商品数量
     */
    @GET("/api/v1/mall/cart/itemCount")
    fun requestShopBoxNumber(): Observable<BaseEntity<ShopBoxNumberVo>>
    /**
     * 商城推荐商品
     * @param page 请求第几页
     */
    @GET("/api/v1/mall/recommand")
    fun requestShopHomeLists(@Query("page") page: Int,
                             @Query("limit") limit: Int, @Query("rccCityId") rccCityId: String
    ): Observable<BaseEntity<ProdPage>>
    /**
     * 物流信息
     */
    @GET("/api/v1/mall/deliveryInfo")
    fun requestLogisticeLists(@Query("id") id: String?): Observable<BaseEntity<LogisticeListVo>>
    /**
     * 订单详情
     */
    @GET("/api/v1/rcc/order/detail")
    fun requestOrderDetail(@Query("orderId") id: String?): Observable<BaseEntity<OrderListsX>>

    /**
     * 订单历史版本详情
     */
    @GET("/api/v1/rcc/order/detail/history")
    fun requestOrderHistroy(@Query("orderId") id: String?,@Query("version") version: Int): Observable<BaseEntity<OrderListsX>>

    /**
     * 商城商品详情
     */
    @GET("/api/v1/mallProductDetailPage")
    fun getShopNewDetail(@Query("id") id: String?): Observable<BaseEntity<ShopNewDetailVo>>

    /**
     * Posts the map as the request body, serialized by the Retrofit instance's converter. The keys
     * and value types placed in the HashMap decide the body's fields, with no compile-time check
     * on them. Returns the order list page as OrderListDatasVo.
     */
    @POST("/api/v1/rcc/order/list")
    fun requestOrderListss(@Body data: HashMap<Any, Any>): Observable<BaseEntity<OrderListDatasVo>>
    /**
     * 预约维修
     */
    @POST("/api/v1/rcc/order/create")
    fun submitOrderInfom(@Body data: HashMap<Any, Any>): Observable<BaseEntity<OrderListsX>>
    /**
     * 取消订单
     */
    @GET("/api/v1/rcc/order/cancle")
    fun submitOrderCannerId(@Query("orderId") orderId: String): Observable<BaseEntity<Any>>

    /**
     * Company version of requestOrderListss. It takes the same HashMap body and returns the same
     * OrderListDatasVo, but posts to the parentOrderList path.
     */
    @POST("/api/v1/rcc/order/parentOrderList")
    fun requestCompanyOrderListss(@Body data: HashMap<Any, Any>): Observable<BaseEntity<OrderListDatasVo>>


    /**
     * Overload of submitShopCreate that sends a typed ShopCreaetVo as the body, while the HashMap
     * overload below posts to the same submitOrder path. Kotlin picks the overload from the
     * argument's static type, and both return a ShopCreateVo.
     */
    @POST("/api/v1/mall/submitOrder")
    fun submitShopCreate(@Body data: ShopCreaetVo): Observable<BaseEntity<ShopCreateVo>>
    /**
     * 提交立即购买
     */
    @POST("/api/v1/mall/submitOrder")
    fun submitShopCreate(@Body data: HashMap<Any, Any>): Observable<BaseEntity<ShopCreateVo>>
    /**
     * 提醒配送
     */
    @POST("/api/v1/mall/alarmDelivery")
    fun submitRemind(@Body data: ShopCreaetVo): Observable<BaseEntity<ShopCreateVo>>
    /**
     * 订单规则信息
     */
    @GET("/api/v1/mall/orderRule")
    fun requestOrderRuleInfom(): Observable<BaseEntity<OrderRuleVo>>
    /**
     * 确定支付
     */
    @FormUrlEncoded
    @POST("/api/v1/mall/confirmPayResult")
    fun submitPayResult(@Field("id") id: String?,@Field("payMethod") payMethod: String?) :Observable<BaseEntity<Any>>
    /**
     * 创建话费充值订单
     */
    @POST("/api/v1/mall/mobile/recharge/create")
    fun submitPhoneCreate(@Body data: HashMap<Any, Any>) :Observable<BaseEntity<ShopCreateVo>>
    /**
     * 话费充值记录
     */
    @GET("/api/v1/mall/mobile/recharge/logs")
    fun requestRechargeMoneyNoteData(@Query("page") page: Int): Observable<BaseEntity<RechargeMoneyNoteVo>>
    /**
     * 话费充值详情
     */
    @GET("/api/v1/mall/mobile/recharge/detail")
    fun requestRechagerMoneyDetail(@Query("id") id: String): Observable<BaseEntity<RechargeMoneyNoteChild>>
    /**
     * 根据订单预计返回金额规则
     */
    @POST("/api/v1/mall/orderRule")
    fun requestOrderNewRule(@Body map: HashMap<Any, Any>): Observable<BaseEntity<OrderRuleVo>>
    /**
     * 创建支付订单
     */
    @FormUrlEncoded
    @POST("/api/v1/mall/createPayOrder")
    fun submitPayOrder(@Field("orderId") orderId: String,@Field("payAppId") payAppId: String,
                       @Field("payMethod") payMethod: Int
                       ,@Field("paySource") paySource: String
    ) :Observable<BaseEntity<PayVo>>
    /**
     * 我的商城订单
     */
    @FormUrlEncoded
    @POST("/api/v1/mall/myOrders")
    fun requestMyShopLists(@Field("limit") limit: Int, @Field("needItemInfo") needItemInfo: Int,
                           @Field("page") page: Int): Observable<BaseEntity<MyShopListsVo>>
    /**
     * 确定收货
     */
    @FormUrlEncoded
    @POST("/api/v1/mall/confirmReceived")
    fun submitSureGoods(@Field("id") id: String):Observable<BaseEntity<MyShopListsVo>>
    /**
     * 删除订单
     */
    @FormUrlEncoded
    @POST("/api/v1/mall/deleteOrder")
    fun submitDeleteOrder(@Field("id") id: String) :Observable<BaseEntity<MyShopListsVo>>
    /**
     * 取消订单
     */
    @FormUrlEncoded
    @POST("/api/v1/mall/cancelOrder")
    fun submitCannerOrder(@Field("orderId") orderId: String?,@Field("reasonRemark") reasonRemark: String,
                          @Field("reasonType") reasonType: String): Observable<BaseEntity<MyShopListsVo>>
    /**
     * 查看我的订单详情
     */
    @FormUrlEncoded
    @POST("/api/v1/mall/order")
    fun reqeustOrderDetailInfom(@Field("id") id: String): Observable<BaseEntity<ShopDetailInfomVo>>
    /**
     * 更新回收箱
     */
    @POST("/api/v1/rcc/product/cart/update")
    fun submitCarUpdata(@Body data: HashMap<Any, Any>): Observable<BaseEntity<GroupItem>>
    /**
     * 编辑商城购物车
     */
    @POST("/api/v1/mall/cart/edit")
    fun submitAddShopBoX(@Body map: HashMap<Any, Any>): Observable<BaseEntity<SelectCouponVo>>
    /**
     * 评价订单
     */
    @FormUrlEncoded
    @POST("/api/v1/rcc/order/comment")
    fun submitEvaOrder(@Field("content") content: String, @Field("orderId") id: String, @Field("workerProfessionScore") workerProfessionScore: Int,
                       @Field("workerSpeedScore") workerSpeedScore: Int
                       , @Field("workorAtitudeScore") workorAtitudeScore: Int
    ): Observable<BaseEntity<Int>>
    /**
     * 删除箱子
     */
    @POST("/api/v1/rcc/product/cart/remove")
    fun submitDeleteItem(@Body data: HashMap<Any, Any>): Observable<BaseEntity<Any>>
    /**
     * 清空回收箱
     */
    @GET("/api/v1/rcc/product/cart/removeAll")
    fun submtiDeleteAll(): Observable<BaseEntity<Any>>
    /**
     * 话费充值页面
     */
    @GET("/api/v1/mall/mobileRechargePage")
    fun requestMobileRechargePage(@Query("phone") phone: String?): Observable<BaseEntity<RechargeMoenyVo>>
    /**
     * 消息列表
     */
    @GET("/api/v1/u/message/list")
    fun getMsgLists(@Query("limit") limit: Int,
                    @Query("page") page: Int): Observable<BaseEntity<MsgVo>>
    /**
     *详情
     */
    @GET("/api/v1/u/message/detail")
    fun requestMsgInfom(@Query("id") id: String?): Observable<BaseEntity<MsgDetailVo>>
    /**
     *全部已读
     */
    @GET("/api/v1/u/message/readAll")
    fun setMsgAllRead(): Observable<BaseEntity<Any>>
    /**
     *我的论坛界面
     */
    @GET("/api/v1/post/mblog/minePage")
    fun requestMyForumInfom(): Observable<BaseEntity<MyForumVo>>
    /**
     *我的历史记录
     */
    @GET("/api/v1/post/mblog/myBlogs")
    fun requestMyForumInfomLists(@Query("limit")limit:Int, @Query("page")page:Int, @Query("userId") userId: String?
    ): Observable<BaseEntity<Page>>
    /**
     *论坛首页
     */
    @GET("/api/v1/post/mblog/recommandPage")
    fun requestForumHome(): Observable<BaseEntity<ForumHomeVo>>
    /**
     *论坛更多
     */
    @GET("/api/v1/post/mblog/recommand")
    fun requestForumMore(@Query("offset") offset: String): Observable<BaseEntity<MblogPage>>
    /**
     *论坛详情
     */
    @GET("/api/v1/post/mblog/detail")
    fun requestForumDetail(@Query("id") id: String?): Observable<BaseEntity<ForumDetailVo>>
    /**
     *论坛评论列表
     */
    @GET("/api/v1/post/mblog/comments")
    fun requestForumDetailEvaLists(@Query("page")page:Int,@Query("postId")postId:String?,@Query("limit")limit:Int
    ): Observable<BaseEntity<CommentPage>>
    /**
     *论坛评论提交
     */
    @FormUrlEncoded
    @POST("/api/v1/post/mblog/comment")
    fun submitForumEva(@Field("commentContent") commentContent: String?,
                       @Field("commentParentId") commentParentId: String?,
                       @Field("commentPostId") commentPostId: String?): Observable<BaseEntity<CommentData>>

    /**
     *论坛评论点赞
     */
    @FormUrlEncoded
    @POST("/api/v1/post/mblog/comment/like")
    fun submitForumCommentLick(@Field("id") id: String): Observable<BaseEntity<Any>>
    /**
     *论坛分享
     */
    @FormUrlEncoded
    @POST("/api/v1/post/mblog/shared")
    fun submitShareForum(@Field("id") id: String): Observable<BaseEntity<Any>>
    /**
     *论坛点赞
     */
    @GET("/api/v1/post/mblog/like")
    fun submitForumLick(@Query("id")id: String?): Observable<BaseEntity<Any>>
    /**
     *论坛置顶
     */
    @GET("/api/v1/post/mblog/onTop")
    fun submitForumTop(@Query("id")id: String): Observable<BaseEntity<Any>>
    /**
     *论坛取消置顶
     */
    @GET("/api/v1/post/mblog/offTop")
    fun submitForumNoTop(@Query("id")id: String): Observable<BaseEntity<Any>>
    /**
     *论坛删除
     */
    @GET("/api/v1/post/mblog/delete")
    fun submitForumDelete(@Query("id")id: String): Observable<BaseEntity<Any>>
    /**
     *论坛话题界面
     */
    @GET("/api/v1/post/mblog/topicPage")
    fun requestTopiceForum(@Query("id")id: String?): Observable<BaseEntity<TopiceForumVo>>

    /**
     *论坛话题详情
     */
    @GET("/api/v1/post/mblog/topicBlogsList")
    fun requestTopiceForumLists(@Query("limit")limit:Int, @Query("page")page:Int, @Query("topicId") topicId: String?
    ): Observable<BaseEntity<Pages>>
    /**
     *论坛话题列表
     */
    @GET("/api/v1/post/mblog/topicList")
    fun requestHotLists(@Query("limit")limit:Int, @Query("page")page:Int
    ): Observable<BaseEntity<HotListsVo>>
    /**
     *创建论坛创建
     */
    @POST("/api/v1/post/mblog/create")
    fun submitCreateForum(@Body map: HashMap<Any, Any>): Observable<BaseEntity<OrderListDatasVo>>
    /**
     * 银行列表
     */
    @GET("/api/v1/account/bankList")
    fun getSeletBankList(): Observable<BaseEntity<List<SelectBankListVo>>>

    /**
     * Adds a bank card through six form fields. All six are non-null, so every submission sends
     * all six keys, and the response is an AddBankVo.
     */
    @FormUrlEncoded
    @POST("/api/v1/account/bankcard/add")
    fun addBank(@Field("ubcBankName")ubcBankName:String,@Field("ubcCertNo")ubcCertNo:String,
                @Field("ubcOpeningBankName")ubcOpeningBankName:String, @Field("ubcPhone")ubcPhone:String,
                @Field("ubcUsername")ubcUsername:String,  @Field("ubcNo")ubcNo:String
    ): Observable<BaseEntity<AddBankVo>>

    /**
     * Deletes one card by id with a GET query. The add and delete paths write bankcard in lower
     * case, while the list path below writes bankCard; Retrofit sends each path exactly as
     * written.
     */
    @GET("/api/v1/account/bankcard/del")
    fun submitDeleteBank(@Query("id")id: String): Observable<BaseEntity<String>>

    /**
     * Lists the saved cards as BankListVo items. getSeletBankList reads /account/bankList into
     * SelectBankListVo, which is a different path and a different type.
     */
    @GET("/api/v1/account/bankCard/list")
    fun getBankList(): Observable<BaseEntity<List<BankListVo>>>

    /*三方登录查询绑定情况*/
    @GET("/api/v1/third/bindStatus")
    fun requestBindInfom(): Observable<BaseEntity<ThreeBindInfomVo>>

    /**
     * GETs an Alipay info string for the given appId. The payload is typed as String, and appId is
     * a required query value.
     */
    @GET("/api/v1/third/alipay/infoStr")
    fun submitAlipayLogin(@Query("appId")appId:String): Observable<BaseEntity<String>>
    /**
     * 绑定推送设备
     */
    @FormUrlEncoded
    @POST("/api/v1/third/bindUmentPush")
    fun submitUmBind(@Field("UToken") uToken: String, @Field("appId") appId: String,
                     @Field("platformType") platformType: String): Observable<BaseEntity<Any>>
    /**
     * 请求流转情况
     */
    @FormUrlEncoded
    @POST("/api/v1/order/afterSaleService/trail")
    fun requestTrailDateil(@Field("id") id: String?): Observable<BaseEntity<MutableList<LeOrderTrail>>>

    /**
     * 获取订单时间
     */
    @FormUrlEncoded
    @POST("/api/v1/mall/worktime")
    fun requestWaterTime(@Field("id") id: String?): Observable<BaseEntity<MutableList<SubTimeVo>>>

    /**
     * 商城
     * /mallPage
     */
    @GET("/api/v1/mallPage")
    fun requestShopNewHome() :Observable<BaseEntity<ShopNewHomeVo>>

    /**
     * 校验水购优惠券
     */
    @POST("/api/v1/mall/checkCouponCode")
    fun submitWaterNumber(@Body data: HashMap<Any, Any>): Observable<BaseEntity<CouponVoX>>
    /**
     * 水购优惠券列表
     */
    @POST("/api/v1/mall/orderValidCouponList")
    fun requestShopCouponLists(@Body map: HashMap<Any, Any>) :Observable<BaseEntity<SelectCouponVo>>

    /**
     * 客服列表
     */
    @FormUrlEncoded
    @POST("/api/v1/order/afterSaleService/nav")
    fun requestCustomerServiceList(@Field("a") action: String): Observable<BaseEntity<List<OrderTitle>>>
    /**
     * 客服申请列表
     */
    @POST("/api/v1/order/afterSaleService/page")
    fun requestCustomerServiceListPage(@Body map: HashMap<Any, Any>): Observable<BaseEntity<CustomerServiceListVo>>
    /**
     * 售后服务详情
     */
    @FormUrlEncoded
    @POST("/api/v1/order/afterSaleService/detail")
    fun requestAfterSaleServiceDetail(@Field("id") id: String): Observable<BaseEntity<CustomerServiceListChild>>
    /**
     *  积分转余额
     */
    @FormUrlEncoded
    @POST("/api/v1/account/money/trade")
    fun subtmitPropertyMoney(@Field("integrate") integrate: Int,@Field("money") money: Double,@Field("reason") reason: String?,
                             @Field("targetUserId") targetUserId: String?
    ): Observable<BaseEntity<CustomerServiceListChild>>

    /**
     *  更新客服
     */
    @POST("/api/v1/order/afterSaleService/update")
    fun upDateChangerAfterSaleService(@Body map: HashMap<Any, Any>): Observable<BaseEntity<Any>>
    /**
     *  提交客服
     */
    @POST("/api/v1/order/afterSaleService/apply")
    fun submitChangerAfterSaleService(@Body map: HashMap<Any, Any>): Observable<BaseEntity<Any>>
    /**
     *  取消售后客服
     */
    @FormUrlEncoded
    @POST("/api/v1/order/afterSaleService/cancle")
    fun submitCannerAfterSaleService(@Field("id") id: String): Observable<BaseEntity<Any>>
    /**
     *  查询物流，售后
     */
    @GET("/api/v1/mall/refundTrail")
    fun requestRefundProgress(@Query("id") id: String?): Observable<BaseEntity<RefundProgressVo>>
    /**
     *  查询物流，售后
     */
    @GET("/api/v1/order/afterSaleService/refundTrail")
    fun requestRefundTrailProgress(@Query("id") id: String?): Observable<BaseEntity<RefundProgressVo>>

    /**
     * 请求叠加包分类
     */
    @GET("/api/v1/mall/coupon/menu")
    fun requestCouponTitle(): Observable<BaseEntity<List<EvaTitles>>>
    /**
     * 请求叠加包列表
     */
    @POST("/api/v1/mall/coupon/list")
    fun requestCouponLists(@Body map: HashMap<Any, Any>): Observable<BaseEntity<CouponVo>>
    /**
     * 请求领取的记录列表
     */
    @GET("/api/v1/mall/coupon/recordMenu")
    fun requestCouponVoteLists(@Query("type") type: Int): Observable<BaseEntity<List<EvaTitles>>>
    /**
     * 请求领取的记录列表
     */
    @POST("/api/v1/mall/coupon/couponList")
    fun requestCouponWaterLists(@Body map: HashMap<Any, Any>): Observable<BaseEntity<CouponVo>>
    /**
     * 领取叠加包
     */
    @FormUrlEncoded
    @POST("/api/v1/mall/coupon/receive")
    fun submitCouponReceive(@Field("id") id: String): Observable<BaseEntity<Any>>
    /**
     * 导入券码
     */
    @FormUrlEncoded
    @POST("/api/v1/mall/coupon/import")
    fun submitWaterImprot(@Field("couponCode") couponCode: String): Observable<BaseEntity<Any>>
    /**
     * 领券中心分类员
     */
    @GET("/api/v1/couponCentrePage")
    fun requestCouponCentrePage(@Query("page") page: Int): Observable<BaseEntity<CouponCentreVo>>
    /**
     * 可领取优惠券
     */
    @GET("/api/v1/coupon/canReceive")
    fun requestCouponCentreMorePage(@Query("page") page: Int): Observable<BaseEntity<CouponInfos>>

    /**
     * 优惠券活动
     */
    @GET("/api/v1/mall/coupon/couponActivities")
    fun requestCouponActivitys(@Query("page") page: Int): Observable<BaseEntity<CouponActivitysVo>>
    /**
     * 提交解绑
     */
    @FormUrlEncoded
    @POST("/api/v1/third/unbind")
    fun submitUnbindbindThree(@Field("openType") openType: String): Observable<BaseEntity<String>>
    /**
     * 企业认证信息
     */
    @GET("/api/v1/enterprise/verifyInfo")
    fun getCompanyResultStatus(): Observable<BaseEntity<CompanyReusltVo>>
    /**
     * 企业查询接口
     */
    @GET("/api/v1/enterprise/query")
    fun companyInfomQuery(@Query("creditCode") creditCode: String?,
                          @Query("uuid") uuid: String?, @Query("vcode") vcode: String?): Observable<BaseEntity<CompanyInfomVO>>
    /**
     * 营业执照上传
     */
    @GET("/api/v1/enterprise/submitVerify")
    fun companyinfomSubimt(@Query("evEnterpiseId") evEnterpiseId: String?,
                           @Query("evFileList") evFileList: String?): Observable<BaseEntity<Any>>
    /**
     * 企业认证
     * evCertIdBack:个人身份证反面
     * evCertIdFront：个人身份证正面
     * evEnterpriseAddress：办公地址
     * evEnterpriseName： 公司名称
     * evEnterprisePhoto
     * 营业执照
     * evEnterpriseType：公司类别
     *
     */
    @GET("/api/v1/enterprise/submitVerify")
    fun submitCompanyinfomSubimt(
            @Query("evCertIdBack") evCertIdBack: String,
            @Query("evCertIdFront") evCertIdFront: String, @Query("evEnterpriseAddress") evEnterpriseAddress: String,
            @Query("evEnterpriseName") evEnterpriseName: String, @Query("evEnterprisePhoto") evEnterprisePhoto: String,
            @Query("evEnterpriseType") evEnterpriseType: String): Observable<BaseEntity<CompanyReusltVo>>
    /**
     * 营业执照验证
     */
    @POST("/api/v1/enterprise/submitVerify1")
    fun submitCompanyinfomSubimtV1(@Body map: HashMap<Any, Any>): Observable<BaseEntity<CompanyReusltVo>>

    /**
     * 个人信息更新数据
     */
    @FormUrlEncoded
    @POST("/api/v1/changeUserInfo")
    fun changeUserInfom(@Field("breif") breif: String?, @Field("nickname") nickname: String?,
                        @Field("thumbImgUrl") thumbImgUrl: String?): Observable<BaseEntity<ChangeInfomVo>>

    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST("/api/v1/u/feedback")
    fun feekBack(@Field("feedbackContact") feedbackContact: String, @Field("feedbackContent") feedbackContent: String, @Field("feedbackFiles") feedbackFiles: String, @Field("feedbackType") feedbackType: String): Observable<BaseEntity<Any>>
    /**
     * 个人账户属性数据
     */
    @GET("/api/v1/u/userInfo")
    fun requestPropertyInfom(@Query("id") id: String?): Observable<BaseEntity<PropertyInfomVo>>
    /**
     * 回收箱选中
     */
    @POST("/api/v1/rcc/product/cart/mark")
    fun submitCartMark(@Body data: HashMap<Any, Any>): Observable<BaseEntity<Any>>
    /**
     * JSON-body counterpart of submitCartMark, posting to the recycle cart's markAll path. The map
     * is serialized by the converter, and the response payload is untyped.
     */
    @POST("/api/v1/rcc/product/cart/markAll")
    fun submitCartMarkAll(@Body data: HashMap<Any, Any>): Observable<BaseEntity<Any>>
    /**
     * Marks one mall cart item with form fields. selectEnable is non-null and always sent as the
     * text true or false, while productId and skuId are each dropped from the form when null.
     */
    @FormUrlEncoded
    @POST("/api/v1/mall/cart/mark")
    fun submitShopMark(@Field("productId") productId: String?,@Field("selectEnable") selectEnable: Boolean,@Field("skuId") skuId: String?): Observable<BaseEntity<Any>>

    /**
     * Takes exactly the same three fields as submitShopMark but posts to markAll. With productId
     * and skuId both null, the body carries only selectEnable, for example selectEnable=false.
     */
    @FormUrlEncoded
    @POST("/api/v1/mall/cart/markAll")
    fun submitShopMarkAll(@Field("productId") productId: String?,@Field("selectEnable") selectEnable: Boolean,@Field("skuId") skuId: String?): Observable<BaseEntity<Any>>

    /**
     * Employment-product version of the mark call, which adds categoryId to productId, skuId and
     * selectEnable. Each nullable id is left out of the form when null, while selectEnable is
     * always sent.
     */
    @FormUrlEncoded
    @POST("/api/v1/employment/product/mark")
    fun submitProductMark(@Field("categoryId") categoryId: String?,@Field("productId") productId: String?,@Field("selectEnable") selectEnable: Boolean,@Field("skuId") skuId: String?): Observable<BaseEntity<Any>>

    /**
     * markAll variant with the same four fields as submitProductMark. Calling it with every id
     * null sends only selectEnable=true or selectEnable=false.
     */
    @FormUrlEncoded
    @POST("/api/v1/employment/product/markAll")
    fun submitProductMarkAll(@Field("categoryId") categoryId: String?,@Field("productId") productId: String?,@Field("selectEnable") selectEnable: Boolean,@Field("skuId") skuId: String?): Observable<BaseEntity<Any>>
    /**
     * 提现记录
     */
    @GET("/api/v1/account/money/withdrawHistory")
    fun requestWithDrawHistory(@Query("limit") limit: Int, @Query("page") page: Int): Observable<BaseEntity<FundWithDrawVo>>
    /**
     * 商城提醒配送
     */
    @GET("/api/v1/mall/alarmDelivery")
    fun submitAlaremDelivery(@Query("id") id: String): Observable<BaseEntity<List<RecycleTypeVo>>>
    /**
     * 附近维修工数据
     */
    @POST("/api/v1/mapData")
    fun requestWorkerMapData(@Body map: HashMap<Any, Any>): Observable<BaseEntity<SpreadMapVo>>
    /**
     * 付奖励
     */
    @FormUrlEncoded
    @POST("/api/v1/rcc/worker/quota/createOrder")
    fun submitRewardOrder(@Field("amount") amount:String, @Field("payAppId") payAppId:String,@Field("payContent") payContent:  String,
                          @Field("payMethod") payMethod:  String,@Field("payOpenId") payOpenId: String,
                          @Field("paySource") paySource: String,
                          @Field("workerId") workerId: String): Observable<BaseEntity<PayVo>>
    /**
     * 付奖励支付返回
     */
    @FormUrlEncoded
    @POST("/api/v1/rcc/worker/quota/confirmPayed")
    fun submitRewardPayReuslt(@Field("id") id: String,@Field("payMethod") payMethod: String) :Observable<BaseEntity<Any>>

}
