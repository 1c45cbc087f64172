/*
 * Builds the map's overlays from what setup reads out of the intent and the session, then keeps
 * them in step with the buttons, the menu and the replies to an asynchronous search. onCreate runs
 * setup, initializeUI and showOnMap in that order, because the views' visibility and the overlays
 * depend on poi and route. The nearby search is a chain driven by notificationPosted: a location
 * update, then the bank's ATMs, optionally the network's ATMs, then branches, after which
 * endNearbySearch redraws. The searching flag gates every link of that chain. shownPOIs is rebuilt
 * together with the marker overlay so that onTap's index matches it, and stepIndex alone drives
 * showStep. Notification listeners are registered only between onResume and onPause.
 */
package com.rensatec.compass.ui.geolocation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.CompassApplication;
import com.rensatec.compass.Constants;
import com.rensatec.compass.R;
import com.rensatec.compass.Session;
import com.rensatec.compass.Toolbox;
import com.rensatec.compass.io.NotificationCenter;
import com.rensatec.compass.model.csapi.ClosestPOIs;
import com.rensatec.compass.model.csapi.GeographicCoordinates;
import com.rensatec.compass.model.csapi.OperationHandler;
import com.rensatec.compass.model.csapi.POI;
import com.rensatec.compass.model.csapi.POIList;
import com.rensatec.compass.overlay.NXTItemizedOverlay;
import com.rensatec.compass.overlay.StepOverlay;
import com.rensatec.compass.overlay.UserItemizedOverlay;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.login.LoginActivity;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.cybenor.googlemaps.model.GoogleMapsLeg;
import com.cybenor.googlemaps.model.GoogleMapsPolyline;
import com.cybenor.googlemaps.model.GoogleMapsRoute;
import com.cybenor.googlemaps.model.GoogleMapsStep;
import com.cybenor.googlemaps.ui.GoogleMapsPolylineOverlay;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * The map of ATMs and branches. With com.rensatec.compass.poi_serialization it shows that one
 * place, and with com.rensatec.compass.poi_calcule_route also the session's route to it, walked
 * through step by step. Otherwise it shows the session's places of the selected network
 * categories: those of the search that opened it (com.rensatec.compass.pois_retrieved_extra, or
 * the session's pass-through flag), or, started from the "More" tab
 * (com.rensatec.compass.starter_activity_invocation_extra), those it finds near the device.
 * The user's position is marked in every case; a tap on a place opens its detail.
 */
public class POIMapActivity extends MapActivity implements NotificationCenter.NotificationListener,
		View.OnClickListener, DialogInterface.OnCancelListener {

	/**
	 * Request code of the network filter screen.
	 */
	private static final int FILTER_REQUEST = 0;

	/**
	 * Zoom level at which one place is shown.
	 */
	private static final int PLACE_ZOOM = 16;

	private CompassApplication application;
	/**
	 * Gives access to the session, the updater and the notification centre used throughout this
	 * screen.
	 */
	private Toolbox toolbox;

	private MapView mapView;
	private MapController mapController;
	private Button poiListButton;
	private LinearLayout stepLayout;
	private TextView stepTextView;
	private ImageButton stepPreviousButton;
	private ImageButton stepNextButton;

	/**
	 * One progress dialog, shared by the nearby search and the sign-off; showProgressDialog never
	 * stacks a second one over a showing one.
	 */
	private Dialog progressDialog;
	/**
	 * The alert currently shown; showMessage and showLogOutDialog dismiss the previous one before
	 * replacing it, so at most one is visible.
	 */
	private AlertDialog dialog;

	/**
	 * The one place shown; null when the map shows the session's places.
	 */
	private POI poi;
	/**
	 * True when the places came from an earlier search; onCreate then shows them and starts no
	 * search of its own.
	 */
	private boolean poisRetrieved = false;
	private boolean starterInvocation = false;

	/**
	 * The route to the place, its points and the steps of all its legs in order.
	 */
	private GoogleMapsRoute route;
	/**
	 * Stays empty when the route has no polyline, and showSpan returns early on an empty list, so
	 * the route is then not framed.
	 */
	private GeoPoint[] routePoints = new GeoPoint[0];
	private Vector<GoogleMapsStep> steps = new Vector<GoogleMapsStep>();
	/**
	 * -1 shows the whole route, 0 to steps.size() - 1 one step, steps.size() the arrival.
	 */
	private int stepIndex = -1;
	/**
	 * Created only when there is a route; showStep removes it and adds it again, so it appears at
	 * most once and after the other overlays.
	 */
	private StepOverlay stepOverlay;

	/**
	 * The places on the map, in the order of the marker overlay's items, so a tap's index points
	 * into it.
	 */
	private Vector<POI> shownPOIs = new Vector<POI>();

	/**
	 * Set while this screen looks for the device's position and the places near it.
	 */
	private boolean searching = false;
	/**
	 * Set when the user confirms signing off, so that the sign-off reply or an operation error
	 * leads to the login screen instead of ending a search.
	 */
	private boolean signingOff = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The application object owns location monitoring, the login state and the activity timer
		// used below.
		application = (CompassApplication) getApplication();
		toolbox = application.getToolBox();

		// The resources follow the language chosen in the application.
		String appLang = toolbox.getSession().getLocalization().getApplicationLanguage();
		// Both languages are lower-cased with one fixed locale, so the comparison does not depend
		// on the device's locale; a null application language leaves the resources as they are.
		String resourcesLang = getResources().getConfiguration().locale.getLanguage()
				.toLowerCase(Tools.getStringCaseComparisonLocale());
		if (appLang != null && !appLang.equals(resourcesLang)) {
			toolbox.getSession().getLocalization().setResourcesConfiguracionLanguage(appLang);
		}

		// The window feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_poi_map);

		// setup fills poi, route and steps, which initializeUI needs for the views' visibility and
		// showOnMap needs for the overlays.
		setup();
		initializeUI();
		showOnMap();

		// The nearby search runs only in list mode, when started from the "More" tab and with no
		// places already found.
		if (poi == null && starterInvocation && !poisRetrieved) {
			startNearbySearch();
		}
	}

	private void setup() {
		Session session = toolbox.getSession();
		boolean calculateRoute = false;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getSerializable returns null when the extra is absent, which puts the screen in list
			// mode.
			poi = (POI) extras.getSerializable("com.rensatec.compass.poi_serialization");
			calculateRoute = extras.getBoolean("com.rensatec.compass.poi_calcule_route", false);
			poisRetrieved = extras.getBoolean("com.rensatec.compass.pois_retrieved_extra", false);
			starterInvocation = extras.getBoolean("com.rensatec.compass.starter_activity_invocation_extra", false);
		}
		// The search run from another screen leaves its places in the session and this flag set,
		// so they are shown and no new search starts; the next search is a new one.
		poisRetrieved = poisRetrieved || session.isPassThroughMore();
		// Cleared after it is read, so the flag is used only once.
		session.setPassThroughMore(false);

		GoogleMapsRoute[] routes = session.getRoutes();
		// A route is taken only for one place, with the route flag and a non-empty route array in
		// the session; only the first route is used.
		if (poi != null && calculateRoute && routes != null && routes.length > 0) {
			route = routes[0];
			// The detailed polyline is preferred and the overview polyline is the fallback; with
			// neither, routePoints stays empty.
			GoogleMapsPolyline polyline = route.getDetailedPolyline();
			if (polyline == null) {
				polyline = route.getPolyline();
			}
			if (polyline != null) {
				routePoints = polyline.getPolylineArray();
			}
			// The steps of all legs are flattened in order, so stepIndex counts across legs: legs
			// of 3 and 2 steps give indices 0 to 4 and the arrival at 5.
			for (GoogleMapsLeg leg : route.getLegs()) {
				for (GoogleMapsStep step : leg.getSteps()) {
					steps.add(step);
				}
			}
		}
	}

	private void initializeUI() {
		mapView = (MapView) findViewById(R.id.mapView);
		poiListButton = (Button) findViewById(R.id.poiListButton);
		stepLayout = (LinearLayout) findViewById(R.id.stepLayout);
		stepTextView = (TextView) findViewById(R.id.stepTextView);
		stepPreviousButton = (ImageButton) findViewById(R.id.stepPreviousButton);
		stepNextButton = (ImageButton) findViewById(R.id.stepNextButton);

		// The controller centres, zooms and animates the map in showOnMap, showSpan, showStep and
		// the "my position" menu item.
		mapController = mapView.getController();
		mapView.setSatellite(false);
		mapView.setBuiltInZoomControls(true);

		// The list is that of the session's places; the steps are those of a route.
		poiListButton.setVisibility(poi == null ? View.VISIBLE : View.GONE);
		// The step bar is shown only when setup found a route.
		stepLayout.setVisibility(route != null ? View.VISIBLE : View.GONE);

		// This one listener serves all three buttons, and onClick tells them apart by the view.
		poiListButton.setOnClickListener(this);
		stepPreviousButton.setOnClickListener(this);
		stepNextButton.setOnClickListener(this);
	}

	/**
	 * Puts the route, the places and the user's position on the map, and frames them.
	 */
	private void showOnMap() {
		// Can run again (after the filter screen or at the end of a search), so every overlay is
		// rebuilt from the session's current state.
		Session session = toolbox.getSession();
		List<Overlay> overlays = mapView.getOverlays();
		// Clearing first keeps repeated calls from stacking overlays.
		overlays.clear();
		Vector<GeoPoint> points = new Vector<GeoPoint>();

		if (route != null) {
			// The route line is added first, so it is drawn under the markers.
			overlays.add(new GoogleMapsPolylineOverlay(routePoints));
			stepOverlay = new StepOverlay(this);
		}

		// Refilled in the same order as the overlay's items, so the index onTap receives points at
		// the tapped place.
		shownPOIs.clear();
		if (poi != null) {
			shownPOIs.add(poi);
		} else if (session.getPoiList() != null) {
			for (Object item : session.getPoiList().getPOIs()) {
				POI place = (POI) item;
				// Only the networks chosen in the filter screen are shown.
				if (session.isNetworkCategorySelected(place.getCategory())) {
					shownPOIs.add(place);
				}
			}
		}
		// The marker overlay is added even when no place passes the filter.
		NXTItemizedOverlay poiOverlay = new NXTItemizedOverlay(this, getMarker(R.drawable.default_marker));
		poiOverlay.setItems(shownPOIs);
		overlays.add(poiOverlay);
		for (POI place : shownPOIs) {
			// Degrees become the integer microdegrees that GeoPoint takes: 40.5 becomes 40500000,
			// and the cast truncates toward zero.
			points.add(new GeoPoint((int) (place.getLatitude() * 1E6), (int) (place.getLongitude() * 1E6)));
		}

		GeographicCoordinates user = session.getCurrentCoordinates();
		if (user != null) {
			UserItemizedOverlay userOverlay = new UserItemizedOverlay(this, getMarker(R.drawable.default_user_marker));
			userOverlay.setUserData(user);
			overlays.add(userOverlay);
			// The user's position is framed only in list mode; one place is centred on its own.
			if (poi == null) {
				points.add(new GeoPoint((int) (user.getLatitudeDegrees() * 1E6), (int) (user.getLongitudeDegrees() * 1E6)));
			}
		}

		if (route != null) {
			// Frames the whole route or the step shown.
			showStep();
		} else if (poi != null) {
			// points holds only the place's point here, because the user's point is added only in
			// list mode.
			mapController.setCenter(points.firstElement());
			mapController.setZoom(PLACE_ZOOM);
		} else {
			// With no places and no user position, showSpan leaves the map as it was.
			showSpan(points);
		}
		mapView.invalidate();
	}

	/**
	 * Centres the map on the points and zooms out until twice their span fits, so that the
	 * markers and the list button leave every point in sight.
	 */
	private void showSpan(List<GeoPoint> points) {
		// An empty list leaves the map as it is; for example, a route without a polyline.
		if (points.isEmpty()) {
			return;
		}
		// Starting from the opposite extremes lets the first point set all four bounds.
		int minLat = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE;
		int minLon = Integer.MAX_VALUE, maxLon = Integer.MIN_VALUE;
		for (GeoPoint point : points) {
			minLat = Math.min(minLat, point.getLatitudeE6());
			maxLat = Math.max(maxLat, point.getLatitudeE6());
			minLon = Math.min(minLon, point.getLongitudeE6());
			maxLon = Math.max(maxLon, point.getLongitudeE6());
		}
		// Latitudes 40000000 and 40010000 give a centre of 40005000 and a span of 20000
		// microdegrees; the sum of two coordinates stays below 360000000, which fits in an int.
		mapController.setCenter(new GeoPoint((minLat + maxLat) / 2, (minLon + maxLon) / 2));
		// A single point, or identical points, has no span, so a fixed zoom is used instead.
		if (maxLat > minLat || maxLon > minLon) {
			mapController.zoomToSpan((maxLat - minLat) * 2, (maxLon - minLon) * 2);
		} else {
			mapController.setZoom(PLACE_ZOOM);
		}
	}

	/**
	 * Shows the step of the route at stepIndex: its instructions and, on the map, where it starts.
	 */
	private void showStep() {
		// Removing the step marker first means it is either re-added once or left off, for the
		// whole route view.
		List<Overlay> overlays = mapView.getOverlays();
		overlays.remove(stepOverlay);
		String text;
		GeoPoint point = null;
		// At -1 the whole route is framed and no step marker is shown.
		if (stepIndex < 0) {
			text = getString(R.string.advance_step_text);
			showSpan(Arrays.asList(routePoints));
		} else if (stepIndex < steps.size()) {
			GoogleMapsStep step = steps.elementAt(stepIndex);
			// A step without instructions shows empty text; its distance follows in parentheses,
			// as in "Turn left (200 m)".
			text = (step.getInstructions() != null) ? step.getInstructions().getString() : "";
			if (step.getDistance() != null && step.getDistance().getString() != null) {
				text += " (" + step.getDistance().getString() + ")";
			}
			// A step without a start location moves the map nowhere and shows no marker.
			if (step.getStartLocation() != null) {
				point = step.getStartLocation().getCoordinate();
			}
		} else {
			text = getString(R.string.arrival_step_text);
			// The arrival marks the place itself; poi is never null here, because a route is set
			// only together with a place.
			point = new GeoPoint((int) (poi.getLatitude() * 1E6), (int) (poi.getLongitude() * 1E6));
		}
		if (point != null) {
			stepOverlay.setCoordinate(point);
			overlays.add(stepOverlay);
			mapController.animateTo(point);
		}
		stepTextView.setText(text);
		// With 4 steps, the index runs from -1 through 0 to 3 and then 4, the arrival; previous is
		// disabled at -1 and next at the arrival.
		stepPreviousButton.setEnabled(stepIndex > -1);
		stepNextButton.setEnabled(stepIndex < steps.size());
		mapView.invalidate();
	}

	/**
	 * A marker anchored on its point by the middle of its bottom edge.
	 */
	private Drawable getMarker(int drawableId) {
		// The drawable's bounds are set on the instance that getDrawable returns, which getMarker
		// then passes to the overlays.
		Drawable marker = getResources().getDrawable(drawableId);
		// A 20 by 30 marker gets the bounds (-10, -30, 10, 0), so the map point at (0, 0) lies at
		// the middle of its bottom edge.
		marker.setBounds(-(marker.getIntrinsicWidth() / 2), -marker.getIntrinsicHeight(),
				marker.getIntrinsicWidth() / 2, 0);
		return marker;
	}

	/**
	 * Called by the places' overlay with the index of the tapped place: opens its detail.
	 */
	public void onTap(int index) {
		// An index outside the shown places is ignored.
		if (index >= 0 && index < shownPOIs.size()) {
			Intent intent = new Intent(this, POIDetailActivity.class);
			Bundle bundle = new Bundle();
			// The detail screen is given the place under the same extra key that this screen
			// reads.
			bundle.putSerializable("com.rensatec.compass.poi_serialization", shownPOIs.elementAt(index));
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.equals(poiListButton)) {
			// The list screen reads the session's places; this screen passes it nothing.
			startActivity(new Intent(this, POIListActivity.class));
		} else if (view.equals(stepPreviousButton) && stepIndex > -1) {
			// The guards repeat the buttons' enabled states, so stepIndex stays between -1 and
			// steps.size().
			stepIndex--;
			showStep();
		} else if (view.equals(stepNextButton) && stepIndex < steps.size()) {
			stepIndex++;
			showStep();
		}
	}

	// -----------------------------------------------------------------------------
	// The search near the device: its position, then the bank's ATMs, the network's ATMs where
	// they are offered, and the branches, as the other screens run it.
	// -----------------------------------------------------------------------------

	/**
	 * Without a location provider switched on, the place is asked for in the search screen.
	 */
	private void startNearbySearch() {
		// With a provider switched on, the position arrives later as the
		// "kNotificationLocationUpdated" notification, while the progress dialog is showing.
		if (application.hasProvidersEnabled()) {
			searching = true;
			showProgressDialog();
			application.startLocationMonitoring();
		} else {
			// Without a provider, the user picks a place in the search screen and no search runs
			// here.
			startActivity(new Intent(this, SearchLocationActivity.class));
		}
	}

	private void requestClosestPOIs(GeographicCoordinates coordinates, String filter) {
		// The coordinates are sent as decimal strings; the reply is handled in notificationPosted.
		toolbox.getUpdater().getClosestPOIs(Float.toString(coordinates.getLatitudeDegrees()),
				Float.toString(coordinates.getLongitudeDegrees()), filter);
	}

	private POIList closestPOIsOf(Object data) {
		// The notification data is expected to be an OperationHandler; a missing data handler
		// yields a null list.
		ClosestPOIs closestPOIs = (ClosestPOIs) ((OperationHandler) data).getDataHandler();
		return (closestPOIs != null) ? closestPOIs.getClosestPOIs() : null;
	}

	/**
	 * The search ends with the places found on the map, or a message when there are none.
	 */
	private void endNearbySearch() {
		// searching is cleared first, so late replies from this search are ignored.
		searching = false;
		hideProgressDialog();
		showOnMap();
		POIList poiList = toolbox.getSession().getPoiList();
		// The check uses every place found, not only those that pass the network filter.
		if (poiList == null || poiList.getPOICount() == 0) {
			showMessage(getString(R.string.no_atms_nor_branches));
		}
	}

	@Override
	public void notificationPosted(String key, Object data) {
		Session session = toolbox.getSession();
		// Read once, since the later requests in the chain reuse the position stored by the
		// location update.
		GeographicCoordinates coordinates = session.getCurrentCoordinates();
		// Every search step requires searching, so notifications that arrive after a cancel, or
		// that belong to another screen's search, are ignored.
		if ("kNotificationLocationUpdated".equals(key) && searching) {
			// Monitoring stops after the first update; a null position there counts as a timeout.
			application.stopLocationMonitoring();
			if (coordinates == null) {
				searching = false;
				hideProgressDialog();
				showMessage(getString(R.string.location_timeout));
			} else {
				// The bank's own ATMs come first in Constants.ATM_CATEGORIES.
				requestClosestPOIs(coordinates, Constants.ATM_CATEGORIES.elementAt(0));
			}
		} else if ("kNotificationClosestAtmsReceived".equals(key) && searching) {
			// The first reply replaces the places of any earlier search; the next ones add theirs.
			session.setPoiList(closestPOIsOf(data));
			// The network's ATMs are asked for when the white-label id is neither -1 nor 2, or
			// when the option is shown; otherwise the chain goes straight to the branches.
			if ((session.getWhiteLabelID() != -1 && session.getWhiteLabelID() != 2) || session.isNbaOptionShowed()) {
				requestClosestPOIs(coordinates, Constants.ATM_CATEGORIES.elementAt(1));
			} else {
				requestClosestPOIs(coordinates, Constants.BRANCH_CATEGORIES.elementAt(0));
			}
		} else if ("kNotificationClosestAllAtmsReceived".equals(key) && searching) {
			// Adds to the list that the first reply stored in the session.
			session.appendList(closestPOIsOf(data));
			requestClosestPOIs(coordinates, Constants.BRANCH_CATEGORIES.elementAt(0));
		} else if ("kNotificationClosestBranchesReceived".equals(key) && searching) {
			// The branches are the last link in the chain, so their reply ends the search.
			session.appendList(closestPOIsOf(data));
			endNearbySearch();
		} else if (signingOff && ("kNotificationSignOffResponseReceived".equals(key)
				|| "kNotificationOperationError".equals(key))) {
			// Signed off: the login screen, as the other screens show it.
			signingOff = false;
			// Checked before the generic error case, so an error during sign-off still leads to
			// the login screen.
			hideProgressDialog();
			Intent intent = new Intent(this, LoginActivity.class);
			// CLEAR_TOP removes the screens above the login screen if it is already in the back
			// stack.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else if ("kNotificationOperationError".equals(key)) {
			// Any other error ends a search that is in progress and hides its dialog.
			searching = false;
			hideProgressDialog();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		NotificationCenter notificationCenter = toolbox.getNotificationCenter();
		// Listeners are registered only while this screen is in the foreground and are removed in
		// onPause.
		notificationCenter.registerListener("kNotificationLocationUpdated", this);
		notificationCenter.registerListener("kNotificationClosestAtmsReceived", this);
		notificationCenter.registerListener("kNotificationClosestAllAtmsReceived", this);
		notificationCenter.registerListener("kNotificationClosestBranchesReceived", this);
		notificationCenter.registerListener("kNotificationSignOffResponseReceived", this);
		notificationCenter.registerListener("kNotificationOperationError", this);
		// Makes this screen the application's current activity each time it returns to the
		// foreground.
		application.setCurrentActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		NotificationCenter notificationCenter = toolbox.getNotificationCenter();
		notificationCenter.unregisterListener("kNotificationLocationUpdated", this);
		notificationCenter.unregisterListener("kNotificationClosestAtmsReceived", this);
		notificationCenter.unregisterListener("kNotificationClosestAllAtmsReceived", this);
		notificationCenter.unregisterListener("kNotificationClosestBranchesReceived", this);
		notificationCenter.unregisterListener("kNotificationSignOffResponseReceived", this);
		notificationCenter.unregisterListener("kNotificationOperationError", this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A search still waiting for a position stops monitoring, so it does not go on after the
		// screen is destroyed.
		if (searching) {
			application.stopLocationMonitoring();
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		hideProgressDialog();
	}

	/**
	 * The filter screen stored the chosen networks in the session.
	 *
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an accepted filter result redraws the map; a cancelled one keeps it as it was.
		if (requestCode == FILTER_REQUEST && resultCode == RESULT_OK) {
			showOnMap();
		}
	}

	// -----------------------------------------------------------------------------
	// Menu
	// -----------------------------------------------------------------------------

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// One place has no list to filter; signing off is offered only while logged in.
		int menuId;
		// Four menus: list or single place, each with a logged-in or logged-out variant.
		if (poi == null) {
			menuId = application.isLogged() ? R.menu.menu_poi_map_logged : R.menu.menu_poi_map_not_logged;
		} else {
			menuId = application.isLogged() ? R.menu.menu_poi_map_poi_logged : R.menu.menu_poi_map_poi_not_logged;
		}
		getMenuInflater().inflate(menuId, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case R.id.menu_filter:
				// The filter screen's result comes back to onActivityResult under FILTER_REQUEST.
				startActivityForResult(new Intent(this, POIFilterActivity.class), FILTER_REQUEST);
				break;
			case R.id.menu_search_location:
				startActivity(new Intent(this, SearchLocationActivity.class));
				break;
			case R.id.menu_my_position:
				// The session's places are looked for again around the device; with one place,
				// the map moves to the user.
				if (poi == null) {
					// In list mode, a new nearby search replaces the session's places when the
					// first reply arrives.
					startNearbySearch();
				} else {
					GeographicCoordinates user = toolbox.getSession().getCurrentCoordinates();
					if (user != null) {
						mapController.animateTo(new GeoPoint((int) (user.getLatitudeDegrees() * 1E6),
								(int) (user.getLongitudeDegrees() * 1E6)));
					}
				}
				break;
			case R.id.menu_signout:
				showLogOutDialog();
				break;
			default:
				// Items not handled here go to the default handling of the superclass.
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	private void showLogOutDialog() {
		// Any alert that is showing is dismissed before the field is replaced.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.info_title);
		builder.setMessage(R.string.want_to_logout);
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int which) {
				// The flag is set before disconnecting, so the reply is recognised in
				// notificationPosted.
				signingOff = true;
				showProgressDialog();
				application.disconnect();
			}
		});
		// A null listener lets "no" simply close the dialog.
		builder.setNegativeButton(R.string.no, null);
		dialog = builder.create();
		dialog.show();
	}

	// -----------------------------------------------------------------------------
	// Dialogs
	// -----------------------------------------------------------------------------

	private void showMessage(String message) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle(getString(R.string.notice_title));
		dialog.setMessage(message);
		// With a null listener, the button just closes the message.
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok_button), (DialogInterface.OnClickListener) null);
		dialog.show();
	}

	private void showProgressDialog() {
		// A new dialog is built only when none is showing, so the search and the sign-off share
		// one.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new Dialog(this);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(R.layout.custom_progress_dialog);
			// Cancelling with the back key goes to onCancel.
			progressDialog.setOnCancelListener(this);
			progressDialog.show();
		}
	}

	private void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Cancelling the progress dialog stops the search.
	 */
	@Override
	public void onCancel(DialogInterface dialogInterface) {
		// Stops the search and monitoring, then asks the application to abort all its operations,
		// whatever started them.
		if (searching) {
			searching = false;
			application.stopLocationMonitoring();
		}
		application.abortAllOperations();
	}

	// -----------------------------------------------------------------------------
	// Input keeps the session alive
	// -----------------------------------------------------------------------------

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Each key, touch or trackball event resets the application's activity time before normal
		// dispatch.
		application.resetActivityTime();
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		application.resetActivityTime();
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent ev) {
		application.resetActivityTime();
		return super.dispatchTrackballEvent(ev);
	}

	@Override
	protected boolean isRouteDisplayed() {
		// MapActivity asks this; it is true only while a route is shown.
		return route != null;
	}
}
