package cn.gartelix.xiaole.jobs

import android.app.Dialog
import android.Manifest
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.gartelix.xiaole.app
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.pickSlot
import cn.gartelix.xiaole.freshUser
import cn.gartelix.xiaole.row
import cn.gartelix.xiaole.startProviders
import cn.gartelix.xiaole.started
import cn.gartelix.xiaole.until
import cn.gartelix.xiaole.db.HistoryDbHelp
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.start
import cn.gartelix.xiaole.ui.home.RecycleBoxActivity
import cn.gartelix.xiaole.ui.home.RecycleTypeActivity
import cn.gartelix.xiaole.ui.home.SubscribeActivity
import cn.gartelix.xiaole.ui.home.TypeSelectActivity
import cn.gartelix.xiaole.ui.home.ValuationActivity
import cn.gartelix.xiaole.ui.home.fast.FastRecycleActivity
import cn.gartelix.xiaole.ui.MainActivity
import cn.gartelix.xiaole.ui.order.OrderCreateActivity
import cn.gartelix.xiaole.ui.order.OrderResultActivity
import cn.gartelix.xiaole.ui.WebTokenViewActivity
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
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

/** Home and recycling jobs (J24, J28-J31, J33) through their screens against the server replacement. */
@RunWith(RobolectricTestRunner::class)
class HomeRecyclingJobsTest {
    private val api get() = RetrofitFactory.createMainRetrofit()

    @Before
    fun providers() = startProviders()

    private fun basket() = api.requestRecyclerBoxLists("101").blockingFirst().data!!

