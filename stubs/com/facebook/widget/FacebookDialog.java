/*
 * Stand-in for the Facebook SDK 3 native share dialog (com.facebook.widget, not usable here): it
 * needs the Facebook app, which this device doesn't have, so canPresentShareDialog answers false;
 * a presented dialog is logged.
 */
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;

public class FacebookDialog {
	private static final String TAG = "FacebookDialog";
	private final Bundle parameters;

	public enum ShareDialogFeature {
		SHARE_DIALOG, PHOTOS
	}

	public static class PendingCall {
	}

	private FacebookDialog(Bundle parameters) {
		this.parameters = parameters;
	}

	public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
		Log.i(TAG, "canPresentShareDialog " + Arrays.toString(features) + ": no Facebook app");
		return false;
	}

	/**
	 * Nothing starts here, whereas the SDK launches the Facebook app and returns a call to track;
	 * this PendingCall carries no data.
	 */
	public PendingCall present() {
		Log.i(TAG, "present " + parameters);
		return new PendingCall();
	}

	public static class ShareDialogBuilder {
		private final Bundle parameters = new Bundle();

		public ShareDialogBuilder(Activity activity) {
		}

		public ShareDialogBuilder setLink(String link) {
			parameters.putString("link", link);
			return this;
		}

		public ShareDialogBuilder setApplicationName(String applicationName) {
			parameters.putString("name", applicationName);
			return this;
		}

		public ShareDialogBuilder setCaption(String caption) {
			parameters.putString("caption", caption);
			return this;
		}

		public ShareDialogBuilder setDescription(String description) {
			parameters.putString("description", description);
			return this;
		}

		public ShareDialogBuilder setPicture(String picture) {
			parameters.putString("picture", picture);
			return this;
		}

		public FacebookDialog build() {
			return new FacebookDialog(parameters);
		}
	}
}
