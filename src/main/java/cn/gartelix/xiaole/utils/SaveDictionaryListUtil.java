/*
 * Persists a list of GmDictionariesVo as a serialized string in the shared "data" preferences file
 * and keeps an in-memory copy loaded lazily on first read. initSharedPreference must run before
 * getInstance, which otherwise returns null. A put serializes and commits synchronously, then
 * replaces the cached list; delete blanks the stored string and drops the cache so the next read
 * reloads from preferences.
 */
package cn.gartelix.xiaole.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.gartelix.xiaole.vo.me.GmDictionariesVo;

import com.daldara.yflLibrary.java.JavaSerializableUtil;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class SaveDictionaryListUtil {
	/**
	 * Using the fully qualified class name keeps this entry apart from other keys in the same
	 * "data" file.
	 */
	public final static String KEY_NAME = SaveDictionaryListUtil.class.getName();

	/**
	 * null means "not loaded yet"; getSaveDictionaries fills it on demand.
	 */
	private List<GmDictionariesVo> mDictionariesVo = null;
	private final SharedPreferences msp;

	public SaveDictionaryListUtil(Context context) {
		msp = context.getSharedPreferences("data", Context.MODE_PRIVATE | Context.MODE_APPEND);
	}

	private static SaveDictionaryListUtil sharedUserUtils;

	/**
	 * 初始化方法只需存默认key值就行了,value值运行过程会保存在内存中
	 */
	public synchronized static void initSharedPreference(Context ctx) {
		if (sharedUserUtils == null)
			sharedUserUtils = new SaveDictionaryListUtil(ctx);
	}

	public synchronized static SaveDictionaryListUtil getInstance() {
		return sharedUserUtils;
	}

	public SharedPreferences getSharedPref() {
		return msp;
	}

	public synchronized void putDictionarieTag(List<GmDictionariesVo> mDictionariesVo) {
		Editor editor = msp.edit();
		// If serialization fails, an empty string is stored while the cache still holds the passed
		// list, so this run and a later run can see different data.
		String serialized = "";
		try {
			serialized = JavaSerializableUtil.obj2Str(mDictionariesVo);
		} catch (IOException e) {
			e.printStackTrace();
		}
		editor.putString(KEY_NAME, serialized);
		editor.commit();
		this.mDictionariesVo = mDictionariesVo;
	}

	public synchronized List<GmDictionariesVo> getSaveDictionaries() {
		// On first read the cache starts as an empty list and is replaced only when the stored
		// string decodes to a non-null object.
		if (mDictionariesVo == null) {
			mDictionariesVo = new ArrayList<GmDictionariesVo>();
			String string = msp.getString(KEY_NAME, "");
			try {
				Object o = JavaSerializableUtil.str2Obj(string);
				if (o != null) {
					mDictionariesVo = (List<GmDictionariesVo>) o;
				}
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return mDictionariesVo;
	}

	public synchronized void delectDictionaries() {
		Editor editor = msp.edit();
		editor.putString(KEY_NAME, "");
		editor.commit();
		// Setting null rather than an empty list forces the next read to go back to preferences.
		mDictionariesVo = null;
	}
}
