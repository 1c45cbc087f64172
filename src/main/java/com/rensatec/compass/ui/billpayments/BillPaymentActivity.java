/*
 * Presents the bill payment menu and gates every entry behind its own terms and conditions before
 * navigating on. A click records two pieces of shared state: typeTerms picks which terms set to
 * check, and typeOptions picks where to go once bank accounts are loaded. The check methods then
 * either continue at once, open the terms screen, or ask the updater for the user's last accepted
 * date. Every updater request answers asynchronously through notificationPosted, which reads the
 * result from the session (or from the posted object for terms replies) and starts the next
 * request or screen. Listeners for those replies exist only between onResume and onPause.
 */
package com.rensatec.compass.ui.billpayments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rensatec.compass.Constants;
import com.rensatec.compass.R;
import com.rensatec.compass.model.data.AccountListData;
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.model.data.CompassAccountListData;
import com.rensatec.compass.model.data.DashboardData;
import com.rensatec.compass.model.data.InfoSummaryCardPaymentData;
import com.rensatec.compass.model.data.OperationAccountListData;
import com.rensatec.compass.model.data.PendingPaymentListData;
import com.rensatec.compass.model.data.PopMoneyAccountListData;
import com.rensatec.compass.model.data.SummaryInfoData;
import com.rensatec.compass.model.parsing.responses.AcceptedTermsDateResponse;
import com.rensatec.compass.model.parsing.responses.AcceptsTermsResponse;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseOperationLegalTermsActivity;
import com.rensatec.compass.ui.BaseTabActivity;
import com.rensatec.compass.ui.components.NavigationComponent;

import java.util.Date;

public class BillPaymentActivity extends BaseTabActivity implements View.OnClickListener {

	private static final String TAG = "BillPaymentActivity";

	private NavigationComponent makePaymentComponent;
	private NavigationComponent paymentsListComponent;
	private NavigationComponent managePayeesComponent;
	private NavigationComponent manageAccountsComponent;
	private NavigationComponent payPeopleComponent;
	private NavigationComponent pictureBillPaymentComponent;
	private NavigationComponent creditCardPaymentsComponent;

	/**
	 * Set by doCreditCardPayment just before it requests the dashboard, so the dashboard reply
	 * builds the origin account list instead of loading bank accounts; that reply clears it again.
	 */
	private boolean isCreditCardOperation = false;

	/**
	 * Null until the first credit card dashboard reply fills it; it is later sent to
	 * CreditCardPaymentActivity as the origin accounts, so the summary reply depends on the
	 * dashboard reply having come first.
	 */
	protected CompassAccountListData filterAccountListOrigin;

	/**
	 * Request codes for the terms screen; onActivityResult maps each one back to the terms set it
	 * accepts (indexes 2, 4 and 3 of Constants.TC_NAME respectively).
	 */
	private static final int BILL_PAYMENT_LEGAL_TERMS_RESULT = 0;
	private static final int PAY_PEOPLE_LEGAL_TERMS_RESULT = 1;
	private static final int CREDIT_CARD_LEGAL_TERMS_RESULT = 2;

	/**
	 * These values serve two roles: in typeOptions they name a bill pay destination, while in
	 * typeTerms only three are used, as terms selectors: TYPE_MAKE_PAYMENT for bill pay,
	 * TYPE_LIST_PAYMENT for credit card and TYPE_PICTURE_PAYMENT for pay people.
	 */
	private static final int TYPE_MAKE_PAYMENT = 0;
	private static final int TYPE_PICTURE_PAYMENT = 1;
	private static final int TYPE_LIST_PAYMENT = 2;
	private static final int TYPE_MANAGE_PAYEE = 3;
	private static final int TYPE_MAKNAGE_ACCOUNTS = 4;
	/**
	 * Stays -1 until the first click or terms result; with -1 no branch of the terms reply
	 * handlers matches, so those replies are then ignored apart from hiding the progress dialog.
	 */
	private int typeTerms = -1;
	/**
	 * Set to -1 for credit card and pay people clicks, so a bank account reply arriving afterwards
	 * takes no branch of the dispatch.
	 */
	private int typeOptions = -1;
	/**
	 * Set by dataRequired and sent to ManageAccountsActivity as 0 when enrolling and 1 otherwise.
	 */
	private boolean isEnrolling = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The base tab activity inflates the layout and sets the title here; initializeUI has to
		// run after this call because its findViewById lookups need the inflated views.
		super.onCreate(
				savedInstanceState,
				R.layout.activity_bill_payment,
				getString(R.string.bill_payment_title),
				null,
				96);

