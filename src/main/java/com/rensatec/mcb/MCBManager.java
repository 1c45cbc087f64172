/*
 * Builds form-encoded tracking queries for app details, device location and invoked methods, and
 * sends each one on its own background thread to a URL built from Constants or from per-instance
 * server overrides. The public invokeLog* overloads fill in defaults and call a private send*
 * method. That method checks the enabled flag, takes a commodity from the RequestManager, builds
 * the URL and query, and starts a RequestTask. The task reports back through dispatchStart,
 * dispatchStop and dispatchError, which post task objects to the Handler so that the on* callbacks
 * run on the thread that created the manager. Device parameters are built once and cached, and the
 * session id is renewed only when app details are sent, so later location and method queries reuse
 * it.
 */
package com.rensatec.mcb;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;

import com.rensatec.mcb.handler.ResponseHandler;
import com.rensatec.mcb.net.RequestManager;
import com.rensatec.mcb.util.Util;

import java.util.Locale;
import java.util.Random;

public class MCBManager
{

  /**
   * Tag used when the Wi-Fi lookup in buildCommonParams fails.
   */
  private final static String LOG_TAG = "MCBManager";

  /**
   * Query parameter names. Every key except latitude and longitude is always written, with an
   * empty value when its input is null.
   */
  private static final String KEY_ACTION = "action";

  private static final String KEY_USER_ID = "user_id";

  private static final String KEY_APP_NAME = "app_name";

  private static final String KEY_APP_KEY = "app_key";

  private static final String KEY_APP_COUNTRY = "app_country";

  private static final String KEY_APP_LANG = "app_lang";

  private static final String KEY_APP_PLATFORM = "app_platform";

  private static final String KEY_APP_VERSION = "app_version";

  private static final String KEY_UID = "uid";

  private static final String KEY_CONNECTION = "connection";

  private static final String KEY_OS_VERSION = "os_version";

  private static final String KEY_DEVICE = "device";

  private static final String KEY_LATITUDE = "latitude";

  private static final String KEY_LONGITUDE = "longitude";

  private static final String KEY_SESSION = "session";

  private static final String KEY_TIMESTAMP = "timestamp";

  private static final String KEY_OS_LANG = "os_lang";

  private static final String KEY_METHOD = "method";

  private static final String KEY_STEP = "step";

  private static final String KEY_EXTRA1 = "extra1";

  private static final String KEY_EXTRA2 = "extra2";

  private static final String KEY_EXTRA3 = "extra3";

  /**
   * Connection values. Anything other than an associated Wi-Fi network is reported as 3G,
   * including a Wi-Fi lookup that throws.
   */
  private static final String VALUE_WIFI = "wifi";

  private static final String VALUE_3G = "3G";

  /**
   * Character limit for each extra value, applied by truncateExtra to the raw text before it is
   * percent-encoded.
   */
  private static final int MAX_EXTRA_LENGTH = 100;

  private static final String ACTION_DETAILS = "details";

  private static final String PLATFORM_ANDROID = "android";

  private static final String ACTION_METHOD = "method";

  private static final String POSITION_ACTION = "position";

  /**
   * Count of random characters appended after the timestamp. The finished id is longer: a 10-digit
   * stamp plus 20 characters gives 30.
   */
  private static final int SESSION_ID_LENGTH = 20;

  /**
   * Pool of 62 characters from which session id characters are drawn.
   */
  private static final String ALPHANUMERIC_CHARS =
                                    "0123456789"
                                    + "abcdefghijklmnopqrstuvwxyz"
                                    + "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

  /**
   * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
   * manager. Constructing on a thread without a Looper throws, and every posted task runs on that
   * thread.
   */
  private final Handler handler = new Handler();

  // Logging
  private MCBConfiguration configuration;


  /**
   * Used for the Wi-Fi service lookup and for the device uid.
   */
  private Context context;

  /**
   * Cache filled by the first call to buildDeviceParams and reused by every later query.
   */
  private String deviceParams;

