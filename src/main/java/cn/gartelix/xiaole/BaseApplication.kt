package cn.gartelix.xiaole

import android.app.Application
import cn.gartelix.xiaole.utils.SaveDictionaryListUtil
import cn.gartelix.xiaole.utils.SaveGuideTagUtil
import cn.gartelix.xiaole.utils.SaveLocationUtil
import cn.gartelix.xiaole.utils.SaveTokenUtil

class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        SaveGuideTagUtil.initSharedPreference(this)
        SaveDictionaryListUtil.initSharedPreference(this)
        SaveLocationUtil.initSharedPreference(this)
        SaveTokenUtil.initSharedPreference(this)
    }

    companion object Companion_2 {
        private lateinit var instance: BaseApplication

        fun toInstance(): BaseApplication = instance
    }
}
