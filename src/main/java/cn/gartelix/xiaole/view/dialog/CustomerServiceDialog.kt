/*
 * Shows a bottom-anchored, full-width dialog with a grid of SelectRlv items, from which the user
 * picks one. onCreate sizes the window, inflates the layout, creates an empty backing list and
 * then builds the adapter over that list. Taps keep a single item checked and remember it in
 * mSelectVO. refhreshData refills the same list and preselects an item by id. Submit passes the
 * remembered item, which may be null, to onSuchListener and then closes the dialog.
 */
package cn.gartelix.xiaole.view.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.order.big.CusomerServiceAdapter
import cn.gartelix.xiaole.vo.SelectRlv

import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

abstract class CustomerServiceDialog(var mContext: Context) : AlertDialog(mContext, R.style.mydialog) {
    private var mSelectVO: SelectRlv?=null
    private var mArray: MutableList<SelectRlv>?=null


    private var mAdapter: CusomerServiceAdapter?=null
    /**
     * This holds the display metrics from the context, read once in init and used for the window
     * width.
     */
    private var  metrics: DisplayMetrics

    init {
        metrics = context.resources.displayMetrics
        window!!.setWindowAnimations(R.style.popup_animation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window size and gravity are set before the content view, as part of onCreate.
        setSizeMode()
        setContentView(R.layout.dialog_select_customer)
        initView()
        // onCreate empties the list here, so refhreshData has to be called after the dialog is
        // created or its data is wiped.
        clearData()
        initAdapter()
    }

    private fun initView() {
        findViewById<Button>(R.id.btn_dialog_s_c_submit).setOnClickListener {
            // mSelectVO is set on a tap or by the pre-check in refhreshData.
            onSuchListener(mSelectVO)
            this@CustomerServiceDialog.dismiss()
        }
    }

    /**
     *
     * 取消所有选中项
     */
    private fun clearSelect() {
        mArray?.let { array ->
            array.forEach {
                it.check = false
            }
        }
    }

    private fun initAdapter() {
        // mArray is non-null at this point because clearData has just created it.
        mAdapter = CusomerServiceAdapter(context, mArray!!)
        KotlinRecyclerUtils.setGridManage(context, findViewById<RecyclerView>(R.id.rlv_dialog_select_content), mAdapter!!)
        mAdapter?.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Every item is unchecked first, so only the tapped one ends up checked.
                clearSelect()
                mArray!![position].check = true
                mSelectVO=mArray!![position]
                mAdapter?.notifyDataSetChanged()
            }
        })
    }

    fun refhreshData(list: List<SelectRlv>, vo: SelectRlv?) {

        clearData()
        addData(list)

        // If no item matches vo's id, the selection stays null; if several match, all are checked
        // and the last one becomes mSelectVO.
        mSelectVO = null
        if (vo != null) {
            list.forEach {
                if (it.id == vo.id) {
                    it.check = true
                    mSelectVO = it
                }
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    abstract fun onSuchListener(vo: SelectRlv?)


    /**
     * 设置窗口宽度和位置
     */
    private fun setSizeMode() {
        // The window spans the full screen width, its height wraps the content, and it sits at the
        // bottom edge.
        window!!.attributes = window!!.attributes.let { layoutParams ->
            layoutParams.width = metrics.widthPixels
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams
        }

        window!!.setGravity(Gravity.BOTTOM)
    }


    /**
     * 创建或清空数组
     */
    private fun clearData() {

        // Clearing in place keeps the same list object that initAdapter passed to the adapter.
        if (mArray == null)
            mArray = ArrayList()
        else
            mArray!!.clear()
    }

    /**
     * 列表添加数据
     */
    private fun addData(list: List<SelectRlv>?) {
        // A null or empty list leaves the current contents unchanged.
        if (list != null && !list.isEmpty()) {
            if (mArray == null)
                clearData()
            mArray!!.addAll(list)
        }
    }
}