  /**
   * When false, every send* method returns false without building or starting anything.
   */
  private boolean enabled;

  // Request management
  /* package */RequestManager tracker;

  /**
   * Assigned only by sendAppDetails. Until the first details send it is null, and queries carry an
   * empty session value.
   */
  private String sessionId;

  // Server configuration
  private String schemeName;

  /**
   * When null, buildUrl falls back to TARGET_SERVERS for the current environment.
   */
  private String authority;

  /**
   * When null, buildUrl falls back to TARGET_ROOTS for the current environment.
   */
  private String initialPath;

  /**
   * When non-null, it replaces the default platform value in the device params.
   */
  private String platformPrefix;

  /**
   * Posts instead of calling directly, so that onError runs on the Handler's thread rather than on
   * the request thread.
   */
  final void dispatchError(final String commodity, final Throwable error)
  {
    this.handler.post(new ErrorTask(this, commodity, error));
  }


  /**
   * Queues onStart on the Handler's thread, for the same reason as dispatchError.
   */
  void dispatchStart(final String commodity)
  {
    this.handler.post(new StartTask(this, commodity));
  }


  /**
   * Queues onStop on the Handler's thread. RequestTask uses it for aborted requests.
   */
  final void dispatchStop(final String commodity)
  {
    this.handler.post(new StopTask(this, commodity));
  }


  /**
   * Returns the given timestamp followed by 20 random alphanumeric characters, so ids made in the
   * same second still differ.
   */
  private static String buildSessionId(String timestamp)
  {
    // The size passed in is only the starting capacity; the buffer grows to hold the timestamp
    // plus the 20 characters.
    StringBuffer strbufSessionId = new StringBuffer(SESSION_ID_LENGTH);
    strbufSessionId.append(timestamp);
    Random rand = new Random();

    int maxPos = ALPHANUMERIC_CHARS.length();
    for(int i = 0; i < SESSION_ID_LENGTH; ++i)
    {
      // nextInt(62) yields 0 to 61, so every index falls inside the pool.
      strbufSessionId.append(ALPHANUMERIC_CHARS.charAt(rand.nextInt(maxPos)));
    }

    return strbufSessionId.toString();
  } /* buildSessionId() */


  /**
   * Returns whole seconds since the epoch (the division by 1000 drops the milliseconds) as a
   * decimal string, left-padded with zeros to at least 10 digits. Longer values are returned
   * unchanged; for example, 123456789 seconds gives "0123456789".
   */
  private static String currentTimestamp()
  {
    String milisSince1970 = Long.toString(System.currentTimeMillis() / 1000);

    int len = milisSince1970.length();
    if(len > 10)
    {
      // Nothing to do
    }
    else if(len < 10)
    {
      StringBuffer strBuf = new StringBuffer();

      for(int i = 0; i < (10 - len); ++i)
      {
        strBuf.append('0');
      } /* for() */

      milisSince1970 = strBuf.append(milisSince1970).toString();
    }
    else
    {
      // Nothing to do
    }

    return milisSince1970;
  }


  /**
   * Maps null to "" and cuts anything over 100 characters down to its first 100. In this class it
   * is only called with non-null extras.
   */
  private String truncateExtra(String info)
  {
    if(info != null)
    {
      if(info.length() > MAX_EXTRA_LENGTH)
      {
        info = info.substring(0, MAX_EXTRA_LENGTH);
      }
    }
    else
    {
      info = "";
    }

    return info;
  }


