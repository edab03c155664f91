/*
 * Stand-in for the Google Play Store's in-app billing service (version 3), which can't be had here:
 * the binder that a start or a test hands to bindService for
 * "com.android.vending.billing.InAppBillingService.BIND". It answers unpaid: billing is supported,
 * nothing is owned, and a buy intent never completes a purchase by itself. Only a test's own call
 * to addOwnedPurchase makes something owned.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayStoreBillingService extends IInAppBillingService.Stub {
	private static final String TAG = "PlayStoreBilling";
	private static final int RESULT_OK = 0;
	private static final int RESULT_BILLING_UNAVAILABLE = 3;
	private static final int RESULT_ITEM_ALREADY_OWNED = 7;
	private static final int RESULT_ITEM_NOT_OWNED = 8;

	private final Context context;
	/** Owned purchases by SKU: purchase JSON, signature, purchase token. */
	private final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();

	public PlayStoreBillingService(Context context) {
		this.context = context;
	}

	/** A test's own call: the store now holds this purchase as owned. */
	public synchronized void addOwnedPurchase(String purchaseJson, String signature) throws JSONException {
		JSONObject purchase = new JSONObject(purchaseJson);
		owned.put(purchase.getString("productId"),
				new String[] { purchaseJson, signature, purchase.getString("purchaseToken") });
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		Log.i(TAG, "isBillingSupported(" + apiVersion + ", " + packageName + ", " + type + ")");
		return apiVersion == 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		Log.i(TAG, "getSkuDetails(" + skusBundle + ")");
		Bundle answer = response(RESULT_OK);
		// The requested SKUs are ignored and DETAILS_LIST is always empty, where Play returns one
		// JSON entry per product it knows.
		answer.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
		return answer;
	}

	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) {
		Log.i(TAG, "getBuyIntent(" + sku + ", " + type + ")");
		if (owned.containsKey(sku)) {
			return response(RESULT_ITEM_ALREADY_OWNED);
		}
		Bundle answer = response(RESULT_OK);
		Intent purchase = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
		// Starting this intent completes no purchase, where Play's buy flow returns
		// INAPP_PURCHASE_DATA and a signature.
		answer.putParcelable("BUY_INTENT",
				PendingIntent.getActivity(context, 0, purchase,
						PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		return answer;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
			String continuationToken) {
		Log.i(TAG, "getPurchases(" + type + "): " + owned.keySet());
		ArrayList<String> skus = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		// type and continuationToken are ignored: every owned SKU comes back in one page with no
		// continuation token, where Play pages results and lists each type apart.
		for (Map.Entry<String, String[]> purchase : owned.entrySet()) {
			skus.add(purchase.getKey());
			data.add(purchase.getValue()[0]);
			signatures.add(purchase.getValue()[1]);
		}
		Bundle answer = response(RESULT_OK);
		answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return answer;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		for (Iterator<String[]> purchases = owned.values().iterator(); purchases.hasNext();) {
			if (purchases.next()[2].equals(purchaseToken)) {
				purchases.remove();
				Log.i(TAG, "consumePurchase(" + purchaseToken + "): consumed");
				return RESULT_OK;
			}
		}
		Log.i(TAG, "consumePurchase(" + purchaseToken + "): not owned");
		return RESULT_ITEM_NOT_OWNED;
	}

	private static Bundle response(int code) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", code);
		return answer;
	}
}
