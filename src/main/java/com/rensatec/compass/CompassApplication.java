/*
 * The Android Application subclass, created before any screen, builds the Toolbox in onCreate and
 * tracks living activities through lifecycle callbacks. Screens report which of them is current.
 * All timers run on a Handler bound to the main looper: the one-minute session expiration check
 * started by loginPerformed and the location search timeout. Sign off registers this object for
 * the answer, and notificationPosted then stops the session and shows login. It also watches the
 * accelerometer for orientation changes, builds the legal terms URLs, and writes device contacts
 * on a background thread.
 */
package com.rensatec.compass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProviderOperation;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;

import com.rensatec.compass.io.NotificationCenter;
import com.rensatec.compass.location.LocationMonitor;
import com.rensatec.compass.model.csapi.GeographicCoordinates;
import com.rensatec.compass.model.data.SessionAfmsData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.StarterActivity;
import com.rensatec.compass.ui.login.LegalTermsActivity;

import java.util.ArrayList;

/**
 * The application: holds the toolbox, the logged state of the customer and the activity on
 * screen, and runs what outlives a single screen (sign off, session expiration, location,
 * orientation, legal terms).
 */
public class CompassApplication extends Application implements NotificationCenter.NotificationListener {

	/**
	 * The tag passed to Tools when logging.
	 */
	private static final String TAG = "CompassApplication";
	/** Milliseconds without input after which a logged session expires. */
	private static final long SESSION_TIMEOUT = 5 * 60 * 1000L;
	/** Milliseconds a location search waits for a fix. */
	private static final long LOCATION_TIMEOUT = 30 * 1000L;
	/** Orientation codes of kNotificationOrientationChanged. */
	private static final int LANDSCAPE_RIGHT = 1;
	/**
	 * PORTRAIT is also the assumed orientation before the first sensor reading.
	 */
	private static final int PORTRAIT = 2;
	private static final int LANDSCAPE_LEFT = 3;

	/**
	 * Created in onCreate, so it is null before the application is created.
	 */
	private Toolbox toolbox;
	/**
	 * Set true only by loginPerformed or setLogged. It is set false on sign off, on a fatal
	 * error's OK, or by setLogged.
	 */
	private boolean logged;
	/**
	 * Set by the screens and cleared when that same activity is destroyed. It may be null.
	 */
	private Activity currentActivity;
	/** The activities alive now, in order of creation. */
	private final ArrayList<Activity> activities = new ArrayList<Activity>();
	/**
	 * Time of the last recorded input, in milliseconds, as returned by System.currentTimeMillis.
	 */
	private long lastActivityTime;
	private long lastCheckVersionTime;
	/**
	 * Not saved anywhere, so the alert is offered again after the process restarts.
	 */
	private boolean noSensorAlertShown;
	private Handler handler;
	private LocationMonitor locationMonitor;
	private SensorEventListener orientationListener;
	/**
	 * The orientation last posted, compared with each reading so that only changes are posted.
	 */
	private int lastOrientation;

	/**
	 * Runs every minute while logged, timed from loginPerformed rather than from the last input.
	 * With the last input at 0 and checks at whole minutes, the check at 6 minutes sees 360000 >
	 * 300000 and expires the session. At exactly 5 minutes, 300000 is not greater, so the session
	 * stays. Expiry is therefore noticed up to a minute late.
	 */
	private final Runnable expirationCheck = new Runnable() {
		public void run() {
			if (logged) {
				if (System.currentTimeMillis() - lastActivityTime > SESSION_TIMEOUT
						&& currentActivity instanceof BaseActivity) {
					((BaseActivity) currentActivity).requestLogOutDueToExpiration();
				}
				// It keeps rescheduling after a logout request and stops only once logged is
				// false.
				handler.postDelayed(this, 60 * 1000L);
			}
		}
	};

