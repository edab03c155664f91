/*
 * Stand-in for the BugSense crash reporting SDK (com.bugsense.trace, not served; reporting is a
 * service): sessions, events and exceptions are logged.
 */
package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

public class BugSenseHandler {
	private static final String TAG = "BugSenseHandler";

	public static void initAndStartSession(Context context, String apiKey) {
		// Only logs; no crash handler is installed and nothing is sent.
		Log.i(TAG, "initAndStartSession(" + apiKey + ")");
	}

	public static void closeSession(Context context) {
		Log.i(TAG, "closeSession");
	}

	public static void sendEvent(String event) {
		Log.i(TAG, "sendEvent(" + event + ")");
	}

	public static void sendExceptionMessage(String key, String value, Exception exception) {
		Log.i(TAG, "sendExceptionMessage(" + key + ", " + value + ", " + exception + ")");
	}
}