		initializeUI();

	}

	private void initializeUI() {

		// Select buttons;
		this.payPeopleComponent = (NavigationComponent) findViewById(R.id.payPeopleComponent);
		this.makePaymentComponent = (NavigationComponent) findViewById(R.id.makePaymentComponent);
		this.paymentsListComponent = (NavigationComponent) findViewById(R.id.paymentsListComponent);
		this.managePayeesComponent = (NavigationComponent) findViewById(R.id.managePayeesComponent);
		this.manageAccountsComponent = (NavigationComponent) findViewById(R.id.manageAccountsComponent);
		this.pictureBillPaymentComponent = (NavigationComponent) findViewById(R.id.pictureBillPaymentComponent);
		this.creditCardPaymentsComponent = (NavigationComponent) findViewById(R.id.creditCardPaymentsComponent);

		// Click listeners;
		this.payPeopleComponent.setOnClickListener(this);
		this.makePaymentComponent.setOnClickListener(this);
		this.paymentsListComponent.setOnClickListener(this);
		this.managePayeesComponent.setOnClickListener(this);
		this.manageAccountsComponent.setOnClickListener(this);
		this.pictureBillPaymentComponent.setOnClickListener(this);
		this.creditCardPaymentsComponent.setOnClickListener(this);

		// Both entries are made visible in code whatever visibility the layout gives them.
		payPeopleComponent.setVisibility(View.VISIBLE);
		pictureBillPaymentComponent.setVisibility(View.VISIBLE);

		// check if a payment has been cancelled before come to this screen
		String paymentNumber = getIntent().getStringExtra("com.rensatec.compass.payment_cancelled_confirmation_numberextra");
		// Only present when the caller passes the cancelled payment number; every '#' in the
		// template is replaced, so a template with one '#' and number 123 shows 123 in its place.
		if (paymentNumber != null) {
			String msg = getString(R.string.payment_cancelled_message).replace("#", paymentNumber);
			showMessage(msg);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// notifications
		this.toolbox.getNotificationCenter().registerListener(
				"kNotificationPaymentListResponseReceived",
				this);
		this.toolbox.getNotificationCenter().registerListener(
				"kNotificationAccountListResponseReceived", this);
		this.toolbox.getNotificationCenter().registerListener(
				"kNotificationDashboardResponseReceived",
				this);
		this.toolbox.getNotificationCenter().registerListener(
				"kNotificationOperationAccountListResponseReceived", this);

		this.toolbox.getNotificationCenter().registerListener(
				"kNotificationAcceptTerms", this);
		this.toolbox.getNotificationCenter().registerListener(
				"kNotificationAcceptedTermsDate", this);

		this.toolbox.getNotificationCenter().registerListener(
				"kNotificationPopMoneySignOn", this);

		this.toolbox.getNotificationCenter().registerListener(
				"kNotificationInfoCreditCardPayment", this);

		checkTab(2);

	}

	@Override
	protected void onPause() {
		super.onPause();

		// notifications
		this.toolbox.getNotificationCenter().unregisterListener(
				"kNotificationPaymentListResponseReceived",
				this);
		this.toolbox.getNotificationCenter().unregisterListener(
				"kNotificationAccountListResponseReceived", this);
		this.toolbox.getNotificationCenter().unregisterListener(
				"kNotificationDashboardResponseReceived",
				this);
		this.toolbox.getNotificationCenter().unregisterListener(
				"kNotificationOperationAccountListResponseReceived", this);

		this.toolbox.getNotificationCenter().unregisterListener(
				"kNotificationAcceptTerms", this);
		this.toolbox.getNotificationCenter().unregisterListener(
				"kNotificationAcceptedTermsDate", this);

		this.toolbox.getNotificationCenter().unregisterListener(
				"kNotificationPopMoneySignOn", this);

		this.toolbox.getNotificationCenter().unregisterListener(
				"kNotificationInfoCreditCardPayment", this);

	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A null data intent makes getBooleanExtra throw a NullPointerException, which the catch
		// below logs; declining or closing the terms screen therefore leads to no request. On
		// acceptance typeTerms is reset so the kNotificationAcceptTerms reply stores the date in
		// the right session field.
		if (requestCode == BILL_PAYMENT_LEGAL_TERMS_RESULT) {
			try {
				boolean acceptLegalTems = data.getBooleanExtra(
						"legal_terms_acceptance_extra", false);
				if (acceptLegalTems) {
					typeTerms = TYPE_MAKE_PAYMENT;
					showProgressDialog();
					this.toolbox.getUpdater().acceptsTerms(
							Constants.TC_NAME[2]);
				}
			} catch (Exception e) {
				Tools.logThrowable(TAG, e);
			}
		} else if (requestCode == PAY_PEOPLE_LEGAL_TERMS_RESULT) {
			try {
				boolean acceptLegalTems = data.getBooleanExtra(
						"legal_terms_acceptance_extra", false);
				if (acceptLegalTems) {
					typeTerms = TYPE_PICTURE_PAYMENT;
					showProgressDialog();
					this.toolbox.getUpdater().acceptsTerms(
							Constants.TC_NAME[4]);
				}
			} catch (Exception e) {
				Tools.logThrowable(TAG, e);
			}
		} else if (requestCode == CREDIT_CARD_LEGAL_TERMS_RESULT) {
			try {
				boolean acceptLegalTems = data.getBooleanExtra(
						"legal_terms_acceptance_extra", false);
				if (acceptLegalTems) {
					typeTerms = TYPE_LIST_PAYMENT;
					showProgressDialog();
					this.toolbox.getUpdater().acceptsTerms(
							Constants.TC_NAME[3]);
				}
			} catch (Exception e) {
				Tools.logThrowable(TAG, e);
			}
		}
	}

	/**
	 * Decides how to clear the bill pay terms: an acceptance flag for this session continues
	 * straight away; otherwise a stored acceptance date is compared with the server's published
	 * date. For example, stored 100 and published 200 means newer terms, so the server is asked
	 * for the user's last accepted date; stored 200 and published 100 continues with dataRequired.
	 */
	private void checkBillPayLegalTerms() {
		boolean accepted = this.toolbox.getSession()
				.isAcceptedBillPayTermsandConditionsInCurrentSession();

		if (accepted) {
			dataRequired();
		} else {
			// check if the user has accepted the tc before
			Date myDate = this.application.getToolBox().getSession()
					.getLastBillPayLegalTermsDate();

			// A zero timestamp means no acceptance was recorded locally, which falls through to
			// asking the server.
			if (myDate.getTime() != 0) {
				// take the last retrieved date
				Date retrievedDate = this
						.application
						.getToolBox()
						.getSession()
						.getRetrievedBillpayLastLegalTermsDate();
				if (retrievedDate != null) {
					if (retrievedDate.after(myDate)) {
						// the use needs to accept new Bill pay TC

						// need to check if the user has accepted th terms
						showProgressDialog();
						// The reply arrives as kNotificationAcceptedTermsDate and is matched
						// through typeTerms, which onClick set to TYPE_MAKE_PAYMENT before calling
						// here.
						this.toolbox
								.getUpdater()
								.getLastAcceptedTermsDate(
										Constants.TC_NAME[2]);
					} else {
						// data needed
						dataRequired();

					}
				} else {
					// show BillPay TC screen

					Intent intent = new Intent(this,
							BaseOperationLegalTermsActivity.class);
					// With a stored date but no published date, the terms screen is shown without
					// asking the server; its result comes back through onActivityResult with
					// BILL_PAYMENT_LEGAL_TERMS_RESULT.
					intent.putExtra(
							"legal_terms_acceptance_extra",
							true);
					intent.putExtra(
							"type_legal_terms_acceptance_extra",
							Constants.TC_NAME[2]);
					startActivityForResult(intent,
							BILL_PAYMENT_LEGAL_TERMS_RESULT);

				}
			} else {
				// need to check if the user has accepted th terms
				showProgressDialog();
				this.toolbox.getUpdater().getLastAcceptedTermsDate(
						Constants.TC_NAME[2]);
			}
		}
	}

	/**
	 * Same decision as checkBillPayLegalTerms, applied to the credit card session flag, dates and
	 * Constants.TC_NAME[3], ending in doCreditCardPayment.
	 */
	private void checkCreditCardLegalTerms() {

		boolean accepted = this.toolbox.getSession()
				.isAcceptedCreditCardTermsandConditionsInCurrentSession();

		if (accepted) {
			doCreditCardPayment();
		} else {
			// check if the user has accepted the tc before
			Date myDate = this.application.getToolBox().getSession()
					.getLastCreditCardLegalTermsDate();

			if (myDate.getTime() != 0) {
				// take the last retrieved date
				Date retrievedDate = this.application.getToolBox()
						.getSession()
						.getRetrievedCreditCardLastLegalTermsDate();
				if (retrievedDate != null) {
					if (retrievedDate.after(myDate)) {
						// the user needs to accept the new Credit CardTC
						showProgressDialog();
						this.toolbox
								.getUpdater()
								.getLastAcceptedTermsDate(
										Constants.TC_NAME[3]);
					} else {
						// data needed
						doCreditCardPayment();
					}
				} else {
					// show CreditCard legal term screen
					Intent intent = new Intent(this,
							BaseOperationLegalTermsActivity.class);
					intent.putExtra(
							"legal_terms_acceptance_extra",
							true);
					intent.putExtra(
							"type_legal_terms_acceptance_extra",
							Constants.TC_NAME[3]);
					startActivityForResult(intent,
							CREDIT_CARD_LEGAL_TERMS_RESULT);

				}
			} else {
				// need to check if the user has accepted th terms
				showProgressDialog();
				this.toolbox.getUpdater().getLastAcceptedTermsDate(
						Constants.TC_NAME[3]);

			}
		}
	}

	/**
	 * Same decision as checkBillPayLegalTerms, applied to the pay people session flag, dates and
	 * Constants.TC_NAME[4], ending in doPayPeople.
	 */
	private void checkPayPeopleLegalTerms() {
		boolean accepted = this.toolbox.getSession()
				.isAcceptedPayPeopleTermsandConditionsInCurrentSession();

		if (accepted) {
			doPayPeople();
		} else {
			// check if the user has accepted the tc before
			Date myDate = this.application.getToolBox().getSession()
					.getLastPayPeopleLegalTermsDate();

			if (myDate.getTime() != 0) {
				// take the last retrieved date
				Date retrievedDate = this.application.getToolBox()
						.getSession()
						.getRetrievedPayPeopleLastLegalTermsDate();
				if (retrievedDate != null) {
					if (retrievedDate.after(myDate)) {
						// the user needs to accept the new Pay People TC
						showProgressDialog();
						this.toolbox
								.getUpdater()
								.getLastAcceptedTermsDate(
										Constants.TC_NAME[4]);
					} else {
						// data needed
						doPayPeople();
					}
				} else {
					// show Pay People legal term screen
					Intent intent = new Intent(this,
							BaseOperationLegalTermsActivity.class);
					intent.putExtra(
							"legal_terms_acceptance_extra",
							true);
					intent.putExtra(
							"type_legal_terms_acceptance_extra",
							Constants.TC_NAME[4]);
					startActivityForResult(intent,
							PAY_PEOPLE_LEGAL_TERMS_RESULT);

				}
			} else {
				// need to check if the user has accepted th terms
				showProgressDialog();
				this.toolbox.getUpdater().getLastAcceptedTermsDate(
						Constants.TC_NAME[4]);

			}
		}
	}

	/**
	 * Continues bill pay once its terms are settled. Without bill pay on the dashboard, and no
	 * dashboard reload pending (as after an enrollment), the user enrolls through account
	 * management. Otherwise a pending dashboard reload runs first, and its response then loads the
	 * bank accounts.
	 */
	private void dataRequired() {
		if (toolbox.getSession().getDashboard().hasBillpay() || toolbox.getSession().isDashboardReloadRequested()) {
			isEnrolling = false;
			// check if the dashboard is outdated
			if (this.toolbox.getSession().isDashboardReloadRequested()) {
				// The request flag is cleared before the reload so later clicks reuse the fresh
				// dashboard; the dashboard reply, with isCreditCardOperation false, goes on to
				// loadBillPaymentDataIfRequired.
				this.toolbox.getSession().setDashboardReloadRequested(false);
				doRetrieveDashboard();
			} else {
				loadBillPaymentDataIfRequired();
			}

		} else {
			// Enrollment goes through the operation account list, whose reply opens
			// ManageAccountsActivity with the enrolling extra 0.
			isEnrolling = true;
			doManageAccounts();
		}

	}

	private void loadBillPaymentDataIfRequired() {

		// Requests the bank accounts every time it is called; the
		// kNotificationAccountListResponseReceived reply then dispatches on typeOptions.
		showProgressDialog();
		this.toolbox.getUpdater().getBankAccounts();

	}

	private void doRetrieveDashboard() {
		// retrieve dashboard
		showProgressDialog();
		this.toolbox.getUpdater().getDashboard();

	}

	@Override
	protected void doNavigateTo(final Object extra) {

	}

	@Override
	public void onClick(View v) {
		// Five bill pay entries share the bill pay gate (typeTerms TYPE_MAKE_PAYMENT) and differ
		// only in typeOptions; credit card and pay people use their own gates with typeOptions -1,
		// and any other view goes to the base class.
		if (v.equals(this.makePaymentComponent)) {
			this.typeOptions = TYPE_MAKE_PAYMENT;
			typeTerms = TYPE_MAKE_PAYMENT;
			this.checkBillPayLegalTerms();
		} else if (v.equals(this.pictureBillPaymentComponent)) {
			this.typeOptions = TYPE_PICTURE_PAYMENT;
			typeTerms = TYPE_MAKE_PAYMENT;
			this.checkBillPayLegalTerms();
		} else if (v.equals(this.creditCardPaymentsComponent)) {
			this.typeOptions = -1;
			typeTerms = TYPE_LIST_PAYMENT;
			this.checkCreditCardLegalTerms();
		} else if (v.equals(this.payPeopleComponent)) {
			this.typeOptions = -1;
			typeTerms = TYPE_PICTURE_PAYMENT;
			this.checkPayPeopleLegalTerms();
		} else if (v.equals(this.paymentsListComponent)) {
			this.typeOptions = TYPE_LIST_PAYMENT;
			typeTerms = TYPE_MAKE_PAYMENT;
			this.checkBillPayLegalTerms();
		} else if (v.equals(this.managePayeesComponent)) {
			this.typeOptions = TYPE_MANAGE_PAYEE;
			typeTerms = TYPE_MAKE_PAYMENT;
			this.checkBillPayLegalTerms();
		} else if (v.equals(this.manageAccountsComponent)) {
			this.typeOptions = TYPE_MAKNAGE_ACCOUNTS;
			typeTerms = TYPE_MAKE_PAYMENT;
			this.checkBillPayLegalTerms();
		} else {
			super.onClick(v);
		}

	}

	private void doPayPeople() {

		// The sign-on reply arrives as kNotificationPopMoneySignOn and opens PayPeopleActivity
		// when it has no error.
		showProgressDialog();
		this.toolbox.getUpdater().popMoneySignOn();
	}

	private void doMakePayment() {

		// This and the other direct screen starts below are reached only from the bank account
		// reply, so the accounts are already in the session.
		Intent i = new Intent(BillPaymentActivity.this, MakePaymentActivity.class);
		startActivity(i);
	}

	private void doManageAccounts() {
		// Manage accounts
		showProgressDialog();
		this.toolbox.getUpdater().obtainOperationAccountList();

	}

	private void doManagePayees() {
		Intent intent = new Intent(this, ManagePayeesActivity.class);
		startActivity(intent);
	}

	private void doPictureBillPayment() {

		Intent intent = new Intent(this, PictureBillPaymentActivity.class);
		startActivity(intent);

	}

	private void doCreditCardPayment() {

		// The flag has to be set before the request, because the dashboard reply uses it to take
		// the credit card path.
		this.isCreditCardOperation = true;
		showProgressDialog();
		this.toolbox.getUpdater().getDashboard();

	}

	private void doObtainPaymentsList() {

		showProgressDialog();

		// 75 days back
		long deltaTime = Long.parseLong("75") * 24 * 3600000;
		Date startingDate = Tools.getDateWithTimeToZero(new Date(System
				.currentTimeMillis() - deltaTime));

		// The reply arrives as kNotificationPaymentListResponseReceived and, without error, opens
		// ViewPaymentsActivity; the list itself stays in the session.
		this.toolbox.getUpdater().getPaymentList(startingDate,
				150, 200);

	}

	@Override
	public void notificationPosted(String notificationId, Object obj) {
		// Each branch hides the progress dialog first, because every matching request showed one;
		// data comes from the session except for the two terms replies, which carry it in obj. A
		// null result ends the flow with no message.
		if ("kNotificationPopMoneySignOn".equals(notificationId)) {
			hideProgressDialog();
			PopMoneyAccountListData popMoneyAccountListData = this
					.toolbox.getSession()
					.getPopMoneyAccounts();
			if (popMoneyAccountListData != null) {
				if (popMoneyAccountListData.hasError()) {
					showResponseError(popMoneyAccountListData);
				} else {
					Intent intent = new Intent(this, PayPeopleActivity.class);
					startActivity(intent);

				}
			}
		} else if ("kNotificationOperationAccountListResponseReceived"
				.equals(notificationId)) {
			hideProgressDialog();
			OperationAccountListData data = this.toolbox.session
					.getOperationAccountList();
			if (data != null) {
				if (data.hasError()) {
					showResponseError(data);
				} else {
					// checking accounts available: show account management
					if (data != null
							&& data.areThereCheckingAccountsAvailable()) {
						doShowAccountManagement();
					} else {
						// show alert and not navigate
						showNoAccountsMessage();
					}
				}
			}
		}

		else if ("kNotificationInfoCreditCardPayment"
				.equals(notificationId)) {
			hideProgressDialog();

			InfoSummaryCardPaymentData data = this.toolbox.getSession()
					.getInfoSummaryCardPaymentData();
			if (data != null) {
				if (data.hasError()) {
					showResponseError(data);
				} else {
					// credit card summary info received - check if there are
					// some credit cards to pay
					int count = data.getSummaryInfoDataList().size();
					CompassAccountListData destinationAccounts = new CompassAccountListData();
					if (count > 0) {
						for (int i = 0; i < count; i++) {
							SummaryInfoData summaryInfoData = (SummaryInfoData) data
									.getSummaryInfoDataList().get(i);
							if (//@formatter:off
									summaryInfoData.getAccountSummaryData() !=null &&									
									summaryInfoData.getStatementSummaryData() !=null && 
									summaryInfoData.getAccountInfoData() !=null	
																								){
							//@formatter:on
								// we have the information, check that the card
								// still exist in the dashboard data
								CompassAccountData accountData = this.toolbox
										.getSession()
										.getDashboard()
										.getAccountFromAccountNumberAndType(
												summaryInfoData
														.getAccountInfoData()
														.getCardNumber(),
												81);
								if (accountData != null) {
									accountData
											.setSummaryCardPaymentData(summaryInfoData);
									if (accountData.getShowStatus()) {
										destinationAccounts
												.addCompassAccountData(accountData);
									}
								}
							}
						}

						if (destinationAccounts.getCompassAccountDataCount() > 0) {

							// there are credit card accounts to pay
							Intent convertPaymentIntent = new Intent(this,
									CreditCardPaymentActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable(
									"com.rensatec.compass.transfer_operation_accounts_origin_extra",
									this.filterAccountListOrigin);
							bundle.putSerializable(
									"com.rensatec.compass.transfer_operation_accounts_destination_extra",
									destinationAccounts);
							convertPaymentIntent.putExtras(bundle);
							startActivity(convertPaymentIntent);

						} else {

							// there are no accounts to pay - show message
							this.showMessage(getString(R.string.credit_card_payment_no_cards_message));
						}

					} else {
						// An empty summary list gives the same message as a list where no card
						// matched.
						this.showMessage(getString(R.string.credit_card_payment_no_cards_message));
					}

				}
			}
		} else if ("kNotificationPaymentListResponseReceived"
				.equals(notificationId)) {
			hideProgressDialog();
			PendingPaymentListData data = this.toolbox.getSession()
					.getPendingPaymentList();

			if (data != null) {
				if (data.hasError()) {
					showResponseError(data);
				} else {
					Intent intent = new Intent(this, ViewPaymentsActivity.class);
					startActivity(intent);
				}
			}
		} else if ("kNotificationAccountListResponseReceived"
				.equals(notificationId)) {
			hideProgressDialog();
			AccountListData data = this.toolbox.getSession().getAccountList();

			if (data != null) {
				if (data.hasError()) {
					showResponseError(data);
				} else {
					// follow the operation
					if (this.typeOptions == TYPE_MAKE_PAYMENT) {
						doMakePayment();
					} else if (this.typeOptions == TYPE_PICTURE_PAYMENT) {
						doPictureBillPayment();
					} else if (this.typeOptions == TYPE_LIST_PAYMENT) {
						doObtainPaymentsList();
					} else if (this.typeOptions == TYPE_MANAGE_PAYEE) {
						doManagePayees();
					} else if (this.typeOptions == TYPE_MAKNAGE_ACCOUNTS) {
						doManageAccounts();
					}

				}
			}

		}

		else if ("kNotificationDashboardResponseReceived"
				.equals(notificationId)) {
			hideProgressDialog();
			DashboardData data = this.toolbox.getSession().getDashboard();
			if (data != null) {
				if (data.hasError()) {
					showResponseError(data);

				} else {
					if (data != null) {
						// this is a credit card operation
						if (this.isCreditCardOperation) {

							// the user clicked on pay credit cards. The
							// dashboard has been retrieved, check if the user
							// has accounts to pay from
							this.isCreditCardOperation = false;
							// check if there are accounts
							int count = data.getAccountCount();
							if (count > 0) {
								CompassAccountData account = null;
								this.filterAccountListOrigin = new CompassAccountListData();

								for (int i = 0; i < count; i++) {
									account = data.getAccountAtPosition(i);
									if (account != null
											&& account.getShowStatus()) {

										// only if the account can transfer from
										if (!account.getHasThirdParty()
												&& account
														.getTransferFromStatus()
												&& (account.getTypeInt() == 1 || account
														.getTypeInt() == 2
														|| account.getTypeInt() == 11 || account
														.getTypeInt() == 73)) {
											this.filterAccountListOrigin
													.addCompassAccountData(account);
										}
									}
								}

								if (this.filterAccountListOrigin
										.getCompassAccountDataCount() > 0) {

									// now retrieve credit summary information
									showProgressDialog();
									this.toolbox
											.getUpdater()
											.getInfoSummayCardPayment();

								} else {
									// there are no accounts to transfer from
									// show message
									this.showMessage(getString(R.string.transfer_account_no_found));

								}

							}

						} else {
							// A dashboard reload started by dataRequired continues here to the
							// bank accounts.
							loadBillPaymentDataIfRequired();
						}
					}
				}

			}

		}

		else if ("kNotificationAcceptedTermsDate"
				.equals(notificationId)) {
			hideProgressDialog();
			// The reply carries the user's last accepted date and typeTerms picks which published
			// date it is compared with. The terms screen opens when the user has no accepted date,
			// when no published date is known, or when the published date is after the accepted
			// one; otherwise the flow continues. For example, accepted 200 and published 100
			// continues, while accepted 100 and published 200 shows the screen.
			AcceptedTermsDateResponse data = (AcceptedTermsDateResponse) obj;
			if (data != null) {

				if (this.typeTerms == TYPE_MAKE_PAYMENT) {
					// the query operation has ended, check if the user has
					// accepted the tc before or
					// take the set timestamp receive from the login
					Date lastDateLegalTerms = this.toolbox.getSession()
							.getRetrievedBillpayLastLegalTermsDate();

					Date myAcceptedTermsDate = data.getTermsDate();

					if (myAcceptedTermsDate != null) {

						if (lastDateLegalTerms == null || lastDateLegalTerms.after(myAcceptedTermsDate)) {
							// there are new terms and the user has no aceepted
							Intent intent = new Intent(
									this,
									BaseOperationLegalTermsActivity.class);
							intent.putExtra(
									"legal_terms_acceptance_extra",
									true);
							intent.putExtra(
									"type_legal_terms_acceptance_extra",
									Constants.TC_NAME[2]);
							startActivityForResult(intent,
									BILL_PAYMENT_LEGAL_TERMS_RESULT);

						} else {
							// data needed
							dataRequired();
						}
					} else {
						// the user has not accepted the Bill Pay TC before -
						// show it
						Intent intent = new Intent(this,
								BaseOperationLegalTermsActivity.class);
						intent.putExtra(
								"legal_terms_acceptance_extra",
								true);
						intent.putExtra(
								"type_legal_terms_acceptance_extra",
								Constants.TC_NAME[2]);
						startActivityForResult(intent,
								BILL_PAYMENT_LEGAL_TERMS_RESULT);
					}

				} else if (this.typeTerms == TYPE_LIST_PAYMENT) {
					// credit card
					// take the last even date retrieved from server
					Date lastDateLegalTerms = this.toolbox.getSession()
							.getRetrievedCreditCardLastLegalTermsDate();
					Date myAcceptedTermsDate = data.getTermsDate();

					if (myAcceptedTermsDate != null) {

						if (lastDateLegalTerms == null || lastDateLegalTerms.after(myAcceptedTermsDate)) {
							// there are new terms and the user has no aceepted
							Intent intent = new Intent(
									this,
									BaseOperationLegalTermsActivity.class);
							intent.putExtra(
									"legal_terms_acceptance_extra",
									true);
							intent.putExtra(
									"type_legal_terms_acceptance_extra",
									Constants.TC_NAME[3]);
							startActivityForResult(intent,
									CREDIT_CARD_LEGAL_TERMS_RESULT);
						} else {
							// continue with credit card payment
							doCreditCardPayment();
						}
					} else {
						// the user has not accepted the Credit Card TC before -
						// show it
						Intent intent = new Intent(this,
								BaseOperationLegalTermsActivity.class);
						intent.putExtra(
								"legal_terms_acceptance_extra",
								true);
						intent.putExtra(
								"type_legal_terms_acceptance_extra",
								Constants.TC_NAME[3]);
						startActivityForResult(intent,
								CREDIT_CARD_LEGAL_TERMS_RESULT);

					}
					// for pay people
				} else if (this.typeTerms == TYPE_PICTURE_PAYMENT) {
					// take the last even date retrieved from server
					Date lastDateLegalTerms = this.toolbox.getSession()
							.getRetrievedPayPeopleLastLegalTermsDate();
					Date myAcceptedTermsDate = data.getTermsDate();

					if (myAcceptedTermsDate != null) {

						if (lastDateLegalTerms == null || lastDateLegalTerms.after(myAcceptedTermsDate)) {
							// there are new terms and the user has no aceepted
							Intent intent = new Intent(this,
									BaseOperationLegalTermsActivity.class);
							intent.putExtra(
									"legal_terms_acceptance_extra",
									true);
							intent.putExtra(
									"type_legal_terms_acceptance_extra",
									Constants.TC_NAME[4]);
							startActivityForResult(intent,
									PAY_PEOPLE_LEGAL_TERMS_RESULT);
						} else {
							// show PAY people
							doPayPeople();
						}
					} else {
						// the user has not accepted the Pay People TC before -
						// show it
						Intent intent = new Intent(this,
								BaseOperationLegalTermsActivity.class);
						intent.putExtra(
								"legal_terms_acceptance_extra",
								true);
						intent.putExtra(
								"type_legal_terms_acceptance_extra",
								Constants.TC_NAME[4]);
						startActivityForResult(intent,
								PAY_PEOPLE_LEGAL_TERMS_RESULT);

					}

				}
			} else {
				// For a null reply only the bill pay gate reports the event through notifyMAT; the
				// other gates stop silently.
				if (this.typeTerms == TYPE_MAKE_PAYMENT) {
					// notify error
					notifyMAT("EnrollBillPayError");
				}

			}
		}

		else if ("kNotificationAcceptTerms"
				.equals(notificationId)) {
			hideProgressDialog();
			// The returned date is stored as the local acceptance date for the matching set, so
			// the next check method compares it with the published date, and the interrupted flow
			// then resumes.
			AcceptsTermsResponse data = (AcceptsTermsResponse) obj;

			if (data != null) {

				if (this.typeTerms == TYPE_MAKE_PAYMENT) {
					// set the the legal terms
					this.toolbox.getSession().setLastBillPayLegalTermsDate(
							data.getTermsDate());
					// continue enrollment
					dataRequired();
				} else if (this.typeTerms == TYPE_LIST_PAYMENT) {
					// credit card
					// set the the legal terms
					this.toolbox.getSession().setLastCreditCardLegalTerms(
							data.getTermsDate());
					// continue with credit card payment
					doCreditCardPayment();
				} else if (this.typeTerms == TYPE_PICTURE_PAYMENT) {
					// set the the legal terms
					this.toolbox.getSession().setLastPayPeopleLegalTerms(
							data.getTermsDate());
					// show PAY people
					doPayPeople();
				}

			} else {
				if (this.typeTerms == TYPE_MAKE_PAYMENT) {
					// notify error
					notifyMAT("AcceptBillPayTCError");
				}

			}

		}

		else {
			super.notificationPosted(notificationId, obj);
		}
	}

	public void showNoAccountsMessage() {
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle(getString(R.string.info_title));
		alert.setMessage(getString(R.string.no_pay_accounts_found_message));
		// The only button just dismisses the alert, and the user stays on this menu.
		alert.setButton(DialogInterface.BUTTON_POSITIVE,
				getString(R.string.accept_label),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (dialog != null) {
							dialog.dismiss();
						}

					}
				});
		alert.show();

	}

	private void doShowAccountManagement() {

		Intent intent = new Intent(this, ManageAccountsActivity.class);
		// enrolling
		intent.putExtra("com.rensatec.compass.enrolling_details_extra", isEnrolling ? 0 : 1);
		startActivity(intent);

	}

}
