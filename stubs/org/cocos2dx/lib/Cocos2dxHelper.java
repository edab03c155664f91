/*
 * Stand-in for the Cocos2d-x engine's helper (org.cocos2dx.lib, not served): the engine's key-value
 * store, kept in SharedPreferences as the engine keeps it.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Cocos2dxHelper {
	private static final String TAG = "Cocos2dxHelper";
	private static final String PREFS_NAME = "Cocos2dxPrefsFile";
	private static SharedPreferences preferences;

	static void init(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getStringForKey(String key, String defaultValue) {
		String value = preferences.getString(key, defaultValue);
		Log.d(TAG, "getStringForKey(" + key + ") = " + value);
		return value;
	}

	public static void setStringForKey(String key, String value) {
		Log.d(TAG, "setStringForKey(" + key + ", " + value + ")");
		preferences.edit().putString(key, value).commit();
	}
}
