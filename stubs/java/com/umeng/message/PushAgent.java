// Stand-in for Umeng Push (com.umeng.message): there is no push service here, so registration fails unless a test set a device token.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.api.UPushRegisterCallback;

public class PushAgent {
    private static PushAgent instance;
    private static String testDeviceToken;
    private UmengNotificationClickHandler clickHandler;

    private PushAgent() {
    }

    public static void setup(Context context, String appKey, String appSecret) {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** For tests: the device token registration hands out from now on (null: registration fails). */
    public static void setTestDeviceToken(String token) {
        testDeviceToken = token;
    }

    public void register(UPushRegisterCallback callback) {
        String token = testDeviceToken;
        // Answers on the main thread after register returns, with no request to a push service as
        // Umeng's register makes; the token used is the one set when register was called.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token != null) callback.onSuccess(token);
            else callback.onFailure("-1", "push service unavailable");
        });
    }

    public void onAppStart() {
    }

    /** The handler a tapped notification goes to. */
    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }
}
