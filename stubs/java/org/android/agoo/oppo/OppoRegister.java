// Stand-in for Umeng's vendor push channel (org.android.agoo.oppo): there is no vendor push service here.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {

    /**
     * Empty here; Umeng's version registers with OPPO push using appKey and appSecret.
     */
    public static void register(Context context, String appKey, String appSecret) {
    }
}
