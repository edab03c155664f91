/*
 * Stand-in for the AppsFlyer SDK (com.appsflyer, served only as an AAR with another API;
 * attribution is a service): tracking is logged with the key and user id in force.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
	private static final String TAG = "AppsFlyerLib";
	private static String devKey;
	private static String appUserId;

	public static void setAppsFlyerKey(String key) {
		devKey = key;
	}

	public static void setAppUserId(String id) {
		appUserId = id;
		Log.i(TAG, "setAppUserId(" + id + ")");
	}

	public static void sendTracking(Context context) {
		// Only logs; the SDK sends the launch to AppsFlyer's servers.
		Log.i(TAG, "sendTracking(" + devKey + ", user " + appUserId + ")");
	}

	public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
		Log.i(TAG, "sendTrackingWithEvent(" + eventName + ", " + eventValue + ", user " + appUserId + ")");
	}
}
