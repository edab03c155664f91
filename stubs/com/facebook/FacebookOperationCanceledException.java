/*
 * Stand-in for the Facebook SDK 3 (com.facebook, not usable here): the error of a cancelled dialog.
 */
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
