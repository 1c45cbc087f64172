/*
 * Runs the mobile check deposit flows end to end under Robolectric through AppDriver, with each
 * test resetting the shared BankService so the seeded deposit history and limits start the same.
 * The helpers chain: openDeposits signs on, opens tab3 and accepts the terms; takePhotos carries
 * on through two OK notices, picks an account row and gives the camera the same image file for
 * both sides; askToDeposit then enters the amount and taps make deposit, leaving the confirmation
 * dialog for the caller to answer. Assertions read both the screens and the service's records:
 * accepted terms, stored deposits with their image bytes, and account balances.
 */
package com.rensatec.compass.ui.deposits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.ListView;

import com.rensatec.compass.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import stubs.bank.AccountsOperations;
import stubs.bank.BankService;
import stubs.bank.DepositsOperations;
import stubs.bank.DepositsOperations.Deposit;

/**
 * The deposits jobs: the deposit terms, the limits, a check deposited by photo and the recent
 * deposits, through the start command's driver against the stand-in bank service.
 */
@RunWith(RobolectricTestRunner.class)
public class DepositsJobsTest {

	/**
	 * A relative path, resolved from the working directory the tests run in; the one image serves
	 * as both the front and the back photo.
	 */
	private static final File CHECK = new File("src/test/resources/deposits/check.png");

	private AppDriver app;

	@Before
	public void setUp() {
		BankService.shared().reset();
		app = new AppDriver(System.out);
	}

	private List<Deposit> deposits() {
		// The deposits the service holds for alice; a seeded one exists from the start, and after
		// a new deposit index 0 holds the new one.
		return BankService.shared().area(DepositsOperations.class).deposits("alice");
	}

	/** Signs on and opens the deposits tab, accepting its terms. */
	private void openDeposits(String username, String password) throws Exception {
		app.signOn(username, password);
		app.tap("tab3");
		app.waitForApp();
		app.tap("acceptLegalTermsButton");
		app.waitForApp();
	}

	/** From the deposits tab through the limits and the instructions to the row, then both photos. */
	private void takePhotos(String row) throws Exception {
		openDeposits("alice", "alice123");
		app.tap("depositCheckComponent");
		app.waitForApp();
		// The two OK taps close the limits notice and then the instructions, reaching the account
		// list.
		app.tap("\"OK\"");
		app.tap("\"OK\"");
		// The row is passed already quoted, so it is matched by its shown text.
		app.tap(row);
		app.tap("frontImageView");
		app.camera(CHECK);
		app.tap("backImageView");
		app.camera(CHECK);
	}

	/** Takes the photos for the Everyday account and asks to deposit the amount to it. */
	private void askToDeposit(String amount) throws Exception {
		takePhotos("\"Everyday | ******0301\"");
		app.tap("continueButton");
		app.type("amountEditText", amount);
		// The confirmation dialog is left open; each caller answers it or checks its text.
		app.tap("makeDepositButton");
	}

	@Test
	public void depositTermsAreAcceptedAtTheService() throws Exception {
		app.signOn("alice", "alice123");
		app.tap("tab3");
		app.waitForApp();
		assertEquals("BaseOperationLegalTermsActivity", app.screenName());

		app.tap("acceptLegalTermsButton");
		app.waitForApp();
		assertEquals("DepositsActivity", app.screenName());
		// Accepting stores an entry under this key in the customer's acceptedTerms, which
		// declining does not do.
		assertNotNull(BankService.shared().customer("alice").acceptedTerms.get("mrdc"));
	}

	@Test
	public void declinedDepositTermsGoBackToTheAccountsTab() throws Exception {
		app.signOn("alice", "alice123");
		app.tap("tab3");
		app.waitForApp();
		app.tap("declineLegalTermsButton");
		app.waitForApp();

		assertEquals("AccountsActivity", app.screenName());
		assertNull(BankService.shared().customer("alice").acceptedTerms.get("mrdc"));
	}

	@Test
	public void depositLimitsShowPerCheckMonthlyAndRemainingAmounts() throws Exception {
		openDeposits("alice", "alice123");
		app.tap("depositLimitsComponent");
		app.waitForApp();

		assertEquals("$2,500.00", app.text("personal_deposit_per_check_amount_text"));
		assertEquals("$5,000.00", app.text("personal_deposit_per_any_amount_text"));
		// less the check deposited three days ago
		assertEquals("$4,850.00", app.text("personal_deposit_remaining_available_amount_text"));
		assertEquals("$20,000.00", app.text("business_deposit_remaining_available_amount_text"));
		app.tap("\"OK\"");
		// OK closes the limits dialog and leaves the deposits screen under it.
		assertNull(app.dialog());
		assertEquals("DepositsActivity", app.screenName());
	}

	@Test
	public void ineligibleCustomerGetsItsMessage() throws Exception {
		openDeposits("carla", "carla123");
		app.tap("depositLimitsComponent");
		app.waitForApp();

		assertTrue(app.dialogText().contains("You are not eligible for mobile check deposit."));
	}

