// Stand-in for Umeng's vendor push channel (org.android.agoo.huawei): there is no vendor push service here.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {

    /**
     * Empty here; Umeng's version registers the device with Huawei push.
     */
    public static void register(Application application) {
    }
}
