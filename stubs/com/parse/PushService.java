/*
 * Stand-in for the Parse SDK's push service (com.parse, not usable here; push is a service): the
 * activity that opened pushes start is logged.
 */
package com.parse;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class PushService {
	public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
		Log.i("PushService", "setDefaultPushCallback(" + cls.getName() + ")");
	}
}