  /**
   * Produces "action=position" followed by '&' and the common params.
   */
  private String buildPositionQuery(String timestamp, String appName,
                                           String appKey, String appCountry,
                                           String appLang, String appVersion,
                                           double latitude, double longitude,
                                           boolean locationEnabled,
                                           String user, String extra1,
                                           String extra2, String extra3)
  {
    StringBuffer strBuff = new StringBuffer();

    strBuff.append(KEY_ACTION);
    strBuff.append('=');
    strBuff.append(RequestManager.encode(POSITION_ACTION));

    String commomParams = this.buildCommonParams(timestamp, appName,
                                                     appKey, appCountry,
                                                     appLang, appVersion,
                                                     latitude, longitude,
                                                     locationEnabled,
                                                     user, extra1, extra2,
                                                     extra3);

    // The separator is added only for non-blank params. buildCommonParams always returns at least
    // the connection pair.
    if((commomParams != null) && (commomParams.trim().length() > 0))
    {
      strBuff.append('&');
      strBuff.append(commomParams);
    }
    else
    {
      // do nothing
    }

    return strBuff.toString();
  }


  /**
   * Same layout as the position query, but with action=details.
   */
  private String buildDetailsQuery(String timestamp, String appName,
                                           String appKey, String appCountry,
                                           String appLang, String appVersion,
                                           double latitude, double longitude,
                                           boolean locationEnabled,
                                           String user, String extra1,
                                           String extra2,String extra3)
  {
    StringBuffer strBuff = new StringBuffer();

    strBuff.append(KEY_ACTION);
    strBuff.append('=');
    strBuff.append(RequestManager.encode(ACTION_DETAILS));

    String commomParams = this.buildCommonParams(timestamp, appName,
                                                     appKey, appCountry,
                                                     appLang, appVersion,
                                                     latitude, longitude,
                                                     locationEnabled,
                                                     user, extra1, extra2,
                                                     extra3);

    if((commomParams != null) && (commomParams.trim().length() > 0))
    {
      strBuff.append('&');
      strBuff.append(commomParams);
    }
    else
    {
      // do nothing
    }

    return strBuff.toString();
  }


  /**
   * Writes the action and the common params, then always appends method and step keys. Each value
   * is empty when null; for example, step 3 gives "&step=3".
   */
  private String buildInvokedMethodQuery(String timestamp, String appName,
                                                String appKey,
                                                String appCountry,
                                                String appLang,
                                                String appVersion,
                                                double latitude,
                                                double longitude,
                                                boolean locationEnabled,
                                                String method, Long step,
                                                String user, String extra1,
                                                String extra2, String extra3)
  {
    StringBuffer strBuff = new StringBuffer();

    strBuff.append(KEY_ACTION);
    strBuff.append('=');
    strBuff.append(RequestManager.encode(ACTION_METHOD));

    String commomParams = this.buildCommonParams(timestamp, appName,
                                                     appKey, appCountry,
                                                     appLang, appVersion,
                                                     latitude, longitude,
                                                     locationEnabled,
                                                     user, extra1, extra2,
                                                     extra3);

    if((commomParams != null) && (commomParams.trim().length() > 0))
    {
      strBuff.append('&');
      strBuff.append(commomParams);
    }
    else
    {
      // do nothing
    }

    // The method is appended even when it is null. In practice sendInvokedMethod only gets here
    // when the configuration lists the method.
    strBuff.append('&');
    strBuff.append(KEY_METHOD);
    strBuff.append('=');
    if(method != null)
    {
      strBuff.append(RequestManager.encode(method));
    }

    strBuff.append('&');
    strBuff.append(KEY_STEP);
    strBuff.append('=');
    if(step != null)
    {
      strBuff.append(RequestManager.encode(step.toString()));
    }

    return strBuff.toString();
  }


