/*
 * Persists a single guide tag string in serialized form in the shared "data" preferences file,
 * with an in-memory copy filled on first read. initSharedPreference must run before getInstance,
 * which otherwise returns null. Puts commit synchronously and update the cache; delete blanks the
 * stored value and clears the cache.
 */
package cn.gartelix.xiaole.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.daldara.yflLibrary.java.JavaSerializableUtil;

import java.io.IOException;
import java.io.StreamCorruptedException;

public class SaveGuideTagUtil {
	public final static String KEY_NAME = "saveGuideTAG";

	private String guideTag = null;
	private final SharedPreferences msp;

	public SaveGuideTagUtil(Context context) {
		msp = context.getSharedPreferences("data", Context.MODE_PRIVATE | Context.MODE_APPEND);
	}

	private static SaveGuideTagUtil sharedUserUtils;

	/**
	 * 初始化方法只需存默认key值就行了,value值运行过程会保存在内存中
	 */
	public synchronized static void initSharedPreference(Context ctx) {
		if (sharedUserUtils == null)
			sharedUserUtils = new SaveGuideTagUtil(ctx);
	}

	public synchronized static SaveGuideTagUtil getInstance() {
		return sharedUserUtils;
	}

	public SharedPreferences getSharedPref() {
		return msp;
	}

	public synchronized void putGuideTag(String guideTag) {
		Editor editor = msp.edit();
		// A failed serialization leaves an empty string in preferences while the cache keeps the
		// new tag.
		String serialized = "";
		try {
			serialized = JavaSerializableUtil.obj2Str(guideTag);
		} catch (IOException e) {
			e.printStackTrace();
		}
		editor.putString(KEY_NAME, serialized);
		editor.commit();
		this.guideTag = guideTag;
	}

	public synchronized String getSaveGuideTag() {
		// When nothing decodes, the cache becomes an empty string rather than null, so later reads
		// skip preferences until delectGuideTag or a put of null resets it.
		if (guideTag == null) {
			guideTag = new String();
			String string = msp.getString(KEY_NAME, "");
			try {
				Object o = JavaSerializableUtil.str2Obj(string);
				if (o != null) {
					guideTag = (String) o;
				}
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return guideTag;
	}

	public synchronized void delectGuideTag() {
		Editor editor = msp.edit();
		editor.putString(KEY_NAME, "");
		editor.commit();
		// Resetting to null makes the next getSaveGuideTag reload from preferences.
		guideTag = null;
	}
}
