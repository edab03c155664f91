/*
 * Stand-in for the Facebook SDK 3 session (com.facebook, not usable here; sign-in is a service): a
 * login opens the session at once with the permissions asked and a new access token, a permission
 * request adds its permissions to an open session, and a logout closes it. Each change answers the
 * request's callback on the UI thread.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Session {
	private static final String TAG = "FacebookSession";
	private static Session activeSession;

	private SessionState state = SessionState.CREATED;
	private final List<String> permissions = new ArrayList<String>();
	private String accessToken;
	private StatusCallback openCallback;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * allowLoginUI is ignored and a new session always opens; the SDK returns null without opening
	 * when login UI is not allowed and no token is cached.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	/**
	 * Opens from any state at once, with no login screen; the SDK throws
	 * UnsupportedOperationException when the session is already open or opening.
	 */
	public final void openForRead(OpenRequest openRequest) {
		Log.i(TAG, "openForRead " + openRequest.permissions);
		permissions.clear();
		permissions.addAll(openRequest.permissions);
		// A random UUID, not a token the Graph API would accept.
		accessToken = UUID.randomUUID().toString();
		openCallback = openRequest.callback;
		changeState(SessionState.OPENED, openCallback);
	}

	public final void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
		if (!isOpened()) {
			throw new UnsupportedOperationException("Session: new permissions need an open session.");
		}
		Log.i(TAG, "requestNewPublishPermissions " + newPermissionsRequest.permissions);
		for (String permission : newPermissionsRequest.permissions) {
			if (!permissions.contains(permission)) {
				permissions.add(permission);
			}
		}
		changeState(SessionState.OPENED_TOKEN_UPDATED, newPermissionsRequest.callback);
	}

	public final void closeAndClearTokenInformation() {
		Log.i(TAG, "closeAndClearTokenInformation");
		permissions.clear();
		accessToken = null;
		changeState(SessionState.CLOSED, openCallback);
	}

	public final SessionState getState() {
		return state;
	}

	public final boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public final boolean isClosed() {
		return state == SessionState.CLOSED;
	}

	public final String getAccessToken() {
		return accessToken;
	}

	public final List<String> getPermissions() {
		return Collections.unmodifiableList(new ArrayList<String>(permissions));
	}

	private void changeState(final SessionState newState, final StatusCallback callback) {
		state = newState;
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					callback.call(Session.this, newState, null);
				}
			});
		}
	}

	public static final class OpenRequest {
		private List<String> permissions = Collections.emptyList();
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public final OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}

		public final OpenRequest setCallback(StatusCallback statusCallback) {
			this.callback = statusCallback;
			return this;
		}
	}

	public static final class NewPermissionsRequest {
		private final List<String> permissions;
		private StatusCallback callback;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}

		public final NewPermissionsRequest setCallback(StatusCallback statusCallback) {
			this.callback = statusCallback;
			return this;
		}
	}
}
