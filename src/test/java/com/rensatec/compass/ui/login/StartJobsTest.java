/*
 * Checks startup, sign-on, the tab bar, idle expiry and sign-off through AppDriver, asserting on
 * the shown screen and on the shared BankService and TrackerService. setUp resets BankService and
 * builds a new driver for each test. TrackerService is not reset, so the tracker test reads only
 * the events added after its own starting count. Driver steps such as "service fail" change how
 * the service will answer, so they must run before the action that triggers the call.
 */
package com.rensatec.compass.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.rensatec.compass.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.bank.BankService;
import stubs.tracker.TrackerService;

/**
 * The start, sign-on, tab and sign-off jobs, through the start command's driver against the
 * stand-in bank service.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	/**
	 * A new driver for each test; every action below goes through it.
	 */
	private AppDriver app;

	@Before
	public void setUp() {
		// The shared service must be reset before the driver starts, or sessions and data from
		// earlier tests would remain.
		BankService.shared().reset();
		app = new AppDriver(System.out);
	}

	@Test
	public void firstRunAsksTheLanguageThenStartupEndsOnTheLoginScreen() throws Exception {
		// launch stops on the splash screen, where the first run asks for a language, so the test
		// can make that choice itself.
		app.launch();
		assertEquals("SplashActivity", app.screenName());
		assertTrue(app.view("languageSpinner").isShown());

		app.choose("languageSpinner", 1);
		app.waitForApp();
		assertEquals("LoginActivity", app.screenName());
		assertTrue(app.view("bannerComponent").isShown());
	}

	@Test
	public void upgradeRequiredVersionAnswerIsShown() throws Exception {
		app.launch();
		// Raises the service's versions so the version check, which the language choice triggers,
		// answers that an upgrade is required.
		app.step("service versions 9.0.0 9.0.0");
		app.choose("languageSpinner", 1);
		app.waitForApp();

		assertEquals("SplashActivity", app.screenName());
		assertTrue(app.dialogText().contains("A new version of the app is required"));
	}

	@Test
	public void tryAgainAfterAFailedVersionCheckChecksTheVersionAgain() throws Exception {
		app.launch();
		app.step("service versions 9.0.0 9.0.0");
		// The first version check fails with 500; the try-again button repeats it against the
		// raised versions, so the upgrade notice proves the check ran a second time.
		app.step("service fail /config/version 500");
		app.choose("languageSpinner", 1);
		app.waitForApp();
		app.tap("tryAgainButton");
		app.waitForApp();

		assertEquals("SplashActivity", app.screenName());
		assertTrue(app.dialogText().contains("A new version of the app is required"));
	}

	@Test
	public void signOnWithPasswordShowsTheCustomersAccounts() throws Exception {
		app.signOn("alice", "alice123");

		assertEquals("AccountsActivity", app.screenName());
		assertTrue(app.screen().contains("\"Everyday | ******0301\""));
		assertTrue(app.screen().contains("\"USD 14,540.75\""));
		// A signed-on customer also has an open session at the service, which the sign-off and
		// expiry tests later see closed.
		assertTrue(BankService.shared().hasSession("alice"));
	}

	@Test
	public void signOnWithSecurityQuestion() throws Exception {
		app.start();
		app.type("usernameEditText", "bruno");
		app.tap("signInButton");
		app.waitForApp();
		// This customer is asked a security question between the username and the password.
		assertEquals("On what street did you grow up?", app.text("questionTextView"));

		app.type("answerEditText", "Maple Street");
		app.tap("sendAnswerButton");
		app.waitForApp();
		app.type("passwordEditText", "bruno123");
		app.tap("signInButton");
		app.waitForApp();
		assertEquals("AccountsActivity", app.screenName());
	}

	@Test
	public void termsNotYetAcceptedAreAskedAndStoredAtTheService() throws Exception {
		app.start();
		app.type("usernameEditText", "carla");
		app.tap("signInButton");
		app.waitForApp();
		app.type("passwordEditText", "carla123");
		app.tap("signInButton");
		app.waitForApp();
		assertEquals("LegalTermsActivity", app.screenName());

		app.tap("acceptLegalTermsButton");
		app.waitForApp();
		assertEquals("AccountsActivity", app.screenName());
		// The acceptance time must lie within the last 600000 ms, ten minutes, which shows it was
		// set by this acceptance and not left over from setup.
		assertTrue(BankService.shared().customer("carla").acceptedTerms.get("avisolegal").getTime() > System.currentTimeMillis() - 600000);
	}

	@Test
	public void emptyUsernameOrPasswordIsRefusedByTheScreen() throws Exception {
		app.start();
		app.type("usernameEditText", "");
		// An empty field disables the button, so the screen refuses without the button ever being
		// tapped.
		assertFalse(app.view("signInButton").isEnabled());

		app.type("usernameEditText", "alice");
		app.tap("signInButton");
		app.waitForApp();
		assertEquals("PasswordActivity", app.screenName());
		app.type("passwordEditText", "");
		assertFalse(app.view("signInButton").isEnabled());
	}

	@Test
	public void signOnSendsTheTracedUsageEventsToTheTracker() throws Exception {
		// TrackerService is not reset between tests, so only events after this count belong to
		// this sign-on.
		int before = TrackerService.shared().events().size();
		app.signOn("alice", "alice123");
		// The client posts its events on threads of its own: they arrive shortly after.
		List<String> methods = new ArrayList<String>();
		// Polls every 20 ms for up to five seconds, rebuilding the method list each round from the
		// events past the starting count, until GlobalPosition arrives.
		long end = System.currentTimeMillis() + 5000;
		while (!methods.contains("GlobalPosition") && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			methods.clear();
			for (TrackerService.Event event : TrackerService.shared().events().subList(before, TrackerService.shared().events().size())) {
				methods.add(event.fields.get("method"));
			}
		}

		assertEquals("AccountsActivity", app.screenName());
		assertTrue(methods.containsAll(Arrays.asList("LoginUsername", "LoginPassword", "GlobalPosition")));
		// The accounts list call is expected to be left out of the traced events.
		assertFalse(methods.contains("AccountsList"));
	}

	@Test
	public void wrongPasswordShowsTheServicesError() throws Exception {
		app.signOn("alice", "wrong");

		assertEquals("PasswordActivity", app.screenName());
		assertTrue(app.dialogText().contains("The password is not correct."));
	}

	@Test
	public void unavailableServiceLeadsToTheSignOnErrorScreen() throws Exception {
		app.start();
		// The sign-on endpoint is set to answer 503 before the username is sent.
		app.step("service fail /auth/signOn 503");
		app.type("usernameEditText", "alice");
		app.tap("signInButton");
		app.waitForApp();

		assertEquals("SignOnErrorActivity", app.screenName());
		assertTrue(app.screen().contains("| Sign-on is not available right now. Please try again later."));
	}

	@Test
	public void tabBarSwitchesBetweenTheFiveTabs() throws Exception {
		app.signOn("alice", "alice123");
		// Index i taps tab (i + 1) % 5: i = 0 taps tab1 for transfers, and i = 4 taps tab0 back to
		// the accounts. The null at i = 2 skips tab3, which stops on the deposit terms instead.
		String[] tabs = { "TransfersActivity", "BillPaymentActivity", null, "MoreActivity", "AccountsActivity" };
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] != null) {
				app.tap("tab" + ((i + 1) % 5));
				app.waitForApp();
				assertEquals(tabs[i], app.screenName());
				assertEquals(View.VISIBLE, app.view("tabBarLayout").getVisibility());
			}
		}
		// The deposits tab first asks for the mobile deposit terms, which alice has not accepted.
		app.tap("tab3");
		app.waitForApp();
		assertEquals("BaseOperationLegalTermsActivity", app.screenName());
	}

	@Test
	public void sessionLeftIdleExpiresAndSignsOff() throws Exception {
		app.signOn("alice", "alice123");
		// Four idle units keep the session and six in all end it, so the timeout lies between the
		// two.
		app.idle(4);
		assertEquals("AccountsActivity", app.screenName());

		app.idle(2);
		assertEquals("LoginActivity", app.screenName());
		assertTrue(app.dialogText().contains("Your session has expired. Please sign on again."));
		assertFalse(BankService.shared().hasSession("alice"));
	}

	@Test
	public void tapBetweenIdleSpellsKeepsTheSessionOn() throws Exception {
		// A tap between two idle spells of four restarts the idle time; eight in a row would pass
		// the expiry shown in the previous test.
		app.signOn("gina", "gina1234");
		app.idle(4);
		app.tap("tab4");
		app.waitForApp();
		app.idle(4);

		assertEquals("MoreActivity", app.screenName());
		assertTrue(BankService.shared().hasSession("gina"));
	}

	@Test
	public void signOffReturnsToLoginAndEndsTheSessionAtTheService() throws Exception {
		app.signOn("alice", "alice123");
		app.tap("appExitButton");
		app.tap("\"Yes\"");
		app.waitForApp();

		assertEquals("LoginActivity", app.screenName());
		assertFalse(BankService.shared().hasSession("alice"));
	}
}
