/*
 * Stand-in for the Parse SDK's installation (com.parse, not usable here; the backend is a service):
 * it holds the values put into it and logs them when saved.
 */
package com.parse;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParseInstallation {
	private static ParseInstallation currentInstallation;
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public static synchronized ParseInstallation getCurrentInstallation() {
		if (currentInstallation == null) {
			currentInstallation = new ParseInstallation();
		}
		return currentInstallation;
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	/**
	 * Values stay in memory only; Parse would store them on its backend.
	 */
	public void saveInBackground() {
		Log.i("ParseInstallation", "saveInBackground " + values);
	}
}
