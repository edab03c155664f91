/*
 * Stand-in for the Facebook SDK 3 (com.facebook, not usable here): the states of a Session.
 */
package com.facebook;

/**
 * The SDK's CREATED_TOKEN_LOADED and CLOSED_LOGIN_FAILED states are absent.
 */
public enum SessionState {
	CREATED, OPENING, OPENED, OPENED_TOKEN_UPDATED, CLOSED
}
