/*
 * Wraps three Google Maps web services (directions, reverse geocoding and geocoding) behind calls
 * that return nothing and report results as notifications. Each public request builds a
 * URL-encoded parameter string and uses it as the key into that service's disk cache. On a hit, it
 * parses the cached bytes at once on the caller's thread and posts the response's notification. On
 * a miss, it records an OperationInformation under a token from HttpInvoker and hands an
 * OperationInvocation to a small thread pool. The worker reports success, cancellation or failure
 * through a Handler, so completion runs on the constructing thread, where successful bytes are
 * cached under the same key and the token entry is removed.
 */
package com.cybenor.googlemaps;

import android.content.Context;
import android.os.Handler;

import com.google.android.maps.GeoPoint;
import com.cybenor.googlemaps.io.DownloadFileCache;
import com.cybenor.googlemaps.io.HttpInvoker;
import com.cybenor.googlemaps.model.GoogleMapsDirectionsResponse;
import com.cybenor.googlemaps.model.GoogleMapsGeocodingResponse;
import com.cybenor.googlemaps.model.GoogleMapsParseableCacheableObject;
import com.cybenor.googlemaps.model.GoogleMapsParseableObject;
import com.cybenor.googlemaps.tools.ToolBox;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GoogleMapsAPI {
	//Constants - Directions API
	public static final int GOOGLE_MAPS_API_GET_ROUTE_OPERATION = 0;	
	/**
	 * GOOGLE_MAPS_API_GET_ROUTE_OPERATION above and its two sibling operation constants tag each
	 * OperationInformation. They also pick the branch in operationFailed and storeResponse, so
	 * their values must stay distinct.
	 */
	private static final long DIRECTIONS_MAXIMUM_CACHING_TIME = 43000000L;
	/**
	 * (16 * 256) * 1024 evaluates to 4,194,304, the used-space limit handed to the directions
	 * cache. The reverse-geocoding and geocoding limits are written the same way and compute to
	 * the same value.
	 */
	private static final long MAXIMUM_GOOGLE_MAPS_DIRECTIONS_API_USED_SPACE = (16 * 256) * 1024;
	/**
	 * Path only; invokeOperationInSecondaryThread prefixes the host. The trailing xml segment
	 * selects the XML form of the service's output.
	 */
	private static final String GOOGLE_MAPS_DIRECTIONS_API_URL = "/maps/api/directions/xml";
	/**
	 * Each service gets its own directory and configuration file name under cacheBaseDirectory, so
	 * the three caches keep separate entries even when two parameter strings happen to match.
	 */
	private static final String GOOGLE_MAPS_DIRECTIONS_API_DIRECTORY = "GoogleMapsApiInvoker_Directions";
	private static final String GOOGLE_MAPS_DIRECTIONS_API_CACHE_CONFIGURATION_FILE_NAME = "DirectionsAPICacheConfig.plist";
	
	//Constants - Reverse Geocoding API
	public static final int GOOGLE_MAPS_API_REVERSE_GEOCODING_OPERATION = 1;	
	private static final long REVERSE_GEOCODING_MAXIMUM_CACHING_TIME = 43000000L;
	private static final long MAXIMUM_GOOGLE_MAPS_REVERSE_GEOCODING_API_USED_SPACE = (16 * 256) * 1024;
	private static final String GOOGLE_MAPS_REVERSE_GEOCODING_API_DIRECTORY = "GoogleMapsApiInvoker_ReverseGeocoding";
	private static final String GOOGLE_MAPS_REVERSE_GEOCODING_API_CACHE_CONFIGURATION_FILE_NAME = "ReverseGeocodingAPICacheConfig.plist";
	
	//Constants - Geocoding API
	public static final int GOOGLE_MAPS_API_GEOCODING_OPERATION = 2;	
	private static final long GEOCODING_MAXIMUM_CACHING_TIME = 43000000L;
	private static final long MAXIMUM_GOOGLE_MAPS_GEOCODING_API_USED_SPACE = (16 * 256) * 1024;
	private static final String GOOGLE_MAPS_GEOCODING_API_URL = "/maps/api/geocode/xml";
	private static final String GOOGLE_MAPS_GEOCODING_API_DIRECTORY = "GoogleMapsApiInvoker_Geocoding";
	private static final String GOOGLE_MAPS_GEOCODING_API_CACHE_CONFIGURATION_FILE_NAME = "GeocodingAPICacheConfig.plist";
		
	//Constants - Directions API - Coordinate parameters
	private static final String ROUTE_ORIGIN_POINT = "origin";
	/**
	 * Query parameter names are appended literally, and only their values go through URLEncoder.
	 */
	private static final String ROUTE_DESTINATION_POINT = "destination";
	
	//Constants - Directions API - Traveling mode parameter
	private static final String ROUTE_TRAVELING_MODE = "mode";	
	/**
	 * Selected in directionsAPIParameterString: byCarFlag true gives driving, false gives walking.
	 */
	private static final String ROUTE_DRIVING_TRAVELING_MODE_VALUE = "driving";
	private static final String ROUTE_WALKING_TRAVELING_MODE_VALUE = "walking";
	
	//Constants - Directions API - Drawing units parameter
	private static final String ROUTE_UNITS = "units";
	/**
	 * Selected in directionsAPIParameterString: metricSystemFlag true gives metric, false gives
	 * imperial.
	 */
	private static final String ROUTE_IMPERIAL_UNITS_VALUE = "imperial";
	private static final String ROUTE_METRIC_UNITS_VALUE = "metric";
	
	//Constants - Directions API - Sensor parameter
	private static final String ROUTE_SENSOR = "sensor";
	/**
	 * Sensor values are appended only to the request body, after the cache key has been built. Two
	 * requests that differ only in sensorFlag therefore share one cache entry.
	 */
	private static final String PARAMETER_TRUE_VALUE = "true";
	private static final String PARAMETER_FALSE_VALUE = "false";
	
	//Constants - Directions API - Language parameter
	private static final String ROUTE_LANGUAGE = "language";
	
	//Constants - Reverse Geocoding API - Coordinate parameter
	private static final String REVERSE_GEOCODING_COORDINATE = "latlng";
	
	//Constants - Reverse Geocoding API - Language parameter
	private static final String GEOCODING_LANGUAGE = "language";
	
	//Constants - Geocoding API - Address parameter
	private static final String GEOCODING_ADDRESS = "address";
		
	//Constants - Regular queries
	private static final String OPERATIONS_PARAMETER_ENCODING = "UTF-8";

	//Constants - Threads
	private static final int DEFAULT_QUEUE_SIZE = 6;
	/**
	 * With ThreadPoolExecutor's default policy, the first 2 requests get core threads and the next
	 * 6 wait in the queue. Up to 2 more threads start after that, so an 11th request arriving
	 * while 10 are pending is rejected.
	 */
	private static final int THREAD_POOL_CORE_SIZE = 2;
	private static final int THREAD_POOL_MAX_SIZE = 4;
	private static final long THREAD_POOL_KEEP_ALIVE_TIME = 10;
	
	/**
	 * Used only when an OperationInvocation takes its POST branch.
	 */
	private static final String OPERATIONS_CONTENT_CHARSET = "utf-8";
	private static final String OPERATIONS_CONTENT_TYPE = "application/x-www-form-urlencoded; charset=utf-8";
		
	//Constants - Logging
	private static final String TAG = "GoogleMapsAPIInvoker";
	
	/**
	 * new Handler() binds to the Looper of the thread running the constructor. This object must
	 * therefore be built on a thread with a Looper, and every completion callback runs on that
	 * thread.
	 */
	private final Handler messageHandler = new Handler();
	/**
	 * Maps each in-flight token to its request details. Hashtable is synchronized because entries
	 * are added on the calling thread and read and removed on the Handler's thread.
	 */
	private Hashtable<String, OperationInformation> activeOperations;
	/**
	 * Bounded to DEFAULT_QUEUE_SIZE; once it is full and the pool is at its maximum, execute
	 * throws and the request is reported as failed.
	 */
	private ArrayBlockingQueue<Runnable> threadQueue;
	private ThreadPoolExecutor threadPool;
	private ToolBox toolbox;
	private HttpInvoker invoker;
	/**
	 * Cache keys for these three caches are the parameter strings built by the *ParameterString
	 * methods, without the sensor parameter.
	 */
	private DownloadFileCache directionsAPICache;
	private DownloadFileCache reverseGeocodingAPICache;
	private DownloadFileCache gecodingAPICache;

	/**
	 * cacheBaseDirectory is passed as the common root for all three caches, each paired with its
	 * own directory and configuration file name.
	 */
	public GoogleMapsAPI(Context application, String cacheBaseDirectory) throws InstantiationException {
		super();
		// The ToolBox owns the notification center used for every success, cached-result and
		// failure post in this class.
		toolbox = new ToolBox(application, new GoogleMapsNotificationCenter());
		invoker = new HttpInvoker(toolbox);
		activeOperations = new Hashtable<String, OperationInformation>();
		threadQueue = new ArrayBlockingQueue<Runnable>(DEFAULT_QUEUE_SIZE);
		threadPool = new ThreadPoolExecutor(THREAD_POOL_CORE_SIZE, THREAD_POOL_MAX_SIZE, THREAD_POOL_KEEP_ALIVE_TIME, TimeUnit.SECONDS, threadQueue);
		
		directionsAPICache = new DownloadFileCache(cacheBaseDirectory,
				GOOGLE_MAPS_DIRECTIONS_API_DIRECTORY, GOOGLE_MAPS_DIRECTIONS_API_CACHE_CONFIGURATION_FILE_NAME, null,
				DIRECTIONS_MAXIMUM_CACHING_TIME, MAXIMUM_GOOGLE_MAPS_DIRECTIONS_API_USED_SPACE);
		
		reverseGeocodingAPICache  = new DownloadFileCache(cacheBaseDirectory,
				GOOGLE_MAPS_REVERSE_GEOCODING_API_DIRECTORY, GOOGLE_MAPS_REVERSE_GEOCODING_API_CACHE_CONFIGURATION_FILE_NAME, null,
				DIRECTIONS_MAXIMUM_CACHING_TIME, MAXIMUM_GOOGLE_MAPS_REVERSE_GEOCODING_API_USED_SPACE);
		
		gecodingAPICache  = new DownloadFileCache(cacheBaseDirectory,
				GOOGLE_MAPS_GEOCODING_API_DIRECTORY, GOOGLE_MAPS_GEOCODING_API_CACHE_CONFIGURATION_FILE_NAME, null,
				DIRECTIONS_MAXIMUM_CACHING_TIME, MAXIMUM_GOOGLE_MAPS_GEOCODING_API_USED_SPACE);
	}

	/**
	 * Observers should be registered here before a request is issued, since a cache hit posts its
	 * notification synchronously inside the request call itself.
	 */
	public GoogleMapsNotificationCenter getNotificationCenter() {
		return toolbox.getNotificationCenter();
	}
	
	/**
	 * Returns immediately; the parsed GoogleMapsDirectionsResponse is delivered as the payload of
	 * its own notification, either right away from the cache or later on the Handler's thread.
	 * originCoordinate, destinationCoordinate and languageCode must be non-null, since the
	 * parameter string dereferences and encodes them.
	 */
	public void getRoute(GeoPoint originCoordinate, GeoPoint destinationCoordinate, String languageCode, boolean byCarFlag, boolean metricSystemFlag, boolean sensorFlag) {
		GoogleMapsDirectionsResponse directionsResponse = new GoogleMapsDirectionsResponse();		
		
		String parameterString = directionsAPIParameterString(originCoordinate, destinationCoordinate, languageCode, byCarFlag, metricSystemFlag);
		if (parameterString.length() > 0) {
			//----------------------------------------------------------------------
			//Try to obtain data from the cache
			//----------------------------------------------------------------------
			directionsAPICache.checkCachePolicy();
			// Null when no cache file exists for this exact parameter string, which sends the
			// request to the network branch.
			byte[] cachedData = dataForDirectionsAPIParameterString(parameterString);
			if (cachedData != null) {
				//----------------------------------------------------------------------
				//The results are available in the cache. Use them.
				//----------------------------------------------------------------------
				directionsResponse.setAnalysisFromCache(true);

				// If parsing throws, the exception is swallowed in the catch below, so no
				// notification is posted for this request at all.
				ByteArrayInputStream bais = new ByteArrayInputStream(cachedData);
				try {
					//--------------------------------------------------------------------------
					//Parse the information
					//--------------------------------------------------------------------------
					invoker.parse(bais, directionsResponse);

					//--------------------------------------------------------------------------
					//Send a notification
					//--------------------------------------------------------------------------
					GoogleMapsNotificationCenter notificationCenter = toolbox.getNotificationCenter();
					if (notificationCenter != null) {
						String notificationToPost = directionsResponse.getNotificationToPost();
						if (notificationToPost != null)
							notificationCenter.postNotification(notificationToPost, directionsResponse);
					}
				}
				catch(Exception e) { }
				finally {
					if (bais != null) {
						try { bais.close(); } catch (Exception e) { }
					}
				}
			}
			else {
				//----------------------------------------------------------------------
				//Start a new request
				//----------------------------------------------------------------------
				String token = invoker.token();				
				// The body is the cache key plus "&sensor=true" or "&sensor=false", e.g.
				// "origin=...&destination=...&mode=driving&units=metric&language=en&sensor=false".
				StringBuffer urlStringBuffer = new StringBuffer();
				urlStringBuffer.append(parameterString);
				
				String sensorFlagString;
				if (sensorFlag) sensorFlagString = PARAMETER_TRUE_VALUE;
				else sensorFlagString = PARAMETER_FALSE_VALUE;

				urlStringBuffer.append('&');
				urlStringBuffer.append(ROUTE_SENSOR);
				urlStringBuffer.append('=');
				
				// UTF-8 is a charset every Java platform must support, so the unencoded fallback
				// in the catch is not expected to run.
				try { urlStringBuffer.append(URLEncoder.encode(sensorFlagString, OPERATIONS_PARAMETER_ENCODING)); }
				catch (UnsupportedEncodingException uee) { urlStringBuffer.append(sensorFlagString); }
				String urlString = urlStringBuffer.toString();

				// The entry must be in activeOperations before the task is submitted. Otherwise a
				// fast worker could report back first, and operationSuccess would find no entry
				// and post nothing.
				OperationInformation operationInfo = new OperationInformation(token, GOOGLE_MAPS_API_GET_ROUTE_OPERATION, directionsResponse, parameterString);
				activeOperations.put(token, operationInfo);

				// GET request with clearCookies true; the response object is passed along as the
				// handler the invoker fills.
				invokeOperationInSecondaryThread(GOOGLE_MAPS_DIRECTIONS_API_URL, urlString, true, directionsResponse, token, false);
			}
		}
	}
	
	/**
	 * Latitude, longitude and accuracy are copied onto the response before anything else, so
	 * listeners can tell which coordinate a delivered address belongs to, whether it came from the
	 * cache or the network.
	 */
	public void getAddress(double latitude, double longitude, float accuracy, String languageCode, boolean sensorFlag) {
		GoogleMapsGeocodingResponse geocodingResponse = new GoogleMapsGeocodingResponse();
		geocodingResponse.setLatitude(latitude);
		geocodingResponse.setLongitude(longitude);
		geocodingResponse.setAccuracy(accuracy);
		
		String parameterString = reversedGeocodingAPIParameterString(latitude, longitude, accuracy, languageCode);
		if (parameterString.length() > 0) {
			//----------------------------------------------------------------------
			//Try to obtain data from the cache
			//----------------------------------------------------------------------
			directionsAPICache.checkCachePolicy();
			// Looks in the reverse-geocoding cache, keyed by the latlng and language string.
			byte[] cachedData = dataForReverseGeocodingAPIParameterString(parameterString);
			if (cachedData != null) {
				//----------------------------------------------------------------------
				//The results are available in the cache. Use them.
				//----------------------------------------------------------------------
				geocodingResponse.setAnalysisFromCache(true);

				ByteArrayInputStream bais = new ByteArrayInputStream(cachedData);
				try {
					//--------------------------------------------------------------------------
					//Parse the information
					//--------------------------------------------------------------------------
					invoker.parse(bais, geocodingResponse);

					//--------------------------------------------------------------------------
					//Send a notification
					//--------------------------------------------------------------------------
					GoogleMapsNotificationCenter notificationCenter = toolbox.getNotificationCenter();
					if (notificationCenter != null) {
						String notificationToPost = geocodingResponse.getNotificationToPost();
						if (notificationToPost != null)
							notificationCenter.postNotification(notificationToPost, geocodingResponse);
					}
				}
				catch(Exception e) { }
				finally {
					if (bais != null) {
						try { bais.close(); } catch (Exception e) { }
					}
				}
			}
			else {
				//----------------------------------------------------------------------
				//Start a new request
				//----------------------------------------------------------------------
				String token = invoker.token();				

				StringBuffer urlStringBuffer = new StringBuffer();
				urlStringBuffer.append(parameterString);
				
				String sensorFlagString;
				if (sensorFlag) sensorFlagString = PARAMETER_TRUE_VALUE;
				else sensorFlagString = PARAMETER_FALSE_VALUE;
				urlStringBuffer.append('&');
				urlStringBuffer.append(ROUTE_SENSOR);
				urlStringBuffer.append('=');
				try { urlStringBuffer.append(URLEncoder.encode(sensorFlagString, OPERATIONS_PARAMETER_ENCODING)); }
				catch (UnsupportedEncodingException uee) { urlStringBuffer.append(sensorFlagString); }
				String urlString = urlStringBuffer.toString();

				OperationInformation operationInfo = new OperationInformation(token, GOOGLE_MAPS_API_REVERSE_GEOCODING_OPERATION, geocodingResponse, parameterString);
				activeOperations.put(token, operationInfo);

				// Reverse geocoding goes to the same geocode path as forward geocoding; the latlng
				// parameter in the body is what makes it a reverse lookup.
				invokeOperationInSecondaryThread(GOOGLE_MAPS_GEOCODING_API_URL, urlString, true, geocodingResponse, token, false);
			}
		}
	}

	/**
	 * Forward geocoding of free text. The response's notification name is set to the
	 * direct-geocoding name, and the sensor parameter is always false.
	 */
	public void getAddress(String addressString, String languageCode) {
		GoogleMapsGeocodingResponse geocodingResponse = new GoogleMapsGeocodingResponse();
		// Written directly to the field so that both the cache-hit and the network paths post
		// under this name.
		geocodingResponse.notificationToPost = "kGoogleMapsDirectGeocodingResponseReceived";
		
		String parameterString = geocodingAPIParameterString(addressString, languageCode);
		if (parameterString.length() > 0) {
			//----------------------------------------------------------------------
			//Try to obtain data from the cache
			//----------------------------------------------------------------------
			directionsAPICache.checkCachePolicy();
			// Key is the encoded address plus language, so the same address in another language is
			// a separate cache entry.
			byte[] cachedData = dataForGeocodingAPIParameterString(parameterString);
			if (cachedData != null) {
				//----------------------------------------------------------------------
				//The results are available in the cache. Use them.
				//----------------------------------------------------------------------
				geocodingResponse.setAnalysisFromCache(true);

				ByteArrayInputStream bais = new ByteArrayInputStream(cachedData);
				try {
					//--------------------------------------------------------------------------
					//Parse the information
					//--------------------------------------------------------------------------
					invoker.parse(bais, geocodingResponse);

					//--------------------------------------------------------------------------
					//Send a notification
					//--------------------------------------------------------------------------
					GoogleMapsNotificationCenter notificationCenter = toolbox.getNotificationCenter();
					if (notificationCenter != null) {
						String notificationToPost = geocodingResponse.getNotificationToPost();
						if (notificationToPost != null)
							notificationCenter.postNotification(notificationToPost, geocodingResponse);
					}
				}
				catch(Exception e) { }
				finally {
					if (bais != null) {
						try { bais.close(); } catch (Exception e) { }
					}
				}
			}
			else {
				//----------------------------------------------------------------------
				//Start a new request
				//----------------------------------------------------------------------
				String token = invoker.token();				

				StringBuffer urlStringBuffer = new StringBuffer();
				urlStringBuffer.append(parameterString);
				
				// This overload takes no sensor flag, so the body always ends with
				// "&sensor=false".
				String sensorFlagString = PARAMETER_FALSE_VALUE;
				
				urlStringBuffer.append('&');
				urlStringBuffer.append(ROUTE_SENSOR);
				urlStringBuffer.append('=');
				try { urlStringBuffer.append(URLEncoder.encode(sensorFlagString, OPERATIONS_PARAMETER_ENCODING)); }
				catch (UnsupportedEncodingException uee) { urlStringBuffer.append(sensorFlagString); }
				String urlString = urlStringBuffer.toString();

				OperationInformation operationInfo = new OperationInformation(token, GOOGLE_MAPS_API_GEOCODING_OPERATION, geocodingResponse, parameterString);
				activeOperations.put(token, operationInfo);

				invokeOperationInSecondaryThread(GOOGLE_MAPS_GEOCODING_API_URL, urlString, true, geocodingResponse, token, false);
			}
		}
	}

	/**
	 * Same flow as getAddress(String, String), but the response is constructed with the caller's
	 * code so a listener can match the delivered response to its request.
	 */
	public void getAddress(int code, String addressString, String languageCode) {
		GoogleMapsGeocodingResponse geocodingResponse = new GoogleMapsGeocodingResponse(code);
		geocodingResponse.notificationToPost = "kGoogleMapsDirectGeocodingResponseReceived";
		
		String parameterString = geocodingAPIParameterString(addressString, languageCode);
		if (parameterString.length() > 0) {
			//----------------------------------------------------------------------
			//Try to obtain data from the cache
			//----------------------------------------------------------------------
			directionsAPICache.checkCachePolicy();
			byte[] cachedData = dataForGeocodingAPIParameterString(parameterString);
			if (cachedData != null) {
				//----------------------------------------------------------------------
				//The results are available in the cache. Use them.
				//----------------------------------------------------------------------
				geocodingResponse.setAnalysisFromCache(true);

				ByteArrayInputStream bais = new ByteArrayInputStream(cachedData);
				try {
					//--------------------------------------------------------------------------
					//Parse the information
					//--------------------------------------------------------------------------
					invoker.parse(bais, geocodingResponse);

					//--------------------------------------------------------------------------
					//Send a notification
					//--------------------------------------------------------------------------
					GoogleMapsNotificationCenter notificationCenter = toolbox.getNotificationCenter();
					if (notificationCenter != null) {
						String notificationToPost = geocodingResponse.getNotificationToPost();
						if (notificationToPost != null)
							notificationCenter.postNotification(notificationToPost, geocodingResponse);
					}
				}
				catch(Exception e) { }
				finally {
					if (bais != null) {
						try { bais.close(); } catch (Exception e) { }
					}
				}
			}
			else {
				//----------------------------------------------------------------------
				//Start a new request
				//----------------------------------------------------------------------
				String token = invoker.token();				

				StringBuffer urlStringBuffer = new StringBuffer();
				urlStringBuffer.append(parameterString);
				
				String sensorFlagString = PARAMETER_FALSE_VALUE;
				
				urlStringBuffer.append('&');
				urlStringBuffer.append(ROUTE_SENSOR);
				urlStringBuffer.append('=');
				try { urlStringBuffer.append(URLEncoder.encode(sensorFlagString, OPERATIONS_PARAMETER_ENCODING)); }
				catch (UnsupportedEncodingException uee) { urlStringBuffer.append(sensorFlagString); }
				String urlString = urlStringBuffer.toString();

				OperationInformation operationInfo = new OperationInformation(token, GOOGLE_MAPS_API_GEOCODING_OPERATION, geocodingResponse, parameterString);
				activeOperations.put(token, operationInfo);

				invokeOperationInSecondaryThread(GOOGLE_MAPS_GEOCODING_API_URL, urlString, true, geocodingResponse, token, false);
			}
		}
	}
	
	/**
	 * The body is sent as the GET query string. uri is a path on the web-service host, which the
	 * system property googlemaps.url sets (https://maps.google.com when unset).
	 */
	private void invokeOperationInSecondaryThread(String uri, String body, boolean clearCookies, GoogleMapsParseableObject handler, String token, boolean postMethod) {
		OperationInvocation invocation = new OperationInvocation(System.getProperty("googlemaps.url", "https://maps.google.com") + uri, body, clearCookies, handler, token, false);
		// If the pool and queue are both full, the rejection is reported through the same
		// main-thread failure path a network error would take. The entry already added to
		// activeOperations is then removed by operationFailed.
		try { threadPool.execute(invocation); }
		catch (RejectedExecutionException ree) { invokeOperationFailureInMainThread(token, ree); }
	}

	/**
	 * Called from a worker thread; it moves the completion onto the Handler's thread, where
	 * activeOperations and the notification listeners are used.
	 */
	private void invokeOperationSuccessInMainThread(final String token) {		
		messageHandler.post(new Runnable() { 
			public void run() {
				try {
					operationSuccess(token);
				}
				catch(Throwable e) {
					// Any Throwable from completion handling or a listener is logged, so it never
					// propagates out of the Handler's message loop.
					ToolBox.logThrowable(TAG, e);
				}
			}
		});
	}

	/**
	 * Posted when the worker sees HttpInvoker.ConnectionCancelledException.
	 */
	private void invokeOperationCancelledInMainThread(final String token) {		
		messageHandler.post(new Runnable() { 
			public void run() {
				try {
					operationCancelled(token);
				}
				catch(Throwable e) {
					ToolBox.logThrowable(TAG, e);
				}
			}
		});
	}

	/**
	 * Also called directly, on the caller's thread, when the pool rejects a task; even then, the
	 * failure handling itself runs later on the Handler's thread.
	 */
	private void invokeOperationFailureInMainThread(final String token, final Throwable throwable) {
		messageHandler.post(new Runnable() { 
			public void run() {
				try {
					operationFailed(token, throwable);
				}
				catch(Throwable e) {
					ToolBox.logThrowable(TAG, e);
				}
			}
		});
	}

	/**
	 * Tokens with no entry, for example ones already handled, are ignored.
	 */
	private void operationSuccess(String token) {
		OperationInformation operationInfo = activeOperations.get(token);
		if (operationInfo != null) {
			boolean success = true;
			GoogleMapsParseableObject handler = operationInfo.getHandler();
			if (success) {
				// The response is cached before the notification is posted, so a listener that
				// immediately repeats the same request gets a cache hit.
				if (handler instanceof GoogleMapsParseableCacheableObject)
					storeResponse((GoogleMapsParseableCacheableObject)handler, operationInfo);
			}
			processFinishedOperation(operationInfo, success);
			// Removal comes last so that storeResponse and processFinishedOperation can still read
			// the entry's type, handler and parameters.
			activeOperations.remove(token);
		}
	}
	
	/**
	 * Nothing is cached. processFinishedOperation posts the handler's own notification name, the
	 * same one a success posts, carrying whatever the handler holds.
	 */
	private void operationCancelled(String token) {
		OperationInformation operationInfo = activeOperations.get(token);
		if (operationInfo != null) {
			processFinishedOperation(operationInfo, false);
			activeOperations.remove(token);
		}
	}

	/**
	 * Posts a failure notification named after the operation type, then the handler's regular
	 * notification through processFinishedOperation. A failed request therefore yields two posts.
	 */
	private void operationFailed(String token, Throwable throwable) {
		OperationInformation operationInfo = activeOperations.get(token);
		if (operationInfo != null) {
			boolean success = false;
			if (!success) {
				GoogleMapsParseableObject handler = operationInfo.getHandler();
				GoogleMapsNotificationCenter notificationCenter = toolbox.getNotificationCenter();
				int operationIdentifier = operationInfo.getType();
				switch (operationIdentifier) {
				case GOOGLE_MAPS_API_GET_ROUTE_OPERATION:
					notificationCenter.postNotification("kGoogleMapsDirectionsFailed", handler);
					break;
				case GOOGLE_MAPS_API_REVERSE_GEOCODING_OPERATION:
					notificationCenter.postNotification("kGoogleMapsReverseGeocodingFailed", handler);
					break;
				case GOOGLE_MAPS_API_GEOCODING_OPERATION:
					notificationCenter.postNotification("kGoogleMapsDirectGeocodingFailed", handler);
					break;
				default:
					// For an unrecognized type, the throwable rather than the response object is
					// the notification payload.
					notificationCenter.postNotification("kGoogleMapsGenericFailure", throwable);
					break;
				}
			}
			processFinishedOperation(operationInfo, success);
			activeOperations.remove(token);
		}
	}

	/**
	 * Posts the response's notificationToPost with the response as payload. It does nothing when
	 * the notification center, the handler or the notification name is null.
	 */
	private void processFinishedOperation(OperationInformation operationInfo, boolean success) {
		if (operationInfo != null) {
			int operationIdentifier = operationInfo.getType();
			//---------------------------------------------------------------
			//Send a notification
			//---------------------------------------------------------------
			GoogleMapsParseableObject handler = operationInfo.getHandler();
			GoogleMapsNotificationCenter notificationCenter = toolbox.getNotificationCenter();
			if (notificationCenter != null && handler != null) {
				String notificationToPost = handler.getNotificationToPost();
				if (notificationToPost != null)
					notificationCenter.postNotification(notificationToPost, handler);
			}
		}
	}
	
	/**
	 * Builds the directions query and cache key in a fixed order: origin, destination, mode,
	 * units, language. The same inputs therefore always produce the same string, and so hit the
	 * same cache entry.
	 */
	private String directionsAPIParameterString(GeoPoint originCoordinate, GeoPoint destinationCoordinate, String languageCode, boolean byCarFlag, boolean metricSystemFlag) {
		StringBuffer result = new StringBuffer();
		
		//----------------------------
		//Append the origin coordinates
		//----------------------------
		String originLatitude = String.valueOf(originCoordinate.getLatitudeE6() * 0.000001);
		String originLongitude = String.valueOf(originCoordinate.getLongitudeE6() * 0.000001);
		
		// E6 to degrees: getLatitudeE6 40712776 times 0.000001 gives about 40.712776, and
		// String.valueOf may show floating-point digits beyond that. The pair
		// "40.712776,-74.005974" is encoded with the comma as %2C.
		String originString = originLatitude + "," + originLongitude;
		try { result.append(ROUTE_ORIGIN_POINT + "=" + URLEncoder.encode(originString, OPERATIONS_PARAMETER_ENCODING)); }
		catch(UnsupportedEncodingException uee) { result.append(ROUTE_ORIGIN_POINT + "=" + originString); }

		//--------------------------------
		//Append the destination coordinates
		//---------------------------------
		String destinationLatitude = String.valueOf(destinationCoordinate.getLatitudeE6() * 0.000001);
		String destinationLongitude = String.valueOf(destinationCoordinate.getLongitudeE6() * 0.000001);
		
		String destinationString = destinationLatitude + "," + destinationLongitude;
		try { result.append("&" + ROUTE_DESTINATION_POINT + "=" + URLEncoder.encode(destinationString, OPERATIONS_PARAMETER_ENCODING)); }
		catch(UnsupportedEncodingException uee) { result.append("&" + ROUTE_DESTINATION_POINT + "=" + destinationString); }
		
		//----------------------------
		//Append the traveling mode
		//----------------------------
		String travelingMode;
		// For example, byCarFlag true and metricSystemFlag false give
		// "&mode=driving&units=imperial".
		if (byCarFlag) travelingMode = ROUTE_DRIVING_TRAVELING_MODE_VALUE;
		else travelingMode = ROUTE_WALKING_TRAVELING_MODE_VALUE;
		try{ result.append("&" + ROUTE_TRAVELING_MODE + "=" + URLEncoder.encode(travelingMode, OPERATIONS_PARAMETER_ENCODING)); }
		catch(UnsupportedEncodingException uee) { result.append("&" + ROUTE_TRAVELING_MODE + "=" + travelingMode); }
		
		//----------------------------
		//Append the drawing units
		//----------------------------
		String units;
		if (metricSystemFlag) units = ROUTE_METRIC_UNITS_VALUE;
		else units= ROUTE_IMPERIAL_UNITS_VALUE;
		try{ result.append("&" + ROUTE_UNITS + "=" + URLEncoder.encode(units, OPERATIONS_PARAMETER_ENCODING)); }
		catch(UnsupportedEncodingException uee) { result.append("&" + ROUTE_UNITS + "=" + units); }

		//----------------------------
		//Append the language code
		//----------------------------
		try { result.append("&" + ROUTE_LANGUAGE + "=" + URLEncoder.encode(languageCode, OPERATIONS_PARAMETER_ENCODING)); }
		catch(UnsupportedEncodingException uee) { result.append("&" + ROUTE_LANGUAGE + "=" + languageCode); }
		
		// e.g.
		// "origin=40.712776%2C-74.005974&destination=...&mode=walking&units=metric&language=en".
		return result.toString();
	}
	
	/**
	 * Reads the whole cached file into memory. Returns null when the cache has no file for this
	 * key or the file is missing on disk.
	 */
	private byte[] dataForDirectionsAPIParameterString(String directionsAPIparameterString) {
		byte[] result = null;
		File cachedFile = directionsAPICache.getCachedFile(directionsAPIparameterString);
		if (cachedFile != null && cachedFile.exists()) {
			// ToolBox.readFromFile returns an Object, which the cast here requires to be a byte
			// array.
			result = (byte[])ToolBox.readFromFile(cachedFile);
		}
		return result;
	}

	/**
	 * Delegates to the invoker. Any running invocation that then ends with
	 * HttpInvoker.ConnectionCancelledException is routed to the cancelled path, not the failure
	 * path.
	 */
	public void abort() {
		invoker.abortConnections();
	}

	/**
	 * Uses the raw doubles through String.valueOf: latitude 51.5 and longitude -0.12 give
	 * "latlng=51.5%2C-0.12&language=en". accuracy is not part of the string, so coordinates that
	 * differ only in accuracy share one cache entry.
	 */
	private String reversedGeocodingAPIParameterString(double latitude, double longitude, float accuracy, String languageCode) {
		StringBuffer result = new StringBuffer();
		
		//-----------------------------
		//Append the coordinates
		//------------------------------
		String strLatitude = String.valueOf(latitude);
		String strLongitude = String.valueOf(longitude);

		String coordinateString = strLatitude + "," + strLongitude;
		try { result.append(REVERSE_GEOCODING_COORDINATE + "=" + URLEncoder.encode(coordinateString, OPERATIONS_PARAMETER_ENCODING)); }
		catch(UnsupportedEncodingException uee) { result.append(REVERSE_GEOCODING_COORDINATE + "=" + coordinateString); }
		
		//----------------------------
		//Append the language code
		//----------------------------
		try { result.append("&" + GEOCODING_LANGUAGE + "=" + URLEncoder.encode(languageCode, OPERATIONS_PARAMETER_ENCODING)); }
		catch(UnsupportedEncodingException uee) { result.append("&" + GEOCODING_LANGUAGE + "=" + languageCode); }
		
		return result.toString();
	}
	
	/**
	 * Same lookup as dataForDirectionsAPIParameterString, against the reverse-geocoding cache.
	 */
	private byte[] dataForReverseGeocodingAPIParameterString(String reverseGeocodingParameterString) {
		byte[] result = null;
		File cachedFile = reverseGeocodingAPICache.getCachedFile(reverseGeocodingParameterString);
		if (cachedFile != null && cachedFile.exists()) {
			result = (byte[])ToolBox.readFromFile(cachedFile);
		}
		return result;
	}
	
	/**
	 * URLEncoder turns spaces into '+' and the comma into %2C, so "10 Main St, Springfield" with
	 * "en" becomes "address=10+Main+St%2C+Springfield&language=en". A null addressString or
	 * languageCode makes URLEncoder.encode throw.
	 */
	private String geocodingAPIParameterString(String addressString, String languageCode) {
		StringBuffer result = new StringBuffer();
		
		//-----------------------------
		//Append the address
		//------------------------------
		try { result.append(GEOCODING_ADDRESS + "=" + URLEncoder.encode(addressString, OPERATIONS_PARAMETER_ENCODING)); }
		catch(UnsupportedEncodingException uee) { result.append(GEOCODING_ADDRESS + "=" + addressString); }
		
		//----------------------------
		//Append the language code
		//----------------------------
		try { result.append("&" + GEOCODING_LANGUAGE + "=" + URLEncoder.encode(languageCode, OPERATIONS_PARAMETER_ENCODING)); }
		catch(UnsupportedEncodingException uee) { result.append("&" + GEOCODING_LANGUAGE + "=" + languageCode); }
		
		return result.toString();
	}

	/**
	 * Same lookup as dataForDirectionsAPIParameterString, against the geocoding cache.
	 */
	private byte[] dataForGeocodingAPIParameterString(String geocodingParameterString) {
		byte[] result = null;
		File cachedFile = gecodingAPICache.getCachedFile(geocodingParameterString);
		if (cachedFile != null && cachedFile.exists()) {
			result = (byte[])ToolBox.readFromFile(cachedFile);
		}
		return result;
	}
	
	/**
	 * Called only after a successful request whose handler is cacheable. handler.getData()
	 * supplies the bytes, and a null result stores nothing.
	 */
	private void storeResponse(GoogleMapsParseableCacheableObject handler, OperationInformation operationInfo) {
		byte[] dataToStore = handler.getData();
		if (dataToStore != null) {
			// The stored key is the same parameter string the request method looked up. A later
			// identical request therefore finds this entry, provided the cache keeps it.
			String parametersString = operationInfo.getParameters();
			int operationType = operationInfo.getType();
			switch (operationType) {
			case GOOGLE_MAPS_API_GET_ROUTE_OPERATION:
				storeDirectionsAPIData(dataToStore, parametersString);
				break;
			case GOOGLE_MAPS_API_REVERSE_GEOCODING_OPERATION:
				storeReverseGeocodingAPIData(dataToStore, parametersString);
				break;
			case GOOGLE_MAPS_API_GEOCODING_OPERATION:
				storeGeocodingAPIData(dataToStore, parametersString);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Empty data or an empty key is skipped, so nothing with a blank key or no content is written.
	 */
	private void storeDirectionsAPIData(byte[] downloadedData, String cacheKey) {
		if (downloadedData != null && downloadedData.length > 0 &&
				cacheKey != null && cacheKey.length() > 0)
			directionsAPICache.storeData(cacheKey, downloadedData);
	}

	private void storeGeocodingAPIData(byte[] downloadedData, String cacheKey) {
		if (downloadedData != null && downloadedData.length > 0 &&
				cacheKey != null && cacheKey.length() > 0)
			gecodingAPICache.storeData(cacheKey, downloadedData);
	}

	private void storeReverseGeocodingAPIData(byte[] downloadedData, String cacheKey) {
		if (downloadedData != null && downloadedData.length > 0 &&
				cacheKey != null && cacheKey.length() > 0)
			reverseGeocodingAPICache.storeData(cacheKey, downloadedData);
	}
	
	/**
	 * Per-request record held in activeOperations. type selects the failure notification and the
	 * cache to write; handler is the response object that receives results; parameters is the
	 * cache key.
	 */
	private class OperationInformation {
		private int type;
		private GoogleMapsParseableObject handler;
		private String parameters;

		public OperationInformation(String token, int type, GoogleMapsParseableObject handler, String parameters) {
			super();
			this.type = type;
			this.handler = handler;
			this.parameters = parameters;
		}
		
		public int getType() { return type; };
		public GoogleMapsParseableObject getHandler() { return handler; };
		public String getParameters() { return parameters; };
	}
	
	/**
	 * Runnable executed on a pool thread; it performs one HTTP exchange and reports its outcome
	 * back to the Handler's thread by token.
	 */
	private class OperationInvocation implements Runnable {
		private String uri;
		private String body;
		private boolean clearCookies;
		private GoogleMapsParseableObject handler;
		private String token;
		private boolean postMethod;

		public OperationInvocation(String uri, String body, boolean clearCookies, GoogleMapsParseableObject handler, String token, boolean postMethod) {
			super();
			this.uri = uri;
			this.body = body;
			this.clearCookies = clearCookies;
			this.handler = handler;
			this.token = token;
			this.postMethod = postMethod;
		}

		/**
		 * For GET, body is appended as the query string. For POST, it is sent as form-encoded
		 * content with the UTF-8 charset constants.
		 */
		public void run() {
			try {
				if (postMethod) invoker.post(uri, clearCookies, OPERATIONS_CONTENT_TYPE, body, OPERATIONS_CONTENT_CHARSET, handler, token, false, null, null);
				else {
					String uri2 = uri;
					// A '?' is added only when there is a body, so an empty body requests the bare
					// uri.
					if (body != null && body.length() > 0)
						uri2 = new StringBuffer(uri).append("?").append(body).toString();
					invoker.get(uri2, clearCookies, handler, token, false, null, null);
				}
				// Success is reported only after the invoker call returns without throwing. Every
				// outcome, success or otherwise, posts back through the Handler.
				invokeOperationSuccessInMainThread(token);
			}
			catch (Throwable e) {
				ToolBox.logThrowable(TAG, e);
				// Cancellation is separated from other errors by its exception type. Every other
				// Throwable, including a runtime exception, becomes a failure carrying that
				// throwable.
				if (e instanceof HttpInvoker.ConnectionCancelledException) invokeOperationCancelledInMainThread(token);
				else invokeOperationFailureInMainThread(token, e);
			}
		}
	}	
}