    /** J24: a typed search lists the server's results and is kept in the history; hot tags come from the server. */
    @Test
    fun searchListsResultsAndKeepsTheQuery() {
        HistoryDbHelp.get_Instance(RuntimeEnvironment.getApplication())!!.clear()
        val search = Robolectric.buildActivity(HomeSearchActivity::class.java).setup().get()
        val tags = search.findViewById<android.view.ViewGroup>(R.id.fl_home_search_tag)
        assertTrue(until { tags.childCount > 0 })
        search.findViewById<TextView>(R.id.et_home_search).text = "纸箱"
        search.findViewById<View>(R.id.tv_home_search).performClick()
        val results = search.findViewById<RecyclerView>(R.id.gm_rlv_content)
        assertTrue(until { (results.adapter?.itemCount ?: 0) > 0 })
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.ll_search_result).visibility)
        val history = search.findViewById<android.view.ViewGroup>(R.id.fl_home_search_history)
        assertEquals(1, history.childCount)
        assertEquals("纸箱", history.getChildAt(0).findViewById<TextView>(R.id.rb_a_a_tag).text.toString())
    }

    /** J33: the booking chooser opens quick booking or category recycling, as picked. */
    @Test
    fun bookingChooserOpensQuickOrCategory() {
        val choose = Robolectric.buildActivity(SubscribeActivity::class.java).setup().get()
        choose.findViewById<View>(R.id.rl_subscirbe_missile).performClick()
        choose.findViewById<View>(R.id.btn_subscribe_submit).performClick()
        assertEquals(FastRecycleActivity::class.java.name, shadowOf(choose).nextStartedActivity.component!!.className)
        choose.findViewById<View>(R.id.rl_subscirbe_type).performClick()
        choose.findViewById<View>(R.id.btn_subscribe_submit).performClick()
        assertEquals(RecycleTypeActivity::class.java.name, shadowOf(choose).nextStartedActivity.component!!.className)
    }

    /** J28: the categories load, '+' on an item puts it in the server basket and the badge counts it; the bar opens the basket. */
    @Test
    fun plusAddsTheItemToTheBasket() {
        freshUser()
        val types = Robolectric.buildActivity(RecycleTypeActivity::class.java).setup().get()
        val left = types.findViewById<RecyclerView>(R.id.rlv_recycle_life)
        assertTrue(until { (left.adapter?.itemCount ?: 0) == 4 })
        val count = types.findViewById<TextView>(R.id.tv_recycle_type_ordernumber)
        assertTrue(until { count.text.toString() == "0" })
        types.findViewById<View>(R.id.rl_recycle_type).performClick()
        assertEquals("请选择回收废品", ShadowToast.getTextOfLatestToast())

        val first = types.supportFragmentManager.fragments.first { it.isVisible && it.view != null }
        val items = first.requireView().findViewById<RecyclerView>(R.id.rlv_recycler_type_right_two_content)
        assertTrue(until { (items.adapter?.itemCount ?: 0) > 0 })
        row(items, 0).findViewById<View>(R.id.iv_recycle_two_add).performClick()
        assertTrue(until { count.text.toString() == "1" })
        assertEquals("r101", basket().groups[0].items[0].cartProductId)
        types.findViewById<View>(R.id.rl_recycle_type).performClick()
        assertEquals(RecycleBoxActivity::class.java.name, started(types)!!.component!!.className)
    }

    /** J29: answering the attribute question values the item; the valuation is added to the basket. */
    @Test
    fun valuationByAttributesGoesToTheBasket() {
        freshUser()
        val fridge = api.getRecycleTagOnes("101").blockingFirst().data!!.categorys!!
            .first { it.id == "r4" }.children.first { it.id == "r402" }
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), TypeSelectActivity::class.java)
            .putExtra(TypeSelectActivity.ShopId, fridge.id).putExtra(TypeSelectActivity.Data, fridge)
        val select = Robolectric.buildActivity(TypeSelectActivity::class.java, intent).setup().get()
        val questions = select.findViewById<RecyclerView>(R.id.rlv_type_select_content)
        assertTrue(until { (questions.adapter?.itemCount ?: 0) == 1 })
        val choices = questions.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.rlv_select_type)
        row(choices, 1).performClick() // 双门
        val ok = select.findViewById<View>(R.id.btn_type_select)
        assertTrue(until { ok.visibility == View.VISIBLE })
        ok.performClick()
        val valued = started(select)!!
        assertEquals(ValuationActivity::class.java.name, valued.component!!.className)

        val valuation = Robolectric.buildActivity(ValuationActivity::class.java, valued).setup().get()
        assertEquals("120.0", valuation.findViewById<TextView>(R.id.tv_valuation_money).text.toString())
        assertEquals("35", valuation.findViewById<TextView>(R.id.tv_valuation_jifen_number).text.toString())
        valuation.findViewById<View>(R.id.tv_vualutaion_add).performClick()
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "加入回收框成功" })
        val line = basket().groups[0].items[0]
        assertEquals("r402", line.cartProductId)
        assertEquals("双门", line.attributeList[0].value)
    }

    private fun addToBasket(id: String) {
        api.submitCarUpdata(hashMapOf("itemId" to id, "isAppend" to true, "quantity" to 1, "areaId" to "101")).blockingFirst()
    }

    private fun openBasket(): RecycleBoxActivity {
        val box = Robolectric.buildActivity(RecycleBoxActivity::class.java).setup().get()
        val title = box.findViewById<TextView>(R.id.tv_r_box_content)
        assertTrue(until { title.text.toString() == "共2种物品" })
        return box
    }

    /** J30: in edit mode the selected basket lines are deleted on the server after the confirmation. */
    @Test
    fun basketDeletesTheSelectedLines() {
        freshUser()
        addToBasket("r101")
        addToBasket("r201")
        val box = openBasket()
        box.findViewById<View>(R.id.tv_r_box_right).performClick()
        box.findViewById<View>(R.id.tv_r_box_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_dialog_item_sure).performClick()
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "删除成功" })
        assertEquals(0, basket().productCategoryCount)
    }

    /** J31: booking the basket with the default address and a time slot creates the order and empties the basket. */
    @Test
    fun basketBookingCreatesTheOrder() {
        freshUser()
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
        assertTrue(until { name.text.toString() == "张三" })
        create.findViewById<View>(R.id.btn_order_infom_subserib).performClick()
        assertEquals(create.getString(R.string.please_select_subscribe), ShadowToast.getTextOfLatestToast())
        pickSlot(create.findViewById(R.id.ll_order_infom_time))
        assertTrue(create.findViewById<TextView>(R.id.tv_order_infom_time).text.isNotEmpty())
        create.findViewById<View>(R.id.btn_order_infom_subserib).performClick()
        val done = started(create)!!
        assertEquals(OrderResultActivity::class.java.name, done.component!!.className)
        assertEquals(0, basket().productCategoryCount)
    }

    /** J20: the home feed shows the server's category tabs; 全部 opens the recycling categories. */
    @Test
    fun homeFeedShowsTheCategoryTabs() {
        freshUser()
        val main = start(MainActivity::class.java)
        assertTrue(until { main.findViewById<TabLayout>(R.id.tab_title_tag)?.tabCount == 3 })
        assertEquals("废纸", main.findViewById<TabLayout>(R.id.tab_title_tag).getTabAt(0)!!.text)
        main.findViewById<View>(R.id.tv_home_all_type).performClick()
        started(main, RecycleTypeActivity::class.java)!!
    }

    /** J27: the page's getAppLatLng, called on the bridge's thread, gets the phone's location back into the page. */
    @Test
    fun h5PageGetsTheLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        LocationClient.setTestLocation(BDLocation().apply { locType = BDLocation.TypeGpsLocation; latitude = 39.92; longitude = 116.44 })
        val page = start(WebTokenViewActivity::class.java, android.content.Intent(app, WebTokenViewActivity::class.java)
                .putExtra(WebTokenViewActivity.URLPath, DataMessageVo.HTTP_RCC_GUIDL))
        val web = page.findViewById<WebView>(R.id.gm_web_view)
        val bridge = shadowOf(web).getJavascriptInterface("android")
        val call = bridge.javaClass.getDeclaredMethod("getAppLatLng").apply { isAccessible = true }
        var failed: Throwable? = null
        Thread { failed = runCatching { call.invoke(bridge) }.exceptionOrNull() }.apply { start(); join() }
        val answered = until { shadowOf(web).lastLoadedUrl == "javascript:h5RenderLatLng('39.92', '116.44')" }
        LocationClient.setTestLocation(null)
        assertEquals(null, failed)
        assertTrue(answered)
    }
}
