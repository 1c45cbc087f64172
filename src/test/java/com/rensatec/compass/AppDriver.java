package com.rensatec.compass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.LocaleList;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import stubs.bank.BankService;
import stubs.bank.ConfigOperations;
import stubs.bank.GeoOperations;

/**
 * Drives the app as a phone would, under Robolectric: launches the splash screen as the launcher
 * does, follows every activity that the app starts and finishes, delivers results, and performs
 * the steps of the start command (type, tap, touch, check, choose, menu, back, rotate, wait,
 * idle, service, camera, location, contact, shot, dump). AppRunner and the tests use it.
 */
public class AppDriver {

	/** How long a wait step runs the app at most, in milliseconds. */
	private static final long WAIT_LIMIT = 30000;

	/** A main-thread task due within this many milliseconds is work in progress (a screen's short delay). */
	private static final long SHORT_DELAY = 300;

	/** An activity on the driver's back stack, with the request that its caller waits on. */
	private static class Entry {
		final ActivityController<? extends Activity> controller;
		final Intent intent;
		final int requestCode;
		final Entry caller;
		boolean resumed = true;
		boolean stopped = false;
		/** Whether the activity's configuration is landscape. */
		boolean landscape;

		Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Entry caller) {
			this.controller = controller;
			this.intent = intent;
			this.requestCode = requestCode;
			this.caller = caller;
		}

		void pause() {
			if (resumed) {
				resumed = false;
				controller.pause();
			}
		}

		void stop() {
			pause();
			if (!stopped) {
				stopped = true;
				controller.stop();
			}
		}

		void restart() {
			if (stopped) {
				stopped = false;
				controller.restart();
			}
		}

