/*
 * Wraps one SharedPreferences file. A static instance is created once by initSharedPreference and
 * then returned by getInstance.
 */
package cn.gartelix.xiaole.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * The signed-in user's token, under "saveTokenTAG" in the shared "data" preferences.
 */
public class SaveTokenUtil {
    public final static String KEY_NAME = "saveTokenTAG";
    private final SharedPreferences msp;

    public SaveTokenUtil(Context context) {
        msp = context.getSharedPreferences("data", Context.MODE_PRIVATE | Context.MODE_APPEND);
    }

    private static SaveTokenUtil sharedUserUtils;

    /**
     * Later calls keep the first instance, whatever context they pass.
     */
    public synchronized static void initSharedPreference(Context ctx) {
        if (sharedUserUtils == null)
            sharedUserUtils = new SaveTokenUtil(ctx);
    }

    /**
     * Returns null until initSharedPreference has run.
     */
    public synchronized static SaveTokenUtil getInstance() {
        return sharedUserUtils;
    }

    /**
     * Synchronized on this instance, like the getter and the delete, so the three never
     * interleave.
     */
    public synchronized void putTokenTag(String token) {
        Editor editor = msp.edit();
        editor.putString(KEY_NAME, token);
        // commit writes to disk before it returns.
        editor.commit();
    }

    /**
     * A missing token reads as "".
     */
    public synchronized String getSaveTokenTag() {
        return msp.getString(KEY_NAME, "");
    }

    public synchronized void delectTokenTag() {
        Editor editor = msp.edit();
        editor.remove(KEY_NAME);
        editor.commit();
    }
}
