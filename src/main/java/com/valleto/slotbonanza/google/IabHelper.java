/*
 * Talks to Google Play's in-app billing service through its AIDL interface. startSetup must finish
 * first: it binds the service and keeps the binder in mService, which queryInventoryAsync and
 * consumeAsync then use from a pool thread. Each purchase found by a query passes its raw JSON and
 * signature through verifyPurchase, so only purchases signed under the key given to the
 * constructor reach the Inventory. Every operation ends in an IabResult, with a RemoteException or
 * bad JSON turned into a negative code of the helper's own, and the result is posted to its
 * listener through mHandler. dispose unbinds and clears the service.
 */
package com.valleto.slotbonanza.google;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Google Play in-app billing (version 3) for consumable items: binds the billing service, reads
 * the owned purchases whose signature verifies against the app's public key, and consumes them.
 * Work with the service runs off the UI thread; every listener is called on the UI thread.
 */
public class IabHelper {
	private static final String TAG = "IabHelper";
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";

	/**
	 * Codes 0 and 3 are billing service responses; the negative codes are set only by this helper,
	 * for failures that never produced a service response.
	 */
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	static final int IABHELPER_BAD_RESPONSE = -1002;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private final Context mContext;
	private final String mSignatureBase64;
	/**
	 * Tied to the main looper, so a Runnable posted from a pool thread runs on the UI thread,
	 * whatever thread started the call.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog = false;
	/**
	 * Null until onServiceConnected, and null again after a disconnect or dispose. The async
	 * methods use it directly, so they need a finished, successful setup first.
	 */
	private IInAppBillingService mService;
	private ServiceConnection mServiceConn;

	public IabHelper(Context ctx, String base64PublicKey) {
		// The application context lives as long as the process, so binding the service here does
		// not keep an activity alive.
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/**
	 * Binds the billing service and checks that it supports in-app billing version 3.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		// The listener is called from onServiceConnected, not from startSetup, unless the bind
		// fails at once.
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				IabResult result;
				try {
					// Any response other than 0 becomes a failed result that carries the service's
					// own code.
					int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
					result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
							? "Setup successful." : "In-app billing v3 is not supported.");
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
				}
				// For a bound service, Android delivers onServiceConnected on the main thread, so
				// this listener also runs there.
				listener.onIabSetupFinished(result);
			}
		};
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// bindService returns false when nothing answers the intent. The listener then hears at
		// once with code 3, and no connection is kept, so dispose has nothing to unbind.
		if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			mServiceConn = null;
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	/**
	 * Reads the owned in-app purchases, page by page, keeping those whose signature verifies.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				final Inventory inventory = new Inventory();
				IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
				try {
					String continueToken = null;
					// One call per page. The continuation token of each page is passed back on the
					// next call; null asks for the first page, and a missing or empty token ends
					// the loop.
					do {
						Bundle ownedItems = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
						int response = ownedItems.getInt("RESPONSE_CODE");
						// A failed page ends the whole query with that page's code. Purchases from
						// earlier pages stay in the inventory handed to the listener.
						if (response != BILLING_RESPONSE_RESULT_OK) {
							result = new IabResult(response, "Error refreshing inventory (querying owned items).");
							break;
						}
						ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
						ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
						// The two lists are parallel: entry i of the data list is signed by entry
						// i of the signature list.
						for (int i = 0; i < purchaseDataList.size(); i++) {
							// The JSON is parsed before the signature is checked, so malformed
							// JSON aborts the whole query with IABHELPER_BAD_RESPONSE.
							Purchase purchase = new Purchase(purchaseDataList.get(i), signatureList.get(i));
							// The check uses the raw JSON string as received, because the
							// signature covers exactly those bytes.
							if (verifyPurchase(purchaseDataList.get(i), signatureList.get(i))) {
								logDebug("Owned and verified: " + purchase.getSku());
								inventory.addPurchase(purchase);
							} else {
								Log.w(TAG, "Purchase signature verification FAILED for sku " + purchase.getSku());
							}
						}
						continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
					} while (!TextUtils.isEmpty(continueToken));
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
				} catch (JSONException e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
				}
				// The posted Runnable can only capture a final local, and result is reassigned
				// above.
				final IabResult finalResult = result;
				mHandler.post(new Runnable() {
					public void run() {
						listener.onQueryInventoryFinished(finalResult, inventory);
					}
				});
			}
		});
	}

	/**
	 * Consumes the purchase by its token, so that it can be bought again.
	 */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				IabResult result;
				try {
					// The purchase token, not the SKU, names what is consumed.
					int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
					result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
							? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming sku " + purchase.getSku());
				}
				final IabResult finalResult = result;
				mHandler.post(new Runnable() {
					public void run() {
						listener.onConsumeFinished(purchase, finalResult);
					}
				});
			}
		});
	}

	/**
	 * Unbinds only when startSetup's bind succeeded. A second call does nothing, because the
	 * connection is cleared after the first.
	 */
	public void dispose() {
		if (mServiceConn != null) {
			mContext.unbindService(mServiceConn);
			mServiceConn = null;
		}
		mService = null;
	}

	/**
	 * True only when the signature is the SHA1withRSA signature of the data under the app's public
	 * key (base64-encoded X.509). A key or signature that can't be read trusts nothing.
	 */
	private boolean verifyPurchase(String signedData, String signature) {
		try {
			// The public key is rebuilt from mSignatureBase64 on every call; it is not cached.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			// The signature covers the UTF-8 bytes of the JSON, so any other encoding would fail
			// to match for non-ASCII data.
			verifier.update(signedData.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.w(TAG, "Signature verification failed: " + e);
			return false;
		}
	}

	private void logDebug(String msg) {
		if (mDebugLog) {
			Log.d(TAG, msg);
		}
	}
}
