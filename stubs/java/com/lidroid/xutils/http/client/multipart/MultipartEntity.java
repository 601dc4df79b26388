/*
 * Stand-in for the xUtils multipart upload body (com.lidroid.xutils is not in the registry):
 * httpmime's MultipartEntity (an org.apache.http.HttpEntity) does the work; this only takes the
 * xUtils mode type. Parts are the FileBody / StringBody beside it.
 */
package com.lidroid.xutils.http.client.multipart;

import java.nio.charset.Charset;

@SuppressWarnings("deprecation")
public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {

	public MultipartEntity() {
		super();
	}

	public MultipartEntity(HttpMultipartMode mode, String boundary, Charset charset) {
		super(mode.mime, boundary, charset);
	}
}
