/*
 * Turns a failed request's throwable into a short toast: the server's own message for a
 * ResultException, fixed texts for timeouts and unreachable hosts, and a generic text for anything
 * else.
 */
package cn.gartelix.xiaole.retrofit

import android.content.Context
import android.widget.Toast
import cn.gartelix.xiaole.retrofit.GsonFactory.ResultException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Tells the user why a request failed.
 */
object HttpBaseResult {
    fun onError(context: Context, ex: Throwable) {
        val message = when (ex) {
            is ResultException -> ex.msg
            is SocketTimeoutException -> "网络连接超时，请稍后再试..."
            is ConnectException, is UnknownHostException -> "网络异常，请检查网络"
            else -> "请求失败，请稍后再试"
        }
        // A ResultException with an empty message shows no toast at all.
        if (message.isNotEmpty()) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun onComplate() {
    }
}
