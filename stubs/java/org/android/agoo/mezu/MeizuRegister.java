// Stand-in for Umeng's vendor push channel (org.android.agoo.mezu): there is no vendor push service here.
package org.android.agoo.mezu;

import android.content.Context;

public class MeizuRegister {

    /**
     * Empty here; Umeng's version registers with Meizu push using appId and appKey.
     */
    public static void register(Context context, String appId, String appKey) {
    }
}
