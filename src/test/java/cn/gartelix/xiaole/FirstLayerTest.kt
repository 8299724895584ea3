/*
 * Runs Robolectric unit tests of the app's lower layer: the user and history database helpers,
 * CommonInterceptor's headers, the Gson converter's result-code filter, BaseHttp's offline and
 * error paths, and JavaArithUtil's rounding. Network tests never leave the process. The Answer
 * interceptor is added last, so it ends the OkHttp chain with a fixed 200 JSON response and keeps
 * the request as the earlier interceptors left it. Static fields in DataMessageVo and the database
 * singletons carry state between tests.
 */
package cn.gartelix.xiaole

import android.os.Looper
import cn.gartelix.xiaole.base.BaseHttp
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.db.HistoryDbHelp
import cn.gartelix.xiaole.db.UserDbHelp
import cn.gartelix.xiaole.retrofit.GsonFactory.CommonInterceptor
import cn.gartelix.xiaole.retrofit.GsonFactory.ResultException
import cn.gartelix.xiaole.retrofit.GsonFactory.ResultGsonConverterFactory
import cn.gartelix.xiaole.vo.SendCodeVo
import com.daldara.yflLibrary.java.JavaArithUtil
import com.daldara.yflLibrary.kotlin.BaseEntity
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.Observable
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.GET

/**
 * An empty RxAppCompatActivity used as a lifecycle host, which other test classes in this package
 * build as well.
 */
class HostActivity : RxAppCompatActivity()

@RunWith(RobolectricTestRunner::class)
class FirstLayerTest {
    /**
     * The cast makes a test fail at once if the running application is not BaseApplication.
     */
    private val app: BaseApplication get() = RuntimeEnvironment.getApplication() as BaseApplication

    /** Answers every request with the given JSON and remembers the request that reached it. */
    private class Answer(private val json: String) : Interceptor {
        var request: Request? = null
        /**
         * Returning a response instead of calling chain.proceed ends the chain here, so no socket
         * is opened and any interceptor added after this one never runs.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            request = chain.request()
            // Every answer has HTTP status 200, so any failure a caller sees comes from the code
            // field in the JSON body, not from the status.
            return Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), json)).build()
        }
    }

    private interface Api {
        @GET("code")
        fun code(): Observable<BaseEntity<SendCodeVo>>
    }

    /**
     * The base URL only has to parse, since every request stops inside Answer(json).
     */
    private fun api(json: String): Api = Retrofit.Builder().baseUrl(DataMessageVo.BASE_HTTP)
        .client(OkHttpClient.Builder().addInterceptor(Answer(json)).build())
        .addConverterFactory(ResultGsonConverterFactory())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(Api::class.java)

    @Test
    fun userDbKeepsOneCurrentUser() {
        // A second add makes user 2 the current one: userInfom returns the last added record's id,
        // token and company flag 1.
        val db = UserDbHelp.get_Instance(app)!!
        db.addUseInfom("1", "t1", "13800000001", "甲", "0", "")
        db.addUseInfom("2", "t2", "13800000002", "乙", "1", "签名")
        val user = db.userInfom!!
        assertEquals("2", user.userId)
        assertEquals("t2", user.token)
        assertEquals("1", user.iscompany)
        // After clear there is no current user and userInfom is null.
        db.clear()
        assertEquals(null, db.userInfom)
    }

    @Test
    fun historyListsNewestFirstAndRemovesById() {
        val db = HistoryDbHelp.get_Instance(app)!!
        // Cleared first because the helper is a singleton whose rows can outlive a test.
        db.clear()
        // Eleven entries, 纸箱1 to 纸箱11; the list is expected newest first, so index 0 is 纸箱11.
        for (i in 1..11) db.addHistory("纸箱$i")
        val list = db.getHistoryList()!!
        assertEquals("纸箱11", list[0]!!.content)
        // Removing the last listed row, 纸箱1, by its id must leave 10 rows ending at 纸箱2.
        db.removeItem(list[list.size - 1]!!.id)
        val after = db.getHistoryList()!!
        assertEquals(10, after.size)
        assertEquals("纸箱2", after[after.size - 1]!!.content)
    }

    @Test
    fun commonInterceptorSendsTokenAndAppInfoHeaders() {
        // The interceptor reads token and appInfo from these static fields, so they are set before
        // any call.
        DataMessageVo.token = "abc"
        DataMessageVo.appInfom = "{\"version\":\"4.6\"}"
        val answer = Answer("{}")
        val client = OkHttpClient.Builder().addInterceptor(CommonInterceptor()).addInterceptor(answer).build()
        // The POST must arrive with both headers added and its form body intact, with the phone
        // still as its first value.
        client.newCall(Request.Builder().url(DataMessageVo.BASE_HTTP + "login")
            .post(FormBody.Builder().add("phone", "13800000001").build()).build()).execute()
        assertEquals("abc", answer.request!!.header("token"))
        assertEquals("{\"version\":\"4.6\"}", answer.request!!.header("appInfo"))
        assertEquals("13800000001", (answer.request!!.body() as FormBody).value(0))
        // A GET to another path gets the same two headers, so the headers depend on neither the
        // method nor the body.
        client.newCall(Request.Builder().url(DataMessageVo.BASE_HTTP + "api/v1/u/info").build()).execute()
        assertEquals("abc", answer.request!!.header("token"))
        assertEquals("{\"version\":\"4.6\"}", answer.request!!.header("appInfo"))
    }

