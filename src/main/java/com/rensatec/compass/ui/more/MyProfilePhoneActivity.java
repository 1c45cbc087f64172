/*
 * Lets the user edit either the primary or the alternate phone kept on the session dashboard and
 * switch SMS alerts for it on or off, the slot being picked by an intent extra read in setup.
 * onResume loads that phone into the field and checkbox and registers for the maintenance
 * notification, which onPause removes. Clicks flow through doSubmit, showMesssage, removeNumber
 * and profileEnabled, each sending alertsContactProfileMaintenance with a mode number behind a
 * progress dialog. notificationPosted hides the dialog, saves the typed number to the dashboard
 * and may start VerificationCodePhoneActivity, whose result returns to onActivityResult.
 */
package com.rensatec.compass.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.PhoneData;
import com.rensatec.compass.model.data.ProfileContactMaintenanceData;
import com.rensatec.compass.model.parsing.responses.ProfileContactMaintenanceResponse;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseLoggedActivity;

public class MyProfilePhoneActivity extends BaseLoggedActivity implements View.OnClickListener, TextWatcher {

	/** Field representing class name used for LOGS */
	private static final String TAG = "MyProfilePhoneActivity";

	/**
	 * Request code for VerificationCodePhoneActivity, matched again in onActivityResult.
	 */
	private static final int PHONE_CODE_RESULT = 0;

