// Stand-in for the QQ SDK (com.tencent.tauth): only the privacy-consent switch the app calls (there is no QQ here).
package com.tencent.tauth;

public class Tencent {

    /**
     * Empty here; the QQ SDK records the consent.
     */
    public static void setIsPermissionGranted(boolean granted) {
    }
}
