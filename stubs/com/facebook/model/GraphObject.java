/*
 * Stand-in for the Facebook SDK 3 (com.facebook.model, not usable here): a node of the graph.
 */
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
	JSONObject getInnerJSONObject();
}
