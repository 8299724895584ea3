/*
 * Runs an update check against the server. It builds request parameters that carry the installed
 * version code and passes them, with the update URL, to the update_app library. A Callback shows a
 * progress dialog around the request, then parses the server JSON into AppUpdataVo. It stores the
 * online flag in DataMessageVo.mIsOnLine and turns the package data into an UpdateAppBean that
 * decides whether an update is offered. The show flag separates a user-triggered check, which
 * shows a toast when nothing is new, from a silent check that reports through the registered
 * RecyclerItemListener.
 */
package cn.gartelix.xiaole.utils

import android.app.Activity
import android.util.Log
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.updatenet.updateapp.UpdateAppHttpUtil
import cn.gartelix.xiaole.updatenet.util.CProgressDialogUtils
import cn.gartelix.xiaole.vo.AppUpdataVo
import cn.gartelix.xiaole.vo.Data
import com.daldara.yflLibrary.kotlin.KotlinLogUtil
import com.daldara.yflLibrary.kotlin.KotlinSystemUtil
import com.daldara.yflLibrary.kotlin.T
import com.google.gson.Gson
import com.vector.update_app.UpdateAppBean
import com.vector.update_app.utils.AppUpdateUtils
import com.vector.update_app_kotlin.Callback
import com.vector.update_app_kotlin.updateApp
import java.io.File

class AppUpDataUtil {
    interface RecyclerItemListener {
        //无新版本时回调
        fun itemClickListener()

        //获取更新 Json 数据
        fun itemUpdataJsonClickListener()
    }

    /**
     * Replaces any earlier listener; because the instance is shared, the last caller to register
     * receives every callback.
     */
    fun setRecyclerListener(listener: AppUpDataUtil.RecyclerItemListener) {
        this.listener = listener
    }

    private var listener: AppUpDataUtil.RecyclerItemListener? = null

    companion object {
        //获取唯一实例
        @Synchronized
        fun getInstance(): AppUpDataUtil {
            // Creation runs under @Synchronized, so concurrent first calls still produce a single
            // instance.
            if (singletonInstance == null) {
                singletonInstance =
                    AppUpDataUtil()
            }
            return singletonInstance!!
        }

        //属于类的唯一实例
        private var singletonInstance: AppUpDataUtil? =
            null
    }

    fun upDataDialog(mActivity: Activity, show: Boolean) {
        // Falls back to the internal cache directory when externalCacheDir is null; the trailing
        // separator lets the library append a file name directly.
        val targetPath = (mActivity.externalCacheDir ?: mActivity.cacheDir).absolutePath + File.separator
        val params: HashMap<String, String> =
            HashMap<String, String>() //可选，设置更多请求参数(无接口参数请传空)
        params.put("platform", "0")
        params.put("appId", "0")
        // Sends the installed version code so the request carries the client's current version.
        params.put("versionNumber", AppUpdateUtils.getVersionCode(mActivity).toString())
        val url: String = DataMessageVo.BASE_HTTP + DataMessageVo.mUpdateUrl
        KotlinLogUtil.i(params.toString())
        val manager = mActivity.updateApp(url, UpdateAppHttpUtil.get_Instance(mActivity)) {
            // With setPost(false), the library sends the params as a GET request.
            setPost(false)
            setParams(params)
            hideDialogOnDownloading()
            setTopPic(R.mipmap.ic_appupdata_logo)
            setThemeColor(DataMessageVo.updataTextColor)
            setTargetPath(targetPath)
        }
        val callback = Callback()
        callback.onBefore {
            // Skips the dialog when the activity is already destroyed or finishing, since a dialog
            // cannot be shown on such a window.
            if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
                CProgressDialogUtils.showProgressDialog(mActivity)
            }
        }

        callback.onAfter {
            if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
                CProgressDialogUtils.cancelProgressDialog(mActivity)
            }
        }

        callback.parseJson { json ->
            KotlinLogUtil.i(json)
            // In a silent check, the listener is told that JSON arrived before parsing starts,
            // whether or not an update exists.
            if (!show) {
                if (listener != null) {
                    listener!!.itemUpdataJsonClickListener()
                }
            }
            val mAppUpdataVo = Gson().fromJson(json, AppUpdataVo::class.java)
            val data: Data = mAppUpdataVo.data
            // Only packageStatus 1 counts as online; any other value sets the flag to false.
            DataMessageVo.mIsOnLine = data.packageStatus == 1
            Log.i("==", mAppUpdataVo.toString())
            // "Yes" is chosen only when the installed code is strictly lower: installed 5 against
            // server 6 gives Yes, while 6 against 6 gives No. The built bean is the lambda's
            // result and goes back to the library.
            UpdateAppBean()
                .setUpdate(if (KotlinSystemUtil.getAppSystemVersionCode(mActivity) < data.packageVersionNumber) "Yes" else "No") //（必须）是否更新Yes,No
                .setNewVersion(data.packageVersion) //（必须）新版本号，
                .setApkFileUrl(data.packageDownloadLink) //（必须）下载地址
                .setUpdateLog(data.packageDescription)
                .setTargetSize(data.packageDisplaySize)//（必须）大小，不设置不会显示大小
                .setConstraint(data.packageEnforceUpdate == 1) //（可选）设置‘暂不升级’是否强制更新，默认false 强制更新情况下新包下载完之前、无网络的情况也会强制安装
        }

        // A user-triggered check shows a toast here; a silent one only notifies the listener, if
        // one is set.
        callback.noNewApp {
            if (show) {
                T.showToast(mActivity, "已经是最新版本")
            } else {
                if (listener != null) {
                    listener!!.itemClickListener()
                }
            }
        }
        // Starts the request; every callback above has to be attached before this call.
        manager.checkNewApp(callback)
    }
}
