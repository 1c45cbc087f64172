/*
 * Drives the app through password and username recovery, self-registration, security-question
 * enrolment, the forced password change and the terms screens with AppDriver. Each test then
 * checks both the screen and what the shared BankService stored for the customer. setUp resets the
 * service before building a new driver, so changes one test makes to customers never reach the
 * next. The helpers chain type, tap and waitForApp into the common paths to the password screen
 * and to the registration profile step. waitForApp follows the taps that reach the service, while
 * refusals the screen makes on its own are asserted at once.
 */
package com.rensatec.compass.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.rensatec.compass.AppDriver;
import com.rensatec.compass.Constants;
import com.rensatec.compass.ui.BaseOperationLegalTermsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.bank.BankService;
import stubs.bank.Customer;
import stubs.bank.RecoveryOperations;

/**
 * The recovery, enrolment and terms jobs: forgot password and username, self-registration,
 * security-question enrolment, the forced password change, and the general and product terms,
 * through the start command's driver against the stand-in bank service.
 */
@RunWith(RobolectricTestRunner.class)
public class RecoveryJobsTest {

	/**
	 * A new driver for each test, tracing its steps to standard output; every action below goes
	 * through it.
	 */
	private AppDriver app;

	@Before
	public void setUp() {
		// The reset must come before the driver is built: BankService.shared() is one instance for
		// the whole run, and earlier tests change its passwords, answers and accepted terms.
		BankService.shared().reset();
		app = new AppDriver(System.out);
	}

	/**
	 * Reads the service's own record, so asserts see what was stored rather than what a screen
	 * shows; the refused-registration test expects null for a username that was never created.
	 */
	private static Customer customer(String username) {
		return BankService.shared().customer(username);
	}

	/**
	 * Leaves the app on whichever screen the service sends that username to: the password screen
	 * for most customers here, and a security question for the one who gets asked first.
	 */
	private void toPassword(String username) throws Exception {
		app.start();
		app.type("usernameEditText", username);
		app.tap("signInButton");
		app.waitForApp();
	}

	/** Picks the first question left for each of the three components and answers it. */
	private void pickQuestions(String... answers) {
		// answers must hold at least three values, since indexes 0 to 2 are read, one for each
		// component in this order.
		String[] components = { "firstQuestionComponent", "secondQuestionComponent", "thirdQuestionComponent" };
		for (int i = 0; i < 3; i++) {
			app.tap(components[i]);
			app.choose("listView", 0);
			app.type(components[i], answers[i]);
		}
	}

	@Test
	public void forgotPasswordMailsATemporaryPasswordToChangeAtSignOn() throws Exception {
		toPassword("alice");
		app.tap("forgotPasswordButton");
		app.type("accountNumberEditText", "1000200301");
		app.tap("continueButton");
		app.waitForApp();
		// The account number makes the service pick one of the customer's security questions; the
		// first one shown for this customer is the pet question.
		assertEquals("What was the name of your first pet?", app.text("questionTextView"));

		app.type("answerEditText", "Rex");
		app.tap("sendAnswerButton");
		app.waitForApp();
		// The notice only says that mail went out; the asserted body is read from the
		// RecoveryOperations mail box for the customer's address.
		assertTrue(app.dialogText().contains("A temporary password has been sent to your email."));
		app.tap("\"OK\"");
		assertEquals("LoginActivity", app.screenName());
		assertEquals("Your temporary password is bafd7ad2.",
				BankService.shared().area(RecoveryOperations.class).mailTo("alice@example.com"));

		// signs on with the password that the service printed, the same in every run
		app.tap("signInButton");
		app.waitForApp();
		app.type("passwordEditText", "bafd7ad2");
		app.tap("signInButton");
		app.waitForApp();
		// A temporary password signs on, but it leads to the forced change screen instead of the
		// accounts.
		assertEquals("ChangePasswordActivity", app.screenName());
	}

	@Test
	public void forgotPasswordRefusesAnEmptyAccountOrAnswer() throws Exception {
		toPassword("alice");
		app.tap("forgotPasswordButton");
		// Spaces alone count as empty: the screen refuses them without calling the service, which
		// is why no waitForApp follows this tap.
		app.type("accountNumberEditText", "  ");
		app.tap("continueButton");
		assertTrue(app.dialogText().contains("Please enter an account number."));

		app.type("accountNumberEditText", "1000200301");
		app.tap("continueButton");
		app.waitForApp();
		app.type("answerEditText", "  ");
		app.tap("sendAnswerButton");
		assertTrue(app.dialogText().contains("Please enter your answer."));
		// The stored password is unchanged, so neither refusal reached the service.
		assertEquals("alice123", customer("alice").password);
	}

