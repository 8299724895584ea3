/*
 * Drives the wallet screens of the app under Robolectric and checks both what each screen shows
 * and what the server then reports. Each test starts from a fresh user created by freshUser, seeds
 * any needed records straight through the app's Retrofit client, then opens screens with start,
 * clicks views and polls with until. Screens opened by a click are read back through started, and
 * that intent is often passed to start to open the next screen. Server state is checked afterwards
 * with blocking Retrofit calls, so each assertion checks the backend as well as the UI.
 * startProviders must run before every test, because each test relies on the providers it sets up.
 */
package cn.gartelix.xiaole.jobs

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import cn.gartelix.xiaole.HostActivity
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.dialogWith
import cn.gartelix.xiaole.confirmDialog
import cn.gartelix.xiaole.addAddress
import cn.gartelix.xiaole.freshUser
import cn.gartelix.xiaole.row
import cn.gartelix.xiaole.start
import cn.gartelix.xiaole.startProviders
import cn.gartelix.xiaole.started
import cn.gartelix.xiaole.toastSays
import cn.gartelix.xiaole.until
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.ui.home.FundActivity
import cn.gartelix.xiaole.ui.home.FundDetailActivity
import cn.gartelix.xiaole.ui.home.FundResultActivity
import cn.gartelix.xiaole.ui.home.FundWithDrawDetailActivity
import cn.gartelix.xiaole.ui.home.FundWithDrawListActivity
import cn.gartelix.xiaole.ui.home.SignDaoActivity
import cn.gartelix.xiaole.ui.home.SignDaoDetailActivity
import cn.gartelix.xiaole.ui.home.viewmodel.FundViewModel
import android.Manifest
import android.view.View
import android.widget.CheckBox
import cn.gartelix.xiaole.ui.home.RechargeMoneyActivity
import cn.gartelix.xiaole.ui.coupon.SelectCouponActivity
import cn.gartelix.xiaole.ui.home.RechargeMoneyDetailActivity
import cn.gartelix.xiaole.ui.home.RechargeMoneyNoteActivity
import cn.gartelix.xiaole.ui.me.PropertySweepActivity
import cn.gartelix.xiaole.ui.me.SettingActivity
import cn.gartelix.xiaole.ui.me.setting.AddressAddActivity
import cn.gartelix.xiaole.ui.me.setting.AddressManageActivity
import cn.gartelix.xiaole.ui.me.setting.BankAddActivity
import cn.gartelix.xiaole.ui.me.setting.BankCompanyActivity
import cn.gartelix.xiaole.ui.me.setting.BankListActivity
import cn.gartelix.xiaole.ui.me.setting.CompanyNewActivity
import cn.gartelix.xiaole.ui.me.setting.viewmodel.BankCompanyViewModel
import cn.gartelix.xiaole.ui.me.setting.viewmodel.BankViewModel
import cn.gartelix.xiaole.ui.me.setting.viewmodel.CompanyNewViewModel
import cn.gartelix.xiaole.ui.order.OrderCreateActivity
import cn.gartelix.xiaole.view.dialog.PayShopSelectDialog
import cn.gartelix.xiaole.vo.home.AddressListVo
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Wallet jobs: top-up, sign-in and points, balance and withdraw, bank cards, addresses, enterprise verification. */
@RunWith(RobolectricTestRunner::class)
class WalletJobsTest {

    /**
     * Runs before every test, so each test has its providers in place before freshUser or any
     * Retrofit call.
     */
    @Before
    fun providers() = startProviders()

    /**
     * Built lazily, on first access only, and taken through setup(); tests use it only as the
     * Context for the intents they build by hand.
     */
    private val host by lazy { Robolectric.buildActivity(HostActivity::class.java).setup().get() }

    /**
     * Reads a view as TextView and returns its text as a String, so it works for buttons and edit
     * fields as well as labels.
     */
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Uses the adapter's item count rather than the children on screen, so rows scrolled out of
     * view still count; it throws if no adapter is set yet, which is why callers wrap it in until.
     */
    private fun items(a: Activity, id: Int) = a.findViewById<RecyclerView>(id).adapter!!.itemCount

