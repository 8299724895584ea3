/*
 * Builds and shows the app's modal dialogs: each function inflates its own layout into an
 * AlertDialog.Builder, fills labels from its arguments and shows the dialog at once. Click
 * handlers are attached only after the dialog is shown, because each handler closes over that
 * shown dialog so it can dismiss it before running any caller callback. Most functions return the
 * shown dialog so callers can close it themselves. The city picker instead hands its arguments to
 * AddressPickTask and reports the choice through a callback. The object holds no fields, so
 * nothing carries over from one call to the next.
 */
package cn.gartelix.xiaole.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import cn.addapp.pickers.entity.City
import cn.addapp.pickers.entity.County
import cn.addapp.pickers.entity.Province
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.dialog.CannerOrderAdapter
import cn.gartelix.xiaole.vo.SelectRlv

import com.daldara.yflLibrary.java.JavaArithUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T

object DialogUtil {

    /**
     * Two-button confirm dialog. A null or empty title hides the whole title row, and empty
     * content hides the content text. An empty button label hides that button, so passing "" for
     * canle gives a dialog with only the sure button. Each button dismisses first and then runs
     * its lambda.
     */
    fun showDialogTitle(
        context: Context, title: String?, content: String?, sure: String, canle: String,
        canable: Boolean, cannerlistener: () -> Unit, sureList: () -> Unit
    ): AlertDialog {

        val mBuilder = AlertDialog.Builder(context)
        val v = LayoutInflater.from(context).inflate(R.layout.dialog_show_title_content, null)
        val canner = v.findViewById<Button>(R.id.btn_dialog_item_cancle)
        val mLitit = v.findViewById<LinearLayout>(R.id.li_titlte_top)
        val mSure = v.findViewById<Button>(R.id.btn_dialog_item_sure)
        val mTitle = v.findViewById<TextView>(R.id.tv_dialog_item_title)
        val mContent = v.findViewById<TextView>(R.id.tv_dialog_item_content)

        mLitit.visibility = if (KotlinStringUtil.isEmpty(title)) View.GONE else View.VISIBLE
        mContent.visibility = if (KotlinStringUtil.isEmpty(content)) View.GONE else View.VISIBLE

        mBuilder.setView(v)
        canner.visibility = if (KotlinStringUtil.isEmpty(canle)) View.GONE else View.VISIBLE
        mSure.visibility = if (KotlinStringUtil.isEmpty(sure)) View.GONE else View.VISIBLE
        canner.text = canle
        mSure.text = sure
        mTitle.text = title
        mContent.text = content
        mBuilder.setCancelable(canable)
        mBuilder.create()
        // The listeners below dismiss the dialog that show() returns, which is why they are set
        // only after this call.
        val mDialog = mBuilder.show()

        canner.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mDialog.dismiss()
                cannerlistener()
            }
        })

        mSure.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                mDialog.dismiss()
                sureList()
            }
        })


        return mDialog
    }

    /**
     * Refund-choice dialog showing the options in a grid. The list must hold at least one entry,
     * because list[0] is read as the default selection before any tap, whatever the check flags
     * already say.
     */
    fun showMoneyCannerOrder(
        context: Context, canable: Boolean, waring: String, sureString: String,
        list: MutableList<SelectRlv>, sure: (SelectRlv) -> Unit
    ): AlertDialog {

        val mBuilder = AlertDialog.Builder(context, R.style.mydialog)
        val v = LayoutInflater.from(context).inflate(R.layout.dialog_show_select_cannerorder, null)
        val sureBtn = v.findViewById<Button>(R.id.btn_submit_cannerorder)
        val closeBtn = v.findViewById<ImageView>(R.id.iv_select_cannerorder_close)
        val refoundRlv = v.findViewById<RecyclerView>(R.id.rlv_select_refund_content)
        val mWaring = v.findViewById<TextView>(R.id.tv_show_select_waring)
        mWaring.text = waring
        sureBtn.text = sureString
        mBuilder.setView(v)
        mBuilder.setCancelable(canable)
        mBuilder.create()
        var mSelect = list[0]
        var mAdapter = CannerOrderAdapter(context, list)
        KotlinRecyclerUtils.setGridManage(context, refoundRlv, mAdapter)
        // Taps on ll_select_canner reach setOnItemChildClickListener only because this id is
        // registered as a child click view.
        mAdapter.addChildClickViewIds(R.id.ll_select_canner)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ll_select_canner) {
                // Keeps exactly one option checked by rewriting every flag on the caller's own
                // objects. For example, with three items and a tap at position 2, the flags become
                // false, false, true and mSelect becomes list[2]. refreshData then redraws the
                // grid.
                for (i in 0 until list.size) {
                    list[i].check = i == position
                }
                mSelect = list[position]
                mAdapter.refreshData(list)
            }
        }
        val mDialog = mBuilder.show()

        // Confirm passes the item tapped last, or list[0] if nothing was tapped. The close icon
        // only dismisses and never calls sure.
        sureBtn.setOnClickListener {
            mDialog.dismiss()
            sure(mSelect)
        }

        closeBtn.setOnClickListener {
            mDialog.dismiss()
        }

        return mDialog

    }

    /**
     * Two-action sheet: tapping tv_dialog_cult_do runs type and tapping tv_dialog_cult_type runs
     * sure, and each tap dismisses first.
     */
    fun showFastRecyclerCult(
        context: Context,
        canable: Boolean,
        type: () -> Unit,
        sure: () -> Unit
    ): AlertDialog {

        val mBuilder = AlertDialog.Builder(context, R.style.mydialog)
        val v = LayoutInflater.from(context).inflate(R.layout.dialog_show_cult, null)

        val mDo = v.findViewById<TextView>(R.id.tv_dialog_cult_do)
        val mType = v.findViewById<TextView>(R.id.tv_dialog_cult_type)
        mBuilder.setView(v)
        mBuilder.setCancelable(canable)
        mBuilder.create()

        val mDialog = mBuilder.show()

        mDo.setOnClickListener {
            mDialog.dismiss()
            type()
        }

        mType.setOnClickListener {
            mDialog.dismiss()
            sure()
        }


        return mDialog
    }

    /**
     * A null title, content or button label leaves that view showing whatever text the layout
     * defines. The only button dismisses and then runs sure.
     */
    fun showLifeCult(
        context: Context,
        canable: Boolean,
        title: String?,
        content: String?,
        btn: String?,
        sure: () -> Unit
    ): AlertDialog {

        val mBuilder = AlertDialog.Builder(context, R.style.mydialog)
        val v = LayoutInflater.from(context).inflate(R.layout.dialog_lift_cult, null)

        val mType = v.findViewById<TextView>(R.id.tv_dialog_lift_show_cult_type)
        val mContent = v.findViewById<TextView>(R.id.tv_dialog_cult_show_content)
        val mTitle = v.findViewById<TextView>(R.id.tv_dialog_cult_show_title)

        if (btn != null) {
            mType.text = btn
        }
        if (content != null) {
            mContent.text = content
        }
        if (title != null) {
            mTitle.text = title
        }

        mBuilder.setView(v)
        mBuilder.setCancelable(canable)
        mBuilder.create()

        val mDialog = mBuilder.show()

        mType.setOnClickListener {
            mDialog.dismiss()
            sure()
        }

        return mDialog
    }

    /**
     * Single-button version of showDialogTitle built on the dialog_show_title_contents layout. It
     * hides the title row and content by the same emptiness checks, but the sure button is never
     * hidden.
     */
    fun showDialogTitleOne(
        context: Context, title: String?, content: String?, sure: String,
        canable: Boolean, sureList: () -> Unit
    ): AlertDialog {

        val mBuilder = AlertDialog.Builder(context)
        val v = LayoutInflater.from(context).inflate(R.layout.dialog_show_title_contents, null)
        val mLitit = v.findViewById<LinearLayout>(R.id.li_titlte_top)
        val mSure = v.findViewById<Button>(R.id.btn_dialog_item_sure)
        val mTitle = v.findViewById<TextView>(R.id.tv_dialog_item_title)
        val mContent = v.findViewById<TextView>(R.id.tv_dialog_item_content)

        mLitit.visibility = if (KotlinStringUtil.isEmpty(title)) View.GONE else View.VISIBLE
        mContent.visibility = if (KotlinStringUtil.isEmpty(content)) View.GONE else View.VISIBLE

        mBuilder.setView(v)
        mSure.text = sure
        mTitle.text = title
        mContent.text = content
        mBuilder.setCancelable(canable)
        mBuilder.create()
        val mDialog = mBuilder.show()

        mSure.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                mDialog.dismiss()
                sureList()
            }
        })


        return mDialog
    }

    /**
     * Action sheet whose first label depends on top: true picks the first of the two literals. It
     * returns nothing. With a null listener, taps neither dismiss the dialog nor call anything.
     */
    fun showStick(context: Context, canable: Boolean, top: Boolean, listener: showStickInterface?) {
        val mBuilder = AlertDialog.Builder(context, R.style.mydialog)
        val v = LayoutInflater.from(context).inflate(R.layout.dialog_show_stick, null)
        val mShowTop = v.findViewById<TextView>(R.id.tv_show_top)
        val mDelete = v.findViewById<TextView>(R.id.tv_show_deltete)
        mShowTop.text = if (top) "取消置顶" else "置顶"
        mBuilder.setView(v)
        mBuilder.setCancelable(canable)
        mBuilder.create()
        val mDialog = mBuilder.show()

        mShowTop.setOnClickListener {
            if (listener != null) {
                mDialog.dismiss()
                listener.top()
            }
        }

        mDelete.setOnClickListener {
            if (listener != null) {
                mDialog.dismiss()
                listener.delete()
            }
        }

    }

    /**
     * Callbacks for showStick. Each tap runs exactly one of them, and only after the dialog is
     * dismissed.
     */
    interface showStickInterface {
        fun top()

        fun delete()
    }

    /**
     * Reward notice. The count is written after a plus sign and before a fixed suffix, so 5
     * displays as "+5" followed by that suffix.
     */
    fun showSignDao(
        mContext: Context,
        canable: Boolean,
        number: Int, ok: () -> Unit
    ): AlertDialog {
        val mBuilder = AlertDialog.Builder(mContext, R.style.mydialog)
        val v = LayoutInflater.from(mContext).inflate(R.layout.dialog_show_signdao_new, null)

        val mNumber = v.findViewById<TextView>(R.id.tv_dialog_show_number_new)
        val mOk = v.findViewById<TextView>(R.id.tv_dialog_show_ok)

        mNumber.text = "+$number" + "乐豆哦~"

        mBuilder.setView(v)
        mBuilder.setCancelable(canable)
        // From here on, the functions show the dialog returned by create() rather than calling
        // builder.show().
        val mDialog = mBuilder.create()
        mDialog.show()

        mOk.setOnClickListener {
            mDialog.dismiss()
            ok()
        }

        return mDialog
    }

    /**
     * Two-action sheet: the copy and delete entries each dismiss the dialog and then run their own
     * lambda.
     */
    fun showForumDelete(
        mContext: Context,
        canable: Boolean,
        copy: () -> Unit,
        delete: () -> Unit
    ): AlertDialog {
        val mBuilder = AlertDialog.Builder(mContext, R.style.mydialog)
        val v = LayoutInflater.from(mContext).inflate(R.layout.dialog_show_forumdelete, null)

        val mCopy = v.findViewById<TextView>(R.id.tv_dialog_forum_delete_copy)
        val mDelete = v.findViewById<TextView>(R.id.tv_dialog_forum_delete_delete)
        mBuilder.setView(v)
        mBuilder.setCancelable(canable)
        val mDialog = mBuilder.create()
        mDialog.show()

        mCopy.setOnClickListener {
            mDialog.dismiss()
            copy()
        }

        mDelete.setOnClickListener {
            mDialog.dismiss()
            delete()
        }


        return mDialog
    }

    /**
     * Runs the address picker instead of building a dialog here. mContext must be an Activity,
     * because the nullable cast throws ClassCastException for any other Context.
     */
    fun showCitySelect(
        mContext: Context, priven: String?, city: String?, area: String?, addressClickL: (Province?, City?, County?) -> Unit
    ) {

        val task = AddressPickTask(mContext as Activity?)
        // Neither the province level nor the county level is hidden, so a pick covers province,
        // city and county.
        task.setHideProvince(false)
        task.setHideCounty(false)
        task.setCallback(object:AddressPickTask.Callback{
            override fun onAddressInitFailed() {
                // A failure to initialise the data only triggers T.showToast with a fixed message;
                // addressClickL is not called in that case.
                T.showToast(mContext,"数据初始化失败")
            }

            override fun onAddressPicked(province: Province?, city: City?, county: County?) {
                addressClickL(province,city,county)
            }
        })
        // The three strings go to the task in province, city, area order.
        task.execute(priven,city,area)

    }

    /**
     * Edit dialog pre-filled with number. On confirm, the field's text is read through
     * getObjectToStr before the dismiss and passed unchecked to ok.
     */
    fun showChangerNumber(
        mContext: Context, canable: Boolean, number: String, ok: (msg: String) -> Unit
    ): AlertDialog {
        val mBuilder = AlertDialog.Builder(mContext)
        val v = LayoutInflater.from(mContext).inflate(R.layout.dialog_changer_number, null)
        val mNumber = v.findViewById<EditText>(R.id.et_changer_numebr)
        val mSure = v.findViewById<TextView>(R.id.tv_changer_sure)
        mNumber.setText(number)
        mBuilder.setView(v)
        mBuilder.setCancelable(canable)
        val mDialog = mBuilder.create()
        mDialog.show()

        mSure.setOnClickListener {
            var msg = KotlinStringUtil.getObjectToStr(mNumber)
            mDialog.dismiss()
            ok(msg)
        }


        return mDialog
    }

    /**
     * Payment confirm dialog: number is the full amount and cuntNumber is the coupon deduction.
     * The left button only dismisses.
     */
    fun showPreventMoneyDialog(
        mContext: Context,
        canable: Boolean,
        s: String,
        number: Double,
        cuntNumber: Double,
        ok: (Double) -> Unit
    ): AlertDialog {

        val mBuilder = AlertDialog.Builder(mContext)
        val v = LayoutInflater.from(mContext).inflate(R.layout.dialog_prevent_money, null)
        val mlift = v.findViewById<TextView>(R.id.tv_m_p_lift)
        val mright = v.findViewById<TextView>(R.id.tv_m_p_right)
        val mContent = v.findViewById<TextView>(R.id.tv_p_m_content)
        val mNumberText = v.findViewById<TextView>(R.id.tv_p_m_money)
        val mWaring = v.findViewById<TextView>(R.id.tv_p_m_waing)

        // The coupon line is shown only for a non-zero deduction.
        mWaring.visibility = if (cuntNumber == 0.0) View.GONE else View.VISIBLE
        mWaring.text = "优惠劵抵扣" + KotlinStringUtil.getTextYMoney() + cuntNumber

        // The amount due is the difference from JavaArithUtil.sub with scale 2, floored at zero.
        // For example, 50.0 minus 20.0 gives 30.0, while 10.0 minus 15.0 comes out negative and
        // becomes 0.0.
        var small = JavaArithUtil.sub(number, cuntNumber, 2)
        if (small <= 0) {
            small = 0.0
        }
        mNumberText.text = "" + KotlinStringUtil.getTextYMoney() + number
        // With no deduction, the right button keeps the layout's own text instead of showing an
        // amount.
        if (cuntNumber != 0.0) {
            mright.text = "" + KotlinStringUtil.getTextYMoney() + small + " 支付"
        }

        mContent.text = s

        mBuilder.setView(v)
        mBuilder.setCancelable(canable)
        val mDialog = mBuilder.create()
        mDialog.show()

        mlift.setOnClickListener {
            mDialog.dismiss()
        }

        mright.setOnClickListener {
            mDialog.dismiss()
            // The callback receives the reduced amount when a coupon applies and the full number
            // otherwise. For example, 50.0 with a 20.0 coupon passes 30.0, and 50.0 with 0.0
            // passes 50.0.
            if (cuntNumber != 0.0) {
                ok(small)
            } else {
                ok(number)
            }
        }
        return mDialog
    }

    /**
     * Single-button dialog: only the sure button is wired, and it dismisses the dialog and runs
     * ok. The function returns nothing.
     */
    fun showCompanyDialog(
        mContext: Context,
        canable: Boolean,
        ok: () -> Unit,
        cannerlistener: () -> Unit
    ) {
        val mBuilder = AlertDialog.Builder(mContext)
        val v = LayoutInflater.from(mContext).inflate(R.layout.dialog_company_dialog, null)
        val mSure = v.findViewById<Button>(R.id.btn_company_dialog_sure)
        mBuilder.setView(v)
        mBuilder.setCancelable(canable)
        val mDialog = mBuilder.create()
        mDialog.show()
        mSure.setOnClickListener {
            mDialog.dismiss()
            ok()
        }
        mDialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(p0: DialogInterface?) {

            }

        })
    }

    /**
     * Notice dialog whose only action dismisses it, with no callback and no return value.
     */
    fun showChangerAreaWaring(mContext: Context,canable: Boolean){
        val mBuilder = AlertDialog.Builder(mContext)
        val v = LayoutInflater.from(mContext).inflate(R.layout.dialog_changer_waring, null)
        val mSure = v.findViewById<TextView>(R.id.tv_dialog_changerarea_do)
        mBuilder.setView(v)
        mBuilder.setCancelable(canable)
        val mDialog = mBuilder.create()
        mDialog.show()

        mSure.setOnClickListener {
            mDialog.dismiss()
        }
    }

    /**
     * Read-only info dialog showing a name and a description. It has no click handlers and is
     * always cancelable, so it closes only when it is cancelled.
     */
    fun showChangerMapInfom(mContext: Context,name: String,des: String){
        val mBuilder = AlertDialog.Builder(mContext)
        val v = LayoutInflater.from(mContext).inflate(R.layout.dialog_map_infom, null)
        val mName = v.findViewById<TextView>(R.id.tv_dialog_transfers_name)
        val mDes = v.findViewById<TextView>(R.id.tv_dialog_transfers_address)
        mName.text = name
        mDes.text = des
        mBuilder.setView(v)
        mBuilder.setCancelable(true)
        val mDialog = mBuilder.create()
        mDialog.show()
    }



}
