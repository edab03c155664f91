/*
 * Stand-in for the Facebook SDK 3 (com.facebook, not usable here): its error type.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
