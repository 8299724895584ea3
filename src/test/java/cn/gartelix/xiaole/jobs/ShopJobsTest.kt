/*
 * Robolectric tests that drive the shop, cart, checkout, mall-order, logistics, payment-result and
 * coupon screens against the server that api() reaches. Before each test, freshUser() runs, and
 * the exact counts the tests assert (one cart line, one order, one coupon) depend on that. Data is
 * seeded through the API before a screen starts, so the screen loads it on its first request; each
 * RxJava call is made synchronous with blockingFirst(). A test then waits with until, clicks
 * views, and checks the outcome through toasts, dialogs, the intents the activity started, its
 * result intent, or a fresh API read.
 */
package cn.gartelix.xiaole.jobs

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.paymentNotice
import cn.gartelix.xiaole.pickSlot
import cn.gartelix.xiaole.addAddress
import cn.gartelix.xiaole.api
import cn.gartelix.xiaole.app
import cn.gartelix.xiaole.clickText
import cn.gartelix.xiaole.count
import cn.gartelix.xiaole.freshUser
import cn.gartelix.xiaole.row
import cn.gartelix.xiaole.start
import cn.gartelix.xiaole.started
import cn.gartelix.xiaole.startedService
import cn.gartelix.xiaole.toastSays
import cn.gartelix.xiaole.until
import cn.gartelix.xiaole.views
import cn.gartelix.xiaole.withText
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.fragment.coupon.CouponWaterFragment
import cn.gartelix.xiaole.service.PayResultService
import cn.gartelix.xiaole.ui.PayResutActivity
import cn.gartelix.xiaole.ui.coupon.CollarCentreActivity
import cn.gartelix.xiaole.ui.coupon.CouponListActivity
import cn.gartelix.xiaole.ui.coupon.CouponVoteListActivity
import cn.gartelix.xiaole.ui.coupon.SelectCouponActivity
import cn.gartelix.xiaole.ui.home.WaterActivity
import cn.gartelix.xiaole.ui.home.WaterShopActivity
import cn.gartelix.xiaole.ui.shop.LogisticsPregressActivity
import cn.gartelix.xiaole.ui.shop.ShopBoxCreateOrderActivity
import cn.gartelix.xiaole.ui.shop.ShopDetailActivity
import cn.gartelix.xiaole.ui.shop.ShopListsActivity
import cn.gartelix.xiaole.ui.shop.ShopOrderDetailActivity
import cn.gartelix.xiaole.ui.shop.ShoppingBoxActivity
import cn.gartelix.xiaole.view.dialog.PayShopSelectDialog
import cn.gartelix.xiaole.vo.coupon.CouponVoX
import cn.gartelix.xiaole.vo.shop.ShopBoxItem
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Shop, cart, checkout, mall orders, logistics and coupons against the server replacement. */
@RunWith(RobolectricTestRunner::class)
class ShopJobsTest {
    /**
     * A getter rather than a stored value, so each use calls api() again instead of holding one
     * client across tests.
     */
    private val api get() = api()

    /**
     * Runs before every test, so each test begins from the state freshUser() sets up and not from
     * what an earlier test left behind.
     */
    @Before
    fun login() {
        freshUser()
    }

    /**
     * isAppend is true and the items list has a single entry, so each call sends one line with the
     * given quantity to the server's cart; blockingFirst() returns only after the server has
     * answered.
     */
    private fun addToCart(productId: String, quantity: Int) {
        api.submitAddShopBoX(hashMapOf("isAppend" to true, "items" to listOf(hashMapOf("productId" to productId, "quantity" to quantity)))).blockingFirst()
    }

    /**
     * Reads the cart size from the server, not from the screen. The data!! throws if the reply
     * carries no data. In cartChecksOutAndDeletes, adding p3 ×2 and then p4 ×1 still yields 2
     * lines on the 结算 button, while the product detail test expects 3 after one line of quantity
     * 3.
     */
    private fun cartCount() = api.requestShopBoxNumber().blockingFirst().data!!.count

