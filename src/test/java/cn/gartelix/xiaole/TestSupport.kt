/*
 * Holds the shared helpers of the Robolectric job tests. until polls a check while moving the main
 * looper's clock 50 ms per round, so posted and delayed work runs; await, started, startedService,
 * clickText, pickSlot and dialogWith are built on it. freshUser creates a server user through
 * LoginModel and copies its session into DataMessageVo, SaveTokenUtil and UserDbHelp. The layout
 * helpers measure views at fixed pixel specs so tests can find and click views Robolectric has not
 * laid out.
 */
package cn.gartelix.xiaole

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.db.UserDbHelp
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.ui.MainActivity
import cn.gartelix.xiaole.ui.login.ViewModel.LoginModel
import cn.gartelix.xiaole.utils.SaveTokenUtil
import cn.gartelix.xiaole.vo.home.AddressListVo
import cn.gartelix.xiaole.vo.login.SmsLoginVo
import com.daldara.yflLibrary.kotlin.KotlinDoubleOnClick
import com.daldara.yflLibrary.kotlin.KotlinUtil
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.time.Duration

// The tests' one support: a fresh user, waits that run the main looper (its clock moving on), and taps as a user makes them.

val app: Application get() = RuntimeEnvironment.getApplication()

fun api() = RetrofitFactory.createMainRetrofit()

/**
 * Makes 11 digits, 13 plus the last 9 digits of nanoTime zero-padded, so a remainder of 42 gives
 * 13000000042.
 */
fun freshPhone(): String = "13" + (System.nanoTime() % 1000000000).toString().padStart(9, '0')

/** Android starts the manifest's providers before the app, Robolectric does not; Picasso takes its context from its provider. */
fun startProviders() {
    Robolectric.setupContentProvider(PicassoProvider::class.java)
    forgetLastClicks()
}

/** The app's double-tap guards keep the last tap's time across tests, while each test's clock starts anew: forget it. */
private fun forgetLastClicks() {
    for (guard in listOf(KotlinDoubleOnClick, KotlinUtil)) {
        // Both guards are Kotlin objects, so each object is its own instance and the private field
        // is set by reflection. Long.MIN_VALUE / 2 lies far in the past, yet a current millisecond
        // time minus it stays below Long.MAX_VALUE and cannot wrap.
        guard.javaClass.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(guard, Long.MIN_VALUE / 2)
    }
}

/** A new user logged in by SMS code through the app's LoginModel, made the app's current user (memory, preferences, database); area 朝阳区. */
fun freshUser(company: Boolean = false, invitation: String = "", phone: String = freshPhone()): SmsLoginVo {
    // startProviders also resets the tap guards, so every test that begins with freshUser starts
    // with them cleared.
    startProviders()
    val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    val model = LoginModel()
    model.getCode(host, phone, 0)
    // The code awaited from sendCode is passed straight into the SMS login, with null city and
    // location fields.
    model.getSmsLogin(host, phone, model.sendCode.await().vcode, null, null, null, null, invitation)
    val login = model.loginSMS.await()
    DataMessageVo.login = true
    DataMessageVo.token = login.token
    DataMessageVo.phone = phone
    DataMessageVo.userId = login.userId
    DataMessageVo.isCompany = if (company) "1" else "0"
    DataMessageVo.mSelectAreaId = "101"
    SaveTokenUtil.getInstance().putTokenTag(login.token)
    // The table is cleared before adding, so the new user is the only record and the current one.
    UserDbHelp.get_Instance(host)!!.clear()
    UserDbHelp.get_Instance(host)!!.addUseInfom(login.userId, login.token, phone, login.nickname, DataMessageVo.isCompany, "")
    return login
}

/** Runs the main looper, its clock moving on, until the check passes (a check that throws has not passed); false after 30 s. */
fun until(check: () -> Boolean): Boolean {
    // The 30 s limit is wall-clock time. Each round moves the looper 50 ms but sleeps only 20 ms,
    // so a full wait can advance the looper clock by up to about 75 s.
    val end = System.currentTimeMillis() + 30000
    // A check that throws, for example on a view not yet created, counts as false and simply leads
    // to another round.
    while (!runCatching(check).getOrDefault(false)) {
        if (System.currentTimeMillis() > end) return false
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // The real sleep gives background threads time to post their results before the next idle.
        Thread.sleep(20)
    }
    return true
}

/** The LiveData's value once it is set and passes the check. */
fun <T> MutableLiveData<T>.await(done: (T) -> Boolean = { true }): T {
    // The result of until is not checked. After 30 s a non-null value is returned even if done
    // never passed, and only a null value throws.
    until { value != null && done(value!!) }
    return value ?: throw AssertionError("no value")
}

/** Lets the screen settle as a user would before the next tap: pull-to-refresh animations end, the double-tap guard lapses. */
fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

/**
 * setup takes the activity through create, start and resume; the default intent targets cls
 * explicitly.
 */
fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T = Robolectric.buildActivity(cls, intent).setup().get()

/** The next activity the given one starts (of class [cls] when given; others started before it are passed over). */
fun started(from: Activity, cls: Class<*>? = null): Intent? {
    // nextStartedActivity removes each intent it returns, so intents of other classes seen while
    // waiting are used up and unavailable to later calls.
    var found: Intent? = null
    until {
        val next = shadowOf(from).nextStartedActivity
        if (next != null && (cls == null || next.component?.className == cls.name)) found = next
        found != null
    }
    // Returns null if nothing matched within the 30 s limit.
    return found
}

