// Stand-in for Umeng's Meizu push channel (org.android.agoo.mezu): the push receiver; no push arrives here.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {

    /**
     * Ignores every broadcast; Umeng's receiver handles the Meizu push messages it is sent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
