/*
 * Stand-in for Amazon In-App Purchasing v1 (com.amazon.inapp.purchasing, not served): the store's
 * entry points. Answers reach the registered observer on the UI thread: the SDK is available once an
 * observer registers, a user-id request succeeds with one user id for the device, and a purchase
 * answers FAILED (unpaid) unless a test's own call to setNextPurchaseStatus sets the next answer.
 */
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public final class PurchasingManager {
	private static final String TAG = "PurchasingManager";
	/**
	 * One random user id per process, where the store answers with the signed-in customer's id.
	 */
	private static final String USER_ID = "amzn1.account." + UUID.randomUUID();
	private static PurchasingObserver observer;
	private static PurchaseResponse.PurchaseRequestStatus nextPurchaseStatus = PurchaseResponse.PurchaseRequestStatus.FAILED;
	private static int requests = 0;

	private PurchasingManager() {
	}

	public static void registerObserver(final PurchasingObserver purchasingObserver) {
		Log.i(TAG, "registerObserver");
		observer = purchasingObserver;
		answer(new Runnable() {
			public void run() {
				// Always reports sandbox mode (true), where the SDK reports it only when running
				// against the tester app.
				purchasingObserver.onSdkAvailable(true);
			}
		});
	}

	public static String initiateGetUserIdRequest() {
		final String requestId = nextRequestId();
		Log.i(TAG, "initiateGetUserIdRequest: " + requestId);
		answer(new Runnable() {
			public void run() {
				observer.onGetUserIdResponse(new GetUserIdResponse(requestId,
						GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, USER_ID));
			}
		});
		return requestId;
	}

	public static String initiatePurchaseRequest(String sku) {
		final String requestId = nextRequestId();
		final PurchaseResponse.PurchaseRequestStatus status = nextPurchaseStatus;
		nextPurchaseStatus = PurchaseResponse.PurchaseRequestStatus.FAILED;
		final Receipt receipt = status == PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL
				? new Receipt(sku, Receipt.ItemType.CONSUMABLE, UUID.randomUUID().toString())
				: null;
		Log.i(TAG, "initiatePurchaseRequest(" + sku + "): " + requestId + " " + status);
		answer(new Runnable() {
			public void run() {
				observer.onPurchaseResponse(new PurchaseResponse(requestId, status, receipt));
			}
		});
		return requestId;
	}

	/** A test's own call: the status that the next purchase request answers with. */
	public static void setNextPurchaseStatus(PurchaseResponse.PurchaseRequestStatus status) {
		nextPurchaseStatus = status;
	}

	private static synchronized String nextRequestId() {
		return "request-" + (++requests);
	}

	private static void answer(Runnable response) {
		new Handler(Looper.getMainLooper()).post(response);
	}
}
