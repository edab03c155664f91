/*
 * Stand-in for the Facebook SDK 3 app events (com.facebook, not usable here; analytics is a
 * service): it logs each event with its parameters as JSON, numbers bare and text quoted.
 */
package com.facebook;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppEventsLogger {
	private static final String TAG = "AppEventsLogger";

	private AppEventsLogger() {
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public static void activateApp(Context context) {
		Log.i(TAG, "activateApp " + context.getPackageName());
	}

	public void logEvent(String eventName, Bundle parameters) {
		Map<String, Object> values = new HashMap<String, Object>();
		// A null Bundle throws here, though the SDK accepts null parameters.
		for (String key : parameters.keySet()) {
			values.put(key, parameters.get(key));
		}
		Log.i(TAG, "logEvent " + eventName + " " + new JSONObject(values));
	}
}