	@Test
	public void depositACheckByPhotoShowsAsPendingOnTheAccount() throws Exception {
		askToDeposit("125.50");
		// The amount is shown with two decimals and the account by its masked number.
		assertTrue(app.dialogText().contains("Do you want to deposit $125.50 to the account ******0301"));
		app.tap("\"Yes\"");
		app.waitForApp();

		assertEquals("DepositsSummaryActivity", app.screenName());
		assertEquals("USD 125.50", app.text("balanceTextView"));
		assertEquals("******0301", app.text("accountNumberTextView"));
		Deposit deposit = deposits().get(0);
		assertEquals(deposit.id, app.text("checkTransactionTextView"));
		// The service keeps the full account number while the summary shows the masked one.
		assertEquals("1000200301", deposit.account);
		assertEquals("C", deposit.kind);
		// The stored front and back are decoded from the bytes the app sent, and their sizes are
		// checked.
		assertEquals(160, BitmapFactory.decodeByteArray(deposit.front, 0, deposit.front.length).getWidth());
		assertEquals(72, BitmapFactory.decodeByteArray(deposit.back, 0, deposit.back.length).getHeight());
		// The Everyday account's available balance is still 2,540.75 after the deposit; the
		// deposit shows only as pending.
		assertEquals(2540.75, BankService.shared().area(AccountsOperations.class)
				.accounts(BankService.shared().customer("alice")).get(0).available, 0.001);
		app.back();
		app.tap("tab0");
		app.waitForApp();
		app.tap("\"Everyday | ******0301\"");
		app.waitForApp();
		String shown = app.screen();
		int pending = shown.indexOf("\"MOBILE CHECK DEPOSIT\"");
		// The new deposit must sit between the Pending and Posted titles.
		assertTrue(shown, shown.indexOf("\"Pending\"") < pending && pending < shown.indexOf("\"Posted\""));
	}

	@Test
	public void depositWhoseReplyComesWhileThePersonIsAwayShowsItsSummary() throws Exception {
		askToDeposit("125.50");
		// The service answers only after a second, once the person has left the app.
		final CountDownLatch held = new CountDownLatch(1);
		new Thread(new Runnable() {
			public void run() {
				synchronized (BankService.shared()) {
					held.countDown();
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						// Keeps the interrupt flag set instead of dropping it.
						Thread.currentThread().interrupt();
					}
				}
			}
		}).start();
		// Waits until the thread holds the lock, so the deposit is sent while the reply is held
		// back.
		held.await();
		app.tap("\"Yes\"");
		// The app goes to the background before the reply can arrive, and the wait step lets the
		// held reply come in.
		app.home();
		app.step("wait");

		assertEquals("DepositsSummaryActivity", app.screenName());
		assertEquals(deposits().get(0).id, app.text("checkTransactionTextView"));
	}

	@Test
	public void recentDepositsShowEachCheckWithItsImagesAndFullScreen() throws Exception {
		openDeposits("alice", "alice123");
		app.tap("recentPersonalDepositsComponent");
		app.waitForApp();

		assertEquals("DepositsRecentsActivity", app.screenName());
		assertEquals("$150.00", app.text("amountTextView"));
		assertEquals("Funds available", app.text("statusTextView"));
		// The id of the seeded deposit.
		assertEquals("D20250001", app.text("checkTransactionTextView"));
		assertNotNull(((ImageView) app.view("frontImageView")).getDrawable());
		assertNotNull(((ImageView) app.view("backImageView")).getDrawable());

		app.menu("menu_fullscreen_check");
		app.waitForApp();
		assertEquals("DepositCheckFullscreenCheckActivity", app.screenName());
	}

	@Test
	public void aConsumersAccountsAreListedUnderPersonalOnly() throws Exception {
		openDeposits("alice", "alice123");
		app.tap("depositCheckComponent");
		app.waitForApp();
		app.tap("\"OK\"");
		app.tap("\"OK\"");

		assertEquals("DepositOriginOperationAccountListActivity", app.screenName());
		// the header and her checking and savings; she may also make business deposits
		assertEquals(3, ((ListView) app.view("listView")).getAdapter().getCount());
		assertTrue(app.screen().contains("Personal accounts"));
		assertFalse(app.screen().contains("Business accounts"));
	}

	@Test
	public void continuingWithoutThePhotosIsRefused() throws Exception {
		openDeposits("alice", "alice123");
		app.tap("depositCheckComponent");
		app.waitForApp();
		app.tap("\"OK\"");
		app.tap("\"OK\"");
		app.tap("\"Everyday | ******0301\"");
		app.tap("continueButton");

		// Without both photos the flow stays on the check screen with a message.
		assertEquals("DepositCheckActivity", app.screenName());
		assertTrue(app.dialogText().contains("Take the photos of the front and the back of the check first."));
	}

	@Test
	public void aGroupHeaderRowChoosesNoAccountAndAnAccountRowDoes() throws Exception {
		takePhotos("\"Everyday | ******0301\"");
		app.tap("continueButton");
		app.type("amountEditText", "20");
		app.tap("chooseAccountComponent");
		assertEquals("DepositOriginOperationAccountListActivity", app.screenName());
		// Tapping the group header leaves the list open; only an account row goes back to the
		// form.
		app.tap("\"Personal accounts\"");
		assertEquals("DepositOriginOperationAccountListActivity", app.screenName());
		app.tap("\"Rainy day | ******0302\"");
		assertEquals("DepositCheckSelectAccountActivity", app.screenName());
		// The chosen account replaces the Everyday account picked before the photos.
		assertEquals("Rainy day | ******0302", app.text("textView1"));
		app.tap("makeDepositButton");
		assertTrue(app.dialogText().contains("to the account ******0302"));
	}

	@Test
	public void depositWithoutAnAmountOrOverThePerDepositLimitIsRefused() throws Exception {
		takePhotos("\"Everyday | ******0301\"");
		app.tap("continueButton");
		app.tap("makeDepositButton");
		assertTrue(app.dialogText().contains("Please enter the amount of the check."));

		app.tap("\"OK\"");
		// One cent over the 2,500.00 per-check limit shown on the limits screen.
		app.type("amountEditText", "2500.01");
		app.tap("makeDepositButton");
		assertTrue(app.dialogText().contains("The amount is over your limit per deposit of $2,500.00"));
		app.tap("\"OK\"");
		// Neither refused attempt stores a deposit, so only the seeded one remains.
		assertEquals("DepositsActivity", app.screenName());
		assertEquals(1, deposits().size());
	}
}
