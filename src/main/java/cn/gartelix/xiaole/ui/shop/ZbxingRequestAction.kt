/*
 * An action that, when invoked, has the dialog's activity start the ZBXING_REQUEST_CODE request
 * through mResultTo.
 */
package cn.gartelix.xiaole.ui.shop

class ZbxingRequestAction(val dialog: ShopWaterCouponDialog) : () -> Unit {
    override fun invoke() {
        dialog.activity.mResultTo.startSecond(dialog.activity.ZBXING_REQUEST_CODE)
    }

}
