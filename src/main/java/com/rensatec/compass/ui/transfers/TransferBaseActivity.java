/*
 * Drives a transfer form in which the user picks an origin account, a destination payee and an
 * amount, then checks them against the session's transfer limits. onCreate reads the origin list
 * from the intent and binds the views; when exactly one origin exists, it preselects it, and the
 * destination chooser stays disabled until an origin is set. The choosers start list activities
 * for a result, and onActivityResult stores each pick while keeping origin and destination from
 * sharing an account number. validateData either confirms directly or requests a one-time PIN and
 * confirms when the matching notification arrives. That notification is listened for only between
 * onResume and onPause, and doConfirmTransfer is empty here.
 */
package com.rensatec.compass.ui.transfers;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.model.data.CompassAccountListData;
import com.rensatec.compass.model.data.OTPAuthMessageData;
import com.rensatec.compass.model.data.PayeeAccountData;
import com.rensatec.compass.model.data.PayeeAccountListData;
import com.rensatec.compass.model.data.TransferPropertiesData;
import com.rensatec.compass.model.parsing.getotp.OTPAuthMessage;
import com.rensatec.compass.model.parsing.responses.GenerateOTPResultResponse;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.StarterActivity;
import com.rensatec.compass.ui.components.DecimalEditTextComponent;
import com.rensatec.compass.ui.components.NavigationComponent;

