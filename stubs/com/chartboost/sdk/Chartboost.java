/*
 * Stand-in for the Chartboost SDK (com.chartboost.sdk, not served; ads are a service): calls are
 * logged, and a shown interstitial tells the delegate on the UI thread that it was displayed.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;

public class Chartboost {
	private static final String TAG = "Chartboost";
	private static ChartboostDelegate delegate;

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		Log.i(TAG, "startWithAppId(" + appId + ")");
	}

	public static void setLoggingLevel(CBLogging.Level level) {
		Log.i(TAG, "setLoggingLevel(" + level + ")");
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	public static void onCreate(Activity activity) {
		Log.d(TAG, "onCreate");
	}

	public static void onStart(Activity activity) {
		Log.d(TAG, "onStart");
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "onResume");
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "onPause");
	}

	public static void onStop(Activity activity) {
		Log.d(TAG, "onStop");
	}

	public static void onDestroy(Activity activity) {
		Log.d(TAG, "onDestroy");
	}

	/** True when an ad took the back press; no ad view stays on screen here. */
	public static boolean onBackPressed() {
		// Always false, where Chartboost returns true when the back press closed a shown ad.
		return false;
	}

	public static void cacheInterstitial(String location) {
		Log.i(TAG, "cacheInterstitial(" + location + ")");
	}

	public static void showInterstitial(final String location) {
		Log.i(TAG, "showInterstitial(" + location + ")");
		// Displays whether or not the location was cached, and never reports a click.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (delegate != null) {
					delegate.didDisplayInterstitial(location);
				}
			}
		});
	}
}
