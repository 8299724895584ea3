// Stand-in for Umeng Share (com.umeng.socialize): sign-in settings (not used: sign-in always ends cancelled here).
package com.umeng.socialize;

public class UMShareConfig {

    public void isNeedAuthOnGetUserInfo(boolean need) {
    }
}
