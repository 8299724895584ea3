/*
 * Runs the SMS login end to end through LoginModel and RetrofitFactory against the server at
 * DataMessageVo.BASE_HTTP. Results arrive on the model's LiveData and are read with await from
 * TestSupport.
 */
package cn.gartelix.xiaole

import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.ui.login.ViewModel.LoginModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The login job through the app's own view model and Retrofit client, against the server replacement. */
@RunWith(RobolectricTestRunner::class)
class ServerLoginTest {

    @Test
    fun smsCodeLoginGivesATokenThatReadsTheUser() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val model = LoginModel()
        // Makes a new 11-digit number per run, 139 plus the last 8 digits of nanoTime zero-padded;
        // a remainder of 42 gives 13900000042.
        val phone = "139" + (System.nanoTime() % 100000000).toString().padStart(8, '0')
        model.getCode(activity, phone, 0)
        // The code comes back in the sendCode response, so the login needs no SMS.
        val code = model.sendCode.await().vcode
        model.getSmsLogin(activity, phone, code, "北京市", "北京市", "39.9", "116.4", "")
        val login = model.loginSMS.await()
        assertEquals(phone, login.phone)
        assertTrue(login.token.isNotEmpty())

        // The token goes where CommonInterceptor reads it, so the user-info request runs as the
        // new user.
        DataMessageVo.token = login.token
        val user = RetrofitFactory.createMainRetrofit().requestUserInfom().blockingFirst().data!!
        assertEquals(phone, user.userInfo.phone)
    }

    @Test
    fun wrongSmsCodeIsToldAndEndsTheProgress() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val model = LoginModel()
        model.getSmsLogin(activity, "13911112222", "000000", null, null, null, null, "")
        // await waits for the value 1, not just any first value, so a progress value set before
        // the failure does not end the wait.
        assertEquals(1, model.isShowProgress.await { it == 1 })
        assertTrue(ShadowToast.getTextOfLatestToast().isNotEmpty())
    }
}
