/*
 * Sets up the app process. onCreate stores the singleton, opens the preference stores and sets
 * defaults that need no user consent. The push and map SDKs start only when the caller invokes
 * initUm or initBaidu. toInstance gives code without a context, such as BaseViewModel.error, the
 * application object.
 */
package cn.gartelix.xiaole

import android.app.Application
import cn.gartelix.xiaole.utils.SaveDictionaryListUtil
import cn.gartelix.xiaole.utils.SaveGuideTagUtil
import cn.gartelix.xiaole.utils.SaveLocationUtil
import cn.gartelix.xiaole.utils.SaveTokenUtil
import cn.gartelix.xiaole.um.PushHelper
import com.baidu.mapapi.SDKInitializer
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Assigned first so toInstance works for anything the following initializers trigger;
        // calling toInstance before onCreate throws, since instance is lateinit.
        instance = this
        SaveGuideTagUtil.initSharedPreference(this)
        SaveDictionaryListUtil.initSharedPreference(this)
        SaveLocationUtil.initSharedPreference(this)
        SaveTokenUtil.initSharedPreference(this)
        // Only the early push step runs here; the full PushHelper.init waits for initUm.
        PushHelper.preInit(this)
        // These creators apply to every SmartRefreshLayout in the app that does not set a header
        // or footer of its own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
    }

    /**
     * Umeng's push, share and statistics; called once the user has agreed to the privacy policy.
     */
    fun initUm() {
        PushHelper.init(this)
    }

    /**
     * Baidu's map and location; called once the user has agreed to the privacy policy.
     */
    fun initBaidu() {
        SDKInitializer.setAgreePrivacy(this, true)
        SDKInitializer.initialize(this)
    }

    companion object {
        private lateinit var instance: BaseApplication

        fun toInstance(): BaseApplication = instance
    }
}
