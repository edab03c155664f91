/*
 * Replacement for Appirater for Android (com.sbstrm.appirater, not served): counts the game's
 * launches and, at the threshold, asks the player once to rate the game; the rate button opens the
 * game's store page.
 */
package com.sbstrm.appirater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

public class Appirater {
	private static final String TAG = "Appirater";
	private static final int LAUNCHES_UNTIL_PROMPT = 5;

	public static void appLaunched(final Context context) {
		SharedPreferences preferences = context.getSharedPreferences("appirater", Context.MODE_PRIVATE);
		if (preferences.getBoolean("asked", false)) {
			return;
		}
		int launches = preferences.getInt("launches", 0) + 1;
		Log.i(TAG, "appLaunched: launch " + launches);
		// On the fifth launch "asked" is stored as true before the dialog shows, so any answer or
		// a dismissal ends the prompts; unlike Appirater, there is no remind-later button.
		preferences.edit().putInt("launches", launches).putBoolean("asked", launches >= LAUNCHES_UNTIL_PROMPT)
				.commit();
		if (launches < LAUNCHES_UNTIL_PROMPT) {
			return;
		}
		CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
		new AlertDialog.Builder(context).setTitle("Rate " + name)
				.setMessage("If you enjoy playing " + name + ", would you mind taking a moment to rate it?")
				.setPositiveButton("Rate " + name, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + context.getPackageName())));
					}
				}).setNegativeButton("No, thanks", null).show();
	}
}