	private Button submitButton;
	private CheckedTextView alertsCheckedTextView;
	private EditText phoneEditText;
	private PhoneData phone;
	/**
	 * True selects the primary phone and false the alternate one; it defaults to true when the
	 * extra is absent.
	 */
	private boolean isPhoneOne = true;
	/**
	 * When set at the time a success response arrives, notificationPosted checks the alerts box
	 * and skips the code screen if the dashboard reports the number as existing and activated.
	 */
	private boolean pendingEnabled = false;
	/**
	 * Decides what OK in the confirmation dialog does: true removes the number, false turns alerts
	 * off through profileEnabled(false).
	 */
	private boolean removeNumber = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_my_profile_phone, getString(R.string.my_profile_phone_title), null, 160);
		initializeUI();
		setup();
	}

	private void initializeUI() {
		phoneEditText = (EditText) findViewById(R.id.phoneEditText);
		alertsCheckedTextView = (CheckedTextView) findViewById(R.id.alertsCheckedTextView);
		submitButton = (Button) findViewById(R.id.submitButton);
		submitButton.setOnClickListener(this);
		alertsCheckedTextView.setOnClickListener(this);
		// Stays disabled until afterTextChanged sees text that differs from the stored number.
		submitButton.setEnabled(false);
		phoneEditText.addTextChangedListener(this);

		// Ten characters matches the exact length doSubmit accepts; setFilters replaces any
		// filters set in the layout.
		InputFilter customerIDLengthFilter = new InputFilter.LengthFilter(10);
		phoneEditText.setFilters(new InputFilter[] { customerIDLengthFilter });
	}

	private void setup() {
		if (getIntent() != null) {
			isPhoneOne = Boolean.valueOf(getIntent().getBooleanExtra("com.rensatec.compass.phone_is_one_serialization", true));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Responses reach this activity only between onResume and onPause.
		toolbox.getNotificationCenter().registerListener("kNotificationAlertsContactProfileMaintenance", this);
		// The phone is read again from the dashboard on every resume, so the field shows the
		// session's current copy.
		if (isPhoneOne) {
			phone = toolbox.getSession().getDashboard().getPhoneData();
		} else {
			phone = toolbox.getSession().getDashboard().getAlternatePhoneData();
		}

		if (phone != null) {
			String number = phone.getNumber();
			if (number != null) {
				// setText fires afterTextChanged, which leaves submit disabled because the text
				// now equals the stored number.
				phoneEditText.setText(number);
			}
			alertsCheckedTextView.setEnabled(true);
			alertsCheckedTextView.setChecked(phone.isSmsAlertsEnabled());
		} else {
			alertsCheckedTextView.setEnabled(false);
		}

		// Without active SMS on the dashboard, the checkbox stays disabled even when a phone
		// exists.
		if (!toolbox.getSession().getDashboard().hasSMSActive()) {
			alertsCheckedTextView.setEnabled(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == PHONE_CODE_RESULT) {
			try {
				// If the child returns no intent, this call throws NullPointerException, which the
				// catch below logs.
				String errorDescription = intent.getStringExtra("profile_phone_message_error_extra");
				// The default of -2 matches no case, so nothing is shown when the extra is
				// missing.
				int errorSeverity = intent.getIntExtra("profile_phone_code_error_extra", -2);

				switch (errorSeverity) {
					case -1:
					case 0:
						showMessage(errorDescription);
						break;

					case 1:
						showMessage(errorDescription);
						break;
						
					case 2:
						// Only severity 2 opens the fatal error dialog; -1, 0, 1 and 3 show a
						// plain message.
						showFatalErrorDialog(errorDescription);
						break;
						
					case 3:
						showMessage(errorDescription);
						break;
						
				}
			} catch (Exception e) {
				Tools.logThrowable(TAG, e);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		toolbox.getNotificationCenter().unregisterListener("kNotificationAlertsContactProfileMaintenance", this);
	}

	@Override
	public void onClick(View view) {
		if (view.equals(submitButton)) {
			doSubmit(false);
		} else if (view.equals(alertsCheckedTextView)) {
			// The view is not toggled by the click itself, so unchecked means a request to enable
			// alerts and checked means a request to disable them, which first asks for
			// confirmation.
			if (!alertsCheckedTextView.isChecked()) {
				doSubmit(true);
			} else {
				this.removeNumber = false;
				showMesssage();
			}
		} else {
			super.onClick(view);
		}
	}

	/**
	 * Empty field with stored number "5551234567": if alerts are checked a confirmation dialog
	 * opens with removeNumber true; otherwise removeNumber() runs at once. A 10-character number
	 * goes to the server, and any other length is rejected.
	 */
	private void doSubmit(boolean firstEnable) {
		pendingEnabled = true;
		// Normalises phone so getNumber() below is never null.
		if (phone == null) {
			phone = new PhoneData("", false);
		} else if (phone.getNumber() == null) {
			phone.setNumber("");
		}
		String number = phoneEditText.getText().toString();
		if (number == null || number.trim().equals("")) {
			String customerID = toolbox.getSession().getDashboard().getCustomerID();
			// With no customer ID, clearing updates only the session and sends no request.
			if (Tools.isEmpty(customerID)) {
				if (isPhoneOne) {
					toolbox.getSession().getDashboard().setPhoneData(null);
				} else {
					toolbox.getSession().getDashboard().setAlternatePhoneData(null);
				}
			} else if (!phone.getNumber().trim().equals("")) {
				if (alertsCheckedTextView.isChecked()) {
					this.removeNumber = true;
					showMesssage();
				} else {
					pendingEnabled = false;
					removeNumber();
				}
			} else {
				// Both the field and the stored number are empty.
				showMessage(getString(R.string.my_phone_no_valid));
			}
		} else {
			if (number.trim().length() == 10) {

				PhoneData auxPhone;
				if (isPhoneOne) {
					auxPhone = toolbox.getSession().getDashboard().getAlternatePhoneData();
				} else {
					auxPhone = toolbox.getSession().getDashboard().getPhoneData();
				}

				if (auxPhone == null) {
					auxPhone = new PhoneData("", false);
				} else if (auxPhone.getNumber() == null) {
					auxPhone.setNumber("");
				}

				// The typed number must differ from the other slot's number, so the two slots
				// cannot hold the same value.
				if (!auxPhone.getNumber().equals(number)) {

					if (toolbox.getSession().getDashboard().hasSMSActive()) {
						// With SMS active, a changed number is sent with mode 2; an unchanged one
						// enables alerts on a first enable and is otherwise rejected.
						if (!phone.getNumber().equals(number)) {
							showProgressDialog();
							toolbox.getSession().setProfileMAT(true, 1);
							if (isPhoneOne) {
								toolbox.getUpdater().alertsContactProfileMaintenance(null, null, number, null, null,
										2);
							} else {
								toolbox.getUpdater().alertsContactProfileMaintenance(null, null, null, number, null,
										2);
							}
						} else if (firstEnable) {
							profileEnabled(true);
						} else {
							showMessage(getString(R.string.my_phone_no_valid));
						}
					} else {
						// Cleared so that a success response does not check the alerts box
						// automatically.
						pendingEnabled = false;
						showProgressDialog();
						toolbox.getSession().setProfileMAT(true, 0);
						if (isPhoneOne) {
							toolbox.getUpdater().alertsContactProfileMaintenance(null, null, number, null, null,
									1);
						} else {
							toolbox.getUpdater().alertsContactProfileMaintenance(null, null, null, number, null,
									1);
						}
					}
				} else {
					showMessage(getString(R.string.my_phone_are_diferent));
				}
			} else {
				showMessage(getString(R.string.my_phone_no_valid));
			}
		}
	}

	@Override
	public void notificationPosted(String notification, Object info) {
		if ("kNotificationAlertsContactProfileMaintenance".equals(notification)) {
			hideProgressDialog();

			ProfileContactMaintenanceResponse response = (ProfileContactMaintenanceResponse) info;
			if (response != null) {
				ProfileContactMaintenanceData data = new ProfileContactMaintenanceData();
				data.updateFromResponse(response);

				if (data.hasError()) {
					showResponseError(data);
				} else if (data.isSuccess()) {
					if (phone == null) {
						phone = new PhoneData("", false);
					} else if (phone.getNumber() == null) {
						phone.setNumber("");
					}

					// The saved number is read from the field when the response arrives, and the
					// alerts flag is reset.
					phone.setNumber(phoneEditText.getText().toString());
					phone.setSmsAlertsEnabled(false);

					if (isPhoneOne) {
						toolbox.getSession().getDashboard().setPhoneData(phone);
					} else {
						toolbox.getSession().getDashboard().setAlternatePhoneData(phone);
					}
					if (pendingEnabled) {
						if (toolbox.getSession().getDashboard().existAndActivatePhone(phone.getNumber())) {
							alertsCheckedTextView.setChecked(true);
							// An already activated number needs no verification code.
							response.setShowOTP(false);
						}
					}

					if (response.isShowOTP()) {
						Intent intent = new Intent(this, VerificationCodePhoneActivity.class);
						intent.putExtra("com.rensatec.compass.phone_is_one_serialization", isPhoneOne);
						startActivityForResult(intent, PHONE_CODE_RESULT);
					}
				}
			}
		} else {
			super.notificationPosted(notification, info);
		}
	}

	
	/**
	 * Cancel puts the stored number back in the field; OK toggles the checkbox and then runs
	 * runMessage.
	 */
	private void showMesssage(){
		showOKCancelMessage(getString(R.string.cancel_label),
				getString(R.string.ok_button),
				getString(R.string.my_phone_message_empty),
				new Runnable(){
					@Override
					public void run() {
						phoneEditText.setText(phone.getNumber());		
					}}, new Runnable(){
						@Override
						public void run() {
							alertsCheckedTextView.toggle();
							runMessage();		
						}
					});
	}
	
	private void runMessage(){
		if (removeNumber) {
			removeNumber();
		} else {
			profileEnabled(false);
		}
	}
	
	/**
	 * Removal sends no number; only the mode, 4 or 5, tells which slot is cleared.
	 */
	private void removeNumber() {
		if (phone == null) {
			phone = new PhoneData("", false);
		} else if (phone.getNumber() == null) {
			phone.setNumber("");
		}
		pendingEnabled = false;
		showProgressDialog();
		if (isPhoneOne) {
			toolbox.getUpdater().alertsContactProfileMaintenance(null, null, null, null, null, 4);
		} else {
			toolbox.getUpdater().alertsContactProfileMaintenance(null, null, null, null, null, 5);
		}
	}
	
	/**
	 * true sends mode 2 to enable alerts; false sends mode 3 and clears the local alerts flag
	 * before any response arrives.
	 */
	private void profileEnabled(boolean firstEnable) {
		if (phone == null) {
			phone = new PhoneData("", false);
		} else if (phone.getNumber() == null) {
			phone.setNumber("");
		}
		int aux;
		if (firstEnable) {
			toolbox.getSession().setProfileMAT(true, 1);
			aux = 2;
		} else {
			toolbox.getSession().setProfileMAT(true, 2);
			phone.setSmsAlertsEnabled(false);
			aux = 3;
		}

		pendingEnabled = false;
		showProgressDialog();

		if (isPhoneOne) {
			toolbox.getUpdater().alertsContactProfileMaintenance(null, null, phone.getNumber(), null, null, aux);
		} else {
			toolbox.getUpdater().alertsContactProfileMaintenance(null, null, null, phone.getNumber(), null, aux);
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// A null phone gives a null newNumber, so equals fails and submit is enabled.
		if (phoneEditText.getEditableText() == editable) {
			String oldNumber = phoneEditText.getText().toString();
			String newNumber = phone != null ? phone.getNumber() : null;

			if (oldNumber.equals(newNumber)) {
				submitButton.setEnabled(false);
			} else {
				submitButton.setEnabled(true);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