  /**
   * Writes the pairs in a fixed order: cached device params, connection, app name, key, country,
   * version, user, optional latitude and longitude, session, timestamp, OS language, app language,
   * then the three extras. Each value is URL-encoded through RequestManager.encode.
   */
  private String buildCommonParams(String timestamp, String appName,
                                    String appKey, String appCountry,
                                    String appLang, String appVersion,
                                    double latitude, double longitude,
                                    boolean locationEnabled,
                                    String user, String extra1,
                                    String extra2, String extra3)
  {
    StringBuffer strBuff = new StringBuffer();

    String deviceParams = this.buildDeviceParams();

    // A blank device string is skipped, but the '&' before connection is still written.
    if((deviceParams != null) && (deviceParams.trim().length() > 0))
    {
      strBuff.append(deviceParams);
    }
    else
    {
      // Do nothing
    }

    strBuff.append('&');
    strBuff.append(KEY_CONNECTION);
    strBuff.append('=');

    boolean connectedToWifi = false;

    try
    {
      // The cast and lookup sit inside the try block, so a missing service or a failing call falls
      // through to the 3G value.
      WifiManager wifiManager = (WifiManager) this.context.getSystemService
                                  (Context.WIFI_SERVICE);
      WifiInfo wfInfo = wifiManager.getConnectionInfo();

      if(wfInfo != null)
      {
        // getNetworkId is -1 when the device is not associated with a configured network, so only
        // a non-negative id counts as Wi-Fi.
        if(wfInfo.getNetworkId() >= 0)
        {
          connectedToWifi = true;
        }
      }
    }
    catch(Throwable e)
    {
      // The failure is only logged; connectedToWifi stays false and the query still goes out with
      // 3G.
      Util.logError(LOG_TAG, e);
    }


    if(connectedToWifi)
    {
      strBuff.append(RequestManager.encode(VALUE_WIFI));
    }
    else
    {
      strBuff.append(RequestManager.encode(VALUE_3G));
    }

    strBuff.append('&');
    strBuff.append(KEY_APP_NAME);
    strBuff.append('=');
    if(appName != null)
    {
      strBuff.append(RequestManager.encode(appName));
    }

    strBuff.append('&');
    strBuff.append(KEY_APP_KEY);
    strBuff.append('=');
    if(appKey != null)
    {
      strBuff.append(RequestManager.encode(appKey));
    }


    strBuff.append('&');
    strBuff.append(KEY_APP_COUNTRY);
    strBuff.append('=');
    if(appCountry != null)
    {
      strBuff.append(RequestManager.encode(appCountry));
    }

    strBuff.append('&');
    strBuff.append(KEY_APP_VERSION);
    strBuff.append('=');
    if(appVersion != null)
    {
      strBuff.append(RequestManager.encode(appVersion));
    }

    strBuff.append('&');
    strBuff.append(KEY_USER_ID);
    strBuff.append('=');
    if(user != null)
    {
      strBuff.append(RequestManager.encode(user));
    }

    // Coordinates are written only when location is enabled. The 0.0 placeholders from the
    // overloads without location never reach the query.
    if(locationEnabled)
    {
      strBuff.append('&');
      strBuff.append(KEY_LATITUDE);
      strBuff.append('=');
      // Double.toString output is encoded as is, so 40.5 becomes "40.5" and very small values may
      // use exponent notation.
      strBuff.append(RequestManager.encode(Double.toString(latitude)));
    }

    if(locationEnabled)
    {
      strBuff.append('&');
      strBuff.append(KEY_LONGITUDE);
      strBuff.append('=');
      strBuff.append(RequestManager.encode(Double.toString(longitude)));
    }

    strBuff.append('&');
    strBuff.append(KEY_SESSION);
    strBuff.append('=');
    // Reads the shared sessionId rather than a parameter, so it reflects the most recent
    // sendAppDetails call.
    if(this.sessionId != null)
    {
      strBuff.append(RequestManager.encode(this.sessionId));
    }

    strBuff.append('&');
    strBuff.append(KEY_TIMESTAMP);
    strBuff.append('=');
    if(timestamp != null)
    {
        strBuff.append(RequestManager.encode(timestamp));
    }

    strBuff.append('&');
    strBuff.append(KEY_OS_LANG);
    strBuff.append('=');

    // OS language comes from the JVM default locale, for example "en". The app_lang value is
    // supplied separately by the caller.
    Locale currLocale = Locale.getDefault();

    if(currLocale != null)
    {
      String strLocale = currLocale.getLanguage();

      if(strLocale != null)
      {
        strBuff.append(RequestManager.encode(strLocale));
      }
    }

    strBuff.append('&');
    strBuff.append(KEY_APP_LANG);
    strBuff.append('=');
    if(appLang != null)
    {
      strBuff.append(RequestManager.encode(appLang));
    }

    strBuff.append('&');
    strBuff.append(KEY_EXTRA1);
    strBuff.append('=');
    if(extra1 != null)
    {
      // Truncation happens before encoding, so the encoded value can be longer than 100
      // characters.
      strBuff.append(RequestManager.encode(this.truncateExtra(extra1)));
    }

    strBuff.append('&');
    strBuff.append(KEY_EXTRA2);
    strBuff.append('=');
    if(extra2 != null)
    {
      strBuff.append(RequestManager.encode(this.truncateExtra(extra2)));
    }

    strBuff.append('&');
    strBuff.append(KEY_EXTRA3);
    strBuff.append('=');
    if(extra3 != null)
    {
      strBuff.append(RequestManager.encode(this.truncateExtra(extra3)));
    }

    return strBuff.toString();
  }