	/**
	 * Fires when no fix arrived in time. It stops the search, stores null coordinates and posts
	 * the notification with null info.
	 */
	private final Runnable locationTimeout = new Runnable() {
		public void run() {
			stopLocationMonitoring();
			toolbox.getSession().setCurrentCoordinates(null, true);
			toolbox.getNotificationCenter().postNotification("kNotificationLocationUpdated", null);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Bound to the main looper, so the runnables run on the UI thread whichever thread posts
		// them.
		handler = new Handler(Looper.getMainLooper());
		toolbox = new Toolbox(this);
		// The device counts as high density at DENSITY_HIGH and above.
		toolbox.getSession().setHighDensityDevice(getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_HIGH);
		// Runs after the Toolbox exists, since setup receives it.
		toolbox.getSession().setup(toolbox);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
				// Clearing the field keeps later dialogs and calls from using a destroyed
				// activity.
				if (activity == currentActivity) {
					currentActivity = null;
				}
			}
			public void onActivityStarted(Activity activity) {
			}
			public void onActivityResumed(Activity activity) {
			}
			public void onActivityPaused(Activity activity) {
			}
			public void onActivityStopped(Activity activity) {
			}
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	public Toolbox getToolBox() {
		return toolbox;
	}

	/**
	 * Called by each screen when it resumes.
	 */
	public void onResumeApp(Activity activity) {
		Tools.logLine(TAG, "Resumed " + activity.getClass().getSimpleName());
	}

	public void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	/**
	 * Called when the screen on top resumes: a logged session left without input for longer than
	 * the timeout is expired, unless the screen already has a log out pending.
	 */
	public void onResumingFromBackground(boolean pendingLogout) {
		// Does nothing when not logged, when the screen already has a log out pending, or when the
		// current screen is not a BaseActivity.
		if (logged && !pendingLogout && System.currentTimeMillis() - lastActivityTime > SESSION_TIMEOUT
				&& currentActivity instanceof BaseActivity) {
			((BaseActivity) currentActivity).requestLogOutDueToExpiration();
		}
	}

	public boolean isLogged() {
		return logged;
	}

	public void setLogged(boolean logged) {
		this.logged = logged;
	}

	/**
	 * The customer signed on: the session of this user starts.
	 */
	public void loginPerformed() {
		// logged must be true before scheduling, since expirationCheck stops when it is false.
		logged = true;
		toolbox.getSession().startSession();
		resetActivityTime();
		// Removing first keeps at most one check pending after repeated logins.
		handler.removeCallbacks(expirationCheck);
		handler.postDelayed(expirationCheck, 60 * 1000L);
	}

	/**
	 * Signs off at the service; the login screen is shown once it answers.
	 */
	public void disconnect() {
		signOff();
	}

	/**
	 * Ends a session that expired: signs off at the service, then the login screen tells why.
	 */
	public void sessionExpired() {
		signOff();
	}

	private void signOff() {
		NotificationCenter notificationCenter = toolbox.getNotificationCenter();
		// The listeners are registered before the request is sent, so its answer can't arrive
		// unheard. Any kNotificationOperationError posted while they are registered, even from
		// another operation, also ends the session.
		notificationCenter.registerListener("kNotificationSignOffResponseReceived", this);
		notificationCenter.registerListener("kNotificationOperationError", this);
		SessionAfmsData sessionAfms = toolbox.getSession().getSessionAfms();
		// Empty IDs are sent when the session has no AFMS data.
		String profileID = sessionAfms != null ? sessionAfms.getSessionProfileID() : "";
		String bankID = sessionAfms != null ? sessionAfms.getSessionBankID() : "";
		toolbox.getUpdater().signOff(profileID, bankID);
		// logged turns false at once, without waiting for the answer, which also stops the
		// expiration check.
		logged = false;
		handler.removeCallbacks(expirationCheck);
	}

	/**
	 * The service answered the sign off, or failed to: the session ends and the login screen shows.
	 */
	public void notificationPosted(String key, Object data) {
		// Both listeners are removed, whichever notification arrived, so later errors don't run
		// this again.
		toolbox.getNotificationCenter().unregisterListener("kNotificationSignOffResponseReceived", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationOperationError", this);
		toolbox.getSession().stopSession();
		if (currentActivity instanceof BaseActivity) {
			((BaseActivity) currentActivity).showLogin();
		}
	}

	/**
	 * Finishes the screens of the signed off session that are still alive below the login screen.
	 */
	public void clearParentActivitiesAfterSignOff() {
		if (!logged) {
			for (Activity activity : new ArrayList<Activity>(activities)) {
				// Instances of the current screen's class are kept too, not only the current
				// activity itself.
				if (activity != currentActivity && activity.getClass() != currentActivity.getClass()) {
					activity.finish();
				}
			}
		}
	}

	public void abortAllOperations() {
		toolbox.getUpdater().abort();
	}

	/**
	 * Records input from the customer: the session timeout starts again.
	 */
	public void resetActivityTime() {
		lastActivityTime = System.currentTimeMillis();
	}

	/**
	 * Tells whether the device has a location provider switched on.
	 */
	public boolean hasProvidersEnabled() {
		LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// With no location manager the answer is false.
		return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
	}

	/**
	 * The alert about the missing location providers is offered once a run; later the search screen opens.
	 */
	public boolean hasToShowNoSensorAvailableAlert() {
		// Returns true on the first call of the run and false on every later call.
		boolean show = !noSensorAlertShown;
		noSensorAlertShown = true;
		return show;
	}

	/**
	 * Starts looking for the device's location. The first fix, or the lack of one after the
	 * timeout, is posted as kNotificationLocationUpdated with the coordinates in the session.
	 */
	public void startLocationMonitoring() {
		// Stopping first leaves at most one monitor and one pending timeout.
		stopLocationMonitoring();
		locationMonitor = new LocationMonitor(this, new LocationMonitor.LocationMonitorListener() {
			public void locationUpdated(LocationMonitor.QualifiedCoordinates coordinates, String provider, String[] status) {
				// Each fix cancels the timeout, stores the coordinates narrowed to float and posts
				// them. The monitor keeps running until stopLocationMonitoring is called.
				handler.removeCallbacks(locationTimeout);
				toolbox.getSession().setCurrentCoordinates(new GeographicCoordinates((float) coordinates.getLatitude(),
						(float) coordinates.getLongitude()), true);
				toolbox.getNotificationCenter().postNotification("kNotificationLocationUpdated", coordinates);
			}
		});
		// When the monitor can't start, the timeout runs at once and posts null coordinates.
		if (locationMonitor.start()) {
			handler.postDelayed(locationTimeout, LOCATION_TIMEOUT);
		} else {
			locationTimeout.run();
		}
	}

	public void stopLocationMonitoring() {
		// The pending timeout is removed first, so it can't fire after the search is stopped.
		handler.removeCallbacks(locationTimeout);
		if (locationMonitor != null) {
			locationMonitor.stop();
			locationMonitor = null;
		}
	}

	/**
	 * Starts telling the screens, through kNotificationOrientationChanged, how the device is held.
	 */
	public void registerSensorOrientation() {
		// Unregistering first avoids attaching two listeners to the sensor.
		unregisterSensorOrientation();
		SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		Sensor accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null) {
			// Starts at PORTRAIT, so a first portrait reading posts nothing and a first landscape
			// reading posts.
			lastOrientation = PORTRAIT;
			orientationListener = new SensorEventListener() {
				public void onSensorChanged(SensorEvent event) {
					float x = event.values[0];
					float y = event.values[1];
					// Gravity along the x axis means the device lies on one of its sides.
					int orientation = Math.abs(x) > Math.abs(y) ? (x > 0 ? LANDSCAPE_LEFT : LANDSCAPE_RIGHT) : PORTRAIT;
					if (orientation != lastOrientation) {
						lastOrientation = orientation;
						// The code is posted boxed as an Integer in the info argument.
						toolbox.getNotificationCenter().postNotification("kNotificationOrientationChanged", orientation);
					}
				}
				public void onAccuracyChanged(Sensor sensor, int accuracy) {
				}
			};
			sensorManager.registerListener(orientationListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void unregisterSensorOrientation() {
		if (orientationListener != null) {
			((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(orientationListener);
			orientationListener = null;
		}
	}

	/**
	 * The build of the application, shown beside its version.
	 */
	public String getBuild() {
		try {
			// Any failure to read the package info gives an empty string.
			return Integer.toString(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
		} catch (Exception e) {
			return "";
		}
	}

	public void setLastCheckVersionTime(long time) {
		lastCheckVersionTime = time;
	}

	/**
	 * Tells whether the general terms must be checked at the service: the customer's last accepted
	 * date is unknown or older than the published one.
	 */
	public boolean checkLegalTermsDate() {
		java.util.Date retrieved = toolbox.getSession().getRetrievedLegalTermsDate();
		java.util.Date accepted = toolbox.getSession().getLastLegalTermsDate();
		// An acceptance earlier than the retrieved date means true; the same date means false.
		return retrieved == null || accepted == null || accepted.before(retrieved);
	}

	/**
	 * Sets up the tab bar of the logged screens, with the advice on More when there are offers.
	 */
	public void setupAppTabs() {
		// The number of campaigns decides how the navigation elements are restored.
		toolbox.getNavigationElements().restoreElements(toolbox.getSession().getCampaignsListData().getCampaignsList().size());
		toolbox.getSession().loadNavigationElements();
		toolbox.getNavigationElements().recalculateMoreElementsInformation();
	}

	/**
	 * Shows the general terms for the customer to accept.
	 */
	public void showLegalTerms() {
		Activity from = currentActivity;
		// With no current screen, the application context starts the screen, which needs
		// FLAG_ACTIVITY_NEW_TASK.
		Intent intent = new Intent(from != null ? from : this, LegalTermsActivity.class);
		intent.putExtra("legal_terms_acceptance_extra", true);
		if (from == null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		(from != null ? from : this).startActivity(intent);
	}

	/**
	 * The customer accepted the general terms: the service records it, and the screen below goes
	 * on when it answers.
	 */
	public void acceptNewLegalTerms() {
		// Index 0 is the same terms page that getLegalTermsURL builds.
		toolbox.getUpdater().acceptsTerms(Constants.TC_NAME[0]);
	}

	/**
	 * The customer declined the general terms: signed off.
	 */
	public void declineNewLegalTerms() {
		disconnect();
	}

	/**
	 * Opens the logged screens, on the accounts tab.
	 */
	public void startSessionFromActivity(Activity activity) {
		Intent intent = new Intent(activity, StarterActivity.class);
		intent.putExtra("tab_id", StarterActivity.DASHBOARD_ACTIVITY);
		activity.startActivity(intent);
	}

	/**
	 * Shows an error after which the session can't go on: the login screen follows.
	 */
	public void showFatalErrorDialog(String message) {
		// With no current screen nothing is shown and the session goes on.
		if (currentActivity != null) {
			new AlertDialog.Builder(currentActivity).setTitle(R.string.error_fatal_title).setMessage(message).setCancelable(false)
					.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The session ends only when the customer presses OK.
							logged = false;
							toolbox.getSession().stopSession();
							if (currentActivity instanceof BaseActivity) {
								((BaseActivity) currentActivity).showLoginAndFinish();
							}
						}
					}).show();
		}
	}

	public void showMessage(String message) {
		if (currentActivity instanceof BaseActivity) {
			((BaseActivity) currentActivity).showMessage(message);
		}
	}

	/**
	 * Adds a contact to the device's contacts, with the email or phone it is reached at.
	 */
	public void startAddPhoneContactService(String firstName, String lastName, String channel) {
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		// The raw contact has no account type or name.
		operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
		operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, firstName)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, lastName).build());
		addChannel(operations, null, channel);
		applyContactOperations(operations);
	}

	/**
	 * Adds the email or phone a contact is reached at to the device's contact with that raw id.
	 */
	public void startEditPhoneContactService(String rawID, String firstName, String lastName, String channel) {
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		addChannel(operations, rawID, channel);
		applyContactOperations(operations);
	}

	private void addChannel(ArrayList<ContentProviderOperation> operations, String rawID, String channel) {
		// A null channel adds no row, so only the name is written on add, and nothing at all on
		// edit.
		if (channel == null) {
			return;
		}
		ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
		if (rawID == null) {
			builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0);
		} else {
			builder.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawID);
		}
		// Any '@' makes the channel an email. For example, "a@b" is stored as an email and
		// "5551234" as a phone number.
		if (channel.indexOf('@') >= 0) {
			builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, channel);
		} else {
			builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, channel);
		}
		operations.add(builder.build());
	}

	private void applyContactOperations(final ArrayList<ContentProviderOperation> operations) {
		// applyBatch runs off the calling thread. A failure is only logged, and the caller is
		// never told.
		new Thread(new Runnable() {
			public void run() {
				try {
					getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
				} catch (Exception e) {
					Tools.logThrowable(TAG, e);
				}
			}
		}).start();
	}

	/*
	 * The pages of the terms and conditions, on the bank's service, in the application's language.
	 */

	private String legalTermsURL(int index) {
		// The URL is the server base, then "/terms/", the terms name, "_", the application
		// language and ".html". For example, name "X" and language "en" give base +
		// "/terms/X_en.html".
		return Constants.TARGET_SERVERS[Constants.TARGET][Constants.ENVIRONMENT] + "/terms/" + Constants.TC_NAME[index]
				+ "_" + toolbox.getSession().getLocalization().getApplicationLanguage() + ".html";
	}

	public String getLegalTermsURL() {
		return legalTermsURL(0);
	}

	public String getMRDCLegalTermsURL() {
		return legalTermsURL(1);
	}

	public String getBillPaymentLegalTermsURL() {
		return legalTermsURL(2);
	}

	public String getCreditCardLegalTermsURL() {
		return legalTermsURL(3);
	}

	public String getPayPeopleLegalTermsURL() {
		return legalTermsURL(4);
	}

	public String getTransferToExternalAccountLegalTermsURL() {
		return legalTermsURL(5);
	}

	public String getTransferFromExternalAccountLegalTermsURL() {
		return legalTermsURL(6);
	}

	public String getDomesticWiresLegalTermsURL() {
		return legalTermsURL(7);
	}

	public String getBTSLegalTermsURL() {
		return legalTermsURL(8);
	}

	public String getPrivacyPolicyLegalTermsURL() {
		return legalTermsURL(11);
	}

	public String getSimpleCashBackLegalTermsURL() {
		return legalTermsURL(12);
	}
}
