/*
 * When an item in a SubTimeDialog list is clicked, passes it to the observer's activity, which
 * handles it in sureTime.
 */
package cn.gartelix.xiaole.ui.shop

import cn.gartelix.xiaole.view.dialog.SubTimeDialog
import cn.gartelix.xiaole.vo.home.Item

class SubTimeItemListener(val observer: SubTimeObserver) : SubTimeDialog.RecyclerItemListener {
    override fun itemClickListener(com: Item) {
        observer.activity.sureTime(com)
    }

}
