/*
 * Writes images into the app's cache directories and returns their paths. saveImage decodes raw
 * bytes and stores them as a quality-100 JPEG in cacheDir. compressAndSave re-encodes a Bitmap at
 * falling JPEG quality, then passes the buffer to saveImg for writing. Errors are printed, not
 * thrown, so a returned path may be empty or point to an empty file.
 */
package com.daldara.yflLibrary.kotlin

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object KotlinImagerUtil {
    /*
 * 保存图片
 * */
    fun saveImage(context: Context, inputstream: ByteArray): String {
        // If the bytes cannot be decoded, bitmap is null and compress throws inside the try, but
        // the path of the empty file already opened is still returned.
        val bitmap = BitmapFactory.decodeByteArray(inputstream, 0, inputstream.size)
        val path = context.cacheDir
        val sdPath = path.absolutePath
        val file = File(sdPath)
        if (!file.exists()) {
            file.mkdirs()
        }
        // Two saves in the same millisecond get the same name, and the later one overwrites the
        // earlier.
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val targetFile = File(file, fileName)
        try {
            val os = FileOutputStream(targetFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
            os.flush()
            os.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return targetFile.absolutePath
    }

    /**
     * 压缩并保存图片
     *
     * @param image
     */
    fun compressAndSave(context: Context, image: Bitmap?): String {
        var path = ""
        try {
            val bos = ByteArrayOutputStream()
            image!!.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            // Trace: qualities tried are 100, 100 again, then 90 down to 0. Because the size is
            // divided into whole KB, anything up to 103423 bytes counts as fitting, and the loop
            // also ends after quality 0.
            var options = 100
            // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            while (bos.toByteArray().size / 1024 > 100 && options >= 0) {
                // 重置baos即清空baos
                bos.reset()
                // 这里压缩options%，把压缩后的数据存放到baos中
                image.compress(Bitmap.CompressFormat.JPEG, options, bos)
                options -= 10 // 10(看需求，我这里是小于100k。空间太大就尝试压缩少一点)
            }
            // saveImg closes bos, so bos must not be used after this call.
            path = saveImg(context, bos) // 保存压缩后的图片
            if (image.isRecycled) {
                image.recycle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return path
    }

    /**
     * 保存压缩图片
     */
    private fun saveImg(context: Context, bos: ByteArrayOutputStream): String {
        var fos: FileOutputStream? = null
        var postition: String? = null
        var file: File? = null
        var targetFile: File? = null
        val parent = context.externalCacheDir
        // externalCacheDir can be null when external storage is unavailable, so cacheDir is used
        // instead.
        file = if (parent == null) {
            context.cacheDir
        } else {
            context.externalCacheDir
        }
        val path = file!!.absolutePath + File.separator + "/" + System.currentTimeMillis() + ".png"
        targetFile = File(path)
        try {
            if (!targetFile.exists()) {
                targetFile.createNewFile()
            }
            // postition is reset to an empty string on IOException, so a path is returned only
            // when creating, writing and flushing succeeded.
            postition = targetFile.toString()
            fos = FileOutputStream(targetFile)
            fos.write(bos.toByteArray())
            fos.flush()
        } catch (e: IOException) {
            e.printStackTrace()
            postition = ""
        } finally {
            // Both streams are closed in finally whether or not the write succeeded.
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                bos.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return postition ?: ""
    }

    /**
     * 获取图片路径
     */
    fun getDefaultPath(context: Context): String {
        var file: File? = null
        var targetFile: File? = null
        val parent = context.externalCacheDir
        file = if (parent == null) {
            context.cacheDir
        } else {
            context.externalCacheDir
        }
        var path = ""
        path = file!!.absolutePath + File.separator + "/"
        try {
            targetFile = File(path)
            if (!targetFile.exists()) {
                targetFile.createNewFile()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return path
    }
}
