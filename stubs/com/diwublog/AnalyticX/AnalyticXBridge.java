/*
 * Replacement for AnalyticX's Java bridge (com.diwublog.AnalyticX, not served): hands the game's
 * events to FlurryAgent, parameters given as key, value, key, value ... turned into a map.
 */
package com.diwublog.AnalyticX;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class AnalyticXBridge {
	public static Context sessionContext;

	public static void flurryLogEvent(String eventName) {
		FlurryAgent.logEvent(eventName);
	}

	public static void flurryLogEventWithParameters(String eventName, String[] parameters) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i + 1 < parameters.length; i += 2) {
			map.put(parameters[i], parameters[i + 1]);
		}
		FlurryAgent.logEvent(eventName, map);
	}
}
