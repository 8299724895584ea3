package cn.gartelix.xiaole.jobs

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.gartelix.xiaole.HostActivity
import cn.gartelix.xiaole.await
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.db.UserDbHelp
import cn.gartelix.xiaole.ui.login.ViewModel.LoginModel
import cn.gartelix.xiaole.utils.SaveTokenUtil
import cn.gartelix.xiaole.vo.login.SmsLoginVo
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Logs a fresh user in with an SMS code (optionally invited) and makes it the app's current user. */
fun meFreshUser(invitation: String = ""): SmsLoginVo {
    val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    val model = LoginModel()
    val phone = "188" + (System.nanoTime() % 100000000).toString().padStart(8, '0')
    model.getCode(host, phone, 0)
    model.getSmsLogin(host, phone, model.sendCode.await().vcode, null, null, null, null, invitation)
    val login = model.loginSMS.await()
    DataMessageVo.token = login.token
    DataMessageVo.phone = phone
    DataMessageVo.userId = login.userId
    DataMessageVo.isCompany = "0"
    SaveTokenUtil.getInstance().putTokenTag(login.token)
    UserDbHelp.get_Instance(host)!!.addUseInfom(login.userId, login.token, phone, login.nickname, "0", "")
    return login
}

/** Runs the main looper until the check passes (15 s at most); returns whether it did. */
fun meWait(done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + 15000
    while (!runCatching(done).getOrDefault(false) && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
    return runCatching(done).getOrDefault(false)
}

/** The row's view at the position, laying the list out first when it has not been. */
fun meRow(list: RecyclerView, position: Int): View {
    if (list.findViewHolderForAdapterPosition(position) == null) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight.coerceAtLeast(1920))
    }
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

/** A small picture file, as the camera or gallery would hand one back. */
fun mePicture(activity: Activity): String {
    val file = File(activity.cacheDir, "pick-" + System.nanoTime() + ".png")
    file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file.absolutePath
}
