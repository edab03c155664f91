/*
 * Stand-in for Google Play services (com.google.android.gms, served only as AARs): the error of a
 * device without Play services.
 */
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
	public GooglePlayServicesNotAvailableException(int errorCode) {
		super("Google Play services not available: " + errorCode);
	}
}
