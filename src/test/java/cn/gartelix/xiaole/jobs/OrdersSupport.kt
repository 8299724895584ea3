package cn.gartelix.xiaole.jobs

import android.os.Looper
import cn.gartelix.xiaole.HostActivity
import cn.gartelix.xiaole.await
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.db.UserDbHelp
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.ui.login.ViewModel.LoginModel
import cn.gartelix.xiaole.utils.SaveTokenUtil
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper (its clock too, for delayed posts and animations) until the check passes; 15 s at most. */
fun idleUntil(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 15000
    while (!done()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}

/** Lets the screen settle as a user would before the next tap: pull-to-refresh animations end, the double-tap guard lapses. */
fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

fun api() = RetrofitFactory.createMainRetrofit()

/** A fresh user logged in by SMS code, with the token where the app reads it and a user row; returns the phone. */
fun freshUser(): String {
    // Robolectric creates no manifest providers by itself: start Picasso's, as Android does at launch
    Robolectric.setupContentProvider(PicassoProvider::class.java, "cn.gartelix.xiaole.com.squareup.picasso")
    val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    val model = LoginModel()
    val phone = "135" + (System.nanoTime() % 100000000).toString().padStart(8, '0')
    model.getCode(host, phone, 0)
    model.getSmsLogin(host, phone, model.sendCode.await().vcode, null, null, null, null, "")
    val login = model.loginSMS.await()
    DataMessageVo.token = login.token
    SaveTokenUtil.getInstance().putTokenTag(login.token)
    UserDbHelp.get_Instance(host)!!.clear()
    UserDbHelp.get_Instance(host)!!.addUseInfom(login.userId, login.token, phone, login.nickname, "0", "")
    return phone
}

/** The user's (default) address in Chaoyang, Beijing; returns its id. */
fun address(phone: String): String {
    api().submitAddAddress("张三", "北京市", 1, "建国路1号", 0, "39.92", "116.44", phone, "北京市", "朝阳区", "家", "北京市朝阳区").blockingFirst()
    return api().getAddressLists().blockingFirst().data!!.first().id
}

/** A recycling pickup of one box of cardboard; with a worker it is assigned at once (status 10), else it waits (0). */
fun rccOrder(addressId: String, workerId: String? = null): String {
    val slot = api().getSubTime(addressId).blockingFirst().data!!.flatMap { it.items }.first { it.enable == 1 }
    val body = hashMapOf<Any, Any>("addressId" to addressId, "appointmentStartTime" to slot.start, "appointmentEndTime" to slot.end,
            "orderItems" to listOf(mapOf("itemId" to "r101", "quantity" to 1, "attributes" to listOf<Any>())))
    if (workerId != null) body["workerId"] = workerId
    return api().submitOrderInfom(body).blockingFirst().data!!.id
}

/** A household-service order of one item (status 0, to pay); paid in full by a confirmed Alipay payment when [paid] (status 10). */
fun serviceOrder(addressId: String, productId: String, skuId: String?, paid: Boolean): String {
    val item = hashMapOf<Any, Any>("productId" to productId, "quantity" to 1)
    if (skuId != null) item["skuId"] = skuId
    val id = api().submitCreaterBigPay(hashMapOf("addressId" to addressId, "notes" to "", "fromCart" to false, "orderItems" to listOf(item),
            "pics" to listOf("http://127.0.0.1:18090/upload/p.png"), "rccAssignMethod" to 0)).blockingFirst().data!!.id
    if (paid) {
        api().submitAllPerventPayOrder(id, DataMessageVo.ALIPAY_ID, 0, "APP").blockingFirst()
        api().submitBigPayReuslt(id, "0").blockingFirst()
    }
    return id
}