	@Test
	public void forgotPasswordWrongAnswerShowsTheServicesErrorAndTheNextQuestion() throws Exception {
		toPassword("alice");
		app.tap("forgotPasswordButton");
		app.type("accountNumberEditText", "1000200301");
		app.tap("continueButton");
		app.waitForApp();
		app.type("answerEditText", "Fido");
		app.tap("sendAnswerButton");
		// A wrong answer returns the service's error, and the screen moves on to the customer's
		// next question instead of asking the first one again.
		app.waitForApp();

		assertTrue(app.dialogText().contains("The answer is not correct."));
		assertEquals("In what city were you born?", app.text("questionTextView"));
		assertEquals("alice123", customer("alice").password);
	}

	@Test
	public void forgotUsernameMailsTheUsername() throws Exception {
		app.start();
		// Forgot username starts from the login screen before any username is typed, and it needs
		// both the account number and the email.
		app.tap("forgotUsernameButton");
		app.type("accountNumberEditText", "1000200401");
		app.type("emailEditText", "bruno@example.com");
		app.tap("continueButton");
		app.waitForApp();
		assertEquals("On what street did you grow up?", app.text("questionTextView"));

		app.type("answerEditText", "Maple Street");
		app.tap("sendAnswerButton");
		app.waitForApp();
		assertTrue(app.dialogText().contains("Your username has been sent to your email."));
		app.tap("\"OK\"");
		assertEquals("LoginActivity", app.screenName());
		assertEquals("Your username is bruno.", BankService.shared().area(RecoveryOperations.class).mailTo("bruno@example.com"));
	}

	/**
	 * Goes from the login banner through the card number and PIN step to the profile step; no wait
	 * follows the last tap, so callers wait themselves where the service is involved.
	 */
	private void toRegisterProfile() throws Exception {
		app.start();
		app.tap("bannerComponent");
		app.type("creditAccountNumberEditText", "5000111122223333");
		app.type("pinVerificationEditText", "4321");
		app.tap("registerStep2ContinueButton");
	}

	/**
	 * Sets all five fields on every call, so each refusal case below overwrites the whole profile
	 * and only the field under test differs.
	 */
	private void typeProfile(String nickname, String password, String rePassword, String email, String reEmail) {
		app.type("accountNicknameEditText", nickname);
		app.type("accountPasswordEditText", password);
		app.type("accountRePasswordEditText", rePassword);
		app.type("accountEmailEditText", email);
		app.type("accountReEmailEditText", reEmail);
		app.tap("registerStep3ContinueButton");
	}

	@Test
	public void selfRegisterCreatesACustomerWhoCanThenSignOn() throws Exception {
		toRegisterProfile();
		typeProfile("felixortiz", "felix123", "felix123", "felix@example.com", "felix@example.com");
		app.waitForApp();
		pickQuestions("Rex", "Lisbon", "Blue");
		app.tap("enrollmentStep1ContinueButton");
		app.tap("enrollmentStep3ContinueButton");
		app.waitForApp();
		// Registration ends by accepting the general terms; only then does the access button open
		// the accounts.
		app.tap("acceptLegalTermsButton");
		app.waitForApp();
		app.tap("accessButton");
		app.waitForApp();
		assertEquals("AccountsActivity", app.screenName());
		assertTrue(app.screen().contains("\"Free Checking | ******1301\""));
		// Answers are stored under the position of their question as a string, so "2" holds the
		// answer typed into the second component.
		assertEquals("Lisbon", customer("felixortiz").answers.get("2"));

		// The OK closes a notice left on the accounts screen so the menu can be used; signing off
		// and on again then proves the stored password works.
		app.tap("\"OK\"");
		app.menu("menu_signout");
		app.tap("\"Yes\"");
		app.waitForApp();
		app.type("usernameEditText", "felixortiz");
		app.tap("signInButton");
		app.waitForApp();
		app.type("passwordEditText", "felix123");
		app.tap("signInButton");
		app.waitForApp();
		assertEquals("AccountsActivity", app.screenName());
	}

