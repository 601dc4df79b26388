/*
 * Stand-in for the xUtils multipart text part (com.lidroid.xutils is not in the registry):
 * httpmime's StringBody, text/plain in UTF-8 (the app sends Chinese names and bank names).
 */
package com.lidroid.xutils.http.client.multipart.content;

import org.apache.http.Consts;
import org.apache.http.entity.ContentType;

public class StringBody extends org.apache.http.entity.mime.content.StringBody {

	public StringBody(String text) {
		super(text, ContentType.create("text/plain", Consts.UTF_8));
	}
}
