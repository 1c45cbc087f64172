/*
 * Shows a summary of a pending transfer or credit card payment passed in the launching intent,
 * optionally asks for a security code, submits the operation and, on success, opens the details
 * screen. The TransferDetailSerialization read in initializeUI is the shared state: its type code
 * picks the message, the updater call and the tab to return to. Confirm runs validateOTP, then
 * doSubmitTransfer, which shows a progress dialog and starts a request. The reply arrives later as
 * a named notification that notificationPosted handles, only while listeners registered in
 * onResume are still active.
 */
package com.rensatec.compass.ui.transfers;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.activitycommunication.TransferDetailSerialization;
import com.rensatec.compass.model.data.CreditCardPaymentResultData;
import com.rensatec.compass.model.data.TransferOutsideResultData;
import com.rensatec.compass.model.data.TransferOwnAcctResultData;
import com.rensatec.compass.model.data.TransferWireResultData;
import com.rensatec.compass.model.data.TransferWithinResultData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.StarterActivity;
import com.rensatec.compass.ui.components.TransferComponent;

import java.util.Date;

public class TransferVerificationActivity extends BaseActivity {

	protected TextView headerTextView;
	protected TransferComponent transferComponent;
	/**
	 * Its text is chosen in initializeUI from the summary's type code.
	 */
	protected TextView assetsMessage;
	/**
	 * Visible only when the summary asks for a security code; validateOTP reads
	 * securityCodeEditText only in that case.
	 */
	protected LinearLayout securityCodeLayout;
	protected TextView securityCodeTextView;
	protected EditText securityCodeEditText;
	protected ImageView infoSecurityCodeImageView;
	protected Button confirmButton;
	protected Button cancelButton;

