/*
 * Carries the HTTP status of an answer other than 200, so callers can act on the code itself
 * instead of parsing the message.
 */
package com.rensatec.compass.io;

import java.io.IOException;

/**
 * Thrown by HttpInvoker when the server answers with an HTTP status other than 200.
 */
public class HttpResponseCodeException extends IOException {

	private static final long serialVersionUID = 1L;

	/** The HTTP status the server answered. */
	private int responseCode;

	public HttpResponseCodeException(int responseCode, String message) {
		super(message);
		this.responseCode = responseCode;
	}

	public int getResponseCode() {
		return responseCode;
	}
}
