/*
 * Runs the branch and ATM finder through AppDriver with a fixed device location and reads results
 * from the app's Session and the map view, not only the screen text. nearMe and mapFromMore reach
 * the map from the login screen or the More tab, and nearestPlaceDetail goes on to the first place
 * in the list. noLocationProvider turns GPS off through Robolectric's shadow before the find row
 * is tapped, so the app shows its location dialog. places() and markers() turn the session's POI
 * list and the map's overlay into strings and a count.
 */
package com.rensatec.compass.ui.geolocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.rensatec.compass.AppDriver;
import com.rensatec.compass.CompassApplication;
import com.rensatec.compass.Constants;
import com.rensatec.compass.Session;
import com.rensatec.compass.model.csapi.POI;
import com.rensatec.compass.overlay.NXTItemizedOverlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.bank.BankService;
import stubs.maps.MapsService;

/**
 * The branch and ATM finder's jobs, through the start command's driver against the stand-in bank
 * service's places and the stand-in maps service.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoJobsTest {

	/** Where the device is: downtown, among the seeded places. */
	private static final double LATITUDE = 33.5186;
	/**
	 * Together with LATITUDE, this is the fix handed to the app; the asserts read it back from the
	 * session within 1e-4 degrees.
	 */
	private static final double LONGITUDE = -86.8104;

	private AppDriver app;

	@Before
	public void setUp() {
		BankService.shared().reset();
		app = new AppDriver(System.out);
	}

	private Session session() {
		// The session is reached through the application's tool box; the places and the current
		// coordinates are read from it.
		return ((CompassApplication) app.application()).getToolBox().getSession();
	}

	/** The session's places in their order: each one's kind, by the app's categories, and short name. */
	private List<String> places() {
		String[] kinds = { "atm", "network", "branch" };
		// ATM categories come first and branch ones after, so indexOf gives 0 atm, 1 network, 2
		// branch by the kinds array. This holds while the two lists together name those three
		// categories in that order.
		List<String> categories = new ArrayList<String>(Constants.ATM_CATEGORIES);
		categories.addAll(Constants.BRANCH_CATEGORIES);
		List<String> names = new ArrayList<String>();
		for (Object poi : session().getPoiList().getPOIs()) {
			// A category in neither list gives -1 and the word other. A POI in the second ATM
			// category reads "network " plus its short_name.
			int kind = categories.indexOf(((POI) poi).getCategory());
			names.add((kind < 0 ? "other" : kinds[kind]) + " " + ((POI) poi).getAttribute("short_name"));
		}
		return names;
	}

	/** How many places the map marks. */
	private int markers() {
		// Only the first NXTItemizedOverlay is counted; a map without one gives 0.
		for (Overlay overlay : ((MapView) app.view("mapView")).getOverlays()) {
			if (overlay instanceof NXTItemizedOverlay) {
				return ((NXTItemizedOverlay) overlay).size();
			}
		}
		return 0;
	}

	/** From the login screen's find row, with the device downtown. */
	private void nearMe() throws Exception {
		app.start();
		app.tap("findComponent");
		// The fix is given after the tap and before waitForApp, so the search runs on these
		// coordinates.
		app.location(LATITUDE, LONGITUDE);
		app.waitForApp();
	}

	/** From the More tab's Locations row, signed on, with the device downtown. */
	private void mapFromMore(String username, String password) throws Exception {
		app.signOn(username, password);
		app.tap("tab4");
		app.waitForApp();
		app.tap("\"Locations\"");
		app.location(LATITUDE, LONGITUDE);
		app.waitForApp();
	}

	/** The detail of the nearest place, the downtown branch, from the list. */
	private void nearestPlaceDetail() throws Exception {
		nearMe();
		app.tap("poiListButton");
		app.choose("listView", 0);
		app.waitForApp();
	}

	private void noLocationProvider() throws Exception {
		app.start();
		// GPS is switched off before the tap, so the find row meets no provider.
		shadowOf((LocationManager) app.application().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		app.tap("findComponent");
	}

	@Test
	public void placesNearMeFromTheLoginScreenAreTheNearestOwnAtmsAndBranchesOnTheMap() throws Exception {
		nearMe();

		assertEquals("POIMapActivity", app.screenName());
		// The list is nearest first, with ATMs and branches mixed and no network ATMs for alice.
		assertEquals("[branch Downtown, atm Downtown, atm Five Points South, branch Southside, atm Homewood, branch Hoover]",
				places().toString());
		assertEquals(6, markers());
		assertEquals(LATITUDE, session().getCurrentCoordinates().getLatitudeDegrees(), 1e-4);
	}

	@Test
	public void searchAnotherPlaceShowsTheMatchingAddressesThenThePlacesNearTheOneChosen() throws Exception {
		noLocationProvider();
		app.tap("\"Search a place\"");
		app.type("locationEditText", "homewood");
		app.tap("locationSearchButton");
		app.waitForApp();
		assertTrue(app.screen().contains("\"Homewood, Homewood, AL 35209\""));

		app.choose("listView", 0);
		app.waitForApp();
		assertEquals("POIMapActivity", app.screenName());
		assertEquals("atm Homewood", places().get(0));
		// The chosen address becomes the current coordinates, and the Homewood ATM is the nearest
		// place to it.
		assertEquals(33.4718, session().getCurrentCoordinates().getLatitudeDegrees(), 1e-4);
	}

	@Test
	public void mapFromTheMoreTabOpensThePlaceWhoseMarkerIsTapped() throws Exception {
		mapFromMore("alice", "alice123");
		assertEquals("POIMapActivity", app.screenName());
		assertEquals(6, markers());

		// The southernmost place, the Hoover branch, stands alone at the bottom of the map.
		POI hoover = (POI) session().getPoiList().getPOIs().lastElement();
		MapView map = (MapView) app.view("mapView");
		// GeoPoint takes microdegrees, so degrees are scaled by 1E6 and truncated: 33.5186 becomes
		// 33518600.
		Point point = map.getProjection().toPixels(new GeoPoint((int) (hoover.getLatitude() * 1E6), (int) (hoover.getLongitude() * 1E6)), null);
		// The touch lands 5 pixels above Hoover's projected point, which the test expects to hit
		// its marker.
		app.touch("mapView", point.x, point.y - 5);
		app.waitForApp();
		assertEquals("POIDetailActivity", app.screenName());
		assertEquals("Hoover", app.text("subtitleTextView"));
	}

	@Test
	public void networkFilterHidesTheNetworksAtmsFromTheMapAndIsSaved() throws Exception {
		// fran has the network option, so the search adds the shared network's ATMs.
		mapFromMore("fran", "fran1234");
		// 8 = the 6 own places plus 2 network ATMs.
		assertEquals(8, markers());
		assertTrue(places().contains("network Pharmacy 3rd Ave"));

		app.menu("menu_filter");
		assertEquals("POIFilterActivity", app.screenName());
		// Tapping Network ATM turns that filter off; backButton returns to the map, which redraws
		// without them.
		app.tap("\"Network ATM\"");
		app.tap("backButton");
		app.waitForApp();
		assertEquals("POIMapActivity", app.screenName());
		assertEquals(6, markers());
		// The choice is kept in the session; element 1 of ATM_CATEGORIES is the network category,
		// as in places().
		assertFalse(session().isNetworkCategorySelected(Constants.ATM_CATEGORIES.elementAt(1)));
	}

	@Test
	public void placeDetailFromTheListShowsTheTimesAndDistancesByCarAndWalking() throws Exception {
		nearestPlaceDetail();

		assertEquals("POIDetailActivity", app.screenName());
		assertEquals("Bank branch", app.text("titleTextView"));
		assertEquals("Downtown", app.text("subtitleTextView"));
		String shown = app.screen();
		// Each mode shows its time and distance together as one text.
		assertTrue(shown, shown.contains("\"By car\"") && shown.contains("\"Less than a minute, 0.2 mi\""));
		assertTrue(shown, shown.contains("\"Walking\"") && shown.contains("\"5 min, 0.2 mi\""));
	}

	@Test
	public void callThePlaceAsksThenCallsItsNumber() throws Exception {
		nearestPlaceDetail();
		app.tap("callPoi");
		// The call is confirmed before it is placed.
		assertTrue(app.dialogText().contains("Do you want to call 2055550160?"));

		app.tap("\"OK\"");
		// The call leaves the app as an intent, the last one the driver caught.
		Intent call = app.externalIntents.get(app.externalIntents.size() - 1);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:2055550160", call.getDataString());
	}

	@Test
	public void showThePlaceOnTheMapMarksOnlyIt() throws Exception {
		nearestPlaceDetail();
		app.tap("showPOIOnMapComponent");
		app.waitForApp();

		assertEquals("POIMapActivity", app.screenName());
		assertEquals(1, markers());
		// With a single place marked, the list button is gone.
		assertEquals(View.GONE, app.view("poiListButton").getVisibility());
	}

	@Test
	public void directionsDrawTheRouteOfTheMapsServiceStepByStep() throws Exception {
		nearestPlaceDetail();
		app.tap("routeWalkingComponent");
		app.waitForApp();

		assertEquals("POIMapActivity", app.screenName());
		// Before the first step, the route shows only its usage hint.
		assertEquals("Use the arrows to go through the route step by step.", app.text("stepTextView"));
		app.tap("stepNextButton");
		assertEquals("Head south (0.2 mi)", app.text("stepTextView"));
		app.tap("stepNextButton");
		assertEquals("Turn left and head east (0.1 mi)", app.text("stepTextView"));
		app.tap("stepNextButton");
		assertEquals("You have arrived at your destination.", app.text("stepTextView"));
		// After the last step the next button is disabled, so stepping stops at arrival.
		assertFalse(app.view("stepNextButton").isEnabled());
	}

	@Test
	public void failedRouteAnswerShowsTheRouteError() throws Exception {
		nearestPlaceDetail();
		// Only the next maps answer fails, with status 500.
		MapsService.shared().failNext(500);
		app.tap("routeByCarComponent");
		app.waitForApp();

		// The failure leaves the detail screen up with its error dialog.
		assertEquals("POIDetailActivity", app.screenName());
		assertTrue(app.dialogText().contains("The route could not be obtained. Please try again later."));
	}

	@Test
	public void searchTakesAtMost32CharactersAndTellsWhenNothingIsFound() throws Exception {
		noLocationProvider();
		app.tap("\"Search a place\"");
		app.type("locationEditText", "a place whose name is much too long to search");
		// The field cuts input at 32 characters.
		assertEquals(32, app.text("locationEditText").length());

		app.type("locationEditText", "Atlantis");
		app.tap("locationSearchButton");
		app.waitForApp();
		// An unknown name shows the no-results text.
		assertTrue(app.view("noResultsTextView").isShown());

		// Mobile is known, but no place of the bank is near it.
		app.type("locationEditText", "Mobile");
		app.tap("locationSearchButton");
		app.waitForApp();
		app.choose("listView", 0);
		app.waitForApp();
		// Picking it stays on the search screen and only the dialog is shown.
		assertEquals("SearchLocationActivity", app.screenName());
		assertTrue(app.dialogText().contains("No ATMs or branches were found near this location."));
	}

	@Test
	public void withoutALocationProviderTheSettingsAreOffered() throws Exception {
		noLocationProvider();
		assertTrue(app.dialogText().contains("Location services are off."));

		app.tap("\"Settings\"");
		// Settings hands off to the system's location settings as an intent.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, app.externalIntents.get(app.externalIntents.size() - 1).getAction());
	}
}
