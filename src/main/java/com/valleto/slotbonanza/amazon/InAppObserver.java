/*
 * Receives callbacks from the Amazon in-app purchasing SDK for the SlotBonanzaAmazon activity.
 * When the SDK reports it is available, the observer requests the user ID, and a successful reply
 * is kept in m_userID. A successful purchase later passes that ID, together with the receipt's
 * purchase token, SKU, item index and the activity's sale type, to Tools.verifyAmazonPurchase,
 * after logging the receipt and reporting it to AppsFlyer. A FAILED purchase notifies
 * Tools.cancelledPurchase. Other purchase statuses, item-data responses and purchase-update
 * responses are only logged.
 */
package com.valleto.slotbonanza.amazon;

import android.util.Log;

import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.PurchasingObserver;
import com.amazon.inapp.purchasing.Receipt;
import com.appsflyer.AppsFlyerLib;
import com.valleto.slotbonanza.SlotBonanzaAmazon;
import com.valleto.slotbonanza.utils.Tools;

public class InAppObserver extends PurchasingObserver
{
	//LogTag
	private static final String TAG = "Amazon-IAP";

	/**
	 * Set only by a SUCCESSFUL user-ID response and null until then; verifyAmazonPurchase receives
	 * whatever value it holds when a purchase completes.
	 */
	private String m_userID;
	// This is the activity passed in the constructor. It should be an instance of
	// SlotBonanzaAmazon
	private final SlotBonanzaAmazon baseActivity;
	
	public InAppObserver(SlotBonanzaAmazon buyerActivity)
	{
		// The superclass receives the activity as its context.
		super(buyerActivity);
		baseActivity = buyerActivity;
	}
	
	@Override
	public void onGetUserIdResponse(GetUserIdResponse getUserIdResponse)
	{ 
		Log.d(TAG, "onGetUserIdResponse recieved: Response -" + getUserIdResponse);
        GetUserIdResponse.GetUserIdRequestStatus status = getUserIdResponse.getUserIdRequestStatus();
        // The status is compared by its string name; any other status leaves the previously stored
        // ID unchanged.
        if(status.toString().equals("SUCCESSFUL")){
        	m_userID = getUserIdResponse.getUserId();
        }
	}

	// On Response to the itemDataRequest
	@Override
	public void onItemDataResponse(ItemDataResponse itemDataRequest)
	{
		Log.d(TAG, "onItemDataResponse recieved");
		
	}
	
	/**
	 * On response to Purchase request.
	 */
	@Override
	public void onPurchaseResponse(PurchaseResponse purchaseResponse)
	{
		Log.d(TAG, "onPurchaseResponse recieved");
		// Stays 0 unless the receipt is CONSUMABLE, so other item types are verified with index 0.
		int itemIndex = 0;
		PurchaseResponse.PurchaseRequestStatus status = purchaseResponse.getPurchaseRequestStatus();
		switch (status) {
		case ALREADY_ENTITLED:
			// requestIds maps the SDK request ID back to the value the activity stored when it
			// issued the purchase; here the lookup only feeds the log.
			Log.d(TAG, "Already Entittled purchase for request" + baseActivity.requestIds.get(purchaseResponse.getRequestId()));
			break;
		case FAILED:
			Log.d(TAG, "Failed purchase for request" + baseActivity.requestIds.get(purchaseResponse.getRequestId()));
			// Only FAILED reports a cancellation to Tools; ALREADY_ENTITLED and INVALID_SKU are
			// just logged.
			Tools.cancelledPurchase();
			break;
		case INVALID_SKU:
			Log.d(TAG, "Invalid Sku for request " + baseActivity.requestIds.get(purchaseResponse.getRequestId()));
			break;
		case SUCCESSFUL:
			Receipt receipt = purchaseResponse.getReceipt();
            switch (receipt.getItemType() ){
                case CONSUMABLE:
                	itemIndex = Tools.getNumberOfPurchaseItem(receipt.getSku());
	                break;
            }
            
            // Prints receipt and sends track with event to Apps Flyer
            printReceipt(purchaseResponse.getReceipt());
						
			// The user ID and the activity's current m_saleType are read when the response
			// arrives, not when the purchase was started.
			Tools.verifyAmazonPurchase(m_userID, receipt.getPurchaseToken(), receipt.getSku(), itemIndex, baseActivity.m_saleType);
			break;
		}

	}

	@Override
	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse)
	{ 
		Log.d(TAG, "onPurchaseUpdatesRecived recieved: Response -" + purchaseUpdatesResponse);
	}

	@Override
	public void onSdkAvailable(boolean isSandboxMode)
	{ 
		Log.d(TAG, "onSdkAvailable recieved: Response -" + isSandboxMode);
		// The user ID is requested as soon as the SDK is up, so it is normally stored before any
		// purchase; the answer arrives in onGetUserIdResponse.
		PurchasingManager.initiateGetUserIdRequest();
	}

	private void printReceipt(final Receipt receipt)
	{
		Log.d(TAG,
				String.format(
						"Receipt: ItemType: %s Sku: %s SubscriptionPeriod: %s",
						receipt.getItemType(), receipt.getSku(),
						receipt.getSubscriptionPeriod()));
		String productId = receipt.getSku();
		// Tools turns the SKU into a value string, and that string becomes the event value sent to
		// AppsFlyer.
		String productValue = Tools.getProductValue(productId);
		// Sends track with event to Apps Flyer
		AppsFlyerLib.sendTrackingWithEvent(baseActivity.getApplicationContext(), "In-App-Purchase", productValue);
	}
}
