/*
 * Stand-in for the Facebook SDK 3 lifecycle helper (com.facebook, not usable here): its onCreate
 * makes the active session when there is none; the other calls are logged.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
	private static final String TAG = "UiLifecycleHelper";
	private final Activity activity;

	/**
	 * The callback is dropped, whereas the SDK's helper attaches it to the active session, so here
	 * it never hears state changes.
	 */
	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.activity = activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		if (Session.getActiveSession() == null) {
			Session.setActiveSession(new Session(activity));
		}
	}

	public void onResume() {
		Log.d(TAG, "onResume");
	}

	public void onStop() {
		Log.d(TAG, "onStop");
	}

	public void onDestroy() {
		Log.d(TAG, "onDestroy");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + ", " + resultCode + ")");
	}

	public void onSaveInstanceState(Bundle outState) {
		Log.d(TAG, "onSaveInstanceState");
	}

	public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
		Log.d(TAG, "trackPendingDialogCall");
	}
}
