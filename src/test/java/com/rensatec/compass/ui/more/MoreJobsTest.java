/*
 * Exercises the More tab and the sign-on screen's links end to end under Robolectric through
 * AppDriver, each test starting from a reset shared BankService. Some tests begin signed off with
 * start(), others sign on and open tab4 with more(username, password), and signOff() goes back to
 * the sign-on screen through the menu so links shown only before sign-on can be tried. Intents the
 * app sends outside itself land in app.externalIntents and are read with lastExternal(). Profile
 * changes, sent codes and offer answers are checked in the service's Customer records and its
 * MoreOperations and CrmOperations areas.
 */
package com.rensatec.compass.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rensatec.compass.AppDriver;
import com.rensatec.compass.CompassApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.bank.BankService;
import stubs.bank.ConfigOperations;
import stubs.bank.CrmOperations;
import stubs.bank.Customer;
import stubs.bank.MoreOperations;

/**
 * The More tab's jobs and the sign-on screen's links, through the start command's driver against
 * the stand-in bank service.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

	private AppDriver app;

	@Before
	public void setUp() {
		BankService.shared().reset();
		app = new AppDriver(System.out);
	}

	private MoreOperations more() {
		// The service area where sent verification codes and offer answers are recorded.
		return BankService.shared().area(MoreOperations.class);
	}

	private void more(String username, String password) throws Exception {
		// Signs on, then opens the More tab.
		app.signOn(username, password);
		app.tap("tab4");
		app.waitForApp();
	}

	private void signOff() throws Exception {
		// Sign-out asks for confirmation, answered with Yes.
		app.menu("menu_signout");
		app.tap("\"Yes\"");
		app.waitForApp();
	}

	/** Taps the button, expects the notice with that text and closes it. */
	private void refused(String button, String message) {
		app.tap(button);
		// The message argument prints the dialog's actual text on failure; OK closes it so the
		// form can be edited again.
		assertTrue(app.dialogText(), app.dialogText().contains(message));
		app.tap("\"OK\"");
	}

	private String lastExternal() {
		// Joins the last outside intent's action and data with a space; an intent without data
		// gives "null" after the space.
		Intent intent = app.externalIntents.get(app.externalIntents.size() - 1);
		return intent.getAction() + " " + intent.getData();
	}

	@Test
	public void moreMenuListsTheRowsTheDashboardAllowsInOrderWithTheOffersCounter() throws Exception {
		more("alice", "alice123");

		String shown = app.screen();
		String[] rows = { "\"Alerts\"", "\"Contact us\"", "\"Help and settings\"", "\"Locations\"", "\"My profile\"", "\"Offers\"" };
		// Each row must appear after the one before it in the screen text.
		for (int i = 1; i < rows.length; i++) {
			assertTrue(rows[i], shown.indexOf(rows[i - 1]) < shown.indexOf(rows[i]));
		}
		// The offers counter shows 2, the number of offers the service starts with.
		assertTrue(shown.contains("#textView3 \"2\""));
	}

	@Test
	public void contactUsConfirmsThenCallsTheBank() throws Exception {
		app.start();
		app.tap("contactComponent");
		assertTrue(app.dialogText().contains("Do you want to call 1 800 555 0100"));

		app.tap("\"OK\"");
		// The call intent carries the number as a tel: URI, spaces included.
		assertEquals(Intent.ACTION_CALL + " tel:1 800 555 0100", lastExternal());
	}

	@Test
	public void helpListsTheQuestionsAndShowsTheAnswerPage() throws Exception {
		app.start();
		app.tap("helpAndConfigComponent");
		app.tap("helpComponent");
		app.waitForApp();
		assertEquals("HelpActivity", app.screenName());
		assertTrue(app.screen().contains("\"Is mobile banking safe?\""));

		app.tap("\"Is mobile banking safe?\"");
		app.waitForApp();
		assertTrue(app.screen().contains("/help/en/safety.html"));
		assertTrue(app.screen().contains("| Your session ends when you sign out"));
		View page = app.view("webView");
		int[] at = new int[2];
		page.getLocationInWindow(at);
		Bitmap shot = BitmapFactory.decodeFile(app.shot("help-answer").getPath());
		// Counts pixels that are not white down a vertical line a quarter of the way across the
		// web view in a screenshot; one or more shows the answer page was drawn.
		int inked = 0;
		for (int y = at[1]; y < at[1] + page.getHeight(); y++) {
			inked += shot.getPixel(at[0] + page.getWidth() / 4, y) != Color.WHITE ? 1 : 0;
		}
		assertTrue(inked > 0);
		app.back();
		// Back returns from the answer page to the list of questions.
		assertTrue(app.view("listView").isShown());
	}

	@Test
	public void termsIndexOpensEachTermsScreen() throws Exception {
		app.start();
		app.tap("helpAndConfigComponent");
		app.tap("termsAndConditionsComponent");
		app.tap("mobileDepositComponent");
		app.waitForApp();
		assertEquals("BaseOperationLegalTermsActivity", app.screenName());
		assertTrue(app.screen().contains("| Mobile check deposit terms"));

		// The deposit terms open the same screen the deposits tab uses, while the mobile banking
		// terms open a different one.
		app.back();
		app.tap("mobileBankingComponent");
		app.waitForApp();
		assertEquals("LegalTermsActivity", app.screenName());
		assertTrue(app.screen().contains("| Mobile banking terms"));
	}

	@Test
	public void changedLanguageShowsTheLoginTheHelpAndTheSignedOnScreensInSpanish() throws Exception {
		app.start();
		app.tap("helpAndConfigComponent");
		app.tap("changeLanguageComponent");
		app.tap("\"Spanish\"");
		app.waitForApp();
		// Choosing Spanish goes back to the sign-on screen, with its labels now in Spanish.
		assertEquals("LoginActivity", app.screenName());
		assertEquals("Usuario", app.text("usernameTextView"));
		assertEquals("Enviar", app.text("signInButton"));

		app.tap("helpAndConfigComponent");
		app.tap("\"Ayuda\"");
		app.waitForApp();
		assertTrue(app.screen().contains("\"¿Es segura la banca móvil?\""));

		// Two backs return to the sign-on screen.
		app.back();
		app.back();
		app.type("usernameEditText", "alice");
		app.tap("signInButton");
		app.waitForApp();
		// The forgot-password button shows after the username step, already in Spanish.
		assertEquals("¿Olvidó su contraseña?", app.text("forgotPasswordButton"));
		app.type("passwordEditText", "alice123");
		app.tap("signInButton");
		app.waitForApp();
		app.tap("tab4");
		app.waitForApp();
		assertTrue(app.screen().contains("\"Mi perfil\""));
		app.menu("menu_signout");
		assertTrue(app.dialogText().contains("¿Desea cerrar sesión?"));
	}

	@Test
	public void helpAndConfigOffersVideosAndRegistersOnlyBeforeSignOn() throws Exception {
		// Turns the banner on at the service before the app starts.
		BankService.shared().area(ConfigOperations.class).setBannerActive("Y");
		more("alice", "alice123");
		app.tap("\"Help and settings\"");
		// Signed on, the help screen hides the language and registration rows; after sign-off they
		// show.
		assertFalse(app.view("changeLanguageComponent").isShown());
		assertFalse(app.view("registerComponent").isShown());
		app.tap("videoComponent");
		app.waitForApp();
		assertEquals("WebViewActivity", app.screenName());
		assertTrue(app.screen().contains("| Short videos show how"));

		app.back();
		signOff();
		app.tap("helpAndConfigComponent");
		assertTrue(app.view("changeLanguageComponent").isShown());
		assertTrue(app.view("registerComponent").isShown());
	}

	@Test
	public void loginOpensTheFeedbackSurveyAndTheBannersPage() throws Exception {
		// The banner row tapped later on the sign-on screen needs the banner turned on.
		BankService.shared().area(ConfigOperations.class).setBannerActive("Y");
		app.signOn("alice", "alice123");
		signOff();
		app.tap("\"Tell us what you think\"");
		assertEquals("WebViewActivity", app.screenName());
		assertTrue(app.screen().contains("page https://"));

		app.back();
		app.tap("\"Mobile banking is available every day, around the clock.\"");
		app.waitForApp();
		assertEquals("WebViewActivity", app.screenName());
		assertTrue(app.screen().contains("| Deposit checks from your phone"));
	}

	@Test
	public void myProfileEmailsAreStoredAtTheServiceAndShownAgain() throws Exception {
		more("alice", "alice123");
		app.tap("\"My profile\"");
		app.type("primaryEmailEditText", "alice.m@example.net");
		// An empty alternate email is stored as null and shown again as empty text.
		app.type("alternateEmailEditText", "");
		app.tap("submitButton");
		app.waitForApp();
		assertEquals("MoreActivity", app.screenName());
		Customer alice = BankService.shared().customer("alice");
		assertEquals("alice.m@example.net", alice.email);
		assertNull(alice.alternateEmail);

		app.tap("\"My profile\"");
		assertEquals("alice.m@example.net", app.text("primaryEmailEditText"));
		assertEquals("", app.text("alternateEmailEditText"));
	}

	@Test
	public void myProfileRefusesMissingInvalidUnchangedOrMatchingEmails() throws Exception {
		more("alice", "alice123");
		app.tap("\"My profile\"");
		// A blank of spaces counts as a missing email.
		app.type("primaryEmailEditText", " ");
		refused("submitButton", "Please enter your primary email.");
		app.type("primaryEmailEditText", "alice@");
		refused("submitButton", "The primary email is not valid.");
		app.type("primaryEmailEditText", "alice@example.com");
		app.type("alternateEmailEditText", "alice.moreno");
		refused("submitButton", "The alternate email is not valid.");
		// Differs from the stored alternate email only in case, and is refused as no change.
		app.type("alternateEmailEditText", "ALICE.MORENO@example.org");
		refused("submitButton", "You have not changed anything.");
		app.type("alternateEmailEditText", "alice@example.com");
		refused("submitButton", "The primary and alternate emails cannot be the same.");

		// None of the refused submissions changed the stored alternate email.
		assertEquals("alice.moreno@example.org", BankService.shared().customer("alice").alternateEmail);
	}

	@Test
	public void newPhoneTurnsItsAlertsOnWithTheCodeTheServiceSent() throws Exception {
		more("alice", "alice123");
		app.tap("\"My profile\"");
		app.tap("phone1Component");
		app.type("phoneEditText", "2055550199");
		app.tap("submitButton");
		app.waitForApp();
		assertEquals("VerificationCodePhoneActivity", app.screenName());
		Customer alice = BankService.shared().customer("alice");
		assertEquals("2055550199", alice.phone);
		// Text alerts stay off until the code sent to the new number is verified.
		assertFalse(alice.phoneSms);

		// the code that the service printed, the same in every run
		app.type("codeEditText", "587113");
		app.tap("okButtonOK");
		app.waitForApp();
		assertEquals("MyProfilePhoneActivity", app.screenName());
		assertTrue(alice.phoneSms);
		// The code is removed once it has been used.
		assertNull(more().sentCode("2055550199"));
		app.back();
		assertEquals("2055550199", app.text("phone1textView1"));
		// The second line of the phone row shows when its alerts are on.
		assertTrue(app.view("phone1textView2").isShown());
	}

	@Test
	public void phoneAlertsTurnOffThenThePhoneIsRemoved() throws Exception {
		more("alice", "alice123");
		app.tap("\"My profile\"");
		app.tap("phone1Component");
		// Unchecking alerts asks for confirmation and turns them off but keeps the number.
		app.tap("alertsCheckedTextView");
		assertTrue(app.dialogText().contains("Text message alerts to this phone will stop."));
		app.tap("\"OK\"");
		app.waitForApp();
		Customer alice = BankService.shared().customer("alice");
		assertFalse(alice.phoneSms);
		assertEquals("2055550101", alice.phone);

		// Submitting an empty number removes the phone.
		app.type("phoneEditText", "");
		app.tap("submitButton");
		app.waitForApp();
		assertNull(alice.phone);
		app.back();
		assertEquals("", app.text("phone1textView1"));
	}

	@Test
	public void phoneWithoutTextAlertsIsSavedAndRemoved() throws Exception {
		// The second phone has no text alerts, so it is saved without a verification step and the
		// phone screen stays open.
		more("nora", "nora1234");
		app.tap("\"My profile\"");
		app.tap("phone2Component");
		app.type("phoneEditText", "2055550177");
		app.tap("submitButton");
		app.waitForApp();
		Customer nora = BankService.shared().customer("nora");
		assertEquals("2055550177", nora.alternatePhone);
		assertEquals("MyProfilePhoneActivity", app.screenName());

		app.type("phoneEditText", "");
		app.tap("submitButton");
		app.waitForApp();
		assertNull(nora.alternatePhone);
	}

	@Test
	public void phoneRefusesAShortNumberOrTheOtherPhonesNumber() throws Exception {
		more("alice", "alice123");
		app.tap("\"My profile\"");
		app.tap("phone2Component");
		// Six digits is too short; ten are needed.
		app.type("phoneEditText", "205555");
		refused("submitButton", "Please enter a valid 10-digit phone number.");
		// The same number as the first phone, as seen in the alert test.
		app.type("phoneEditText", "2055550101");
		refused("submitButton", "Your two phones must have different numbers.");

		assertNull(BankService.shared().customer("alice").alternatePhone);
	}

	@Test
	public void verificationRefusesAnEmptyCodeAndShowsTheServicesErrorForAWrongOne() throws Exception {
		more("alice", "alice123");
		app.tap("\"My profile\"");
		app.tap("phone1Component");
		app.type("phoneEditText", "2055550199");
		app.tap("submitButton");
		app.waitForApp();
		refused("okButtonOK", "Please enter the verification code.");

		// Picks a code that cannot match the one sent: 000000 unless that is the sent code, then
		// 111111.
		app.type("codeEditText", "000000".equals(more().sentCode("2055550199")) ? "111111" : "000000");
		app.tap("okButtonOK");
		app.waitForApp();
		assertEquals("MyProfilePhoneActivity", app.screenName());
		// The service's error is shown and alerts stay off.
		assertTrue(app.dialogText().contains("The verification code is not correct."));
		assertFalse(BankService.shared().customer("alice").phoneSms);
	}

	@Test
	public void nbaPageIsPostedWithTheSessionAfterSignOnAndAskedForBefore() throws Exception {
		more("nora", "nora1234");
		// The session token the app holds, which must appear in the posted form.
		String token = ((CompassApplication) app.application()).getToolBox().getSession().getToken();
		// Opens the item at index 4 of the list.
		app.choose("linearLayout", 4);
		app.waitForApp();
		assertEquals("NbaActivity", app.screenName());
		assertTrue(app.screen().contains("index.html (posted token=" + token + "&profile=000100010&locale=en)"));
		assertTrue(app.screen().contains("| Hello, Nora Lindqvist."));

		app.back();
		signOff();
		app.tap("nbaComponent");
		app.waitForApp();
		// Before sign-on the same page is asked for by a plain request carrying only the locale.
		assertTrue(app.screen().contains(BankService.shared().baseUrl() + "/nba/index.html?locale=en"));
		assertTrue(app.screen().contains("| Sign on to see the advice we prepared for you."));
	}

	@Test
	public void whiteLabelPageShowsTheBrandsHeaderAndGreetsItsCustomer() throws Exception {
		more("walter", "walter123");
		app.choose("linearLayout", 4);
		app.waitForApp();
		assertEquals("WhiteLabelActivity", app.screenName());
		assertNotNull(((ImageView) app.view("white_label_header_image")).getDrawable());
		assertTrue(app.screen().contains("(posted brand=3&token="));
		assertTrue(app.screen().contains("| Hello, Walter Brandt."));

		app.back();
		signOff();
		// After sign-off the white-label row has a single child.
		assertEquals(1, ((ViewGroup) app.view("whiteLabelComponent")).getChildCount());
		app.tap("whiteLabelComponent");
		app.waitForApp();
		assertTrue(app.screen().contains("/whitelabel/index.html?brand=3&locale=en"));
		assertTrue(app.screen().contains("| Harbor Club"));
	}

	@Test
	public void signOnScreensOfferIsAnsweredBeforeSignOn() throws Exception {
		app.signOn("alice", "alice123");
		signOff();
		assertTrue(app.view("crmComponent").isShown());
		app.tap("crmComponent");
		app.waitForApp();
		// The offer shown before sign-on is requested with type=pre.
		assertTrue(app.screen().contains("/crm/offers/L0002?type=pre&caller=mobile"));

		app.tap("\"Not interested\"");
		app.waitForApp();
		assertEquals("LoginActivity", app.screenName());
		MoreOperations.Answer answer = more().answers().get(0);
		// The answer is recorded with the customer, the lead code and a response code, and the
		// offers drop from two to one.
		assertEquals("alice L0002 0009", answer.customer + " " + answer.leadCode + " " + answer.responseCode);
		assertEquals(1, BankService.shared().area(CrmOperations.class).offers().size());
	}

	@Test
	public void offerAppliedForByPhoneCallsTheNumberOfItsPage() throws Exception {
		more("alice", "alice123");
		app.tap("\"Offers\"");
		app.choose("listView", 0);
		app.waitForApp();
		assertTrue(app.screen().contains("| Save more with Goal Savings"));

		app.tap("\"Apply by phone\"");
		assertTrue(app.dialogText().contains("Do you want to call 18005550123"));
		app.tap("\"OK\"");
		app.waitForApp();
		assertEquals(Intent.ACTION_CALL + " tel:18005550123", lastExternal());
		// Applying by phone records its answer, and the first offer left has lead code L0002.
		assertEquals("0001", more().answers().get(0).responseCode);
		assertEquals("L0002", BankService.shared().area(CrmOperations.class).offers().get(0).leadCode);

		// Back from the call, the answered offer closes.
		app.step("wait");
		assertEquals("CampaignsListActivity", app.screenName());
		// Closing the answered offer records no further answer.
		assertEquals(1, more().answers().size());
	}

	@Test
	public void offerAnswersAreRecordedAndOnlyRemindLaterKeepsTheOffer() throws Exception {
		more("alice", "alice123");
		app.tap("\"Offers\"");
		app.choose("listView", 0);
		app.waitForApp();
		// Leaving an offer page with back records an answer and keeps both offers.
		app.back();
		app.waitForApp();
		assertEquals("CampaignsListActivity", app.screenName());
		assertEquals(2, BankService.shared().area(CrmOperations.class).offers().size());

		app.choose("listView", 0);
		app.waitForApp();
		app.tap("\"Open it now\"");
		app.waitForApp();
		// The chooser intent has no data; the mail intent it wraps carries the offer page link as
		// its text.
		assertEquals(Intent.ACTION_CHOOSER + " null", lastExternal());
		Intent mail = app.externalIntents.get(app.externalIntents.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(BankService.shared().baseUrl() + "/pages/open.html", mail.getStringExtra(Intent.EXTRA_TEXT));
		StringBuilder codes = new StringBuilder();
		for (MoreOperations.Answer answer : more().answers()) {
			codes.append(answer.responseCode).append(' ');
		}
		// Answers are kept in the order given: first the one from leaving with back, then the one
		// from Open it now.
		assertEquals("0005 0002 ", codes.toString());
		assertEquals(1, BankService.shared().area(CrmOperations.class).offers().size());
	}
}
