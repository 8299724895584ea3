/*
 * Keeps at most one dialog, and the activity it belongs to, in two fields. Showing the dialog for
 * a new activity first closes the old activity's dialog.
 */
package cn.gartelix.xiaole.updatenet.util

import android.app.Activity

import com.daldara.yflLibrary.view.MyProgreeDialog

/**
 * The progress dialog shown while the update check runs: one at a time, owned by the activity
 * that showed it.
 */
object CProgressDialogUtils {

    private var mDialog: MyProgreeDialog? = null
    private var mActivity: Activity? = null

    fun showProgressDialog(activity: Activity) {
        if (activity.isFinishing) return
        if (mActivity !== activity) {
            // When nothing has been shown yet, mActivity is null. This call then passes activity,
            // and cancelProgressDialog returns at once because the fields still differ.
            cancelProgressDialog(mActivity ?: activity)
            mDialog = MyProgreeDialog(activity)
            mActivity = activity
        }
        // Repeated calls for the same activity reuse the dialog and only show it if it is hidden.
        if (mDialog?.isShowing == false) {
            mDialog?.show()
        }
    }

    /** Only closes the dialog that this activity showed. */
    fun cancelProgressDialog(activity: Activity) {
        if (mActivity !== activity) return
        if (mDialog?.isShowing == true && !activity.isDestroyed) {
            mDialog?.dismiss()
        }
        // Let go of the activity, so a finished screen is not kept alive here.
        mDialog = null
        mActivity = null
    }
}