  /**
   * Builds "app_platform=..&uid=..&os_version=..&device=.." once and stores it. Later changes to
   * platformPrefix or the device uid do not affect the cached string.
   */
  private String buildDeviceParams()
  {
    if(this.deviceParams == null)
    {
      String manifacturer =  Build.MANUFACTURER;
      String model = Build.MODEL;
      // Falls back to the model alone when either Build field is null.
      String brand = model;

      // Concatena as duas String resultantes
      if((manifacturer != null) && (model != null))
      {
        // For example, manufacturer "Acme" and model "X1" give "Acme X1".
        brand = new StringBuffer(manifacturer).append(" ").append(model).
                                            toString();
      }
      else
      {
        // Nothing to do
      }

      String androidVersion = Build.VERSION.RELEASE;

      String plat = PLATFORM_ANDROID;
      // The prefix takes effect only if it is set before the first query is built, because the
      // result is cached.
      if(this.platformPrefix != null)
      {
        plat = this.platformPrefix;
      }

      // The uid is looked up once through Util, because this block only runs while the cache is
      // empty.
      String uid = Util.getDeviceUid(this.context);


      // constructs the text of log parameters about application and device
      StringBuffer strBuff = new StringBuffer();

      strBuff.append(KEY_APP_PLATFORM);
      strBuff.append('=');
      strBuff.append(RequestManager.encode(plat));

      strBuff.append('&');
      strBuff.append(KEY_UID);
      strBuff.append('=');
      strBuff.append(RequestManager.encode(uid));

      strBuff.append('&');
      strBuff.append(KEY_OS_VERSION);
      strBuff.append('=');
      strBuff.append(RequestManager.encode(androidVersion));

      strBuff.append('&');
      strBuff.append(KEY_DEVICE);
      strBuff.append('=');
      strBuff.append(RequestManager.encode(brand));

      // Create device-specific parameters only once
      this.deviceParams = strBuff.toString();
    }
    else
    {
      // Do nothing
    }

    // Returns the same cached string on every call after the first.
    return this.deviceParams;
  }


  // Creating the manager
  public MCBManager(Context hostActivity)
  {
    // Starts enabled with no configuration, so invoked-method logging sends nothing until
    // setConfiguration is called.
    super();
    this.context = hostActivity;
    // Passes false as the RequestManager flag; the two-argument constructor lets the caller choose
    // it.
    this.tracker = new RequestManager(false);
    this.enabled = true;
    this.schemeName = null;
    this.authority = null;
    this.initialPath = null;
    this.deviceParams = null;
    this.configuration = null;
  }


  // Creating the manager
  public MCBManager(Context hostActivity, boolean dataLeakage)
  {
    super();
    this.context = hostActivity;
    // The caller's flag is handed to RequestManager unchanged. Otherwise this constructor matches
    // the one above.
    this.tracker = new RequestManager(dataLeakage);
    this.enabled = true;
    this.schemeName = null;
    this.authority = null;
    this.initialPath = null;
    this.deviceParams = null;
    this.configuration = null;
  }


