/*
 * Replacement for the Parse SDK's copy of Apache httpmime (com.parse.entity.mime, not in the usable
 * versions): the multipart modes, handed on to httpmime's.
 */
package com.parse.entity.mime;

public enum HttpMultipartMode {
	STRICT, BROWSER_COMPATIBLE
}
