/*
 * A SubTimeDialog that also holds the observer that built it and the sub-time list, which it
 * passes on to the base dialog.
 */
package cn.gartelix.xiaole.ui.shop

import android.content.Context

import cn.gartelix.xiaole.view.dialog.SubTimeDialog
import cn.gartelix.xiaole.vo.home.SubTimeVo

class SubTimeChoiceDialog(val observer: SubTimeObserver, val subTimes: MutableList<SubTimeVo>?, context: Context,list:MutableList<SubTimeVo>) : SubTimeDialog(context, list) {


}
