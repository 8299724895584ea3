/*
 * A Picasso transformation that paints the source through a bitmap shader into a new bitmap of the
 * same size with rounded corners. The key includes radius and corner type, so each variant is
 * cached separately.
 */
package com.daldara.yflLibrary.view

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

/**
 * Picasso 圆角：radius 为位图像素，cornerType 选择哪些角变圆。
 */
class RoundedCornersTransformation(private val radius: Int, private val cornerType: CornerType) : Transformation {

    enum class CornerType {
        ALL,
        TOP
    }

    override fun transform(source: Bitmap): Bitmap {
        val width = source.width.toFloat()
        val height = source.height.toFloat()
        // ARGB_8888 keeps the alpha that the cut-off corners need.
        val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val canvas = Canvas(output)
        val r = radius.toFloat()
        canvas.drawRoundRect(RectF(0f, 0f, width, height), r, r, paint)
        if (cornerType == CornerType.TOP) {
            // Square corners at the bottom: the lower part is drawn again without rounding.
            canvas.drawRect(RectF(0f, Math.min(r, height / 2), width, height), paint)
        }
        // Picasso's Transformation contract requires the source to be recycled when a new bitmap
        // is returned.
        source.recycle()
        return output
    }

    override fun key() = "RoundedCornersTransformation(radius=$radius, cornerType=$cornerType)"
}
