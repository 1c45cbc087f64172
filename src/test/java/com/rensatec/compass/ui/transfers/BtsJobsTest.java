package com.rensatec.compass.ui.transfers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rensatec.compass.AppDriver;
import com.rensatec.compass.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.bank.AccountsOperations;
import stubs.bank.BankService;
import stubs.bank.BtsOperations;

/**
 * The international transfer jobs: activating the service, verifying the email, sending money
 * abroad and reviewing and cancelling what was sent, through the start command's driver against
 * the stand-in bank service; then the refusals they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class BtsJobsTest {

	private AppDriver app;

	@Before
	public void setUp() {
		BankService.shared().reset();
		app = new AppDriver(System.out);
	}

	private BtsOperations bts() {
		return BankService.shared().area(BtsOperations.class);
	}

	private double available(String number) {
		return BankService.shared().area(AccountsOperations.class).account(number).available;
	}

	private String string(int id) {
		return app.application().getString(id);
	}

	/** Signs on, opens the transfers tab and taps a row of its menu, accepting the terms asked. */
	private void open(String username, String password, String row) throws Exception {
		app.signOn(username, password);
		app.tap("tab1");
		app.waitForApp();
		app.tap(row);
		app.waitForApp();
		if (app.screenName().equals("BaseOperationLegalTermsActivity")) {
			app.tap("acceptLegalTermsButton");
			app.waitForApp();
		}
	}

	private void refused(String button, String message) throws Exception {
		app.tap(button);
		app.waitForApp();
		assertTrue(app.dialogText(), app.dialogText().contains(message));
		app.tap("\"OK\"");
	}

	private void activate(String pin) throws Exception {
		app.type("customerIDEditText", "8800100007");
		app.type("pinEditText", pin);
		app.tap("activateButton");
		app.waitForApp();
	}

	/** Alice picks her recipient in Mexico, paid in cash, and an amount. */
	private void fill(String amount) throws Exception {
		app.tap("chooseDestinationComponent");
		app.tap("\"Lucia Moreno\"");
		app.waitForApp();
		app.choose("listView", 0);
		app.type("amountEditText", amount);
	}

	private BtsOperations.Transfer transfer(String confirmationNr) {
		for (BtsOperations.Transfer transfer : bts().transfers("alice")) {
			if (transfer.confirmationNr.equals(confirmationNr)) {
				return transfer;
			}
		}
		return null;
	}

	@Test
	public void activationTakesTheCustomerIdAndPinThenAsksToVerifyTheEmail() throws Exception {
		open("frank", "frank123", "bTSTransferComponent");
		assertEquals("BTSActivateActivity", app.screenName());
		activate("1357");

		assertEquals("ACTIVE", bts().status("frank"));
		assertEquals("BTSEmailVerificationActivity", app.screenName());
		assertEquals("frank@example.com", app.text("notUsedTextView"));
	}

	@Test
	public void activationChecksItsInput() throws Exception {
		open("frank", "frank123", "bTSTransferComponent");
		refused("activateButton", string(R.string.bts_activate_customer_empty));
		app.type("customerIDEditText", "8800100007");
		refused("activateButton", string(R.string.bts_activate_pin_empty));
		app.type("pinEditText", "135");
		refused("activateButton", string(R.string.bts_activate_pin_length));
		app.type("pinEditText", "1111");
		refused("activateButton", "Call customer service");
		assertEquals("INACTIVE", bts().status("frank"));
	}

	@Test
	public void thirdWrongPinLocksTheServiceAndShowsTheLockedMessage() throws Exception {
		open("frank", "frank123", "bTSTransferComponent");
		activate("1111");
		app.tap("\"OK\"");
		activate("2222");
		app.tap("\"OK\"");
		activate("3333");

		assertEquals("TransfersActivity", app.screenName());
		assertTrue(app.dialogText().contains(string(R.string.bts_activate_locked_customer)));
		assertEquals("LOCKED", bts().status("frank"));
	}

	@Test
	public void emailVerificationTakesTheMailedCode() throws Exception {
		open("frank", "frank123", "bTSTransferComponent");
		activate("1357");
		app.tap("sendBTSButton");
		app.waitForApp();
		assertEquals(string(R.string.bts_email_verification_notice_code), app.text("textView"));
		app.type("codeEditText", bts().mailedCode("frank"));
		app.tap("sendBTSButton");
		app.waitForApp();

		assertEquals("TransfersActivity", app.screenName());
		assertTrue(BankService.shared().customer("frank").acceptedTerms.containsKey("btsemailverified"));
		app.tap("bTSTransferComponent");
		app.waitForApp();
		assertEquals("BTSMakeActivity", app.screenName());
	}

	@Test
	public void emailCodeEmptyShortOrWrongIsRefused() throws Exception {
		open("frank", "frank123", "bTSTransferComponent");
		activate("1357");
		app.tap("sendBTSButton");
		app.waitForApp();
		refused("sendBTSButton", string(R.string.bts_email_verification_code_empty));
		app.type("codeEditText", "AB");
		refused("sendBTSButton", string(R.string.bts_email_verification_code_length));
		app.type("codeEditText", bts().mailedCode("frank").equals("ZZZZ") ? "YYYY" : "ZZZZ");
		refused("sendBTSButton", string(R.string.bts_email_verification_code_error));
		assertEquals("BTSEmailVerificationActivity", app.screenName());
		assertFalse(BankService.shared().customer("frank").acceptedTerms.containsKey("btsemailverified"));
	}

	@Test
	public void sendMoneyAbroadConvertsTakesTheMoneyAndMailsTheReceipt() throws Exception {
		open("alice", "alice123", "bTSTransferComponent");
		assertEquals("BTSMakeActivity", app.screenName());
		fill("100");
		app.tap("submitButton");
		app.waitForApp();
		assertEquals("BTSVerificationActivity", app.screenName());
		assertEquals("+$4.99", app.text("textView4"));
		assertEquals("$104.99", app.text("textView6"));
		assertEquals("1725.0 MXN", app.text("textView8"));
		app.tap("confirmButton");
		app.waitForApp();

		assertEquals("BTSDetailsActivity", app.screenName());
		List<BtsOperations.Transfer> sent = bts().transfers("alice");
		BtsOperations.Transfer transfer = sent.get(sent.size() - 1);
		assertEquals(transfer.confirmationNr, app.text("textView12"));
		assertEquals("NOT PAID", transfer.status);
		assertEquals(2435.76, available("1000200301"), 0.001);
		assertEquals(transfer.confirmationNr, bts().receipts("alice").get(0));
		app.tap("checkbox");
		app.tap("confirmButton");
		app.waitForApp();
		assertEquals("TransfersActivity", app.screenName());
	}

	@Test
	public void sendMoneyChecksInOrder() throws Exception {
		open("alice", "alice123", "bTSTransferComponent");
		refused("submitButton", string(R.string.bts_transfer_select_recipient));
		app.tap("chooseDestinationComponent");
		app.tap("\"Lucia Moreno\"");
		app.waitForApp();
		app.back();
		refused("submitButton", string(R.string.bts_transfer_select_recipient_info));
		fill("");
		refused("submitButton", string(R.string.transfer_select_amount));
		app.type("amountEditText", "2540");
		refused("submitButton", string(R.string.transfer_amount_exceed));
		assertEquals(3, bts().transfers("alice").size());
	}

	@Test
	public void reviewShowsTheLast190DaysAndCancelsWithARefund() throws Exception {
		open("alice", "alice123", "reviewBTSTransferComponent");
		assertEquals("BTSReviewActivity", app.screenName());
		assertEquals(3, ((android.widget.ListView) app.view("listView")).getCount());
		app.choose("listView", 1);
		app.waitForApp();
		assertEquals("BTSSubmittedDetailsActivity", app.screenName());
		app.tap("cancelButton");
		app.waitForApp();

		assertEquals("BTSCancelDetailsActivity", app.screenName());
		assertEquals("BTS0000102", app.text("textView1"));
		assertEquals("$204.99", app.text("textView6"));
		assertEquals("CANCELLED", transfer("BTS0000102").status);
		assertEquals(2745.74, available("1000200301"), 0.001);
	}

	@Test
	public void paidTransferIsNotCancelled() throws Exception {
		open("alice", "alice123", "reviewBTSTransferComponent");
		app.choose("listView", 2);
		app.waitForApp();
		app.tap("cancelButton");
		app.waitForApp();

		assertEquals("BTSReviewActivity", app.screenName());
		assertTrue(app.dialogText().contains(string(R.string.bts_submitted_paid_message)));
		assertEquals("PAID", transfer("BTS0000101").status);
		assertEquals(2540.75, available("1000200301"), 0.001);
	}

	@Test
	public void cancelActsOnTheTransferThatTheGalleryShows() throws Exception {
		open("alice", "alice123", "reviewBTSTransferComponent");
		app.choose("listView", 2);
		app.waitForApp();
		app.tap("leftButton");
		app.waitForApp();
		app.tap("cancelButton");
		app.waitForApp();

		assertEquals("BTSCancelDetailsActivity", app.screenName());
		assertEquals("BTS0000102", app.text("textView1"));
		assertEquals("CANCELLED", transfer("BTS0000102").status);
		assertEquals("PAID", transfer("BTS0000101").status);
	}

	@Test
	public void reviewWithNothingSentSaysSo() throws Exception {
		open("frank", "frank123", "reviewBTSTransferComponent");

		assertEquals("TransfersActivity", app.screenName());
		assertTrue(app.dialogText().contains(string(R.string.transfer_no_submitted_found)));
	}
}
