/*
 * Stand-in for the Parse SDK's analytics (com.parse, not usable here; analytics is a service): the
 * opening is logged.
 */
package com.parse;

import android.content.Intent;
import android.util.Log;

public class ParseAnalytics {
	public static void trackAppOpened(Intent intent) {
		Log.i("ParseAnalytics", "trackAppOpened(" + intent + ")");
	}
}
