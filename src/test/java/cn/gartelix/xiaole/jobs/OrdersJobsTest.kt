/*
 * Robolectric tests that drive the recycling-order, tipping, rating, household-service and
 * after-sales screens against the server reached through api(). Each test first creates a new user
 * with freshUser() and seeds the orders, baskets or after-sales requests it needs. It then
 * launches an activity, either with Robolectric.buildActivity or with start on the intent that the
 * previous screen passed to started. It waits with until for data that loads asynchronously,
 * clicks the views and checks both the on-screen text and the server state, which it reads back
 * with blocking api() calls. PayTask's test result and DataMessageVo.isSubUser are static and
 * shared across tests, so the tests that change them restore them in finally blocks.
 */
package cn.gartelix.xiaole.jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.confirmDialog
import cn.gartelix.xiaole.fragment.order.CompanyOrderListsFragment
import cn.gartelix.xiaole.meTab
import cn.gartelix.xiaole.ui.baidu.BaiDuWorkInfomActivity
import cn.gartelix.xiaole.ui.order.CompanyOrderListsActivity
import cn.gartelix.xiaole.ui.order.OrderListsActivity
import cn.gartelix.xiaole.dialogWith
import cn.gartelix.xiaole.picture
import cn.gartelix.xiaole.fragment.recyclingBasket.orderMenu.CustomerServiceListFragment
import cn.gartelix.xiaole.ui.PayResutActivity
import cn.gartelix.xiaole.ui.bigRecycler.ordermenu.AskCustomerServiceActivity
import cn.gartelix.xiaole.ui.bigRecycler.ordermenu.CustomerPregressActivity
import cn.gartelix.xiaole.ui.bigRecycler.ordermenu.CustomerServiceDetailActivity
import cn.gartelix.xiaole.ui.bigRecycler.ordermenu.CustomerServiceListActivity
import com.alipay.sdk.app.PayTask
import cn.gartelix.xiaole.pickSlot
import cn.gartelix.xiaole.addAddress
import cn.gartelix.xiaole.api
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.app
import cn.gartelix.xiaole.count
import cn.gartelix.xiaole.row
import cn.gartelix.xiaole.start
import cn.gartelix.xiaole.started
import cn.gartelix.xiaole.withText
import cn.gartelix.xiaole.freshUser
import cn.gartelix.xiaole.settle
import cn.gartelix.xiaole.toastSays
import cn.gartelix.xiaole.until
import cn.gartelix.xiaole.fragment.order.OrderListsFragment
import cn.gartelix.xiaole.fragment.recyclingBasket.orderMenu.BigOrderMenuFragment
import cn.gartelix.xiaole.service.RewardPayService
import cn.gartelix.xiaole.ui.bigRecycler.BigCreateOrderActivity
import cn.gartelix.xiaole.ui.bigRecycler.homeMarking.HomeMakingActivity
import cn.gartelix.xiaole.ui.bigRecycler.homeMarking.HomeMakingListActivity
import cn.gartelix.xiaole.ui.bigRecycler.homeMarking.HomeMarkingDetailActivity
import cn.gartelix.xiaole.ui.bigRecycler.ordermenu.BigOrderDetailActivity
import cn.gartelix.xiaole.ui.bigRecycler.ordermenu.BigOrderMenuActivity
import cn.gartelix.xiaole.ui.order.OrderEvaluateHomeActivity
import cn.gartelix.xiaole.ui.order.OrderRccDetailActivity
import cn.gartelix.xiaole.ui.recyclingBasket.BigSelectAttrActivity
import cn.gartelix.xiaole.ui.recyclingBasket.BigSelectTypeActivity
import cn.gartelix.xiaole.ui.recyclingBasket.ValuationBigActivity
import cn.gartelix.xiaole.ui.order.OrderCreateActivity
import cn.gartelix.xiaole.ui.order.OrderResultActivity
import cn.gartelix.xiaole.ui.recyclingBasket.GmBigBoxActivity
import cn.gartelix.xiaole.ui.shop.RefundPregressActivity
import com.google.android.material.tabs.TabLayout
import cn.gartelix.xiaole.view.dialog.RewardDialog
import cn.gartelix.xiaole.vo.LinkOpenContent
import cn.gartelix.xiaole.vo.LinkParams
import cn.gartelix.xiaole.vo.big.BigCreateListVo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Recycling orders, tips and ratings (jobs.md section E) and household services (section F), driven through their screens. */
@RunWith(RobolectricTestRunner::class)
class OrdersJobsTest {

