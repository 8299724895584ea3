package cn.gartelix.xiaole.view.dialog

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import cn.gartelix.xiaole.R

/**
 * 图片来源选择: camera, gallery or cancel, at the bottom of the screen. The views are built here;
 * there is no layout file for them.
 */
abstract class SelectImageDialog(var mActivity: Activity) : AlertDialog(mActivity, R.style.mydialog) {

    init {
        window!!.setWindowAnimations(R.style.popup_animation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSizeMode()
        val root = LinearLayout(mActivity).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        // Each choice closes the dialog before its callback runs.
        root.addView(createItem("拍照") { onTakePrice() })
        root.addView(createItem("从相册选择") { onFromPhoto() })
        root.addView(createItem(mActivity.getString(R.string.cancle)) {})
        setContentView(root)
    }

    private fun createItem(text: String, action: () -> Unit): TextView {
        val padding = (14 * mActivity.resources.displayMetrics.density).toInt()
        return TextView(mActivity).apply {
            this.text = text
            gravity = Gravity.CENTER
            textSize = 16f
            setTextColor(mActivity.resources.getColor(R.color.text_main_bg))
            setPadding(0, padding, 0, padding)
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setOnClickListener {
                dismiss()
                action()
            }
        }
    }

    /**
     * Full screen width, height wrapped to the content, at the bottom of the screen.
     */
    private fun setSizeMode() {
        val window = window
        val params = window!!.attributes
        params.width = mActivity.resources.displayMetrics.widthPixels
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = params
        window.setGravity(Gravity.BOTTOM)
    }

    /** 拍照 */
    abstract fun onTakePrice()

    /** 从相册选择 */
    abstract fun onFromPhoto()
}
