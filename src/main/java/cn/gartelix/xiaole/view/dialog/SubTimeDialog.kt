/*
 * Shows a full-width dialog at the bottom of the screen with two grids. The upper grid lists
 * SubTimeVo periods, and the lower grid lists the Item slots of the selected period. onCreate
 * builds the period grid first because it sets mSelectVo, and the slot grid reads that value. An
 * Item passed to refreshData before onCreate runs preselects the matching period and slot. An open
 * slot that is tapped goes to the RecyclerItemListener, and the dialog then closes.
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
import cn.gartelix.xiaole.adapter.dialog.TimeHourAdapter
import cn.gartelix.xiaole.adapter.dialog.TimeMinuteAdapter
import cn.gartelix.xiaole.vo.home.Item
import cn.gartelix.xiaole.vo.home.SubTimeVo
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.T
import com.chad.library.adapter.base.BaseQuickAdapter

abstract class SubTimeDialog(
    var mContext: Context,
    var data: List<SubTimeVo>
) : AlertDialog(mContext, R.style.mydialog) {

    private var mTimeHourList: MutableList<SubTimeVo>? = null
    private var mMinuteHourList: MutableList<Item>? = null
    private var mHourAdapter: TimeHourAdapter? = null
    private var mMinuteAdapter: TimeMinuteAdapter? = null
    /**
     * Period whose items fill the slot grid. It is set by initHourAdapter and by each period tap
     * that is accepted.
     */
    private var mSelectVo: SubTimeVo? = null
    /**
     * Preset slot, read only by initHourAdapter and initMinutaAdapter, which onCreate runs.
     */
    private var mTime: Item? = null

    private var listener: RecyclerItemListener? = null
    private lateinit var metrics: DisplayMetrics

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    init {
        //设置窗口动画
        metrics = context.resources.displayMetrics
        window!!.setWindowAnimations(R.style.popup_animation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window size and gravity are set before setContentView. The two clear calls then create
        // the backing lists, so the add helpers and the minute adapter find them non-null.
        setSizeMode()
        setContentView(R.layout.dialog_sub_time)
        initEvent()
        clearData()
        clearMinutaData()
        // The period setup chooses mSelectVo, which initMinutaAdapter reads next.
        initHourAdapter()
        initMinutaAdapter()
    }


    fun refreshData(time: Item?) {
        this.mTime = time
    }

    private fun initEvent() {
        this.findViewById<ImageView>(R.id.iv_sub_time_close).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    private fun initHourAdapter() {
        if (mTime == null) {
            // With no preset, the first period is selected, so data must hold at least one entry.
            this.data[0].check = true
            this.mSelectVo = this.data[0]
        } else {
            // Every period whose date equals the preset's date is checked, and the last match
            // becomes mSelectVo. If nothing matches, mSelectVo stays null and the slot grid starts
            // empty.
            for (vo in this.data) {
                vo.check = vo.date == mTime!!.date
                if (vo.check) {
                    this.mSelectVo = vo
                }
            }
        }
        this.addData(data)
        // The adapter holds the same SubTimeVo objects in the same order as data, so the check
        // flags show in the grid and tap positions index data directly.
        this.mHourAdapter = TimeHourAdapter(this.mContext, data.toMutableList())
        KotlinRecyclerUtils.setGridManage(
            this.mContext,
            findViewById(R.id.rlv_sub_time_one), this.mHourAdapter!!
        )
        mHourAdapter!!.setOnItemClickListener(object :
            com.chad.library.adapter.base.listener.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val subTimeVo = this@SubTimeDialog.data[position]
                // A rest period is refused with a toast, and the current selection is left as it
                // is.
                if (subTimeVo.isRest) {
                    T.showToast(mContext, "该时段不能选择,请选择其他时段")
                    return
                }
                val checkDate = subTimeVo.date
                // For the tapped date, the slot list is emptied and refilled in place from that
                // period's items, and then the slot grid redraws. All other periods are unchecked.
                for (vo in this@SubTimeDialog.data) {
                    if (vo.date == checkDate) {
                        vo.check = true
                        clearMinutaData()
                        this@SubTimeDialog.mSelectVo = vo
                        addMinutaData(vo.items)
                        mMinuteAdapter!!.notifyDataSetChanged()
                    } else {
                        vo.check = false
                    }
                }
                mHourAdapter!!.notifyDataSetChanged()
            }
        })
    }

    private fun initMinutaAdapter() {
        this.addMinutaData(mSelectVo?.items)
        // Slot check flags are matched on title against the preset. With no preset, the items keep
        // the flags they already carry.
        if (this.mTime != null && mMinuteHourList != null) {
            for (vo in mMinuteHourList!!) {
                vo.check = mTime!!.title == vo.title
            }
        }
        this.mMinuteAdapter = TimeMinuteAdapter(mContext, this.mMinuteHourList!!)

        KotlinRecyclerUtils.setGridManage(
            this.mContext,
            findViewById(R.id.rlv_sub_time_two), this.mMinuteAdapter!!
        )
        mMinuteAdapter!!.setOnItemClickListener(object :
            com.chad.library.adapter.base.listener.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val item = mMinuteHourList!!.get(position)
                // A slot is accepted only if rest is not 1 and enable equals 1. The second
                // refusal's toast says the slot is full.
                if (item.rest == 1) {
                    T.showToast(mContext, "该时段不能选择,请选择其他时段")
                    return;
                }
                if (item.enable != 1) {
                    T.showToast(mContext, "该时段已满，请选择其他时段")
                    return;
                }

                // With no listener set, an accepted tap only closes the dialog.
                if (this@SubTimeDialog.listener != null) {
                    this@SubTimeDialog.listener!!.itemClickListener(item)
                }
                this@SubTimeDialog.dismiss()

            }
        })
    }

    private fun setSizeMode() {
        val window: Window = window!!
        val lp: WindowManager.LayoutParams = window.attributes
        lp.width = metrics.widthPixels
        // -2 is WindowManager.LayoutParams.WRAP_CONTENT, so the dialog spans the screen width, is
        // as tall as its content and sits at the bottom.
        lp.height = -2
        window.attributes = lp
        window.setGravity(Gravity.BOTTOM)
    }

    /**
     * Creates the list on first use and empties the same list object on later calls.
     */
    private fun clearData() {
        if (mTimeHourList == null) {
            this.mTimeHourList = ArrayList<SubTimeVo>()
        } else {
            mTimeHourList!!.clear()
        }
    }

    private fun addData(data: List<SubTimeVo>?) {
        if (data != null && !data.isEmpty()) {
            if (mTimeHourList == null) {
                this.clearData()
            }
            this.mTimeHourList!!.addAll(data)
        }
    }

    private fun clearMinutaData() {
        if (mMinuteHourList == null) {
            this.mMinuteHourList = ArrayList<Item>()
        } else {
            mMinuteHourList!!.clear()
        }
    }

    private fun addMinutaData(data: List<Item>?) {
        if (data != null && !data.isEmpty()) {
            if (mMinuteHourList == null) {
                this.clearData();
            }
            this.mMinuteHourList!!.addAll(data);
        }
    }


    interface RecyclerItemListener {

        fun itemClickListener(vo: Item)
    }
}
