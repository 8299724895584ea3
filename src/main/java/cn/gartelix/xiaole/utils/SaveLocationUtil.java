/*
 * Stores plain String and Long entries under caller-supplied keys in the shared "data" preferences
 * file, with no in-memory cache, so each read goes straight to SharedPreferences.
 * initSharedPreference must run before getInstance, which otherwise returns null. The constants
 * give callers fixed key names.
 */
package cn.gartelix.xiaole.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SaveLocationUtil
{
    public final static String AREAID = "areaId";
    public final static String RCCCITYID = "rccCityId";
    public final static String PermissionTime = "PermissionTime";
    private final SharedPreferences msp;

    public SaveLocationUtil(Context context)
    {
        msp = context.getSharedPreferences("data", Context.MODE_PRIVATE | Context.MODE_APPEND);
    }

    private static SaveLocationUtil sharedUserUtils;

    /**
     * 初始化方法只需存默认key值就行了,value值运行过程会保存在内存中
     */
    public synchronized static void initSharedPreference(Context ctx)
    {
        if (sharedUserUtils == null)
            sharedUserUtils = new SaveLocationUtil(ctx);
    }

    public synchronized static SaveLocationUtil getInstance()
    {
        return sharedUserUtils;
    }

    public synchronized void putTag(String KEY_NAME, String cityinfom)
    {
        Editor editor = msp.edit();
        editor.putString(KEY_NAME, cityinfom);
        editor.commit();
    }

    public synchronized String getSaveTag(String KEY_NAME)
    {
        // A key that was never written, or was removed, reads as an empty string.
        return msp.getString(KEY_NAME, "");
    }

    public synchronized void putTagLong(String KEY_NAME, Long cityinfom)
    {
        Editor editor = msp.edit();
        // putLong takes a primitive, so passing a null Long throws NullPointerException when it is
        // unboxed.
        editor.putLong(KEY_NAME, cityinfom);
        editor.commit();
    }

    public synchronized Long getSaveTagLong(String KEY_NAME)
    {
        // A missing key reads as 0, for example a PermissionTime that was never saved.
        return msp.getLong(KEY_NAME, 0l);
    }

    public synchronized void delectTokenTag(String KEY_NAME)
    {
        Editor editor = msp.edit();
        // The entry is removed entirely, unlike the other utils, which overwrite their value with
        // an empty string.
        editor.remove(KEY_NAME);
        editor.commit();
    }
}
