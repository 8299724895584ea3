/*
 * Dialog that shows a number, starting at "0" until refreshData replaces it. Its look button
 * dismisses the dialog and then calls the subclass's onLookListener.
 */
package cn.gartelix.xiaole.view.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.widget.TextView
import cn.gartelix.xiaole.R

abstract class RedPacketDialog(mContext: Context) : AlertDialog(mContext, R.style.mydialogs) {
    var mContext: Context = mContext
    private var metrics: DisplayMetrics = context.resources.displayMetrics

    init {
        window!!.setWindowAnimations(R.style.popup_animation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSizeMode()
        setContentView(R.layout.dialog_red_packert_layout)


        initView()

    }

    /**
     * Needs the layout inflated in onCreate, so call it once the dialog has been shown; the Double
     * is printed with toString, so 3.5 shows as "3.5".
     */
    fun refreshData(number: Double) {
        findViewById<TextView>(R.id.tv_red_packer_dialog_number).text = number.toString()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_red_packer_dialog_number).text = "0"

        findViewById<TextView>(R.id.tv_red_packer_dialog_look).setOnClickListener {
            dismiss()
            onLookListener()
        }
    }

    private fun setSizeMode() {
    }

    abstract fun onLookListener()
}