public class TransferBaseActivity extends BaseActivity implements
		View.OnClickListener {

	protected static final String TAG = "TransferBaseActivity";
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	protected static final int TRASFER_ORIGIN_LIST_RESULT = 0;
	protected static final int TRANSFER_DESTINATION_LIST_RESULT = 1;
	protected CompassAccountListData accountListOrigin;
	protected CompassAccountData selectedOriginAccount;
	protected int typeDestination;
	/**
	 * Loaded from the session on the first destination result, not in onCreate.
	 */
	protected PayeeAccountListData payeeAccountListDestination;
	protected PayeeAccountData selectedDestinationPayee;
	/**
	 * Set by validateData from the parsed amount, together with fee from the session properties,
	 * before a confirm or PIN request.
	 */
	protected double amount = 0;
	protected double fee = 0;
	/**
	 * True when the amount is above the one-time PIN limit and a PIN was requested.
	 */
	protected boolean showOTP;

	/**
	 * Set only when the origin list holds a single account, which is preselected and is never the
	 * side cleared on a clash with the destination.
	 */
	protected boolean onlyOrigin = false;

	protected DecimalEditTextComponent amountDecimalEditText;
	protected NavigationComponent chooseOriginComponent;
	protected NavigationComponent chooseDestinationComponent;
	protected NavigationComponent openCalendarComponent;
	protected LinearLayout linearLayoutLimit;
	protected TextView valueTextView;
	protected ImageView infoImageView;
	protected Button continueButton;

	/**
	 * The order matters: setOperationAccountData must set accountListOrigin and initializeUI must
	 * bind the views before setOnlyAccountOrigin reads the list and writes to those views.
	 */
	public void onCreate(Bundle savedInstanceState, int layout, String header) {
		super.onCreate(savedInstanceState, layout, header, null,
				160);
		setOperationAccountData();
		initializeUI();
		setOnlyAccountOrigin();
	}

	protected void setOperationAccountData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			this.accountListOrigin = (CompassAccountListData) bundle
					.getSerializable("com.rensatec.compass.transfer_operation_accounts_origin_extra");
			// Falls back to an empty list when the extra is absent, so later count and lookup
			// calls have a list to work on.
			if (accountListOrigin == null) {
				accountListOrigin = new CompassAccountListData();
			}
		} else {
			accountListOrigin = new CompassAccountListData();
		}
	}

	protected void initializeUI() {
		this.chooseOriginComponent = (NavigationComponent) this
				.findViewById(R.id.chooseOriginComponent);
		this.chooseDestinationComponent = (NavigationComponent) this
				.findViewById(R.id.chooseDestinationComponent);
		this.amountDecimalEditText = (DecimalEditTextComponent) this
				.findViewById(R.id.amountDecimalEditText);
		this.openCalendarComponent = (NavigationComponent) this
				.findViewById(R.id.openCalendarComponent);
		this.linearLayoutLimit = (LinearLayout) this
				.findViewById(R.id.linearLayoutLimit);
		this.valueTextView = (TextView) this.findViewById(R.id.valueTextView);
		this.infoImageView = (ImageView) this.findViewById(R.id.infoImageView);
		this.continueButton = (Button) this.findViewById(R.id.continueButton);

		this.amountDecimalEditText.setMaxDigits(7, 2);

		this.infoImageView.setOnClickListener(this);
		this.continueButton.setOnClickListener(this);
		this.chooseOriginComponent.setOnClickListener(this);
		this.chooseDestinationComponent.setOnClickListener(this);
		this.openCalendarComponent.setOnClickListener(this);

		// Destination and calendar choosers start disabled; setting an origin enables the
		// destination chooser.
		chooseDestinationComponent.setEnabled(false);
		openCalendarComponent.setEnabled(false);
	}

	protected void setOnlyAccountOrigin() {
		// Only a list of exactly one account triggers preselection; with zero or several accounts
		// the user must choose.
		if (accountListOrigin.getCompassAccountDataCount() == 1) {
			selectedOriginAccount = accountListOrigin
					.getCompassAccountDataAtPosition(0);
			if (selectedOriginAccount != null) {
				onlyOrigin = true;
				chooseOriginComponent.setTexts(
						selectedOriginAccount.getFriendlyName(), null);
				chooseDestinationComponent.setEnabled(true);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listens for the PIN-generation response only while the activity is in the foreground,
		// paired with the unregister in onPause.
		toolbox.getNotificationCenter().registerListener(
				"kNotificationGenerateOTPResponseReceived", this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		toolbox.getNotificationCenter().unregisterListener(
				"kNotificationGenerateOTPResponseReceived", this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the chooser finishes without a result intent, data is null; the call on it then
		// throws, and the catch below logs it before any selection is changed.
		if (requestCode == TRASFER_ORIGIN_LIST_RESULT) {
			try {
				int accountIdx = data.getIntExtra(
						"com.rensatec.compass.returned_compass_index_extra", -1);
				// A negative index, such as the -1 sent on back, leaves the current origin
				// unchanged.
				if (accountIdx >= 0) {
					selectedOriginAccount = accountListOrigin
							.getCompassAccountDataAtPosition(accountIdx);

					if (selectedOriginAccount != null) {
						// Account numbers are compared: picking as origin the account already
						// chosen as destination clears the destination. In every branch the origin
						// label is shown and the destination chooser enabled.
						if (selectedDestinationPayee != null) {
							if (selectedDestinationPayee
									.getPrimaryBankInfoData().getAcctNumber().equals(selectedOriginAccount
									.getNumber())) {
								// if destination and origin are the same, the
								// destination is cleared
								clearDestinationPayee();
								chooseOriginComponent
										.setTexts(selectedOriginAccount
												.getFriendlyName(), null);
								chooseDestinationComponent.setEnabled(true);
							} else {
								// origin and destination differ, account is
								// set as origin
								chooseOriginComponent
										.setTexts(selectedOriginAccount
												.getFriendlyName(), null);
								chooseDestinationComponent.setEnabled(true);
							}
						} else {
							// only origin account is set
							chooseOriginComponent
									.setTexts(selectedOriginAccount
											.getFriendlyName(), null);
							chooseDestinationComponent.setEnabled(true);
						}
					}
				}
			} catch (Exception e) {
				Tools.logThrowable(TAG, e);
			}
		} else if (requestCode == TRANSFER_DESTINATION_LIST_RESULT) {
			try {
				// The index the destination chooser returns is looked up in this session payee
				// list.
				if (payeeAccountListDestination == null) {
					payeeAccountListDestination = toolbox.getSession()
							.getPayeeAccountList();
				}

				int destinationIdx = data
						.getIntExtra(
								"com.rensatec.compass.returned_payee_destination_index_extra",
								-1);
				if (destinationIdx >= 0) {
					selectedDestinationPayee = payeeAccountListDestination
							.getPayeeAtPosition(destinationIdx);

					if (selectedDestinationPayee != null) {
						if (selectedOriginAccount != null) {
							// On a clash the origin gives way and is reset to the prompt label,
							// unless it is the only origin; then the new destination is dropped
							// instead, so a single-account user keeps the origin.
							if (selectedDestinationPayee
									.getPrimaryBankInfoData().getAcctNumber().equals(selectedOriginAccount
									.getNumber())) {
								// if destination and origin are the same, the
								// origin is cleared unless it is the only one
								if (!onlyOrigin) {
									chooseDestinationComponent
											.setTexts(
													selectedDestinationPayee
															.getFriendlyName(),
													null);
									// The limits panel is shown whenever a destination is set, and
									// clearDestinationPayee hides it again.
									linearLayoutLimit
											.setVisibility(LinearLayout.VISIBLE);
									String label = getResources()
											.getString(
													R.string.transfer_choose_account_label);
									chooseOriginComponent.setTexts(label, null);
									selectedOriginAccount = null;
								} else {
									clearDestinationPayee();
								}
							} else {
								// origin and destination differ, account is
								// set as destination
								chooseDestinationComponent
										.setTexts(selectedDestinationPayee
												.getFriendlyName(), null);
								linearLayoutLimit
										.setVisibility(LinearLayout.VISIBLE);
							}
						} else {
							// only destination account is set
							chooseDestinationComponent
									.setTexts(selectedDestinationPayee
											.getFriendlyName(), null);
							linearLayoutLimit
									.setVisibility(LinearLayout.VISIBLE);
						}
					}
				}
			} catch (Exception e) {
				Tools.logThrowable(TAG, e);
			}
		}
	}

	/**
	 * Clears the chosen destination payee: the chooser asks for an account again and the limit
	 * panel is hidden.
	 */
	private void clearDestinationPayee() {
		String label = getResources().getString(R.string.transfer_choose_account_label);
		chooseDestinationComponent.setTexts(label, null);
		selectedDestinationPayee = null;
		linearLayoutLimit.setVisibility(LinearLayout.GONE);
	}

	@Override
	public void notificationPosted(String notification, Object data) {
		// Only a GenerateOTPResultResponse is acted on, and the progress dialog opened in
		// validateData is hidden first. A response error is shown; the result OTP_SENT goes on to
		// doConfirmTransfer; any other result gets the generic error. A null auth message ends
		// with no message at all.
		if ("kNotificationGenerateOTPResponseReceived".equals(notification)) {
			if (data instanceof GenerateOTPResultResponse) {
				hideProgressDialog();
				OTPAuthMessage message = (OTPAuthMessage) ((GenerateOTPResultResponse) data)
						.getValue("authMessage");
				if (message != null) {
					OTPAuthMessageData dataMessage = new OTPAuthMessageData();
					dataMessage.updateFromResponse(message);

					if (dataMessage.hasError()) {
						showResponseError(dataMessage);
					} else if ("OTP_SENT".equals(dataMessage.getResult())) {
						doConfirmTransfer();
					} else {
						showMessage(getString((R.string.generic_error_message)));
					}
				}
			}
		} else {
			super.notificationPosted(notification, data);
		}

	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity; openCalendarComponent also has this listener but matches
		// no branch, so its clicks go to the superclass.
		if (v.equals(chooseOriginComponent)) {
			doChooseOrigin();
		} else if (v.equals(chooseDestinationComponent)) {
			doChooseDestination();
		} else if (v.equals(infoImageView)) {
			showLimitsInfo();
		} else if (v.equals(continueButton)) {
			validateData();
		} else {
			super.onClick(v);
		}
	}

	protected void doChooseOrigin() {
		Intent intent = new Intent(this,
				TransferCompassAccountListActivity.class);

		Bundle bundle = new Bundle();
		bundle.putSerializable("com.rensatec.compass.transfer_compass_accounts_extra",
				accountListOrigin);
		intent.putExtras(bundle);
		// The chooser returns a row index that onActivityResult looks up in this same
		// accountListOrigin, so both sides rely on the same order.
		startActivityForResult(intent, TRASFER_ORIGIN_LIST_RESULT);
	}

	protected void doChooseDestination() {
		Intent intent = new Intent(this,
				TransferPayeeAccountListActivity.class);
		startActivityForResult(intent, TRANSFER_DESTINATION_LIST_RESULT);
	}

	/**
	 * Checks run in order, origin, destination, then a non-blank positive amount, and each failure
	 * shows its own message.
	 */
	protected void validateData() {
		String amountToSend = amountDecimalEditText
				.getTextWithDotDecimalSeparator();

		if (selectedOriginAccount == null) {
			showMessage(getString(R.string.transfer_select_origin));
		} else if (selectedDestinationPayee == null) {
			showMessage(getString(R.string.transfer_select_destination));
		} else if (amountToSend != null && !amountToSend.trim().equals("")
				&& Tools.isPositiveNonZeroAmount(amountToSend)) {

			try {
				TransferPropertiesData properties = toolbox.getSession()
						.getTransferProperties();

				// With no transfer properties in the session, nothing happens and no message is
				// shown.
				if (properties != null) {
					amount = Double.parseDouble(amountToSend);
					fee = properties.getFee();

					// Take limit 1000, fee 2, balance 500 and PIN limit 200: 1200 fails the limit,
					// and 499 fails because 501 exceeds the balance. 300 requests a PIN and 150
					// confirms at once. The fee counts only against the balance, not the two
					// limits.
					if (amount > properties.getTransferLimit()) {
						showMessage(getString(R.string.transfer_limit_exceeded));
					} else if (amount + fee > selectedOriginAccount
							.getAvailableBalance()) {
						showMessage(getString(R.string.transfer_amount_exceed));
					} else if (amount > properties.getOneTimePinLimit()) {
						showOTP = true;
						showProgressDialog();
						// The result comes back as a notification handled in notificationPosted,
						// which hides this progress dialog.
						toolbox.getUpdater().generateOTP();
					} else {
						showOTP = false;
						doConfirmTransfer();
					}
				}
			} catch (Throwable t) {
				// A parse failure or any other throwable from the checks above is logged and
				// reported as an invalid amount.
				Tools.logThrowable(TAG, t);
				showMessage(getString(R.string.transfer_select_amount));
			}
		} else {
			showMessage(getString(R.string.transfer_select_amount));
		}
	}

	/**
	 * Called from validateData when no PIN is needed and from notificationPosted after OTP_SENT;
	 * the body is empty, so nothing happens unless a subclass overrides it.
	 */
	protected void doConfirmTransfer() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Back returns to StarterActivity with tab_id 1, and FLAG_ACTIVITY_CLEAR_TOP finishes the
		// activities above an existing StarterActivity in the task. result stays false, so the key
		// is reported as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, StarterActivity.class);
			intent.putExtra("tab_id", 1);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	private void showLimitsInfo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setInverseBackgroundForced(true);
		builder.setView(getLayoutInflater().inflate(
				R.layout.dialog_limits_transfers, null));

		final AlertDialog tooltipDialog = builder.create();
		tooltipDialog.show();

		// The views are looked up after show(), once the dialog's content view is installed;
		// without transfer properties they keep their layout text.
		TextView operLimitTextView = (TextView) tooltipDialog
				.findViewById(R.id.textView1);
		TextView daylyLimitTextView = (TextView) tooltipDialog
				.findViewById(R.id.textView2);
		TextView monthlyLimitTextView = (TextView) tooltipDialog
				.findViewById(R.id.textView3);

		String currency = Tools.getMainCurrencyLiteral();

		TransferPropertiesData session = toolbox.getSession()
				.getTransferProperties();
		if (session != null) {
			operLimitTextView.setText(Tools.formatAmountWithCurrency(
					session.getTransferLimit(), currency));
			daylyLimitTextView.setText(Tools.formatAmountWithCurrency(
					session.getDaylyLimit(), currency));
			monthlyLimitTextView.setText(Tools.formatAmountWithCurrency(
					session.getMonthlyLimit(), currency));
		}

		Button vaucherOkButton = (Button) tooltipDialog
				.findViewById(R.id.okButton);
		vaucherOkButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// hide() only makes the dialog invisible instead of dismissing it.
				tooltipDialog.hide();
			}
		});
	}

}
