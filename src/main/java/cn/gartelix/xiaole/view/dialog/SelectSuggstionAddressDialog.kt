/*
 * Shows address suggestions from a Baidu map search in a full-width dialog at the bottom of the
 * screen, and reports the tapped one to the subclass through addressItemListener. The caller
 * stores results with refreshData and then calls initView, which builds the adapter from them, so
 * initView needs data set and the layout already inflated by onCreate. showSearchTitle switches
 * between the top bar and the result hint, and tapping the top bar closes the dialog.
 */
package cn.gartelix.xiaole.view.dialog

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.dialog.DialogSuggionAddressAdapter

import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.baidu.mapapi.search.sug.SuggestionResult

abstract class SelectSuggstionAddressDialog(var mContext : Context):AlertDialog(mContext,R.style.mydialog) {
    private var data :MutableList<SuggestionResult.SuggestionInfo>? = null
    private val metrics: DisplayMetrics

    init {
        metrics = context.resources.displayMetrics
        val window = window
        window!!.setWindowAnimations(R.style.popup_animation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSizeMode()
        setContentView(R.layout.dialog_select_address)
        initEvent()
    }

    private fun initEvent() {
        findViewById<LinearLayout>(R.id.ll_dialog_top)!!.setOnClickListener {
            dismiss()
        }
    }

    fun initView() {
        // Each call builds a new adapter from the stored list, and refreshData alone does not
        // change what is displayed.
        val adapter=DialogSuggionAddressAdapter(mContext,data!!)
        KotlinRecyclerUtils.setGridManage(mContext,findViewById<RecyclerView>(R.id.rlv_address_content)!!,adapter)
        adapter.setOnItemClickListener { adapter, view, position ->
            addressItemListener(data!![position])
        }
    }

    fun refreshData(data : MutableList<SuggestionResult.SuggestionInfo>){
        this.data=data
    }

    /**
     * show为true时显示顶部栏并隐藏结果提示，反之亦然
     */
    fun showSearchTitle(show:Boolean){
        // The hint and the top bar always take opposite visibility, so exactly one of them is
        // shown.
        findViewById<TextView>(R.id.tv_dialog_show_result)!!.visibility=if (show)View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_dialog_top)!!.visibility=if (show)View.VISIBLE else View.GONE
    }

    abstract fun addressItemListener(poiInfo: SuggestionResult.SuggestionInfo)

    private fun setSizeMode() {
        val window = window
        val lp = window!!.attributes
        lp.width = metrics.widthPixels
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        window.setGravity(Gravity.BOTTOM)
    }
}
