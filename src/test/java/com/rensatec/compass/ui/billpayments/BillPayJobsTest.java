package com.rensatec.compass.ui.billpayments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import stubs.bank.BillPayOperations;
import stubs.bank.Customer;

/**
 * The bill-pay jobs: the hub with its terms and enrolment, the bill-pay accounts, payments, the
 * payments list and the payees, through the start command's driver against the stand-in bank
 * service.
 */
@RunWith(RobolectricTestRunner.class)
public class BillPayJobsTest {

	private AppDriver app;

	@Before
	public void setUp() {
		BankService.shared().reset();
		app = new AppDriver(System.out);
	}

	private BillPayOperations billPay() {
		return BankService.shared().area(BillPayOperations.class);
	}

	private Account account(String username, String number) {
		for (Account account : BankService.shared().area(AccountsOperations.class).accounts(customer(username))) {
			if (account.number.equals(number)) {
				return account;
			}
		}
		return null;
	}

	private Customer customer(String username) {
		return BankService.shared().customer(username);
	}

	/** Taps a row of the bill-pay tab. */
	private void hub(String row) throws Exception {
		app.tap("tab2");
		app.waitForApp();
		app.tap(row);
		app.waitForApp();
	}

	/** Taps a button and checks the message that the screen shows, then closes it. */
	private void refused(String button, String message) throws Exception {
		app.tap(button);
		app.waitForApp();
		assertTrue(app.dialogText(), app.dialogText().contains(message));
		app.tap("\"OK\"");
	}

	/** From the payee list, the search screen with the company or the phone part open. */
	private void searchPayees(String part) throws Exception {
		hub("managePayeesComponent");
		app.tap("addButton");
		app.waitForApp();
		app.tap(part);
	}

	@Test
	public void hubAsksTheTermsThenEnrolsTheTickedAccountAndGoesOnToThePayment() throws Exception {
		app.signOn("carla", "carla123");
		hub("makePaymentComponent");
		assertEquals("BaseOperationLegalTermsActivity", app.screenName());

		app.tap("acceptLegalTermsButton");
		app.waitForApp();
		assertEquals("ManageAccountsActivity", app.screenName());
		refused("continueButton", "Select at least one account.");
		app.check("checkBox");
		app.tap("continueButton");
		app.waitForApp();
		assertTrue(app.dialogText().contains("You are enrolled in bill payments."));
		app.tap("\"Go to bill payments\"");
		app.waitForApp();
		app.tap("makePaymentComponent");
		app.waitForApp();

		assertEquals("MakePaymentActivity", app.screenName());
		assertTrue(app.screen().contains("\"Free Checking | ******0501\""));
		assertTrue(customer("carla").billpay && account("carla", "1000200501").billpay);
		assertEquals("1000200501", billPay().preferredAccount(customer("carla")));
		assertTrue(customer("carla").acceptedTerms.containsKey("billpay"));
	}

	@Test
	public void anotherEnrolledAccountAsksWhichOneIsPreferred() throws Exception {
		app.signOn("bruno", "Maple Street", "bruno123");
		hub("manageAccountsComponent");
		app.check("\"Household Checking | ******0404\"");
		app.tap("continueButton");
		app.waitForApp();
		assertEquals("PreferredAccountsActivity", app.screenName());
		refused("continueButton", "Choose the account your payments come from.");

		app.check("\"Household Checking | ******0404\"");
		app.tap("continueButton");
		app.waitForApp();
		assertTrue(app.dialogText().contains("Your bill payment accounts have been updated."));
		app.tap("\"Accept\"");
		app.waitForApp();

		assertEquals("BillPaymentActivity", app.screenName());
		assertTrue(account("bruno", "1000200404").billpay);
		assertEquals("1000200404", billPay().preferredAccount(customer("bruno")));
	}

	@Test
	public void untickingEveryAccountAsksBeforeTakingThemAllOut() throws Exception {
		app.signOn("bruno", "Maple Street", "bruno123");
		hub("manageAccountsComponent");
		app.check("\"Free Checking | ******0401\"");
		app.tap("continueButton");
		assertTrue(app.dialogText().contains("Do you want to remove all your accounts from bill payments?"));

		app.tap("\"Yes\"");
		app.waitForApp();
		assertEquals("BillPaymentActivity", app.screenName());
		assertFalse(account("bruno", "1000200401").billpay);
	}

