/*
 * Stand-in for Google Play services (com.google.android.gms, served only as AARs): the error of a
 * device whose Play services need repair.
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
	public GooglePlayServicesRepairableException(String message) {
		super(message);
	}
}
