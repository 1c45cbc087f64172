/*
 * Runs a transfer between accounts held at the bank, either to one of the user's own accounts or
 * to a stored payee. setOperationAccountData keeps the origin and destination lists that arrive in
 * the intent. Each picker launch rebuilds a filtered copy without the account already chosen on
 * the other side, and onActivityResult handles the picker results under request codes 0 (origin),
 * 1 (destination) and 2 (payment type). A payee destination triggers a transfer-properties request
 * whose answer arrives through the notification listener registered between onResume and onPause.
 * validateData then either confirms directly, requests an OTP or shows an error, and
 * doConfirmTransfer hands the summary to TransferVerificationActivity.
 */
package com.rensatec.compass.ui.transfers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.rensatec.compass.R;
import com.rensatec.compass.model.activitycommunication.TransferDetailSerialization;
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.model.data.CompassAccountListData;
import com.rensatec.compass.model.data.TransferPropertiesData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.components.NavigationComponent;

import java.util.Date;

public class TransferWithinBankActivity extends TransferBaseActivity {
	
	// Constants
	private static final String TAG = "TransferWithinBankActivity";
	/**
	 * Request code for the payment-type picker, kept apart from the literal codes 0 and 1 used for
	 * the origin and destination pickers.
	 */
	protected static final int TRASFER_PAYMENT_TYPE_RESULT = 2;
	
	/**
	 * Unfiltered lists as received in the intent; clearAccountsData copies from these so filtering
	 * never removes entries from them.
	 */
	private CompassAccountListData accountListInitialOrigin;
	private CompassAccountListData accountListInitialDestination;
	private CompassAccountData selectedDestinationAccount;
	/**
	 * Filtered destination list sent to the destination picker; the returned index is looked up in
	 * this same list.
	 */
	private CompassAccountListData accountListDestinantion;
		
	protected LinearLayout typePaymentLayout;
	protected NavigationComponent typePaymentComponent;
	
	private TransferPropertiesData transferProperties; 

	/**
	 * Read from the intent in initializeUI, false when absent; only when true can a payee be taken
	 * as destination.
	 */
	private boolean inqueryTransferAccount = false;
	
	/**
	 * Sent to TypePaymentOptionsActivity, replaced by its result, forced to true for a locked
	 * mortgage payment and copied into the transfer summary.
	 */
	private boolean isRegular = true ;
	
	

	/* --------------------------------------|
	 | 			 Initialization methods		|
	 |--------------------------------------*/

	@Override
	// onCreate
	public void onCreate(Bundle savedInstanceState) {
		// The layout and title passed here are the only things this screen overrides in creation.
		super.onCreate(savedInstanceState,
				R.layout.activity_transfer_within_bank,
				getString(R.string.transfer_within_bank_title));
	}

	@Override
	// setOperationAccountData
	protected void setOperationAccountData() {
		// A missing extras bundle or a missing list leaves an empty list, so the copy loops in
		// clearAccountsData see a count of zero instead of null.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Get private data
			accountListInitialOrigin = (CompassAccountListData) extras
					.getSerializable("com.rensatec.compass.transfer_operation_accounts_origin_extra");
			if (accountListInitialOrigin == null)
				accountListInitialOrigin = new CompassAccountListData();

			accountListInitialDestination = (CompassAccountListData) extras
					.getSerializable("com.rensatec.compass.transfer_operation_accounts_destination_extra");
			if (accountListInitialDestination == null)
				accountListInitialDestination = new CompassAccountListData();

		} else {
			// Initialize the variables. 
			accountListInitialOrigin = new CompassAccountListData();
			accountListInitialDestination = new CompassAccountListData();
		}

		// Get third account list
		payeeAccountListDestination = toolbox.getSession()
				.getPayeeAccountList();

		// Set a filtered array list for TPA
		accountListOrigin = new CompassAccountListData();
		accountListDestinantion = new CompassAccountListData();

