/*
 * Replacement for the Parse SDK's copy of Apache httpmime (com.parse.entity.mime, not in the usable
 * versions): hands on to httpmime's StringBody.
 */
package com.parse.entity.mime.content;

import java.io.UnsupportedEncodingException;

public class StringBody extends org.apache.http.entity.mime.content.StringBody {
	public StringBody(String text) throws UnsupportedEncodingException {
		super(text);
	}
}
