/* Stand-in for xUtils 2's ResponseStream: keeps the whole body, so readString can be called again. */
package com.lidroid.xutils.http;

import java.io.IOException;
import java.nio.charset.Charset;

public class ResponseStream {
	private final byte[] body;

	public ResponseStream(byte[] body) {
		this.body = body;
	}

	public String readString() throws IOException {
		return new String(body, Charset.forName("UTF-8"));
	}
}
