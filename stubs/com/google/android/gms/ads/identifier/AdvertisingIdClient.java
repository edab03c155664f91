/*
 * Stand-in for Google Play services' advertising id (com.google.android.gms, served only as AARs; a
 * device service): one id for this device.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
	/**
	 * Random per process, so it changes on every restart, unlike Play services' id, which persists
	 * until the user resets it.
	 */
	private static final String DEVICE_ADVERTISING_ID = UUID.randomUUID().toString();

	public static Info getAdvertisingIdInfo(Context context) throws IOException, IllegalStateException,
			GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		Log.i("AdvertisingIdClient", "getAdvertisingIdInfo: " + DEVICE_ADVERTISING_ID);
		return new Info(DEVICE_ADVERTISING_ID);
	}

	public static final class Info {
		private final String id;

		Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