    /** The first row of the list that a tab fragment of the given tag shows, once the list has [count] rows. */
    private fun row(activity: FragmentActivity, tag: (OrderListsFragment) -> Boolean, count: Int): View? {
        // first(tag) throws if no OrderListsFragment matches the predicate, and view!! requires
        // the fragment to have created its view.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<OrderListsFragment>().first(tag)
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.gm_rlv_content)
        // The list must report exactly count items and, unless count is 0, have bound the view
        // holder at position 0. With count 0 the function therefore returns null.
        assertTrue("$count rows", until { list.adapter?.itemCount == count && (count == 0 || list.findViewHolderForAdapterPosition(0) != null) })
        // This is called with three arguments, so it differs from the imported two-argument
        // row(list, position) that the tests below use.
        return list.findViewHolderForAdapterPosition(0)?.itemView
    }

    /** The list (gm_rlv_content) of the screen's first tab fragment of class [F], once the tabs are made. */
    private inline fun <reified F : Fragment> tabList(activity: FragmentActivity): RecyclerView {
        // Tab fragments appear only after the activity has built its tabs, so this polls until at
        // least one fragment of class F is attached.
        assertTrue("the tabs", until { activity.supportFragmentManager.fragments.any { it is F } })
        // The first F in the fragment manager's list is taken as the first tab. Its view must
        // already exist, or view!! throws.
        return activity.supportFragmentManager.fragments.filterIsInstance<F>().first().view!!.findViewById(R.id.gm_rlv_content)
    }

    /**
     * Reads the status straight from the server rather than from the screen. data!! throws if the
     * response carries no data.
     */
    private fun rccStatus(orderId: String) = api().requestOrderDetail(orderId).blockingFirst().data!!.orderStatus

    @Test
    fun orderDetailCancelsTheOrderAndCloses() {
        // let only sequences the calls, so the new user exists before addAddress and the order is
        // placed at that user's address. freshUser's own result is ignored.
        val orderId = rccOrder(freshUser().let { addAddress().id })
        val activity = Robolectric.buildActivity(OrderRccDetailActivity::class.java,
                Intent().putExtra(OrderRccDetailActivity.OrderDetailID, orderId)).setup().get()
        val left = activity.findViewById<TextView>(R.id.tv_rcc_order_detail_lift)
        // The detail loads asynchronously. The left button is read only after its label becomes
        // 取消订单, which shows the cancel branch is active.
        assertTrue("the cancel button", until { left.text == "取消订单" })
        assertEquals(orderId, activity.findViewById<TextView>(R.id.tv_rcc_detail_order_number).text.toString())
        left.performClick()
        // Confirms the dialog that carries this prompt. The cancel request goes out only after
        // this step.
        confirmDialog("取消后将不再享受首单价，是否确认取消")
        assertTrue(toastSays("取消订单成功"))
        assertTrue(activity.isFinishing)
        // Checks the status from the server, so the cancel is proved to have reached the backend,
        // not just the UI.
        assertEquals(7, rccStatus(orderId))
    }

    @Test
    fun tipTheRecyclerFromTheBalance() {
        val orderId = rccOrder(freshUser().let { addAddress().id }, "9001")
        val balance = api().requestUserInfom().blockingFirst().data!!.statistisSummary.statAccountAmount
        val activity = Robolectric.buildActivity(OrderRccDetailActivity::class.java,
                Intent().putExtra(OrderRccDetailActivity.OrderDetailID, orderId)).setup().get()
        val reward = activity.findViewById<View>(R.id.iv_rcc_detail_reward)
        assertTrue("the reward button", until { reward.visibility == View.VISIBLE })
        // Lets pending main-looper work finish before the click, so the click handler sees the
        // loaded order.
        settle()
        reward.performClick()
        assertTrue("the reward dialog", until { ShadowDialog.getLatestDialog() is RewardDialog && ShadowDialog.getLatestDialog().isShowing })
        val dialog = ShadowDialog.getLatestDialog()
        // Compares string forms, so the dialog must format the amount exactly as the value's
        // toString does.
        assertEquals(balance.toString(), dialog.findViewById<TextView>(R.id.tv_reward_pay_money).text.toString())
        // Selects the balance as the way to pay.
        dialog.findViewById<View>(R.id.ll_reward_pay_money).performClick()
        dialog.findViewById<EditText>(R.id.et_dialog_reward_money).setText("1")
        dialog.findViewById<View>(R.id.tv_dialog_reward_sure).performClick()
        assertTrue(toastSays("打赏成功"))

        // the app hands the payment result to its service, which confirms it to the server
        val confirm = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(RewardPayService::class.java.name, confirm.component!!.className)
        // create() followed by startCommand(0, 1) delivers the captured intent to onStartCommand,
        // with flags 0 and startId 1. Only then does the confirmation reach the server.
        Robolectric.buildService(RewardPayService::class.java, confirm).create().startCommand(0, 1)
        // Polls because the confirmation may finish asynchronously. For example, a balance of 10.0
        // before must read 9.0 after.
        assertTrue(until { api().requestUserInfom().blockingFirst().data!!.statistisSummary.statAccountAmount == balance - 1 })
    }

    @Test
    fun addAServiceToItsBasket() {
        freshUser()
        val activity = Robolectric.buildActivity(HomeMarkingDetailActivity::class.java,
                Intent().putExtra(HomeMarkingDetailActivity.ID, "s2").putExtra(HomeMarkingDetailActivity.TYPE, 1)).setup().get()
        val add = activity.findViewById<View>(R.id.btn_h_m_bug_life)
        // The add button starts hidden and becomes visible only after the service has loaded.
        assertTrue("the add button", until { add.visibility == View.VISIBLE })
        assertEquals("油烟机清洗", activity.findViewById<TextView>(R.id.tv_h_m_title).text.toString())
        add.performClick()
        assertTrue(toastSays("添加成功"))
        assertTrue(activity.isFinishing)
        // The basket is read under the id e1. Its count of 1 shows that the single add of s2
        // landed in that basket.
        assertEquals(1, api().requestGmBoxNumber("e1").blockingFirst().data!!.count)
    }

    @Test
    fun serviceOrderListCancelsWithTheChosenReason() {
        // The last argument false is used for the unpaid service orders. This test needs an unpaid
        // order, whose row offers 取消订单.
        val orderId = serviceOrder(freshUser().let { addAddress().id }, "s2", null, false)
        val activity = Robolectric.buildActivity(BigOrderMenuActivity::class.java, Intent().putExtra(BigOrderMenuActivity.ID, "")).setup().get()
        val list = tabList<BigOrderMenuFragment>(activity)
        // A fresh user has only this order, so the first tab must show exactly one bound row.
        assertTrue("the order row", until { list.adapter?.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null })
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(orderId, row.findViewById<TextView>(R.id.tv_my_shop_list_order).text.toString())
        val cancel = row.findViewById<TextView>(R.id.btn_shop_list_life)
        assertEquals("取消订单", cancel.text.toString())
        // Flushes pending work so the row's click listener is in place before the click.
        settle()
        cancel.performClick()

        // The reason dialog fills its list asynchronously. The test waits until position 1 is
        // bound, because that is the reason it taps.
        assertTrue("the reasons", until { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.rlv_select_refund_content)?.findViewHolderForAdapterPosition(1) != null })
        val dialog = ShadowDialog.getLatestDialog()
        val reasons = dialog.findViewById<RecyclerView>(R.id.rlv_select_refund_content)
        reasons.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ll_select_canner).performClick()
        dialog.findViewById<View>(R.id.btn_submit_cannerorder).performClick()
        assertTrue(toastSays("提交成功"))
        // The server stores the chosen reason in userTips behind the 订单已取消： prefix, so this shows
        // which reason was sent.
        assertEquals("订单已取消：预约时间不合适", api().requestOrderDetailBig(orderId).blockingFirst().data!!.userTips)
    }

    /** 再来一单: the order form opened from an order holds its items; booking orders them again and leaves the basket as it was. */
    @Test
    fun reorderBooksTheOrdersItemsAgain() {
        val orderId = rccOrder(freshUser().let { addAddress().id })
        api().submitCarUpdata(hashMapOf("itemId" to "r101", "isAppend" to true, "quantity" to 1, "areaId" to "101")).blockingFirst()
        val detail = start(OrderRccDetailActivity::class.java, Intent(app, OrderRccDetailActivity::class.java).putExtra(OrderRccDetailActivity.OrderDetailID, orderId))
        val right = detail.findViewById<TextView>(R.id.tv_rcc_order_detail_right)
        assertTrue(until { right.text.isNotEmpty() })
        // The click handler picks its action from this label, which is why the label is set by
        // hand before clicking.
        right.text = app.getString(R.string.reorder) // the label the app gives an order the server marks abnormal; the server replacement marks none
        right.performClick()
        // started returns the intent that the detail screen launched, and start builds the order
        // form from that same intent.
        val create = start(OrderCreateActivity::class.java, started(detail, OrderCreateActivity::class.java)!!)
        // One item row from the old order, plus the name of the address that addAddress created,
        // show the form was filled from the order.
        assertTrue("the order's items", until { count(create.findViewById(R.id.rlv_order_infom_list)) == 1 && create.findViewById<TextView>(R.id.tv_order_infom_address_name).text == "张三" })
        // A time slot must be chosen before the booking is accepted.
        pickSlot(create.findViewById(R.id.ll_order_infom_time))
        create.findViewById<View>(R.id.btn_order_infom_subserib).performClick()
        assertTrue(started(create, OrderResultActivity::class.java) != null)
        // Reads page 1 with up to 10 orders. A fresh user has exactly two: the original and the
        // reorder.
        val orders = api().requestOrderListss(hashMapOf("page" to 1, "limit" to 10)).blockingFirst().data!!.list
        // Each order has a single group holding a single item, and both must be r101.
        assertEquals(listOf("r101", "r101"), orders.map { it.groups.single().items.single().recycleProductId })
        assertEquals(1, api().requestRecyclerBoxLists("101").blockingFirst().data!!.productCategoryCount)
    }

    @Test
    fun serviceOrderDetailShowsItsPhotos() {
        val orderId = serviceOrder(freshUser().let { addAddress().id }, "s2", null, false)
        val detail = start(BigOrderDetailActivity::class.java, Intent().putExtra(BigOrderDetailActivity.ID, orderId))
        val photos = detail.findViewById<GridView>(R.id.gv_big_order_imgs)
        // The seeded order carries one image, so the grid must lay out exactly one child.
        assertTrue("the photo", until { photos.childCount == 1 })
    }

    @Test
    fun editingTheServiceBasketKeepsTheList() {
        freshUser()
        // Appends one s2 to the service basket directly through the API, with no UI involved.
        api().submitChangerGmBoxNumber(hashMapOf("isAppend" to true, "orderItems" to listOf(mapOf("productId" to "s2", "quantity" to 1)))).blockingFirst()
        val basket = start(GmBigBoxActivity::class.java, Intent().putExtra(GmBigBoxActivity.ID, "e1"))
        val list = basket.findViewById<RecyclerView>(R.id.gm_rlv_r_box_content)
        assertTrue("the line", until { count(list) == 1 })
        // The right title switches the basket into editing mode, and its label changes to 完成.
        basket.findViewById<View>(R.id.gm_tv_r_box_right).performClick()
        settle()
        assertEquals("完成", basket.findViewById<TextView>(R.id.gm_tv_r_box_right).text.toString())
        // A height above zero shows the list is still laid out after the switch, not collapsed.
        assertTrue(list.height > 0)
    }

    /** The service-order list (all tabs' first, 全部) of a new BigOrderMenuActivity. */
    private fun serviceOrderList(): RecyclerView {
        // Each call builds a new activity, so callers get a freshly loaded list after changes on
        // the server.
        val activity = start(BigOrderMenuActivity::class.java, Intent(app, BigOrderMenuActivity::class.java).putExtra(BigOrderMenuActivity.ID, ""))
        return tabList<BigOrderMenuFragment>(activity)
    }

    /** A paid service order waits for dispatch with 催单; cancelled, it is refunded and 退款中 shows the refund. */
    @Test
    fun paidServiceOrderRemindsAndOnceCancelledShowsItsRefund() {
        // The last argument true gives the paid order that the 催单 and refund steps need.
        serviceOrder(freshUser().let { addAddress().id }, "s2", null, true)
        val list = serviceOrderList()
        // Looks up the row again on each call, because the list rebinds after every refresh and
        // views held from earlier could be stale.
        fun button(id: Int) = row(list, 0).findViewById<TextView>(id)
        // The expected text comes from the string resource, so the check holds whatever the
        // resource's wording is.
        assertTrue("催单", until { button(R.id.btn_shop_list_right).text.toString() == app.getString(R.string.reminder) })
        settle()
        button(R.id.btn_shop_list_right).performClick()
        assertTrue(toastSays("催单成功"))
        button(R.id.btn_shop_list_life).performClick()
        // Unlike the unpaid cancel, no reason is picked here. Submit is tapped as soon as the
        // dialog holds its button.
        assertTrue(until { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_submit_cannerorder) != null })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_submit_cannerorder).performClick()
        // After the cancel, the list reloads and the same right button should read 退款中.
        assertTrue("退款中", until { button(R.id.btn_shop_list_right).text.toString() == app.getString(R.string.refund_going) })
        settle()
        button(R.id.btn_shop_list_right).performClick()
        // The RecyclerView's context is the activity that hosts it, so that activity is where the
        // refund screen was started from.
        val refund = start(RefundPregressActivity::class.java, started(list.context as Activity, RefundPregressActivity::class.java)!!)
        // The refund screen must show the refunded amount exactly as 120.0.
        assertTrue(until { refund.findViewById<TextView>(R.id.tv_refund_progress_moeny).text.toString() == "120.0" })
    }

    /** The worker's app (the server's test-only call) takes the order and sets out: 查看位置 maps the visit address; once done: 确认完工, then 去评价. */
    @Test
    fun workerStepsBringTheLocationThenFinishAndEvaluation() {
        val orderId = serviceOrder(freshUser().let { addAddress().id }, "s2", null, true)
        // The worker steps go to the server in order: first dispatch, then depart. The next check
        // expects 查看位置.
        worker(orderId, "dispatch")
        worker(orderId, "depart")
        val list = serviceOrderList()
        assertTrue("查看位置", until { row(list, 0).findViewById<TextView>(R.id.btn_shop_list_life).text.toString() == app.getString(R.string.look_address) })
        // Grants both location permissions up front, so the click opens the map instead of
        // stopping at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        settle()
        row(list, 0).findViewById<View>(R.id.btn_shop_list_life).performClick()
        val map = started(list.context as Activity, BaiDuWorkInfomActivity::class.java)!!
        assertEquals("116.44,39.92", map.getStringExtra(BaiDuWorkInfomActivity.LngLat))   // the visit address, not the worker
        // Finishes the job on the server. A new list screen is then opened so that the new state
        // is read.
        worker(orderId, "finish")
        val again = serviceOrderList()
        fun right() = row(again, 0).findViewById<TextView>(R.id.btn_shop_list_right)
        // Once finished, the right button offers 确认完工.
        assertTrue("确认完工", until { right().text.toString() == app.getString(R.string.sure_over) })
        settle()
        right().performClick()
        // Completion is sent only after this confirmation prompt.
        confirmDialog("是否确认完工")
        // After confirmation the same button turns into 去评价.
        assertTrue("去评价", until { right().text.toString() == app.getString(R.string.go_eva) })
    }

    /** The worker card rates the assigned worker from the server's 0-100 score (96: 4.8 stars, drawn in half stars as 5). */
    @Test
    fun orderDetailRatesTheWorker() {
        freshUser()
        // The extra argument "9001" is the same one the tipping test passes. With it, the detail
        // shows a worker.
        val orderId = rccOrder(addAddress().id, "9001")
        val detail = start(OrderRccDetailActivity::class.java, Intent(app, OrderRccDetailActivity::class.java).putExtra(OrderRccDetailActivity.OrderDetailID, orderId))
        val stars = detail.findViewById<RatingBar>(R.id.rb_rcc_detail_work_ratingbar)
        // Polls for exactly 5f. The rating is set only after the detail loads, and 5 is exact as a
        // float.
        assertTrue(until { stars.rating == 5f })
    }

    /** The evaluation centre gets its two tabs, to rate and rated, from the server's menu. */
    @Test
    fun evaluationCentreShowsItsTabs() {
        freshUser()
        val centre = start(OrderEvaluateHomeActivity::class.java)
        val tabs = centre.findViewById<TabLayout>(R.id.tablayout_eva)
        // The tabs come from the server, so the test waits for both of them.
        assertTrue(until { tabs.tabCount == 2 })
        // A fresh user has nothing to rate, so the first tab's count reads 0.
        assertEquals("待评价(0)", tabs.getTabAt(0)!!.text.toString())
    }

    /** Taps a spec value (its chip) on the spec screen once the values show. */
    private fun chooseSpec(screen: BigSelectAttrActivity, value: String) {
        // withText searches the whole window's view tree. The value's parent is clicked because
        // the text view is only the chip's label.
        assertTrue("the value $value", until { withText(screen.window.decorView, value) != null })
        (withText(screen.window.decorView, value)!!.parent as View).performClick()
    }

    @Test
    fun serviceListLinkShowsTheCategoryServices() {
        freshUser()
        val home = start(HomeMakingActivity::class.java)
        // Opens a link whose target is the service-list page for category e1. The last argument is
        // passed as given.
        home.startActivityManger(LinkOpenContent(DataMessageVo.EMPLOYMENT_SERVICE_LIST_PAGE, LinkParams(id = "e1"), 1))
        val screen = start(HomeMakingListActivity::class.java, started(home, HomeMakingListActivity::class.java)!!)
        val list = screen.findViewById<RecyclerView>(R.id.rlv_hml)
        // Category e1 lists two services. Row 1 is the one whose title is checked next.
        assertTrue("the services", until { count(list) == 2 })
        assertEquals("油烟机清洗", row(list, 1).findViewById<TextView>(R.id.tv_ihmc_title).text.toString())
        row(list, 1).performClick()
        // Tapping that row opens the detail for s2, which is the id carried in the intent.
        assertEquals("s2", started(screen, HomeMarkingDetailActivity::class.java)!!.getStringExtra(HomeMarkingDetailActivity.ID))
    }

    @Test
    fun catalogueFromTheServicesHomeOpensTheSpecChoice() {
        freshUser()
        val home = start(HomeMakingActivity::class.java)
        // A lambda, so every call finds the nested group list again in row 1 of the outer list
        // after rebinding.
        val groups = { row(home.findViewById(R.id.gm_rlv_content), 1).findViewById<RecyclerView>(R.id.rlv_h_m_content) }
        assertTrue("the service groups", until { count(groups()) == 3 })
        row(groups(), 1).findViewById<View>(R.id.iv_h_m_c_logo).performClick()   // 大件回收
        val screen = start(BigSelectTypeActivity::class.java, started(home, BigSelectTypeActivity::class.java)!!)
        // The grid belongs to the first fragment of the type screen. It is looked up again on each
        // call because it loads later.
        val grid = { screen.supportFragmentManager.fragments.first().view!!.findViewById<GridView>(R.id.gl_right_select_type) }
        assertTrue("the services of 家具", until { grid().adapter.count == 1 })
        // performItemClick is given position 0 and id 0 with no view. The grid's item-click
        // listener still runs for the first service.
        grid().performItemClick(null, 0, 0)
        // The first service under 家具 is s3, and the spec screen opens with that id.
        assertEquals("s3", started(screen, BigSelectAttrActivity::class.java)!!.getStringExtra(BigSelectAttrActivity.ID))
    }

    @Test
    fun nextOnAServiceChoosesItsSpecThenBooksIt() {
        freshUser()
        val detail = start(HomeMarkingDetailActivity::class.java, Intent().putExtra(HomeMarkingDetailActivity.ID, "s1"))
        val next = detail.findViewById<TextView>(R.id.btn_h_m_buy_order)
        // For s1 the buy button reads 下一步. For s2, in the Alipay test, the same button opens the
        // order form directly.
        assertTrue("the next button", until { next.text == detail.getString(R.string.next) })
        next.performClick()
        val screen = start(BigSelectAttrActivity::class.java, started(detail, BigSelectAttrActivity::class.java)!!)
        // Picking 柜机 is what makes the submit button appear.
        chooseSpec(screen, "柜机")
        val submit = screen.findViewById<View>(R.id.btn_b_s_a_submit)
        assertTrue("the submit button", until { submit.visibility == View.VISIBLE })
        submit.performClick()
        val order = started(screen, BigCreateOrderActivity::class.java)!!
        // DATA holds a serialized list. filterIsInstance avoids an unchecked cast, and single()
        // requires exactly one group holding one child.
        val item = (order.getSerializableExtra(BigCreateOrderActivity.DATA) as List<*>).filterIsInstance<BigCreateListVo>().single().childs.single()
        // The spec 柜机 maps to sku sk12, priced at 120.0. The delta 0.0 demands an exact match.
        assertEquals("sk12", item.attr!!.id)
        assertEquals(120.0, item.goodPrice, 0.0)
    }

    @Test
    fun feeEstimateAddsTheChosenSpecToTheBasket() {
        freshUser()
        val screen = start(BigSelectAttrActivity::class.java, Intent().putExtra(BigSelectAttrActivity.ID, "s3"))
        // Choosing 三人 fills in the estimate line below.
        chooseSpec(screen, "三人")
        assertTrue("the estimate", until { screen.findViewById<TextView>(R.id.tv_b_s_attr_content).text == "预估服务费：¥90.0/件" })
        screen.findViewById<View>(R.id.btn_b_s_a_submit).performClick()
        val estimate = start(ValuationBigActivity::class.java, started(screen, ValuationBigActivity::class.java)!!)
        // The estimate screen repeats the price text that the spec screen showed.
        assertEquals("¥90.0/件", estimate.findViewById<TextView>(R.id.tv_valueation_big_moeny).text.toString())
        estimate.findViewById<View>(R.id.tv_vualutaion_big_add).performClick()
        assertTrue(toastSays("加入成功大件付费回收框"))
        // Basket e2 for area 101 must hold exactly one line, sku sk32 for 三人.
        assertEquals("sk32", api().requestProductinfoBox("e2", "101").blockingFirst().data!!.items.single().emiProductSkuId)
    }

    /** A service booked from its page with a photo, the address and a slot, paid by Alipay: the payment result opens and the order went out as booked. */
    @Test
    fun bookAServiceAndPayByAlipay() {
        freshUser()
        addAddress()
        val detail = start(HomeMarkingDetailActivity::class.java, Intent().putExtra(HomeMarkingDetailActivity.ID, "s2"))
        assertTrue("the service", until { detail.findViewById<TextView>(R.id.tv_h_m_title).text == "油烟机清洗" })
        detail.findViewById<View>(R.id.btn_h_m_buy_order).performClick()
        val create = start(BigCreateOrderActivity::class.java, started(detail, BigCreateOrderActivity::class.java)!!)
        assertTrue("the address", until { create.findViewById<View>(R.id.ll_gm_root_address).visibility == View.VISIBLE })
        // Hands an image path to the screen's callback directly, skipping the picker.
        // picture(create) provides the image.
        create.onSelectImagePath(listOf(picture(create)))
        pickSlot(create.findViewById(R.id.ll_big_c_time))
        // Submitting opens the payment dialog.
        create.findViewById<View>(R.id.btn_big_c_subimt).performClick()
        // Sets the result that the payment step returns. This test expects it to lead to the
        // success screen.
        PayTask.setTestResult(mapOf("resultStatus" to "9000", "result" to "", "memo" to ""))
        try {
            // dialogWith waits for a dialog that holds the Alipay option. The test chooses it and
            // then confirms the payment.
            dialogWith(R.id.ll_pay_alipay).run { findViewById<View>(R.id.ll_pay_alipay).performClick(); findViewById<View>(R.id.btn_pay_submit).performClick() }
            val result = started(create, PayResutActivity::class.java)!!
            // The result screen is told the payment succeeded.
            assertEquals("success", result.getStringExtra("type"))
            // orderid, passed to the result screen, is used to read the booked order back from the
            // server.
            val order = api().requestOrderDetailBig(result.getStringExtra("orderid")).blockingFirst().data!!
            assertEquals("s2", order.items.single().emiProductId)
            // A non-empty start time shows that the chosen slot went out with the order.
            assertTrue(order.eoDeliveryBeginTime.isNotEmpty())
        } finally {
            // Resetting the static result keeps later tests from receiving this payment outcome.
            PayTask.setTestResult(null)
        }
    }

    /** 申请售后 on an item of a finished two-item order, with a photo and a chosen reason: submitted, the item now leads to its request. */
    @Test
    fun applyForAfterSalesFromTheOrderItem() {
        val orderId = finishedTwoItemOrder(freshUser().let { addAddress().id })
        val detail = start(BigOrderDetailActivity::class.java, Intent().putExtra(BigOrderDetailActivity.ID, orderId))
        val items = detail.findViewById<RecyclerView>(R.id.rlv_big_order_content)
        assertTrue("the items", until { count(items) == 2 })
        // Only the first item of the two is used. Its button must be visible and read 申请售后.
        val ask = row(items, 0).findViewById<TextView>(R.id.btn_item_b_o_m_ask)
        assertEquals(View.VISIBLE, ask.visibility)
        assertEquals(app.getString(R.string.ask_sale), ask.text.toString())
        ask.performClick()
        val form = start(AskCustomerServiceActivity::class.java, started(detail, AskCustomerServiceActivity::class.java)!!)
        // The photo is passed straight into the form's image callback.
        form.onSelectImagePath(mutableListOf(picture(form)))
        form.findViewById<View>(R.id.tv_c_s_case).performClick()
        val reasons = dialogWith(R.id.rlv_dialog_select_content)
        // The reason dialog holds four reasons once it has loaded.
        assertTrue("the reasons", until { count(reasons.findViewById(R.id.rlv_dialog_select_content)) == 4 })
        row(reasons.findViewById(R.id.rlv_dialog_select_content), 1).performClick()
        reasons.findViewById<View>(R.id.btn_dialog_s_c_submit).performClick()
        // another reason tapped and left without 确定 is not taken by an untouched 确定 later
        form.findViewById<View>(R.id.tv_c_s_case).performClick()
        assertTrue(until { reasons.isShowing })
        // Selects another reason, then dismisses the dialog without confirming.
        row(reasons.findViewById(R.id.rlv_dialog_select_content), 2).performClick()
        reasons.dismiss()
        form.findViewById<View>(R.id.tv_c_s_case).performClick()
        assertTrue(until { reasons.isShowing })
        // Confirms without touching anything. The reason confirmed earlier, not the one dismissed,
        // must still stand.
        reasons.findViewById<View>(R.id.btn_dialog_s_c_submit).performClick()
        form.findViewById<View>(R.id.btn_c_s_submit).performClick()
        assertTrue(toastSays("提交成功"))
        assertTrue(form.isFinishing)
        // After the request, the first item carries the id of its after-sales request.
        val item = api().requestOrderDetailBig(orderId).blockingFirst().data!!.items.first()
        // The reason stored on the server shows that the row-1 choice survived the dismissed one.
        assertEquals("师傅态度问题", api().requestAfterSaleServiceDetail(item.afterSaleId).blockingFirst().data!!.morReason)
    }

    /** 售后列表 from the service-order list shows the request; 取消申请, confirmed, cancels it. */
    @Test
    fun afterSalesListCancelsTheRequest() {
        // afterSale files a request on the paid order and returns its id, which the list row must
        // show.
        val id = afterSale(serviceOrder(freshUser().let { addAddress().id }, "s2", null, true))
        val orders = start(BigOrderMenuActivity::class.java, Intent().putExtra(BigOrderMenuActivity.ID, ""))
        // The right title of the order list leads to the after-sales list.
        orders.findViewById<View>(R.id.gm_tv_custom_right_title).performClick()
        val screen = start(CustomerServiceListActivity::class.java, started(orders, CustomerServiceListActivity::class.java)!!)
        val list = tabList<CustomerServiceListFragment>(screen)
        assertTrue("the request", until { count(list) == 1 })
        assertEquals(id, row(list, 0).findViewById<TextView>(R.id.tv_c_s_l_number).text.toString())
        settle()
        // The right button of the row is 取消申请.
        row(list, 0).findViewById<View>(R.id.btn_c_s_l_right).performClick()
        confirmDialog("是否确认取消申请")
        assertTrue(toastSays("取消成功"))
        // Reads the status back from the server, so the cancel is proved on the backend, not just
        // by the toast.
        assertEquals(6, api().requestAfterSaleServiceDetail(id).blockingFirst().data!!.morStatus)
    }

    /** 售后详情 on the order's item shows the request; its progress link shows the trail. */
    @Test
    fun afterSalesDetailLeadsToItsProgressTrail() {
        val orderId = finishedTwoItemOrder(freshUser().let { addAddress().id })
        // The request is filed before the detail opens, so the item's button leads to the request
        // instead of a new form.
        val id = afterSale(orderId)
        val detail = start(BigOrderDetailActivity::class.java, Intent().putExtra(BigOrderDetailActivity.ID, orderId))
        val items = detail.findViewById<RecyclerView>(R.id.rlv_big_order_content)
        assertTrue("the items", until { count(items) == 2 })
        row(items, 0).findViewById<View>(R.id.btn_item_b_o_m_ask).performClick()
        val request = start(CustomerServiceDetailActivity::class.java, started(detail, CustomerServiceDetailActivity::class.java)!!)
        // Polls until the detail has loaded the request with the filed id.
        assertTrue("the request", until { request.findViewById<TextView>(R.id.tv_c_s_d_number).text.toString() == id })
        request.findViewById<View>(R.id.tv_c_s_d_look_detial).performClick()
        val trail = start(CustomerPregressActivity::class.java, started(request, CustomerPregressActivity::class.java)!!)
        val steps = trail.findViewById<RecyclerView>(R.id.gm_rlv_content)
        // A new request has one step in its trail.
        assertTrue("the trail", until { count(steps) == 1 })
    }

    /** A sub-account (the server's seeded 小乐官方回收点 under 小乐官方) sees 查看企业订单 once the Me tab has read it, and there its enterprise's orders. */
    @Test
    fun subAccountListsItsEnterprisesOrders() {
        // The first company account places the order. The second login then acts as the
        // sub-account of the same enterprise.
        freshUser(company = true, phone = "13000000000")
        val orderId = rccOrder(addAddress().id)
        freshUser(company = true, phone = "13000000001")
        try {
            // The Me tab sets the sub-user flag. It must run before the order list opens, because
            // the right title depends on the flag.
            meTab()
            // The flag must read 1 here, or the enterprise entry would not be offered.
            assertEquals(1, DataMessageVo.isSubUser())
            val orders = start(OrderListsActivity::class.java)
            val company = orders.findViewById<TextView>(R.id.gm_tv_right_title)
            assertEquals("查看企业订单", company.text.toString())
            company.performClick()
            val screen = start(CompanyOrderListsActivity::class.java, started(orders, CompanyOrderListsActivity::class.java)!!)
            val list = tabList<CompanyOrderListsFragment>(screen)
            // Polls for any rows, since the enterprise list may hold orders from other accounts.
            assertTrue("the orders", until { count(list) > 0 })
            // The first row must be the order placed by the other account of the enterprise.
            assertEquals(orderId, row(list, 0).findViewById<TextView>(R.id.tv_rcc_order_item_number).text.toString())
        } finally {
            // isSubUser is static and survives between tests, so it is set back to 0 even when an
            // assertion fails.
            DataMessageVo.isSubUser = 0
        }
    }
}
