/*
 * A bottom-anchored dialog of share targets. Each target click reports a fixed integer to the
 * subclass through shareListener and then dismisses the dialog. The codes are 1 WeChat, 2 WeChat
 * moments, 3 QQ, 4 QQ zone and 5 SMS. Cancel dismisses without any callback.
 */
package cn.gartelix.xiaole.view.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import cn.gartelix.xiaole.R

/**
 * 分享平台 选择界面
 */
abstract class ShareDialog(var mContext: Context) : AlertDialog(mContext, R.style.mydialog), View.OnClickListener {
    /**
     * Captured at construction so setSizeMode can stretch the window to the screen width.
     */
    private val metrics: DisplayMetrics

    init {
        this.metrics = getContext().getResources().getDisplayMetrics()
        // Set on the window before the first show so the animation applies from the start.
        this.window!!.setWindowAnimations(R.style.popup_animation) // 添加动画
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sizing runs before setContentView, and click wiring runs after it, because the views
        // only exist once the layout is inflated.
        this.setSizeMode()
        setContentView(R.layout.dialog_share)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.iv_share_qq).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_share_qq_zone).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_share_weixin).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_share_weixin_zone).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_share_sign).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_share_canner).setOnClickListener(this)
    }

    /**
     * Receives one of the integer codes 1 to 5 chosen in onClick; it is called before the dialog
     * is dismissed.
     */
    abstract fun shareListener(type: Int)

    override fun onClick(v: View?) {

        // Matching is by view identity against each looked-up view; a click on any other view does
        // nothing.
        if (v === findViewById<TextView>(R.id.iv_share_qq)) {
            //qq
            this.shareListener(3)
            dismiss()
        } else if (v === findViewById<TextView>(R.id.iv_share_qq_zone)) {
            //qq 空间
            this.shareListener(4)
            dismiss()
        } else if (v === findViewById<TextView>(R.id.iv_share_weixin)) {
            //微信
            this.shareListener(1)
            dismiss()

        } else if (v === findViewById<TextView>(R.id.iv_share_weixin_zone)) {
            //微信朋友圈
            this.shareListener(2)
            dismiss()
        } else if (v === findViewById<TextView>(R.id.iv_share_sign)) {
            //短信
            this.shareListener(5)
            dismiss()
        } else if (v === findViewById<TextView>(R.id.tv_share_canner)) {
            //取消
            dismiss()
        }
    }


    /**
     * Full screen width, height fitted to content, anchored to the bottom of the screen.
     */
    private fun setSizeMode() {
        val window = window
        val params = window!!.attributes
        params.width = metrics.widthPixels
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = params
        window.setGravity(Gravity.BOTTOM)
    }
}
