// Stand-in for Umeng's vendor push channel (org.android.agoo.vivo): there is no vendor push service here.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {

    /**
     * Empty here; Umeng's version registers the device with vivo push.
     */
    public static void register(Context context) {
    }
}
