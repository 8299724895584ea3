/*
 * Logs the extra message returned when a launched mini program answers, then passes every WeChat
 * response to the inherited callback handling.
 */
package cn.gartelix.xiaole.wxapi

import android.util.Log

import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity() {
    override fun onResp(resp: BaseResp) {
        // 19: response of a launched mini program
        if (resp.type == 19) {
            val launchMiniProResp: WXLaunchMiniProgram.Resp =
                resp as WXLaunchMiniProgram.Resp
            val extraData: String? = launchMiniProResp.extMsg
            Log.i("http WXEntryActivity", "extraData = $extraData")
        }
        // Runs for every response type, so the base class still handles responses.
        super.onResp(resp)
    }
}
