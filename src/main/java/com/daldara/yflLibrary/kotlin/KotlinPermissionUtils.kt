/*
 * Requests runtime permissions by adding a view-less PermissionFragment to the activity. The
 * fragment carries the missing permissions and the callbacks, asks the system from its onCreate,
 * and removes itself once it has an answer. Already-granted permissions are filtered out first, so
 * when nothing is missing, ok runs at once and no fragment is created. The fragment's fields must
 * be filled before the add runs, because onCreate reads them.
 */
package com.daldara.yflLibrary.kotlin

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * 权限申请：已全部授予时直接调用 ok；否则向系统申请，全部同意调用 ok，有拒绝时提示 title 并调用 no。
 */
object KotlinPermissionUtils {
    private const val TAG = "KotlinPermissionUtils"

    /**
     * Without a refusal callback (also the form with ok as trailing lambda).
     */
    fun showPermissionX(activity: FragmentActivity, title: String, permissions: MutableList<String>, ok: () -> Unit) =
        showPermissionX(activity, title, permissions, ok, {})

    fun showPermissionX(activity: FragmentActivity, title: String, permissions: MutableList<String>, ok: () -> Unit, no: () -> Unit) {
        // Only permissions not yet granted are asked for. For example, asking for camera and
        // storage with camera already granted requests storage alone.
        val denied = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (denied.isEmpty()) {
            ok()
            return
        }
        // When the activity is finishing, neither ok nor no ever runs.
        if (activity.isFinishing) return
        val fragment = PermissionFragment()
        fragment.permissions = denied.toTypedArray()
        fragment.title = title
        fragment.ok = ok
        fragment.no = no
        // The request goes out from the fragment's onCreate, once the add has run.
        activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
    }

    /**
     * A view-less fragment that asks through the activity and gets the answer back.
     */
    class PermissionFragment : Fragment() {
        /**
         * These fields are filled by showPermissionX before the add is committed. onCreate reads
         * permissions, and the result handler reads title, ok and no. They are kept only in
         * memory.
         */
        var permissions: Array<String>? = null
        var title: String = ""
        var ok: (() -> Unit)? = null
        var no: (() -> Unit)? = null

        @Suppress("DEPRECATION")
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val asked = permissions
            // After a re-creation the callbacks are gone, so there is nothing left to answer.
            if (asked == null || savedInstanceState != null) {
                remove()
                return
            }
            // Requesting through the fragment routes the answer back to onRequestPermissionsResult
            // below, under REQUEST_CODE.
            requestPermissions(asked, REQUEST_CODE)
        }

        @Suppress("DEPRECATION")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            // An empty result array counts as refused. So does a single denied entry, which
            // refuses the whole set.
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            // activity is null once the fragment is detached. In that case the refusal skips the
            // T.showToast call but still runs no.
            val context = activity
            if (granted) {
                ok?.invoke()
            } else {
                if (context != null) T.showToast(context, title)
                no?.invoke()
            }
            // The fragment removes itself after either outcome, so each call of showPermissionX
            // leaves no fragment behind.
            remove()
        }

        private fun remove() {
            // The isAdded check keeps parentFragmentManager from being read when the fragment is
            // not attached, which would throw.
            if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }

        companion object {
            /**
             * Only this fragment issues requests here, so one fixed code is enough to recognise
             * its results.
             */
            private const val REQUEST_CODE = 1
        }
    }
}
