/*
 * Fetches the Google advertising ID off the main thread and saves it through Cocos2dxHelper under
 * the key "advertiseID". doInBackground takes the first Context passed to execute. Any of the four
 * caught errors leaves the result as an empty string. onPostExecute runs on the UI thread and
 * skips the save for an empty result, so a previously stored ID is not overwritten.
 */
package com.valleto.slotbonanza.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AssyncAdvertisementID extends AsyncTask<Context, Void, String> {

	private static final String TAG = "AdvertiseID";
	private Context mContext = null;
	@Override
	protected String doInBackground(Context... params) {
		// execute must be given at least one Context, or indexing params[0] throws.
		mContext = params[0];
		AdvertisingIdClient.Info adInfo = null;
		try {
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
		} catch (IOException e) {
			Log.e(TAG, "IOException --> " + e.toString());
		} catch (GooglePlayServicesNotAvailableException e){
			Log.e(TAG, "GooglePlayServicesNotAvailableException --> " + e.toString());
		} catch (IllegalStateException e){
			Log.e(TAG, "IllegalStateException --> " + e.toString());
		} catch (GooglePlayServicesRepairableException e){
			Log.e(TAG, "GooglePlayServicesRepairableException --> " + e.toString());
		}
		
		// An empty string is returned instead of null so that onPostExecute can call equals on it
		// without a null check.
		return adInfo != null ? adInfo.getId() : "";
	}
	protected void onProgressUpdate(Void progress) {
	
	}
	@Override
	protected void onPostExecute(String result) {

		Log.d(TAG, result);
		// An empty result means the lookup failed, so nothing is saved.
		if(!result.equals("")){
			Cocos2dxHelper.setStringForKey("advertiseID", result);
		}
			
		
	
	}
	
}
