/*
 * Shows a fixed two-row list. Row 0 holds a QR code made from a URL and an ask button. Row 1 holds
 * a nested grid of askers (AskListAdapter over mData) and a points total. refreshUrl and
 * refreshNumber store new values and rebind both rows. Clicks from the button and from nested grid
 * items reach one RecyclerItemListener, set through setRecyclerListener.
 */
package cn.gartelix.xiaole.adapter.me

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.me.PageX
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.uuzuche.lib_zxing.activity.CodeUtils

/**
 * 邀请提问
 */
class AskAdapter(var mContext : Context ,
                 // 数据
                 var mData: List<PageX>):
        RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    // 界面类型 -》 ask
    private val MAIN_ASK = 1001

    // 界面类型 -》 list
    private val MAIN_LIST = 1002

    // 当前界面类型
    private var MAIN_COMMON = MAIN_ASK

    // 地址
    private var mAskUrl: String = ""

    // 条目点击事件
    private var listener: RecyclerItemListener? = null

    /**
     * The inflater is built from mContext once, when the adapter is created.
     */
    private var mInflater = LayoutInflater.from(mContext)

    // 数量
    private var mNumber = 0

    /**
     * 界面刷新
     */
    fun refreshUrl(url: String){
        // 保存
        mAskUrl = url

        // 刷新界面
        notifyDataSetChanged()
    }

    /**
     * 刷新数量
     */
    fun refreshNumber(totalIntegrate: Int){
        // The count is shown only in row 1's mTvNumber, as plain digits.
        mNumber = totalIntegrate

        // 刷新
        notifyDataSetChanged()
    }

    /**
     * 条目点击事件
     */
    fun setRecyclerListener(listener: RecyclerItemListener){
        // Only one listener is kept; a later call replaces the earlier one.
        this.listener = listener
    }

    /**
     * Any view type other than MAIN_ASK falls through to the list layout, so only row 0 gets the
     * ask layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == MAIN_ASK){
            // 邀请提问
            var view = mInflater.inflate(R.layout.item_ask_top, parent, false)
            return AskViewHolder(view)
        }else if (viewType == MAIN_LIST){
            // 列表数据
            var view = mInflater.inflate(R.layout.item_ask_list, parent, false)
            return ListViewHolder(view)
        }

        var view = mInflater.inflate(R.layout.item_ask_list, parent, false)
        return ListViewHolder(view)
    }

    /**
     * Binding picks the setup method from the holder's class, not from position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AskViewHolder){
            initAskView(holder)
        }else if (holder is ListViewHolder){
            initListView(holder)
        }
    }

    /**
     * 邀请页面赋值
     */
    private fun initAskView(askViewHolder: AskViewHolder){
        // 二维码
        if (KotlinStringUtil.isEmpty(mAskUrl)){
            // With an empty URL nothing is bound: no QR image and no click listener are set on
            // this row.
            return
        }

        // 生成二维码
        var bitmap = CodeUtils.createImage(mAskUrl, 217, 217, null)
        // The code is drawn as a 217 by 217 bitmap.
        askViewHolder.mImagerCode.setImageBitmap(bitmap)

        // 提问
        askViewHolder.mBtnAsk.setOnClickListener {
            // The click passes the current mAskUrl, read when the button is pressed, to
            // btnClickListener.
            listener?.btnClickListener(mAskUrl)
        }
    }

    /**
     * 提问列表赋值
     */
    private fun initListView(listViewHolder: ListViewHolder){
        // 赋值
        var listAdapter = AskListAdapter(mContext, mData)
        // Each bind of row 1 builds a new AskListAdapter over the same mData and attaches it as a
        // grid.
        KotlinRecyclerUtils.setGridManage(mContext, listViewHolder.mRlvList, listAdapter)

        /**
         * 点击事件
         */
        listAdapter.setRecyclerListener(object : AskListAdapter.RecyclerItemListener{
            override fun itemClickListener() {
                // A click on any nested asker item is passed up unchanged, without position or
                // data.
                listener?.itemClickListener()
            }
        })

        // 赋值
        listViewHolder.mTvNumber.text = mNumber.toString()
    }

    /**
     * 当前要显示哪个界面
     */
    override fun getItemViewType(position: Int): Int {
        // Position 0 gives MAIN_ASK and 1 gives MAIN_LIST. The result is kept in MAIN_COMMON, and
        // any other position would return the last stored type.
        when(position){
            0 -> {
                MAIN_COMMON = MAIN_ASK
            }

            1 -> {
                MAIN_COMMON = MAIN_LIST
            }
        }

        return MAIN_COMMON
    }

    override fun getItemCount(): Int {
        // The row count is always 2, whatever the size of mData.
        return 2
    }

    /**
     * 邀请提问
     */
    inner class AskViewHolder(item: View) : RecyclerView.ViewHolder(item){
        // 二维码
        var mImagerCode: ImageView = item.findViewById(R.id.iv_item_ask_code)

        // 提问
        var mBtnAsk: Button = item.findViewById(R.id.btn_item_ask_ask)

    }

    /**
     * 用户列表 + 标题
     */
    inner class ListViewHolder(item: View) : RecyclerView.ViewHolder(item){
        // 用户列表
        var mRlvList: RecyclerView = item.findViewById(R.id.rlv_ask_list)

        // 数量
        var mTvNumber: TextView = item.findViewById(R.id.tv_item_ask_list_number)
    }

    /**
     * 条目点击事件接口
     */
    interface RecyclerItemListener{
        /**
         * 提问
         */
        fun btnClickListener(mAskUrl: String)

        /**
         * 条目点击事件
         */
        fun itemClickListener()
    }
}
