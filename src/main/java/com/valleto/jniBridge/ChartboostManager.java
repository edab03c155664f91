/*
 * Static wrappers that log a location name under the ChartboostManager tag and pass it unchanged
 * to the Chartboost SDK. One call caches an interstitial for that location and the other shows it,
 * and neither keeps state.
 */
package com.valleto.jniBridge;

import android.util.Log;

import com.chartboost.sdk.Chartboost;

public class ChartboostManager {
    private static final String TAG = "ChartboostManager";
    /**
     * Credentials come in pairs per app store, an id with its signature, one pair for Google and
     * one for Amazon.
     */
    public static final String GOOGLE_CHARTBOOST_ID = "YOUR_CHARTBOOST_APP_ID";
    public static final String GOOGLE_CHARTBOOST_SIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";
    public static final String AMAZON_CHARTBOOST_ID = "YOUR_CHARTBOOST_APP_ID";
    public static final String AMAZON_CHARTBOOST_SIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";

    /**
     * Cache a chartboost interstitial for the given location.
     */
    public static void cacheInterstitial(String screenPosition){
        Log.d(TAG, "cacheInterstitial(" + screenPosition + ")");
        Chartboost.cacheInterstitial(screenPosition);        
    }
    
    
    /**
     * Show a chartboost interstitial for the given location.
     */

    public static void showInterstitial(String screenPosition){
        Log.d(TAG, "showInterstitial(" + screenPosition + ")");
        Chartboost.showInterstitial(screenPosition);
    }
}