  // Notified when an error occurs
  /* package */final void onError(String commodity, Throwable error)
  {
    // Does nothing
  }


  // Notified when a request starts
  /* package */final void onStart(String commodity)
  {
    // Does nothing
  }


  // Notified when a request stops
  /* package */final void onStop(String commodity)
  {
    // Does nothing
  }


  /**
   * Delegates to the single RequestManager that every RequestTask of this manager sends through.
   */
  public void abort()
  {
    this.tracker.abort();
  }


  /**
   * Returns true as soon as the worker thread starts. This says nothing about delivery, and every
   * caller passes a null response handler.
   */
  private boolean sendRequestAsync(String url, String params,
                                            ResponseHandler handler,
                                            String commodity)
  {
    boolean result = false;

    if(url != null)
    {
      // Each request gets a new thread. Results come back only through the dispatch* methods.
      new Thread(new RequestTask(this, url, params, handler,
          commodity)).start();
      result = true;
    }
    else
    {
      // do nothing
    }

    return result;
  }


  /**
   * Renews the session id and sends an action=details query to the LOG_APPLICATION_DETAILS URL.
   */
  private boolean sendAppDetails(String appName, String appKey,
                                        String appCountry, String appLang,
                                        String appVersion, double latitude,
                                        double longitude,
                                        boolean locationEnabled, String uid,
                                        String extra1, String extra2,
                                        String extra3)
  {
    boolean result = false;

    if(this.enabled)
    {
      // A new commodity is taken for each send and carried through RequestTask to the dispatch
      // callbacks.
      String comodity = this.tracker.newCommodity();

      String url = this.buildUrl(Constants.LOG_APPLICATION_DETAILS);
      String stamp = currentTimestamp();

      // The session is replaced before the query is built, so this query carries the new id. Later
      // position and method queries reuse it until the next details send.
      this.sessionId = buildSessionId(stamp);

      String params = this.buildDetailsQuery(stamp, appName, appKey,
                                      appCountry, appLang, appVersion, latitude,
                                      longitude, locationEnabled, uid, extra1,
                                      extra2, extra3);

      result = this.sendRequestAsync(url, params, null, comodity);
    }
    else
    {
      // Do nothing
    }

    return result;
  }


  /**
   * Sends only when enabled and the configuration lists the method. With a null configuration it
   * returns false and takes no commodity.
   */
  private boolean sendInvokedMethod(String appName, String appKey,
                                            String appCountry, String appLang,
                                            String appVersion, double latitude,
                                            double longitude,
                                            boolean locationEnabled,
                                            String method, Long step,
                                            String uid, String extra1,
                                            String extra2, String extra3)
  {
    boolean result = false;

    if(this.enabled)
    {
      // checkTracingOfMethod returns false for a null method, so a null method is never sent.
      if((this.configuration != null)
          && (this.configuration.checkTracingOfMethod(method)))
      {
        String comodity = this.tracker.newCommodity();

        String url = this.buildUrl(Constants.LOG_INVOKED_APPLICATION_METHODS);
        String params = this.buildInvokedMethodQuery(currentTimestamp(), appName,
                                      appKey, appCountry, appLang, appVersion,
                                      latitude, longitude, locationEnabled,
                                      method, step, uid, extra1, extra2,
                                      extra3);

        result = this.sendRequestAsync(url, params, null, comodity);
      }
    }
    else
    {
      // Do nothing
    }

    return result;
  }


  /**
   * Sends an action=position query to the LOG_DEVICE_LOCATION URL. It uses the current session id
   * without renewing it.
   */
  private boolean sendDeviceLocation(String appName, String appKey,
                                            String appCountry, String appLang,
                                            String appVersion, double latitude,
                                            double longitude,
                                            boolean locationEnabled,
                                            String uid, String extra1,
                                            String extra2, String extra3)
  {
    boolean result = false;

    if(this.enabled)
    {
      String comodity = this.tracker.newCommodity();

      String url = this.buildUrl(Constants.LOG_DEVICE_LOCATION);
      String params = this.buildPositionQuery(currentTimestamp(), appName,
                                      appKey, appCountry, appLang, appVersion,
                                      latitude, longitude, locationEnabled,
                                      uid, extra1, extra2, extra3);

      result = this.sendRequestAsync(url, params, null, comodity);
    }
    else
    {
      // Do nothing
    }

    return result;
  }


