/*
 * Configures the Umeng analytics, share and push SDKs for the app. preInit runs first with only
 * the app key and channel. init then records consent, sets up push, completes initialization and
 * configures the share platforms. It also registers for a device token, installs a notification
 * click handler and registers the vendor push channels. Results come back through shared
 * DataMessageVo fields: the device token on registration, and the push flag when a notification is
 * tapped.
 */
package cn.gartelix.xiaole.um

import android.app.Application
import android.content.Context
import android.content.Intent
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.vo.LinkOpenContent
import com.daldara.yflLibrary.kotlin.KotlinLogUtil
import com.google.gson.Gson
import com.tencent.tauth.Tencent
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.api.UPushRegisterCallback
import com.umeng.message.entity.UMessage
import com.umeng.socialize.PlatformConfig
import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.mezu.MeizuRegister
import org.android.agoo.oppo.OppoRegister
import org.android.agoo.vivo.VivoRegister
import org.android.agoo.xiaomi.MiPushRegistar

/**
 * 推送处理帮助类
 */
object PushHelper {
    private val TAG = PushHelper::class.simpleName.toString()

    /**
     * 友盟预初始化
     */
    fun preInit(context: Context?) {
        // Logging is switched on with no build check. preInit passes the same key and channel as
        // init, so both calls refer to the same app.
        UMConfigure.setLogEnabled(true)
        UMConfigure.preInit(context, DataMessageVo.YOUMENGKID, "umeng")
    }

    /**
     * 友盟初始化
     */
    fun init(context: Context) {
        //参数1：当前主进程的Context上下文
        //参数2：应用的Appkey
        //参数3：渠道名称
        //参数4：设备类型，UMConfigure.DEVICE_TYPE_PHONE为手机
        //参数5：Push推送业务的secret
        UMConfigure.submitPolicyGrantResult(context, true)
        //Push推送业务的secret
        PushAgent.setup(context, DataMessageVo.YOUMENGKID, DataMessageVo.YOUMENGK_SECRET)
        // Uses the same key and secret that PushAgent.setup received just above, plus the same
        // "umeng" channel as preInit.
        UMConfigure.init(
            context,
            DataMessageVo.YOUMENGKID,
            "umeng",
            UMConfigure.DEVICE_TYPE_PHONE,
            DataMessageVo.YOUMENGK_SECRET
        )
        // Tells the QQ SDK that permission was granted, the same unconditional consent given to
        // UMConfigure above.
        Tencent.setIsPermissionGranted(true)

        //友盟数据统计
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

        /* 微信 appid appsecret*/
        PlatformConfig.setWeixin(DataMessageVo.APP_ID, DataMessageVo.WEIXINAPP_SECRET)
        PlatformConfig.setQQZone(DataMessageVo.QQAPP_ID, DataMessageVo.QQAPP_KEY)
        PlatformConfig.setSinaWeibo(
            DataMessageVo.SINA_ID, DataMessageVo.SINA_SERCRET,
            "http://sns.whalecloud.com/sina2/callback"
        )

        PlatformConfig.setAlipay(DataMessageVo.ALIPAY_ID)


        // 友盟Push推送业务********start
        registerPush(context)
        // 通知点击：消息的 custom 是链接（LinkOpenContent 的 json），交给当前界面的 PushReceiver
        PushAgent.getInstance(context).setNotificationClickHandler(object : UmengNotificationClickHandler() {
            // Runs when a message's custom action is tapped. It sets the shared flag and then
            // broadcasts with the custom payload, which Gson parses into a LinkOpenContent under
            // the extra "push". Malformed JSON makes fromJson throw JsonSyntaxException at this
            // point.
            override fun dealWithCustomAction(context: Context, msg: UMessage) {
                DataMessageVo.isPushReciver = true
                // setPackage limits delivery to receivers inside this app.
                context.sendBroadcast(Intent(DataMessageVo.PUSHRECEIVER).setPackage(context.packageName)
                    .putExtra("push", Gson().fromJson(msg.custom, LinkOpenContent::class.java)))
            }
        })
        // Vendor channels are registered only after the main push registration and the click
        // handler are in place.
        registerDeviceChannel(context)
        // 友盟Push推送业务********end
    }

    //注册厂商通道
    private fun registerDeviceChannel(context: Context) {

        //华为推送
        HuaWeiRegister.register(context.applicationContext as Application)
        //小米推送
        MiPushRegistar.register(context, DataMessageVo.XIAOMI_ID, DataMessageVo.XIAOMIAPPKEY_ID)

        //魅族推送
        MeizuRegister.register(context, DataMessageVo.FLYME_ID, DataMessageVo.FLYME_SECRET)
        // OPPO通道
        OppoRegister.register(context, DataMessageVo.OPPO_ID, DataMessageVo.OPPO_SECRET)
        //VIVO推送
        VivoRegister.register(context)
    }

    /**
     * 注册推送服务，每次调用register方法都会回调该接口
     */
    fun registerPush(context: Context) {
        // init already calls this, so each further direct call registers again and fires the
        // callback once more.
        KotlinLogUtil.i("UMLog", "registerPush-------->")
        PushAgent.getInstance(context).register(object : UPushRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                // Until success, mDeviceToken keeps its previous value. A failure leaves it
                // unchanged and is only logged.
                DataMessageVo.mDeviceToken =deviceToken
                KotlinLogUtil.i("UMLog", "注册成功：deviceToken：-------->  $deviceToken")
            }

            override fun onFailure(errCode: String, errDesc: String) {
                KotlinLogUtil.e("UMLog", "注册失败：-------->  errCode:$errCode" + ",errDesc:" + errDesc)
            }
        })
    }


    /**
     *
     * 应用启动的时候调用
     */
    fun start(context: Context) {
        // Only tells PushAgent that the app started; it registers and initializes nothing itself.
        PushAgent.getInstance(context).onAppStart()
    }
}
