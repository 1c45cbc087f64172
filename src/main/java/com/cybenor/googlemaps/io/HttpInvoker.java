/*
 * Sends GET or POST requests over HttpURLConnection and feeds each response body to a SAX handler.
 * The caller takes a token from token() and passes it to get or post. invoke then registers the
 * connection under that token, adds stored cookies and optional basic authorization, writes any
 * body, and accepts only status 200 before parsing. abortConnections marks the registered tokens
 * as cancelled and disconnects them. The failure that follows in invoke is then turned into
 * ConnectionCancelledException. Tokens must differ between requests in flight, since connections
 * and cancel marks are kept by token.
 */
package com.cybenor.googlemaps.io;

import android.util.Base64;

import com.cybenor.googlemaps.model.GoogleMapsParseableCacheableObject;
import com.cybenor.googlemaps.model.GoogleMapsParseableObject;
import com.cybenor.googlemaps.tools.ToolBox;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

/**
 * Runs the maps web-service requests over HTTP and parses each XML response into the handler that
 * the request names. Requests run on the caller's thread; abortConnections ends the ones in flight
 * from any thread, and those then throw ConnectionCancelledException.
 */
public class HttpInvoker {
	
	/**
	 * Only the size of each read; the whole response is still gathered in memory.
	 */
	private static final int READ_BUFFER_SIZE = 4096;
	
	/**
	 * Thrown by a request whose connection was ended by abortConnections.
	 */
	public static class ConnectionCancelledException extends Exception {
		private static final long serialVersionUID = 1L;
		
		public ConnectionCancelledException(String token) {
			super("Connection cancelled: " + token);
		}
	}
	
	private ToolBox toolbox;
	/**
	 * Counts issued tokens, so the first token is "1".
	 */
	private long lastToken = 0;
	/**
	 * Cookies set by the service, sent back with later requests until a request clears them.
	 */
	private CookieManager cookieManager = new CookieManager();
	/**
	 * The connections in flight, by the token of their request.
	 */
	private Hashtable<String, HttpURLConnection> activeConnections = new Hashtable<String, HttpURLConnection>();
	/**
	 * Tokens whose connection abortConnections ended. invoke checks this list to tell a cancel
	 * apart from any other failure.
	 */
	private Vector<String> cancelledTokens = new Vector<String>();
	
	public HttpInvoker(ToolBox toolbox) {
		super();
		
		this.toolbox = toolbox;
	}
	
	/**
	 * A new token on every call, naming one request.
	 */
	public synchronized String token() {
		// The method is synchronized, so two threads never receive the same token.
		this.lastToken++;
		
		return String.valueOf(this.lastToken);
	}
	
	/**
	 * GET uri and parse the response into handler. With authenticate set, user and password go as
	 * basic authorization.
	 */
	public void get(String uri, boolean clearCookies, GoogleMapsParseableObject handler, String token, boolean authenticate, String user, String password) throws Exception {
		// A null body is what makes invoke send a GET.
		this.invoke(uri, clearCookies, null, null, null, handler, token, authenticate, user, password);
	}
	
	/**
	 * POST body, encoded in charset and sent as contentType, to uri and parse the response into
	 * handler.
	 */
	public void post(String uri, boolean clearCookies, String contentType, String body, String charset, GoogleMapsParseableObject handler, String token, boolean authenticate, String user, String password) throws Exception {
		// A null body makes this run as a GET, since invoke chooses POST only when a body is
		// present.
		this.invoke(uri, clearCookies, contentType, body, charset, handler, token, authenticate, user, password);
	}
	
	/**
	 * Parses the XML in inputStream into handler. A cacheable handler that is not being parsed from
	 * the cache keeps the bytes read.
	 */
	public void parse(InputStream inputStream, GoogleMapsParseableObject handler) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[READ_BUFFER_SIZE];
		int read;
		
		// Reads to end of stream so the same bytes can be both kept for the cache and parsed.
		while ((read = inputStream.read(buffer)) != -1) {
			baos.write(buffer, 0, read);
		}
		
		byte[] data = baos.toByteArray();
		