  private String buildUrl(int indexUrl)
  {
    StringBuffer url = new StringBuffer();

    if(this.schemeName != null)
    {
      url.append(this.schemeName);
    }
    else
    {
      url.append(Constants.TARGET_PROTOCOLS[Constants.ENVIRONMENT]);
    }

    if(this.authority!= null)
    {
      url.append(this.authority);
    }
    else
    {
      url.append(Constants.TARGET_SERVERS[Constants.ENVIRONMENT]);
    }

    if(this.initialPath != null)
    {
      url.append(this.initialPath);
    }
    else
    {
      url.append(Constants.TARGET_ROOTS[Constants.ENVIRONMENT]);
    }

   
    // indexUrl must be one of the three LOG_* values and ENVIRONMENT must be 0 or 1; other values
    // throw ArrayIndexOutOfBoundsException.
    url.append(Constants.TARGET_OPERATION[Constants.ENVIRONMENT][indexUrl]);    

    return url.toString();
  }


  public boolean isEnabled()
  {
    return enabled;
  }


  /**
   * Passing null stops all invoked-method logging.
   */
  public void setConfiguration(MCBConfiguration configuration)
  {
    this.configuration = configuration;
  }


  /**
   * Affects only later sends; threads already started still run.
   */
  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }


  /**
   * Coordinates are sent because locationEnabled is true. Like every details send, this starts a
   * new session.
   */
  public boolean invokeLogAppDetails(String appName, String appKey,
                             String appCountry, String appLang,
                             String appVersion, double latitude,
                             double longitude, String user,
                             String extra1, String extra2, String extra3)
  {
    return sendAppDetails(appName, appKey, appCountry, appLang, appVersion,
                                  latitude, longitude, true, user, extra1,
                                  extra2, extra3);
  }


  /**
   * Sends no coordinates: the 0.0 values are placeholders, and locationEnabled is false.
   */
  public boolean invokeLogAppDetails(String appName, String appKey,
                             String appCountry, String appLang,
                             String appVersion, String user,
                             String extra1, String extra2, String extra3)
  {
    return sendAppDetails(appName, appKey, appCountry, appLang, appVersion,
                                  0.0, 0.0, false, user, extra1,
                                  extra2, extra3);
  }


  /**
   * Always includes the coordinates.
   */
  public boolean invokeLogDeviceLocation(String appName, String appKey,
                                                String appCountry,
                                                String appLang,
                                                String appVersion,
                                                double latitude,
                                                double longitude,
                                                String uid,
                                                String extra1,
                                                String extra2,
                                                String extra3)
  {
    return sendDeviceLocation(appName, appKey, appCountry, appLang, appVersion,
                                  latitude, longitude, true, uid, extra1,
                                  extra2, extra3);
  }


  /**
   * Includes the coordinates and leaves the step empty.
   */
  public boolean invokeLogInvokedAppMethod(String appName, String appKey,
                                                  String appCountry,
                                                  String appLang,
                                                  String appVersion,
                                                  String method,
                                                  double latitude,
                                                  double longitude,
                                                  String uid,
                                                  String extra1,
                                                  String extra2,
                                                  String extra3)
  {
    return sendInvokedMethod(appName, appKey, appCountry, appLang, appVersion,
                                    latitude, longitude, true, method, null,
                                    uid, extra1,extra2, extra3);
  }


  /**
   * The int step is widened to long and boxed, so it appears as a step value. No coordinates are
   * sent.
   */
  public boolean invokeLogInvokedAppMethod(String appName, String appKey,
                                           String appCountry,
                                           String appLang, String appVersion,
                                           String method, int step,
                                           String uid, String extra1,
                                           String extra2, String extra3)
  {
    return sendInvokedMethod(appName, appKey, appCountry, appLang, appVersion,
                             0.0, 0.0, false, method, (long) step, uid,
                             extra1, extra2, extra3);
  }


  /**
   * Sends neither coordinates nor a step.
   */
  public boolean invokeLogInvokedAppMethod(String appName, String appKey,
                                           String appCountry,
                                           String appLang, String appVersion,
                                           String method,
                                           String uid, String extra1,
                                           String extra2, String extra3)
  {
    return sendInvokedMethod(appName, appKey, appCountry, appLang, appVersion,
                                        0.0, 0.0, false, method, null, uid,
                                        extra1,extra2,extra3);
  }


  /**
   * The single extra becomes extra1. App language, user, extra2 and extra3 are sent empty, and the
   * caller decides whether coordinates are included.
   */
  public boolean invokeLogDeviceLocation(String appName, String appKey,
                                                String appCountry,
                                                String appVersion,
                                                double latitude,
                                                double longitude,
                                                boolean locationEnabled,
                                                String extra)
  {
    return sendDeviceLocation(appName, appKey, appCountry, null, appVersion,
                              latitude, longitude, locationEnabled, null, extra,
                              null, null);
  }


  /**
   * App language, user and all extras are sent empty, and the caller decides whether coordinates
   * are included.
   */
  public boolean invokeLogAppDetails(String appName, String appKey,
                               String appCountry, String appVersion,
                               double latitude, double longitude,
                               boolean locationEnabled)
  {
    return sendAppDetails(appName, appKey, appCountry, null, appVersion,
                                  latitude, longitude, locationEnabled, null,
                                  null, null, null);
  }


  /**
   * App language, step, user and extras are sent empty.
   */
  public boolean invokeLogInvokedAppMethod(String appName, String appKey,
                                           String appCountry, String appVersion,
                                           double latitude, double longitude,
                                           boolean locationEnabled,
                                           String method)
  {
    return sendInvokedMethod(appName, appKey, appCountry, null, appVersion,
                             latitude, longitude, locationEnabled, method, null,
                             null, null, null, null);
  }


  public void setTrace(boolean trace)
  {
    // Writes a static field, so the setting applies to every manager in the process.
    Constants.TRACE_ALLOWED = trace;
  }


  public void setMATServerSchemeName(String schemeName)
  {
    if(schemeName != null)
    {
      if(schemeName.endsWith("://"))
      {
        this.schemeName = schemeName;
      }
      else
      {
        StringBuffer name = new StringBuffer(schemeName).append("://");
        this.schemeName = name.toString();
      }
    }
    else
    {
      this.schemeName = schemeName;
    }
  }


  public void setMATServerAuthority(String authority)
  {
    // Stored verbatim and placed directly after the scheme in buildUrl. Null restores
    // TARGET_SERVERS.
    this.authority= authority;
  }


  /**
   * Prefixes "/" when it is missing, so "api" becomes "/api". Null restores TARGET_ROOTS.
   */
  public void setMATServerInitialPath(String initialPath)
  {
    if(initialPath != null)
    {
      if(initialPath.startsWith("/"))
      {
        this.initialPath = initialPath;
      }
      else
      {
        StringBuffer path = new StringBuffer("/").append(initialPath);
        this.initialPath = path.toString();
      }
    }
    else
    {
      this.initialPath = initialPath;
    }
  }


  /**
   * Returns the normalized value, including the added "://", or null when no override is set.
   */
  public String getMATServerSchemeName()
  {
    return this.schemeName;
  }


  public String getMATServerAuthority()
  {
    return this.authority;
  }


  public String getMATServerInitialPath()
  {
    // Returns the path with its leading slash, or null when no override is set.
    return this.initialPath;
  }


  // Setting the platform-specific prefix
  public void setPlatformPrefix(String prefix)
  {
    // Has no effect once device params have been cached by a first query.
    this.platformPrefix = prefix;
  }

}