		void resume() {
			restart();
			if (!resumed) {
				resumed = true;
				controller.resume();
			}
		}
	}

	private final ArrayList<Entry> stack = new ArrayList<Entry>();
	/** Intents for other apps (browser, dialer, mail, camera), in order. */
	public final List<Intent> externalIntents = new ArrayList<Intent>();
	private Entry pendingCapture;
	private Intent pendingCaptureIntent;
	/** The screen that started another app and went to the background; null when the app is in front. */
	private Entry background;
	private final PrintStream out;

	public AppDriver(PrintStream out) {
		this.out = out;
	}

	/**
	 * Launches the splash screen with the launcher's intent; the stand-ins on this machine are up
	 * already (TestCompassApplication).
	 */
	public AppDriver launch() throws Exception {
		installCamera();
		Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
		// The device is a phone: it can place calls.
		shadowOf(application().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		BankService.shared().area(GeoOperations.class).setNetworkCategory(Constants.ATM_CATEGORIES.elementAt(1));
		accelerometer();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName(application(), "com.rensatec.compass.ui.login.SplashActivity"));
		start(intent, -1, null);
		settle();
		return this;
	}

	/**
	 * Launches the app, picks English where the first run asks for the language, and waits for
	 * the login screen.
	 */
	public AppDriver start() throws Exception {
		launch();
		if (view("languageLayout").isShown()) {
			choose("languageSpinner", 1);
		}
		waitForApp();
		return this;
	}

	/**
	 * Starts the app and signs on with the username and password; accepts the general terms when
	 * they are asked. Ends where sign-on leads, the dashboard for a customer in good standing.
	 */
	public AppDriver signOn(String username, String password) throws Exception {
		return signOn(username, null, password);
	}

	/**
	 * Signs on as signOn(username, password) does, answering the security question first when
	 * answer is not null.
	 */
	public AppDriver signOn(String username, String answer, String password) throws Exception {
		start();
		type("usernameEditText", username);
		tap("signInButton");
		waitForApp();
		if (answer != null) {
			type("answerEditText", answer);
			tap("sendAnswerButton");
			waitForApp();
		}
		type("passwordEditText", password);
		tap("signInButton");
		waitForApp();
		if (activity().getClass().getSimpleName().equals("LegalTermsActivity")) {
			tap("acceptLegalTermsButton");
			waitForApp();
		}
		return this;
	}

	public Application application() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * A finger acts on a screen that has settled: while an operation that the screen started is in
	 * flight (its progress dialog up, or the data it asked for on opening still coming), the step
	 * waits for it, as the person would.
	 */
	private void settleBeforeInput() {
		returnToApp();
		try {
			if (busy()) {
				waitForApp();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The simple name of the activity on top, such as "LoginActivity". */
	public String screenName() {
		return activity().getClass().getSimpleName();
	}

	/** The activity on top. */
	public Activity activity() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	// ------------------------------------------------------------------ the steps

	/**
	 * Runs one step of the start command's language.
	 */
	public void step(String line) throws Exception {
		String[] words = line.trim().split("\\s+", 3);
		String verb = words[0];
		if (!verb.equals("camera")) {
			returnToApp();
		}
		if (verb.equals("type")) {
			type(words[1], words.length > 2 ? words[2] : "");
		} else if (verb.equals("tap")) {
			tap(line.trim().substring(4).trim());
		} else if (verb.equals("touch")) {
			String[] point = words[2].split("\\s+");
			touch(words[1], Integer.parseInt(point[0]), Integer.parseInt(point[1]));
		} else if (verb.equals("check")) {
			check(line.trim().substring(5).trim());
		} else if (verb.equals("choose")) {
			choose(words[1], Integer.parseInt(words[2]));
		} else if (verb.equals("menu")) {
			menu(words[1]);
		} else if (verb.equals("back")) {
			back();
		} else if (verb.equals("rotate")) {
			rotate();
		} else if (verb.equals("wait")) {
			waitForApp();
		} else if (verb.equals("idle")) {
			idle(Integer.parseInt(words[1]));
		} else if (verb.equals("home")) {
			home();
		} else if (verb.equals("service")) {
			service(line.trim().substring(7).trim().split("\\s+"));
		} else if (verb.equals("camera")) {
			camera(new File(line.trim().substring(6).trim()));
		} else if (verb.equals("location")) {
			location(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
		} else if (verb.equals("contact")) {
			String[] contact = line.trim().substring(7).trim().replace("\"", "").split("\\s+");
			contact(String.join(" ", Arrays.copyOf(contact, contact.length - 2)), contact[contact.length - 2],
					contact[contact.length - 1]);
		} else if (verb.equals("shot")) {
			shot(words[1]);
		} else if (!verb.equals("dump")) {
			throw new IllegalArgumentException("Unknown step: " + line);
		}
	}

	/** Sets the text of the view with that id name, or of the text field inside it (a component). */
	public void type(String id, String text) {
		settleBeforeInput();
		TextView view = (TextView) (view(id) instanceof TextView ? view(id) : inner(view(id), true));
		view.setText(text);
		settle();
	}

	/** Clicks the view with that id name, or the visible view, list row or dialog button with that text (in quotes). */
	public void tap(String target) {
		settleBeforeInput();
		if (target.startsWith("\"")) {
			String text = target.replaceAll("^\"|\"$", "");
			View view = findText(text);
			if (view != null) {
				click(view);
			} else if (!followLink(activity().getWindow().getDecorView(), text)) {
				throw new IllegalStateException("No visible \"" + text + "\"");
			}
		} else {
			View view = view(target);
			if (!view.isShown()) {
				throw new IllegalStateException("Not shown: " + target);
			}
			View inner = inner(view, false);
			click(view.isClickable() || view.hasOnClickListeners() || inner == null ? view : inner);
		}
		settle();
	}

	/** The first view inside a component that is a text field, or that takes clicks; null when none. */
	private static View inner(View view, boolean field) {
		if (field ? view instanceof EditText : view.hasOnClickListeners()) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = inner(((ViewGroup) view).getChildAt(i), field);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Touches the view with that id name at the point (x, y) of its own, as a finger does: down, then up, through its window. */
	public void touch(String id, int x, int y) {
		settleBeforeInput();
		finger(view(id), x, y);
		settle();
	}

	/** Toggles a check box, radio or switch: the one with that id name, or the one in the row of that visible text (in quotes). */
	public void check(String target) {
		settleBeforeInput();
		View view = target.startsWith("\"") ? null : view(target);
		for (View row = view == null ? findText(target.replaceAll("^\"|\"$", "")) : null; view == null && row != null;
				row = row.getParent() instanceof View ? (View) row.getParent() : null) {
			view = checkable(row);
		}
		if (view == null) {
			throw new IllegalStateException("No check box by " + target);
		}
		if (view.isClickable() || view.hasOnClickListeners()) {
			view = inSight(view);
			finger(view, view.getWidth() / 2f, view.getHeight() / 2f);
		} else {
			((Checkable) view).toggle();
		}
		settle();
	}

	/** The first check box, radio or switch in the view or under it; null when none. */
	private View checkable(View view) {
		View found = view instanceof Checkable ? view : null;
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found = checkable(((ViewGroup) view).getChildAt(i));
		}
		return found;
	}

	/** Picks item n of a spinner or list, or taps the shown row n of a layout of rows. */
	@SuppressWarnings("rawtypes")
	public void choose(String id, int n) {
		settleBeforeInput();
		if (!(view(id) instanceof AdapterView)) {
			ViewGroup rows = (ViewGroup) view(id);
			for (int i = 0, shown = 0; i < rows.getChildCount(); i++) {
				if (rows.getChildAt(i).isShown() && shown++ == n) {
					click(rows.getChildAt(i));
				}
			}
			settle();
			return;
		}
		AdapterView list = (AdapterView) view(id);
		if (list instanceof android.widget.Spinner) {
			finger(list, list.getWidth() / 2f, list.getHeight() / 2f);
			if (!ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(n)) {
				throw new IllegalStateException("The list of " + id + " didn't open");
			}
		} else {
			if (list.getChildAt(n - list.getFirstVisiblePosition()) == null) {
				list.setSelection(n);
				frames(1);
			}
			View row = inSight(list.getChildAt(n - list.getFirstVisiblePosition()));
			finger(row, row.getWidth() / 2f, row.getHeight() / 2f);
		}
		settle();
	}

	/** Chooses the options-menu item with that id name. */
	public void menu(String id) {
		settleBeforeInput();
		ShadowActivity shadow = shadowOf(activity());
		if (!shadow.clickMenuItem(id(id))) {
			throw new IllegalStateException("No menu item " + id);
		}
		settle();
	}

	/** The back key: closes an open dialog, or goes to the activity. */
	public void back() {
		returnToApp();
		Dialog dialog = dialog();
		if (dialog != null) {
			dialog.onBackPressed();
		} else {
			Activity activity = activity();
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		settle();
	}

	/**
	 * Turns the device on its side, or back upright: the accelerometer reports gravity along the
	 * other axis, and the screen on top turns with the device unless it is held in one orientation.
	 */
	public void rotate() {
		upright = !upright;
		settle();
	}

	/**
	 * Shows the activity on top in the orientation that it asks for (its own request, else its
	 * manifest's), or in the device's when it asks for none: the device's configuration turns, and
	 * the activity gets the change as a phone gives it.
	 * @return whether the activity got a change
	 */
	private boolean orient() {
		if (stack.isEmpty()) {
			return false;
		}
		Entry top = stack.get(stack.size() - 1);
		boolean landscape = landscape(top.controller.get().getClass(), top.controller.get().getRequestedOrientation());
		turnDevice(landscape);
		if (landscape == top.landscape) {
			return false;
		}
		top.landscape = landscape;
		top.controller.configurationChange(new Configuration(application().getResources().getConfiguration()));
		return true;
	}

	/**
	 * Turns the device's configuration (and its display) to landscape or portrait; the app's
	 * resources keep the language that the app gave them.
	 */
	private void turnDevice(boolean landscape) {
		Resources resources = application().getResources();
		if (landscape != (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
			LocaleList locales = resources.getConfiguration().getLocales();
			RuntimeEnvironment.setQualifiers(landscape ? "+land" : "+port");
			Configuration turned = new Configuration(resources.getConfiguration());
			turned.setLocales(locales);
			resources.updateConfiguration(turned, resources.getDisplayMetrics());
		}
	}

	/** Whether an activity of that type, with that requested orientation, shows in landscape. */
	private boolean landscape(Class<? extends Activity> type, int requested) {
		if (requested == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
			try {
				requested = application().getPackageManager().getActivityInfo(new ComponentName(application(), type), 0).screenOrientation;
			} catch (PackageManager.NameNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		if (requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || requested == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			return requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		return !upright;
	}

	private boolean upright = true;

	/** The accelerometer reports how the device is held, again and again as a phone's does. */
	private void sense() {
		SensorManager sensors = (SensorManager) application().getSystemService(Application.SENSOR_SERVICE);
		float[] gravity = upright ? new float[] { 0f, 9.8f, 0f } : new float[] { 9.8f, 0f, 0f };
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer())
				.setValues(gravity).setTimestamp(System.nanoTime()).build());
	}

	/** The device's accelerometer, there from the start as on a phone. */
	private Sensor accelerometer() {
		SensorManager sensors = (SensorManager) application().getSystemService(Application.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer == null) {
			accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
			shadowOf(sensors).addSensor(accelerometer);
		}
		return accelerometer;
	}

	/**
	 * Leaves the app without input for that many minutes: the main looper's clock, which the app's
	 * classes that measure the customer's time read (robolectric.properties), moves on.
	 */
	public void idle(int minutes) throws InterruptedException {
		settleBeforeInput();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
		waitForApp();
	}

	/**
	 * The person goes to the home screen while the app works: the screen on top stops, the app
	 * runs until nothing is in flight, and the next step brings the screen back.
	 */
	public void home() throws InterruptedException {
		background = stack.get(stack.size() - 1);
		background.stop();
		waitForApp();
	}

	/**
	 * Sets a condition of the stand-in bank service: "versions LATEST MINIMUM" (the version check's
	 * answer), "fail PATH STATUS" (the next request to PATH fails with that HTTP status) or
	 * "banner MODE" (the login banner: Y, N or R).
	 */
	public void service(String... words) {
		ConfigOperations config = BankService.shared().area(ConfigOperations.class);
		if (words[0].equals("versions")) {
			config.setVersions(words[1], words[2]);
		} else if (words[0].equals("fail")) {
			BankService.shared().failNext(words[1], Integer.parseInt(words[2]));
		} else if (words[0].equals("banner")) {
			config.setBannerActive(words[1]);
		} else {
			throw new IllegalArgumentException("Unknown service condition: " + words[0]);
		}
	}

	/** The person comes back from the other app that a screen started: that screen resumes. */
	private void returnToApp() {
		if (background != null) {
			Entry entry = background;
			background = null;
			if (stack.contains(entry)) {
				entry.resume();
				settle();
			}
		}
	}

	/** Answers the pending camera-capture intent with the image in the file. */
	public void camera(File image) throws Exception {
		if (pendingCapture == null) {
			throw new IllegalStateException("No camera capture is pending");
		}
		Intent data = new Intent();
		Uri output = pendingCaptureIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		byte[] bytes = java.nio.file.Files.readAllBytes(image.toPath());
		if (output != null) {
			OutputStream stream = application().getContentResolver().openOutputStream(output);
			stream.write(bytes);
			stream.close();
		} else {
			// From the bytes: decodeFile under the native graphics needs java.io opened to Robolectric.
			data.putExtra("data", BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
		}
		Entry caller = pendingCapture;
		Intent request = pendingCaptureIntent;
		pendingCapture = null;
		pendingCaptureIntent = null;
		if (caller == background) {
			background = null;
		}
		caller.restart();
		shadowOf(caller.controller.get()).receiveResult(request, Activity.RESULT_OK, data);
		caller.resume();
		settle();
	}

	/** The device has a camera app: it takes ACTION_IMAGE_CAPTURE, which camera() answers. */
	private void installCamera() {
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.android.camera";
		camera.activityInfo.name = "com.android.camera.Camera";
		shadowOf(application().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
	}

	/** The device's location provider reports a fix there. */
	public void location(double latitude, double longitude) {
		LocationManager manager = (LocationManager) application().getSystemService(Application.LOCATION_SERVICE);
		shadowOf(manager).setLocationEnabled(true);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAccuracy(10f);
		fix.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(fix);
		settle();
	}

	/**
	 * Puts a contact on the device as its contacts app does: a raw contact with its name (the
	 * first word the given name, the rest the family name), mobile number and email address.
	 */
	public void contact(String name, String phone, String email) throws Exception {
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).build());
		String[] names = name.split(" ", 2);
		operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.GIVEN_NAME, names[0])
				.withValue(StructuredName.FAMILY_NAME, names.length > 1 ? names[1] : null).build());
		operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0).withValue(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
				.withValue(Phone.NUMBER, phone).withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
		operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0).withValue(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
				.withValue(Email.ADDRESS, email).build());
		application().getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
	}

	/** A PNG of the screen, and of any open dialog over it, under target/screens. */
	public File shot(String name) throws Exception {
		View root = activity().getWindow().getDecorView();
		int width = Math.max(1, root.getWidth());
		int height = Math.max(1, root.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawNow(root, canvas);
		Dialog dialog = dialog();
		if (dialog != null) {
			View dialogView = dialog.getWindow().getDecorView();
			canvas.save();
			canvas.translate((width - dialogView.getWidth()) / 2f, (height - dialogView.getHeight()) / 2f);
			drawNow(dialogView, canvas);
			canvas.restore();
		}
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		OutputStream stream = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		out.println("shot: " + file.getPath());
		return file;
	}

	/**
	 * Draws a window's views at the looper's time, as a phone's frames do: the frame at that time
	 * ends the animations that have ended and lets go of the views that were removed while they
	 * animated, and the next frame, the one drawn on the canvas, shows the screen without them.
	 */
	private static void drawNow(View root, Canvas canvas) {
		Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
		if (attachInfo != null) {
			ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
		}
		root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
		root.draw(canvas);
	}

	/**
	 * Runs the app, its clock going on with the real one, until no operation is in flight and nothing
	 * is queued on the main thread or due within SHORT_DELAY, or
	 * the limit passes.
	 */
	public void waitForApp() throws InterruptedException {
		long end = System.currentTimeMillis() + WAIT_LIMIT;
		int quiet = 0;
		while (System.currentTimeMillis() < end && quiet < 3) {
			settle();
			quiet = busy() ? 0 : quiet + 1;
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
		}
		settle();
	}

	// ------------------------------------------------------------------ what the screen shows

	/** The current activity, every visible text and id, an open dialog's texts and the latest toast. */
	public String screen() {
		StringBuilder text = new StringBuilder();
		Activity activity = activity();
		text.append("== ").append(activity == null ? "(no activity)" : activity.getClass().getSimpleName()).append('\n');
		if (activity != null) {
			describe(activity.getWindow().getDecorView(), text, "  ");
		}
		Dialog dialog = dialog();
		if (dialog != null) {
			text.append("-- dialog\n");
			describe(dialog.getWindow().getDecorView(), text, "  ");
		}
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null) {
			text.append("-- toast: ").append(toast).append('\n');
		}
		return text.toString();
	}

	public void print() {
		out.print(screen());
		out.flush();
	}

	/** The dialog showing now, or null. */
	public Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** The texts of the dialog showing now, one a line, or "" without a dialog. */
	public String dialogText() {
		Dialog dialog = dialog();
		StringBuilder text = new StringBuilder();
		if (dialog != null) {
			describe(dialog.getWindow().getDecorView(), text, "");
		}
		return text.toString();
	}

	/** The view with that id name in the open dialog or the activity on top. */
	public View view(String idName) {
		int id = id(idName);
		View view = null;
		Dialog dialog = dialog();
		if (dialog != null) {
			view = dialog.findViewById(id);
		}
		if (view == null) {
			view = activity().findViewById(id);
		}
		if (view == null) {
			throw new IllegalStateException("No view " + idName + " on " + activity().getClass().getSimpleName());
		}
		return view;
	}

	/** The shown text of the view with that id name. */
	public String text(String idName) {
		return ((TextView) view(idName)).getText().toString();
	}

	private int id(String name) {
		int id = application().getResources().getIdentifier(name, "id", application().getPackageName());
		if (id == 0) {
			id = application().getResources().getIdentifier(name, "id", "android");
		}
		if (id == 0) {
			throw new IllegalArgumentException("No id " + name);
		}
		return id;
	}

	private void describe(View view, StringBuilder text, String indent) {
		if (!view.isShown()) {
			return;
		}
		String id = null;
		if (view.getId() != View.NO_ID) {
			try {
				id = view.getResources().getResourceEntryName(view.getId());
			} catch (Exception e) {
				id = null;
			}
		}
		String shown = view instanceof TextView ? ((TextView) view).getText().toString() : null;
		if (view instanceof EditText && (shown == null || shown.isEmpty()) && ((EditText) view).getHint() != null) {
			shown = "(" + ((EditText) view).getHint() + ")";
		}
		if ((id != null && !id.startsWith("action_bar") && !id.equals("content")) || (shown != null && !shown.isEmpty())) {
			text.append(indent).append(view.getClass().getSimpleName());
			if (id != null) {
				text.append(" #").append(id);
			}
			if (shown != null && !shown.isEmpty()) {
				text.append(" \"").append(shown.replace('\n', ' ')).append('"');
			}
			if (view instanceof Checkable) {
				text.append(((Checkable) view).isChecked() ? " [x]" : " [ ]");
			}
			if (!view.isEnabled()) {
				text.append(" (disabled)");
			}
			text.append('\n');
		}
		if (view instanceof WebView) {
			text.append(((PageWebView) Shadow.extract(view)).describe(indent + "  "));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i), text, indent);
			}
		}
	}

	/** Taps the link with that text on the page of a web view shown. */
	private boolean followLink(View view, String text) {
		if (!view.isShown()) {
			return false;
		}
		if (view instanceof WebView) {
			return ((PageWebView) Shadow.extract(view)).follow(text);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (followLink(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private View findText(String text) {
		Dialog dialog = dialog();
		View found = dialog == null ? null : findText(dialog.getWindow().getDecorView(), text);
		return found != null ? found : findText(activity().getWindow().getDecorView(), text);
	}

	private View findText(View view, String text) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * A finger on the view: the row of a list that holds it, or the nearest clickable parent, takes
	 * the click, unless it is disabled.
	 */
	private void click(View view) {
		View target = view;
		while (!target.isClickable() && !target.hasOnClickListeners() && !(target.getParent() instanceof AdapterView)
				&& target.getParent() instanceof View) {
			target = (View) target.getParent();
		}
		if (!target.isEnabled()) {
			throw new IllegalStateException("Disabled: " + describeOne(target));
		}
		View shown = inSight(view);
		finger(shown, shown.getWidth() / 2f, shown.getHeight() / 2f);
	}

	/**
	 * Brings the view into sight, as a person scrolls or swipes to it: a scroll view scrolls, and a
	 * list or gallery whose row is out of sight shows that row. The list may build the row anew, so
	 * the view of the same text or id in the row shown is returned.
	 */
	@SuppressWarnings("rawtypes")
	private View inSight(View view) {
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		View child = view;
		for (android.view.ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
			if (parent instanceof AdapterView && !middleInside(view, (ViewGroup) parent)) {
				AdapterView list = (AdapterView) parent;
				int position = list.getPositionForView(child);
				list.setSelection(position);
				frames(3);
				View row = list.getChildAt(position - list.getFirstVisiblePosition());
				View same = view instanceof TextView ? findText(row, ((TextView) view).getText().toString()) : row.findViewById(view.getId());
				return same != null ? same : row;
			}
			child = (View) parent;
		}
		return view;
	}

	/** Whether the middle of the view lies inside the group that holds it. */
	private static boolean middleInside(View view, ViewGroup group) {
		Rect place = new Rect(0, 0, view.getWidth(), view.getHeight());
		group.offsetDescendantRectToMyCoords(view, place);
		return place.centerX() >= 0 && place.centerX() < group.getWidth() && place.centerY() >= 0 && place.centerY() < group.getHeight();
	}

	/**
	 * A finger's down and up at the point (x, y) of the view (turned with it, if it is turned), as
	 * on a phone: the touch goes through its window (the activity's dispatchTouchEvent, or the
	 * dialog's), and the clock moves on past the press, so that a row's click, which waits for it, runs.
	 */
	private void finger(View view, float x, float y) {
		float[] at = { x, y };
		for (View place = view; place != null; ) {
			place.getMatrix().mapPoints(at);
			at[0] += place.getLeft();
			at[1] += place.getTop();
			place = place.getParent() instanceof View ? (View) place.getParent() : null;
			if (place != null) {
				at[0] -= place.getScrollX();
				at[1] -= place.getScrollY();
			}
		}
		Dialog dialog = dialog();
		boolean inDialog = dialog != null && view.getRootView() == dialog.getWindow().getDecorView();
		long time = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, at[0], at[1], 0);
			if (inDialog) {
				dialog.dispatchTouchEvent(event);
			} else {
				activity().dispatchTouchEvent(event);
			}
			event.recycle();
		}
		frames((ViewConfiguration.getTapTimeout() + ViewConfiguration.getPressedStateDuration()) / 16 + 1);
	}

	/** Lets that many frames of the phone go by: each moves the clock on 16 ms and runs the tasks then due. */
	private void frames(int count) {
		for (int frame = 0; frame < count; frame++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			runDueTasks();
		}
	}

	private String describeOne(View view) {
		StringBuilder text = new StringBuilder();
		describe(view, text, "");
		return text.toString().trim();
	}

	// ------------------------------------------------------------------ following the app

	/**
	 * Runs what is queued on the main thread and follows the activities that the app starts and
	 * finishes until nothing changes.
	 */
	public void settle() {
		boolean changed = true;
		int rounds = 0;
		while (changed && rounds++ < 100) {
			sense();
			runDueTasks();
			changed = followStarts() | followFinishes() | orient();
		}
	}

	/**
	 * Runs the main-thread tasks that are due. The clock moves on a frame every hundred tasks, as
	 * on a phone, so that an animation that posts itself again (a gallery's scroll) comes to its end.
	 */
	private void runDueTasks() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int tasks = 1; !looper.isIdle(); tasks++) {
			looper.runOneTask();
			if (tasks % 100 == 0) {
				ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			}
		}
	}

	private boolean followStarts() {
		boolean changed = false;
		ShadowActivity.IntentForResult next;
		while ((next = shadowOf(application()).getNextStartedActivityForResult()) != null) {
			Intent intent = next.intent;
			ComponentName component = intent.getComponent();
			Entry caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
			if (component == null || !component.getPackageName().equals(application().getPackageName())) {
				externalIntents.add(intent);
				out.println("-> other app: " + intent.getAction() + (intent.getData() != null ? " " + intent.getData() : ""));
				if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()) && caller != null) {
					pendingCapture = caller;
					pendingCaptureIntent = intent;
				}
				if (caller != null) {
					caller.stop();
					background = caller;
				}
				continue;
			}
			start(intent, next.requestCode, caller);
			changed = true;
		}
		return changed;
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent, int requestCode, Entry caller) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			int flags = intent.getFlags();
			if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
				for (int i = stack.size() - 1; i >= 0; i--) {
					if (stack.get(i).controller.get().getClass() == type) {
						while (stack.size() > i + 1) {
							remove(stack.size() - 1, false);
						}
						Entry existing = stack.get(i);
						if (singleTop(type, flags)) {
							existing.pause();
							existing.controller.newIntent(intent);
							existing.resume();
							return;
						}
						remove(i, false);
						break;
					}
				}
			} else if (singleTop(type, flags) && activity() != null && activity().getClass() == type) {
				Entry existing = stack.get(stack.size() - 1);
				existing.pause();
				existing.controller.newIntent(intent);
				existing.resume();
				return;
			}
			Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
			if (top != null) {
				top.pause();
			}
			boolean landscape = landscape(type, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			turnDevice(landscape);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, delivered(intent)).setup();
			stack.add(new Entry(controller, intent, requestCode, requestCode >= 0 ? caller : null));
			stack.get(stack.size() - 1).landscape = landscape;
			if (top != null && stack.contains(top)) {
				top.stop();
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The intent as the receiving activity gets it on a phone: a copy read back from a parcel, so
	 * that its extras are new objects and not the sender's.
	 */
	private static Intent delivered(Intent intent) {
		if (intent == null) {
			return null;
		}
		Parcel parcel = Parcel.obtain();
		try {
			intent.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			return Intent.CREATOR.createFromParcel(parcel);
		} finally {
			parcel.recycle();
		}
	}

	private boolean singleTop(Class<? extends Activity> type, int flags) {
		if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
			return true;
		}
		try {
			ActivityInfo info = application().getPackageManager().getActivityInfo(new ComponentName(application(), type), 0);
			return info.launchMode != ActivityInfo.LAUNCH_MULTIPLE;
		} catch (Exception e) {
			return false;
		}
	}

	private boolean followFinishes() {
		boolean changed = false;
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (i < stack.size() && stack.get(i).controller.get().isFinishing()) {
				remove(i, true);
				changed = true;
			}
		}
		return changed;
	}

	/**
	 * Takes the activity off the stack: its result goes to the caller, and the one below resumes
	 * when it was on top.
	 */
	private void remove(int index, boolean resumeBelow) {
		Entry entry = stack.remove(index);
		Activity activity = entry.controller.get();
		boolean wasTop = index == stack.size();
		if (!activity.isFinishing()) {
			activity.finish();
		}
		entry.pause();
		if (entry.caller != null && stack.contains(entry.caller)) {
			ShadowActivity shadow = shadowOf(activity);
			shadowOf(entry.caller.controller.get()).receiveResult(entry.intent, shadow.getResultCode(), delivered(shadow.getResultIntent()));
		}
		if (wasTop && resumeBelow && !stack.isEmpty()) {
			Entry below = stack.get(stack.size() - 1);
			if (!below.controller.get().isFinishing()) {
				below.resume();
			}
		}
		entry.stop();
		entry.controller.destroy();
	}

	/** Tells whether an operation of the app is in flight. */
	private boolean busy() {
		if (!shadowOf(Looper.getMainLooper()).isIdle()) {
			return true;
		}
		long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
		if (next > 0 && next - SystemClock.uptimeMillis() <= SHORT_DELAY) {
			return true;
		}
		// The device's contacts load in the background, in an AsyncTask.
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		if (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()) {
			return true;
		}
		try {
			// The maps helper's directions requests run on its own threads.
			Object maps = ((CompassApplication) application()).getToolBox().getSession().getGoogleMapsApi();
			if (maps != null && !((Map<?, ?>) field(maps, "activeOperations")).isEmpty()) {
				return true;
			}
			Object updater = ((CompassApplication) application()).getToolBox().getUpdater();
			Map<?, ?> active = (Map<?, ?>) field(updater, "activeOperations");
			ThreadPoolExecutor pool = (ThreadPoolExecutor) field(updater, "threadPool");
			return !active.isEmpty() || pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
