/*
 * Stand-in for the Flurry analytics SDK (com.flurry.android, served only as an AAR with another
 * API; analytics is a service): sessions, events and errors are logged.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	public static void init(Context context, String apiKey) {
		Log.i(TAG, "init(" + apiKey + ")");
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "onStartSession(" + apiKey + ")");
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "onEndSession");
	}

	public static void onError(String errorId, String message, String errorClass) {
		Log.i(TAG, "onError(" + errorId + ", " + message + ", " + errorClass + ")");
	}

	public static void logEvent(String eventId) {
		Log.i(TAG, "logEvent(" + eventId + ")");
	}

	/**
	 * The map is only printed; the real agent keeps at most ten parameters per event.
	 */
	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.i(TAG, "logEvent(" + eventId + ", " + parameters + ")");
	}
}
