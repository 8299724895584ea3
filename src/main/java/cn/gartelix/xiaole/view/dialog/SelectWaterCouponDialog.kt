/*
 * A bottom-anchored dialog that lists strings in a grid, lets the user type a new entry or tap an
 * entry to remove it, and reports each action to a subclass through abstract callbacks. onCreate
 * sizes the window, inflates the layout, wires the clicks, then builds the adapter over data.
 * showData switches between the grid and an empty-state image. The refresh methods call show()
 * first so the views and adapter exist, then replace or extend data and notify the adapter.
 */
package cn.gartelix.xiaole.view.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.shop.ShopWaterCouponAdapter
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.KotlinUtil

/**
 * 优惠券选择界面
 */
abstract class SelectWaterCouponDialog(var mContext: Context, var data: MutableList<String>) : AlertDialog(mContext, R.style.mydialog), View.OnClickListener {
    /**
     * Set in initContent during onCreate, so it stays null until the dialog has been shown once;
     * the refresh methods reach it through ?. for that reason.
     */
    private var mAdapter: ShopWaterCouponAdapter? = null

    /**
     * Read once at construction; setSizeMode uses widthPixels so the dialog spans the whole screen
     * width.
     */
    private val metrics: DisplayMetrics

    init {
        this.metrics = getContext().getResources().getDisplayMetrics()
        this.window!!.setWindowAnimations(R.style.popup_animation) // 添加动画
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window size and gravity are applied before setContentView inflates the layout.
        this.setSizeMode()
        // An AlertDialog can carry FLAG_ALT_FOCUSABLE_IM, which keeps the soft keyboard from the
        // window; clearing it lets the input field take typing.
        getWindow()!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        setContentView(R.layout.dialog_select_water_coupon)
        findViewById<RecyclerView>(R.id.rlv_dialog_water_content).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rlv_dialog_water_content).setNestedScrollingEnabled(false)
        initView()
        initContent()
    }

    private fun initContent() {
        // An empty data is replaced by a new ArrayList before the adapter is built; a non-empty
        // list is handed over as it is.
        if (data.isEmpty()) {
            data = ArrayList()
        }
        mAdapter = ShopWaterCouponAdapter(mContext, data)
        KotlinRecyclerUtils.setGridManage(mContext, findViewById<RecyclerView>(R.id.rlv_dialog_water_content), mAdapter!!)
        mAdapter!!.setRecyclerListener(object : ShopWaterCouponAdapter.RecyclerItemListener {
            // The subclass is told which entry goes before it is removed from the listener's list.
            // For example, tapping position 0 of [a, b] calls dialogRemove(0, a) and leaves [b].
            override fun itemClickListener(position: Int, data: MutableList<String>) {
                dialogRemove(position, data[position])
                data.removeAt(position)
                showData()
                // The adapter redraw is posted to run 300 ms later instead of inside the click.
                Handler().postDelayed({ mAdapter!!.notifyDataSetChanged() }, 300.toLong())
            }
        })
        showData()
    }

    /**
     * Looks up views, so it only works once onCreate has inflated the layout.
     */
    fun showData() {
        if (this.data.isEmpty()) {
            findViewById<RecyclerView>(R.id.rlv_dialog_water_content).visibility = View.GONE
            findViewById<ImageView>(R.id.gm_empty).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.rlv_dialog_water_content).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.gm_empty).visibility = View.GONE
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_dialog_water_canner).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_dialog_water_complate).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_dialog_zbing).setOnClickListener(this)
        findViewById<Button>(R.id.btn_dialog_water_add).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_water_select_go).setOnClickListener(this)
    }

    abstract fun dialogSelectWater(data: List<String>)

    abstract fun dialogCilck(type: String)

    abstract fun dialogCilck(type: String, item: String)

    abstract fun dialogComplateCilck(type: String, data: List<String>)

    abstract fun dialogRemove(position: Int, com: String)

    override fun onClick(v: View?) {
        // Clicks are routed by comparing the clicked view's identity with each looked-up view.
        if (v === findViewById<TextView>(R.id.tv_dialog_water_canner)) {
            dismiss()
        } else if (v === findViewById<TextView>(R.id.tv_dialog_water_complate)) {
            //点击完成
            this.dismiss()
            // The dialog is dismissed first, then the subclass receives the Complate tag and the
            // current list.
            dialogComplateCilck(Complate, this.data)

        } else if (v === findViewById<ImageView>(R.id.iv_dialog_zbing)) {
            dialogCilck(ZbING)
        } else if (v === findViewById<Button>(R.id.btn_dialog_water_add)) {
            // The text is read and the field cleared, then the subclass gets ZbAdd with that text;
            // this method does not add it to data, which refreshData(item: String) can do.
            val item = KotlinStringUtil.getObjectToStr(findViewById<EditText>(R.id.et_dialog_water_input))
            findViewById<EditText>(R.id.et_dialog_water_input).setText(null)
            dialogCilck(ZbAdd, item)
            KotlinUtil.hideInputMethod(mContext, findViewById<EditText>(R.id.et_dialog_water_input))
        } else if (v === findViewById<TextView>(R.id.tv_water_select_go)) {
            // Passes data itself, not a copy.
            dialogSelectWater(data)
        }
    }

    /**
     * show() runs first so that onCreate has built the views that showData looks up. The list the
     * adapter holds is cleared and refilled from item.
     */
    fun refreshData(item: MutableList<String>) {
        if (!isShowing) {
            show()
        }
        // The copy is taken before clear so that passing data itself, or a list sharing its
        // contents, refills with the old entries instead of leaving the grid empty.
        val items = ArrayList(item)
        this.data.clear()
        this.data.addAll(items)
        showData()
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Appends one entry: with data [a] and item b, the grid then shows [a, b].
     */
    fun refreshData(item: String) {
        if (!isShowing) {
            show()
        }
        this.data.add(item)
        showData()
        mAdapter?.notifyDataSetChanged()
    }

    fun refreshListData(lists: MutableList<String>) {
        if (!isShowing) {
            show()
        }
        // Copies lists into the list the adapter holds.
        val items = ArrayList(lists)
        // Clearing only after the copy has the same reason as in refreshData.
        this.data.clear()
        this.data.addAll(items)
        showData()
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Only fills the input field; nothing joins the list until the add button is pressed.
     */
    fun addImportString(s: String) {
        findViewById<EditText>(R.id.et_dialog_water_input).setText(s)
    }

    /**
     * Full screen width, height fitted to content, pinned to the bottom edge.
     */
    private fun setSizeMode() {
        val window = window
        val params = window!!.attributes
        params.width = metrics.widthPixels
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = params
        window.setGravity(Gravity.BOTTOM)
    }

    /**
     * Tags passed to the callbacks: ZbING from the iv_dialog_zbing image, ZbAdd with typed text,
     * and Complate when the user finishes.
     */
    companion object {
        const val ZbING = "ZBING"
        const val ZbAdd = "ZbAdd"
        const val Complate = "complate"
        const val DELETE = "DELETE"
    }

}
