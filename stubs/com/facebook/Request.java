/*
 * Stand-in for the Facebook SDK 3 Graph requests (com.facebook, not usable here; the Graph API is a
 * service). It answers from what it holds: a POST keeps its parameters at its path, a GET of that
 * path lists them under "data", and a path ending in /permissions lists the session's permissions.
 * Without an open session a request answers an error. Callbacks come on the UI thread.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.model.GraphObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Request {
	private static final String TAG = "FacebookRequest";
	private static final Map<String, JSONObject> graph = new HashMap<String, JSONObject>();

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static void executeBatchAsync(Request... requests) {
		for (final Request request : requests) {
			// Each request runs at once on the calling thread and only its callback is posted to
			// the UI thread, where the SDK runs the batch in the background.
			final Response response = request.execute();
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					request.callback.onCompleted(response);
				}
			});
		}
	}

	private Response execute() {
		Log.i(TAG, httpMethod + " " + graphPath + " " + parameters);
		if (session == null || !session.isOpened()) {
			return new Response(null, new FacebookRequestError("An open session is required for " + graphPath));
		}
		try {
			final JSONObject answer = new JSONObject();
			if (httpMethod == HttpMethod.POST) {
				JSONObject posted = new JSONObject();
				for (String key : parameters.keySet()) {
					posted.put(key, parameters.get(key));
				}
				synchronized (graph) {
					graph.put(graphPath, posted);
				}
				answer.put("success", true);
			} else if (graphPath.endsWith("/permissions")) {
				JSONArray data = new JSONArray();
				for (String permission : session.getPermissions()) {
					// Every permission the session holds is reported as granted; the Graph API
					// also lists declined ones.
					data.put(new JSONObject().put("permission", permission).put("status", "granted"));
				}
				answer.put("data", data);
			} else {
				JSONArray data = new JSONArray();
				synchronized (graph) {
					if (graph.containsKey(graphPath)) {
						data.put(graph.get(graphPath));
					}
				}
				answer.put("data", data);
			}
			return new Response(new GraphObject() {
				public JSONObject getInnerJSONObject() {
					return answer;
				}
			}, null);
		} catch (JSONException e) {
			return new Response(null, new FacebookRequestError(e.getMessage()));
		}
	}
}
