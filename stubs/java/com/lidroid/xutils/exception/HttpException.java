/* Stand-in for xUtils 2's HttpException: a failed connection or an HTTP status of 400 or more. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	/**
	 * The status code goes only into the message here; xUtils 2's HttpException also keeps it as
	 * an exception code.
	 */
	public HttpException(String msg) {
		super(msg);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
