package cn.gartelix.xiaole.jobs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import cn.gartelix.xiaole.await
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.ui.login.ViewModel.LoginModel
import cn.gartelix.xiaole.utils.SaveTokenUtil
import cn.gartelix.xiaole.vo.login.SmsLoginVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import org.robolectric.Shadows.shadowOf

/** Account helpers for the job tests: fresh users and waits that run the main looper (15 s at most). */
object AccountSupport {

    fun freshPhone(): String = "135" + (System.nanoTime() % 100000000).toString().padStart(8, '0')

    /** A new user logged in by SMS code through the app's view model; the session is kept where the login screen keeps it. */
    fun loginFreshUser(host: RxAppCompatActivity, phone: String = freshPhone()): SmsLoginVo {
        val model = LoginModel()
        model.getCode(host, phone, 0)
        model.getSmsLogin(host, phone, model.sendCode.await().vcode, null, null, null, null, "")
        val login = model.loginSMS.await()
        DataMessageVo.login = true
        DataMessageVo.token = login.token
        DataMessageVo.userId = login.userId
        DataMessageVo.phone = login.phone
        SaveTokenUtil.getInstance().putTokenTag(login.token)
        return login
    }

    fun until(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The next activity the given one started of class [cls]; others started before it are passed over. */
    fun startedActivity(from: Activity, cls: Class<*>): Intent {
        var found: Intent? = null
        until {
            val next = shadowOf(from).nextStartedActivity
            if (next?.component?.className == cls.name) found = next
            found != null
        }
        return found!!
    }
}
