/*
 * Covers paying a credit card from a deposit account and paying a bill from its photo, driven
 * through AppDriver and checked against BankService. payCards opens the card payment behind its
 * terms; billForm signs on, feeds the bill image to the camera and accepts the payee the service
 * finds. The card payment only moves money when transfers are processed on its due date, so
 * balances are checked before and after that call.
 */
package com.rensatec.compass.ui.billpayments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rensatec.compass.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import stubs.bank.AccountsOperations;
import stubs.bank.BankService;
import stubs.bank.BillPayOperations;
import stubs.bank.CardPictureOperations;
import stubs.bank.TransfersOperations;

/**
 * The credit-card payment and the bill paid from its photo, through the start command's driver
 * against the stand-in bank service.
 */
@RunWith(RobolectricTestRunner.class)
public class CardPictureJobsTest {

	/**
	 * A relative path, resolved against the working directory the tests run in.
	 */
	private static final File BILL = new File("src/test/resources/billpayments/bill.png");

	private AppDriver app;

	@Before
	public void setUp() {
		// Resets the shared bank so photos, payees and transfers from earlier tests are gone.
		BankService.shared().reset();
		app = new AppDriver(System.out);
	}

	private double posted(String number) {
		// Reads an account's posted balance straight from the bank.
		return BankService.shared().area(AccountsOperations.class).account(number).posted;
	}

	private List<BillPayOperations.Payee> payees() {
		// Always reads Alice's payees, the customer billForm signs on.
		return BankService.shared().area(BillPayOperations.class).payees(BankService.shared().customer("alice"));
	}

	/** Signs on and taps the credit-card row of the bill-pay tab, accepting the card terms. */
	private void payCards(String username, String password) throws Exception {
		app.signOn(username, password);
		app.tap("tab2");
		app.waitForApp();
		app.tap("creditCardPaymentsComponent");
		app.waitForApp();
		// Accepting the terms is what records the "creditcard" key checked later.
		app.tap("acceptLegalTermsButton");
		app.waitForApp();
	}

	/** Photographs alice's bill and sends it; ends on the payee form with the found payee taken. */
	private void billForm() throws Exception {
		app.signOn("alice", "alice123");
		app.tap("tab2");
		app.waitForApp();
		app.tap("pictureBillPaymentComponent");
		app.waitForApp();
		app.tap("takePictureButton");
		// Hands the image file to the camera in place of a real picture.
		app.camera(BILL);
		app.tap("useButton");
		app.waitForApp();
		assertTrue(app.text("questionPayeeSearch").contains("Metro Phone Service"));
		app.tap("yesButton");
		// Closes the message that follows accepting the found payee.
		app.tap("\"OK\"");
	}

	@Test
	public void cardIsPaidOnItsDueDateFromTheChosenAccount() throws Exception {
		payCards("alice", "alice123");
		assertEquals("CreditCardPaymentActivity", app.screenName());
		app.tap("chooseOriginComponent");
		app.waitForApp();
		app.choose("listView", 0);
		app.type("amountDecimalEditText", "120.50");
		app.tap("openCalendarComponent");
		app.check("paymentDueDateButton");
		// Keeps the due date as shown; it is parsed below to process transfers on that day.
		String due = app.text("paymentDueDateTextView");
		app.tap("selectButton");
		assertTrue(app.screen().contains("\"" + due + "\""));
		app.tap("continueButton");
		app.tap("confirmButton");
		app.waitForApp();

		assertEquals("TransferDetailsActivity", app.screenName());
		assertTrue(app.screen().contains("\"Your credit card payment has been made.\""));
		// the money moves on the payment date
		assertEquals(2610.20, posted("1000200301"), 0.001);
		assertEquals(845.30, posted("4000123412341234"), 0.001);
		// Parses the shown date with the MM/dd/yyyy pattern and US locale, then processes that
		// day's transfers.
		BankService.shared().area(TransfersOperations.class)
				.processTransfers(new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(due));
		// Both sides drop by the amount: 2610.20 - 120.50 = 2489.70 and 845.30 - 120.50 = 724.80.
		assertEquals(2610.20 - 120.50, posted("1000200301"), 0.001);
		assertEquals(845.30 - 120.50, posted("4000123412341234"), 0.001);
		assertTrue(BankService.shared().customer("alice").acceptedTerms.containsKey("creditcard"));
	}

	@Test
	public void customerWithoutCardsIsToldSo() throws Exception {
		payCards("frank", "frank123");
		// Without cards the app returns to the bill-pay hub with a message.
		assertEquals("BillPaymentActivity", app.screenName());
		assertTrue(app.dialogText().contains("You have no credit cards to pay."));
	}

	@Test
	public void billPhotoAddsItsPayeeAndFillsThePayment() throws Exception {
		billForm();
		app.tap("acceptButton");
		app.waitForApp();
		app.tap("\"OK\"");
		app.waitForApp();

		assertEquals("MakePaymentActivity", app.screenName());
		assertTrue(app.screen().contains("\"Metro Phone Service\""));
		// The amount comes from the bill photo.
		assertEquals("54.67", app.text("amountEditText"));
		BillPayOperations.Payee payee = payees().get(2);
		assertEquals("M1004", payee.biller.merchantNr);
		assertEquals("MP448812", payee.account);
		// The photo sent is stored once.
		assertEquals(1, BankService.shared().area(CardPictureOperations.class).photos().size());
	}

	@Test
	public void billFormChecksItsFieldsInOrder() throws Exception {
		billForm();
		String[][] checks = { { "nameEditText", "Enter the payee's name.", "Metro Phone Service" },
				{ "phoneNumberEditText", "Enter the phone number.", "205555" },
				{ "phoneNumberEditText", "The phone number must have 10 digits.", "2055554000" },
				{ "addressEditText", "Enter the address.", "400 Tower Lane" }, { "cityEditText", "Enter the city.", "Hoover" },
				{ "zipEditText", "The ZIP code must have 5 digits.", "35216" },
				{ "accountNumberEditText", "Enter your account number at the payee.", "MP448812" } };
		// Blanks every field first, so each accept reports the first failing check.
		for (String[] check : checks) {
			app.type(check[0], "");
		}
		for (String[] check : checks) {
			app.tap("acceptButton");
			assertTrue(app.dialogText(), app.dialogText().contains(check[1]));
			app.tap("\"OK\"");
			// Refilling lets the next check show; the phone field appears twice, since "205555"
			// fails the 10-digit rule.
			app.type(check[0], check[2]);
		}
		assertEquals("PictureBillPaymentFormActivity", app.screenName());
		// The last refill is not followed by an accept, so nothing is added and Alice keeps two
		// payees.
		assertEquals(2, payees().size());
	}
}
