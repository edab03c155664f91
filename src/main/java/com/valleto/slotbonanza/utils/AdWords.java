package com.valleto.slotbonanza.utils;

import android.content.Context;
import android.util.Log;

import com.google.ads.conversiontracking.AdWordsConversionReporter;

public class AdWords {

	/**
	 * Static and set by the constructor. An instance must be built before any report is sent.
	 */
	private static Context m_context = null;
	
	public AdWords(Context mContext){
		m_context = mContext;
	}
	public static void sendAdWordPurchaseReport(String productID){
		String priceStr = null;
		// AMAZON builds never send AdWords conversions.
		if(!Tools.activityRunning.equals("AMAZON")){
			// Example: "USD4.99" becomes "4.99". Only the first "USD" is removed.
			if(productID.contains("USD")){
				priceStr = productID.replaceFirst("USD", "");
			}else{
				priceStr = productID;
			}
			
			AdWordsConversionReporter.reportWithConversionId(m_context,

					"YOUR_CONVERSION_ID", // Conversion ID from the Google conversion tracking snippet
					"YOUR_CONVERSION_LABEL", // Conversion "Label" (also from the snippet)
					priceStr, // purchase value
					true); // optional - is a repeatable action

			Log.d("Slot Bonanaza cocos2d-x", "sendAdWordPurchaseReport");
		}
	}
}
