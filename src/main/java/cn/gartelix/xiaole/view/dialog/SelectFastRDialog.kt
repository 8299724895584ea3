/*
 * Lets the user pick items from groups of recycle types in a full-width dialog pinned to the
 * bottom, and shows the summed average price of the picked items. Selected Children are kept in
 * mSelectData, which the adapter's click callback grows and shrinks while the total text is
 * adjusted to match. Confirming dismisses the dialog and passes the selection to the subclass's
 * sureDialog.
 */
package cn.gartelix.xiaole.view.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.dialog.FastRecyclerAdapter
import cn.gartelix.xiaole.vo.home.Children
import cn.gartelix.xiaole.vo.home.RecycleTypeVo

import com.daldara.yflLibrary.java.JavaArithUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil

abstract class SelectFastRDialog(var mContext: Context, var mDatas: MutableList<RecycleTypeVo>) :
    AlertDialog(mContext, R.style.mydialog) {
    private val metrics: DisplayMetrics
    private var mSelectData = mutableListOf<Children>()

    init {
        metrics = context.resources.displayMetrics
        val window = window
        window!!.setWindowAnimations(R.style.popup_animation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window size is set before the layout is inflated, and initView must run before
        // initPrice, because initView resets mSelectData and initPrice then refills it with the
        // items already checked.
        setSizeMode()
        setContentView(R.layout.dialog_fast_recycler)
        initView()
        initListener()
        initPrice()
    }

    private fun initPrice() {
        var price = 0.0
        // Sums avgPrice over every checked child, so two checked items at 12.5 and 7.5 show 20.0.
        mDatas.forEach { datas ->
            if (!datas.children.isNullOrEmpty()) {
                datas.children.forEach {
                    if (it.check) {
                        price += it.avgPrice
                        mSelectData.add(it)
                    }
                }
            }
        }
        findViewById<TextView>(R.id.tv_dialog_fast_r_money).text = price.toString()
    }

    private fun initListener() {
        findViewById<Button>(R.id.btn_dialog_sure).setOnClickListener {
            dismiss()
            sureDialog(mSelectData)
        }
        findViewById<ImageView>(R.id.iv_fast_recycler_close).setOnClickListener {
            dismiss()
        }
    }

    private fun initView() {
        mSelectData=mutableListOf()
        val adapter = FastRecyclerAdapter(mContext, mDatas)
        KotlinRecyclerUtils.setGridManage(mContext, findViewById<RecyclerView>(R.id.rlv_fast_r_item_content), adapter)
        adapter.setRecyclerListener(object : FastRecyclerAdapter.RecyclerItemListener {
            override fun itemClickListener(isSelect: Boolean, data: RecycleTypeVo, position: Int, children: Children, index: Int) {
                // A newly selected child is tagged with its group's name before it is stored and
                // added to the total.
                if(isSelect){
                    children.p_name=data.name
                    mSelectData.add(children)
                    addOrSubPrice(true,children)
                }else{
                    clearSelectPostion(index,children)
                    addOrSubPrice(false,children)
                }
            }
        })
    }

    private fun addOrSubPrice(addOrSub: Boolean, children: Children) {
        // This runs after the list has been updated, so deselecting the last item shows 0 instead
        // of subtracting.
        if(mSelectData.isEmpty()){
            findViewById<TextView>(R.id.tv_dialog_fast_r_money).text="0"
            return
        }
        // The new total comes from the text currently shown, so 20.0 plus a 5.0 item gives 25.0.
        val price= JavaArithUtil.strToDouble(KotlinStringUtil.getObjectToStr(
            findViewById<TextView>(R.id.tv_dialog_fast_r_money)))
        if(addOrSub)
            findViewById<TextView>(R.id.tv_dialog_fast_r_money).text=(price+children.avgPrice).toString()
        else
            findViewById<TextView>(R.id.tv_dialog_fast_r_money).text=(price-children.avgPrice).toString()
    }


    private fun clearSelectPostion(index: Int, children: Children) {
        var posotion=-1
        // Keeps the last index whose id matches and removes only that one entry, and no match
        // leaves the list unchanged.
        for (i in mSelectData.indices) {
            if(mSelectData[i].id == children.id)posotion=i
        }
        if(posotion==-1)return
        mSelectData.removeAt(posotion)
    }

    /**
     * 设置dailog的尺寸与屏幕的尺寸比例
     */
    private fun setSizeMode() {
        val window = window
        val lp = window!!.attributes
        // Full screen width, wrapped height and bottom gravity make the dialog sit as a sheet
        // along the bottom edge.
        lp.width = metrics.widthPixels
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        window.setGravity(Gravity.BOTTOM)
    }

    abstract fun sureDialog(data: MutableList<Children>)
}