	@Test
	public void selfRegisterRefusesTheProfileThatTheScreenChecks() throws Exception {
		toRegisterProfile();
		// Each call breaks one rule while every other field is valid, so the refusals come in
		// order: nickname, password length, password match, email format, email match.
		typeProfile("1felixortiz", "felix123", "felix123", "felix@example.com", "felix@example.com");
		assertTrue(app.dialogText().contains("can not start with a digit"));
		// "  ab" is four characters long, yet it is refused as shorter than 4, so the screen does
		// not count the spaces.
		typeProfile("felixortiz", "  ab", "  ab", "felix@example.com", "felix@example.com");
		assertTrue(app.dialogText().contains("The password must have at least 4 characters."));
		typeProfile("felixortiz", "felix123", "felix124", "felix@example.com", "felix@example.com");
		assertTrue(app.dialogText().contains("The passwords do not match."));
		typeProfile("felixortiz", "felix123", "felix123", "felix.example.com", "felix.example.com");
		assertTrue(app.dialogText().contains("The email is not valid."));
		typeProfile("felixortiz", "felix123", "felix123", "felix@example.com", "felix@example.org");
		assertTrue(app.dialogText().contains("The emails do not match."));
		// No customer exists afterwards, so no refused profile reached the service.
		assertNull(customer("felixortiz"));
	}

	@Test
	public void enrolmentAfterSignOnSavesTheQuestionsAndOpensTheDashboard() throws Exception {
		toPassword("erin");
		app.type("passwordEditText", "erin1234");
		app.tap("signInButton");
		app.waitForApp();
		app.tap("\"OK\"");
		app.waitForApp();
		// This customer has no security questions yet, so after the notice is closed the app opens
		// enrolment instead of the accounts.
		assertEquals("PassmarkEnrollmentActivity", app.screenName());

		pickQuestions("Rex", "Lisbon", "Blue");
		app.tap("enrollmentStep1ContinueButton");
		// Checking the primary-device button makes enrolment register this phone, which is why
		// exactly one device is stored at the end.
		app.check("primaryDeviceOnRadioButton");
		app.tap("enrollmentStep3ContinueButton");
		app.waitForApp();
		app.tap("acceptLegalTermsButton");
		app.waitForApp();
		assertTrue(app.dialogText().contains("Your security questions have been saved."));
		app.tap("\"OK\"");
		app.waitForApp();
		assertEquals("AccountsActivity", app.screenName());
		Customer erin = customer("erin");
		assertTrue(erin.enrolled);
		assertEquals("Blue", erin.answers.get("3"));
		assertEquals(1, erin.devices.size());
	}

	@Test
	public void forcedPasswordChangeStoresTheNewPasswordAtTheService() throws Exception {
		// signOn does the username and password steps in one call; this customer is flagged for a
		// forced change, so it ends on the change screen.
		app.signOn("david", "david123");
		assertEquals("ChangePasswordActivity", app.screenName());
		app.type("currentPasswordEditText", "david123");
		app.type("newPasswordEditText", "david456");
		app.type("confirmPasswordEditText", "david456");
		app.tap("confirmButton");
		app.waitForApp();
		// After the change is confirmed, a separate sign-on button opens the accounts with the new
		// password.
		app.tap("signOnButton");
		app.waitForApp();

		assertEquals("AccountsActivity", app.screenName());
		assertEquals("david456", customer("david").password);
		// A stored change also clears the customer's force flag, so the next sign-on is not sent
		// back to the change screen.
		assertFalse(customer("david").forceChangePassword);
	}

	@Test
	public void passwordChangeChecksTheFieldsInOrder() throws Exception {
		app.signOn("david", "david123");
		// Each row holds current, new and confirm values plus the expected notice, in the order
		// the screen checks them. Row 5 has all fields filled and matching, so only the
		// same-as-current rule can catch it. Row 6 differs from the current password but is three
		// characters long, which shows that length is checked after that rule.
		String[][] refused = { { " ", "abcd", "abcd", "Please enter your password." },
				{ "david123", " ", "abcd", "Please enter the new password." },
				{ "david123", "abcd", " ", "Please re-type the new password." },
				{ "david123", "abcd", "abce", "The new passwords do not match." },
				{ "david123", "david123", "david123", "The new password must be different from the current one." },
				{ "david123", "abc", "abc", "The new password must have at least 4 characters." } };
		for (String[] fields : refused) {
			app.type("currentPasswordEditText", fields[0]);
			app.type("newPasswordEditText", fields[1]);
			app.type("confirmPasswordEditText", fields[2]);
			app.tap("confirmButton");
			// The expected text is also the assert message, so a failing row names itself.
			assertTrue(fields[3], app.dialogText().contains(fields[3]));
		}
		// Every row was refused by the screen, so the service still holds the old password.
		assertEquals("david123", customer("david").password);
	}

