/*
 * Reads and writes values in one private preferences file named by tag. Most methods reach it
 * through the application context. The two MultiThread variants take a caller's context instead,
 * add the MODE_MULTI_PROCESS flag and do nothing (or return "") when that context is null. Every
 * setter uses apply(), which updates the in-memory copy at once and writes to disk in the
 * background, so a read in the same process right afterwards sees the new value.
 */
package oct.mama.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import oct.mama.globalVar.MyApplication;

/**
 * 使用文件存储数据的工具类
 */
public class SharedPreferencesUtils {
	
	/**
	 * Every method opens the file by this name, so renaming it leaves earlier values behind in the
	 * old file.
	 */
	public final static String tag = "mama";//定义sharedPreferences文件的名称
	
	/**
	 * A missing key returns defaultValue; a key stored under another type makes the typed getter
	 * throw ClassCastException.
	 */
	public static boolean getPreferenceBoolean(String key,boolean defaultValue) {
		SharedPreferences settings = MyApplication.getMyApplicationContext().getSharedPreferences(tag, Context.MODE_PRIVATE);
		return settings.getBoolean(key, defaultValue);

	}
	
	public static void setPreferenceBoolean(String key,boolean value) {
		Editor settings = MyApplication.getMyApplicationContext().getSharedPreferences(tag, Context.MODE_PRIVATE).edit();
		settings.putBoolean(key, value);
		settings.apply();
	}
	
	public static String getPreferenceValue(String key) {
		SharedPreferences settings = MyApplication.getMyApplicationContext().getSharedPreferences(tag, Context.MODE_PRIVATE);
		// A missing key yields "", so callers cannot tell an unset key from a stored empty string.
		return settings.getString(key, "");

	}
	
	public static void setPreferenceValue(String key,String value) {
		Editor settings = MyApplication.getMyApplicationContext().getSharedPreferences(tag, Context.MODE_PRIVATE).edit();
		settings.putString(key, value);
		settings.apply();
	}
	
	/**
	 * A null context is treated like a missing key and returns "".
	 */
	public static String getMultiThreadPreferenceValue(Context context,String key) {
		if(context==null)
			return "";
		SharedPreferences settings=context.getSharedPreferences(tag, Context.MODE_PRIVATE|Context.MODE_MULTI_PROCESS);
		return settings.getString(key, "");
	}
	
	/**
	 * With a null context the value is silently not stored.
	 */
	public static void setMultiThreadPreferenceValue(Context context,String key,String value) {
		if(context!=null) {
			Editor settings=context.getSharedPreferences(tag, Context.MODE_PRIVATE|Context.MODE_MULTI_PROCESS).edit();
			settings.putString(key, value);
			settings.apply();
		}
	}
	
	public static long getPreferenceLong(String key,long defaultValue) {
		SharedPreferences settings = MyApplication.getMyApplicationContext().getSharedPreferences(tag, Context.MODE_PRIVATE);
		return settings.getLong(key, defaultValue);
	}
	
	public static void setPreferenceLong(String key,long value) {
		Editor settings = MyApplication.getMyApplicationContext().getSharedPreferences(tag, Context.MODE_PRIVATE).edit();
		settings.putLong(key, value);
		settings.apply();
	}
	
	/**
	 * The stored value is read as an int and only widened to long on return, so it must have been
	 * written with setPreferenceInt.
	 */
	public static long getPreferenceInt(String key,int defaultValue) {
		SharedPreferences settings = MyApplication.getMyApplicationContext().getSharedPreferences(tag, Context.MODE_PRIVATE);
		return settings.getInt(key, defaultValue);
	}
	
	public static void setPreferenceInt(String key,int value) {
		Editor settings = MyApplication.getMyApplicationContext().getSharedPreferences(tag, Context.MODE_PRIVATE).edit();
		settings.putInt(key, value);
		settings.apply();
	}
	
}
