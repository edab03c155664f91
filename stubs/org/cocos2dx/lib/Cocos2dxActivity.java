/*
 * Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib, not served): a plain Activity that
 * readies Cocos2dxHelper. The engine's view and scenes are not part of it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
	private static final String TAG = "Cocos2dxActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate " + getClass().getSimpleName());
		Cocos2dxHelper.init(this);
	}
}
