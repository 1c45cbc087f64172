/*
 * Drives the app end to end under Robolectric through AppDriver, signing on seeded customers and
 * checking screen names, the rendered screen text, list row counts, dialogs and image pixels. Each
 * test resets the shared BankService and builds a fresh driver, so the seeded balances,
 * transactions and check images start out the same in every test. The helpers read the app's own
 * Session, count the rows of the view named listView, tap a row by its shown text and wait, and
 * sample one pixel of an image. Several flows open the Everyday account or the rewards card from
 * the dashboard before acting on the screens behind them.
 */
package com.rensatec.compass.ui.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.rensatec.compass.AppDriver;
import com.rensatec.compass.CompassApplication;
import com.rensatec.compass.Session;
import com.rensatec.compass.model.data.HolidayListData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.bank.BankService;

/**
 * The accounts jobs: the dashboard, an account's transactions, the chart, the checks-only list and
 * the filter, a transaction's details with its check images, a card transaction on the map and the
 * full-screen check, through the start command's driver against the stand-in bank service.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsJobsTest {

	/** The colours of the seed's images of check 1043 (bank/checks/). */
	private static final int CHECK_FRONT = 0xFFCFE8D2;
	private static final int CHECK_BACK = 0xFFD2DCF0;

	/**
	 * Built anew in setUp for each test; every tap, read and wait in the tests goes through it.
	 */
	private AppDriver app;

	@Before
	public void setUp() {
		// The service from shared() is used by every test, so it is reset before the driver starts
		// to keep one test's changes out of the next.
		BankService.shared().reset();
		app = new AppDriver(System.out);
	}

	private Session session() {
		// Casts the application to CompassApplication to reach the Session the running app uses,
		// so tests can read the holiday list and set the registration flag the app reads.
		return ((CompassApplication) app.application()).getToolBox().getSession();
	}

	private int rows() {
		// Counts adapter items, and these include section title rows: on the Everyday account 10
		// rows are 2 titles, 2 pending and 6 posted.
		return ((ListView) app.view("listView")).getAdapter().getCount();
	}

	private void open(String row) throws Exception {
		// Quotes the text so the driver matches a view by its shown text rather than by an id such
		// as signInButton, then waits for the screen the row opens to finish loading.
		app.tap("\"" + row + "\"");
		app.waitForApp();
	}

	private int pixel(ImageView image) {
		// Reads pixel (1, 1) of the image's bitmap, which needs a BitmapDrawable, and comparing it
		// with CHECK_FRONT or CHECK_BACK tells which side of the check is shown.
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1);
	}

	@Test
	public void dashboardShowsBothGroupsWithTheirTotalsAndLoadsTheHolidaysOnce() throws Exception {
		app.signOn("alice", "alice123");
		// The screen text puts the group title and then, on the next line, its textView2 total, so
		// this match ties each total to its own group.
		assertTrue(app.screen().contains("\"Deposit accounts\"\n  TextView #textView2 \"USD 14,540.75\""));
		assertTrue(app.screen().contains("\"Credit accounts\"\n  TextView #textView2 \"USD 845.30\""));
		HolidayListData holidays = session().getHolidayList();
		assertEquals(6, holidays.getHolidayCount());

		open("Everyday | ******0301");
		app.back();
		app.waitForApp();
		assertEquals("AccountsActivity", app.screenName());
		// assertSame rather than assertEquals: the very same list object after the round trip
		// shows the holidays were not loaded again.
		assertSame(holidays, session().getHolidayList());
	}

	@Test
	public void oneAccountNoticeShowsOnceAfterRegistration() throws Exception {
		app.start();
		// Registration (the enrolment screens) sets this before it signs the customer on.
		session().setFirstSessionFromRegistration(true);
		// Sign-on takes two steps: this first tap submits the username, and the second submits the
		// password.
		app.type("usernameEditText", "gina");
		app.tap("signInButton");
		app.waitForApp();
		app.type("passwordEditText", "gina1234");
		app.tap("signInButton");
		app.waitForApp();

		assertEquals("AccountsActivity", app.screenName());
		assertTrue(app.dialogText().contains("Only one of your accounts is shown."));
		// The flag is cleared once the notice has been shown, so a later sign-on does not show it
		// again.
		assertFalse(session().isFirstSessionFromRegistration());
	}

	@Test
	public void openingAnAccountShowsItsPendingThenPostedTransactionsOfTheLast62Days() throws Exception {
		app.signOn("alice", "alice123");
		open("Everyday | ******0301");

		assertEquals("TransactionsActivity", app.screenName());
		assertEquals("USD 2,540.75", app.text("textView1"));
		// The Pending title is followed by an empty textView2 line and then the first pending row,
		// ATM WITHDRAWAL.
		assertTrue(app.screen().contains("\"Pending\"\n  TextView #textView2\n  TextView #textView1 \"ATM WITHDRAWAL\""));
		// 2 titles, 2 pending and 6 posted: the interest paid 75 days ago is outside the window.
		assertEquals(10, rows());
	}

	@Test
	public void openingACardShowsItsAuthorizationsAndPostedTransactionsFromTheCardServices() throws Exception {
		app.signOn("alice", "alice123");
		open("Rewards Credit Card | ************1234");

		assertEquals("TransactionsActivity", app.screenName());
		assertTrue(app.screen().contains("\"HARDWARE STORE 5251\""));
		assertTrue(app.screen().contains("\"MUSEUM CAFE\""));
		assertEquals(6, rows());
		// The posted ones, the latest first.
		String shown = app.screen();
		int bookshop = shown.indexOf("\"BOOKSHOP\"");
		// Compares positions in the screen text, and the message argument prints the whole screen
		// if the order is wrong.
		assertTrue(shown, shown.indexOf("\"MUSEUM CAFE\"") < bookshop && bookshop < shown.indexOf("\"PAYMENT THANK YOU\""));
		// A card's list has no segmented toggle; on a deposit account its toggleButton1 switches
		// to checks only.
		assertEquals(View.GONE, app.view("segmentedButtonComponent").getVisibility());
	}

	@Test
	public void accountWithoutTransactionsShowsItsMessage() throws Exception {
		app.signOn("alice", "alice123");
		open("Rainy day | ******0302");

		// An account with no transactions does not open the transactions screen; the dashboard
		// stays and shows the message in a dialog.
		assertEquals("AccountsActivity", app.screenName());
		assertTrue(app.dialogText().contains("This account has no recent transactions."));
	}

	@Test
	public void chartFromTheMenuShowsBothGroupsAndOpensTheAccountTapped() throws Exception {
		app.signOn("alice", "alice123");
		app.menu("menu_fullscreen_chart");
		app.waitForApp();
		assertEquals("AccountsChartActivity", app.screenName());
		// The chart screen shows in landscape orientation.
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, app.activity().getResources().getConfiguration().orientation);
		assertTrue(app.screen().contains("\"Deposit accounts\"\n  TextView #amountTextView \"USD 14,540.75\""));
		assertTrue(app.screen().contains("\"Credit accounts\"\n  TextView #amountTextView \"USD 845.30\""));

		open("Rewards Credit Card | ************1234");
		assertEquals("TransactionsActivity", app.screenName());
		// A row tapped on the chart opens the same transactions screen as a row on the dashboard,
		// titled with the account.
		assertEquals("Rewards Credit Card | ************1234", app.text("titleTextView"));
	}

	@Test
	public void rotatingTheDashboardOpensTheChartAndTurningBackClosesIt() throws Exception {
		app.signOn("alice", "alice123");
		// Turning the dashboard to landscape replaces it with the chart, and turning back returns
		// to the dashboard.
		app.rotate();
		assertEquals("AccountsChartActivity", app.screenName());
		assertTrue(app.view("pagedGalleryComponent").isShown());

		app.rotate();
		assertEquals("AccountsActivity", app.screenName());
	}

	@Test
	public void checksOnlyAndTheFilterNarrowTheList() throws Exception {
		app.signOn("alice", "alice123");
		open("Everyday | ******0301");
		app.tap("toggleButton1");
		assertEquals(4, rows());
		assertTrue(app.screen().contains("\"CHECK CLEARED #1043\""));

		// Back to all transactions before filtering; choice 3 of daysSpinner is the 7-day window,
		// and tapping incoming unchecks it, leaving outgoing only.
		app.tap("toggleButton0");
		app.menu("menu_filter");
		app.choose("daysSpinner", 3);
		app.check("incomingCheckedTextView");
		app.tap("filterButton");
		assertEquals("TransactionsActivity", app.screenName());
		// The last 7 days, outgoing only: 2 pending, the coffee and check 1043.
		assertEquals(6, rows());
		assertFalse(app.screen().contains("PAYROLL DEPOSIT"));
	}

	@Test
	public void filterKeepsOneDirectionChecked() throws Exception {
		app.signOn("alice", "alice123");
		open("Everyday | ******0301");
		app.menu("menu_filter");

		app.check("incomingCheckedTextView");
		// Both directions start checked: the first tap unchecks incoming, and unchecking outgoing
		// as well would leave none, so incoming is checked again as outgoing turns off.
		assertFalse(((Checkable) app.view("incomingCheckedTextView")).isChecked());
		app.check("outgoingCheckedTextView");
		assertTrue(((Checkable) app.view("incomingCheckedTextView")).isChecked());
		assertFalse(((Checkable) app.view("outgoingCheckedTextView")).isChecked());
	}

	@Test
	public void checkDetailShowsTheImagesTheBankHoldsAndOtherItemsTheirReceipt() throws Exception {
		app.signOn("alice", "alice123");
		open("Everyday | ******0301");
		open("CHECK CLEARED #1043");

		assertEquals("TransactionDetailsActivity", app.screenName());
		assertEquals(CHECK_FRONT, pixel((ImageView) app.view("frontImageView")));
		assertEquals(CHECK_BACK, pixel((ImageView) app.view("backImageView")));

		// Steps from check 1043 to the neighbouring payroll deposit, which has no images, so the
		// image view is hidden and the receipt lines show instead.
		app.tap("rightButton");
		app.waitForApp();
		assertFalse(app.view("frontImageView").isShown());
		assertEquals("Status: PAYROLL DEPOSIT", app.text("textView1"));
		assertEquals("Amount: USD 1,850.00", app.text("textView3"));
	}

	@Test
	public void checkWhoseImagesTheBankDoesNotHoldShowsItsReceipt() throws Exception {
		app.signOn("alice", "alice123");
		open("Everyday | ******0301");
		// The checks-only list is opened first, and check 1042 is tapped there.
		app.tap("toggleButton1");
		open("CHECK CLEARED #1042");

		assertFalse(app.view("frontImageView").isShown());
		assertEquals("Status: CHECK CLEARED", app.text("textView1"));
		// An outgoing amount shows its minus sign before the currency.
		assertEquals("Amount: -USD 310.00", app.text("textView3"));
	}

	@Test
	public void cardTransactionIsPinnedOnTheMapAtTheGeocodedPlace() throws Exception {
		app.signOn("alice", "alice123");
		open("Rewards Credit Card | ************1234");
		open("MUSEUM CAFE");

		assertEquals("CCPTransactionDetailsActivity", app.screenName());
		MapView map = (MapView) app.view("mapView");
		assertTrue(map.isShown());
		// Projects the map view's centre pixel back to a GeoPoint; the checks allow 1000
		// millionths of a degree either way.
		GeoPoint center = map.getProjection().fromPixels(map.getWidth() / 2, map.getHeight() / 2);
		assertEquals(33518600, center.getLatitudeE6(), 1000);
		assertEquals(-86810400, center.getLongitudeE6(), 1000);
	}

	@Test
	public void cardTransactionWhosePlaceTheGeocoderDoesNotKnowShowsItsReceipt() throws Exception {
		app.signOn("alice", "alice123");
		open("Rewards Credit Card | ************1234");
		open("BOOKSHOP");

		assertEquals("CCPTransactionDetailsActivity", app.screenName());
		// When the place is not found the map view is hidden and the status line shows the
		// transaction's description.
		assertFalse(app.view("mapView").isShown());
		assertEquals("Status: BOOKSHOP", app.text("textView1"));
	}

	@Test
	public void turningTheDetailsOfACheckShowsItFullScreenUntilTurnedBack() throws Exception {
		app.signOn("alice", "alice123");
		open("Everyday | ******0301");
		open("CHECK CLEARED #1043");
		// Turning a check's details screen opens the full-screen check; OK closes the tooltip
		// before the image is read.
		app.rotate();
		assertEquals("TransactionDetailsCheckActivity", app.screenName());
		app.tap("\"OK\"");
		// The first child of imageViewLayout holds the front image.
		assertEquals(CHECK_FRONT, pixel((ImageView) ((ViewGroup) app.view("imageViewLayout")).getChildAt(0)));

		app.rotate();
		assertEquals("TransactionDetailsActivity", app.screenName());
	}

	@Test
	public void fullScreenCheckTurnsOverAndShowsItsTooltipOnce() throws Exception {
		app.signOn("alice", "alice123");
		open("Everyday | ******0301");
		open("CHECK CLEARED #1043");
		app.menu("menu_fullscreen_check");
		assertEquals("TransactionDetailsCheckActivity", app.screenName());
		assertTrue(app.dialogText().contains("Pinch the check to zoom"));
		app.tap("\"OK\"");

		assertEquals(CHECK_FRONT, pixel((ImageView) ((ViewGroup) app.view("imageViewLayout")).getChildAt(0)));
		// imageButton turns the check over; the back is then read from a screenshot at the centre
		// of the layout, in window coordinates.
		app.tap("imageButton");
		app.waitForApp();
		View layout = app.view("imageViewLayout");
		int[] at = new int[2];
		layout.getLocationInWindow(at);
		Bitmap shot = BitmapFactory.decodeFile(app.shot("turned-check").getPath());
		assertEquals(CHECK_BACK, shot.getPixel(at[0] + layout.getWidth() / 2, at[1] + layout.getHeight() / 2));

		// Back and open the full-screen check again: the screen loads with its imageButton, but
		// the tooltip dialog does not come back, so dialogText() is empty.
		app.back();
		app.menu("menu_fullscreen_check");
		assertEquals("TransactionDetailsCheckActivity", app.screenName());
		assertNotNull(app.view("imageButton"));
		assertEquals("", app.dialogText());
	}
}
