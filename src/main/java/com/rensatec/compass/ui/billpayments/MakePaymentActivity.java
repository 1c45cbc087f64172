/*
 * Drives the bill-payment form where the user picks an origin account, a payee, an amount and a
 * date, then hands these to the confirmation screen. The origin comes first from the session's
 * preferred account, or from MakePaymentOriginListActivity as an index into the bill-pay-enabled,
 * non-external accounts. The payee list is fetched through the updater and arrives as a
 * notification, which opens MakePaymentDestinationListActivity or, when the intent carried a payee
 * ID, selects that payee directly. The calendar stays disabled until a payee is chosen, and
 * choosing a payee clears any earlier date. Confirming validates all four fields in turn and sends
 * them serialized to MakePaymentDetailActivity.
 */
package com.rensatec.compass.ui.billpayments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import com.rensatec.compass.R;
import com.rensatec.compass.model.activitycommunication.PaymentDetailSerialization;
import com.rensatec.compass.model.data.AccountData;
import com.rensatec.compass.model.data.AccountListData;
import com.rensatec.compass.model.data.OperationAccountListData;
import com.rensatec.compass.model.data.PayeeData;
import com.rensatec.compass.model.data.PayeeListData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.components.DatePickerCustomDialog;
import com.rensatec.compass.ui.components.DecimalEditTextComponent;
import com.rensatec.compass.ui.components.NavigationComponent;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class MakePaymentActivity extends BaseLoggedActivity implements
		View.OnClickListener, DatePickerDialog.OnDateSetListener {

	/**
	 * Request codes for the two picker screens; onActivityResult tells the two results apart by
	 * these values.
	 */
	private static final int PAYMENT_ORIGIN_LIST_RESULT = 0;
	private static final int PAYMENT_DESTINATION_LIST_RESULT = 1;

	private NavigationComponent chooseAccountComponent;
	private NavigationComponent chooseCompanyComponent;
	private DecimalEditTextComponent amountDecimalEditText;
	private NavigationComponent openCalendarComponent;
	private Button submitButton;

	private AccountData selectedOriginAccount;
	private PayeeData selectedDestinationPayee;
	private Date selectedDate;

	/**
	 * Payee ID received in the launching intent; while it is set, the next payee-list response
	 * selects this payee instead of opening the list, and then the field is cleared.
	 */
	private String idPayeeFromPictureBillPayment;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState, R.layout.activity_make_payment,
				getString(R.string.bill_payment_title), null, 160);

		initializeUI();
		// Runs after initializeUI because it may write into amountDecimalEditText and start the
		// payee fetch, both of which need the views bound.
		initializeFromReceivedIntent();
	}

	private void initializeFromReceivedIntent() {

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A non-null ID triggers the payee fetch at once; the selection itself happens later
			// in notificationPosted once the list response arrives.
			this.idPayeeFromPictureBillPayment = extras.getString("com.rensatec.compass.payee_id_selected");
			if (this.idPayeeFromPictureBillPayment != null) {
				doObtainPayeeList();
			}

			String amountPayeeSelected = extras.getString("com.rensatec.compass.payee_amount_selected");
			// An amount of exactly "0" is treated like no amount, so the field keeps its empty
			// state.
			if (amountPayeeSelected != null && !amountPayeeSelected.equals("0")) {
				this.amountDecimalEditText.setText(amountPayeeSelected);
			}
		}
	}

	private void initializeUI() {

		this.chooseAccountComponent = (NavigationComponent) findViewById(R.id.chooseAccountComponent);
		this.chooseCompanyComponent = (NavigationComponent) findViewById(R.id.chooseCompanyComponent);
		this.amountDecimalEditText = (DecimalEditTextComponent) findViewById(R.id.amountDecimalEditText);
		this.openCalendarComponent = (NavigationComponent) findViewById(R.id.openCalendarComponent);
		this.submitButton = (Button) findViewById(R.id.submitButton);

		this.amountDecimalEditText.setMaxDigits(6, 2);

		// Assign listeners
		this.chooseAccountComponent.setOnClickListener(this);
		this.chooseCompanyComponent.setOnClickListener(this);
		this.openCalendarComponent.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);

		// Inicialmente el calendario debe estar deshabilitado y hasta que se
		// haya eligido la empresa
		this.openCalendarComponent.setEnabled(false);

		// Runs last so chooseAccountComponent is already bound when the preferred account's name
		// is written into it.
		setPreferredAccountAsOriginAccount();
	}

	/**
	 * Automatically selects the account marked as preferred to be used as origin payment account.
	 */
	private void setPreferredAccountAsOriginAccount() {

		AccountListData accountList = this.toolbox.getSession().getAccountList();
		boolean preferredAccountFound = false;
		// Stops at the first preferred, bill-pay-enabled, non-external account. If none qualifies,
		// the origin stays null and submitting shows the empty-origin message.
		for (int index = 0; index < accountList.getAccountCount() && !preferredAccountFound; index++) {
			AccountData account = accountList.getAccountAtPosition(index);
			if (account.isPreferredAccount() && account.isBillPaymentEnabled() && !account.isExternal()) {
				preferredAccountFound = true;
				this.selectedOriginAccount = account;

				// Refresh UI
				if (this.selectedOriginAccount != null) {
					String descriptionAndAccount = this.selectedOriginAccount.getFriendlyName();
					chooseAccountComponent.setTexts(descriptionAndAccount, null);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listeners live only between onResume and onPause, so payee and account-list responses
		// are handled only while this screen is in front.
		this.toolbox.getNotificationCenter().registerListener(
				"kNotificationPayeeListResponseReceived", this);
		this.toolbox.getNotificationCenter().registerListener(
				"kNotificationOperationAccountListResponseReceived", this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.toolbox.getNotificationCenter().unregisterListener(
				"kNotificationPayeeListResponseReceived", this);
		this.toolbox.getNotificationCenter().unregisterListener(
				"kNotificationOperationAccountListResponseReceived", this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case PAYMENT_ORIGIN_LIST_RESULT: {
			try {
				// The picker returns -1 when it ends without a choice, and that leaves the current
				// origin unchanged.
				int accountIndex = data.getIntExtra(
						"com.rensatec.compass.returned_account_index_extra", -1);
				if (accountIndex >= 0) {
					// The index is resolved against the bill-pay-enabled, non-external accounts that the
					// origin list shows.
					AccountListData accounts = this.toolbox.getSession().getAccountList();
					// Counts only qualifying accounts in shown and stops once shown reaches the
					// index. Example: accounts [A enabled, B external, C enabled] with index 1
					// give shown 0 at A, B is skipped, and C makes shown 1 and is selected. An
					// index past the end selects nothing, so the previous origin stays.
					for (int idx = 0, shown = -1; idx < accounts.getAccountCount() && shown < accountIndex; idx++) {
						AccountData account = accounts.getAccountAtPosition(idx);
						if (account.isBillPaymentEnabled() && !account.isExternal() && ++shown == accountIndex) {
							this.selectedOriginAccount = account;
						}
					}
					if (this.selectedOriginAccount != null) {
						String descriptionAndAccount = this.selectedOriginAccount.getFriendlyName();
						this.chooseAccountComponent.setTexts(descriptionAndAccount, null);
					}
				}
			} catch (Exception e) {
			}
			break;
		}
		case PAYMENT_DESTINATION_LIST_RESULT: {
			try {
				int destinationIndex = data.getIntExtra("com.rensatec.compass.returned_payee_index_extra", -1);
				if (destinationIndex >= 0) {
					// The index maps directly onto the session payee list, which is the same list
					// the destination screen displays in the same order.
					this.selectedDestinationPayee = this.toolbox.getSession().getPayeeList().getPayeeAtPosition(destinationIndex);
					if (this.selectedDestinationPayee != null) {
						String nameAndAccount = this.selectedDestinationPayee.getNickNameOrName();
						this.chooseCompanyComponent.setTexts(nameAndAccount, null);

						// Reset the selected date for the new payee
						this.selectedDate = null;

						// Habilita el calendario una vez seleccionada una empresa
						this.openCalendarComponent.setEnabled(true);
						this.openCalendarComponent.setTexts(getString(R.string.payment_open_calendar_label), null);
					}
				}
			} catch (Exception e) {
			}
			break;
		}
		}
	}

	//***************************************************************************
	// Actions
	//***************************************************************************

	@Override
	public void onClick(View v) {

		if (v.equals(this.chooseAccountComponent)) {
			doObtainAccount();
		} else if (v.equals(this.chooseCompanyComponent)) {
			doObtainPayeeList();
		} else if (v.equals(this.openCalendarComponent)) {
			doOpenCalendar();
		} else if (v.equals(this.submitButton)) {
			doConfirmPayment();
		} else {
			super.onClick(v);
		}
	}

	private void doObtainAccount() {

		// Filters with the same rule the origin list uses, only to decide whether the picker is
		// worth opening; the filtered list itself is not passed on.
		AccountListData accounts = this.toolbox.getSession().getAccountList();
		AccountListData billEnabledAccounts = new AccountListData(this.toolbox.getSession());

		for (int idx = 0; idx < accounts.getAccountCount(); idx++) {
			AccountData account = accounts.getAccountAtPosition(idx);
			if (account.isBillPaymentEnabled() && !account.isExternal()) {
				billEnabledAccounts.addAccount(account);
			}
		}

		if (billEnabledAccounts.getAccountCount() > 0) {
			Intent intent = new Intent(this, MakePaymentOriginListActivity.class);
			startActivityForResult(intent, PAYMENT_ORIGIN_LIST_RESULT);
		} else {
			this.accountNotFoundMessage();
		}
	}

	private void doObtainPayeeList() {
		showProgressDialog();
		// Asynchronous: the progress dialog stays up until the payee-list notification arrives and
		// notificationPosted hides it.
		this.toolbox.getUpdater().getPayeeList();
	}

	private void doOpenCalendar() {

		// CALENDAR INIT
		Date earliestPaymentDate = null;
		if (this.selectedDestinationPayee != null) {
			// With no payee this stays null, and that value is passed to the dialog as the lower
			// date bound.
			earliestPaymentDate = this.selectedDestinationPayee.earliestPaymentDayForPayee();
		}

		// Si ya existe una fecha elegida la mostramos como seleccionada
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		DatePickerCustomDialog benDialog;

		// Reopening the calendar preselects the date already chosen; otherwise the picker starts
		// on today.
		if (this.selectedDate != null) {
			calendar.setTime(this.selectedDate);

			benDialog = new DatePickerCustomDialog(this, this, calendar, earliestPaymentDate);
		} else {
			calendar.setTime(Tools.getToday());
			benDialog = new DatePickerCustomDialog( this, this, calendar, earliestPaymentDate );
		}

		// The dialog serves as its own button listener, so it handles both the set and cancel
		// actions itself.
		benDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(R.string.set_date_button), benDialog);
		benDialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.getString(R.string.cancel_label), benDialog);

		// The dialog must not request a title; this has to be set before the dialog is shown
		benDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		benDialog.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// DatePicker months are zero-based
		this.selectedDate = Tools.getDateFromComponents(year, (month + 1), day);
		
		Calendar calToday = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		calToday.setTime(Tools.getToday());
				   
		int yearToday = calToday.get(Calendar.YEAR);
		int monthToday = calToday.get(Calendar.MONTH);
		int dayToday = calToday.get(Calendar.DAY_OF_MONTH);   
		
		// The raw picker month is compared unchanged because Calendar.MONTH is also zero-based; a
		// match shows the today label rather than the long date text.
		if(yearToday == year &&
		   monthToday == month &&
		   dayToday == day){
		
			this.openCalendarComponent.setTexts(getString(R.string.today_label), null);		
		}
		else{
			
			String datelabel = Tools.getExtraLongStringFromDate(this.selectedDate);
			this.openCalendarComponent.setTexts(datelabel, null);
		}
	}

	private void doConfirmPayment() {

		// Read with a dot separator so Double.parseDouble below accepts it regardless of how the
		// field displays decimals.
		String amount = this.amountDecimalEditText.getTextWithDotDecimalSeparator();

		// Checks run in a fixed order (origin, payee, amount, date), and only the first missing
		// field is reported.
		if (this.selectedOriginAccount == null) {
			showMessage(getString(R.string.empty_origin_message));
		} else if (this.selectedDestinationPayee == null) {
			showMessage(getString(R.string.empty_destination_message));
		} else if (amount == null || amount.trim().equals("")
				|| !Tools.isPositiveNonZeroAmount(amount)) {
			showMessage(getString(R.string.empty_amount_message));
		} else if (this.selectedDate == null) {
			showMessage(getString(R.string.empty_payment_date_message));
		} else {
			try {
				// A parse failure falls to the catch below and is reported with the same
				// empty-amount message as the amount validation.
				double amountDouble = Double.parseDouble(amount);

				PaymentDetailSerialization paymentDetailSerialization = new PaymentDetailSerialization(
						this.selectedOriginAccount, this.selectedDestinationPayee,
						amountDouble, this.selectedDate);

				Intent intent = new Intent(this, MakePaymentDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("com.rensatec.compass.payment_detail_extra", paymentDetailSerialization);
				intent.putExtras(bundle);
				startActivity(intent);
			} catch (Throwable t) {
				showMessage(getString(R.string.empty_amount_message));
			}
		}
	}

	//***************************************************************************
	// Notifications
	//***************************************************************************

	@Override
	public void notificationPosted(String notification, Object notificationObject) {
		// Answers the request made from the no-accounts dialog: available checking accounts open
		// account management, otherwise an info message is shown.
		if ("kNotificationOperationAccountListResponseReceived".equals(notification)) {
			hideProgressDialog();

			OperationAccountListData accounts = this.toolbox.session
					.getOperationAccountList();
			if (accounts != null && accounts.areThereCheckingAccountsAvailable()) {
				doShowAccountManagement();
			} else {
				showNoAccountsMessage();
			}
		} else if ("kNotificationPayeeListResponseReceived".equals(notification)) {
			hideProgressDialog();

			PayeeListData receivedPayeeListData = this.toolbox.getSession().getPayeeList();
			if (receivedPayeeListData != null) {
				if (receivedPayeeListData.hasError()) {
					showResponseError(receivedPayeeListData);
				} else {
					if (receivedPayeeListData.getPayeeCount() > 0) {
						// With no pending payee ID this is a normal tap on the company field, so
						// the destination picker opens.
						if (this.idPayeeFromPictureBillPayment == null) {
							Intent intent = new Intent(this, MakePaymentDestinationListActivity.class);
							startActivityForResult(intent, PAYMENT_DESTINATION_LIST_RESULT);
						} else {
							// An ID that is not in the list leaves the payee unset and the
							// calendar disabled, and the ID is still cleared.
							this.selectedDestinationPayee = receivedPayeeListData.getPayeeFromPayeeID(this.idPayeeFromPictureBillPayment);
							if (this.selectedDestinationPayee != null) {
								String nameAndAccount = this.selectedDestinationPayee.getNickNameOrName();
								this.chooseCompanyComponent.setTexts(nameAndAccount, null);

								// Reset the selected date for the new payee
								this.selectedDate = null;

								//Habilita el calendario una vez seleccionada una empresa
								this.openCalendarComponent.setEnabled(true);
								this.openCalendarComponent.setTexts(getString(R.string.payment_open_calendar_label), null);
							}
							this.idPayeeFromPictureBillPayment = null;
						}
					} else {
						// Reached when the fetch succeeded but returned no payees; the dialog
						// offers a way to add one.
						payeesNotFoundMessage();
					}
				}
			}
		} else {
			super.notificationPosted(notification, notificationObject);
		}
	}

	//***************************************************************************
	// Dialogs
	//***************************************************************************

	private void accountNotFoundMessage() {
		AlertDialog alert = (new AlertDialog.Builder(this)).create();
		alert.setTitle(this.getString(R.string.info_title));
		alert.setMessage(this.getString(R.string.make_payment_not_pay_accounts_message));
		alert.setCancelable(false);
		alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.make_payment_not_pay_accounts_button), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				if (dialog != null) {
					dialog.dismiss();
				}

				showProgressDialog();
				// The result comes back as the operation-account-list notification handled in
				// notificationPosted.
				toolbox.getUpdater().obtainOperationAccountList();
			}
		});
		alert.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no_button), new DialogInterface.OnClickListener() {
			@Override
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
		// Passes 1 when the session dashboard has bill pay and 0 otherwise, as an int extra.
		int aux = toolbox.getSession().getDashboard().hasBillpay() ? 1 : 0;
		intent.putExtra("com.rensatec.compass.enrolling_details_extra", aux );
		startActivity(intent);
	}

	private void payeesNotFoundMessage() {

		AlertDialog alert = (new AlertDialog.Builder(this)).create();
		alert.setTitle(this.getString(R.string.info_title));
		alert.setMessage(this.getString(R.string.make_payment_not_payees_message));
		alert.setCancelable(false);
		alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.make_payment_not_payees_button),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						if (dialog != null) {
							dialog.dismiss();
						}

						// Opens payee management; this screen stays in the back stack underneath
						// it.
						doShowPayeesManagement();
					}
				});
		alert.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no_button), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		alert.show();
	}

	/**
	 * Unlike the other two dialogs this one is cancelable and has a single accept button.
	 */
	public void showNoAccountsMessage() {
		AlertDialog alert;
		alert = (new AlertDialog.Builder(this)).create();
		alert.setTitle(this.getString(R.string.info_title));
		alert.setMessage(this.getString(R.string.no_pay_accounts_found_message));
		alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.accept_label),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {

						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
		alert.show();
	}

	private void doShowPayeesManagement() {
		Intent intent = new Intent(this, ManagePayeesActivity.class);
		this.startActivity(intent);
	}
}