	@Test
	public void declinedGeneralTermsWarnThenSignOff() throws Exception {
		toPassword("carla");
		app.type("passwordEditText", "carla123");
		app.tap("signInButton");
		app.waitForApp();
		// Declining only shows a warning at first; the sign-off happens when that notice is
		// closed.
		app.tap("declineLegalTermsButton");
		assertTrue(app.dialogText().contains("If you decline the terms and conditions, you will be signed out."));

		app.tap("\"OK\"");
		app.waitForApp();
		assertEquals("LoginActivity", app.screenName());
		// The service drops the session, and the general terms keep the acceptance date seeded for
		// this customer, so declining never overwrites it.
		assertFalse(BankService.shared().hasSession("carla"));
		assertEquals("2023-01-15", new java.text.SimpleDateFormat("yyyy-MM-dd")
				.format(customer("carla").acceptedTerms.get("avisolegal")));
	}

	@Test
	public void termsOpenedFromTheTermsIndexAreReadOnly() throws Exception {
		app.start();
		Activity index = app.activity();
		// The terms index opens the screen with legal_terms_acceptance_extra set to false, so it
		// only shows the page; settle lets the new activity come up, since no service call is
		// involved.
		index.startActivity(new Intent(index, LegalTermsActivity.class).putExtra("legal_terms_acceptance_extra", false));
		app.settle();
		assertEquals("LegalTermsActivity", app.screenName());
		// Read-only mode hides the accept button, while the page still loads the English general
		// terms.
		assertFalse(app.view("acceptLegalTermsButton").isShown());
		assertTrue(shadowOf((WebView) app.view("pageWebView")).getLastLoadedUrl().endsWith("/terms/avisolegal_en.html"));
		app.back();
		assertEquals("LoginActivity", app.screenName());

		// The product terms screen takes the terms to show from the type extra; the title and page
		// asserted below pin which entry of Constants.TC_NAME is used.
		index.startActivity(new Intent(index, BaseOperationLegalTermsActivity.class)
				.putExtra("legal_terms_acceptance_extra", false).putExtra("type_legal_terms_acceptance_extra", Constants.TC_NAME[12]));
		app.settle();
		assertEquals("Cash back", app.text("titleTextView"));
		// Read-only mode hides the decline button too, and back returns to the screen that started
		// it.
		assertFalse(app.view("declineLegalTermsButton").isShown());
		assertTrue(shadowOf((WebView) app.view("pageWebView")).getLastLoadedUrl().endsWith("/terms/simplecashback_en.html"));
		app.back();
		assertEquals("LoginActivity", app.screenName());
	}

	@Test
	public void productTermsAcceptedAreStoredAtTheServiceAndOpenTheProduct() throws Exception {
		app.signOn("alice", "alice123");
		// tab3 opens deposits; this customer has not accepted the mobile deposit terms, so those
		// terms are shown first.
		app.tap("tab3");
		app.waitForApp();
		assertEquals("Deposits", app.text("titleTextView"));
		app.tap("acceptLegalTermsButton");
		app.waitForApp();

		assertEquals("DepositsActivity", app.screenName());
		// mrdc is the key under which the service stores these terms, and storing it lets the
		// deposits screen open.
		assertTrue(customer("alice").acceptedTerms.containsKey("mrdc"));
	}

	@Test
	public void productTermsDeclinedGoBackToTheAccounts() throws Exception {
		app.signOn("alice", "alice123");
		app.tap("tab3");
		app.waitForApp();
		app.tap("declineLegalTermsButton");
		app.waitForApp();

		// Declining sends the customer back to the accounts, and nothing is stored under the key.
		assertEquals("AccountsActivity", app.screenName());
		assertFalse(customer("alice").acceptedTerms.containsKey("mrdc"));
	}
}
