/* Stand-in for xUtils 2's ResponseStream: keeps the whole body, so readString can be called again. */
package com.lidroid.xutils.http;

import java.io.IOException;
import java.nio.charset.Charset;

public class ResponseStream {
	private final byte[] body;
	private final int statusCode;

	public ResponseStream(int statusCode, byte[] body) {
		this.statusCode = statusCode;
		this.body = body;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String readString() throws IOException {
		return new String(body, Charset.forName("UTF-8"));
	}
}
