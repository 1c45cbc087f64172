package com.talratia.otrf.util;

import android.content.Context;

import com.talratia.otrf.ssl.PinnedHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HttpContext;

/**
 * Sends one GET, POST, PUT or DELETE request, optionally through a proxy, and keeps the last
 * response for the getters below.
 */
public final class HttpClientRequest extends ErrorState
{
	private ArrayList<Header> headers = new ArrayList<Header>();

	/**
	 * Request method.
	 */
	private String method;

	/**
	 * Proxy host. Format is IP or host name.
	 */
	private String proxyHost;

	/**
	 * Proxy port (0 for the default port).
	 */
	private int proxyPort;

	/**
	 * Proxy username.
	 */
	private String proxyUser;

	/**
	 * Proxy password.
	 */
	private String proxyPassword;

	/**
	 * Request body.
	 */
	private byte[] body = null;

	private static int defaultTimeout = 4000;

	private PinnedHttpClient client = null;

	private HttpResponse response;

	private HttpClientRequest(final String method, final String host, final int port, final String user, final String password)
	{
		this.method = method;
		this.proxyHost = host;
		this.proxyPort = port;
		this.proxyUser = user;
		this.proxyPassword = password;
	}

	public final int execute(final Context context, final String uri, final int timeoutMillisec)
	{
		int status = 0;
		try
		{
			// The client is built once, so only the first call's timeoutMillisec applies and later
			// values are ignored.
			if (null == client)
			{
				BasicHttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMillisec);
				HttpConnectionParams.setSoTimeout(httpParams, timeoutMillisec);

				client = new PinnedHttpClient(httpParams);
			}

			// never follow redirects
			RedirectHandler redirectHandler = new RedirectHandler()
			{

				@Override
				public boolean isRedirectRequested(final HttpResponse response, final HttpContext context)
				{
					// Returning false hands 3xx responses back unchanged, so getLocationURI() is
					// never asked for a target.
					return false;
				}

				@Override
				public URI getLocationURI(final HttpResponse response, final HttpContext context)
					throws ProtocolException
				{
					return null;
				}

			};
			client.setRedirectHandler(redirectHandler);

			if (null != proxyHost && !proxyHost.isEmpty())
			{
				// Credentials are set only when both user and password are non-empty; otherwise
				// the proxy is used without authentication.
				if (proxyUser != null && !proxyUser.isEmpty() && null != proxyPassword && !proxyPassword.isEmpty())
				{
					// In AuthScope, -1 means any port, so port 0 matches the proxy on whatever
					// port it uses.
					int proxyPort2 = (proxyPort == 0) ? -1 : proxyPort;
					client.getCredentialsProvider().setCredentials(
						new AuthScope(proxyHost, proxyPort2),
						new UsernamePasswordCredentials(proxyUser, proxyPassword));
				}
				// Port 0 builds the host without a port, so the scheme's default port applies.
				HttpHost proxy = (proxyPort == 0) ? new HttpHost(proxyHost) : new HttpHost(proxyHost, proxyPort);
				// This is set on the reused client, so the proxy stays in effect for later calls.
				client.getParams().setParameter(ConnRouteParams.DEFAULT_PROXY, proxy);
			}

			URL url = new URL(uri);
			// A uri that is already a legal URI is used as given. Otherwise the multi-argument URI
			// constructor quotes illegal characters; for example, a path "/a b" becomes "/a%20b".
			// uri must still parse as a URL, or execute() returns -100.
			URI url2;
			try
			{
				url2 = url.toURI();
			}
			catch (URISyntaxException e)
			{
				url2 = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
			}

			// set request
			HttpRequestBase req = null;
			// Method names match case-insensitively. Any other method leaves req null, so
			// setHeaders() throws and execute() returns -100.
			if (method.equalsIgnoreCase("GET"))
			{
				req = new HttpGet();
				req.setURI(url2);
			}
			else if (method.equalsIgnoreCase("POST"))
			{
				req = new HttpPost();
				req.setURI(url2);
				// set body
				if (null != body)
				{
					((HttpPost) req).setEntity(new ByteArrayEntity(body));
				}
			}
			else if (method.equalsIgnoreCase("PUT"))
			{
				req = new HttpPut();
				req.setURI(url2);
				// set body
				if (null != body)
				{
					((HttpPut) req).setEntity(new ByteArrayEntity(body));
				}
			}
			else if (method.equalsIgnoreCase("DELETE"))
			{
				// HttpDelete in this library cannot carry an entity, so DELETE is built on the
				// entity-enclosing base to allow a body.
				req = new HttpEntityEnclosingRequestBase()
				{
					@Override
					public String getMethod()
					{
						return "DELETE";
					}

				};
				req.setURI(url2);
				// set body
				if (null != body)
				{
					((HttpEntityEnclosingRequestBase) req).setEntity(new ByteArrayEntity(body));
				}
			}

			// set headers
			req.setHeaders(headers.toArray(new Header[0]));

			// Replaces the previous response; the getters read only the latest one.
			response = client.execute(req);

			int responseStatus = (response != null) ? response.getStatusLine().getStatusCode() : 0;
			// A 407 triggers one retry only when no proxy is configured. NO_HOST clears any proxy
			// in the client parameters, and the same request object is sent again.
			if (responseStatus == 407 && (null == proxyHost || proxyHost.isEmpty()))
			{
				Logger.logWarn(response.getStatusLine().getReasonPhrase() + ". Attempting to send request without using proxy");
				HttpHost noProxy = new HttpHost(ConnRouteParams.NO_HOST);
				client.getParams().setParameter(ConnRouteParams.DEFAULT_PROXY, noProxy);
				response = client.execute(req);
			}

			// clear headers and body
			headers.clear();
			this.body = null;

		}
		catch (Exception e)
		{
			// Headers and body are cleared only on success; after an exception they are sent again
			// with the next call.
			response = null;
			status = -100;
			errorCode = -100;
			errorMessage = e.getClass().toString() + ":" + e.getMessage();
			Logger.logInfo("last error text is %s", errorMessage);

		}
		// Returns 0 whenever a response arrives, whatever its HTTP status; getStatusCode() gives
		// that status.
		return status;

	}

	/**
	 * Adds a HTTP header to be sent with the request.
	 *
	 * @param name Header name
	 * @param value Header value
	 */
	private void addHeader(final String name, final String value)
	{
		headers.add(new BasicHeader(name, value));
	}

	/**
	 * Gets value of a header from server's response.
	 *
	 * @param name Header name
	 * @return Header value
	 */
	private String getHeader(final String name)
	{
		String value = "";
		if (null != response)
		{
			// getFirstHeader matches the name case-insensitively. A missing header gives "", as a
			// missing response does.
			Header h = response.getFirstHeader(name);
			if (null != h)
			{
				value = h.getValue();
			}
		}

		return value;
	}

	/**
	 * Gets all headers of server's response as "name=value " pairs.
	 *
	 * @return Headers of server's response
	 */
	private String getAllHeadersString()
	{
		String result = "";
		if (null != response)
		{
			Header[] headers = response.getAllHeaders();
			if (null != headers)
			{
				for (Header h: headers)
				{
					// For example, headers A: 1 and B: 2 give "A=1 B=2 " with a trailing space.
					// Names or values containing '=' or spaces are not escaped.
					result = result + h.getName() + "=" + h.getValue() + " ";
				}
			}
		}
		return result;
	}

	/**
	 * Passes every header of server's response to native code.
	 *
	 * @param jniEnv Value passed through to native code
	 * @param obfuscatedCallback Value passed through to native code
	 */
	private void forwardHeaders(final int jniEnv, final int obfuscatedCallback)
	{
		if (null != response)
		{
			HeaderIterator iter = response.headerIterator();
			while (iter.hasNext())
			{
				Header h = iter.nextHeader();

				// Called once per header in response order, repeated names included.
				a(jniEnv, obfuscatedCallback, h.getName(), h.getValue());
			}
		}
	}

	/**
	 * Called from forwardHeaders() for every header of server's response. Implemented in native code.
	 *
	 * @param jniEnv Value passed through from forwardHeaders()
	 * @param obfuscatedHeaders Value passed through from forwardHeaders()
	 * @param headerName Name of header
	 * @param headerValue Value of header
	 */
	private native void a(final int jniEnv,
		final int obfuscatedHeaders, final String headerName, final String headerValue);

	/**
	 * Reads body from server's response and returns it.
	 *
	 * @return Body from server's response (as a byte array)
	 */
	private byte[] getBody()
	{
		byte[] body = null;
		if (null != response)
		{
			HttpEntity entity = response.getEntity();
			if (null != entity)
			{
				try
				{
					InputStream stream = entity.getContent();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					final byte[] buffer = new byte[500];
					// Reads until read returns 0 or -1.
					for (int howmuch = stream.read(buffer); howmuch > 0; howmuch = stream.read(buffer))
					{
						baos.write(buffer, 0, howmuch);
					}
					stream.close();
					body = baos.toByteArray();
					// consumeContent() releases the entity, so the body can be read only once per
					// response. An exception while reading leaves body null and is not reported.
					entity.consumeContent();
				}
				catch (Exception e) {}
			}
		}

		return body;
	}

	/**
	 * Reads last HTTP status returned from server.
	 *
	 * @return Last HTTP status, or 0 if there is no response
	 */
	private int getStatusCode()
	{
		// Gives 0 after a failed execute(), since that sets response to null.
		return (response != null) ? response.getStatusLine().getStatusCode() : 0;
	}

	/**
	 * Gets default status of client when no other HTTP status was returned.
	 *
	 * @return Default status of client when no other HTTP status was returned
	 */
	private static int getDefaultStatus()
	{
		return 0;
	}

	/**
	 * Sets body for request.
	 *
	 * @param body Request body
	 */
	private void setBody(final byte[] body)
	{
		this.body = body;
	}

}
