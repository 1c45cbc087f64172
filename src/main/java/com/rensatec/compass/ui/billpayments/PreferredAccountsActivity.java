/*
 * Lets the user pick a preferred account for bill payment. The session's accounts that are
 * bill-payment enabled and not external become radio rows. The radioButtons list keeps those rows
 * in the same order as the filtered accounts, and doContinue pairs them by index. Continue marks
 * the checked account as preferred, sets the session's enroll flag, asks for a dashboard reload
 * and sends the modification through the updater. The response notification shows an error or a
 * success dialog, and type decides which StarterActivity tab the dialog returns to.
 */
package com.rensatec.compass.ui.billpayments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.AccountData;
import com.rensatec.compass.model.data.EnrollBillPaymentData;
import com.rensatec.compass.model.data.ModifyBankAccountData;
import com.rensatec.compass.model.parsing.responses.ModifyBankAccountResponse;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.StarterActivity;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Activity to choose the preferred account among the bill-payment-enabled internal accounts.
 * <p>Navigation out: {@link StarterActivity}
 */
public class PreferredAccountsActivity extends BaseLoggedActivity {

	private EnrollBillPaymentData accounts;
	private LinearLayout linearLayout;
	private Button continueButton;
	/**
	 * Filled in the same order as the filtered accounts in fillScreen. doContinue relies on
	 * radioButtons.get(i) belonging to the i-th filtered account.
	 */
	private Vector<RadioButton> radioButtons = new Vector<RadioButton>();
	/**
	 * Read from the intent and defaults to -1. Types 0 and 2 get the enrollment wording on
	 * success, and type 2 returns to the transfers tab instead of the bill payment tab.
	 */
	private int type;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_preferred_accounts, getString(R.string.bill_payment_title), null, 160);
		// initializeUI must run first, because fillScreen adds rows to linearLayout.
		initializeUI();
		setup();
	}
	
	/**
	 * Gets references from XML
	 */
	private void initializeUI() {
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		continueButton = (Button) findViewById(R.id.continueButton);
		continueButton.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		toolbox.getNotificationCenter().registerListener("kNotificationModifyBankAccountResponseReceived", this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		toolbox.getNotificationCenter().unregisterListener("kNotificationModifyBankAccountResponseReceived", this);
	}
	
	/**
	 * Reads the enrolling type from the intent and fills the screen with the session's accounts.
	 */
	protected void setup() {
		Bundle extras = this.getIntent().getExtras();
		// With -1 or any value other than 0, 1 or 2, no branch below matches and the title from
		// onCreate stays.
		type = extras.getInt("com.rensatec.compass.enrolling_details_extra", -1);
		if (type == 0) {
			setTitle(getString(R.string.manage_accounts_tilte), null);
		} else if (type == 1) {
			setTitle(getString(R.string.manage_accounts_tilte), null);
		} else if (type == 2) {
			setTitle(getString(R.string.manage_accounts_tilte), null);
		}
		
		this.accounts = toolbox.session.getEnrollBillPaymentData();
		// With no data no rows are added. Continue then finds nothing checked and shows the
		// must-choose message.
		if (accounts != null){
			fillScreen();
		}
	}
	
	/**
	 * Adds a radio row with the friendly name of each bill-payment-enabled internal account.
	 */
	protected void fillScreen() {
		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		int count = accounts.getAccountCount();
		for (int i = 0; i < count; i++) {
			AccountData account = accounts.getAccountAtPosition(i);
			
			if (account.isBillPaymentEnabled() && !account.isExternal()) {
				View line = factory.inflate(R.layout.layout_radio_bill_payment_enroll, null);
	
				TextView description = (TextView) line.findViewById(R.id.textView1);
				TextView cardNumber = (TextView) line.findViewById(R.id.textView2);
				RadioButton radioButton = (RadioButton) line.findViewById(R.id.radioButton);
				radioButton.setOnClickListener(this);
				radioButtons.add(radioButton);
				// The initial state comes from isPreferredAccount. If several accounts are
				// preferred, several rows start checked until the user taps one.
				radioButton.setChecked(account.isPreferredAccount());
				
				description.setText(account.getFriendlyName());
				cardNumber.setVisibility(View.GONE);
				
				// Set adequate background
				if (count == 1) {
					line.setBackgroundResource(R.drawable.background_detail_grey);
				} else if (i == 0) {
					line.setBackgroundResource(R.drawable.rounded_white_top_bg);
				} else if (i == (count-1)) {
					line.setBackgroundResource(R.drawable.rounded_white_bottom_bg);
				} else {
					line.setBackgroundResource(R.drawable.rounded_white_middle_bg);
				}
				linearLayout.addView(line);
			}
		}
	}

	/**
	 * Continues on the continue button; when a radio button is selected, checks it and unchecks all others.
	 */
	public void onClick(View v) {
		
		if (v.equals(continueButton)) {
			doContinue();
		} else if (v instanceof RadioButton) {
			// The rows sit in a plain LinearLayout rather than a RadioGroup, so only one button is
			// kept checked by clearing every other one here.
			for (int i = 0; i < radioButtons.size(); i++) {
				RadioButton r = radioButtons.get(i);
				if (v.equals(r)) {
					r.setChecked(true);
				} else {
					r.setChecked(false);
				}
			}
		} else {
			super.onClick(v);
		}
	}
	
	/**
	 * Marks the checked account as preferred and sends the modification to the backend.
	 */
	private void doContinue() {
		int i = 0;
		
		// Create auxiliary list of the listed accounts
		ArrayList<AccountData> accounts = new ArrayList<AccountData>();
		// Applies the same filter as fillScreen, so index i in this list lines up with index i in
		// radioButtons.
		for (i = 0; this.accounts != null && i < this.accounts.getAccountCount(); i++) {
			AccountData acc = this.accounts.getAccountAtPosition(i);
			if (acc.isBillPaymentEnabled() && !acc.isExternal()) {
				accounts.add(acc);
			}
		}
		
		// From that list, get the checked account
		AccountData selected = null;
		for (i = 0; i < accounts.size(); i++) {
			AccountData account = accounts.get(i);
			RadioButton radioButton = radioButtons.get(i);
			// No break, so if more than one button is checked, the last checked account wins.
			if (radioButton.isChecked()) {
				selected = account;
			}
		}

		if (selected != null) {
			showProgressDialog();
			// The preferred flag is set on the session's account object before the request is
			// sent, and the dashboard reload is requested right away, without waiting for the
			// response.
			selected.setPreferredAccount(true);
			toolbox.getSession().setEnroll(true);
			toolbox.getUpdater().modifyBankAccount(selected);
			toolbox.getSession().setDashboardReloadRequested(true);
		} else {
			showMessage(getString(R.string.must_choose_account));
		}
	}

	/**
	 * Receive notification of the modify bank account response.
	 */
	public void notificationPosted(String key, Object data) {
		if ("kNotificationModifyBankAccountResponseReceived".equals(key)) {
			hideProgressDialog();
			// Data of any other type only hides the progress dialog.
			if (data instanceof ModifyBankAccountResponse) {
				ModifyBankAccountResponse response = (ModifyBankAccountResponse) data;
				ModifyBankAccountData modifyBankAccountData = new ModifyBankAccountData();
				modifyBankAccountData.updateFromResponse(response);
				
				if (modifyBankAccountData.hasError()) {
					showResponseError(modifyBankAccountData);
				} else if (modifyBankAccountData.isSuccess()) {
					showSuccessfulEnrollmentMessage();
				} else {
					showMessage(getString(R.string.generic_error_message));
				}
			}
		} else {
			super.notificationPosted(key, data);
		}
	}
	
	/**
	 * Shows the success message; on accept returns to the transfers tab for type 2, otherwise to the bill payment tab.
	 */
	public void showSuccessfulEnrollmentMessage() {
		String message;
		String okText;
		// Types 0 and 2 use the enrollment wording. Any other type, including -1, uses the
		// modify-account wording.
		if (type == 0 || type == 2) {
			message = getString(R.string.bill_payment_enrollment_successful_message);
			okText = getString(R.string.access_bill_payment_button);
		} else {
			message = getString(R.string.bill_payment_modify_account_success_message);
			okText = getString(R.string.accept_label);
		}
		AlertDialog alert = new AlertDialog.Builder(PreferredAccountsActivity.this).create();
		alert.setTitle(getString(R.string.info_title));
		alert.setMessage(message);
		alert.setButton(DialogInterface.BUTTON_POSITIVE, okText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if (type == 2) {
					returnToTransfer();
				} else {
					returnToBillpayment();
				}
			}
		});
		alert.show();
	}
	
	/**
	 * Shows cancel enrollment message; on positive answer returns to the transfers tab for type 2, otherwise to the bill payment tab.
	 */
	public void showCancelEnrollmentMessage() {
		AlertDialog alert = new AlertDialog.Builder(PreferredAccountsActivity.this).create();
		alert.setTitle(getString(R.string.info_title));
		alert.setMessage(getString(R.string.bill_payment_enrollment_cancel_message));
		alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if (type == 2) {
					returnToTransfer();
				} else {
					returnToBillpayment();
				}
			}
		});
		alert.setButton(DialogInterface.BUTTON_NEGATIVE,getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id){
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		alert.show();
	}
	
	private void returnToBillpayment() {
		Intent i = new Intent(PreferredAccountsActivity.this, StarterActivity.class);
		// Tab 2 is the bill payment tab and tab 1 the transfers tab. CLEAR_TOP removes the screens
		// above an existing StarterActivity.
		i.putExtra("tab_id", 2);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	
	private void returnToTransfer() {
		Intent i = new Intent(PreferredAccountsActivity.this, StarterActivity.class);
		i.putExtra("tab_id", 1);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

}
