/*
 * Stand-in for the xUtils multipart file part (com.lidroid.xutils is not in the registry):
 * httpmime's FileBody, sending the file as application/octet-stream under its own name.
 */
package com.lidroid.xutils.http.client.multipart.content;

import java.io.File;

public class FileBody extends org.apache.http.entity.mime.content.FileBody {

	public FileBody(File file) {
		super(file);
	}
}