	@Test
	public void swappedAccountBecomesPreferredAndLeadsBackToBillPayments() throws Exception {
		app.signOn("bruno", "Maple Street", "bruno123");
		hub("manageAccountsComponent");
		app.check("\"Household Checking | ******0404\"");
		app.check("\"Free Checking | ******0401\"");
		app.tap("continueButton");
		app.waitForApp();
		assertTrue(app.dialogText().contains("Your bill payment accounts have been updated."));
		app.tap("\"Accept\"");
		app.waitForApp();

		assertEquals("BillPaymentActivity", app.screenName());
		assertFalse(account("bruno", "1000200401").billpay);
		assertEquals("1000200404", billPay().preferredAccount(customer("bruno")));
	}

	@Test
	public void paymentIsScheduledAndTakesAmountAndFeeFromTheAccountOnItsDate() throws Exception {
		app.signOn("alice", "alice123");
		hub("makePaymentComponent");
		app.tap("chooseAccountComponent");
		app.waitForApp();
		app.choose("listView", 0);
		app.tap("chooseCompanyComponent");
		app.waitForApp();
		app.choose("listView", 0);
		app.type("amountEditText", "25.50");
		app.tap("openCalendarComponent");
		app.tap("\"Set date\"");
		app.tap("submitButton");
		assertTrue(app.screen().contains("\"USD 40.45\""));
		assertTrue(app.screen().contains("\"Fee: USD 14.95\""));

		app.tap("confirmButton");
		app.waitForApp();
		assertTrue(app.dialogText().contains("Your payment has been scheduled. Confirmation number: 100004"));
		List<BillPayOperations.Payment> payments = billPay().payments(customer("alice"));
		BillPayOperations.Payment payment = payments.get(payments.size() - 1);
		assertEquals("pending", payment.status);
		assertEquals(2540.75, account("alice", "1000200301").available, 0.001);

		billPay().processPayments(payment.date);
		assertEquals("processed", payment.status);
		assertEquals(2500.30, account("alice", "1000200301").available, 0.001);
	}

	@Test
	public void paymentChecksOriginPayeeAmountAndDateInThatOrder() throws Exception {
		app.signOn("bruno", "Maple Street", "bruno123");
		hub("makePaymentComponent");
		refused("submitButton", "Choose the account to pay from.");
		app.tap("chooseAccountComponent");
		app.waitForApp();
		app.choose("listView", 0);
		refused("submitButton", "Choose the payee.");
		app.tap("chooseCompanyComponent");
		app.waitForApp();
		app.choose("listView", 0);
		refused("submitButton", "Enter an amount greater than zero.");
		app.type("amountEditText", "0");
		refused("submitButton", "Enter an amount greater than zero.");
		app.type("amountEditText", "12");
		refused("submitButton", "Choose the payment date.");
	}

	@Test
	public void paymentsListShowsPendingAndRecentPaymentsAndTheirChart() throws Exception {
		app.signOn("alice", "alice123");
		hub("paymentsListComponent");
		assertTrue(app.dialogText().contains("Payments chart"));
		app.tap("\"OK\"");
		assertTrue(app.screen().contains("\"Pending payments\""));
		assertTrue(app.screen().contains("\"USD 60.00\""));

		app.tap("toggleButton1");
		assertTrue(app.screen().contains("\"Recent payments\""));
		assertTrue(app.screen().contains("\"USD 127.50\""));
		app.rotate();
		assertEquals("ViewPaymentsFullscreenChartActivity", app.screenName());
		app.rotate();
		assertEquals("ViewPaymentsActivity", app.screenName());
	}

	@Test
	public void pendingPaymentIsCancelledFromItsDetails() throws Exception {
		app.signOn("alice", "alice123");
		hub("paymentsListComponent");
		app.tap("\"OK\"");
		app.choose("listView", 2);
		assertTrue(app.screen().contains("\"Confirmation number: 100003\""));

		app.tap("cancelPaymentButton");
		app.tap("\"Accept\"");
		app.waitForApp();
		assertEquals("BillPaymentActivity", app.screenName());
		assertTrue(app.dialogText().contains("Payment number 100003 has been cancelled."));
		assertEquals("cancelled", billPay().payments(customer("alice")).get(2).status);
	}

	@Test
	public void payeesAreFilteredShownAndDeleted() throws Exception {
		app.signOn("alice", "alice123");
		hub("managePayeesComponent");
		app.type("searchEditText", "gas");
		app.waitForApp();
		assertTrue(app.screen().contains("\"Metro Gas Company\""));
		assertFalse(app.screen().contains("\"Electricity\""));
		app.type("searchEditText", "");
		app.waitForApp();

		app.tap("\"Electricity\"");
		assertTrue(app.screen().contains("\"City Power and Light\""));
		app.menu("menu_delete");
		app.tap("\"Accept\"");
		app.waitForApp();
		assertEquals("ManagePayeesActivity", app.screenName());
		assertFalse(app.screen().contains("\"Electricity\""));
		assertEquals(1, billPay().payees(customer("alice")).size());
	}

