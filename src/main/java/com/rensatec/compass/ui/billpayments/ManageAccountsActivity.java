/*
 * Lets the user tick which checking accounts to enroll for bill payment, sends that choice to the
 * server, then routes the user on according to the mode in
 * "com.rensatec.compass.enrolling_details_extra". setup reads the mode and the session operation
 * accounts, and filterCheckingAccounts and fillScreen build one checkbox row per checking account.
 * doContinue copies the ticks onto those accounts and starts enrollment. Replies arrive as
 * notifications, handled in notificationPosted only while the activity is resumed. Afterwards one
 * enabled account is made preferred through a second request, several go to
 * PreferredAccountsActivity, and none leaves the screen.
 */
package com.rensatec.compass.ui.billpayments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.AccountData;
import com.rensatec.compass.model.data.AccountListData;
import com.rensatec.compass.model.data.EnrollBillPaymentData;
import com.rensatec.compass.model.data.ModifyBankAccountData;
import com.rensatec.compass.model.data.OperationAccountData;
import com.rensatec.compass.model.data.OperationAccountListData;
import com.rensatec.compass.model.parsing.responses.ModifyBankAccountResponse;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.StarterActivity;
import com.rensatec.compass.ui.transfers.TransfersActivity;

import java.util.Vector;

/**
 * Lets the user choose which checking accounts are enrolled for bill payment. The extra
 * "com.rensatec.compass.enrolling_details_extra" selects mode 0, 1 or 2, which changes back-key
 * handling, empty-selection handling and where the flow ends.
 */
public class ManageAccountsActivity extends BaseLoggedActivity {

	private LinearLayout linearLayout;
	/**
	 * Holds the checkboxes in the same order as checkingAccounts; doContinue pairs them by index,
	 * so both must be filled by the same loop.
	 */
	private Vector<CheckBox> checkBoxes = new Vector<CheckBox>();
	private Button cancelButton;
	private Button continueButton;

	/**
	 * The mode from the intent extra: 0, 1 or 2, or -1 when the extra is absent, in which case
	 * none of the mode-specific branches below run.
	 */
	private int type;

	private OperationAccountListData accounts;
	private OperationAccountListData checkingAccounts;

	/**
	 * Set when the user confirms removing all accounts in mode 1, so that an enrollment reply with
	 * no enabled accounts returns to the starter tab instead of opening a new screen; it is
	 * cleared once used.
	 */
	private boolean removeEnrolling = false;

