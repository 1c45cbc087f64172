/*
 * Signals that abortConnections ended a request, so callers can tell a cancel from a network
 * failure while still catching an IOException.
 */
package com.rensatec.compass.io;

import java.io.IOException;

/**
 * Thrown by HttpInvoker when a connection is aborted before its answer has been read. The Updater
 * reports the operation as cancelled, not as failed.
 */
public class ConnectionCancelledException extends IOException {

	private static final long serialVersionUID = 1L;

	public ConnectionCancelledException(String uri) {
		super("Connection cancelled: " + uri);
	}
}
