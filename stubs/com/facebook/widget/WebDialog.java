/*
 * Stand-in for the Facebook SDK 3 web dialogs (com.facebook.widget, not usable here; they are pages
 * of the Facebook service). Shown, a requests dialog completes with a request id and its "to"
 * recipients as to[0], to[1], ..., or with a cancel when it has none; a feed dialog completes with
 * a post id. The answer comes on the UI thread.
 */
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

import java.util.UUID;

public class WebDialog {
	private static final String TAG = "WebDialog";
	private final String action;
	private final Bundle parameters;
	private final OnCompleteListener listener;

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private WebDialog(String action, Bundle parameters, OnCompleteListener listener) {
		this.action = action;
		this.parameters = parameters;
		this.listener = listener;
	}

	public void show() {
		Log.i(TAG, "show " + action + " " + parameters);
		final Bundle values = new Bundle();
		FacebookException cancel = null;
		// A random non-negative long, with the sign bit masked off, takes the place of the id the
		// service would return.
		String id = Long.toString(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
		if (action.equals("feed")) {
			values.putString("post_id", id);
		} else if (parameters.getString("to", "").isEmpty()) {
			cancel = new FacebookOperationCanceledException("No recipients chosen");
		} else {
			values.putString("request", id);
			String[] recipients = parameters.getString("to").split(",");
			for (int i = 0; i < recipients.length; i++) {
				values.putString("to[" + i + "]", recipients[i].trim());
			}
		}
		final FacebookException error = cancel;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(error == null ? values : null, error);
			}
		});
	}

	private static class BuilderBase<T extends BuilderBase<T>> {
		private final String action;
		final Bundle parameters;
		private OnCompleteListener listener;

		BuilderBase(String action, Bundle parameters) {
			this.action = action;
			this.parameters = parameters == null ? new Bundle() : parameters;
		}

		@SuppressWarnings("unchecked")
		public T setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return (T) this;
		}

		public WebDialog build() {
			return new WebDialog(action, parameters, listener);
		}
	}

	public static class FeedDialogBuilder extends BuilderBase<FeedDialogBuilder> {
		/**
		 * Context and session are ignored; the SDK's builders throw a FacebookException when the
		 * session is not open.
		 */
		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			super("feed", parameters);
		}
	}

	public static class RequestsDialogBuilder extends BuilderBase<RequestsDialogBuilder> {
		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			super("apprequests", parameters);
		}

		public RequestsDialogBuilder setTitle(String title) {
			parameters.putString("title", title);
			return this;
		}
	}
}
