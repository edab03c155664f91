package com.valleto.slotbonanza.utils;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

public class AppsFlyer {
	
	private final static String TAG = "AppsFlyer";
	private static Context m_context = null;
	
	private final static String GOOGLE = "YOUR_APPSFLYER_DEV_KEY";
	
	private final static String AMAZON = "YOUR_APPSFLYER_DEV_KEY";
	

	/**
	 * Tracking starts only when version is exactly "ANDROID" or "AMAZON". With any other value,
	 * the constructor only keeps the context.
	 */
	public AppsFlyer(String version, Context mContext){
		if(version.compareTo("ANDROID") == 0)
		{
			AppsFlyerLib.setAppsFlyerKey(GOOGLE);
			// The device identifier is the default user id. setAppUserID can replace it later.
			AppsFlyerLib.setAppUserId(UUIDManager.getDeviceIdentifier());
			AppsFlyerLib.sendTracking(mContext);
		}else if(version.compareTo("AMAZON") == 0){
			AppsFlyerLib.setAppsFlyerKey(AMAZON);
			AppsFlyerLib.setAppUserId(UUIDManager.getDeviceIdentifier());
			AppsFlyerLib.sendTracking(mContext);
		}
		m_context = mContext;
	}
	/**
	 * Sets a unique user ID string for non-cookie based tracking
	 * @param userID
	 */
	public static void setAppUserID(String userID){
		AppsFlyerLib.setAppUserId(userID);
	}
	
	/**
	 * 
	 * @param eventName: The name of the event
	 * @param eventValue: Detailed data on the event, formatted as a String
	 */
	public static void sendTrackWithEvent(String eventName, String eventValue) {
		Log.d(TAG, "sendTrackWithEvent");
		// Events sent before any instance is constructed are dropped, with an error logged.
		if(m_context != null){
			AppsFlyerLib.sendTrackingWithEvent(m_context, eventName, eventValue);
		}else{
			Log.e(TAG, "Application context is null");
		}
	}	
}
