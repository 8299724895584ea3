/*
 * Connects the coupon selection dialog to ShopCreateActivity. Each dialog callback is matched on
 * its type string and turned into an activity call, a permission request or a view-model request,
 * and callbacks with any other type fall through to empty branches. The selected coupons live in
 * activity.mSelectWaterLists, which dialogRemove edits directly, while showSelectWaterLists and
 * showWaterSize receive the dialog's string lists.
 */
package cn.gartelix.xiaole.ui.shop

import android.Manifest
import android.content.Context

import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.ui.shop.viewmodel.ShopCreateViewModel
import cn.gartelix.xiaole.view.dialog.SelectWaterCouponDialog

import java.util.HashMap

class ShopWaterCouponDialog(val activity: ShopCreateActivity, context: Context, waterCouponlists: MutableList<String>) : SelectWaterCouponDialog(context, waterCouponlists) {
    /**
     * Only "ZbAdd" acts: the typed code goes to submitWaterConponNumber as couponCode; other types
     * are ignored.
     */
    override fun dialogCilck(type: String, item: String) {
        when (type) {
            ZbAdd -> {
                val map = HashMap<Any, Any>()
                map["couponCode"] = item
                // ViewModelProviders.of(activity) returns the view model scoped to the activity,
                // so the request goes through the same ShopCreateViewModel instance the activity
                // uses.
                ViewModelProviders.of(activity).get(ShopCreateViewModel::class.java).submitWaterConponNumber(activity, map)
            }
            else -> {
            }
        }

    }

    override fun dialogCilck(type: String) {
        when (type) {
            ZbING -> {
                // Stops before asking for permissions when showNoContinue says so.
                if (activity.showNoContinue()) return
                // Camera and both storage permissions are requested together in one call.
                activity.showPermisster(activity, "扫描图片，需请求相机权限", mutableListOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), ZbxingRequestAction(this))
            }
            else -> {
            }
        }
    }


    override fun dialogComplateCilck(type: String, data: List<String>) {
        when (type) {
            // On Complate, the dialog's whole list goes to showWaterSize as it stands, with no
            // filtering here.
            Complate -> {
                activity.showWaterSize(data as MutableList<String>)
            }
            else -> {
            }
        }
    }

    /**
     * 更新水劵选择数据
     */
    override fun dialogSelectWater(data: List<String>) {
        // Same guard as scanning; the selection is not applied when it returns true.
        if (activity.showNoContinue()) return
        activity.showSelectWaterLists(data as MutableList<String>)
    }

    /**
     * 移除水券信息
     */
    override fun dialogRemove(position: Int, com: String) {
        // With no break, the last entry matching the code is removed. A null list or no match
        // removes nothing.
        var activeIndex = -1
        val collection = activity.mSelectWaterLists
        if (collection != null) {
            // Example: codes [A, B, A] with com A set activeIndex to 0 and then 2, so the second A
            // is removed and [A, B] remains.
            for (index in collection.indices) {
                if (com == collection[index].ochCouponCode) {
                    activeIndex = index
                }
            }
        }

        if (activeIndex != -1) {
            activity.mSelectWaterLists?.removeAt(activeIndex)
        }
    }


}
