/*
 * Runs the alert screens reached from the More tab through AppDriver and then reads the alerts
 * that BankService stored for each account number. setUp resets the shared bank before each test,
 * openAlerts signs on and moves to the list or to one account's form, and submit sends the form
 * and waits. Each test checks both the screen the app ends on and the stored data, so a refusal
 * must leave the stored alerts unchanged. Alert and field keys are the service's string codes and
 * are compared as stored.
 */
package com.rensatec.compass.ui.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rensatec.compass.AppDriver;

import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.bank.AlertsOperations;
import stubs.bank.BankService;

/**
 * The alerts jobs from the More tab, through the start command's driver against the stand-in
 * bank service: the accounts list, the checking/savings, CD and IRA alerts, and the screen's
 * refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertsJobsTest {

	/**
	 * The checking row's label, quoted so the driver matches it as visible text.
	 */
	private static final String CHECKING = "\"Everyday | ******0301\"";

	private AppDriver app;

	@Before
	public void setUp() {
		// Resets the shared bank first so alerts stored by one test do not appear in the next.
		BankService.shared().reset();
		app = new AppDriver(System.out);
	}

	private AlertsOperations.AccountAlerts alerts(String account) {
		// Reads the stored alerts straight from the bank by account number, bypassing the app, so
		// an assertion proves what was actually saved.
		return BankService.shared().area(AlertsOperations.class).account(account);
	}

	/** Signs on, opens the More tab's alerts list and, when given, the alerts of one account. */
	private void openAlerts(String user, String account) throws Exception {
		// The password is always the username followed by "123", which fits every user these tests
		// sign on.
		app.signOn(user, user + "123");
		app.tap("tab4");
		app.waitForApp();
		app.tap("\"Alerts\"");
		app.waitForApp();
		if (account != null) {
			app.tap(account);
			app.waitForApp();
		}
	}

	private void submit() throws Exception {
		// Submitting waits for the app, so the dialog or the next screen is in place before the
		// test looks.
		app.tap("submitAlertsButton");
		app.waitForApp();
	}

	@Test
	public void alertsRowListsTheAccountsWithTheirNumberOfAlerts() throws Exception {
		openAlerts("alice", null);

		assertEquals("AlertsAccountsListActivity", app.screenName());
		assertTrue(app.screen().contains("\"Everyday | ******0301\"\n  TextView #textView2 \"2\""));
		assertTrue(app.screen().contains("\"Rainy day | ******0302\"\n  TextView #textView2 \"0\""));
	}

	@Test
	public void checkingAlertsAreStoredAndShownOnReturn() throws Exception {
		openAlerts("alice", CHECKING);
		assertTrue(app.screen().contains("EditText #amountEditText \"100.00\""));
		app.type("balanceExceedDecimalEditText", "5000");
		app.type("withdrawalNumberDecimalEditText", "5");
		// Opens the summary's frequency choice; the following tap picks "Daily".
		app.tap("accountSummaryComponent");
		app.tap("\"Daily\"");
		app.check("fraudPreventionCheckedTextView");
		app.tap("overdraftProtectionComponent");
		app.tap("advancesExceedingButton");
		app.type("advancesExceedingDecimalEditText", "250");
		app.tap("acceptButton");
		app.tap("checksClearedComponent");
		app.tap("checkNumberButton");
		app.type("checkNumberEditText", "7");
		// A single digit is refused locally before anything is sent; the dialog must be closed
		// before typing again.
		app.tap("acceptButton");
		assertTrue(app.dialogText().contains("Enter a check number of at least 2 digits."));
		app.tap("\"OK\"");
		app.type("checkNumberEditText", "1045");
		app.tap("acceptButton");
		submit();

		assertEquals("MoreActivity", app.screenName());
		AlertsOperations.AccountAlerts stored = alerts("1000200301");
		// Copies the keys into a TreeSet so the order is fixed; string order puts "14" before "4".
		assertEquals("[1, 14, 20, 23, 24, 4, 6]", new TreeSet<String>(stored.alerts.keySet()).toString());
		assertEquals("5000", stored.alerts.get("1").fields.get("2"));
		assertEquals("daily", stored.alerts.get("4").lists.get("3"));
		assertEquals("5", stored.alerts.get("14").fields.get("4"));
		assertEquals("250", stored.alerts.get("24").fields.get("2"));
		assertEquals("1045", stored.alerts.get("23").fields.get("7"));

		app.tap("\"Alerts\"");
		app.waitForApp();
		// The account now shows 7, one per stored key above; it showed 2 before.
		assertTrue(app.screen().contains("\"Everyday | ******0301\"\n  TextView #textView2 \"7\""));
		app.tap(CHECKING);
		assertTrue(app.screen().contains("TextView #textView2 \"Daily\""));
		assertTrue(app.screen().contains("\"Fraud prevention: unusual activity\" [x]"));
		assertTrue(app.screen().contains("TextView #textView2 \"1045\""));
	}

	@Test
	public void newSavingsAlertThenItsDeliveryPointAreSent() throws Exception {
		openAlerts("alice", "\"Rainy day | ******0302\"");
		app.type("depositExceedDecimalEditText", "1000");
		// Ticks the primary e-mail address as the delivery point, which is stored as "[1]".
		app.check("primaryMailCheckedTextView");
		submit();

		assertEquals("MoreActivity", app.screenName());
		AlertsOperations.AccountAlerts stored = alerts("1000200302");
		assertEquals("1000", stored.alerts.get("3").fields.get("2"));
		assertEquals("[1]", stored.emails.toString());
	}

	@Test
	public void cdAlertsAreStored() throws Exception {
		openAlerts("fiona", "\"12 Month CD | ******0801\"");
		assertEquals("CDAlertsMaintenanceActivity", app.screenName());
		app.type("withdrawalTotalExceedsDecimalEditText", "1000");
		app.check("cdMaturityDateCheckedTextView");
		app.check("cdRedemptionCheckedTextView");
		submit();

		assertEquals("MoreActivity", app.screenName());
		AlertsOperations.AccountAlerts stored = alerts("6000200801");
		assertEquals("[16, 26]", new TreeSet<String>(stored.alerts.keySet()).toString());
		assertEquals("1000", stored.alerts.get("16").fields.get("2"));
	}

	@Test
	public void iraAlertsAreStored() throws Exception {
		openAlerts("fiona", "\"Traditional IRA | ******0802\"");
		assertEquals("IRAAlertsMaintenanceActivity", app.screenName());
		app.type("contributionNumberEditText", "4");
		app.type("distributionTotalExceedsDecimalEditText", "300");
		submit();

		assertEquals("MoreActivity", app.screenName());
		AlertsOperations.AccountAlerts stored = alerts("6200200802");
		assertEquals("4", stored.alerts.get("12").fields.get("4"));
		assertEquals("300", stored.alerts.get("18").fields.get("2"));
	}

	@Test
	public void noDeliveryPointIsRefused() throws Exception {
		openAlerts("alice", CHECKING);
		app.type("depositExceedDecimalEditText", "1000");
		// The same tap that adds a delivery point on the savings account leaves this account with
		// none, so the submit is refused.
		app.check("primaryMailCheckedTextView");
		submit();

		assertTrue(app.dialogText().contains("Choose at least one e-mail address or phone to send your alerts to."));
		// The refused change was not stored.
		assertFalse(alerts("1000200301").alerts.containsKey("3"));
	}

	@Test
	public void nothingChangedIsRefused() throws Exception {
		openAlerts("alice", CHECKING);
		submit();

		// With nothing changed the form stays open.
		assertEquals("AlertsMaintenanceActivity", app.screenName());
		assertTrue(app.dialogText().contains("You have not changed any alert."));
	}

	@Test
	public void fallsBelowAboveExceedsIsRefused() throws Exception {
		openAlerts("alice", CHECKING);
		app.type("balanceFallsBelowDecimalEditText", "500");
		app.type("balanceExceedDecimalEditText", "100");
		submit();

		assertTrue(app.dialogText().contains("The low balance alert must not be above the high balance alert."));
		// The low-balance value keeps its seeded "100.00", so nothing from the refused submit was
		// saved.
		assertEquals("100.00", alerts("1000200301").alerts.get("1").fields.get("1"));
	}

	@Test
	public void servicesErrorIsShown() throws Exception {
		openAlerts("alice", CHECKING);
		app.type("depositNumberDecimalEditText", "500");
		submit();

		assertEquals("AlertsMaintenanceActivity", app.screenName());
		// This message comes back from the bank call rather than from the form's own checks; the
		// form stays open and alert "8" is not stored.
		assertTrue(app.dialogText().contains("Deposits: enter a value from 1 to 99."));
		assertFalse(alerts("1000200301").alerts.containsKey("8"));
	}
}