	@Test
	public void searchRefusesEmptyAndUnknownNamesAndListsSeveralMatches() throws Exception {
		app.signOn("alice", "alice123");
		searchPayees("companyMoreLessComponent");
		refused("companyButton", "Enter the name of the company to search for.");
		app.tap("personMoreLessComponent");
		refused("personButton", "Enter the phone number to search for.");
		app.type("companyEditText", "zzz");
		refused("companyButton", "No payee matches your search.");

		app.type("companyEditText", "metro");
		app.tap("companyButton");
		app.waitForApp();
		assertEquals("SearchPayeesResultActivity", app.screenName());
		assertFalse(app.view("questionPayeeLinear").isShown());
		app.tap("\"Metro Phone Service\"");
		assertEquals("SearchPayeesEditActivity", app.screenName());
		assertTrue(app.screen().contains("\"400 Tower Lane\""));
	}

	@Test
	public void companyPayeeIsAddedOnceItsChecksPass() throws Exception {
		app.signOn("alice", "alice123");
		searchPayees("companyMoreLessComponent");
		app.type("companyEditText", "water");
		app.tap("companyButton");
		app.waitForApp();
		app.type("nicknameEditText", "Water");
		app.type("zip5EditText", "3520");
		refused("addPayeeButton", "The ZIP code must have 5 digits.");
		app.type("zip5EditText", "35204");
		refused("addPayeeButton", "The ZIP+4 code must have 4 digits.");
		app.type("zip4EditText", "2001");
		app.type("accountEditText", "W12345");
		refused("addPayeeButton", "The account numbers do not match.");
		app.type("confirmAccountEditText", "W12345");
		refused("addPayeeButton", "The ZIP code is not the one of the biller's payment address.");

		app.type("zip4EditText", "2000");
		app.tap("addPayeeButton");
		app.waitForApp();
		assertTrue(app.dialogText().contains("The payee has been added."));
		app.tap("\"OK\"");
		app.waitForApp();
		assertEquals("ManagePayeesActivity", app.screenName());
		assertTrue(app.screen().contains("\"Water\""));
		BillPayOperations.Payee payee = billPay().payees(customer("alice")).get(2);
		assertEquals("M1002", payee.biller.merchantNr);
		assertEquals("W12345", payee.account);
	}

	@Test
	public void payeeFoundByPhoneChecksTheAddressItIsGiven() throws Exception {
		app.signOn("alice", "alice123");
		searchPayees("personMoreLessComponent");
		app.type("phoneEditText", "205-555-4000");
		app.tap("personButton");
		app.waitForApp();
		String[][] fields = { { "phoneEditText", "Enter the phone number." }, { "addressEditText", "Enter the address." },
				{ "cityEditText", "Enter the city." }, { "zipCodeEditText", "The ZIP code must have 5 digits." },
				{ "stateEditText", "Enter the state." } };
		for (String[] field : fields) {
			String given = app.text(field[0]);
			app.type(field[0], "");
			refused("addPayeeButton", field[1]);
			app.type(field[0], given);
		}
		app.type("accountEditText", "P1");
		refused("addPayeeButton", "The account numbers do not match.");
	}

	@Test
	public void payeeIsAddedBehindAOneTimePassword() throws Exception {
		app.signOn("bruno", "Maple Street", "bruno123");
		searchPayees("personMoreLessComponent");
		app.type("phoneEditText", "205-555-3000");
		app.tap("personButton");
		app.waitForApp();
		app.type("accountEditText", "G777");
		app.type("confirmAccountEditText", "G777");
		app.tap("addPayeeButton");
		app.waitForApp();
		assertEquals("OneTimePasswordActivity", app.screenName());
		assertEquals(1, billPay().payees(customer("bruno")).size());

		refused("submitButton", "Enter the security code that we sent to your email.");
		app.type("otpEditText", "000000");
		refused("submitButton", "The security code is not correct.");
		app.type("otpEditText", BankService.shared().area(AuthOperations.class).mailedPassword("bruno"));
		app.tap("submitButton");
		app.waitForApp();
		assertTrue(app.dialogText().contains("The payee has been added."));
		app.tap("\"OK\"");
		app.waitForApp();
		assertEquals("ManagePayeesActivity", app.screenName());
		assertTrue(app.screen().contains("\"Metro Gas Company\""));
		assertEquals("G777", billPay().payees(customer("bruno")).get(1).account);
	}
}
