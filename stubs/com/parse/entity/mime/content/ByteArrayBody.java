/*
 * Replacement for the Parse SDK's copy of Apache httpmime (com.parse.entity.mime, not in the usable
 * versions): hands on to httpmime's ByteArrayBody.
 */
package com.parse.entity.mime.content;

public class ByteArrayBody extends org.apache.http.entity.mime.content.ByteArrayBody {
	public ByteArrayBody(byte[] data, String filename) {
		super(data, filename);
	}
}
