/*
 * Drives the pay-people screens end to end through AppDriver, then checks the screen and what the
 * shared BankService recorded: activities, contacts, accepted terms and balances. Each test signs
 * on first. The hub helper then walks the bill-pay tab, accepts the terms and opens one row, and
 * fromAndTo and refused build on that screen. Every test changes the one shared service, so setUp
 * resets it before each test. The seeded figures the asserts use, such as 2,540.75 available on
 * 1000200301 and three activities for alice, hold only from that fresh state.
 */
package com.rensatec.compass.ui.billpayments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rensatec.compass.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.bank.Account;
import stubs.bank.AccountsOperations;
import stubs.bank.AuthOperations;
import stubs.bank.BankService;
import stubs.bank.PayPeopleOperations;
import stubs.bank.PayPeopleOperations.Activity;
import stubs.bank.PayPeopleOperations.Contact;

/**
 * The pay-people jobs: the hub with its terms and to-dos, sending money with its checks, limits,
 * one-time password and receipt, picking or creating the recipient, the activity and the to-dos,
 * through the start command's driver against the stand-in bank service, whose graphics it uses
 * (the lists show as many rows as the runner's).
 */
@RunWith(RobolectricTestRunner.class)
public class PayPeopleJobsTest {

	private AppDriver app;

	@Before
	public void setUp() {
		// Reset first, so the balances, contacts and activities asserted below start from the
		// seeded state and not from an earlier test's sends.
		BankService.shared().reset();
		app = new AppDriver(System.out);
	}

	/**
	 * Screen texts come back quoted, so wrapping the text in quotes matches only a whole text:
	 * shows("Lunch") would not match a view reading "Lunch money".
	 */
	private boolean shows(String text) {
		return app.screen().contains("\"" + text + "\"");
	}

	private PayPeopleOperations payPeople() {
		return BankService.shared().area(PayPeopleOperations.class);
	}

	private Account account(String number) {
		return BankService.shared().area(AccountsOperations.class).account(number);
	}

	/**
	 * Looks the customer up by username and asks the service for that customer's activities; the
	 * tests read the last entry as the newest send.
	 */
	private List<Activity> activities(String username) {
		return payPeople().activities(BankService.shared().customer(username));
	}

	/**
	 * Same lookup as activities, returning the customer's contacts in the service's order, which
	 * the tests index into.
	 */
	private List<Contact> contacts(String username) {
		return payPeople().contacts(BankService.shared().customer(username));
	}

	/** From the bill-pay tab, the pay-people hub: its terms accepted, then a row of it. */
	private void hub(String row) throws Exception {
		app.tap("tab2");
		app.waitForApp();
		app.tap("payPeopleComponent");
		app.waitForApp();
		// The hub's rows are reached only after the terms screen, as the first test shows, so
		// every visit accepts them here.
		app.tap("acceptLegalTermsButton");
		app.waitForApp();
		app.tap(row);
		app.waitForApp();
	}

	/** On the send-money screen, the first account and the recent contact of that name. */
	private void fromAndTo(String contact) throws Exception {
		app.tap("fromComponent");
		// Index 0 is alice's first account, shown as ******0301, which the tests check at the
		// service as 1000200301.
		app.choose("listView", 0);
		app.tap("toComponent");
		app.waitForApp();
		app.tap("\"" + contact + "\"");
		app.waitForApp();
		// The pick must open no dialog, so the send screen is ready for the amount.
		assertNull(app.dialog());
	}

	/** Taps a button and checks the message that the screen shows, then closes it. */
	private void refused(String button, String message) throws Exception {
		app.tap(button);
		app.waitForApp();
		// The dialog text doubles as the failure message, so a wrong message shows in full; only
		// containment is checked.
		assertTrue(app.dialogText(), app.dialogText().contains(message));
		// Closing the dialog leaves the same screen up, so callers can chain refusals while
		// filling in one field at a time.
		app.tap("\"OK\"");
	}

	@Test
	public void hubAsksThePayPeopleTermsAndCountsTheToDos() throws Exception {
		app.signOn("alice", "alice123");
		app.tap("tab2");
		app.waitForApp();
		app.tap("payPeopleComponent");
		app.waitForApp();
		// Without accepted terms the first visit stops at the terms screen.
		assertEquals("BaseOperationLegalTermsActivity", app.screenName());

		app.tap("acceptLegalTermsButton");
		app.waitForApp();
		assertEquals("PayPeopleActivity", app.screenName());
		// The counter shows alice's seeded to-dos, three of them.
		assertEquals("3", app.text("counterTextView"));
		// Acceptance is stored at the service under the key paypeople, not only in the app.
		assertTrue(BankService.shared().customer("alice").acceptedTerms.containsKey("paypeople"));
	}