/** The next service the app starts of class [cls] (others started before it are passed over), or null. */
fun startedService(cls: Class<*>): Intent? {
    var found: Intent? = null
    until {
        // Each intent that is read is consumed, so services of other classes started before the
        // wanted one are dropped.
        val next = shadowOf(app).nextStartedService
        if (next?.component?.className == cls.name) found = next
        found != null
    }
    return found
}

fun views(root: View, out: MutableList<View> = mutableListOf()): List<View> {
    // Collects views in pre-order, the root and then each child's subtree in index order, into one
    // shared list.
    out.add(root)
    if (root is ViewGroup) for (i in 0 until root.childCount) views(root.getChildAt(i), out)
    return out
}

/** The first shown view with this text under root (laid out first), or null. */
fun withText(root: View, text: String): View? {
    // Each call lays the tree out at a fixed 1080×1920 so views built off screen get sizes; the
    // text must match the whole string.
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1080, 1920)
    return views(root).firstOrNull { it is TextView && it.text.toString() == text && it.isShown }
}

fun clickText(root: View, text: String) {
    var view: View? = null
    // withText runs inside until, so the lookup repeats while data loads; after 30 s the test
    // fails naming the missing text.
    if (!until { view = withText(root, text); view != null }) throw AssertionError("no \"$text\"")
    view!!.performClick()
}

/** The Me tab of a new main screen, once the user's overview has come (the tab reads the user's info then). */
fun meTab(): MainActivity {
    val main = start(MainActivity::class.java)
    // The tab button and the Me page's name view must both exist before the tab is clicked.
    if (!until { main.findViewById<View>(R.id.rb_main_me) != null && main.findViewById<View>(R.id.tv_me_name) != null }) throw AssertionError("no Me tab")
    main.findViewById<View>(R.id.rb_main_me).performClick()
    // A non-empty name shows that the overview request has answered.
    if (!until { main.findViewById<TextView>(R.id.tv_me_name).text.isNotEmpty() }) throw AssertionError("no overview")
    return main
}

/**
 * Returns 0 while no adapter is set.
 */
fun count(list: RecyclerView) = list.adapter?.itemCount ?: 0

/** The row's view at the adapter position, laying the list out first when it has not been. */
fun row(list: RecyclerView, position: Int): View {
    // The list is laid out only when the holder is missing. The 4000-pixel height gives holders to
    // rows far down the list, but a row beyond it still fails at the !!.
    if (list.findViewHolderForAdapterPosition(position) == null) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
    }
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

/** Opens the app's time picker from its row and picks the first slot still open (the server closes past ones). */
fun pickSlot(picker: View) {
    picker.performClick()
    var dialog: Dialog? = null
    // The wait needs the second list inside the latest dialog, so a progress dialog shown
    // meanwhile is not mistaken for the picker.
    if (!until { dialog = ShadowDialog.getLatestDialog(); dialog?.findViewById<View>(R.id.rlv_sub_time_two) != null && dialog!!.isShowing }) throw AssertionError("no time picker")
    val days = dialog!!.findViewById<RecyclerView>(R.id.rlv_sub_time_one)
    val slots = dialog!!.findViewById<RecyclerView>(R.id.rlv_sub_time_two)
    // Each day is selected and its slots are clicked in turn while the dialog shows. Clicks stop
    // once it is dismissed; if no slot dismisses it, every slot is clicked and the function
    // returns without error.
    for (d in 0 until count(days)) { row(days, d).performClick(); for (i in 0 until count(slots)) if (dialog!!.isShowing) row(slots, i).performClick() }
}

/** The showing dialog that holds the view (the progress dialog may be shown after it). */
fun dialogWith(id: Int): Dialog {
    var dialog: Dialog? = null
    // Picks the last showing dialog that contains the id, which need not be the latest dialog
    // overall.
    if (!until { dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }; dialog != null }) throw AssertionError("no dialog")
    return dialog!!
}

/** Taps the sure button of the app's yes/no dialog (DialogUtil.showDialogTitle), after checking its question when given. */
fun confirmDialog(question: String? = null) {
    val dialog = dialogWith(R.id.btn_dialog_item_sure)
    // The question is compared with the title view's full text.
    if (question != null) assertEquals(question, dialog.findViewById<TextView>(R.id.tv_dialog_item_title).text.toString())
    dialog.findViewById<View>(R.id.btn_dialog_item_sure).performClick()
}

/** Stands for the payment host's notice to the server that the pay order (or the order's latest one) is paid; the server's answer. */
fun paymentNotice(id: String) = URL("${DataMessageVo.BASE_HTTP}test/pay/notify?id=$id").readText()

/**
 * Returns true once the latest toast has exactly this text; a matching toast followed by another
 * one does not count.
 */
fun toastSays(text: String) = until { ShadowToast.getTextOfLatestToast() == text }

/** Adds an address in Chaoyang, Beijing for the current user through the app's Retrofit client; returns it as the server lists it. */
fun addAddress(): AddressListVo {
    // The address is added over the API rather than through the screens, and the list's last entry
    // is returned as the one just added.
    api().submitAddAddress("张三", "北京市", 1, "建国路1号", 0, "39.92", "116.44", DataMessageVo.phone, "北京市", "朝阳区", "家", "北京市朝阳区").blockingFirst()
    return api().getAddressLists().blockingFirst().data!!.last()
}

/** A small picture file, as the camera or gallery would hand one back. */
fun picture(activity: Activity): String {
    val file = File(activity.cacheDir, "pick-" + System.nanoTime() + ".png")
    // Writes a blank 8×8 PNG under a nanoTime-based name in the activity's cache folder.
    file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file.absolutePath
}
