package cn.gartelix.xiaole.view.gif

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.ImageView
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.nio.ByteBuffer
import java.util.WeakHashMap

/**
 * Loads an animated GIF from a URL into an ImageView: GifDecoder.with(context)?.load(url)?.into(iv).
 * The file is fetched off the main thread; on Android 9+ it plays as an AnimatedImageDrawable,
 * below that only its first frame is shown.
 */
class GifDecoder private constructor(private val context: Context) {

    private var mUrl: String? = null

    /** Null when there is no URL, which ends the call chain. */
    fun load(url: String?): GifDecoder? {
        if (url.isNullOrEmpty()) return null
        mUrl = url
        return this
    }

    fun into(imageView: ImageView) {
        val url = mUrl ?: return
        // A recycled row may ask for another picture before this one arrives; only the latest
        // URL asked for a view is shown in it.
        latestUrls[imageView] = url
        val request = Request.Builder().url(url).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("GifDecoder", "load $url", e)
            }

            override fun onResponse(call: Call, response: Response) {
                val bytes = response.use { if (it.isSuccessful) it.body()?.bytes() else null } ?: return
                val drawable = decode(bytes) ?: return
                mainHandler.post {
                    if (latestUrls[imageView] != url) return@post
                    imageView.setImageDrawable(drawable)
                    if (drawable is AnimatedImageDrawable) drawable.start()
                }
            }
        })
    }

    private fun decode(bytes: ByteArray): Drawable? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                return ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(bytes)))
            } catch (e: Exception) {
                Log.e("GifDecoder", "decode", e)
            }
        }
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null
        return BitmapDrawable(context.resources, bitmap)
    }

    companion object {
        // Touched on the main thread only.
        private val latestUrls = WeakHashMap<ImageView, String>()
        private val client: OkHttpClient by lazy { OkHttpClient() }
        private val mainHandler = Handler(Looper.getMainLooper())

        /** Null when there is no context. */
        @JvmStatic
        fun with(context: Context?): GifDecoder? {
            return if (context == null) null else GifDecoder(context.applicationContext)
        }
    }
}