	// ///////////////////////////////////////////////////////////////////
	// ACTIVITY METHODS
	// ///////////////////////////////////////////////////////////////////

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_manage_accounts,
				getString(R.string.manage_accounts_tilte), null,
				160);

		initializeUI();

		setup();
	}

	private void initializeUI() {

		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);

		cancelButton = (Button) findViewById(R.id.cancelButton);
		continueButton = (Button) findViewById(R.id.continueButton);

		cancelButton.setOnClickListener(this);
		continueButton.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		// Listeners exist only between onResume and onPause, so a server reply that arrives while
		// another activity is in front is not handled here.
		super.onResume();

		// Resume notifications.
		toolbox.getNotificationCenter().registerListener(
				"kNotificationEnrollBillPaymentResponseReceived", this);

		toolbox.getNotificationCenter().registerListener(
				"kNotificationModifyBankAccountResponseReceived", this);

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Pause notifications.
		toolbox.getNotificationCenter().unregisterListener(
				"kNotificationEnrollBillPaymentResponseReceived", this);

		toolbox.getNotificationCenter().unregisterListener(
				"kNotificationModifyBankAccountResponseReceived", this);

	}

	// ///////////////////////////////////////////////////////////////////
	// PRIVATE METHODS
	// ///////////////////////////////////////////////////////////////////

	protected void setup() {

		// get the enrolling type: 0 pay enrolling, 1 pay remove registered,
		// 2 transfer enrolling
		type = getIntent().getExtras().getInt(
				"com.rensatec.compass.enrolling_details_extra", -1);

		if (type == 0) {

			setTitle(getString(R.string.manage_accounts_tilte), null);

			cancelButton.setVisibility(View.VISIBLE);

		} else if (type == 1) {

			setTitle(getString(R.string.manage_accounts_tilte), null);

			cancelButton.setVisibility(View.VISIBLE);
		} else if (type == 2) {

			setTitle(getString(R.string.manage_accounts_tilte), null);
			cancelButton.setVisibility(View.VISIBLE);
		}

		accounts = toolbox.session.getOperationAccountList();

		// Without checking accounts no rows are built and checkingAccounts stays null, which makes
		// doContinue return without doing anything.
		if (accounts != null && accounts.areThereCheckingAccountsAvailable()) {

			filterCheckingAccounts();

			fillScreen();
		}

	}

	protected void filterCheckingAccounts() {
		checkingAccounts = new OperationAccountListData();
		checkingAccounts.clearData();

		int count = accounts.getAccountCount();

		for (int i = 0; i < count; i++) {
			OperationAccountData account = accounts.getAccountAtPosition(i);

			// An account is kept only when the 20th character of its branch string is 'Y'; the
			// branch string must have at least 20 characters or charAt throws.
			if (account.getBranch().charAt(19) == 'Y')
				checkingAccounts.addAccount(account);

		}
	}

	protected void fillScreen() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view;

		int count = checkingAccounts.getAccountCount();

		AccountListData auxAccountListData = toolbox.getSession()
				.getAccountList();

		for (int i = 0; i < count; i++) {
			OperationAccountData account = checkingAccounts
					.getAccountAtPosition(i);

			view = inflater.inflate(
					R.layout.layout_check_bill_payment_enroll, null);

			TextView textView1 = (TextView) view.findViewById(R.id.textView1);
			TextView textView2 = (TextView) view.findViewById(R.id.textView2);

			CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);

			// An account starts ticked when its number is found in the session account list and
			// that entry is not external.
			AccountData auxAccount = auxAccountListData
					.getAccountFromAccountNumber(account.getNumber());

			if (auxAccount != null && !auxAccount.isExternal()) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}

			checkBoxes.add(checkBox);

			textView1.setText(account.getFriendlyName());

			textView2.setVisibility(View.GONE);

			// Picks the row shape: a lone row gets the grey background; otherwise the first row is
			// rounded at the top, the last at the bottom and the rest are middle rows. Example
			// with 3 rows: i=0 top, i=1 middle, i=2 bottom.
			if (count == 1)
				view.setBackgroundResource(R.drawable.background_detail_grey);
			else if (i == 0)
				view.setBackgroundResource(R.drawable.rounded_white_top_bg);
			else if (i == count - 1)
				view.setBackgroundResource(R.drawable.rounded_white_bottom_bg);
			else
				view.setBackgroundResource(R.drawable.rounded_white_middle_bg);

			linearLayout.addView(view);
		}

	}

	// ///////////////////////////////////////////////////////////////////
	// EVENTS CALLBACK METHODS
	// ///////////////////////////////////////////////////////////////////

	public void onClick(View view) {

		if (view.equals(cancelButton)) {
			showCancelEnrollmentMessage();
		} else if (view.equals(continueButton)) {

			doContinue();

		} else {
			super.onClick(view);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only mode 0 asks for confirmation on back; modes 1 and 2 fall through to the base
			// handling.
			if (type == 0) {
				processed = true;
				showCancelEnrollmentMessage();
			}
		}

		if (!processed) {
			processed = super.onKeyDown(keyCode, event);
		}

		return processed;
	}

	private void doContinue() {

		if (checkingAccounts == null) {
			return;
		}

		int countCkeck = 0;
		int count = checkingAccounts.getAccountCount();
		for (int i = 0; i < count; i++) {
			OperationAccountData account = checkingAccounts
					.getAccountAtPosition(i);
			CheckBox check = checkBoxes.get(i);

			if (check.isChecked()) {
				countCkeck++;
			}

			// Each account's flag is written whether or not it is ticked, so the request carries
			// the full on/off state of every row.
			account.setActiveForBillPayment(check.isChecked());
		}

		if (countCkeck > 0) {
			doInvokeBillPayEnrollment();
		} else {
			// With nothing ticked, modes 0 and 2 only ask for a selection, while mode 1 offers to
			// remove all registered accounts.
			if (type == 0) {
				showMessage(getString(R.string.info_title),
						getString(R.string.select_account));
			} else if (type == 1) {

				showRemoveRegisteredAccountsMessage();
			} else if (type == 2) {

				showMessage(getString(R.string.info_title),
						getString(R.string.select_account));
			}

		}
	}

	private void doInvokeBillPayEnrollment() {
		showProgressDialog();

		// force dashboard reload upon return
		toolbox.getSession().setDashboardReloadRequested(true);

		// Sends every checking account with its flag; the reply comes back as
		// "kNotificationEnrollBillPaymentResponseReceived".
		toolbox.getUpdater().doBillPayEnrollment(checkingAccounts);
	}

	public void notificationPosted(String notification, Object info) {

		if ("kNotificationEnrollBillPaymentResponseReceived"
				.equals(notification)) {

			hideProgressDialog();

			// The enrollment result is read from the session rather than from info.
			EnrollBillPaymentData receivedEnrollBillPaymentData = toolbox.session
					.getEnrollBillPaymentData();

			if (receivedEnrollBillPaymentData.hasError()) {
				showResponseError(receivedEnrollBillPaymentData);
			} else {
				evaluateReceivedAccounts();
			}

		} else if ("kNotificationModifyBankAccountResponseReceived"
				.equals(notification)) {

			hideProgressDialog();

			// Any other info type is ignored once the progress dialog is hidden, leaving the user
			// on this screen.
			if (info instanceof ModifyBankAccountResponse) {
				ModifyBankAccountResponse response = (ModifyBankAccountResponse) info;

				ModifyBankAccountData modifyBankAccountData = new ModifyBankAccountData();

				modifyBankAccountData.updateFromResponse(response);

				if (modifyBankAccountData.hasError()) {
					showResponseError(modifyBankAccountData);
				} else {
					if (modifyBankAccountData.isSuccess()) {
						showSuccessfulEnrollmentMessage();
					} else {
						showMessage(getString(R.string.generic_error_message));
					}
				}
			}

		} else {
			super.notificationPosted(notification, info);
		}
	}

	private void evaluateReceivedAccounts() {
		EnrollBillPaymentData enrollAccounts = toolbox.session
				.getEnrollBillPaymentData();

		int count = 0;
		AccountData enabledAccount = null;
		// Counts the reply's accounts that are bill-payment enabled and not external, remembering
		// the last one found.
		for (int i = 0; i < enrollAccounts.getAccountCount(); i++) {
			AccountData acc = enrollAccounts.getAccountAtPosition(i);

			if (acc.isBillPaymentEnabled() && !acc.isExternal()) {
				count++;
				enabledAccount = acc;
			}
		}

		if (count == 0) {
			doShowActivity();
		} else if (count == 1) {
			// the only enabled account becomes the preferred one
			AccountData selectedAccount = enabledAccount;
			// An account that is already preferred needs no second request. Otherwise it is marked
			// preferred and sent through modifyBankAccount, whose reply reaches the
			// "kNotificationModifyBankAccountResponseReceived" branch and then the success
			// message.
			if (selectedAccount.isPreferredAccount()) {
				showSuccessfulEnrollmentMessage();
			} else {
				showProgressDialog();
				selectedAccount.setPreferredAccount(true);

				toolbox.getSession().setEnroll(false);
				toolbox.getUpdater().modifyBankAccount(selectedAccount);

				toolbox.getSession().setDashboardReloadRequested(true);
			}

		} else {
			// With several enabled accounts the user picks the preferred one on the next screen,
			// which receives the same mode.
			Intent intent = new Intent(this, PreferredAccountsActivity.class);
			intent.putExtra("com.rensatec.compass.enrolling_details_extra", type);
			startActivity(intent);
		}
	}

	private void doShowActivity() {
		// After a confirmed removal, mode 2 returns to starter tab 1 and every other mode returns
		// to tab 2.
		if (removeEnrolling) {
			removeEnrolling = false;

			if (type == 2) {
				returnToTransfer();
			} else
				returnToBillpayment();

		} else {

			// Modes 0 and 1 open bill payment; mode 2 opens transfers.
			if (type != 2) {
				Intent intent = new Intent(this, BillPaymentActivity.class);
				intent.putExtra(
						"com.rensatec.compass.starter_activity_invocation_extra",
						true);
				startActivity(intent);

			} else {
				Intent intent = new Intent(this, TransfersActivity.class);
				intent.putExtra(
						"com.rensatec.compass.starter_activity_invocation_extra",
						true);
				startActivity(intent);
			}
		}
	}

	// ///////////////////////////////////////////////////////////////////
	// CONFIRMATION FOR ENROLLING
	// ///////////////////////////////////////////////////////////////////

	public void showSuccessfulEnrollmentMessage() {
		String message;
		String button;

		// Modes 0 and 2 get the enrollment text; mode 1, and -1, get the modify-account text.
		// Either way, the button leads to doShowActivity.
		if (type == 0
				|| type == 2) {
			message = getString(R.string.bill_payment_enrollment_successful_message);
			button = getString(R.string.access_bill_payment_button);
		} else {
			message = getString(R.string.bill_payment_modify_account_success_message);
			button = getString(R.string.accept_label);
		}

		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle(getString(R.string.info_title));
		alert.setMessage(message);
		alert.setButton(DialogInterface.BUTTON_POSITIVE, button,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						doShowActivity();
					}
				});

		alert.show();
	}

	// ///////////////////////////////////////////////////////////////////
	// CANCEL ENROLLING
	// ///////////////////////////////////////////////////////////////////

	public void showCancelEnrollmentMessage() {
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle(getString(R.string.info_title));
		alert.setMessage(getString(R.string.bill_payment_enrollment_cancel_message));
		alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Yes leaves the flow for the starter tab that matches the mode; No only
						// closes the dialog.
						if (type == 2) {
							returnToTransfer();
						} else
							returnToBillpayment();

					}
				});

		alert.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no),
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

	// ///////////////////////////////////////////////////////////////////
	// REMOVE REGISTERED ACCOUNTS
	// ///////////////////////////////////////////////////////////////////

	public void showRemoveRegisteredAccountsMessage() {
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle(getString(R.string.info_title));
		alert.setMessage(getString(R.string.bill_payment_remove_accounts_message));
		alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Confirming sends all accounts unticked, and removeEnrolling makes the
						// empty reply route back to the starter tab.
						doInvokeBillPayEnrollment();
						removeEnrolling = true;
					}
				});

		alert.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no),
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

	private void returnToBillpayment() {
		Intent intent = new Intent(ManageAccountsActivity.this,
				StarterActivity.class);
		// The bill payment return uses tab_id 2; returnToTransfer uses 1.
		intent.putExtra("tab_id",
				2);

		// Clear the activities on top and go to main activity...
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// With FLAG_ACTIVITY_CLEAR_TOP, an existing StarterActivity in the task is brought forward
		// and the activities above it, this one included, are finished.
		startActivity(intent);
	}

	private void returnToTransfer() {
		Intent intent = new Intent(ManageAccountsActivity.this,
				StarterActivity.class);
		intent.putExtra("tab_id",
				1);

		// Clear the activities on top and go to main activity...
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(intent);
	}
}
