// Stand-in for Umeng Share (com.umeng.socialize): platform keys (not used: there is no share service here).
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setAlipay(String appId) {
    }
}
