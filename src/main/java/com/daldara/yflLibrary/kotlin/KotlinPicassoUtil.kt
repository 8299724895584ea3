/*
 * Builds Picasso requests through three private builders. net turns a url into a request, local
 * chooses between a uri and a file path, and withDefault adds the shared placeholder and error
 * image. Each public method chains one builder, an optional circle or rounded-corner
 * transformation, and into or get. Every request carries pucassiTag, the same tag
 * setPauseTagAndResueTag pauses and resumes, so all loads made here stop together while a watched
 * list scrolls.
 */
package com.daldara.yflLibrary.kotlin

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.example.UtilsLibrary.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Transformation
import java.io.File

/**
 * 图片加载（Picasso）。带 B 的方法加载本地图片路径。所有请求都打上 pucassiTag，列表滑动时可整体暂停。
 */
object KotlinPicassoUtil {
    const val pucassiTag = "KotlinPicassoUtil"

    fun getPucassiTag() = pucassiTag

    fun loadImager(iv: ImageView, url: String?) {
        withDefault(net(url)).into(iv)
    }

    /**
     * Loads with no placeholder and no error image, so the view keeps what it shows until the
     * new image arrives.
     */
    fun loadImagerNo(iv: ImageView, url: String?) {
        net(url).noPlaceholder().into(iv)
    }

    fun loadCircleImager(iv: ImageView, url: String?) {
        // CircleTransformation crops to the shorter side before rounding, so a 300x200 image
        // becomes a 200 px circle.
        withDefault(net(url)).transform(CircleTransformation).into(iv)
    }

    /**
     * radius is in dp; corner picks the rounded corners.
     */
    fun loadQuadRangleHalfTypeImager(iv: ImageView, url: String?, radius: Int, corner: RoundedCornersTransformation.CornerType) {
        // rounded converts the dp radius to pixels with the view's density. For example, 8 dp at
        // density 3 gives 24 px.
        withDefault(net(url)).transform(rounded(iv, radius, corner)).into(iv)
    }

    fun loadBImager(iv: ImageView, path: String?) {
        withDefault(local(path)).into(iv)
    }

    fun loadBCircleImager(iv: ImageView, path: String?) {
        withDefault(local(path)).transform(CircleTransformation).into(iv)
    }

    fun loadBQuadRangleHalfTypeImager(iv: ImageView, path: String?, radius: Int, corner: RoundedCornersTransformation.CornerType) {
        withDefault(local(path)).transform(rounded(iv, radius, corner)).into(iv)
    }

    /**
     * Blocking load (call it off the main thread); radius is in pixels of the loaded bitmap.
     * Throws IOException when the image cannot be loaded, NullPointerException when url is empty.
     */
    fun loadImagerPicasso(url: String?, radius: Int, corner: RoundedCornersTransformation.CornerType): Bitmap {
        // This path sets no placeholder and converts no dp. get blocks until the bitmap is ready.
        return net(url).transform(RoundedCornersTransformation(radius, corner)).get()
    }

    /**
     * Pauses the tagged loads while the list is dragged or flung, and resumes them when it stops.
     */
    fun setPauseTagAndResueTag(rv: RecyclerView) {
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Both dragging and settling pause the loads, so they resume only when the list
                // comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Picasso.get().resumeTag(pucassiTag)
                } else {
                    Picasso.get().pauseTag(pucassiTag)
                }
            }
        })
    }

    // Picasso rejects an empty path, so an empty url loads nothing and shows the error image.
    private fun net(url: String?): RequestCreator =
        Picasso.get().load(if (KotlinStringUtil.isEmpty(url)) null else url).tag(pucassiTag)

    private fun local(path: String?): RequestCreator {
        val picasso = Picasso.get()
        val request = when {
            // A null, blank or "null" path loads nothing, so withDefault's error image is shown.
            path == null || KotlinStringUtil.isEmpty(path) -> picasso.load(null as String?)
            path.contains("://") -> picasso.load(path)
            else -> picasso.load(File(path))
        }
        return request.tag(pucassiTag)
    }

    private fun withDefault(request: RequestCreator): RequestCreator =
        request.placeholder(R.mipmap.ic_default_img).error(R.mipmap.ic_default_img)

    /**
     * The result is truncated. For example, 5 dp at density 2.75 gives 13.75, which becomes 13 px.
     */
    private fun rounded(iv: ImageView, radius: Int, corner: RoundedCornersTransformation.CornerType) =
        RoundedCornersTransformation((radius * iv.resources.displayMetrics.density).toInt(), corner)

    /**
     * Crops the bitmap to the centred circle.
     */
    private object CircleTransformation : Transformation {
        override fun transform(source: Bitmap): Bitmap {
            // The shorter side sets the diameter. For a 300x200 source, size is 200.
            val size = Math.min(source.width, source.height)
            val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            val shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            val matrix = android.graphics.Matrix()
            // The source is shifted by half the excess: for 300x200 that is -50 in x and 0 in y.
            // This puts the middle of the longer side under the circle.
            matrix.setTranslate(-(source.width - size) / 2f, -(source.height - size) / 2f)
            shader.setLocalMatrix(matrix)
            paint.shader = shader
            Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint)
            // Picasso's Transformation contract requires the source to be recycled when a new
            // bitmap is returned.
            source.recycle()
            return output
        }

        // Picasso includes the key in its cache key, so the same image with and without the circle
        // is cached separately.
        override fun key() = "circle"
    }
}
