/*
 * Builds the single Main_Interface instance on first use and hands the same one to every caller,
 * while judgmentNetWork is a separate check callers run before sending. A connect or read timeout
 * (15 s, 30 s) ends as the SocketTimeoutException that HttpBaseResult reports as a timeout.
 */
package cn.gartelix.xiaole.retrofit

import android.content.Context
import android.widget.Toast
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.GsonFactory.CommonInterceptor
import cn.gartelix.xiaole.retrofit.GsonFactory.ResultGsonConverterFactory
import com.daldara.yflLibrary.kotlin.KotlinNetWork
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

/**
 * The one Retrofit client of the app: base URL DataMessageVo.BASE_HTTP, CommonInterceptor adds
 * the token and appInfo headers, answers are checked by ResultGsonConverterFactory.
 */
object RetrofitFactory {
    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls still build only one
     * client and one Retrofit.
     */
    private val mainInterface: Main_Interface by lazy {
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(CommonInterceptor())
            .build()
        // RxJava2CallAdapterFactory.create() runs each call on the thread that subscribes, so the
        // caller chooses the scheduler.
        Retrofit.Builder()
            .baseUrl(DataMessageVo.BASE_HTTP)
            .client(client)
            .addConverterFactory(ResultGsonConverterFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(Main_Interface::class.java)
    }

    fun createMainRetrofit(): Main_Interface = mainInterface

    /**
     * False, with a toast, when there is no network: the caller then sends nothing.
     */
    fun judgmentNetWork(mContext: Context): Boolean {
        if (KotlinNetWork.isNetworkConnected(mContext)) return true
        Toast.makeText(mContext, "网络异常，请检查网络", Toast.LENGTH_SHORT).show()
        return false
    }
}
