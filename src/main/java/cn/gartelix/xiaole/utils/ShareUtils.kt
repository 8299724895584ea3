/*
 * Builds a Umeng web share from the given strings and sends it straight to one platform, with no
 * share panel and no result callback.
 */
package cn.gartelix.xiaole.utils

import android.app.Activity
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

object ShareUtils {

    /**
     * Shares a web link to one platform through Umeng. The thumbnail is imageUrl, or the logo
     * resource when imageUrl is empty.
     */
    fun shareWeb(activity: Activity, url: String?, title: String?, content: String?, imageUrl: String?,
                 logo: Int, platform: SHARE_MEDIA) {
        // Null strings become empty ones, so UMWeb and its setters are never given null here.
        val web = UMWeb(url ?: "")
        web.title = title ?: ""
        web.setDescription(content ?: "")
        web.setThumb(if (KotlinStringUtil.isEmpty(imageUrl)) UMImage(activity, logo) else UMImage(activity, imageUrl))
        ShareAction(activity).setPlatform(platform).withMedia(web).share()
    }
}