    /** An unpaid mall order for one unit of the product, through the server; its id. */
    private fun order(productId: String = "p5", couponId: String = ""): String {
        // Checkout needs an address id, so one is added first and its id is read back as the
        // default address.
        addAddress()
        val address = api.getDefaultAddress().blockingFirst().data!!.id
        // fromCart is false, integrate is 0, couponCodeList is empty and the single item has
        // quantity 1. couponId is passed through as given. The returned id is the one the order
        // screens and status() take.
        return api.submitShopCreate(hashMapOf("addressId" to address, "couponId" to couponId, "couponCodeList" to listOf<String>(), "integrate" to 0,
            "fromCart" to false, "items" to listOf(hashMapOf("productId" to productId, "quantity" to 1)), "remark" to "")).blockingFirst().data!!.id
    }

    /**
     * The tests read 0 for a newly created order, 4 after submitCannerOrder through the detail
     * screen, and 1 after paymentNotice.
     */
    private fun status(id: String) = api.reqeustOrderDetailInfom(id).blockingFirst().data!!.moStatus

    /**
     * Builds the serializable line that checkout and the coupon picker take in their intents. Only
     * the product id and price vary; productId fills two of the constructor's slots and the rest
     * are fixed.
     */
    private fun item(productId: String, price: Double) =
        ShopBoxItem("", 0, productId, 0, price, "m2", productId, "商品", "", "", "", 1, false, 1)

    // The shop tab (WaterShopActivity hosts the same fragment) lists the first nav's products; '+' adds one to the cart
    @Test
    fun shopListsProductsAndQuickAddsToTheCart() {
        // WaterShopActivity hosts the shop fragment, so the list is looked up on this activity.
        val shop = start(WaterShopActivity::class.java)
        var list: RecyclerView? = null
        // The list is looked up again on every try because the fragment's view may not exist yet.
        // getChildAt(0) must be non-null as well: a non-zero adapter count alone does not mean a
        // row has been laid out and can be clicked.
        assertTrue(until { list = shop.findViewById(R.id.gm_rlv_content_shop); list != null && count(list!!) > 0 && list!!.getChildAt(0) != null })
        list!!.getChildAt(0).findViewById<View>(R.id.iv_shop_one_box_one).performClick()
        assertTrue(toastSays(app.getString(R.string.add_success)))
        assertEquals(1, cartCount())
    }

    // A category's product list; '+' adds to the cart
    @Test
    fun waterCategoryListsItsProductsAndAdds() {
        // SearchParamt carries "m1", and the assert below expects exactly 2 products for it.
        val water = start(WaterActivity::class.java, Intent(app, WaterActivity::class.java).putExtra(WaterActivity.SearchParamt, "m1"))
        val list = water.findViewById<RecyclerView>(R.id.rlv_water_content)
        assertTrue(until { count(list) == 2 && list.getChildAt(0) != null })
        list.getChildAt(0).findViewById<View>(R.id.iv_shop_one_box_one).performClick()
        assertTrue(toastSays(app.getString(R.string.add_success)))
        assertEquals(1, cartCount())
    }

    // Product detail; with the count raised to 3, 加入购物车 adds 3, 立即购买 opens checkout with 3 of that product
    @Test
    fun productDetailAddsToCartAndBuysNow() {
        val detail = start(ShopDetailActivity::class.java, Intent(app, ShopDetailActivity::class.java).putExtra(ShopDetailActivity.SHOP_ID, "p3"))
        assertTrue(until { detail.findViewById<TextView>(R.id.tv_shop_detail_title).text.toString() == "金龙鱼大米 5kg" })
        // The count starts at 1, so two clicks on the add button raise it to 3. The next click
        // then puts 3 units into the cart, and buy-now passes quantity 3.
        repeat(2) { detail.findViewById<View>(R.id.iv_shop_detail_add).performClick() }
        detail.findViewById<View>(R.id.tv_shop_detail_add_lift).performClick()
        assertTrue(toastSays(app.getString(R.string.add_success)))
        assertEquals(3, cartCount())
        detail.findViewById<View>(R.id.tv_shop_detial_buy).performClick()
        // started(detail) gives the intent the activity launched. The target activity is not run;
        // only its class name and extras are checked.
        val next = started(detail)!!
        assertEquals(ShopBoxCreateOrderActivity::class.java.name, next.component!!.className)
        @Suppress("UNCHECKED_CAST")
        val items = next.getSerializableExtra(ShopBoxCreateOrderActivity.ShopBoxList) as List<ShopBoxItem>
        assertEquals("p3", items.single().mciProductId)
        assertEquals(3, items.single().mciQuantity)
    }