    @Test
    fun commonInterceptorFallsBackToTheSavedToken() {
        // With the in-memory token empty, the token saved through SaveTokenUtil must be sent and
        // also written back into DataMessageVo.token.
        DataMessageVo.token = ""
        cn.gartelix.xiaole.utils.SaveTokenUtil.getInstance().putTokenTag("saved")
        val answer = Answer("{}")
        OkHttpClient.Builder().addInterceptor(CommonInterceptor()).addInterceptor(answer).build()
            .newCall(Request.Builder().url(DataMessageVo.BASE_HTTP + "x").post(FormBody.Builder().build()).build()).execute()
        assertEquals("saved", answer.request!!.header("token"))
        assertEquals("saved", DataMessageVo.token)
    }

    @Test
    fun converterPassesSuccessAndNoPhoneBoundAndFailsOtherCodes() {
        // Code 200 passes with its data, and 100001 also reaches the subscriber as a normal result
        // carrying that code.
        val ok = api("{\"code\":\"200\",\"msg\":\"\",\"data\":{\"vcode\":\"1234\"}}").code().blockingFirst()
        assertEquals("1234", ok.data!!.vcode)
        assertEquals("100001", api("{\"code\":\"100001\",\"msg\":\"未绑定手机\"}").code().blockingFirst().code)
        try {
            // Any other code, here 500, becomes an error. blockingFirst wraps the checked
            // ResultException in a RuntimeException whose cause keeps the body's msg and code.
            api("{\"code\":\"500\",\"msg\":\"验证码错误\"}").code().blockingFirst()
            throw AssertionError("no error")
        } catch (e: RuntimeException) {
            val cause = e.cause as ResultException
            assertEquals("验证码错误", cause.msg)
            assertEquals("500", cause.code)
        }
    }

    @Test
    fun baseHttpOfflineCompletesAndToastsWithoutRequest() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The shadowed active network is set to disconnected before the call, so BaseHttp must
        // detect this before it builds any request.
        shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java).activeNetworkInfo).setConnectionStatus(android.net.NetworkInfo.State.DISCONNECTED)
        var completed = false
        var requested = false
        // The request lambda throws if it is ever called; only the last lambda, which marks
        // completion, may run while offline.
        object : BaseHttp() {}.requestHttpRxjava<String>(activity, { requested = true; throw AssertionError() }, {}, {}, { completed = true })
        assertTrue(completed)
        assertEquals(false, requested)
        assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun baseHttpErrorPathGivesReasonAndResultException() {
        var error: Throwable? = null
        var completed = false
        // RxJavaCallBack is driven directly as a Retrofit callback, with no HTTP call made.
        val callback = object : BaseHttp() {}.RxJavaCallBack<String>({}, { error = it }, { completed = true })
        // A 404 with an empty body must still reach the error callback with a ResultException
        // cause, and it must also run the completion callback.
        callback.onResponse(dummyCall(), retrofit2.Response.error(404,
            ResponseBody.create(MediaType.parse("text/plain"), "")))
        // The main looper is idled so that any callback posted there has run before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(error!!.cause is ResultException)
        assertTrue(completed)
    }

    /**
     * A Proxy whose every method returns null; it is used only as the call argument of onResponse.
     */
    private fun dummyCall(): retrofit2.Call<String> = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader,
        arrayOf(retrofit2.Call::class.java)) { _, _, _ -> null } as retrofit2.Call<String>

    @Test
    fun arithRoundsHalfUpAndDownExactly() {
        // Decimal arithmetic is expected: 0.1 + 0.2 gives exactly 0.3, not the 0.30000000000000004
        // of double addition, hence the zero delta.
        assertEquals(0.3, JavaArithUtil.add(0.1, 0.2), 0.0)
        // 2.675 × 1 rounded half-up to 2 places is 2.68, whereas rounding the double, which is
        // really 2.67499…, would give 2.67.
        assertEquals(2.68, JavaArithUtil.mul(2.675, 1, 2), 0.0)
        assertEquals(0.33, JavaArithUtil.div(1, 3, 2), 0.0)
        // 1.015 − 0.0049 = 1.0101 rounds to 1.01, doDownDouble truncates 2.679 to 2.67, fourFive
        // rounds 2.5 half-up to 3.0, and an unparsable string gives 0.0.
        assertEquals(1.01, JavaArithUtil.sub(1.015, 0.0049, 2), 0.0)
        assertEquals(2.67, JavaArithUtil.doDownDouble(2.679, 2), 0.0)
        assertEquals(3.0, JavaArithUtil.fourFive(2.5, 0), 0.0)
        assertEquals(0.0, JavaArithUtil.strToDouble("abc"), 0.0)
        try {
            // A negative scale must throw IllegalAccessException.
            JavaArithUtil.div(1, 3, -1)
            throw AssertionError("no error")
        } catch (e: IllegalAccessException) {
        }
    }
}