	@Test
	public void moneyIsSentToARecentContactAndTakesAmountAndFeeFromTheAccount() throws Exception {
		app.signOn("alice", "alice123");
		hub("sendMoneyComponent");
		fromAndTo("Mom - Maria Lopez");
		assertTrue(shows("$1,000.00"));
		app.tap("dailyLimitComponent");
		assertTrue(app.dialogText().contains("Account ******0301"));
		assertTrue(app.dialogText().contains("$500.00"));
		app.tap("okButton");
		app.type("amountEditText", "25.50");
		app.type("messageEditText", "Lunch");
		app.tap("sendMoneyButton");
		app.waitForApp();
		assertEquals("PopMoneyVerificationActivity", app.screenName());
		// The verification screen totals amount and fee: 25.50 + 0.95 = 26.45.
		assertTrue(shows("$26.45"));
		// At 25.50 no one-time password is asked, unlike the 250 send in the next test.
		assertFalse(app.view("otp_layout").isShown());

		app.tap("confirmPopMoneyButton");
		app.waitForApp();
		assertEquals("PopMoneyDetailsActivity", app.screenName());
		assertTrue(shows("Sent to Mom - Maria Lopez"));
		assertTrue(shows("Debited: $25.50 plus a fee of $0.95"));
		Activity sent = activities("alice").get(activities("alice").size() - 1);
		assertEquals(sent.transactionId, app.text("transaction_id_text"));
		// 1001 is the service's id for Mom - Maria Lopez.
		assertEquals("1001", sent.contact.id);
		assertEquals("Lunch", sent.comments);
		// Amount and fee both leave the account: 2,540.75 - 26.45 = 2,514.30.
		assertEquals(2514.30, account("1000200301").available, 0.001);
		app.tap("donePopMoneyButton");
		assertEquals("PayPeopleActivity", app.screenName());
		app.back();
		// The accounts tab, reloaded, must show the same balance the service holds.
		app.tap("tab0");
		app.waitForApp();
		assertEquals("USD 2,514.30", app.text("accountTextView1"));
	}

	@Test
	public void sendMoneyChecksAccountRecipientAndAmountThenTheServiceItsLimits() throws Exception {
		app.signOn("alice", "alice123");
		hub("sendMoneyComponent");
		// The checks run in this order, so each refusal is reached by filling only the field the
		// previous one asked for.
		refused("sendMoneyButton", "Choose the account to send from.");
		app.tap("fromComponent");
		app.choose("listView", 0);
		refused("sendMoneyButton", "Choose the person to send money to.");
		app.tap("toComponent");
		app.waitForApp();
		app.tap("\"Mom - Maria Lopez\"");
		refused("sendMoneyButton", "Enter the amount to send.");
		app.type("amountEditText", "0.50");
		// 0.50 is below the 1.00 minimum.
		refused("sendMoneyButton", "Send at least USD 1.00.");
		app.type("amountEditText", "3000");
		// 3000 exceeds the 2,540.75 available.
		refused("sendMoneyButton", "The amount is over the available balance of the account.");
		app.type("amountEditText", "600");
		// 600 passes the balance check but not the 500.00 limit that the service applies last.
		refused("sendMoneyButton", "The amount is over your limit: you can send up to USD 500.00 now.");

		// After every refusal the screen, the three seeded activities and the balance are
		// unchanged.
		assertEquals("PopMoneyActivity", app.screenName());
		assertEquals(3, activities("alice").size());
		assertEquals(2540.75, account("1000200301").available, 0.001);
	}

	@Test
	public void sendAboveTheSetAmountAsksTheSecurityCodeMailedToTheCustomer() throws Exception {
		app.signOn("alice", "alice123");
		hub("sendMoneyComponent");
		fromAndTo("Tom Baker");
		app.type("amountEditText", "250");
		app.tap("sendMoneyButton");
		app.waitForApp();
		// At 250 the code field shows, unlike at 25.50, so the threshold lies between them.
		assertTrue(app.view("otp_layout").isShown());

		refused("confirmPopMoneyButton", "Enter the security code that we sent to your email.");
		app.type("otpEditText", "000000");
		// A wrong code is refused and records no activity.
		refused("confirmPopMoneyButton", "The security code is not correct.");
		assertEquals(3, activities("alice").size());
		// The code the service mailed alice is read back from AuthOperations.
		app.type("otpEditText", BankService.shared().area(AuthOperations.class).mailedPassword("alice"));
		app.tap("confirmPopMoneyButton");
		app.waitForApp();
		assertEquals("PopMoneyDetailsActivity", app.screenName());
		// 2,540.75 - 250.00 - 0.95 fee = 2,289.80.
		assertEquals(2289.80, account("1000200301").available, 0.001);
	}