	/**
	 * Set from the intent extras in initializeUI; validateOTP and doSubmitTransfer do nothing
	 * while it is null. The notification handlers add header options and a reference to it before
	 * forwarding it to the details screen.
	 */
	protected TransferDetailSerialization transferDetailSerialization;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// No title is passed here; initializeUI sets it from the summary.
		super.onCreate(savedInstanceState,
				R.layout.activity_transfer_verification, null, null, 160);
		initializeUI();
	}

	/**
	 * Initialize the ui
	 */
	private void initializeUI() {
		headerTextView = (TextView) findViewById(R.id.headerTextView);
		transferComponent = (TransferComponent) findViewById(R.id.transferComponent);
		assetsMessage = (TextView) findViewById(R.id.assetsMessage);
		securityCodeLayout = (LinearLayout) findViewById(R.id.securityCodeLayout);
		securityCodeTextView = (TextView) findViewById(R.id.securityCodeTextView);
		securityCodeEditText = (EditText) findViewById(R.id.securityCodeEditText);
		infoSecurityCodeImageView = (ImageView) findViewById(R.id.infoSecurityCodeImageView);
		confirmButton = (Button) findViewById(R.id.confirmButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);

		// The activity itself is the listener; onClick routes each click by comparing the clicked
		// view with these fields.
		infoSecurityCodeImageView.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// Without these extras, or without the summary in them, the screen keeps its layout
		// defaults and no message is set.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			transferDetailSerialization = (TransferDetailSerialization) bundle
					.getSerializable("com.rensatec.compass.operationSummaryInfo_serialization");
			if (transferDetailSerialization != null) {
				setTitle(transferDetailSerialization.getSummaryTitle(), null);
				headerTextView.setText(transferDetailSerialization
						.getSummaryHeader());
				transferComponent.setContents(transferDetailSerialization, 1);

				// validateOTP checks the same isShowOTP flag to decide whether a code must be
				// entered before submitting.
				if (transferDetailSerialization.isShowOTP()) {
					securityCodeLayout.setVisibility(View.VISIBLE);
				} else {
					securityCodeLayout.setVisibility(View.GONE);
				}

				// Assets message
				if (transferDetailSerialization.getType().equals("C")) {
					// Each type code picks its own message string: C credit card payment, T
					// within-bank transfer, A to an external account, O from an external account,
					// W domestic wire. Any other code leaves the layout text as it is.
					assetsMessage
							.setText(getString(R.string.credit_card_payment_verification_assets_message));
				} else if (transferDetailSerialization.getType().equals("T")) {
					// Type T always sends TransferRequest, and also sends 3PTReview when a
					// destination payee is set.
					notifyMAT("TransferRequest");
					if(transferDetailSerialization.getDestinationPayee() != null){
						notifyMAT("3PTReview");
					}
					assetsMessage
							.setText(getString(R.string.transfer_within_bank_verification_assets_message));
				} else if (transferDetailSerialization.getType().equals("A")) {
					notifyMAT("AchOtherReview");
					assetsMessage
							.setText(getString(R.string.transfer_to_external_account_verification_assets_message));
				} else if (transferDetailSerialization.getType().equals("O")) {
					assetsMessage
							.setText(getString(R.string.transfer_from_external_account_verification_assets_message));
				} else if (transferDetailSerialization.getType().equals("W")) {
					notifyMAT("DomesticReview");
					assetsMessage
							.setText(getString(R.string.transfer_domestic_wire_verification_assets_message));
				}
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Six notifications, one for each kind of reply; each one is removed again in onPause, so
		// the two lists must be kept in step when one is added.
		toolbox.getNotificationCenter().registerListener(
				"kNotificationTransferResponseReceived", this);
		toolbox.getNotificationCenter().registerListener(
				"kNotificationTansferOutsideBank", this);
		toolbox.getNotificationCenter().registerListener(
				"kNotificationTansferWire", this);
		toolbox.getNotificationCenter().registerListener(
				"kNotificationCreditCardQuickPayPayment", this);
		toolbox.getNotificationCenter().registerListener(
				"kNotificationCreditCardPayment", this);
		toolbox.getNotificationCenter().registerListener(
				"kNotificationTransOwnAddResponseReceived",
				this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Once unregistered, replies that arrive while this screen is not in front are not handled
		// here.
		toolbox.getNotificationCenter().unregisterListener(
				"kNotificationTransferResponseReceived", this);
		toolbox.getNotificationCenter().unregisterListener(
				"kNotificationTansferOutsideBank", this);
		toolbox.getNotificationCenter().unregisterListener(
				"kNotificationTansferWire", this);
		toolbox.getNotificationCenter().unregisterListener(
				"kNotificationCreditCardQuickPayPayment", this);
		toolbox.getNotificationCenter().unregisterListener(
				"kNotificationCreditCardPayment", this);
		toolbox.getNotificationCenter().unregisterListener(
				"kNotificationTransOwnAddResponseReceived",
				this);
	}

	@Override
	public void notificationPosted(String notificationName, Object notifData) {
		// Each branch has the same shape: hide the progress dialog shown by doSubmitTransfer and
		// read the matching result from the session. On error it shows the error; otherwise it
		// stamps the summary with header options and a reference, then opens the details.
		if ("kNotificationTransferResponseReceived".equals(notificationName)) {
			hideProgressDialog();
			TransferWithinResultData transferWithinResultData = toolbox
					.getSession().getTransferWithinResultData();
			if (transferWithinResultData.hasError()) {
				showResponseError(transferWithinResultData);
			} else {
				
				//[MAT]
				if(transferDetailSerialization.getDestinationPayee() != null){
					notifyMAT("3PTSuccess");
				}

				// Create header option
				StringBuffer headerOptionBuffer = new StringBuffer();
				// The second header option is the date-hour label followed by today's short date,
				// a space and the hour; the first is the operation's detail label.
				Date today = Tools.getTodayHour();
				String dateLabel = Tools.getShortStringFromDate(today);
				String hourLabel = Tools.getHourStringFromDate(today);
				headerOptionBuffer
						.append(getString(R.string.transfer_details_date_hour))
						.append(dateLabel).append(" ").append(hourLabel);
				String[] headerOptions = {
						getString(R.string.transfer_within_bank_detail),
						headerOptionBuffer.toString() };
				transferDetailSerialization.setHeaderOptions(headerOptions);

				// Add the reference number
				String confirmationNumber = transferWithinResultData
						.getReferenceNr();
				// The reply's reference number is stored on the summary before it is forwarded.
				transferDetailSerialization.setReference(confirmationNumber);

				// Show details
				showDetails(transferDetailSerialization);
			}
		} else if ("kNotificationTansferOutsideBank"
				.equals(notificationName)) {
			hideProgressDialog();
			TransferOutsideResultData transferOutsideResultData = toolbox
					.getSession().getTransferOutsideResultData();
			if (transferOutsideResultData.hasError()) {
				showResponseError(transferOutsideResultData);
			} else {
				
				//[MAT]
				notifyMAT("AchOtherSuccess");

				// Create header option
				StringBuffer headerOptionBuffer = new StringBuffer();
				Date today = Tools.getTodayHour();
				String dateLabel = Tools.getShortStringFromDate(today);
				String hourLabel = Tools.getHourStringFromDate(today);
				headerOptionBuffer
						.append(getString(R.string.transfer_details_date_hour))
						.append(dateLabel).append(" ").append(hourLabel);
				String[] headerOptions = {
						getString(R.string.transfer_to_external_account_detail),
						headerOptionBuffer.toString() };
				transferDetailSerialization.setHeaderOptions(headerOptions);

				// Add the reference number
				String confirmationNumber = transferOutsideResultData
						.getReferenceNr();
				transferDetailSerialization.setReference(confirmationNumber);

				// Show details
				showDetails(transferDetailSerialization);
			}
		} else if ("kNotificationTansferWire".equals(notificationName)) {
			hideProgressDialog();
			TransferWireResultData transferWireResultData = toolbox
					.getSession().getTransferWireResultData();
			if (transferWireResultData.hasError()) {
				showResponseError(transferWireResultData);
			} else {
				
				//[MAT]
				notifyMAT("DomesticSuccess");

				// Create header option
				StringBuffer headerOptionBuffer = new StringBuffer();
				Date today = Tools.getTodayHour();
				String dateLabel = Tools.getShortStringFromDate(today);
				String hourLabel = Tools.getHourStringFromDate(today);
				headerOptionBuffer
						.append(getString(R.string.transfer_details_date_hour))
						.append(dateLabel).append(" ").append(hourLabel);
				String[] headerOptions = {
						getString(R.string.transfer_domestic_wire_detail),
						headerOptionBuffer.toString() };
				transferDetailSerialization.setHeaderOptions(headerOptions);

				// Add the reference number
				String confirmationNumber = transferWireResultData
						.getReferenceNr();
				transferDetailSerialization.setReference(confirmationNumber);

				// Show details
				showDetails(transferDetailSerialization);
			}
		} else if ("kNotificationCreditCardQuickPayPayment"
				.equals(notificationName)) {
			hideProgressDialog();
			// The quick pay result comes from its own session field, separate from the scheduled
			// payment result read in the next branch.
			CreditCardPaymentResultData credirCardPaymentResultData = toolbox
					.getSession().getCredirCardPaymentQuickResultData();
			if (credirCardPaymentResultData.hasError()) {
				showResponseError(credirCardPaymentResultData);
			} else {
				
				//[MAT]
				notifyMAT("CreditCardPaymentsCompleted");

				// Create header option
				StringBuffer headerOptionBuffer = new StringBuffer();
				Date today = Tools.getTodayHour();
				String dateLabel = Tools.getShortStringFromDate(today);
				String hourLabel = Tools.getHourStringFromDate(today);
				headerOptionBuffer
						.append(getString(R.string.transfer_details_date_hour))
						.append(dateLabel).append(" ").append(hourLabel);
				String[] headerOptions = {
						getString(R.string.credit_card_payment_detail),
						headerOptionBuffer.toString() };
				transferDetailSerialization.setHeaderOptions(headerOptions);

				// Add the reference number
				String confirmationNumber = credirCardPaymentResultData
						.getReferenceNr();
				transferDetailSerialization.setReference(confirmationNumber);

				// Show details
				showDetails(transferDetailSerialization);
			}
		} else if ("kNotificationCreditCardPayment"
				.equals(notificationName)) {
			hideProgressDialog();
			// The scheduled credit card payment result is a TransferWithinResultData, so it uses
			// that type's hasError and getReferenceNr.
			TransferWithinResultData credirCardPaymentResultData = toolbox
					.getSession().getCreditCardPaymentData();
			if (credirCardPaymentResultData.hasError()) {
				showResponseError(credirCardPaymentResultData);
			} else {
				
				//[MAT]
				notifyMAT("CreditCardPaymentsCompleted");

				// Create header option
				StringBuffer headerOptionBuffer = new StringBuffer();
				Date today = Tools.getTodayHour();
				String dateLabel = Tools.getShortStringFromDate(today);
				String hourLabel = Tools.getHourStringFromDate(today);
				headerOptionBuffer
						.append(getString(R.string.transfer_details_date_hour))
						.append(dateLabel).append(" ").append(hourLabel);
				String[] headerOptions = {
						getString(R.string.credit_card_payment_detail),
						headerOptionBuffer.toString() };
				transferDetailSerialization.setHeaderOptions(headerOptions);

				// Add the reference number
				String confirmationNumber = credirCardPaymentResultData
						.getReferenceNr();
				transferDetailSerialization.setReference(confirmationNumber);

				// Show details
				showDetails(transferDetailSerialization);
			}
		} else if ("kNotificationTransOwnAddResponseReceived"
				.equals(notificationName)) {
			hideProgressDialog();
			// Unlike the other branches, this reply sends no analytics event and takes its
			// reference from getConfirmationNr.
			TransferOwnAcctResultData transferOwnAcctResultData = toolbox
					.getSession().getTransferOwnAcctResultData();
			if (transferOwnAcctResultData.hasError()) {
				showResponseError(transferOwnAcctResultData);
			} else {
				// Create header option
				StringBuffer headerOptionBuffer = new StringBuffer();
				Date today = Tools.getTodayHour();
				String dateLabel = Tools.getShortStringFromDate(today);
				String hourLabel = Tools.getHourStringFromDate(today);
				headerOptionBuffer
						.append(getString(R.string.transfer_details_date_hour))
						.append(dateLabel).append(" ").append(hourLabel);
				String[] headerOptions = {
						getString(R.string.transfer_from_external_account_detail),
						headerOptionBuffer.toString() };
				transferDetailSerialization.setHeaderOptions(headerOptions);

				// Add the reference number
				String confirmationNumber = transferOwnAcctResultData
						.getConfirmationNr();
				transferDetailSerialization.setReference(confirmationNumber);

				// Show details
				showDetails(transferDetailSerialization);
			}
		} else {
			// Notifications not listed above go to BaseActivity's handling.
			super.notificationPosted(notificationName, notifData);
		}
	}

	@Override
	public void onClick(View view) {

		// Views are matched by equality against the fields set in initializeUI; any other view
		// goes to super.
		if (view.equals(confirmButton)) {

			validateOTP();

		} else if (view.equals(cancelButton)) {

			// Cancel leaves without submitting anything.
			returnTab();

		} else if (view.equals(infoSecurityCodeImageView)) {
			showMessage(getString(R.string.transfer_verification_security_code_info));
		} else {
			super.onClick(view);
		}

	}

	/**
	 * Validate the OTP entered
	 */
	private void validateOTP() {
		// Nothing happens without a summary. When no security code is required, an empty string is
		// submitted in its place.
		if (transferDetailSerialization != null) {
			if (transferDetailSerialization.isShowOTP()) {
				String otp = securityCodeEditText.getText().toString();
				// A code of only spaces counts as empty, but the untrimmed text is what gets
				// submitted.
				if (otp != null && otp.trim().length() > 0) {
					// Do Transfer
					doSubmitTransfer(otp);
				} else {
					showMessage(getString(R.string.one_time_password_empty_otp_message));
				}
			} else {
				// Do Transfer
				doSubmitTransfer("");
			}
		}
	}

	/**
	 * Go back to the credit card tab or the transfers tab
	 */
	private void returnTab() {
		// CLEAR_TOP brings back an existing StarterActivity and removes the activities above it;
		// tab_id 2 is used for type C and 1 for every other type.
		Intent intent = new Intent(this, StarterActivity.class);
		if (transferDetailSerialization.getType().equals("C")) {
			intent.putExtra("tab_id", 2);
		} else {
			intent.putExtra("tab_id", 1);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Submit the transfer
	 * 
	 * @param otp
	 */
	private void doSubmitTransfer(String otp) {
		if (transferDetailSerialization != null) {
			String type = transferDetailSerialization.getType();
			// Transfers
			showProgressDialog();
			if (type.equals("T")) {
				// A transfer between the user's own accounts sends no security code and passes the
				// regular flag; a transfer to a payee sends 3PTSent and includes the code.
				if (transferDetailSerialization.isBetweenMyAccounts()) {
					toolbox.getUpdater().doTransferWithinBankAccount(
							transferDetailSerialization
									.getOriginCompassAccount(),
							transferDetailSerialization
									.getDestinationCompassAccount(),
							transferDetailSerialization.getAmount(),
							Tools.getMainCurrencyLiteral(),
							transferDetailSerialization.getSelectedDate(),
									transferDetailSerialization.isRegular());
				} else {
					notifyMAT("3PTSent");
					toolbox.getUpdater().doTransferWithinBankPayee(
							transferDetailSerialization
									.getOriginCompassAccount(),
							transferDetailSerialization.getDestinationPayee(),
							transferDetailSerialization.getAmount(),
							Tools.getMainCurrencyLiteral(),
							transferDetailSerialization.getSelectedDate(), otp);
				}
			} else if (type.equals("A")) {
				// Transfers to an external account and domestic wires both pass the security code
				// to the updater.
				notifyMAT("AchOtherSent");
				toolbox.getUpdater().doTransferExternalToAccount(
						transferDetailSerialization.getOriginCompassAccount(),
						transferDetailSerialization.getDestinationPayee(),
						transferDetailSerialization.getAmount(), otp);
			} else if (type.equals("O")) {
				// Transfers from an external account use the selected origin and destination
				// accounts instead of the Compass ones, and take no security code.
				toolbox.getUpdater().doTransferFromExternalAccount(
						transferDetailSerialization.getSelectedOriginAccount(),
						transferDetailSerialization
								.getSelectedDestinationlAccount(),
						transferDetailSerialization.getAmount(),
						transferDetailSerialization.getSelectedDate());
			} else if (type.equals("W")) {
				notifyMAT("DomesticSent");
				toolbox.getUpdater().doTransferWire(
						transferDetailSerialization.getOriginCompassAccount(),
						transferDetailSerialization.getDestinationPayee(),
						transferDetailSerialization.getAmount(),
						transferDetailSerialization.getMemo(), otp);
			}
			// Credit Card
			else if (type.equals("C")) {
				// Credit card payments never take the security code; quick pay sends no date,
				// while the other path passes the selected date.
				notifyMAT("CreditCardPaymentsRequest");
				if (transferDetailSerialization.isQuickPayTransfer()) {
					toolbox.getUpdater().doCreditCardPaymentQuickPay(
							transferDetailSerialization
									.getOriginCompassAccount(),
							transferDetailSerialization
									.getDestinationCompassAccount(),
							transferDetailSerialization.getAmount(),
							Tools.getMainCurrencyLiteral());
				} else {					
					toolbox.getUpdater().doCreditCardPayment(
							transferDetailSerialization
									.getOriginCompassAccount(),
							transferDetailSerialization
									.getDestinationCompassAccount(),
							transferDetailSerialization.getAmount(),
							Tools.getMainCurrencyLiteral(),
							transferDetailSerialization.getSelectedDate());
				}
			}
		}
	}

	/**
	 * Show transfer details
	 * 
	 * @param operationSummaryInfo
	 */
	private void showDetails(TransferDetailSerialization operationSummaryInfo) {
		// Open details
		Intent intent = new Intent(this, TransferDetailsActivity.class);
		Bundle bundle = new Bundle();
		// The summary goes under a different key from the one it arrived with. This screen is not
		// finished, so it stays on the back stack under the details.
		bundle.putSerializable("com.rensatec.compass.operationSummaryInfo_details_serialization",
				operationSummaryInfo);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item selection is reported as handled without any action.
		return true;
	}

}
