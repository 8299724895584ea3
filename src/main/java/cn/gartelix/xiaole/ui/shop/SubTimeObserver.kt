/*
 * Each time the observed sub-time list changes, builds a new choice dialog and stores it in the
 * activity's mSubTimeDialog. It then attaches the click listener, refreshes the dialog with the
 * activity's current selection, and shows it.
 */
package cn.gartelix.xiaole.ui.shop

import androidx.lifecycle.Observer

import cn.gartelix.xiaole.vo.home.SubTimeVo

class SubTimeObserver(val activity: ShopCreateActivity) : Observer<MutableList<SubTimeVo>> {
    override fun onChanged(list: MutableList<SubTimeVo>) {
        activity.mSubTimeDialog = SubTimeChoiceDialog(this, list, activity, list)
        activity.mSubTimeDialog!!.setRecyclerListener(SubTimeItemListener(this))
        activity.mSubTimeDialog!!.refreshData(activity.mSelectTimeVo)
        activity.mSubTimeDialog!!.show()
    }

}
