/*
 * Robolectric tests that drive the transfers screens through AppDriver and check what the user
 * sees and what the shared BankService recorded: balances, accepted terms and the list of
 * transfers. Each test resets the service and builds a new driver, so every worked balance below
 * starts from the same seed, such as alice's 2540.75 on account 1000200301 and 12,000 on
 * 1000200302. The helpers sign on and open a menu row, pick chooser rows, press continue expecting
 * a refusal dialog, read a chooser's shown text, find an account by number, and take the latest
 * recorded transfer. The lists helper reads the dashboard's transaction screens as text to tie
 * each move to its amount.
 */
package com.rensatec.compass.ui.transfers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.rensatec.compass.AppDriver;
import com.rensatec.compass.R;
import com.rensatec.compass.ui.components.NavigationComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import stubs.bank.Account;
import stubs.bank.AccountsOperations;
import stubs.bank.AuthOperations;
import stubs.bank.BankService;
import stubs.bank.TransfersOperations;

/**
 * The transfers jobs: the menu, within the bank (own accounts, payees with a one-time password,
 * mortgage payments), to another bank, domestic wires with the limits dialog, and from an own
 * external account, through the start command's driver against the stand-in bank service; then
 * the checks they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class TransfersJobsTest {

	private AppDriver app;

	@Before
	public void setUp() {
		// The service is shared by all tests, so it must be reset, or transfers and fee settings
		// from one test would show up in the next test's isEmpty checks and balances.
		BankService.shared().reset();
		app = new AppDriver(System.out);
	}

	private TransfersOperations transfers() {
		return BankService.shared().area(TransfersOperations.class);
	}

	private Account account(String username, String number) {
		// Looks through the customer's accounts in the service for that number and returns null
		// when none matches.
		for (Account account : BankService.shared().area(AccountsOperations.class).accounts(BankService.shared().customer(username))) {
			if (account.number.equals(number)) {
				return account;
			}
		}
		return null;
	}

	private TransfersOperations.Transfer lastTransfer() {
		// The last entry of the service's list is the most recent transfer; on an empty list this
		// throws.
		List<TransfersOperations.Transfer> done = transfers().transfers();
		return done.get(done.size() - 1);
	}

	/** Signs on, opens the transfers tab and taps a row of its menu, if one is given. */
	private void open(String username, String password, String row) throws Exception {
		// Only bruno signs on with the extra "Maple Street" argument; every other user passes null
		// there.
		app.signOn(username, username.equals("bruno") ? "Maple Street" : null, password);
		app.tap("tab1");
		app.waitForApp();
		// A null row leaves the driver on the menu itself, as the menu visibility test needs.
		if (row != null) {
			app.tap(row);
			app.waitForApp();
		}
	}

	private String string(int id) {
		return app.application().getString(id);
	}

	private String shownText(String component) {
		// Gives the text that a NavigationComponent shows, such as the chosen entry or the "Choose
		// an account" label when nothing is chosen.
		return ((NavigationComponent) app.view(component)).getText();
	}

	private void choose(String component, int row) {
		// Opens the chooser and taps a row of the list it shows; row numbers follow the order of
		// that list.
		app.tap(component);
		app.choose("listView", row);
	}

	private void refused(String message) throws Exception {
		app.tap("continueButton");
		app.waitForApp();
		assertTrue(app.dialogText(), app.dialogText().contains(message));
		app.tap("\"OK\"");
	}

	@Test
	public void menuShowsTheExternalRowsOnlyToWhoManagesTransferPayees() throws Exception {
		// Bruno sees only the within-bank row; the three rows for other banks and external
		// accounts are gone.
		open("bruno", "bruno123", null);

		assertEquals("TransfersActivity", app.screenName());
		assertEquals(View.VISIBLE, app.view("transferWithinBankComponent").getVisibility());
		assertEquals(View.GONE, app.view("transferToExternalAccountComponent").getVisibility());
		assertEquals(View.GONE, app.view("transferFromExternalAccountComponent").getVisibility());
		assertEquals(View.GONE, app.view("domesticWiresComponent").getVisibility());
	}

	@Test
	public void withinBankBetweenOwnAccountsMovesTheMoneyOnTheDashboard() throws Exception {
		open("alice", "alice123", "transferWithinBankComponent");
		choose("chooseOriginComponent", 0);
		choose("chooseDestinationComponent", 1);
		app.type("amountEditText", "100");
		app.tap("continueButton");
		app.waitForApp();
		assertEquals("TransferVerificationActivity", app.screenName());
		app.tap("confirmButton");
		app.waitForApp();

		assertEquals("TransferDetailsActivity", app.screenName());
		assertTrue(app.screen().contains("\"Your transfer has been made.\""));
		assertTrue(app.screen().contains("\"" + lastTransfer().reference + "\""));
		app.tap("acceptButton");
		app.waitForApp();
		app.tap("tab0");
		app.waitForApp();
		// The dashboard reflects the move at once: 2540.75 less 100 is 2,440.75, and 12,000 plus
		// 100 is 12,100.00.
		assertTrue(app.screen().contains("\"USD 2,440.75\""));
		assertTrue(app.screen().contains("\"USD 12,100.00\""));
	}

	/** Opens an account from the dashboard: whether its transactions list the move with that amount. */
	private boolean lists(String account, String move, String amount) throws Exception {
		app.tap("\"" + account + "\"");
		app.waitForApp();
		String screen = app.screen();
		// Going back restores the dashboard, so the next call can tap another account.
		app.back();
		app.waitForApp();
		// (?s) lets .* run across lines; the move's line must be followed by one more line and
		// then the amountTextView line with the amount, which ties the amount to that move.
		// Pattern.quote keeps the asterisks in texts such as "******0302" literal.
		return screen.matches("(?s).*\"" + Pattern.quote(move) + "\"\n[^\n]*\n  TextView #amountTextView \""
				+ Pattern.quote(amount) + "\".*");
	}

	@Test
	public void withinBankTransferAndCardPaymentAreListedInTheTransactionsOfBothAccounts() throws Exception {
		open("alice", "alice123", "transferWithinBankComponent");
		choose("chooseOriginComponent", 0);
		choose("chooseDestinationComponent", 1);
		app.type("amountEditText", "64.10");
		app.tap("continueButton");
		app.waitForApp();
		app.tap("confirmButton");
		app.waitForApp();
		app.tap("acceptButton");
		app.tap("tab2");
		app.waitForApp();
		app.tap("creditCardPaymentsComponent");
		app.waitForApp();
		// The card payment's terms are asked again on every run because the reset service has none
		// accepted.
		app.tap("acceptLegalTermsButton");
		app.waitForApp();
		choose("chooseOriginComponent", 0);
		app.type("amountDecimalEditText", "35.00");
		app.tap("openCalendarComponent");
		app.check("quickPayTodayButton");
		app.tap("selectButton");
		app.tap("continueButton");
		app.tap("confirmButton");
		app.waitForApp();
		assertTrue(app.screen().contains("\"The payment has reached your card.\""));
		app.back();
		app.tap("tab0");
		app.waitForApp();

		assertTrue(lists("Everyday | ******0301", "TRANSFER TO ******0302", "-USD 64.10"));
		assertTrue(lists("Rainy day | ******0302", "TRANSFER FROM ******0301", "USD 64.10"));
		assertTrue(lists("Everyday | ******0301", "PAYMENT TO ******1234", "-USD 35.00"));
		// The card account lists the payment as -35.00 without the currency code that the deposit
		// accounts show.
		assertTrue(lists("Rewards Credit Card | ************1234", "PAYMENT THANK YOU", "-35.00"));
	}

	@Test
	public void withinBankToAPayeeOverTheLimitTakesTheMailedSecurityCode() throws Exception {
		open("alice", "alice123", "transferWithinBankComponent");
		choose("chooseOriginComponent", 1);
		// Row 4 of the destinations is a payee, bruno's account 1000200401, and the limit shown
		// for it is $5,000.00.
		choose("chooseDestinationComponent", 4);
		app.waitForApp();
		assertEquals("$5,000.00", app.text("valueTextView"));
		app.type("amountEditText", "1500");
		app.tap("continueButton");
		app.waitForApp();
		assertEquals(View.VISIBLE, app.view("securityCodeLayout").getVisibility());

		app.type("securityCodeEditText", BankService.shared().area(AuthOperations.class).mailedPassword("alice"));
		app.tap("confirmButton");
		app.waitForApp();
		assertEquals("TransferDetailsActivity", app.screenName());
		// 12,000 less 1500 gives 10,500 for alice; bruno's account rises by the same 1500, to
		// 2480.10.
		assertEquals(10500.00, account("alice", "1000200302").available, 0.001);
		assertEquals(2480.10, account("bruno", "1000200401").available, 0.001);
	}

	@Test
	public void securityCodeEmptyOrWrongIsRefused() throws Exception {
		open("alice", "alice123", "transferWithinBankComponent");
		choose("chooseOriginComponent", 1);
		choose("chooseDestinationComponent", 4);
		app.waitForApp();
		app.type("amountEditText", "1500");
		app.tap("continueButton");
		app.waitForApp();

		app.tap("confirmButton");
		// The dialog is shown without waiting for the app, which points to a check on the screen
		// itself for an empty code.
		assertTrue(app.dialogText().contains("Enter the security code that we sent to your email."));
		app.tap("\"OK\"");
		// The "x" prefix makes the code differ from the mailed one while keeping it non-empty.
		app.type("securityCodeEditText", "x" + BankService.shared().area(AuthOperations.class).mailedPassword("alice"));
		app.tap("confirmButton");
		app.waitForApp();
		assertTrue(app.dialogText().contains("The security code is not correct."));
		assertEquals("TransferVerificationActivity", app.screenName());
		// Neither refusal recorded a transfer, and the app stays on the verification screen.
		assertTrue(transfers().transfers().isEmpty());
	}

	@Test
	public void mortgagePaymentTakesItsPaymentType() throws Exception {
		open("bruno", "bruno123", "transferWithinBankComponent");
		choose("chooseOriginComponent", 0);
		choose("chooseDestinationComponent", 1);
		// A mortgage destination preselects the regular payment type, which must equal the amount
		// due, so 300 is refused.
		assertEquals("Regular payment", shownText("typePaymentComponent"));
		app.type("amountEditText", "300");
		refused("A regular payment must be the amount due.");

		app.tap("typePaymentComponent");
		// Choosing the principal option lets the same 300 go through.
		app.check("principalOptionButton");
		app.tap("acceptButton");
		app.tap("continueButton");
		app.waitForApp();
		app.tap("confirmButton");
		app.waitForApp();
		assertEquals("TransferDetailsActivity", app.screenName());
		assertEquals(8150.00, account("bruno", "7000200403").posted, 0.001);
	}

	@Test
	public void withinBankChecksInOrder() throws Exception {
		open("alice", "alice123", "transferWithinBankComponent");
		refused(string(R.string.transfer_select_origin));
		choose("chooseOriginComponent", 0);
		refused(string(R.string.transfer_select_destination));
		choose("chooseDestinationComponent", 1);
		// An empty amount and "0" get the same refusal.
		refused("Enter an amount greater than zero.");
		app.type("amountEditText", "0");
		refused("Enter an amount greater than zero.");
		app.type("amountEditText", "3000");
		// 3000 is above the 2540.75 available in account 1000200301.
		refused(string(R.string.transfer_amount_exceed));

		choose("chooseDestinationComponent", 4);
		choose("chooseOriginComponent", 1);
		app.waitForApp();
		// 6000 is within the 12,000 available but above the payee's $5,000 limit, so it is the
		// limit check that refuses it.
		app.type("amountEditText", "6000");
		refused("The amount is above your transfer limit.");
		assertTrue(transfers().transfers().isEmpty());
	}

	@Test
	public void mortgageThatCanNotBePaidHereIsRefused() throws Exception {
		open("frank", "frank123", "transferWithinBankComponent");
		choose("chooseDestinationComponent", 1);
		// The dialog appears as soon as the mortgage is picked, and the pick is dropped, so
		// continuing is refused for having no destination.
		assertTrue(app.dialogText().contains("Payments to this mortgage can not be made here now."));
		app.tap("\"OK\"");
		refused(string(R.string.transfer_select_destination));
	}

	@Test
	public void toAnotherBankAfterItsTermsTakesTheAmountAndFee() throws Exception {
		open("alice", "alice123", "transferToExternalAccountComponent");
		// The first open shows the terms; accepting them is kept under the "achtransfers" key.
		assertEquals("BaseOperationLegalTermsActivity", app.screenName());
		app.tap("acceptLegalTermsButton");
		app.waitForApp();
		assertTrue(BankService.shared().customer("alice").acceptedTerms.containsKey("achtransfers"));
		choose("chooseOriginComponent", 0);
		choose("chooseDestinationComponent", 0);
		app.type("amountEditText", "50");
		app.tap("continueButton");
		app.waitForApp();
		// The fee is $3.00, so 50 costs $53.00, and 2540.75 less 53 leaves 2487.75.
		assertTrue(app.screen().contains("\"$3.00\""));
		assertTrue(app.screen().contains("\"$53.00\""));
		app.tap("confirmButton");
		app.waitForApp();

		assertEquals("TransferDetailsActivity", app.screenName());
		assertTrue(app.screen().contains("\"" + lastTransfer().reference + "\""));
		// The transfer goes to the payee's number at the other bank.
		assertEquals("556677001", lastTransfer().to);
		assertEquals(2487.75, account("alice", "1000200301").available, 0.001);
	}

	@Test
	public void toAnotherBankChecks() throws Exception {
		open("alice", "alice123", "transferToExternalAccountComponent");
		// Declining returns to the menu and records no acceptance, so the next open asks for the
		// terms again.
		app.tap("declineLegalTermsButton");
		app.waitForApp();
		assertEquals("TransfersActivity", app.screenName());
		assertFalse(BankService.shared().customer("alice").acceptedTerms.containsKey("achtransfers"));

		app.tap("transferToExternalAccountComponent");
		app.waitForApp();
		app.tap("acceptLegalTermsButton");
		app.waitForApp();
		refused(string(R.string.transfer_select_origin));
		choose("chooseOriginComponent", 0);
		refused(string(R.string.transfer_select_destination));
		choose("chooseDestinationComponent", 0);
		refused(string(R.string.transfer_select_amount));
		app.type("amountEditText", "3500");
		// 3500 is above the limit and also above the balance, and the limit refusal comes first.
		refused("The amount is above your transfer limit.");
		app.type("amountEditText", "2540");
		// 2540 passes the limit but, with the $3.00 fee, comes to 2543, above the 2540.75
		// available.
		refused(string(R.string.transfer_amount_exceed));

		// a payee with the number of the origin account clears the origin
		choose("chooseOriginComponent", 1);
		choose("chooseDestinationComponent", 1);
		assertEquals("Choose an account", shownText("chooseOriginComponent"));
		assertTrue(transfers().transfers().isEmpty());
	}

	@Test
	public void profileThatBarsPayeesStopsTransfersToAnotherBank() throws Exception {
		open("frank", "frank123", "transferToExternalAccountComponent");
		app.tap("acceptLegalTermsButton");
		app.waitForApp();
		assertEquals("TransfersActivity", app.screenName());
		// Frank's profile stops the flow right after the terms, returning to the menu with the
		// inquiry message.
		assertTrue(app.dialogText().contains(string(R.string.transfer_inquiry_profile)));
	}

	@Test
	public void domesticWireWithMemoTakesTheMailedSecurityCode() throws Exception {
		open("alice", "alice123", "domesticWiresComponent");
		app.tap("acceptLegalTermsButton");
		app.waitForApp();
		choose("chooseOriginComponent", 1);
		choose("chooseDestinationComponent", 0);
		app.type("amountEditText", "2500");
		app.type("messageEditText", "Deposit for unit 4");
		app.tap("continueButton");
		app.waitForApp();
		assertTrue(app.screen().contains("\"Deposit for unit 4\""));
		// A $25.00 fee on 2500 gives $2,525.00, and 12,000 less 2525 leaves 9475.00.
		assertTrue(app.screen().contains("\"$2,525.00\""));
		app.type("securityCodeEditText", BankService.shared().area(AuthOperations.class).mailedPassword("alice"));
		app.tap("confirmButton");
		app.waitForApp();

		assertEquals("TransferDetailsActivity", app.screenName());
		assertEquals("Deposit for unit 4", lastTransfer().memo);
		assertEquals(9475.00, account("alice", "1000200302").available, 0.001);
	}

	@Test
	public void limitsDialogShowsTheLimitsOfTheTransferType() throws Exception {
		open("alice", "alice123", "domesticWiresComponent");
		app.tap("acceptLegalTermsButton");
		app.waitForApp();
		choose("chooseOriginComponent", 1);
		choose("chooseDestinationComponent", 0);
		app.tap("infoImageView");

		// The three limits of the domestic wire type, in the order of the dialog's text views.
		assertEquals("USD 10,000.00", app.text("textView1"));
		assertEquals("USD 20,000.00", app.text("textView2"));
		assertEquals("USD 50,000.00", app.text("textView3"));
	}

	@Test
	public void fromExternalAccountIsKeptForTheNextBusinessDay() throws Exception {
		open("alice", "alice123", "transferFromExternalAccountComponent");
		app.tap("acceptLegalTermsButton");
		app.waitForApp();
		assertEquals("TransferFromExternalAccountActivity", app.screenName());
		// The fee for this type is shown before anything is chosen.
		assertEquals("USD 1.50", app.text("valueTextView"));
		// Read before any choice: the date that the calendar proposes by default, later compared
		// with the date kept on the transfer.
		String shown = shownText("openCalendarComponent");
		choose("chooseOriginComponent", 1);
		choose("chooseDestinationComponent", 1);
		app.type("amountEditText", "300");
		app.tap("continueButton");
		app.waitForApp();
		app.tap("confirmButton");
		app.waitForApp();

		assertEquals("TransferDetailsActivity", app.screenName());
		TransfersOperations.Transfer kept = lastTransfer();
		// The money comes from the external account 445566778 into alice's 1000200301.
		assertEquals("445566778", kept.from);
		assertEquals("1000200301", kept.to);
		// The transfer keeps its date as yyyy-MM-dd while the screen shows MM/dd/yyyy; both use
		// Locale.US so month and day parse the same way.
		Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(kept.date);
		assertEquals(shown, new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(date));
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		// The parsed date is midnight of that day, so being after now means a later day; that day
		// is also neither Saturday nor Sunday.
		assertTrue(date.after(new Date()));
		assertNotEquals(Calendar.SATURDAY, day.get(Calendar.DAY_OF_WEEK));
		assertNotEquals(Calendar.SUNDAY, day.get(Calendar.DAY_OF_WEEK));
		// The balance is unchanged at 2540.75 because the money only arrives on that later day.
		assertEquals(2540.75, account("alice", "1000200301").available, 0.001);
	}

	@Test
	public void fromExternalAccountWithoutBillPayLeadsToAccountManagement() throws Exception {
		open("frank", "frank123", "transferFromExternalAccountComponent");
		app.tap("acceptLegalTermsButton");
		app.waitForApp();

		// Frank lacks bill pay, so the app sends him to account management, which lists his
		// checking account.
		assertEquals("ManageAccountsActivity", app.screenName());
		assertTrue(app.screen().contains("\"Free Checking | ******0801\""));
	}

	@Test
	public void fromExternalAccountChecks() throws Exception {
		// A fee of -1 makes the screen fail to open with the general error; the setting stays
		// until it is set again or the service is reset.
		transfers().setExternalToInternalFee("alice", -1);
		open("alice", "alice123", "transferFromExternalAccountComponent");
		app.tap("acceptLegalTermsButton");
		app.waitForApp();
		assertEquals("TransfersActivity", app.screenName());
		assertTrue(app.dialogText().contains(string(R.string.general_error)));
		app.tap("\"OK\"");

		// With the fee back at 1.5, the same row opens its form and the checks run in order.
		transfers().setExternalToInternalFee("alice", 1.5);
		app.tap("transferFromExternalAccountComponent");
		app.waitForApp();
		refused(string(R.string.transfer_select_origin));
		choose("chooseOriginComponent", 1);
		refused(string(R.string.transfer_select_destination));
		choose("chooseDestinationComponent", 1);
		refused(string(R.string.transfer_select_amount));
		app.type("amountEditText", "2500");
		// 2500 is above the limit for this transfer type, and no transfer was recorded by any of
		// the refusals.
		refused("The amount is above your transfer limit.");
		assertTrue(transfers().transfers().isEmpty());
	}
}
