/*
 * Sends HTTP requests and hands each answer to a SAX handler, a file or a bitmap. Every public
 * method goes through request, which attaches the stored cookies, posts a body or performs a GET,
 * stores the answer's cookies, throws for any status but 200 and returns the whole body. parse
 * then feeds those bytes to the handler and marks it successful. Connections in progress are kept
 * in a shared set, so abortConnections, called from any thread, can close them and make the
 * waiting request throw ConnectionCancelledException.
 */
package com.rensatec.compass.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rensatec.compass.Toolbox;
import com.rensatec.compass.model.parsing.ParseableObject;
import com.rensatec.compass.tools.Tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.SAXParserFactory;

/**
 * Performs the HTTP requests of the Updater on its worker threads: posts or gets a URL with the
 * operation's headers, keeps the service's cookies between requests, and parses the answer with
 * the operation's handler.
 */
public class HttpInvoker {

	private static final String TAG = "HttpInvoker";
	/** Seconds a request waits to connect and to read when the caller gives no timeout. */
	private static final int DEFAULT_TIMEOUT = 60;

	/**
	 * Counter that keeps tokens unique within this instance even when two calls fall in the same
	 * millisecond.
	 */
	private final AtomicLong tokens = new AtomicLong();
	/**
	 * One store for every request of this instance; request stores and attaches the cookies by
	 * hand.
	 */
	private final CookieManager cookies = new CookieManager();
	/** The connections that are open now, so that abortConnections can close them. */
	private final Set<HttpURLConnection> openConnections = Collections.synchronizedSet(new HashSet<HttpURLConnection>());
	/**
	 * Connections closed by abortConnections; request removes its connection from here to decide
	 * whether a failure was a cancel.
	 */
	private final Set<HttpURLConnection> abortedConnections = Collections.synchronizedSet(new HashSet<HttpURLConnection>());

	public HttpInvoker(Toolbox toolbox) {
		// The toolbox is not needed for plain HTTP work.
	}

	/**
	 * Gives a new token for an operation; no two calls give the same one.
	 */
	public String token() {
		// The time in base 36, a dash and the counter; two calls in one millisecond share the
		// prefix but get counters such as 1 and 2.
		return Long.toString(System.currentTimeMillis(), 36) + "-" + tokens.incrementAndGet();
	}

	/**
	 * Posts the content and parses the answer with the handler.
	 */
	public void post(String uri, boolean clearCookies, String contentType, String contentCharset, String content,
			ParseableObject handler, HashMap<String, String> headers, String token) throws Exception {
		post(uri, clearCookies, contentType, contentCharset, content, handler, headers, token, DEFAULT_TIMEOUT);
	}

	/**
	 * Posts the content and parses the answer with the handler.
	 * @param timeout seconds to wait for the connection and for the answer
	 */
	public void post(String uri, boolean clearCookies, String contentType, String contentCharset, String content,
			ParseableObject handler, HashMap<String, String> headers, String token, int timeout) throws Exception {
		// A null content still posts, with an empty body, because a non-null body selects POST; a
		// null charset means UTF-8, and an unknown one throws UnsupportedEncodingException.
		byte[] body = content == null ? new byte[0] : content.getBytes(contentCharset == null ? "UTF-8" : contentCharset);
		parse(request(uri, clearCookies, contentType, body, headers, timeout), handler);
	}

	/**
	 * Gets the URL and parses the answer with the handler.
	 */
	public void get(String uri, boolean clearCookies, ParseableObject handler, HashMap<String, String> headers, String token) throws Exception {
		get(uri, clearCookies, handler, headers, token, DEFAULT_TIMEOUT);
	}

	/**
	 * Gets the URL and parses the answer with the handler.
	 * @param timeout seconds to wait for the connection and for the answer
	 */
	public void get(String uri, boolean clearCookies, ParseableObject handler, HashMap<String, String> headers, String token, int timeout) throws Exception {
		parse(request(uri, clearCookies, null, null, headers, timeout), handler);
	}

