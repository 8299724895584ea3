/*
 * On invoke, passes data and dialog to observer.activity.addRefreshWaterDialog, exactly as
 * AddFirstWaterCouponOverAmountAction does; only the case it is run for differs.
 */
package cn.gartelix.xiaole.ui.shop

import cn.gartelix.xiaole.view.dialog.SelectWaterCouponDialog
import cn.gartelix.xiaole.vo.coupon.CouponVoX

/**
 * Run after confirmation when nothing is selected yet and the amount text is empty.
 */
class AddFirstWaterCouponWithoutAmountAction(val dialog: SelectWaterCouponDialog, val observer: WaterCouponObserver, val data: CouponVoX) : () -> Unit {


    override fun invoke() {
        observer.activity.addRefreshWaterDialog(data, dialog)
    }
}
