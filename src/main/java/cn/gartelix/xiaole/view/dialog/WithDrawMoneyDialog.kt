/*
 * Shows a full-width dialog at the bottom of the screen that lists WithDrawMoneyTypeVo entries in
 * a grid and reports the user's choice through RecyclerItemListener. Tapping an entry closes the
 * dialog and passes that entry on. Tapping its add view closes the dialog and calls
 * itemAddClickListener, and the close icon only dismisses. The listener should be set before the
 * user taps, because without one each tap just closes the dialog.
 */
package cn.gartelix.xiaole.view.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.dialog.DialogMoneyTypeAdapter
import cn.gartelix.xiaole.vo.home.WithDrawMoneyTypeVo
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class WithDrawMoneyDialog(
    var mContext: Context,
    var data: List<WithDrawMoneyTypeVo>
) : AlertDialog(mContext, R.style.mydialog) {

    private var listener: RecyclerItemListener? = null
    private lateinit var metrics: DisplayMetrics

    init {
        //设置窗口动画
        metrics = context.resources.displayMetrics
        window!!.setWindowAnimations(R.style.popup_animation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSizeMode()
        setContentView(R.layout.dialog_withdraw_moeny)
        initView()
    }

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener

    }

    private fun initView() {
        // The adapter gets the entries in the same order as data, so the click position indexes
        // data directly.
        val adapter =
            DialogMoneyTypeAdapter(this.mContext, this.data.toMutableList())

        KotlinRecyclerUtils.setGridManage(
            mContext,
            this.findViewById(R.id.rlv_wihtdraw_money_content),
            adapter
        )
        // Registering the add view's id lets taps on it reach the child click listener below.
        adapter.addChildClickViewIds(R.id.tv_money_type_add)
        adapter.setOnItemClickListener(object :
            com.chad.library.adapter.base.listener.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {

                // The dialog closes first, and then the listener, if one is set, receives the
                // entry at the tapped position.
                dismiss()
                listener?.itemClickListener(this@WithDrawMoneyDialog.data[position])
            }
        })
        adapter.setOnItemChildClickListener(object :
            com.chad.library.adapter.base.listener.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                when (view.id) {
                    R.id.tv_money_type_add -> {
                        dismiss()
                        listener?.itemAddClickListener()
                    }
                }
            }
        })


        this.findViewById<ImageView>(R.id.iv_wihtdraw_money_type_close).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    /**
     * Checks exactly the entries whose bankCardLabel equals typeId and unchecks the rest. A null
     * typeId matches entries with a null label.
     */
    private fun selectChick(datas: List<WithDrawMoneyTypeVo>, typeId: String?) {
        for (vo in datas) {
            vo.check = vo.bankCardLabel == typeId
        }
    }

    private fun setSizeMode() {
        val window: Window = window!!
        val lp: WindowManager.LayoutParams = window.attributes
        lp.width = metrics.widthPixels
        // -2 is WRAP_CONTENT, so the dialog is full screen width, fits its content in height and
        // sits at the bottom.
        lp.height = -2
        window.attributes = lp
        window.setGravity(Gravity.BOTTOM)
    }


    interface RecyclerItemListener {
        /**
         * Called after the add view is tapped and the dialog has closed.
         */
        fun itemAddClickListener()
        fun itemClickListener(withDrawMoneyTypeVo: WithDrawMoneyTypeVo)
    }
}
