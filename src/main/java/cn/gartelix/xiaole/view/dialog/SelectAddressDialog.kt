/*
 * Bottom dialog that lists PoiInfo places and reports the tapped one to the subclass through
 * addressItemListener. The caller must pass the list with refreshData and then call initView after
 * the dialog is created, because initView unwraps data and looks up views in the inflated layout.
 * showSearchTitle switches between the result text and the ll_dialog_top header, and tapping that
 * header dismisses the dialog.
 */
package cn.gartelix.xiaole.view.dialog

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.dialog.DialogAddressAdapter
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.baidu.mapapi.search.core.PoiInfo

/**
 * description：地址选中
 */
abstract class SelectAddressDialog(mContext: Context) : AlertDialog(mContext, R.style.mydialog) {

    var mContext: Context = mContext
    /**
     * Null until refreshData supplies a list.
     */
    private var data: MutableList<PoiInfo>? = null
    private var metrics: DisplayMetrics = context.resources.displayMetrics

    init {
        window!!.setWindowAnimations(R.style.popup_animation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSizeMode()
        setContentView(R.layout.dialog_select_address)
        initEvent()
    }

    private fun initEvent() {
        findViewById<LinearLayout>(R.id.ll_dialog_top)!!.setOnClickListener { dismiss() }
    }

    fun initView() {
        val adapter = DialogAddressAdapter(mContext, data!!)
        KotlinRecyclerUtils.setGridManage(mContext, findViewById(R.id.rlv_address_content)!!, adapter)
        // The handler reads the data field when the click happens and indexes it by the adapter
        // position.
        adapter.setOnItemClickListener { adapter, view, position -> addressItemListener(data!![position]) }
    }

    fun refreshData(data: MutableList<PoiInfo>) {
        this.data = data
    }

    fun showSearchTitle(show: Boolean) {
        // The two views are always in opposite states: true shows the header and hides
        // tv_dialog_show_result.
        findViewById<TextView>(R.id.tv_dialog_show_result)!!.visibility = if (show) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_dialog_top)!!.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun setSizeMode() {
        val w = window
        //获取当前Activity所在的窗体
        val lp = w!!.attributes
        //获取布局参数
        lp.width = metrics.widthPixels
        //屏幕宽度设置弹出框宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        //屏幕高度自适应显示内容
        w.attributes = lp
        //位于底部
        w.setGravity(Gravity.BOTTOM)
    }


    abstract fun addressItemListener(poiInfo: PoiInfo)
}
