package com.rensatec.compass.io;

import android.graphics.Bitmap;
import com.rensatec.compass.Toolbox;
import com.rensatec.compass.model.parsing.ParseableObject;
import com.rensatec.compass.model.parsing.responses.BannerResponse;
import com.rensatec.compass.tools.Tools;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;

public class Updater {
	private static final Object TAG;
	
	private HttpInvoker invoker;

	private static Toolbox toolbox;
	
	// invocation related operations
	private Hashtable<String, OperationInformation> activeOperations;
	
	
	
	/**
	 * Bookkeeping for one running request, looked up by its token in activeOperations. startTime
	 * is fixed when the object is built.
	 */
	private class OperationInformation {
		private int type;
		private ParseableObject handler;
		private Object parameters;
		private boolean notifyUserOnError;
		private boolean cancelled;
		private long startTime;
		private boolean notifyAlways;
		
		public OperationInformation(String token, int type, ParseableObject handler, Object parameters) {
			// notifyUserOnError defaults to false; notifyAlways stays false unless the
			// six-argument constructor is used.
			this(token, type, handler, parameters, false);
		}
		
		public OperationInformation(String token, int type, ParseableObject handler, Object parameters,
				boolean notifyUserOnError) {
			// The token argument is not stored in this object.
			this.type = type;
			this.handler = handler;
			this.parameters = parameters;
			this.notifyUserOnError = notifyUserOnError;
			cancelled = false;
			startTime = System.currentTimeMillis();
		}
		
		public OperationInformation(String token, int type, ParseableObject handler, Object parameters,
				boolean notifyUserOnError, boolean notifyAlways) {
			this.type = type;
			this.handler = handler;
			this.parameters = parameters;
			this.notifyUserOnError = notifyUserOnError;
			this.notifyAlways = notifyAlways;
			cancelled = false;
			startTime = System.currentTimeMillis();
		}
		
		
		public long getStartTime() {
			return startTime;
		}

		public int getType() {
			return type;
		}

		public ParseableObject getHandler() {
			return handler;
		}

		public Object getParameters() {
			return parameters;
		}

		public void setParameters(Object parameters) {
			this.parameters = parameters;
		}

		public boolean notifyUserOnError() {
			return notifyUserOnError;
		}
		
		public boolean notifyAlways() {
			return notifyAlways;
		}

		public void setCancelled() {
			cancelled = true;
		}

		public boolean isCancelled() {
			return cancelled;
		}

		public void setHttpErrorCode(String httpErrorCode) {
			handler.setHttpErrorCode(httpErrorCode);
		}

	}
	
	
	
	
	// Invocation related operations
	private class OperationInvocation implements Runnable {
		private String uri;
		private boolean clearCookies;
		private boolean post;
		private String contentType;
		private String contentCharset;
		private String content;
		private ParseableObject handler;
		private String token;
		private int timeout;
		
		public OperationInvocation(String uri, boolean clearCookies, boolean post, String contentType, String contentCharset, String content, ParseableObject handler, String token) {
			this.uri = uri;
			this.clearCookies = clearCookies;
			this.post = post;
			this.contentType = contentType;
			this.contentCharset = contentCharset;
			this.content = content;
			this.handler = handler;
			this.token = token;
			
			// Zero here selects the invoker calls without an explicit timeout in run().
			timeout = 0;
		}

		public OperationInvocation(String uri, boolean clearCookies, boolean post, String contentType, String contentCharset, String content, ParseableObject handler, String token, int timeout) {
			this.uri = uri;
			this.clearCookies = clearCookies;
			this.post = post;
			this.contentType = contentType;
			this.contentCharset = contentCharset;
			this.content = content;
			this.handler = handler;
			this.token = token;
			this.timeout = timeout;
		}
		
