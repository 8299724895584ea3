/*
 * Shows a full-screen advertisement dialog whose picture is loaded off the main thread and then
 * sized to fit a box smaller than the screen. The constructor sets the window animation. onCreate
 * inflates the layout and wires the picture and button taps to the two abstract callbacks, which
 * subclasses implement. setImage first stretches the window to the display size. It then fetches
 * the bitmap on an IO thread, and on the main thread scales the ImageView to the fitted size
 * before showing the bitmap.
 */
package cn.gartelix.xiaole.view.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.ImageView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.utils.DensityUtil
import cn.gartelix.xiaole.vo.AdvertisingMode

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.view.RoundedCornersTransformation

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

abstract class AdvertisingDialog(var mContext: Context, var activity: Activity, var ad: AdvertisingMode) :
        AlertDialog(mContext, R.style.myADdialogs) {

    init {
        // The animation is applied in the constructor, so it is in place before the dialog is
        // first shown.
        window!!.setWindowAnimations(R.style.popup_animation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ad_layout)
        initView()

    }

    private fun initView() {
        // Tapping the picture only forwards to onImageListener and leaves the dialog open; any
        // dismissal is up to the subclass.
        findViewById<ImageView>(R.id.iv_ad_logo).setOnClickListener { onImageListener() }

        findViewById<Button>(R.id.btn_agreement).setOnClickListener {
            // dismiss runs before the callback, so the subclass sees the dialog already closing.
            dismiss()
            onDismissListener()
        }
    }

    fun setImage() {
        val metrics = activity.windowManager.defaultDisplay
        // The window takes the full display width and height, whatever the bitmap size turns out
        // to be.
        window?.attributes = window!!.attributes.let {
            it.width = metrics.width
            it.height = metrics.height

            it
        }
        Log.i("ratioBitmap--------->", "pic:${ad.pic}")
        // The load runs on the IO scheduler and the result is delivered on the main thread,
        // because the view changes in onNext must happen there.
        Observable.create<Bitmap> {
            try {
                // A value is emitted only while the subscriber is still attached, and any
                // exception from the loader is routed to onError.
                if (!it.isDisposed) {
                    it.onNext(KotlinPicassoUtil.loadImagerPicasso(ad.pic, 10, RoundedCornersTransformation.CornerType.ALL))
                    it.onComplete()
                }
            } catch (e: Exception) {
                it.onError(e)
            }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Bitmap> {
                    override fun onNext(bitmap: Bitmap) {
                        val width = bitmap.width
                        val height = bitmap.height

                        Log.i("ratioBitmap--------->", "width:${width}")
                        Log.i("ratioBitmap--------->", "height:${height}")

                        // For example, a 600x900 bitmap gives a ratio of about 0.667.
                        val ratioBitmap = width.toFloat() / height
                        Log.i("ratioBitmap--------->", "ratioBitmap:${ratioBitmap}")
                        // The available box is the display width minus 120dp, and the display
                        // height minus 360dp and the navigation bar height.
                        var withDisplayF = metrics.width - DensityUtil.dip2px(activity, 120f)
                        var heightDisplayF = metrics.height - DensityUtil.dip2px(activity, 360f) - DensityUtil.getNavigationHeight(activity)
                        val ratioDisplay = withDisplayF.toFloat() / heightDisplayF

                        Log.i("ratioBitmap--------->", "withDisplayF:${withDisplayF}")
                        Log.i("ratioBitmap--------->", "heightDisplayF:${heightDisplayF}")
                        Log.i("ratioBitmap--------->", "ratioDisplay:${ratioDisplay}")

                        val widthF: Int
                        val heightF: Int
                        // If the box is relatively narrower than the bitmap, the width is filled;
                        // otherwise the height is. For example, a 960x1200 box (0.8) against a
                        // 0.667 bitmap takes the else branch and gives 800x1200.
                        if (ratioDisplay < ratioBitmap) {
                            val h = withDisplayF.toFloat() / ratioBitmap
                            widthF = withDisplayF
                            heightF = h.toInt()
                        } else {
                            val w = heightDisplayF.toFloat() * ratioBitmap
                            widthF = w.toInt()
                            heightF = heightDisplayF
                        }
                        Log.i("ratioBitmap--------->", "widthF:${widthF}")
                        Log.i("ratioBitmap--------->", "heightF:${heightF}")
                        // The ImageView comes from the layout inflated in onCreate, so its params
                        // are edited in place and then reassigned so the new size takes effect.
                        val layoutParams = findViewById<ImageView>(R.id.iv_ad_logo).layoutParams.run {
                            this.width = widthF
                            this.height = heightF
                            this
                        }

                        findViewById<ImageView>(R.id.iv_ad_logo).layoutParams = layoutParams



                        findViewById<ImageView>(R.id.iv_ad_logo).setImageBitmap(bitmap)
                    }

                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    // A failed load ends here with nothing done, so the ImageView keeps its layout
                    // size and has no bitmap.
                    override fun onError(e: Throwable) {
                    }
                })

    }

    abstract fun onDismissListener()

    abstract fun onImageListener()
}
