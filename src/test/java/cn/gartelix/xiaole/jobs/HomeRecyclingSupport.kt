package cn.gartelix.xiaole.jobs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import cn.gartelix.xiaole.HostActivity
import cn.gartelix.xiaole.await
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.db.UserDbHelp
import cn.gartelix.xiaole.ui.login.ViewModel.LoginModel
import cn.gartelix.xiaole.utils.SaveTokenUtil
import cn.gartelix.xiaole.vo.login.SmsLoginVo
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Logs a fresh user in against the server (SMS code) and stores its token where the app reads it; area 朝阳区. */
fun loginFreshUser(): SmsLoginVo {
    val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    val model = LoginModel()
    val phone = "136" + (System.nanoTime() % 100000000).toString().padStart(8, '0')
    model.getCode(host, phone, 0)
    model.getSmsLogin(host, phone, model.sendCode.await().vcode, null, null, null, null, "")
    val login = model.loginSMS.await()
    DataMessageVo.token = login.token
    SaveTokenUtil.getInstance().putTokenTag(login.token)
    UserDbHelp.get_Instance(host)!!.addUseInfom(login.userId, login.token, phone, login.nickname, "0", "")
    DataMessageVo.mSelectAreaId = "101"
    return login
}

/** Runs the main looper, its clock moving on, until the check passes (15 s at most). */
fun until(check: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + 15000
    while (!check()) {
        if (System.currentTimeMillis() > end) return false
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        Thread.sleep(20)
    }
    return true
}

/** The next activity the given one starts, waiting for it. */
fun nextStarted(activity: Activity): Intent? {
    var next: Intent? = null
    until { next = shadowOf(activity).nextStartedActivity; next != null }
    return next
}

/** Clicks the row at the adapter position of a list, laying the list out first when it has not been. */
fun clickRow(list: androidx.recyclerview.widget.RecyclerView, position: Int, id: Int = 0) {
    var holder = list.findViewHolderForAdapterPosition(position)
    if (holder == null) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        holder = list.findViewHolderForAdapterPosition(position)!!
    }
    (if (id == 0) holder.itemView else holder.itemView.findViewById<android.view.View>(id)).performClick()
}
