/*
 * Stand-in for the Facebook SDK 3 (com.facebook, not usable here): the methods of a Graph request.
 */
package com.facebook;

public enum HttpMethod {
	GET, POST, DELETE
}
