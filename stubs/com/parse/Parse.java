/*
 * Stand-in for the Parse SDK (com.parse; the usable versions lack this API, and the backend is a
 * service): setting up is logged.
 */
package com.parse;

import android.content.Context;
import android.util.Log;

public class Parse {
	public static void initialize(Context context, String applicationId, String clientKey) {
		Log.i("Parse", "initialize(" + applicationId + ") for " + context.getPackageName());
	}
}
