/*
 * Replacement for the Parse SDK's copy of Apache httpmime (com.parse.entity.mime, not in the usable
 * versions): hands on to httpmime's MultipartEntity, which writes the real multipart body.
 */
package com.parse.entity.mime;

public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {
	public MultipartEntity(HttpMultipartMode mode) {
		super(org.apache.http.entity.mime.HttpMultipartMode.valueOf(mode.name()));
	}
}