		// The cache flag is checked so that bytes parsed from the cache are not stored back into
		// the handler.
		if (handler instanceof GoogleMapsParseableCacheableObject && !((GoogleMapsParseableCacheableObject) handler).isAnalysisFromCache()) {
			((GoogleMapsParseableCacheableObject) handler).setData(data);
		}
		
		// Namespace awareness fills in the local names that the models match on.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new ByteArrayInputStream(data), handler);
	}
	
	/**
	 * Ends every connection in flight.
	 */
	public void abortConnections() {
		// Locks the same object invoke uses to add and remove connections, so the table can't
		// change while it is iterated.
		synchronized (this.activeConnections) {
			Iterator<String> tokens = this.activeConnections.keySet().iterator();
			
			while (tokens.hasNext()) {
				String token = tokens.next();
				
				// The token is marked before disconnecting, so the exception the disconnect causes
				// in invoke is recognized as a cancel.
				this.cancelledTokens.addElement(token);
				this.activeConnections.get(token).disconnect();
			}
			// The table is emptied so that a second abort doesn't disconnect the same connections
			// again.
			this.activeConnections.clear();
		}
	}
	
	private void invoke(String uri, boolean clearCookies, String contentType, String body, String charset, GoogleMapsParseableObject handler, String token, boolean authenticate, String user, String password) throws Exception {
		// Cookies are cleared before the lookup below, so this request goes out with none.
		if (clearCookies) {
			this.cookieManager.getCookieStore().removeAll();
		}
		
		// A malformed uri throws here, before any connection is opened or registered.
		URI requestURI = new URI(uri);
		HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
		
		// The connection is registered before any network I/O, so an abort can reach it for the
		// whole request.
		synchronized (this.activeConnections) {
			this.activeConnections.put(token, connection);
		}
		
		try {
			// CookieManager.get returns the cookie headers that match requestURI. The loop copies
			// every value of every header onto the request.
			Map<String, List<String>> cookieHeaders = this.cookieManager.get(requestURI, new HashMap<String, List<String>>());
			Iterator<String> cookieHeaderNames = cookieHeaders.keySet().iterator();
			
			while (cookieHeaderNames.hasNext()) {
				String cookieHeaderName = cookieHeaderNames.next();
				
				for (String value : cookieHeaders.get(cookieHeaderName)) {
					connection.addRequestProperty(cookieHeaderName, value);
				}
			}
			
			if (authenticate) {
				// Credentials are encoded as "user:password" in UTF-8 Base64. For example, "a" and
				// "b" give "YTpi". NO_WRAP keeps the value on one header line.
				String credentials = Base64.encodeToString((user + ":" + password).getBytes("UTF-8"), Base64.NO_WRAP);
				
				connection.setRequestProperty("Authorization", "Basic " + credentials);
			}
			
			if (body != null) {
				// setDoOutput must be set before getOutputStream. Without a body the connection
				// keeps its default GET.
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType);
				
				OutputStream os = connection.getOutputStream();
				
				try {
					// An unknown charset name throws before anything is written, and the stream is
					// still closed.
					os.write(body.getBytes(charset));
				} finally {
					os.close();
				}
			}
			
			// getResponseCode sends the request and reads the status line. It throws if
			// abortConnections has already disconnected the connection.
			int responseCode = connection.getResponseCode();
			
			// Cookies are stored from every response, including errors, before the status is
			// checked.
			this.cookieManager.put(requestURI, connection.getHeaderFields());
			
			// Only 200 is accepted. A 404, for example, throws "HTTP 404 from " followed by the
			// uri, and nothing is parsed.
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + responseCode + " from " + uri);
			}
			
			InputStream is = connection.getInputStream();
			
			try {
				this.parse(is, handler);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			// removeElement returns true only when abortConnections marked this token, so only a
			// cancelled request becomes ConnectionCancelledException.
			if (this.cancelledTokens.removeElement(token)) {
				throw new ConnectionCancelledException(token);
			}
			throw e;
		} finally {
			synchronized (this.activeConnections) {
				this.activeConnections.remove(token);
			}
			// Clears a cancel mark made after the request had already succeeded, so it can't
			// linger under a reused token.
			this.cancelledTokens.removeElement(token);
			// After an abort, this is the second disconnect of the same connection.
			connection.disconnect();
		}
	}
	
}