	@Test
	public void recipientIsPickedFromTheDeviceContactsAndBecomesAContact() throws Exception {
		app.signOn("alice", "alice123");
		hub("sendMoneyComponent");
		// Adds a device contact that the picker can offer.
		app.contact("Dana Reyes", "205-555-0188", "dana.reyes@example.com");
		app.tap("toComponent");
		app.waitForApp();
		assertEquals("PopMoneySelectContactActivity", app.screenName());
		// Only part of the recent contacts shows until See all is tapped.
		assertFalse(shows("Sam Green"));
		app.tap("\"See all recent contacts\"");
		assertTrue(shows("Sam Green"));
		app.type("contactSearchEditText", "dana");
		app.waitForApp();
		assertFalse(shows("Mom - Maria Lopez"));

		app.tap("\"Dana Reyes\"");
		app.waitForApp();
		assertEquals("PopMoneyActivity", app.screenName());
		// A device contact shows as name - full name, both taken from its device name.
		assertTrue(shows("Dana Reyes - Dana Reyes"));
		// It is stored as alice's contact at index 5, its phone kept with the dashes dropped.
		Contact dana = contacts("alice").get(5);
		assertEquals("Reyes", dana.lastName);
		assertTrue(dana.emails.containsValue("dana.reyes@example.com"));
		assertTrue(dana.phones.containsValue("2055550188"));
	}

	@Test
	public void channelOfARecentContactIsChosenFromItsList() throws Exception {
		app.signOn("alice", "alice123");
		hub("sendMoneyComponent");
		app.tap("toComponent");
		app.waitForApp();
		// The more-info icon of the first recent contact opens a dialog listing its email and
		// phone.
		app.tap("more_info_image_view");
		assertTrue(app.dialogText().contains("maria.lopez@example.com"));

		// Tapping the number picks that channel and makes the contact the recipient.
		app.tap("\"2055550111\"");
		assertTrue(shows("Mom - Maria Lopez"));
		app.type("messageEditText", "Thanks for the lovely dinner");
		// The message field keeps 20 characters, so the typed text is cut to "Thanks for the
		// lovel".
		assertEquals("Thanks for the lovel", app.text("messageEditText"));
	}

	@Test
	public void newContactIsCheckedAddedAndBecomesTheRecipient() throws Exception {
		app.signOn("bruno", "Maple Street", "bruno123");
		hub("sendMoneyComponent");
		app.tap("toComponent");
		app.waitForApp();
		// bruno has no contacts, so the picker offers to add one instead of listing.
		assertTrue(app.dialogText().contains("You have no contacts yet. Do you want to add one?"));
		app.tap("\"Accept\"");
		refused("save_contact_button", "Enter the first name.");
		app.type("name_edit_text", "Lia");
		refused("save_contact_button", "Enter the last name.");
		app.type("lastname_edit_text", "Chen");
		refused("save_contact_button", "Enter an email address or a mobile number.");
		app.type("edit_text", "lia@");
		// "lia@" is neither a valid email nor a number in digits.
		refused("save_contact_button", "Enter a valid email address, or a mobile number in digits.");

		app.type("edit_text", "lia.chen@example.com");
		// Checked, this also saves Lia to the device contacts, which the last assert relies on.
		app.check("add_to_phone_checked_text_view");
		app.tap("save_contact_button");
		app.waitForApp();
		assertTrue(app.dialogText().contains("The contact has been added."));
		app.tap("\"OK\"");
		assertEquals("PopMoneyActivity", app.screenName());
		assertTrue(shows("Lia Chen"));
		// As bruno's first contact, Lia sits at index 0.
		assertTrue(contacts("bruno").get(0).emails.containsValue("lia.chen@example.com"));
		app.tap("toComponent");
		app.waitForApp();
		// Lia Chen appears twice, once among the contacts and once under Phone contacts.
		assertTrue(shows("Phone contacts") && app.screen().indexOf("\"Lia Chen\"") < app.screen().lastIndexOf("\"Lia Chen\""));
	}

	@Test
	public void activityListsMoneySentAndReceivedWithTheDetailsOfEach() throws Exception {
		app.signOn("alice", "alice123");
		hub("activityComponent");
		assertEquals("PopMoneyActivityListActivity", app.screenName());
		// Received money shows with a plus sign; an expired send keeps its status.
		assertTrue(shows("From Tom Baker") && shows("+ 25.00"));
		assertTrue(shows("To Sam Green") && shows("Expired"));

		// Row 1 opens its details: comment, status and total.
		app.choose("activityListView", 1);
		assertEquals("PopMoneyActivityDetailsActivity", app.screenName());
		assertTrue(shows("Groceries") && shows("Completed"));
		assertTrue(shows("$40.95"));
	}

	@Test
	public void toDosAreListedByKindAndSayWhereToActOnThem() throws Exception {
		app.signOn("alice", "alice123");
		hub("toDosComponent");
		assertEquals("PopMoneyToDosListActivity", app.screenName());
		// The to-dos are grouped under one heading per kind.
		assertTrue(shows("Money to deposit") && shows("Requests for money") && shows("Payments about to expire"));

		app.choose("toDosListView", 3);
		assertEquals("PopMoneyToDoDetailsActivity", app.screenName());
		assertTrue(shows("Request for money") && shows("Tom Baker") && shows("$15.00"));
		// The app shows the request but points the customer to online banking to answer it.
		assertTrue(shows("To answer this request, sign on to online banking."));
	}
}