		// Filter arrays
		clearAccountsData(true);
		clearAccountsData(false);
	}

	@Override
	// Initialize UI
	protected void initializeUI() {
		super.initializeUI();

		// Set type payment data
		this.typePaymentLayout = (LinearLayout) this
				.findViewById(R.id.typePaymentLayout);
		this.typePaymentComponent = (NavigationComponent) this
				.findViewById(R.id.typePaymentComponent);
		this.typePaymentComponent.setOnClickListener(this);

		// Set open now as default
		this.openCalendarComponent.setTexts(Tools.getShortStringFromDate(Tools
				.getToday()), null);
		// The date always shows today and the arrow is hidden; doConfirmTransfer also always uses
		// today.
		this.openCalendarComponent.hideArrow();

		// Get from inquiry profiles
		inqueryTransferAccount = getIntent().getBooleanExtra(
				"com.rensatec.compass.inquery_transfers_whithin_bank_extra", false);
	}

	/* --------------------------------------|
	| 				Life cycle methods			|
	|--------------------------------------*/

	@Override
	// onResume
	protected void onResume() {
		// The listener is present only while resumed, so a properties reply that arrives while
		// paused is not handled here.
		super.onResume();

		// Register to listen notifications
		toolbox.getNotificationCenter().registerListener(
				"kNotificationTansferProperties", this);
	}

	@Override
	// onPause
	protected void onPause() {
		super.onPause();
		toolbox.getNotificationCenter().unregisterListener(
				"kNotificationTansferProperties", this);
	}

	/* --------------------------------------|
	| 				Click listener				|
	|--------------------------------------*/

	@Override
	// View listener
	public void onClick(View view) {
		// Only the payment-type component is handled here; every other view goes to the base
		// class.
		if (view.equals(this.typePaymentComponent)) {
			this.doChooseTypePayment();
		} else {
			super.onClick(view);
		}
	}

	// doChooseTypePayment
	protected void doChooseTypePayment() {
		// The current isRegular choice is passed under the same key that onActivityResult reads
		// back for request code 2.
		Intent intent = new Intent(this, TypePaymentOptionsActivity.class);
		// Put extra
		intent.putExtra("com.rensatec.compass.transfer_to_mortage_is_regular_number_extra", isRegular);
		// Start activity
		startActivityForResult(intent, TRASFER_PAYMENT_TYPE_RESULT);
	}

	/* --------------------------------------|
	| 			Notification methods			|
	|--------------------------------------*/

	@Override
	// Notification posted
	public void notificationPosted(String message, Object data) {

		// This message follows the getTransferProperties("T") request made after a payee is
		// chosen, and the dialog hidden here is the one shown then. The data argument is ignored;
		// the properties are read from the session.
		if ("kNotificationTansferProperties".equals(message)) {
			// Hide progress dialog
			this.hideProgressDialog();

			// get data from session
			this.transferProperties = this.toolbox.getSession()
					.getTransferProperties();

			if (this.transferProperties != null) {

				// On success the limit is shown formatted with the main currency symbol; an error
				// response goes to showResponseError and the text keeps its old value.
				if (transferProperties.hasError() == true) {
					this.showResponseError(this.transferProperties);
				} else {
					// Update value text view
					this.valueTextView.setText(Tools.formatAmountWithCurrency(
							this.transferProperties.getTransferLimit(),
							Tools.getMainCurrencySymbol()));
				}

			} else {
				// Hide the limit
				this.linearLayoutLimit.setVisibility(View.GONE);
				// With no properties the payee is dropped, so validateData asks for a destination
				// again unless an own account is set.
				selectedDestinationPayee = null;
			}
		} else {
			super.notificationPosted(message, data);
		}
	}

	/* --------------------------------------|
	 | 		  AUX methods					|
	 |--------------------------------------*/

	// Rebuild the origin or destination account list from the initial one
	private void clearAccountsData(boolean origin) {
		// Rebuilds a fresh list from the initial one, skipping null entries, so removals made for
		// an earlier picker launch do not pile up. Example: initial A, B, C with destination B
		// gives origin A, C; once destination becomes C, a rebuild gives A, B, C and the removal
		// leaves A, B.
		if (origin) {

			// Initialize object
			accountListOrigin = new CompassAccountListData();

			// Add accounts
			CompassAccountData compassAccountData;
			int i = 0, len = accountListInitialOrigin
					.getCompassAccountDataCount();
			for (; i < len; i++) {

				// Get account
				compassAccountData = accountListInitialOrigin
						.getCompassAccountDataAtPosition(i);
				if (compassAccountData != null) {
					accountListOrigin.addCompassAccountData(compassAccountData);
				}
			}

			// Release
			compassAccountData = null;

		} else {

			// Initialize object
			accountListDestinantion = new CompassAccountListData();

			// Add accounts
			CompassAccountData compassAccountData;
			int i = 0, len = accountListInitialDestination
					.getCompassAccountDataCount();
			for (; i < len; i++) {

				// Get account
				compassAccountData = accountListInitialDestination
						.getCompassAccountDataAtPosition(i);
				if (compassAccountData != null) {
					accountListDestinantion
							.addCompassAccountData(compassAccountData);
				}
			}

			// Release
			compassAccountData = null;
		}
	}

	/* --------------------------------------|
	 | 				Data methods				|
	 |--------------------------------------*/

	@Override
	// onActivityResult
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {

		// Origin picker result. A null data Intent, as on a cancelled picker, throws inside the
		// try and is only logged.
		if (requestCode == 0) {
			try {
				int position = data
						.getIntExtra("com.rensatec.compass.returned_compass_index_extra", -1);
				// -1, the default when no index is returned, leaves the selection unchanged.
				if (position >= 0) {
					selectedOriginAccount = accountListOrigin
							.getCompassAccountDataAtPosition(position);

					if (selectedOriginAccount != null) {
						this.chooseOriginComponent.setTexts(
								selectedOriginAccount.getFriendlyName(), null);
						// Enable destination
						this.chooseDestinationComponent.setEnabled(true);
					}
				}
			} catch (Exception e) {
				Tools.logThrowable(TAG, e);
			}
		} else if (requestCode == 1) {
			try {
				// The value is stored in the inherited field: 0 means one of the user's own
				// accounts, 1 means a payee, and any other value changes nothing.
				this.typeDestination = data.getIntExtra(
						"com.rensatec.compass.returned_account_type_extra", -1);

				if (typeDestination == 0) {
					// Between my accounts
					int position = data.getIntExtra(
							"com.rensatec.compass.returned_compass_index_extra", -1);
					if (position >= 0) {
						// Kept so that a rejected mortgage choice can restore the destination that
						// was active before.
						CompassAccountData previousDestinationAccount = selectedDestinationAccount;
						selectedDestinationAccount = accountListDestinantion
								.getCompassAccountDataAtPosition(position);
						if (selectedDestinationAccount != null) {
							
							// 74 is the mortgage account type
							if(selectedDestinationAccount.getTypeInt() == 74){
								
								//Mortgage tipe hide information
								if(!Tools.isEmpty(selectedDestinationAccount.getAvailableBalanceString())){
									this.showMessage(getString(R.string.transfer_mortgage_not_available));
									selectedDestinationAccount = previousDestinationAccount;
								}else{
									// The transfer limit does not apply to a mortgage destination,
									// so it is hidden before the cases below.
									linearLayoutLimit.setVisibility(View.GONE);
									
									double overduePaymentAmountDue = selectedDestinationAccount.getOverduePaymentAmountDue();
									Date secondAvailableBalanceDate = selectedDestinationAccount.getSecondAvailableBalanceDate();
									double paymentDue = selectedDestinationAccount.getPaymentDue();
				
									// Reached only with an empty available-balance string. With a
									// nonzero overdue amount and a null secondAvailableBalanceDate
									// the previous destination is kept and the screen stays as it was.
									if(overduePaymentAmountDue != 0 && secondAvailableBalanceDate == null){
										selectedDestinationAccount = previousDestinationAccount;
									}else if(overduePaymentAmountDue > 0 && secondAvailableBalanceDate.after(Tools.getToday())){
										// A positive overdue amount dated after today with zero
										// payment due is refused. Otherwise the payment is locked
										// to a regular one of exactly paymentDue: for example
										// 1250.5 is shown as "1250.5" and cannot be edited.
										if(paymentDue == 0){
											this.showMessage(getString(R.string.transfer_mortgage_not_available));
											selectedDestinationAccount = previousDestinationAccount;
										}else{
											this.chooseDestinationComponent.setTexts(selectedDestinationAccount.getFriendlyName(), null);
											this.typePaymentLayout.setVisibility(View.VISIBLE);
											selectedDestinationPayee  = null;
											isRegular = true;
											// Disable type payment
											typePaymentComponent.setEnabled(false);
											typePaymentComponent.setTexts(this.getString(R.string.transfer_within_bank_regular), null);
											this.amountDecimalEditText.setText(Double.toString(paymentDue));
											this.amountDecimalEditText.setEnableEditText(false);
										}
										
									}else if(overduePaymentAmountDue != 0 && !secondAvailableBalanceDate.before(Tools.getToday())){
										
										this.typePaymentLayout.setVisibility(View.VISIBLE);
										this.chooseDestinationComponent.setTexts(selectedDestinationAccount.getFriendlyName(), null);
										selectedDestinationPayee  = null;
										this.typePaymentComponent.setEnabled(true);
										this.amountDecimalEditText.setText("");
										this.amountDecimalEditText.setEnableEditText(true);
									}else{
										// Overdue zero, or a date before today: paymentDue is
										// prefilled but both the amount and the payment type stay
										// editable.
										this.typePaymentLayout.setVisibility(View.VISIBLE);
										this.typePaymentComponent.setEnabled(true);
										// Update destination
										this.chooseDestinationComponent.setTexts(selectedDestinationAccount.getFriendlyName(), null);
										selectedDestinationPayee  = null;
										this.amountDecimalEditText.setText((Double.toString(paymentDue)));
										this.amountDecimalEditText.setEnableEditText(true);
									}
								}
							}else{	
								// Update destination
								this.chooseDestinationComponent.setTexts(selectedDestinationAccount.getFriendlyName(), null);
								// A plain own-account destination uses no payment type or limit,
								// and clears any amount left by a mortgage choice.
								this.typePaymentLayout.setVisibility(View.GONE);
								this.linearLayoutLimit.setVisibility(View.GONE);
								selectedDestinationPayee  = null;
								// Enable type payment
								typePaymentComponent.setEnabled(true);
								this.amountDecimalEditText.setText("");
								this.amountDecimalEditText.setEnableEditText(true);
							}
						}
					}
				} else if (typeDestination == 1) {
					if (inqueryTransferAccount) {
						int position = data
								.getIntExtra(
										"com.rensatec.compass.returned_payee_destination_index_extra",
										-1);
						if (position >= 0) {
							// Get payee data
							selectedDestinationPayee = payeeAccountListDestination
									.getPayeeAtPosition(position);

							if (selectedDestinationPayee != null) {
								// Update destination
								this.chooseDestinationComponent.setTexts(
										selectedDestinationPayee
												.getFriendlyName(), null);
								// The limit row is shown while empty; notificationPosted fills it
								// once the properties arrive.
								this.linearLayoutLimit
										.setVisibility(View.VISIBLE);
								selectedDestinationAccount = null;
								// Hide type payment
								this.typePaymentLayout.setVisibility(View.GONE);
								typePaymentComponent.setEnabled(true);
								this.amountDecimalEditText.setText("");
								this.amountDecimalEditText.setEnableEditText(true);

								// Updates Transfer limit
								this.showProgressDialog();
								// The request uses the same "T" code that doConfirmTransfer puts
								// in the transfer summary.
								this.toolbox.getUpdater().getTransferProperties("T");
							}
						}
					} else {
						this.showMessage(this
								.getString(R.string.transfer_inquiry_profile));
					}
				}
			} catch (Exception e) {
				Tools.logThrowable(TAG, e);
			}
		} else if (requestCode == TRASFER_PAYMENT_TYPE_RESULT) {
			try {

				// A missing extra yields false, meaning a principal payment.
				this.isRegular = data.getBooleanExtra(
						"com.rensatec.compass.transfer_to_mortage_is_regular_number_extra", false);
				if (isRegular) {
					// Only the label changes here; validateData decides mortgage handling by
					// comparing this label's text, not isRegular.
					this.typePaymentComponent.setTexts(
							this.getString(R.string.transfer_within_bank_regular), null);
				}else {
					this.typePaymentComponent.setTexts(
							this.getString(R.string.transfer_within_bank_principal), null);
				}
			} catch (Exception e) {
				Tools.logThrowable(TAG, e);
			}
		}
	}

	@Override
	// Do choose origin
	protected void doChooseOrigin() {
		// Origin choices exclude the current own-account destination by number, so one account
		// cannot be both source and target.
		Intent intent = new Intent(this,
				TransferCompassAccountListActivity.class);

		Bundle bundle = new Bundle();

		// Filter accounts if destination selected
		clearAccountsData(true);

		if (selectedDestinationAccount != null) {
			accountListOrigin
					.removeAccountFromAccountNumber(selectedDestinationAccount
							.getNumber());
		}

		bundle.putSerializable("com.rensatec.compass.transfer_compass_accounts_extra",
				accountListOrigin);
		intent.putExtras(bundle);

		notifyMAT("TransferOrigin");

		this.startActivityForResult(intent, 0);
	}

	@Override
	// doChooseDestination
	protected void doChooseDestination() {
		// Destination choices exclude the origin by number; payees are passed unfiltered.
		Intent intent = new Intent(this,
				TransferWithinBankDestinationActivity.class);

		Bundle bundle = new Bundle();

		// Clear accounts values
		clearAccountsData(false);

		// Filter by origin if exists
		if (selectedOriginAccount != null) {
			accountListDestinantion
					.removeAccountFromAccountNumber(selectedOriginAccount
							.getNumber());
		}

		bundle.putSerializable("com.rensatec.compass.transfer_compass_accounts_extra",
				accountListDestinantion);
		bundle.putSerializable("com.rensatec.compass.transfer_third_party_accounts_extra",
				payeeAccountListDestination);
		intent.putExtras(bundle);

		this.startActivityForResult(intent, 1);
	}

	@Override
	// Method to validate entered data
	protected void validateData() {

		// Get amount
		String amount = this.amountDecimalEditText.getTextWithDotDecimalSeparator();

		// The checks run in order and only the first failure is reported. A payee destination also
		// requires the origin's getHasConsumer flag.
		if (selectedOriginAccount == null) {
			this.showMessage(this.getString(R.string.transfer_select_origin));
		} else if (selectedDestinationPayee == null && selectedDestinationAccount == null) {
			this.showMessage(getString(R.string.transfer_select_destination));
		} else if (selectedDestinationAccount == null && !selectedOriginAccount.getHasConsumer()) {
			this.showMessage(getString(R.string.transfer_within_bank_customer_status));
		} else if (amount == null || amount.trim().equals("")
				|| Tools.isPositiveNonZeroAmount(amount) == false) {
			this.showMessage(this.getString(R.string.empty_amount_message));
		} else {
			try {

				// Ensures the limit checks below have an object to read even if no properties
				// notification has arrived.
				if (transferProperties == null) {
					this.transferProperties = new TransferPropertiesData();
				}

				// Parse amount
				this.amount = Double.parseDouble(amount);

				// Validate mortgage transaction 
				if (selectedDestinationAccount != null && selectedDestinationAccount.getTypeInt() == 74 && typePaymentComponent.getText().equals(getString(R.string.transfer_within_bank_regular))) {
					// A regular mortgage payment must equal paymentDue exactly as a double:
					// "1250.50" parses to 1250.5 and passes when paymentDue is 1250.5.
					if(this.amount != selectedDestinationAccount.getPaymentDue()){
						//This is not a recurrent credit amount
						this.showMessage(this.getString(R.string.transfer_within_bank_regular_payment_invalid));
					}else{
						// Compare amount
						if (this.amount > selectedOriginAccount.getAvailableBalance()) {
							this.showMessage(this.getString(R.string.transfer_amount_exceed));
						}else if (selectedDestinationAccount != null) {
							this.showOTP = false;
							this.doConfirmTransfer();
						}
					} 
				} else {
					// Compare amount
					if (this.amount > selectedOriginAccount.getAvailableBalance()) {
						this.showMessage(this.getString(R.string.transfer_amount_exceed));
					} // Check if is between my accounts
					else if (selectedDestinationAccount != null) {
						this.showOTP = false;
						this.doConfirmTransfer();
					} // Compare to limit
					else if (this.amount > this.transferProperties.getTransferLimit()) {
						this.showMessage(this.getString(R.string.transfer_limit_exceeded));
					} // Get OTP
					else if (this.amount > this.transferProperties.getOneTimePinLimit()) {
						this.showOTP = true;
						this.showProgressDialog();
						// On this path showOTP stays true and doConfirmTransfer is not called
						// here.
						this.toolbox.getUpdater().generateOTP();
					}// Show confirm
					else {
						this.showOTP = false;
						this.doConfirmTransfer();
					}
				}

			} catch (Throwable t) {
				// A parse failure or any other error thrown while validating ends with the
				// select-amount message.
				Tools.logThrowable(TAG, t);
				this.showMessage(this.getString(R.string.transfer_select_amount));
			}
		}
	}

	@Override
	// Do confirmation data
	protected void doConfirmTransfer() {

		boolean betweenMyAccount = false;

		// Relies on validateData having set the origin and one destination; if both destinations
		// were null, the getFriendlyName calls below would throw.
		if (selectedDestinationAccount != null) {
			betweenMyAccount = true;
		}

		// Create transfer data
		TransferDetailSerialization transferData = new TransferDetailSerialization(
			"T", 
			this.getString(R.string.transfer_within_bank_title),
			this.getString(R.string.transfer_within_bank_header), 
			new String[] {this.getString(R.string.transfer_within_bank_detail), ""},
			new String[] {	
				this.getString(R.string.transfer_verification_from), 
				this.getString(R.string.transfer_verification_to),
				this.getString(R.string.transfer_verification_amount), 
				this.getString(R.string.transfer_verification_date) 
							},
			new String[] { 
					selectedOriginAccount.getFriendlyName(),
					betweenMyAccount ? selectedDestinationAccount.getFriendlyName()	: selectedDestinationPayee.getFriendlyName(),
					Tools.formatAmountWithCurrency(amount, Tools.getMainCurrencySymbol()),
					Tools.getShortStringFromDate(Tools.getToday())
						},
			this.getString(R.string.transfer_within_bank_made),
			new String[] {	
								this.getString(R.string.transfer_details_reference),
								this.getString(R.string.transfer_details_from),
								this.getString(R.string.transfer_details_to),
								this.getString(R.string.transfer_details_amount),	this.getString(R.string.transfer_details_date)						},
			new String[] { 
								"", 
								selectedOriginAccount.getFriendlyName(),
								betweenMyAccount ? selectedDestinationAccount.getFriendlyName()	: selectedDestinationPayee.getFriendlyName(),
								Tools.formatAmountWithCurrency(amount, Tools.getMainCurrencySymbol()),
								Tools.getShortStringFromDate(Tools.getToday())},
			selectedOriginAccount, selectedDestinationAccount, selectedDestinationPayee, amount, this.showOTP);

		// Set extra data
		transferData.setBetweenMyAccount(betweenMyAccount);
		// The label and value arrays are parallel: from, to, amount and date for verification;
		// reference, from, to, amount and date for the details. The reference value is left empty.
		transferData.setSelectedDate(Tools.getToday());
		transferData.setRegular(isRegular);

		// Call recap activity
		Intent intent = new Intent(this, TransferVerificationActivity.class);

		Bundle bundle = new Bundle();
		bundle.putSerializable("com.rensatec.compass.operationSummaryInfo_serialization",transferData);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