    // The cart lists its lines; 结算 opens checkout with them; 管理 → 删除 empties the cart
    @Test
    fun cartChecksOutAndDeletes() {
        addToCart("p3", 2)
        addToCart("p4", 1)
        val box = start(ShoppingBoxActivity::class.java)
        val list = box.findViewById<RecyclerView>(R.id.gm_rlv_content)
        // The button label counts lines, not units: p3 ×2 plus p4 ×1 shows "结算 (2)". Waiting for
        // that label as well as the row count makes sure the totals were filled in before the
        // click.
        assertTrue(until { count(list) == 2 && box.findViewById<TextView>(R.id.tv_shop_box_buy).text.toString() == "结算 (2)" })
        box.findViewById<View>(R.id.tv_shop_box_buy).performClick()
        val next = started(box)!!
        @Suppress("UNCHECKED_CAST")
        assertEquals(2, (next.getSerializableExtra(ShopBoxCreateOrderActivity.ShopBoxList) as List<ShopBoxItem>).size)

        // The title button on the right switches the cart to manage mode, which exposes the delete
        // button. Delete then asks for confirmation in a dialog, which is found as the latest
        // shown dialog.
        box.findViewById<View>(R.id.gm_tv_custom_right_title).performClick()
        box.findViewById<View>(R.id.tv_shop_box_delete).performClick()
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.confirm))
        assertTrue(toastSays(app.getString(R.string.delete_success)))
        assertEquals(0, cartCount())
    }

    // Checkout with the default address places the order and offers the payment choice
    @Test
    fun checkoutPlacesTheOrderAndOffersPayment() {
        addAddress()
        // Without addAddress() before this, the screen would show the empty-address state seen in
        // checkoutWithoutAddressAsksForOne. Its name field is expected to be "张三" once the default
        // address loads.
        val intent = Intent(app, ShopBoxCreateOrderActivity::class.java).putExtra(ShopBoxCreateOrderActivity.ShopBoxList, arrayListOf(item("p3", 39.9)))
        val create = start(ShopBoxCreateOrderActivity::class.java, intent)
        assertTrue(until { create.findViewById<TextView>(R.id.gm_tv_shop_order_name).text.toString() == "张三" })
        create.findViewById<View>(R.id.tv_shop_box_create_buy).performClick()
        // The pay-choice dialog appearing is what shows the order was accepted. The order itself
        // is then checked through the API.
        assertTrue(until { (ShadowDialog.getLatestDialog() as? PayShopSelectDialog)?.isShowing == true })
        val orders = api.requestMyShopLists(10, 1, 1).blockingFirst().data!!.list
        assertEquals(1, orders.size)
        // The line in the intent is priced 39.9, but the order's pay amount is 45.9, so the amount
        // is the server's figure and not the price the app passed. Status 0 means not yet paid.
        assertEquals(45.9, orders[0].moPayAmount, 0.001)
        assertEquals(0, orders[0].moStatus)
    }

    // The checkout coupon picker lists the usable coupons and returns the one tapped
    @Test
    fun couponPickerReturnsTheChosenCoupon() {
        // Claiming c1 first gives the picker exactly one usable coupon for a 39.9 line of p3.
        api.submitCouponReceive("c1").blockingFirst()
        val intent = Intent(app, SelectCouponActivity::class.java).putExtra(SelectCouponActivity.GOODLISTS, arrayListOf(item("p3", 39.9)))
        val pick = start(SelectCouponActivity::class.java, intent)
        val list = pick.findViewById<RecyclerView>(R.id.gm_rlv_content)
        assertTrue(until { count(list) == 1 && list.getChildAt(0) != null })
        // Tapping the row selects it; the confirm button then sets RESULT_OK with the chosen
        // CouponVoX under SELECTITEM.
        list.getChildAt(0).performClick()
        pick.findViewById<View>(R.id.btn_select_coupon_sure).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(pick).resultCode)
        val chosen = shadowOf(pick).resultIntent.getSerializableExtra(SelectCouponActivity.SELECTITEM) as CouponVoX
        assertEquals("c1", chosen.ochCouponId)
        // opened again with that coupon, 确定 untouched hands it back
        val again = start(SelectCouponActivity::class.java, Intent(intent).putExtra(SelectCouponActivity.SELECTITEM, chosen))
        assertTrue(until { count(again.findViewById(R.id.gm_rlv_content)) == 1 })
        again.findViewById<View>(R.id.btn_select_coupon_sure).performClick()
        assertEquals("c1", (shadowOf(again).resultIntent.getSerializableExtra(SelectCouponActivity.SELECTITEM) as CouponVoX).ochCouponId)
    }

    // My mall orders; 再来一单 on a closed order puts it back in the cart and opens the cart
    @Test
    fun orderListBuysAgain() {
        val id = order()
        // The order is cancelled through the API with a reason before the list opens, so its row
        // offers 再来一单 instead of payment.
        api.submitCannerOrder(id, "不想要了", "1").blockingFirst()
        val lists = start(ShopListsActivity::class.java)
        val list = lists.findViewById<RecyclerView>(R.id.gm_rlv_content)
        assertTrue(until { count(list) == 1 })
        clickText(list, app.getString(R.string.again_buy_one))
        assertEquals(ShoppingBoxActivity::class.java.name, started(lists)!!.component!!.className)
        // After the row's button, the server cart holds the single unit that order() placed.
        assertEquals(1, cartCount())
    }

    // An unpaid order's detail; 立即付款 offers the amount still to pay; 取消订单 with a reason closes it
    @Test
    fun orderDetailPaysOrCancels() {
        val id = order()
        val detail = start(ShopOrderDetailActivity::class.java, Intent(app, ShopOrderDetailActivity::class.java).putExtra(ShopOrderDetailActivity.orderId, id))
        val left = detail.findViewById<TextView>(R.id.tv_shopDetail_lift)
        // The left button reads as cancel only once the unpaid order's detail has loaded, so
        // waiting on it is waiting for the data.
        assertTrue(until { left.text.toString() == app.getString(R.string.canner_order) })
        detail.findViewById<View>(R.id.tv_shopDetail_right).performClick()
        assertTrue(until { (ShadowDialog.getLatestDialog() as? PayShopSelectDialog)?.isShowing == true })
        // order() buys one p5, and the dialog shows the amount still to pay as the string "24.9".
        assertEquals("24.9", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_pay_money_number).text.toString())
        left.performClick()
        // The cancel dialog is looked up as the latest dialog, which is no longer the pay dialog
        // once its submit button is present.
        assertTrue(until { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_submit_cannerorder) != null })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_submit_cannerorder).performClick()
        assertTrue(toastSays(app.getString(R.string.canner_success)))
        // The cancel took effect on the server as well as in the toast: the status read fresh is
        // 4.
        assertEquals(4, status(id))
    }

    // The order's shipment trail
    @Test
    fun logisticsShowsTheOrderTrail() {
        val id = order()
        val track = start(LogisticsPregressActivity::class.java, Intent(app, LogisticsPregressActivity::class.java).putExtra(LogisticsPregressActivity.ShopId, id))
        // The list is the first RecyclerView found in the window's view tree, not a view looked up
        // by id.
        val list = views(track.window.decorView).filterIsInstance<RecyclerView>().first()
        assertTrue(until { count(list) == 1 })
    }

    // After a paid WeChat result the result screen reports it to the server and leads to the order; WeChat's notice (the server's test-only one) pays it
    @Test
    fun payResultConfirmsThePaymentAndOpensTheOrder() {
        val id = order()
        // Submits the order for WeChat payment (type 1, "APP") so the server holds a payment for
        // it before the result screen reports it.
        api.submitPayOrder(id, DataMessageVo.APP_ID, 1, "APP").blockingFirst()
        // payStatus is a static field, so it is set before the activity starts and whatever an
        // earlier test left there has no effect.
        DataMessageVo.payStatus = 0
        val intent = Intent(app, PayResutActivity::class.java).putExtra(PayResutActivity.TYPE, PayResutActivity.SUCCESS)
            .putExtra(PayResutActivity.ORDER_ID, id).putExtra(PayResutActivity.PayType, "1")
        val result = start(PayResutActivity::class.java, intent)
        assertEquals(app.getString(R.string.pay_success), result.findViewById<TextView>(R.id.tv_pay_content).text.toString())
        // Robolectric records services instead of running them, so the service the result screen
        // started is taken out and created and started by hand.
        val confirm = shadowOf(app).nextStartedService
        Robolectric.buildService(PayResultService::class.java, confirm).create().startCommand(0, 1)
        paymentNotice(id)
        // The status turns to 1 only after the notice, and until waits for it because the
        // service's report may finish asynchronously.
        assertTrue(until { status(id) == 1 })
        result.findViewById<View>(R.id.tv_wxpay_shop_detail).performClick()
        val next = started(result)!!
        assertEquals(ShopOrderDetailActivity::class.java.name, next.component!!.className)
        assertEquals(id, next.getStringExtra(ShopOrderDetailActivity.orderId))
    }

    // My coupons: the tab counts and lists the claimed coupon
    @Test
    fun myCouponsListTheClaimedCoupon() {
        api.submitCouponReceive("c3").blockingFirst()
        val coupons = start(CouponListActivity::class.java)
        val root = coupons.window.decorView
        // The tab title carries the count, so "优惠券(1)" appears only after the list has loaded the
        // one coupon claimed above.
        assertTrue(until { withText(root, "优惠券(1)") != null })
        // Only a shown list counts, because the page holds several RecyclerViews (one per tab) and
        // the hidden ones may hold other counts.
        assertTrue(until { views(root).filterIsInstance<RecyclerView>().any { it.isShown && count(it) == 1 } })
    }

    // Usage records: a coupon spent on an order is listed under 已使用
    @Test
    fun usageRecordsListTheSpentCoupon() {
        api.submitCouponReceive("c3").blockingFirst()
        // single() fails unless exactly one coupon is listed, so the id used on the order is the
        // c3 coupon just claimed.
        val coupon = api.requestCouponLists(hashMapOf("page" to 1, "limit" to 10)).blockingFirst().data!!.list.single()
        order(couponId = coupon.id)
        val records = start(CouponVoteListActivity::class.java)
        val root = records.window.decorView
        assertTrue(until { withText(root, "已使用") != null })
        assertTrue(until { views(root).filterIsInstance<RecyclerView>().any { it.isShown && count(it) == 1 } })
    }

    // The coupon centre; 立即领取 claims a coupon for the user; rebuilt, it shows its coupons again
    @Test
    fun couponCentreClaims() {
        // buildActivity keeps the controller, so the same screen can be recreated later, the way
        // Android does on a configuration change.
        val screen = Robolectric.buildActivity(CollarCentreActivity::class.java).setup()
        val centre = screen.get()
        clickText(centre.window.decorView, "立即领取")
        assertTrue(toastSays(app.getString(R.string.receiving_success)))
        // The claim is checked on the server: the user's coupon list has exactly one entry.
        assertEquals(1, api.requestCouponLists(hashMapOf("page" to 1, "limit" to 10)).blockingFirst().data!!.list.size)
        // rebuilt (the phone turned), the centre shows its coupons again
        val again = screen.recreate().get()
        // The recreated activity is a new instance that must load its list again; an empty list
        // here means the rebuilt screen did not reload.
        assertTrue(until { count(again.findViewById(R.id.gm_rlv_content)) > 0 })
    }

    // A water product bought with no e-water tickets: the delivery slot picked on its row goes out with the order
    @Test
    fun checkoutSendsTheDeliverySlotWithoutTickets() {
        addAddress()
        // p1 is a water product; with no e-water tickets the screen shows the delivery-time row,
        // which the next wait requires along with the address row.
        val intent = Intent(app, ShopBoxCreateOrderActivity::class.java).putExtra(ShopBoxCreateOrderActivity.ShopBoxList, arrayListOf(item("p1", 22.0)))
        val create = start(ShopBoxCreateOrderActivity::class.java, intent)
        val time = create.findViewById<View>(R.id.ll_shop_box_create_infom_time)
        assertTrue(until { time.visibility == View.VISIBLE && create.findViewById<View>(R.id.ll_gm_root_address).visibility == View.VISIBLE })
        pickSlot(time)
        create.findViewById<View>(R.id.tv_shop_box_create_buy).performClick()
        assertTrue(until { (ShadowDialog.getLatestDialog() as? PayShopSelectDialog)?.isShowing == true })
        val order = api.requestMyShopLists(10, 1, 1).blockingFirst().data!!.list.single()
        // The slot picked on the row is checked on the server's order detail: a non-empty delivery
        // start time.
        assertTrue(api.reqeustOrderDetailInfom(order.id).blockingFirst().data!!.moDeliveryBeginTime.isNotEmpty())
    }

    // 立即付款 by Alipay, cancelled there: the app reports the result and reopens the order, still to pay; Alipay's notice (the server's test-only one) pays it
    @Test
    fun cancelledAlipayLeavesTheOrderUnpaidUntilAlipaysNotice() {
        val id = order()
        val lists = start(ShopListsActivity::class.java)
        // The pay button is found by its text inside the order list, so the list must already have
        // rows; the wait on the dialog that follows covers the load.
        clickText(lists.findViewById<RecyclerView>(R.id.gm_rlv_content), app.getString(R.string.pay_money))
        assertTrue(until { (ShadowDialog.getLatestDialog() as? PayShopSelectDialog)?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_pay_alipay).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_pay_submit).performClick()
        // startedService finds the PayResultService intent the payment flow started; running it by
        // hand stands in for the system starting it.
        Robolectric.buildService(PayResultService::class.java, startedService(PayResultService::class.java)!!).create().startCommand(0, 1)
        // The order detail is started from the intent the list itself launched, so the same order
        // id and extras are used.
        val detail = start(ShopOrderDetailActivity::class.java, started(lists, ShopOrderDetailActivity::class.java)!!)
        assertTrue(until { detail.findViewById<TextView>(R.id.tv_shopDetail_right).text.toString() == app.getString(R.string.pay_money) })
        assertEquals(0, status(id))
        // The button still reads 立即付款 and the status is still 0, so only the server notice marks
        // the order paid; a reply with code 200 then leaves it at status 1.
        assertTrue(paymentNotice(id).contains("\"code\":\"200\""))
        assertEquals(1, status(id))
    }

    // With no address the checkout shows the empty address row, and buying asks for an address
    @Test
    fun checkoutWithoutAddressAsksForOne() {
        val intent = Intent(app, ShopBoxCreateOrderActivity::class.java).putExtra(ShopBoxCreateOrderActivity.ShopBoxList, arrayListOf(item("p3", 39.9)))
        val create = start(ShopBoxCreateOrderActivity::class.java, intent)
        // With no address added in this test, the address row is GONE, and buying stops at a toast
        // instead of opening the pay dialog.
        assertTrue(until { create.findViewById<View>(R.id.ll_gm_root_address).visibility == View.GONE })
        create.findViewById<View>(R.id.tv_shop_box_create_buy).performClick()
        assertEquals(app.getString(R.string.please_select_address), ShadowToast.getTextOfLatestToast())
    }

    // From my coupons: 购买水票 on the e-water tickets page lists the bottled water; a pull there with no network ends
    @Test
    fun buyWaterFromMyCouponsListsTheWater() {
        val coupons = start(CouponListActivity::class.java)
        val tabs = coupons.findViewById<TabLayout>(R.id.tablayout_coupon_title)
        assertTrue(until { tabs.tabCount == 2 })
        // Tab 1 is the second of the two tabs, the e-water tickets page whose fragment holds the
        // pull-to-refresh layout below.
        tabs.getTabAt(1)!!.select()
        // a pull with no network ends at once, and the next pull loads again
        lateinit var pull: SmartRefreshLayout
        // The fragment's view is created only after the tab is selected, so the layout is looked
        // up again on every try until it is shown.
        assertTrue(until { pull = coupons.supportFragmentManager.fragments.filterIsInstance<CouponWaterFragment>()[0].requireView().findViewById(R.id.gm_SmartRefreshLayout); pull.isShown })
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val online = connectivity.activeNetworkInfo
        val network = shadowOf(connectivity)
        // A null active network makes the app see no connection; the original value is kept so it
        // can be put back.
        network.setActiveNetworkInfo(null)
        // autoRefresh() returns true only when a refresh starts, so it is retried until the layout
        // accepts it.
        assertTrue(until { pull.autoRefresh() })
        // RefreshState.None means the refresh has ended; the offline pull must end with the
        // network toast rather than stay spinning.
        assertTrue(toastSays("网络异常，请检查网络") && until { pull.state == RefreshState.None })
        network.setActiveNetworkInfo(online)
        // After going back online, the next pull must start and end as well.
        assertTrue(pull.autoRefresh())
        assertTrue(until { pull.state == RefreshState.None })
        coupons.findViewById<TextView>(R.id.tv_buy_water_vote).performClick()
        // The water screen is started from the intent the coupon page launched, and it is expected
        // to list the same 2 bottled-water products as the m1 category.
        val water = start(WaterActivity::class.java, started(coupons, WaterActivity::class.java)!!)
        assertTrue(until { count(water.findViewById(R.id.rlv_water_content)) == 2 })
    }
}
