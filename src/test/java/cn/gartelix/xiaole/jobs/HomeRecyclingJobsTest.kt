/*
 * Drives the home and recycling features through their real activities and dialogs, then checks
 * the outcome twice: once in the views and once by asking the server directly through the same
 * Retrofit service the app uses. Most tests start with freshUser so that every basket, order and
 * address belongs to a new account. Activities started by a screen are not run automatically: a
 * test reads the started intent and builds the next activity from it, so extras travel exactly as
 * the app put them. The helpers basket, addToBasket and openBasket share area "101", which is the
 * area every basket check here relies on.
 */
package cn.gartelix.xiaole.jobs

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import cn.gartelix.xiaole.ui.bigRecycler.homeMarking.HomeMarkingDetailActivity
import cn.gartelix.xiaole.ui.zxing.SecondActivity
import com.uuzuche.lib_zxing.activity.CodeUtils
import java.io.File
import java.net.URLEncoder
import org.robolectric.annotation.GraphicsMode
import androidx.viewpager.widget.ViewPager
import cn.gartelix.xiaole.app
import cn.gartelix.xiaole.count
import cn.gartelix.xiaole.meTab
import cn.gartelix.xiaole.start
import cn.gartelix.xiaole.views
import cn.gartelix.xiaole.fragment.home.MainFragment
import cn.gartelix.xiaole.ui.MainActivity
import cn.gartelix.xiaole.ui.bigRecycler.homeMarking.HomeMakingActivity
import cn.gartelix.xiaole.ui.home.SignDaoActivity
import android.view.View
import android.webkit.WebView
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.pickSlot
import cn.gartelix.xiaole.addAddress
import cn.gartelix.xiaole.api
import cn.gartelix.xiaole.clickText
import cn.gartelix.xiaole.freshUser
import cn.gartelix.xiaole.row
import cn.gartelix.xiaole.startProviders
import cn.gartelix.xiaole.started
import cn.gartelix.xiaole.toastSays
import cn.gartelix.xiaole.until
import cn.gartelix.xiaole.db.HistoryDbHelp
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.service.ShareService
import cn.gartelix.xiaole.ui.WebTokenViewActivity
import cn.gartelix.xiaole.ui.coupon.CollarCentreActivity
import cn.gartelix.xiaole.ui.home.ReSelectLocationActivity
import cn.gartelix.xiaole.ui.home.RecycleBoxActivity
import cn.gartelix.xiaole.ui.home.RecycleTypeActivity
import cn.gartelix.xiaole.ui.home.SubscribeActivity
import cn.gartelix.xiaole.ui.home.TypeSelectActivity
import cn.gartelix.xiaole.ui.home.ValuationActivity
import cn.gartelix.xiaole.ui.home.fast.FastRecycleActivity
import cn.gartelix.xiaole.ui.order.OrderCreateActivity
import cn.gartelix.xiaole.ui.order.OrderResultActivity
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.google.android.material.tabs.TabLayout
import cn.gartelix.xiaole.utils.SaveLocationUtil
import cn.gartelix.xiaole.view.dialog.AdvertisingDialog
import cn.gartelix.xiaole.view.dialog.SelectFastRDialog
import cn.gartelix.xiaole.view.dialog.SubTimeDialog
import com.baidu.location.Poi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ui.home.HomeSearchActivity

/** Home and recycling jobs through their screens against the server replacement. */
@RunWith(RobolectricTestRunner::class)
class HomeRecyclingJobsTest {
    /**
     * This is a getter, not a stored value: createMainRetrofit runs again on every use, so each
     * request is built after any session change made earlier in the test.
     */
    private val api get() = RetrofitFactory.createMainRetrofit()

    /**
     * Runs before every test in this class.
     */
    @Before
    fun providers() = startProviders()

    /**
     * Reads the area-101 basket straight from the server and waits for the answer; data!! throws
     * if the response carries no data.
     */
    private fun basket() = api.requestRecyclerBoxLists("101").blockingFirst().data!!

