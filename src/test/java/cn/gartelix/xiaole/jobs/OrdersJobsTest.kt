package cn.gartelix.xiaole.jobs

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.addAddress
import cn.gartelix.xiaole.api
import cn.gartelix.xiaole.freshUser
import cn.gartelix.xiaole.settle
import cn.gartelix.xiaole.toastSays
import cn.gartelix.xiaole.until
import cn.gartelix.xiaole.fragment.order.OrderListsFragment
import cn.gartelix.xiaole.fragment.recyclingBasket.orderMenu.BigOrderMenuFragment
import cn.gartelix.xiaole.service.RewardPayService
import cn.gartelix.xiaole.ui.bigRecycler.homeMarking.HomeMarkingDetailActivity
import cn.gartelix.xiaole.ui.bigRecycler.ordermenu.BigOrderMenuActivity
import cn.gartelix.xiaole.ui.order.OrderRccDetailActivity
import cn.gartelix.xiaole.view.dialog.RewardDialog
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

    /** Confirms the app's yes/no dialog (DialogUtil.showDialogTitle) after checking its question. */
    private fun confirmDialog(question: String) {
        assertTrue("dialog $question", until { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_dialog_item_title)?.text == question })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_dialog_item_sure).performClick()
    }

    /** The first row of the list that a tab fragment of the given tag shows, once the list has [count] rows. */
    private fun row(activity: FragmentActivity, tag: (OrderListsFragment) -> Boolean, count: Int): View? {
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<OrderListsFragment>().first(tag)
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.gm_rlv_content)
        assertTrue("$count rows", until { list.adapter?.itemCount == count && (count == 0 || list.findViewHolderForAdapterPosition(0) != null) })
        return list.findViewHolderForAdapterPosition(0)?.itemView
    }

    private fun rccStatus(orderId: String) = api().requestOrderDetail(orderId).blockingFirst().data!!.orderStatus

    @Test
    fun j36_orderDetailCancelsTheOrderAndCloses() {
        val orderId = rccOrder(freshUser().let { addAddress().id })
        val activity = Robolectric.buildActivity(OrderRccDetailActivity::class.java,
                Intent().putExtra(OrderRccDetailActivity.OrderDetailID, orderId)).setup().get()
        val left = activity.findViewById<TextView>(R.id.tv_rcc_order_detail_lift)
        assertTrue("the cancel button", until { left.text == "取消订单" })
        assertEquals(orderId, activity.findViewById<TextView>(R.id.tv_rcc_detail_order_number).text.toString())
        left.performClick()
        confirmDialog("取消后将不再享受首单价，是否确认取消")
        assertTrue(toastSays("取消订单成功"))
        assertTrue(activity.isFinishing)
        assertEquals(7, rccStatus(orderId))
    }

    @Test
    fun j37_tipTheRecyclerFromTheBalance() {
        val orderId = rccOrder(freshUser().let { addAddress().id }, "9001")
        val balance = api().requestUserInfom().blockingFirst().data!!.statistisSummary.statAccountAmount
        val activity = Robolectric.buildActivity(OrderRccDetailActivity::class.java,
                Intent().putExtra(OrderRccDetailActivity.OrderDetailID, orderId)).setup().get()
        val reward = activity.findViewById<View>(R.id.iv_rcc_detail_reward)
        assertTrue("the reward button", until { reward.visibility == View.VISIBLE })
        settle()
        reward.performClick()
        assertTrue("the reward dialog", until { ShadowDialog.getLatestDialog() is RewardDialog && ShadowDialog.getLatestDialog().isShowing })
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(balance.toString(), dialog.findViewById<TextView>(R.id.tv_reward_pay_money).text.toString())
        dialog.findViewById<View>(R.id.ll_reward_pay_money).performClick()
        dialog.findViewById<EditText>(R.id.et_dialog_reward_money).setText("1")
        dialog.findViewById<View>(R.id.tv_dialog_reward_sure).performClick()
        assertTrue(toastSays("打赏成功"))

        // the app hands the payment result to its service, which confirms it to the server
        val confirm = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(RewardPayService::class.java.name, confirm.component!!.className)
        Robolectric.buildService(RewardPayService::class.java, confirm).create().startCommand(0, 1)
        assertTrue(until { api().requestUserInfom().blockingFirst().data!!.statistisSummary.statAccountAmount == balance - 1 })
    }

    @Test
    fun j45_addAServiceToItsBasket() {
        freshUser()
        val activity = Robolectric.buildActivity(HomeMarkingDetailActivity::class.java,
                Intent().putExtra(HomeMarkingDetailActivity.ID, "s2").putExtra(HomeMarkingDetailActivity.TYPE, 1)).setup().get()
        val add = activity.findViewById<View>(R.id.btn_h_m_bug_life)
        assertTrue("the add button", until { add.visibility == View.VISIBLE })
        assertEquals("油烟机清洗", activity.findViewById<TextView>(R.id.tv_h_m_title).text.toString())
        add.performClick()
        assertTrue(toastSays("添加成功"))
        assertTrue(activity.isFinishing)
        assertEquals(1, api().requestGmBoxNumber("e1").blockingFirst().data!!.count)
    }

    @Test
    fun j50_serviceOrderListCancelsWithTheChosenReason() {
        val orderId = serviceOrder(freshUser().let { addAddress().id }, "s2", null, false)
        val activity = Robolectric.buildActivity(BigOrderMenuActivity::class.java, Intent().putExtra(BigOrderMenuActivity.ID, "")).setup().get()
        assertTrue("the tabs", until { activity.supportFragmentManager.fragments.any { it is BigOrderMenuFragment } })
        val list = activity.supportFragmentManager.fragments.filterIsInstance<BigOrderMenuFragment>().first().view!!
                .findViewById<RecyclerView>(R.id.gm_rlv_content)
        assertTrue("the order row", until { list.adapter?.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null })
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(orderId, row.findViewById<TextView>(R.id.tv_my_shop_list_order).text.toString())
        val cancel = row.findViewById<TextView>(R.id.btn_shop_list_life)
        assertEquals("取消订单", cancel.text.toString())
        settle()
        cancel.performClick()

        assertTrue("the reasons", until { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.rlv_select_refund_content)?.findViewHolderForAdapterPosition(1) != null })
        val dialog = ShadowDialog.getLatestDialog()
        val reasons = dialog.findViewById<RecyclerView>(R.id.rlv_select_refund_content)
        reasons.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ll_select_canner).performClick()
        dialog.findViewById<View>(R.id.btn_submit_cannerorder).performClick()
        assertTrue(toastSays("提交成功"))
        assertEquals("订单已取消：预约时间不合适", api().requestOrderDetailBig(orderId).blockingFirst().data!!.userTips)
    }
}
