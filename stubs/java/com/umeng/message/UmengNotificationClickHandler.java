// Stand-in for Umeng Push (com.umeng.message): hears the user tap a push notification.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    /** A tapped notification whose action is the app's own (custom); does nothing unless the app overrides it. */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
