/*
 * Stand-in for the xUtils multipart mode (com.lidroid.xutils is not in the registry); each value
 * maps to httpmime's mode of the same name, which does the work.
 */
package com.lidroid.xutils.http.client.multipart;

public enum HttpMultipartMode {
	STRICT(org.apache.http.entity.mime.HttpMultipartMode.STRICT),
	BROWSER_COMPATIBLE(org.apache.http.entity.mime.HttpMultipartMode.BROWSER_COMPATIBLE);

	final org.apache.http.entity.mime.HttpMultipartMode mime;

	HttpMultipartMode(org.apache.http.entity.mime.HttpMultipartMode mime) {
		this.mime = mime;
	}
}
