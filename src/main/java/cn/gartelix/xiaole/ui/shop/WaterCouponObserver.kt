/*
 * Handles a water coupon picked while creating a shop. A coupon whose code is already in the
 * activity's selected list is rejected with a toast. Otherwise, coupon amounts are checked against
 * the amount shown in tv_shop_create_money_two. If that amount is empty or would be exceeded, a
 * confirmation action is passed to showDialog; if not, the coupon is added straight away. The
 * first coupon and later coupons use different action classes.
 */
package cn.gartelix.xiaole.ui.shop

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.coupon.CouponVoX

import com.daldara.yflLibrary.java.JavaArithUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil

class WaterCouponObserver(val activity:ShopCreateActivity):Observer<CouponVoX>{
    override fun onChanged(x: CouponVoX) {
        // Does nothing unless both the coupon dialog and the selected list exist.
        val dialog = activity.mSelectWaterDialgo ?: return
        val list = activity.mSelectWaterLists ?: return
        //检索是否已经添加
        var activeIndex = -1
        // Only whether a match exists matters, so the last matching index is the one kept.
        for (index in list.indices) {
            if (x.ochCouponCode == list[index].ochCouponCode) {
                activeIndex = index
            }
        }
        if (activeIndex != -1) {
            //代表已经有了
            com.daldara.yflLibrary.kotlin.T.showToast(activity, activity.getString(R.string.repeat_add_water_coupon));
        } else {
            //验证金额是否超出
            val tvMoney = activity.findViewById<TextView>(R.id.tv_shop_create_money_two)
            val amounts = KotlinStringUtil.getObjectToStr(tvMoney);
            if (activity.mSelectWaterLists.isNullOrEmpty()) {
                if (KotlinStringUtil.isEmpty(amounts)) {
                    activity.showDialog(AddFirstWaterCouponWithoutAmountAction(dialog, this, x))
                } else if (x.couponDetail.ocAmount > amounts.toDouble()) {
                    activity.showDialog(AddFirstWaterCouponOverAmountAction(dialog, this, x))
                } else {
                    activity.addRefreshWaterDialog(x, dialog)
                }
            } else {
                if (KotlinStringUtil.isEmpty(amounts)) {
                    activity.showDialog(AddWaterCouponWithoutAmountAction(dialog, this, x))
                } else {
                    // The new coupon is summed with every selected coupon. For example, selected
                    // coupons of 5 and 3 plus a new 4 give 12, which exceeds a shown amount of 10.
                    var num = JavaArithUtil.add(0.0, x.couponDetail.ocAmount);
                    for (xx in activity.mSelectWaterLists!!) {
                        num = JavaArithUtil.add(num, xx.couponDetail.ocAmount)
                    }
                    if (num > amounts.toDouble()) {
                        activity.showDialog(AddWaterCouponOverAmountAction(dialog, this, x));
                    } else {
                        activity.addRefreshWaterDialog(x, dialog)
                    }
                }
            }
        }
    }

}