	/**
	 * Downloads the resource at uri into the file; the response only marks the transport outcome.
	 * @return the file written
	 */
	public File downloadResource(String uri, String token, String filePath, ParseableObject response) throws IOException {
		// A non-200 status throws here, before the file is created or touched.
		byte[] data = request(uri, false, null, null, null, DEFAULT_TIMEOUT);
		File file = new File(filePath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		// Replaces any existing file; if the parent directories could not be made, this throws
		// FileNotFoundException.
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
		if (response != null) {
			response.setHttpStatusOK(true);
		}
		return file;
	}

	/**
	 * Gets the image at uri.
	 * @return the decoded image, or null when the answer is not an image
	 */
	public Bitmap getBitmap(String uri) throws IOException {
		byte[] data = request(uri, false, null, null, null, DEFAULT_TIMEOUT);
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * Closes every open connection; the requests on them end with a ConnectionCancelledException.
	 */
	public void abortConnections() {
		// The set is locked while it is iterated, as a synchronized set requires, and each
		// connection is marked as aborted before disconnect so that the failing request thread
		// finds the mark.
		synchronized (openConnections) {
			for (HttpURLConnection connection : openConnections) {
				abortedConnections.add(connection);
				connection.disconnect();
			}
		}
	}

	/**
	 * Encodes a value for a query string or a form body, in UTF-8.
	 */
	public static String encode(String value) {
		try {
			// A null value encodes as an empty string; for example, "a b&c" becomes "a+b%26c".
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private void parse(byte[] body, ParseableObject handler) throws Exception {
		if (handler != null) {
			// An empty body is not parsed, yet the handler is still marked successful; with a null
			// handler the answer is discarded.
			if (body.length > 0) {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setNamespaceAware(true);
				factory.newSAXParser().parse(new ByteArrayInputStream(body), handler);
			}
			// Reached only when parsing did not throw, so a malformed answer leaves the handler
			// unmarked.
			handler.setHttpStatusOK(true);
		}
	}

	/**
	 * Sends one request and reads the whole answer.
	 * @param body the body to post, or null for a GET
	 * @throws HttpResponseCodeException when the status is not 200
	 * @throws ConnectionCancelledException when abortConnections closed the connection
	 */
	private byte[] request(String uri, boolean clearCookies, String contentType, byte[] body,
			Map<String, String> headers, int timeout) throws IOException {
		if (clearCookies) {
			cookies.getCookieStore().removeAll();
		}
		URL url = new URL(uri);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		// Registered before any network work, so abortConnections can close it while it connects,
		// uploads or reads.
		openConnections.add(connection);
		try {
			// The timeout is in seconds; 60 becomes 60000 milliseconds, both for connecting and
			// for each read.
			connection.setConnectTimeout(timeout * 1000);
			connection.setReadTimeout(timeout * 1000);
			connection.setInstanceFollowRedirects(true);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					if (header.getValue() != null) {
						connection.setRequestProperty(header.getKey(), header.getValue());
					}
				}
			}
			URI cookieUri = URI.create(uri);
			List<HttpCookie> sent = cookies.getCookieStore().get(cookieUri);
			if (!sent.isEmpty()) {
				StringBuilder cookieHeader = new StringBuilder();
				for (HttpCookie cookie : sent) {
					// Joined as name=value pairs separated by "; ", so cookies a=1 and b=2 give
					// "a=1; b=2"; this replaces any Cookie header the caller passed.
					cookieHeader.append(cookieHeader.length() > 0 ? "; " : "").append(cookie.getName()).append('=').append(cookie.getValue());
				}
				connection.setRequestProperty("Cookie", cookieHeader.toString());
			}
			if (body != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				if (contentType != null) {
					connection.setRequestProperty("Content-Type", contentType);
				}
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			int status = connection.getResponseCode();
			// Cookies are stored before the status check, so even a failing answer updates the
			// stored cookies.
			cookies.put(cookieUri, connection.getHeaderFields());
			// Any status other than 200, including other 2xx codes, throws, and the exception
			// keeps the status.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new HttpResponseCodeException(status, "HTTP " + status + " " + uri);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				data.write(buffer, 0, n);
			}
			in.close();
			return data.toByteArray();
		} catch (IOException e) {
			// remove returns true only for a connection that abortConnections closed, and it also
			// clears the mark so the set does not grow.
			if (abortedConnections.remove(connection)) {
				throw new ConnectionCancelledException(uri);
			}
			Tools.logLine(TAG, "Request failed: " + uri);
			throw e;
		} finally {
			openConnections.remove(connection);
			connection.disconnect();
		}
	}
}
