package cn.gartelix.xiaole.jobs

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.gartelix.xiaole.await
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.db.UserDbHelp
import cn.gartelix.xiaole.ui.login.ViewModel.LoginModel
import cn.gartelix.xiaole.utils.SaveTokenUtil
import cn.gartelix.xiaole.vo.login.SmsLoginVo
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Logs a fresh user in through the app's LoginModel and makes it the app's current user (memory, preferences, database). */
fun freshUser(host: RxAppCompatActivity, company: Boolean = false): SmsLoginVo {
    val model = LoginModel()
    val phone = "135" + (System.nanoTime() % 100000000).toString().padStart(8, '0')
    model.getCode(host, phone, 0)
    model.getSmsLogin(host, phone, model.sendCode.await().vcode, null, null, null, null, "")
    val login = model.loginSMS.await()
    DataMessageVo.token = login.token
    DataMessageVo.phone = phone
    DataMessageVo.userId = login.userId
    DataMessageVo.isCompany = if (company) "1" else "0"
    SaveTokenUtil.getInstance().putTokenTag(login.token)
    UserDbHelp.get_Instance(host)!!.addUseInfom(login.userId, login.token, phone, login.nickname, DataMessageVo.isCompany, "")
    return login
}

/** Runs the main looper until the check passes (15 s at most) and returns whether it did. */
fun waitFor(done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + 15000
    while (System.currentTimeMillis() < end) {
        if (done()) return true
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
    return done()
}

/** Taps the list row at the position as a user would (lays the list out first if it has not been). */
fun clickItem(list: RecyclerView, position: Int) {
    if (list.findViewHolderForAdapterPosition(position) == null) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }
    list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}