		/**
		 * Builds the request headers from the session state and from the type of the operation
		 * registered under operationToken.
		 */
		private HashMap<String, String> getOperationHeaders(String operationToken) {
			HashMap<String, String> headers = new HashMap<String, String>();
			String sessionToken = toolbox.getSession().getToken();
			boolean operationRequiresToken = toolbox.getApplication().isLogged();
			
			// Logged-in sessions send the token for every type; when not logged in, only types 3,
			// 15, 16 and 17 still send it.
			if (!operationRequiresToken) {
				if (null != operationToken) {
					OperationInformation operationInfo = activeOperations.get(operationToken);
					if (null != operationInfo) {
						int operation = operationInfo.getType();
						
						// operations that send the token even when not logged in
						switch (operation) {
							case 3:
							case 15:
							case 16:
							case 17:
								operationRequiresToken = true;
								break;
						}
					}
				}
			}

			// the token is only sent when required
			if ((null != sessionToken) && operationRequiresToken) {
				headers.put("Token", sessionToken);
			}
			
			// tell the server about the app language
			String language = toolbox.getSession().getLocalization().getApplicationLanguage();
			headers.put("Content-Language", language);
			
			// tell the server the user agent
			headers.put("User-Agent", "CompassAndroid/3.4.1");
			
			OperationInformation operationInfo = activeOperations.get(operationToken);
			if (null != operationInfo) {
				int operation = operationInfo.getType();
				// Types not listed here send no Version header. Type 35 sends only Image-type, and
				// type 37 sends both.
				switch (operation) {
					case 0:
					case 1:
					case 2:
					case 14:
					case 15:
						headers.put("Version", "2");
						break;
					case 9:
						headers.put("Version", "4");
						break;
					case 10:
						headers.put("Version", "2");
						break;
					case 11:
						headers.put("Version", "2");
						break;
					case 18:
						headers.put("Version", "2");
						break;
					case 19:
						headers.put("Version", "2");
						break;
					case 28:
						headers.put("Version", "2");
						break;
					case 29:
						headers.put("Version", "2");
						break;
					case 31:
						headers.put("Version", "3");
						break;
					case 34:
					case 36:
						headers.put("Version", "2");
						break;
					case 35:
						headers.put("Image-type", "jpeg");
						break;
					case 37:
						headers.put("Version", "2");
						headers.put("Image-type", "jpeg");
						break;
					case 56:
						headers.put("Version", "2");
						break;
					case 85:
						headers.put("Version", "2");
						break;
					case 86:
						headers.put("Version", "2");
						break;
					case 87:
						headers.put("Version", "3");
						break;
					case 88:
						headers.put("Version", "3");
						break;
					case 93:
					case 1000: {
						// Types 93 and 1000 get a fixed Authorization header and ask for XML
						// instead of carrying a Version header.
						headers.put("Authorization", "Y29tLmJidmEuYm11czplOGE1MDliMWI5MDE1ODZiMTI0MTI3ODM1NTYyYTEzMTE2ZTBiNTRj");
						headers.put("Accept", "text/xml");
					}
					break;
				}
			}
			
			return headers;
		}
		
		@Override
		public void run() {
			try {
				// prepare the resources
				HashMap<String, String> operationHeaders = getOperationHeaders(token);
				
				if (post) {
					// A timeout of zero or below falls back to the invoker overload without a
					// timeout argument.
					if (timeout <= 0) {
						// invoke
						invoker.post(uri, clearCookies, contentType, contentCharset, content, handler, operationHeaders, token);
					} else {
						// invoke
						invoker.post(uri, clearCookies, contentType, contentCharset, content, handler, operationHeaders, token, timeout);
						
					}
				} else {
					if (timeout <= 0) {
						// invoke
						invoker.get(uri, clearCookies, handler, operationHeaders, token);
					} else {
						// invoke
						invoker.get(uri, clearCookies, handler, operationHeaders, token, timeout);
					}
				}
				
				// invoke the notification method in the UI thread
				invokeOperationSuccessInMainThread(token);
			} catch (final Throwable e) {
				Tools.logThrowable(this, e);

				// The banner check must stay ahead of the general branch, because an HTTP error on
				// a banner request is reported as a cancellation, never as a failure.
				if ((e instanceof HttpResponseCodeException) && (handler instanceof BannerResponse)) {
					// http errors on banner requests are treated as cancellations
					invokeOperationCancelledInMainThread(token);
				} else {
					// A cancelled connection is reported as a cancellation; any other Throwable,
					// including Errors, is reported as a failure.
					if (e instanceof ConnectionCancelledException) {
						// invoke the notification method in the UI thread
						invokeOperationCancelledInMainThread(token);
					} else {
						invokeOperationFailureInMainThread(token, e);
					}
				}
			}
		}
		
	}
	
	private class BitmapDownload implements Runnable {
		private String uri;
		private String token;
		
		public BitmapDownload(String uri, String token) {
			this.uri = uri;
			this.token = token;
		}
		
		@Override
		public void run() {
			try {				
				// invoke
				Bitmap image = invoker.getBitmap(uri);
				
				// update the operation result
				activeOperations.get(token).setParameters(image);
				
				// invoke the notification method in the UI thread
				invokeOperationSuccessInMainThread(token);
			} catch (Throwable e) {
				Tools.logThrowable(TAG, e);
				
				if (e instanceof ConnectionCancelledException) {
					// invoke the notification method in the UI thread
					invokeOperationCancelledInMainThread(token);
				} else {
					invokeOperationFailureInMainThread(token, e);
				}
			}
		}
		
	}
	
	private class ResourceDownload implements Runnable {
		private String uri;
		private String token;
		private String filePath;
		private ParseableObject response;
		
		public ResourceDownload(String uri, String token, String filePath, ParseableObject response) {
			this.uri = uri;
			this.token = token;
			this.filePath = filePath;
			this.response = response;
		}
		
		@Override
		public void run() {
			try {				
				// invoke
				File resourceFile = invoker.downloadResource(uri, token, filePath, response);
				
				// A null file is reported as a cancellation rather than a failure.
				if (null != resourceFile) {
					// invoke the notification method in the UI thread
					invokeOperationSuccessInMainThread(token);
				} else {
					invokeOperationCancelledInMainThread(token);
				}
			} catch (Throwable e) {
				// Every exception here, not just a cancelled connection, ends as a cancellation.
				Tools.logThrowable(TAG, e);
				invokeOperationCancelledInMainThread(token);
			}
		}
		
	}
}
