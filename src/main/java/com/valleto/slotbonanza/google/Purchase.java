/*
 * Parses the purchase JSON once, in the constructor, and keeps productId as the SKU and
 * purchaseToken as the token. If either field is missing, JSONException leaves the constructor.
 */
package com.valleto.slotbonanza.google;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase, made from Google Play's purchase JSON and its signature.
 */
public class Purchase {
	private final String sku;
	private final String token;

	public Purchase(String purchaseJson, String signature) throws JSONException {
		JSONObject purchase = new JSONObject(purchaseJson);
		sku = purchase.getString("productId");
		token = purchase.getString("purchaseToken");
	}

	public String getSku() {
		return sku;
	}

	public String getToken() {
		return token;
	}
}