    /** Adds a bank card for the current user through the app's Retrofit client; returns its id. */
    private fun addCard(): String = RetrofitFactory.createMainRetrofit()
        .addBank("工商银行", "110101199001011234", "北京分行", "", "张三", cardNo()).blockingFirst().data!!.id

    /** Picks the first entry of the bank picker (SelectKeyUtil) with its 确定 button. */
    private fun pickFirstBank() {
        // The picker dialog is shown asynchronously after the click, so the test waits until the
        // latest dialog is showing before it looks inside it.
        assertTrue(until { ShadowDialog.getLatestDialog()?.isShowing == true })
        val found = ArrayList<View>()
        // Searches the dialog's whole view tree for views whose text matches the button label; the
        // results are collected into found.
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT)
        // Clicks the first match and confirms the picker's current entry; if no match was found
        // this throws IndexOutOfBoundsException.
        found[0].performClick()
    }

    private fun set(a: Activity, id: Int, value: String) {
        // Sets the text directly instead of simulating typing, so any text watchers on the field
        // still fire on the change.
        a.findViewById<TextView>(id).text = value
    }

    /**
     * Builds a 16-character number from a fixed prefix and the last 12 digits of the nanosecond
     * clock, left-padded with zeros. For example, nanoTime 1234567890123456 gives 567890123456 and
     * so "6222567890123456". Calls at different clock readings get different numbers.
     */
    private fun cardNo() = "6222" + (System.nanoTime() % 1000000000000L).toString().padStart(12, '0')

    /** Creates a top-up order (30 yuan for the current user's phone) the way the top-up screen does; returns its id. */
    private fun topUpOrder(): String {
        // The extField1 entry takes the current user's phone from DataMessageVo, so the order
        // belongs to the logged-in account.
        val item = hashMapOf<Any, Any>("extField1" to DataMessageVo.phone, "productId" to "pr1", "quantity" to 1, "skuId" to "pr1-30")
        // The request body wraps the single item in an items list; the returned order id is what
        // the records screen must later pass on.
        return RetrofitFactory.createMainRetrofit().submitShopCreate(hashMapOf("items" to arrayListOf(item))).blockingFirst().data!!.id
    }

    @Test
    fun topUpAPhoneCreatesTheOrderAndOffersPayment() {
        // freshUser returns the new account, and its phone is what the top-up screen must prefill.
        val me = freshUser()
        val top = start(RechargeMoneyActivity::class.java)
        assertEquals(me.phone, text(top, R.id.et_recharge_moeny_phone))
        // Waits for three top-up options to load before clicking the first, since row needs the
        // row to be bound.
        assertTrue(until { items(top, R.id.rlv_r_m_content) == 3 })
        row(top.findViewById(R.id.rlv_r_m_content), 0).performClick()
        // The coupon checkbox label changes only after an option is chosen and the available
        // coupons are fetched, so the test waits for that label.
        assertTrue(until { text(top, R.id.cb_r_m_select).startsWith("可用") })
        top.findViewById<View>(R.id.btn_recharge_money_pay).performClick()
        // Payment is offered through a PayShopSelectDialog; the test looks for one that is showing
        // among all shown dialogs, not just the latest.
        assertTrue(until { ShadowDialog.getShownDialogs().any { it is PayShopSelectDialog && it.isShowing } })
        // single() fails unless page 1 holds exactly one record, so this also proves the pay click
        // created one order and no more.
        val log = RetrofitFactory.createMainRetrofit().requestRechargeMoneyNoteData(1).blockingFirst().data!!.list.single()
        assertEquals(me.phone, log.motChargeAccount)
        // The order is still unpaid, because the test stops at the payment choice.
        assertEquals("待支付", log.statusDesc)
    }

    @Test
    fun topUpRecordsListAndShowTheDetail() {
        val me = freshUser()
        val id = topUpOrder()
        val notes = start(RechargeMoneyNoteActivity::class.java)
        // Exactly one record is expected, the order just created by topUpOrder.
        assertTrue(until { items(notes, R.id.gm_rlv_content) == 1 })
        row(notes.findViewById(R.id.gm_rlv_content), 0).performClick()
        val next = started(notes)!!
        // The row click must forward the order id under ORDERID, since the detail screen loads its
        // data from that extra alone.
        assertEquals(id, next.getStringExtra(RechargeMoneyDetailActivity.ORDERID))
        // The intent the records screen fired is reused to open the detail screen, so the detail
        // receives exactly what the list sent.
        val detail = start(RechargeMoneyDetailActivity::class.java, next)
        assertTrue(until { text(detail, R.id.tv_r_m_d_phone) == me.phone })
        assertEquals("待支付", text(detail, R.id.tv_r_m_d_pay_status))
    }

    @Test
    fun payAPropertyFeeWithPoints() {
        freshUser()
        // The ID extra selects which property to pay; the screen loads that property's name before
        // it can pay.
        val pay = start(PropertySweepActivity::class.java, Intent(host, PropertySweepActivity::class.java).putExtra(PropertySweepActivity.ID, "1"))
        assertTrue(until { text(pay, R.id.tv_property_infom) == "小乐官方" })
        // The points checkbox is already ticked when the screen opens, so the payment below is
        // made with points.
        assertTrue(pay.findViewById<CheckBox>(R.id.cb_property_dou).isChecked)
        set(pay, R.id.et_input_number_dou, "30")
        set(pay, R.id.et_property_input, "物业费")
        // Paying asks for confirmation first, so confirmDialog must follow the click before
        // anything is sent.
        pay.findViewById<View>(R.id.btn_property_pay).performClick()
        confirmDialog()
        assertTrue(until { pay.isFinishing })
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
        // A fresh user holds 100 points, as the sign-in and points-history tests show, so spending
        // 30 leaves 100 − 30 = 70; the server total is compared with a small tolerance.
        assertEquals(70.0, RetrofitFactory.createMainRetrofit().getSignDetailHistoryLists(10, 1).blockingFirst().data!!.currentAmount, 1e-9)
    }

    @Test
    fun bankCardListUnbindsACard() {
        // Cards are listed here for an enterprise user, with both cards added beforehand through
        // addCard.
        freshUser(company = true)
        addCard()
        addCard()
        val list = start(BankListActivity::class.java)
        assertTrue(until { items(list, R.id.rlv_bank_list_content) == 2 })
        // The header counts the cards, so with two cards it reads 共2张卡.
        assertEquals("共2张卡", text(list, R.id.tv_bank_rlv_number))
        val rows = list.findViewById<RecyclerView>(R.id.rlv_bank_list_content)
        // Clicking a row reveals its delete control. The control may appear after a rebind, so the
        // test looks it up again from the view holder at position 0 on each poll.
        row(rows, 0).performClick()
        var delete: View? = null
        // The lambda stores the current delete view in delete before testing it, so once until
        // succeeds, delete holds the view that was found visible.
        assertTrue(until { delete = rows.findViewHolderForAdapterPosition(0)?.itemView?.findViewById(R.id.tv_item_bank_list_delete); delete?.visibility == View.VISIBLE })
        delete!!.performClick()
        // Unbinding also asks for confirmation, and the list refreshes only after it.
        confirmDialog()
        assertTrue(until { items(list, R.id.rlv_bank_list_content) == 1 })
        assertEquals(list.getString(R.string.relieve_success), ShadowToast.getTextOfLatestToast())
        // Checks the server as well as the list, so the card is truly removed and not just hidden.
        assertEquals(1, RetrofitFactory.createMainRetrofit().getBankList().blockingFirst().data!!.size)
    }

    @Test
    fun addAPersonalBankCard() {
        freshUser()
        val add = start(BankAddActivity::class.java)
        val model = ViewModelProviders.of(add).get(BankViewModel::class.java)
        // The bank picker can only open once the view model has loaded the bank list, so the test
        // waits for that LiveData before clicking the bank-name field.
        assertTrue(until { model.getSelectBankLists.value != null })
        add.findViewById<View>(R.id.tv_bank_add_bank_name).performClick()
        pickFirstBank()
        // The first bank entry is written back into the field that opened the picker.
        assertEquals("工商银行", text(add, R.id.tv_bank_add_bank_name))
        val no = cardNo()
        set(add, R.id.et_bank_add_name, "张三")
        set(add, R.id.et_bank_add_id, "110101199001011234")
        set(add, R.id.et__bank_add_address, "北京分行")
        set(add, R.id.et_bank_add_bank_number, no)
        // The form is submitted with values set directly, and a successful add closes the screen.
        add.findViewById<View>(R.id.btn_bank_add_submit).performClick()
        assertTrue(until { add.isFinishing })
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast())
        val card = RetrofitFactory.createMainRetrofit().getBankList().blockingFirst().data!!.single()
        // single() also proves that exactly one card was stored, with the number generated by
        // cardNo.
        assertEquals(no, card.ubcNo)
        assertEquals("张三", card.ubcUsername)
    }

    @Test
    fun addAnEnterpriseBankCard() {
        freshUser(company = true)
        val add = start(BankCompanyActivity::class.java)
        val model = ViewModelProviders.of(add).get(BankCompanyViewModel::class.java)
        // The enterprise form uses its own view model and getter, but the same rule holds: wait
        // for the bank list before opening the picker.
        assertTrue(until { model.getGetSelectBankLists().value != null })
        add.findViewById<View>(R.id.tv_company_bank_add_bank_name).performClick()
        pickFirstBank()
        val no = cardNo()
        set(add, R.id.et_company_bank_add_name, "小乐科技有限公司")
        set(add, R.id.et_bank_add_company_id, "91110000000000000X")
        set(add, R.id.et_company_bank_add_id, no)
        set(add, R.id.et_company_bank_add_address, "北京分行")
        add.findViewById<View>(R.id.btn_company_bank_add_submit).performClick()
        assertTrue(until { add.isFinishing })
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast())
        // For an enterprise card the company name is stored as the holder name and the credit code
        // as the certificate number, as the next two asserts check.
        val card = RetrofitFactory.createMainRetrofit().getBankList().blockingFirst().data!!.single()
        assertEquals("小乐科技有限公司", card.ubcUsername)
        assertEquals("91110000000000000X", card.ubcCertNo)
    }

    @Test
    fun pickAServiceAddressReturnsIt() {
        freshUser()
        val address = addAddress()
        // Opening with SelectTYPE turns the address list into a picker that returns a row instead
        // of editing it.
        val intent = Intent(host, AddressManageActivity::class.java).putExtra(AddressManageActivity.TYPE, AddressManageActivity.SelectTYPE)
        val manage = start(AddressManageActivity::class.java, intent)
        assertTrue(until { items(manage, R.id.rlv_ad_mg_content) == 1 })
        row(manage.findViewById(R.id.rlv_ad_mg_content), 0).performClick()
        // In select mode a row click sets RESULT_OK with the chosen address under ADDRESS_INFOM
        // and closes the list.
        assertEquals(Activity.RESULT_OK, shadowOf(manage).resultCode)
        val picked = shadowOf(manage).resultIntent.getSerializableExtra(OrderCreateActivity.ADDRESS_INFOM) as AddressListVo
        assertEquals(address.id, picked.id)
        assertTrue(manage.isFinishing)
    }

    @Test
    fun addAnAddressFromTheMapPickerThenDeleteIt() {
        val me = freshUser()
        // Location permissions are granted on the shadow application before AddressAddActivity
        // starts, so a permission check during its startup already sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val add = start(AddressAddActivity::class.java)
        // A new address starts with the current user's phone filled in.
        assertEquals(me.phone, text(add, R.id.et_a_a_phone))
        add.findViewById<View>(R.id.tv_a_a_address).performClick()
        // The address field launches the Baidu map picker for a result, and the test checks the
        // request code is the screen's own ToBaiduCode.
        val map = shadowOf(add).nextStartedActivityForResult
        assertEquals(add.ToBaiduCode, map.requestCode)
        // what the map picker (Baidu host) answers with
        val poi = PoiInfo().apply { name = "国贸大厦"; address = "建国门外大街1号" }
        // receiveResult feeds the built intent back into the screen's result handling under the
        // request it started, just as the map picker would.
        shadowOf(add).receiveResult(map.intent, Activity.RESULT_OK, Intent()
            .putExtra(AddressAddActivity.ADDRESS_TAG, poi).putExtra(AddressAddActivity.ADDRESS_PRIVOVER, "北京市")
            .putExtra(AddressAddActivity.ADDRESS_City, "北京市").putExtra(AddressAddActivity.ADDRESS_AREA, "朝阳区")
            .putExtra(AddressAddActivity.ADDRESS_LATLNG, LatLng(39.91, 116.46)))
        set(add, R.id.et_a_a_name, "李四")
        // Saving sends the address built from the map result plus the typed name, then closes the
        // screen on success.
        add.findViewById<View>(R.id.btn_a_a_save).performClick()
        assertTrue(until { add.isFinishing })
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast())
        val saved = RetrofitFactory.createMainRetrofit().getAddressLists().blockingFirst().data!!.single()
        assertEquals("李四", saved.name)
        // The stored detail address is the place's street address followed by its name, so the two
        // map fields are joined with the address first.
        assertEquals("建国门外大街1号国贸大厦", saved.detailAddress)
        // The region comes from the ADDRESS_AREA extra, not the city or province.
        assertEquals("朝阳区", saved.region)

        // Passing a saved address under ADDRESS_INFOM opens the screen in edit mode, where the
        // right-hand title acts as delete.
        val edit = start(AddressAddActivity::class.java, Intent(host, AddressAddActivity::class.java).putExtra(AddressAddActivity.ADDRESS_INFOM, saved))
        edit.findViewById<View>(R.id.gm_tv_custom_right_title).performClick()
        confirmDialog()
        assertTrue(until { edit.isFinishing })
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        // After the confirmed delete the server list is empty, which proves the one saved address
        // was removed.
        assertTrue(RetrofitFactory.createMainRetrofit().getAddressLists().blockingFirst().data!!.isEmpty())
    }

    @Test
    fun verifyAnEnterpriseFromTheSettings() {
        freshUser()
        val setting = start(SettingActivity::class.java)
        setting.findViewById<View>(R.id.tv_setting_company).performClick()
        // The settings click fires an intent, and that same intent opens the verification screen.
        val company = start(CompanyNewActivity::class.java, started(setting)!!)
        // A visible submit button means the user has not yet submitted verification.
        assertEquals(View.VISIBLE, company.findViewById<View>(R.id.btn_company_new_submit).visibility)
        set(company, R.id.et_company_new_name, "小乐便利店")
        set(company, R.id.et_company_new_address, "北京市朝阳区朝阳路2号")
        set(company, R.id.et_company_new_type, "零售")
        // each photo tile, answered by the camera/gallery host with a picture file
        for ((i, tile) in listOf(R.id.iv_company_new_m, R.id.iv_company_new_z, R.id.iv_company_new_f).withIndex()) {
            // The tile is clicked first so the screen knows which slot the next selected image
            // belongs to; onSelectImagePath then supplies the path, so no gallery or camera is
            // needed.
            company.findViewById<View>(tile).performClick()
            // The last byte is the loop index, so the three files hold different bytes.
            val photo = File(company.cacheDir, "photo$i.png").apply { writeBytes(byteArrayOf(0x89.toByte(), 0x50, 0x4e, 0x47, i.toByte())) }
            // The image callback gets a list with one path, as it would after picking a single
            // photo.
            company.onSelectImagePath(mutableListOf(photo.path))
        }
        company.findViewById<View>(R.id.btn_company_new_submit).performClick()
        val model = ViewModelProviders.of(company).get(CompanyNewViewModel::class.java)
        // Submitting is asynchronous, so the test waits for the view model's submit result before
        // looking for the confirmation dialog.
        assertTrue(until { model.getSubmitVerifyResult.value != null })
        // dialogWith finds the dialog holding the given view, and its sure button dismisses it and
        // leaves the pending-review state on screen.
        dialogWith(R.id.btn_company_dialog_sure).findViewById<View>(R.id.btn_company_dialog_sure).performClick()
        assertEquals("审核中...", text(company, R.id.tv_company_new_result))
        val status = RetrofitFactory.createMainRetrofit().getCompanyResultStatus().blockingFirst().data!!
        assertEquals("小乐便利店", status.evEnterpriseName)
        // A status of 0 goes with the in-review text shown above.
        assertEquals(0, status.evStatus)
        // Using a set means duplicate URLs would collapse, so a count of 3 shows all three photos
        // were uploaded to different locations under /upload/.
        assertEquals(3, setOf(status.evEnterprisePhoto, status.evCertIdFront, status.evCertIdBack).filter { it.contains("/upload/") }.size)
    }


    @Test
    fun signInGivesTodaysPointsAndOpensThePointsHistory() {
        freshUser()
        val sign = start(SignDaoActivity::class.java)
        // A fresh user starts with 100 points, which the screen shows once its data arrives.
        assertTrue(until { text(sign, R.id.tv_sign_dao_number) == "100" })
        assertEquals("签到", text(sign, R.id.btn_sign_sign))
        sign.findViewById<TextView>(R.id.btn_sign_sign).performClick()
        assertTrue(until { text(sign, R.id.btn_sign_sign) == "今日已签到" })
        // Signing in once adds 5 points, so 100 becomes 105, and the streak counter shows one day.
        assertEquals("105", text(sign, R.id.tv_sign_dao_number))
        assertEquals("已连续签到 1天", text(sign, R.id.tv_sign_dao_time))
        sign.findViewById<TextView>(R.id.tv_sign_dao_detail).performClick()
        // The detail link opens the points history screen; only the target class is checked.
        assertEquals(SignDaoDetailActivity::class.java.name, started(sign)!!.component!!.className)
    }

    @Test
    fun pointsHistoryShowsTheTotalAndTheRegisterAward() {
        freshUser()
        val detail = start(SignDaoDetailActivity::class.java)
        // The only entry is the register award, which makes up the whole total of 100.
        assertTrue(until { items(detail, R.id.gm_rlv_content) == 1 })
        assertEquals("100", text(detail, R.id.tv_sign_dao_detail_numbner))
    }

    @Test
    fun balanceHistoryShowsTheBalanceAndLeadsToWithdraw() {
        freshUser()
        val detail = start(FundDetailActivity::class.java)
        assertTrue(until { items(detail, R.id.gm_rlv_content) == 1 })
        // A fresh user's balance is shown as 2.0.
        assertEquals("2.0", text(detail, R.id.tv_fund_detail_number))
        detail.findViewById<TextView>(R.id.gm_tv_custom_right_title).performClick()
        // The right-hand title of the balance history leads to the withdraw screen.
        assertEquals(FundActivity::class.java.name, started(detail)!!.component!!.className)
    }

    @Test
    fun withdrawToABankCardTakesItFromTheBalance() {
        freshUser()
        addCard()
        val fund = start(FundActivity::class.java)
        val model = ViewModelProviders.of(fund).get(FundViewModel::class.java)
        // Withdrawing needs both the balance and the bound-accounts info loaded, so the test waits
        // for both before typing an amount.
        assertTrue(until { text(fund, R.id.tv_fund_money) == "2.0" && model.getThreeBindInfomReuslt.value != null })
        // The amount field is first set to a bare point and then to a full amount, so its text
        // handling sees a value that is not yet a number before the real one.
        fund.findViewById<TextView>(R.id.et_fund_input_money).text = "."   // a lone point, as typed first
        fund.findViewById<TextView>(R.id.et_fund_input_money).text = "1.5"
        fund.findViewById<TextView>(R.id.btn_fund_submit).performClick()
        // With an amount but no method chosen, submit stops with a prompt instead of withdrawing.
        assertTrue(toastSays("请选择提现方式"))
        fund.findViewById<View>(R.id.ll_fund_withdraw_type).performClick()
        val methods = dialogWith(R.id.rlv_wihtdraw_money_content).findViewById<RecyclerView>(R.id.rlv_wihtdraw_money_content)
        // The first two methods are the named wallets, and the list has a third row beyond them.
        assertEquals(listOf("支付宝", "微信"), (0..1).map { row(methods, it).findViewById<TextView>(R.id.tv_dialog_money_type_content).text.toString() })
        assertEquals(3, methods.adapter!!.itemCount)
        // The third row is chosen here, with the card from addCard already bound, and submit then
        // goes through.
        row(methods, 2).performClick()
        fund.findViewById<TextView>(R.id.btn_fund_submit).performClick()
        assertEquals(FundResultActivity::class.java.name, started(fund)!!.component!!.className)
        // The 1.5 withdrawn comes out of the 2.0 balance, leaving 2.0 − 1.5 = 0.5 on the server.
        assertEquals(0.5, RetrofitFactory.createMainRetrofit().getMoneyHistory(10, 1).blockingFirst().data!!.currentAmount, 1e-9)
    }

    @Test
    fun withdrawRecordsListAndOpenTheDetail() {
        freshUser()
        // One withdrawal record is created directly through the API on a new card, so the list has
        // a single row.
        RetrofitFactory.createMainRetrofit().submitWithDraw(addCard(), "1", "2").blockingFirst()
        val list = start(FundWithDrawListActivity::class.java)
        assertTrue(until { items(list, R.id.gm_rlv_content) == 1 })
        row(list.findViewById(R.id.gm_rlv_content), 0).performClick()
        val detail = started(list)!!
        assertEquals(FundWithDrawDetailActivity::class.java.name, detail.component!!.className)
        // The row passes its record to the detail screen under DATA, and only the presence of that
        // extra is checked.
        assertTrue(detail.hasExtra(FundWithDrawDetailActivity.DATA))
    }

    @Test
    fun editingAnAddressKeepsItsOwnPhone() {
        freshUser()
        // The address is created with a phone number other than the user's own, so the test can
        // tell whether editing replaces it.
        RetrofitFactory.createMainRetrofit().submitAddAddress("王五", "北京市", 1, "朝阳路1号", 0, "39.92", "116.44", "13900001111", "北京市", "朝阳区", "家", "").blockingFirst()
        val manage = start(AddressManageActivity::class.java)
        assertTrue(until { items(manage, R.id.rlv_ad_mg_content) == 1 })
        row(manage.findViewById(R.id.rlv_ad_mg_content), 0).findViewById<View>(R.id.iv_item_address_edit).performClick()
        // started is filtered by class here, so the test gets the edit screen's intent even if
        // other intents were fired.
        val edit = start(AddressAddActivity::class.java, started(manage, AddressAddActivity::class.java)!!)
        set(edit, R.id.et_a_a_name, "王六")
        edit.findViewById<View>(R.id.btn_a_a_save).performClick()
        assertTrue(until { edit.isFinishing })
        // After renaming and saving, the stored phone is still the one given at creation, not the
        // user's phone that a new address would be prefilled with.
        assertEquals("13900001111", RetrofitFactory.createMainRetrofit().getAddressLists().blockingFirst().data!!.single().phoneNumber)
    }

    @Test
    fun anEnterpriseAddsABankCardFromTheWithdrawMethods() {
        freshUser(company = true)
        val fund = start(FundActivity::class.java)
        fund.findViewById<View>(R.id.ll_fund_withdraw_type).performClick()
        val methods = dialogWith(R.id.rlv_wihtdraw_money_content).findViewById<RecyclerView>(R.id.rlv_wihtdraw_money_content)
        // For an enterprise user the last row of the method list opens the enterprise card form
        // instead of a payment method.
        row(methods, methods.adapter!!.itemCount - 1).performClick()
        assertEquals(BankCompanyActivity::class.java.name, started(fund)!!.component!!.className)
    }

    @Test
    fun couponLabelListsTheCouponsForTheChosenTopUp() {
        freshUser()
        // One coupon is claimed first, so exactly one coupon should match the chosen top-up.
        RetrofitFactory.createMainRetrofit().submitCouponReceive("c3").blockingFirst()
        val top = start(RechargeMoneyActivity::class.java)
        assertTrue(until { items(top, R.id.rlv_r_m_content) == 3 })
        row(top.findViewById(R.id.rlv_r_m_content), 0).performClick()
        top.findViewById<View>(R.id.tv_recharge_money_counpt_tag).performClick()
        // The coupon label launches the coupon picker, and its intent opens that screen with the
        // chosen top-up's context.
        val pick = start(SelectCouponActivity::class.java, started(top, SelectCouponActivity::class.java)!!)
        assertTrue(until { items(pick, R.id.gm_rlv_content) == 1 })
    }
}