    /** A typed search lists the server's results and is kept in the history; hot tags come from the server. */
    @Test
    fun searchListsResultsAndKeepsTheQuery() {
        // The history table must start empty, because the test expects exactly one history entry
        // after a single search.
        HistoryDbHelp.get_Instance(RuntimeEnvironment.getApplication())!!.clear()
        val search = Robolectric.buildActivity(HomeSearchActivity::class.java).setup().get()
        val tags = search.findViewById<android.view.ViewGroup>(R.id.fl_home_search_tag)
        // The hot tags come from the server; the query is typed only after they have arrived, so
        // their loading cannot overwrite the search state.
        assertTrue(until { tags.childCount > 0 })
        search.findViewById<TextView>(R.id.et_home_search).text = "纸箱"
        search.findViewById<View>(R.id.tv_home_search).performClick()
        val results = search.findViewById<RecyclerView>(R.id.gm_rlv_content)
        // The results list fills from the server's answer, and the result panel is expected to be
        // visible once it has.
        assertTrue(until { (results.adapter?.itemCount ?: 0) > 0 })
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.ll_search_result).visibility)
        val history = search.findViewById<android.view.ViewGroup>(R.id.fl_home_search_history)
        // One search adds one history entry, and that entry's label is the typed text.
        assertEquals(1, history.childCount)
        assertEquals("纸箱", history.getChildAt(0).findViewById<TextView>(R.id.rb_a_a_tag).text.toString())
    }

    /** The booking chooser opens quick booking or category recycling, as picked. */
    @Test
    fun bookingChooserOpensQuickOrCategory() {
        val choose = Robolectric.buildActivity(SubscribeActivity::class.java).setup().get()
        // Each option is picked before the submit button is pressed; the submit target depends on
        // which option was picked last.
        choose.findViewById<View>(R.id.rl_subscirbe_missile).performClick()
        choose.findViewById<View>(R.id.btn_subscribe_submit).performClick()
        // nextStartedActivity removes the intent it returns, so the second assertion sees only the
        // start caused by the second submit.
        assertEquals(FastRecycleActivity::class.java.name, shadowOf(choose).nextStartedActivity.component!!.className)
        choose.findViewById<View>(R.id.rl_subscirbe_type).performClick()
        choose.findViewById<View>(R.id.btn_subscribe_submit).performClick()
        assertEquals(RecycleTypeActivity::class.java.name, shadowOf(choose).nextStartedActivity.component!!.className)
    }

    /** The categories load, '+' on an item puts it in the server basket and the badge counts it; the bar opens the basket. */
    @Test
    fun plusAddsTheItemToTheBasket() {
        freshUser()
        val types = Robolectric.buildActivity(RecycleTypeActivity::class.java).setup().get()
        val left = types.findViewById<RecyclerView>(R.id.rlv_recycle_life)
        // Four categories are expected in the left column for area 101.
        assertTrue(until { (left.adapter?.itemCount ?: 0) == 4 })
        val count = types.findViewById<TextView>(R.id.tv_recycle_type_ordernumber)
        // A new account's basket starts empty, so the badge reads "0" before anything is added.
        assertTrue(until { count.text.toString() == "0" })
        types.findViewById<View>(R.id.rl_recycle_type).performClick()
        // With an empty basket the bar only shows this toast and starts nothing.
        assertEquals("请选择回收废品", ShadowToast.getTextOfLatestToast())

        // The right-hand pane is the fragment that is visible and already has a view; hidden panes
        // are skipped.
        val first = types.supportFragmentManager.fragments.first { it.isVisible && it.view != null }
        val items = first.requireView().findViewById<RecyclerView>(R.id.rlv_recycler_type_right_two_content)
        assertTrue(until { (items.adapter?.itemCount ?: 0) > 0 })
        row(items, 0).findViewById<View>(R.id.iv_recycle_two_add).performClick()
        // The badge is rechecked until the server-side add shows up as a count of 1.
        assertTrue(until { count.text.toString() == "1" })
        // The first line of the first group must be the product just added, which checks the
        // server basket and not only the badge.
        assertEquals("r101", basket().groups[0].items[0].cartProductId)
        types.findViewById<View>(R.id.rl_recycle_type).performClick()
        // The same bar that only showed a toast before now opens the basket, because it holds one
        // item.
        assertEquals(RecycleBoxActivity::class.java.name, started(types)!!.component!!.className)
    }

    /** Answering the attribute question values the item; the valuation is added to the basket. */
    @Test
    fun valuationByAttributesGoesToTheBasket() {
        freshUser()
        // Walks the server's category tree: top category r4, its first child, then the leaf r402
        // among that child's children; the leaf is passed both as the id and as the whole object.
        val fridge = api.getRecycleTagOnes("101").blockingFirst().data!!.categorys!!
            .first { it.id == "r4" }.children[0].children.first { it.id == "r402" }
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), TypeSelectActivity::class.java)
            .putExtra(TypeSelectActivity.ShopId, fridge.id).putExtra(TypeSelectActivity.Data, fridge)
        val select = Robolectric.buildActivity(TypeSelectActivity::class.java, intent).setup().get()
        val questions = select.findViewById<RecyclerView>(R.id.rlv_type_select_content)
        // The leaf has exactly one attribute question; its choices are a nested list inside that
        // question's row.
        assertTrue(until { (questions.adapter?.itemCount ?: 0) == 1 })
        val choices = questions.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.rlv_select_type)
        row(choices, 1).performClick() // 双门
        val ok = select.findViewById<View>(R.id.btn_type_select)
        // The confirm button stays hidden until a choice has been made.
        assertTrue(until { ok.visibility == View.VISIBLE })
        ok.performClick()
        // The returned intent is reused to build ValuationActivity at once, so the valuation
        // screen receives the chosen attributes exactly as the select screen sent them.
        val valued = started(select)!!
        assertEquals(ValuationActivity::class.java.name, valued.component!!.className)

        val valuation = Robolectric.buildActivity(ValuationActivity::class.java, valued).setup().get()
        // The server values a two-door model at 120.0 with 35 points; these texts show that answer
        // unchanged.
        assertEquals("120.0", valuation.findViewById<TextView>(R.id.tv_valuation_money).text.toString())
        assertEquals("35", valuation.findViewById<TextView>(R.id.tv_valuation_jifen_number).text.toString())
        valuation.findViewById<View>(R.id.tv_vualutaion_add).performClick()
        // The add reaches the server asynchronously, so the success toast is awaited before the
        // basket is read.
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "加入回收框成功" })
        // The basket line records both the product and the answered attribute value.
        val line = basket().groups[0].items[0]
        assertEquals("r402", line.cartProductId)
        assertEquals("双门", line.attributeList[0].value)
    }

    /**
     * Adds one unit of an item to the area-101 basket through the server, bypassing the screens,
     * and waits for the reply so that the basket is complete before any screen opens.
     */
    private fun addToBasket(id: String) {
        api.submitCarUpdata(hashMapOf("itemId" to id, "isAppend" to true, "quantity" to 1, "areaId" to "101")).blockingFirst()
    }

    /**
     * Callers add exactly two different items first; the title must reach the two-kinds text, or
     * the assertion fails before the basket is used.
     */
    private fun openBasket(): RecycleBoxActivity {
        val box = Robolectric.buildActivity(RecycleBoxActivity::class.java).setup().get()
        val title = box.findViewById<TextView>(R.id.tv_r_box_content)
        assertTrue(until { title.text.toString() == "共2种物品" })
        return box
    }

    /** In edit mode the selected basket lines are deleted on the server after the confirmation; the back arrow closes the basket. */
    @Test
    fun basketDeletesTheSelectedLines() {
        freshUser()
        addToBasket("r101")
        addToBasket("r201")
        val box = openBasket()
        // The right-hand title switches the basket into edit mode; only then does the delete
        // action exist.
        box.findViewById<View>(R.id.tv_r_box_right).performClick()
        box.findViewById<View>(R.id.tv_r_box_delete).performClick()
        // The deletion is sent only after the confirmation dialog's sure button is pressed.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_dialog_item_sure).performClick()
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "删除成功" })
        // No line is ticked by hand here, yet both kinds are expected to be gone from the server
        // afterwards.
        assertEquals(0, basket().productCategoryCount)
        box.findViewById<View>(R.id.ic_recycler_back).performClick()
        // The back arrow finishes the activity instead of starting another one.
        assertTrue(box.isFinishing)
    }

    /** Booking the basket with the default address and a time slot creates the order and empties the basket. */
    @Test
    fun basketBookingCreatesTheOrder() {
        freshUser()
        // The address is created directly on the server before the basket is built, so the order
        // screen finds it as the default address.
        api.submitAddAddress("张三", "北京市", 1, "朝阳路1号", 1, "39.92", "116.44", "13900000000", "北京市", "朝阳区", "家", "")
            .blockingFirst()
        addToBasket("r101")
        addToBasket("r201")
        val box = openBasket()
        box.findViewById<View>(R.id.btn_r_box_bottom_subscribe).performClick()
        val book = started(box)!!
        assertEquals(OrderCreateActivity::class.java.name, book.component!!.className)

        val create = Robolectric.buildActivity(OrderCreateActivity::class.java, book).setup().get()
        val name = create.findViewById<TextView>(R.id.tv_order_infom_address_name)
        // The order screen loads the default address asynchronously; submitting before the name
        // appears would test an empty form.
        assertTrue(until { name.text.toString() == "张三" })
        create.findViewById<View>(R.id.btn_order_infom_subserib).performClick()
        // Submitting without a time slot is refused with the please_select_subscribe toast and
        // starts nothing.
        assertEquals(create.getString(R.string.please_select_subscribe), ShadowToast.getTextOfLatestToast())
        pickSlot(create.findViewById(R.id.ll_order_infom_time))
        // Picking a slot must fill the time text, or the second submit would be refused again.
        assertTrue(create.findViewById<TextView>(R.id.tv_order_infom_time).text.isNotEmpty())
        create.findViewById<View>(R.id.btn_order_infom_subserib).performClick()
        val done = started(create)!!
        assertEquals(OrderResultActivity::class.java.name, done.component!!.className)
        // Creating the order empties the server basket; the count of 0 is checked on the server
        // and not in the view.
        assertEquals(0, basket().productCategoryCount)
    }

    /** The home feed shows the server's category tabs; 全部 opens the recycling categories. */
    @Test
    fun homeFeedShowsTheCategoryTabs() {
        freshUser()
        val main = start(MainActivity::class.java)
        // The tab layout may not be inflated yet, so the safe call keeps the check false rather
        // than throwing until it appears with three tabs.
        assertTrue(until { main.findViewById<TabLayout>(R.id.tab_title_tag)?.tabCount == 3 })
        assertEquals("废纸", main.findViewById<TabLayout>(R.id.tab_title_tag).getTabAt(0)!!.text)
        main.findViewById<View>(R.id.tv_home_all_type).performClick()
        // The !! asserts that tapping 全部 started the categories screen.
        started(main, RecycleTypeActivity::class.java)!!
    }

    /** The page's getAppLatLng, called on the bridge's thread, gets the phone's location back into the page; links to other sites open outside. */
    @Test
    fun h5PageGetsTheLocation() {
        // Location permission and a fixed GPS fix let the page's location request succeed without
        // a device.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        LocationClient.setTestLocation(BDLocation().apply { locType = BDLocation.TypeGpsLocation; latitude = 39.92; longitude = 116.44 })
        val page = start(WebTokenViewActivity::class.java, android.content.Intent(app, WebTokenViewActivity::class.java)
                .putExtra(WebTokenViewActivity.URLPath, DataMessageVo.HTTP_RCC_GUIDL))
        val web = page.findViewById<WebView>(R.id.gm_web_view)
        // The page's bridge object is fetched by the name under which it was added to the WebView.
        val bridge = shadowOf(web).getJavascriptInterface("android")
        // The method is called by reflection with access forced, so the test works whatever the
        // method's visibility is.
        val call = bridge.javaClass.getDeclaredMethod("getAppLatLng").apply { isAccessible = true }
        var failed: Throwable? = null
        // Page calls into a bridge arrive on a background thread, so the call is made on a new
        // thread; its exception is kept in failed instead of being lost, and join waits for it to
        // finish.
        Thread { failed = runCatching { call.invoke(bridge) }.exceptionOrNull() }.apply { start(); join() }
        // The answer must go back to the page as this exact javascript: URL with the fix's
        // latitude and longitude quoted.
        val answered = until { shadowOf(web).lastLoadedUrl == "javascript:h5RenderLatLng('39.92', '116.44')" }
        // The fix is reset before the assertions, so a failing check cannot leave it set for later
        // tests.
        LocationClient.setTestLocation(null)
        assertEquals(null, failed)
        assertTrue(answered)
        // a link to another site opens outside the app, away from the bridge and the token
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://other.example/page"))
        // The outside link is handed to the system as an ACTION_VIEW intent instead.
        assertEquals(android.content.Intent.ACTION_VIEW, shadowOf(page).nextStartedActivity.action)
        assertFalse(shadowOf(web).lastLoadedUrl.startsWith("https://other.example"))
    }

    /** The home carousel shows the type-0 banners, the sign-in one among them; the grid's 到家服务 opens the services home, whose carousel and grid fill too. */
    @Test
    fun homeAndServicesHomeShowTheirBanners() {
        freshUser()
        val main = start(MainActivity::class.java)
        lateinit var feed: RecyclerView
        // The feed lives in MainFragment's view, which may not exist on the first checks; feed is
        // reassigned on each check so that it holds the list once it is shown.
        assertTrue(until { feed = main.supportFragmentManager.fragments.filterIsInstance<MainFragment>()[0].requireView().findViewById(R.id.gm_rlv_content); feed.isShown })
        // The banner's own pager is found among its descendant views; two pages means two banners
        // of type 0.
        val carousel = views(row(feed, 0).findViewById(R.id.banner_main)).filterIsInstance<ViewPager>()[0]
        assertEquals(2, carousel.adapter!!.count)
        // This taps the pager's second child view, which is not necessarily adapter position 1.
        carousel.getChildAt(1).performClick()
        assertTrue(started(main, SignDaoActivity::class.java) != null)
        val grid = row(feed, 1).findViewById<RecyclerView>(R.id.rlv_main_home_type)
        // The home grid has five entries, and the one at position 1 is 到家服务.
        assertEquals(5, count(grid))
        row(grid, 1).performClick() // 到家服务
        val services = start(HomeMakingActivity::class.java, started(main, HomeMakingActivity::class.java)!!)
        val top = services.findViewById<RecyclerView>(R.id.gm_rlv_content)
        // The services home fills asynchronously; its three grid entries are awaited before the
        // banner's two pages are checked.
        assertTrue(until { count(row(top, 0).findViewById(R.id.rlv_h_m)) == 3 })
        assertEquals(2, views(row(top, 0).findViewById(R.id.banner_h_m)).filterIsInstance<ViewPager>()[0].adapter!!.count)
    }

    /** The 家电 page shows its zone with the zone's items as tiles; a tile opens the attribute questions. */
    @Test
    fun applianceZoneShowsItsTiles() {
        freshUser()
        // SELECTID opens the categories screen with r4 already selected instead of the first
        // category.
        val types = start(RecycleTypeActivity::class.java, Intent(app, RecycleTypeActivity::class.java).putExtra(RecycleTypeActivity.SELECTID, "r4"))
        lateinit var zones: RecyclerView
        // The visible pane shows one zone for r4; the zone's row holds its own nested list of
        // tiles.
        assertTrue(until { zones = types.supportFragmentManager.fragments.first { it.isVisible && it.view != null }.requireView().findViewById(R.id.rlv_recycle_type_right_one_content); count(zones) == 1 })
        val tiles = row(zones, 0).findViewById<RecyclerView>(R.id.rlv_recycle_type_right_zone_content)
        // The zone holds two items, and each is shown as a tile.
        assertEquals(2, count(tiles))
        row(tiles, 0).performClick()
        assertTrue(started(types, TypeSelectActivity::class.java) != null)
    }

    /** An item with a mark-up shows its marked-up price per unit (纸箱: 1.2 with the enterprise 5%). */
    @Test
    fun markedUpItemShowsItsPrice() {
        freshUser()
        val types = start(RecycleTypeActivity::class.java)
        lateinit var items: RecyclerView
        assertTrue(until { items = types.supportFragmentManager.fragments.first { it.isVisible && it.view != null }.requireView().findViewById(R.id.rlv_recycler_type_right_two_content); count(items) > 0 })
        // The price shown is the marked-up one: 1.2 raised by 5% gives 1.2 × 1.05 = 1.26, followed
        // by the slash.
        assertEquals("1.26/", row(items, 0).findViewById<TextView>(R.id.tv_recycle_two_money).text.toString())
    }

    /** The home tab pops up the server's advertisement; tapping its picture follows its link (the coupon centre). */
    @Test
    fun homeAdvertisementFollowsItsLink() {
        freshUser()
        val main = start(MainActivity::class.java)
        var ad: Dialog? = null
        // Other dialogs may be the latest one at first; the check passes only when the latest one
        // is a showing AdvertisingDialog.
        assertTrue(until { ad = ShadowDialog.getLatestDialog(); ad is AdvertisingDialog && ad!!.isShowing })
        ad!!.findViewById<View>(R.id.iv_ad_logo).performClick()
        // Tapping the picture dismisses the advertisement before its link is followed.
        assertFalse(ad!!.isShowing)
        assertTrue(started(main, CollarCentreActivity::class.java) != null)
    }

    /** With location allowed, the home bar shows the fix's nearest place and the server's area for it is taken. */
    @Test
    fun homeTakesTheAreaOfTheCurrentLocation() {
        freshUser()
        // The area id is cleared so that the expected 101 can only come from resolving the current
        // location.
        DataMessageVo.mSelectAreaId = ""
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // A network fix with one nearby place; the place's name is what the home bar is expected
        // to show.
        LocationClient.setTestLocation(BDLocation().apply {
            locType = BDLocation.TypeNetWorkLocation; latitude = 39.9219; longitude = 116.4436; poiList = listOf(Poi("国贸"))
        })
        try {
            val main = start(MainActivity::class.java)
            assertTrue(until { DataMessageVo.mSelectAreaId == "101" })
            assertEquals("国贸", main.findViewById<TextView>(R.id.tv_main_location_bar).text.toString())
            // The chosen area is also persisted under the key "areaId", not just held in memory.
            assertEquals("101", SaveLocationUtil.getInstance().getSaveTag("areaId"))
        } finally {
            LocationClient.setTestLocation(null)
        }
    }

    /** The home location label opens the chooser; picking a saved address takes its area and the label shows its place. */
    @Test
    fun pickedAddressBecomesTheServiceLocation() {
        freshUser()
        addAddress()
        // The area id is cleared, so 101 afterwards can only come from the picked address.
        DataMessageVo.mSelectAreaId = ""
        val main = start(MainActivity::class.java)
        // The label belongs to a fragment inflated after the activity starts; its view must exist
        // before it can be clicked.
        assertTrue(until { main.findViewById<View>(R.id.tv_main_location_bar) != null })
        val label = main.findViewById<TextView>(R.id.tv_main_location_bar)
        label.performClick()
        val choose = start(ReSelectLocationActivity::class.java, started(main, ReSelectLocationActivity::class.java)!!)
        val list = choose.findViewById<RecyclerView>(R.id.rlv_re_select)
        assertTrue(until { count(list) == 1 })
        row(list, 0).performClick()
        // Picking an address closes the chooser without further input.
        assertTrue(until { choose.isFinishing })
        assertEquals("101", DataMessageVo.mSelectAreaId)
        // The label now shows the picked address's city and district joined together.
        assertEquals("北京市朝阳区", label.text.toString())
    }

    /** An article from the home feed opens with its like, comment and share bar; each reaches the server or the share dialog. */
    @Test
    fun homeArticleCanBeLikedCommentedAndShared() {
        freshUser()
        val main = start(MainActivity::class.java)
        // The home feed is expected to have four rows; the articles are in the row at position 3.
        assertTrue(until { main.findViewById<RecyclerView>(R.id.gm_rlv_content)?.let { count(it) == 4 } == true })
        val articles = row(main.findViewById(R.id.gm_rlv_content), 3).findViewById<RecyclerView>(R.id.rlv_kindle_list)
        assertTrue(until { count(articles) > 0 })
        row(articles, 0).performClick()
        val read = start(WebTokenViewActivity::class.java, started(main, WebTokenViewActivity::class.java)!!)
        // The article id travels in the intent and is used below to check likes and comments on
        // the server.
        val id = read.intent.getStringExtra(WebTokenViewActivity.ID)!!
        // The article bar appears only once the page knows it is showing an article.
        assertTrue(until { read.findViewById<View>(R.id.ll_web_article_view).visibility == View.VISIBLE })
        read.findViewById<View>(R.id.rl_webview_forum_datail_zan).performClick()
        // The like is sent to the server; the box turns checked when the answer arrives.
        assertTrue(until { read.findViewById<CheckBox>(R.id.cb_webview_forum_datail_zan).isChecked })
        read.findViewById<View>(R.id.ll_webview_forum_edit).performClick()
        val eva = ShadowDialog.getLatestDialog()
        // The comment dialog has no id-based lookup here; its first text field is filled, and its
        // send button is found by its label.
        views(eva.window!!.decorView).filterIsInstance<EditText>()[0].setText("分得很清楚")
        clickText(eva.window!!.decorView, "发送")
        assertTrue(toastSays("评价成功"))
        // Both the like and the comment are confirmed on the server for this article id.
        assertEquals(1, api().requestArtilceDetail(id).blockingFirst().data!!.liked)
        assertEquals("分得很清楚", api().requestArtilceEvaLists(10, 1, id).blockingFirst().data!!.list[0].commentContent)
        read.findViewById<View>(R.id.rl_webview_forum_datail_share).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_share_weixin).performClick()
        // Choosing the share target only starts ShareService; the service itself is not run in
        // this test.
        assertEquals(ShareService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    /** Quick booking from the chooser: past the notice, picked items, the default address and a slot make an unsorted order. */
    @Test
    fun quickBookingCreatesAnUnsortedOrder() {
        freshUser()
        addAddress()
        val choose = start(SubscribeActivity::class.java)
        choose.findViewById<View>(R.id.rl_subscirbe_missile).performClick()
        choose.findViewById<View>(R.id.btn_subscribe_submit).performClick()
        val fast = start(FastRecycleActivity::class.java, started(choose)!!)
        // Of all the dialogs shown, exactly one has the continue button of the notice; single()
        // fails if none or several do.
        ShadowDialog.getShownDialogs().mapNotNull { it.findViewById<View>(R.id.tv_dialog_cult_do) }.single().performClick() // 继续
        // The address block becomes visible once the notice is passed and the default address has
        // loaded.
        assertTrue(until { fast.findViewById<View>(R.id.ctl_fast_r_address).visibility == View.VISIBLE })
        fast.findViewById<View>(R.id.tv_fast_r_add).performClick()
        var pick: Dialog? = null
        assertTrue(until { pick = ShadowDialog.getLatestDialog(); pick is SelectFastRDialog })
        val kinds = pick!!.findViewById<RecyclerView>(R.id.rlv_fast_r_item_content)
        // Ticks the first tag of the first kind; the dialog's sure button then applies the
        // selection.
        row(kinds, 0).findViewById<ViewGroup>(R.id.fl_fast_r_content).getChildAt(0).findViewById<View>(R.id.ch_fast_r_tag).performClick()
        pick!!.findViewById<View>(R.id.btn_dialog_sure).performClick()
        fast.findViewById<View>(R.id.tv_fast_r_time).performClick()
        // The time dialog is awaited until it is both the latest dialog and showing, so the taps
        // below reach it.
        assertTrue(until { pick = ShadowDialog.getLatestDialog(); pick is SubTimeDialog && pick!!.isShowing })
        // The third day is picked; its slots then appear in the second list.
        row(pick!!.findViewById(R.id.rlv_sub_time_one), 2).performClick()
        // Slots are tried in order while the dialog stays open; it closes once a slot is taken, so
        // later taps are skipped.
        for (i in 0 until 4) if (pick!!.isShowing) row(pick!!.findViewById(R.id.rlv_sub_time_two), i).performClick()
        fast.findViewById<View>(R.id.btn_fast_r_subserib).performClick()
        assertTrue(started(fast, OrderResultActivity::class.java) != null)
        // The new account has only this order; an orderType of 1 is what marks it as quick,
        // unsorted booking.
        val order = api().requestOrderListss(hashMapOf("page" to 1, "limit" to 10)).blockingFirst().data!!.list.single()
        assertEquals(1, order.orderType)
    }

    /** Me → scan; a QR code picked from the gallery (the camera stands in here) opens the in-app page its link names. Decoding reads real pixels: native graphics. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun scannedQrCodeOpensItsPage() {
        freshUser()
        // Camera and storage permissions let the scanner open without asking; the image is then
        // fed in as if picked from the gallery.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = meTab()
        main.findViewById<View>(R.id.iv_me_sweep).performClick()
        val scan = started(main, SecondActivity::class.java)!!
        val scanner = start(SecondActivity::class.java, scan)
        // The QR content is a JSON link naming the in-app detail page and the id s1; it is
        // URL-encoded into the linkContent query parameter.
        val link = """{"linkType":1,"linkAddress":"${DataMessageVo.EMPLOYMENT_SERVICE_DETAIL_PAGE}","linkParams":{"id":"s1"}}"""
        val file = File(scanner.cacheDir, "qr.png")
        // The code is drawn at 300x300 and saved as a PNG, so the scanner decodes real pixels.
        file.outputStream().use { CodeUtils.createImage("https://xiaole/open?linkContent=" + URLEncoder.encode(link, "UTF-8"), 300, 300, null).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Feeding the image path goes through the same path as a gallery pick; a successful decode
        // finishes the scanner.
        scanner.onSelectImagePath(listOf(file.absolutePath))
        assertTrue(scanner.isFinishing)
        // The scanner's result is handed back to the Me screen by hand, since the test runs only
        // one activity at a time.
        shadowOf(main).receiveResult(scan, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        assertEquals("s1", started(main, HomeMarkingDetailActivity::class.java)!!.getStringExtra(HomeMarkingDetailActivity.ID))
    }
}
