/*
 * Lets the user finish a payee picked from a search and add it. The payee and the search type come
 * from the launching intent. A company (type 0) is shown read-only; a person is shown in editable
 * fields, and in both cases the user adds a nickname and an account. Add Payee runs
 * checkAllFieldsFilled, then createPayee writes the form into the same payee object, and the
 * updater sends it. Replies come back through notificationPosted, and listeners exist only between
 * onResume and onPause. A reply without an id starts OTP generation; OTP_SENT opens
 * OneTimePasswordActivity; a reply with an id confirms and returns to ManagePayeesActivity.
 */
package com.rensatec.compass.ui.billpayments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.AddedPayeeData;
import com.rensatec.compass.model.data.OTPAuthMessageData;
import com.rensatec.compass.model.data.SearchPayeeData;
import com.rensatec.compass.model.parsing.getotp.OTPAuthMessage;
import com.rensatec.compass.model.parsing.responses.AddPayeeResultResponse;
import com.rensatec.compass.model.parsing.responses.GenerateOTPResultResponse;
import com.rensatec.compass.tools.AllowedCharactersFilter;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseLoggedActivity;

/**
 * Handles clicks on its own two buttons itself and passes every other view and notification up to
 * BaseLoggedActivity.
 */
public class SearchPayeesEditActivity extends BaseLoggedActivity implements View.OnClickListener {

	private EditText accountEditText;
	private EditText addressEditText;
	private EditText cityEditText;
	private EditText confirmAccountEditText;
	private EditText nicknameEditText;
	private EditText phoneEditText;
	private EditText stateEditText;
	private EditText zipCodeEditText;
	private EditText zip5EditText;
	private EditText zip4EditText;
	private TextView address1TextView;
	private TextView address2TextView;
	private TextView cityTextView;
	private TextView nameTextView;
	private TextView optionalTextView;
	private TextView phoneTextView;
	private TextView stateTextView;
	private TextView zipCodeTextView;
	private Button addPayeeButton;
	private Button cancelButton;
	
	private LinearLayout editableAddressLayout;
	private LinearLayout editablePhoneLayout;
	private LinearLayout notEditableAddressLayout;
	private LinearLayout notEditablePhoneLayout;
	private LinearLayout zipPlus4Layout;
	private ImageView iconImageView;

	/**
	 * The search result passed in through the intent. createPayee overwrites its fields in place,
	 * and this same object goes to addPayee and to the OTP screen. It stays null when the intent
	 * has no extras, and then Add Payee sends nothing.
	 */
	private SearchPayeeData payee;

	// 0 means a company search, any other value a person search
	private int searchType;
	
	/**
	 * Set only in company mode, when addressOnFile and merchantZipRequired are both "true". It
	 * makes the ZIP+4 fields required in checkAllFieldsFilled, and their text then replaces the
	 * payee's own ZIP parts in createPayee.
	 */
	private boolean showExtraZipCodes = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_search_payees_edit, getString(R.string.bill_payment_title), null, 160);
		initializeUI();
	}

	private void initializeUI() {
		// With no extras, payee stays null and searchType keeps its default 0, so the screen takes
		// the company layout with every detail empty.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			payee = (SearchPayeeData) extras.getSerializable("com.rensatec.compass.search_payee_extra");
			searchType = extras.getInt("com.rensatec.compass.search_type_extra");
		}
		iconImageView = (ImageView) findViewById(R.id.iconImageView);
		nicknameEditText = (EditText) findViewById(R.id.nicknameEditText);
		notEditableAddressLayout = (LinearLayout) findViewById(R.id.notEditableAddressLayout);
		notEditablePhoneLayout = (LinearLayout) findViewById(R.id.notEditablePhoneLayout);
		editablePhoneLayout = (LinearLayout) findViewById(R.id.editablePhoneLayout);
		editableAddressLayout = (LinearLayout) findViewById(R.id.editableAddressLayout);
		phoneEditText = (EditText) findViewById(R.id.phoneEditText);
		addressEditText = (EditText) findViewById(R.id.addressEditText);
		cityEditText = (EditText) findViewById(R.id.cityEditText);
		zipCodeEditText = (EditText) findViewById(R.id.zipCodeEditText);
		zipPlus4Layout = (LinearLayout) findViewById(R.id.zipPlus4Layout);
		zip5EditText = (EditText) findViewById(R.id.zip5EditText);
		zip4EditText = (EditText) findViewById(R.id.zip4EditText);
		stateEditText = (EditText) findViewById(R.id.stateEditText);
		accountEditText = (EditText) findViewById(R.id.accountEditText);
		confirmAccountEditText = (EditText) findViewById(R.id.confirmAccountEditText);
		nameTextView = (TextView) findViewById(R.id.nameTextView);
		address1TextView = (TextView) findViewById(R.id.address1TextView);
		address2TextView = (TextView) findViewById(R.id.address2TextView);
		zipCodeTextView = (TextView) findViewById(R.id.zipCodeTextView);
		cityTextView = (TextView) findViewById(R.id.cityTextView);
		stateTextView = (TextView) findViewById(R.id.stateTextView);
		phoneTextView = (TextView) findViewById(R.id.phoneTextView);
		addPayeeButton = (Button) findViewById(R.id.addPayeeButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		optionalTextView = (TextView) findViewById(R.id.optionalTextView);
		
		addPayeeButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		// The account fields accept only ASCII letters and digits, so spaces and punctuation are
		// dropped as the user types or pastes.
		AllowedCharactersFilter filter = new AllowedCharactersFilter("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
		accountEditText.setFilters(new InputFilter[]{filter});
		
		AllowedCharactersFilter confirmFilter = new AllowedCharactersFilter("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
		confirmAccountEditText.setFilters(new InputFilter[]{confirmFilter});
		
		// This one LengthFilter is shared by zipCodeEditText and zip5EditText; it caps length at 5
		// but does not force digits.
		InputFilter lengthFilter = new InputFilter.LengthFilter(5);
		zipCodeEditText.setFilters(new InputFilter[]{lengthFilter});
		
		zip5EditText.setFilters(new InputFilter[]{lengthFilter});
		
		InputFilter zip4Filter = new InputFilter.LengthFilter(4);
		zip4EditText.setFilters(new InputFilter[]{zip4Filter});
		
		// Start every detail as an empty string so the equals("") checks below work even when
		// payee is null.
		String name = "";
		String address1 = "";
		String address2 = "";
		String zipCode = "";
		String city = "";
		String state = "";
		String phoneNumber = "";

		if (payee != null) {
			name = payee.getName() != null ? payee.getName() : "";
			address1 = payee.getAddress1() != null ? payee.getAddress1() : "";
			address2 = payee.getAddress2() != null ? payee.getAddress2() : "";
			zipCode = payee.getFiveDigitZIP() != null ? payee.getFiveDigitZIP() : "";
			city = payee.getCity() != null ? payee.getCity() : "";
			state = payee.getState() != null ? payee.getState() : "";
			phoneNumber = payee.getPhoneNr() != null ? payee.getPhoneNr() : "";
		}

		nameTextView.setVisibility(name == null ? View.GONE : View.VISIBLE);
		nameTextView.setText(name == null ? "" : name);

		if (searchType == 0) {
			boolean hasAddress1 = address1 != null && address1.length() > 0;
			boolean hasAddress2 = address2 != null && address2.length() > 0;

			// With neither address line present, the not-found message takes the place of address1
			// and the ZIP, city and state are cleared, so only that message line shows; the phone
			// is kept.
			if (!hasAddress1 && !hasAddress2) {
				address1 = getResources().getString(R.string.search_payees_edit_not_address_found);
				address2 = "";
				zipCode = "";
				city = "";
				state = "";
			}

			iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.company));
			
			optionalTextView.setVisibility(View.GONE);
			
			notEditablePhoneLayout.setVisibility(View.VISIBLE);
			notEditableAddressLayout.setVisibility(View.VISIBLE);
			editablePhoneLayout.setVisibility(View.GONE);
			editableAddressLayout.setVisibility(View.GONE);
			
			address1TextView.setVisibility(address1.equals("") ? View.GONE : View.VISIBLE);
			address2TextView.setVisibility(address2.equals("") ? View.GONE : View.VISIBLE);
			zipCodeTextView.setVisibility(zipCode.equals("") ? View.GONE : View.VISIBLE);
			cityTextView.setVisibility(city.equals("") ? View.GONE : View.VISIBLE);
			stateTextView.setVisibility(state.equals("") ? View.GONE : View.VISIBLE);
			phoneTextView.setVisibility(phoneNumber.equals("") ? View.GONE : View.VISIBLE);
			
			// This overrides the VISIBLE set just above: the whole read-only phone block is hidden
			// when the payee has no phone.
			notEditablePhoneLayout.setVisibility(phoneNumber.equals("") ? View.GONE : View.VISIBLE);
			
			if (payee != null) {
				String addressOnFile = payee.getAddressOnFile();
				String requiredZIPCode = payee.getMerchantZipRequired();
				if (addressOnFile != null) {
					// The flags are lowercased with Tools' comparison locale, so "TRUE" or "True"
					// also turn on the ZIP+4 fields.
					addressOnFile = addressOnFile.toLowerCase(Tools.getStringCaseComparisonLocale());
				}
				if (requiredZIPCode != null) {
					requiredZIPCode = requiredZIPCode.toLowerCase(Tools.getStringCaseComparisonLocale());
				}
				
				if ("true".equals(addressOnFile) && "true".equals(requiredZIPCode)) {
					zipPlus4Layout.setVisibility(View.VISIBLE);
					showExtraZipCodes = true;
				}
			}
			
			address1TextView.setText(address1.equals("") ? "" : address1);
			address2TextView.setText(address2.equals("") ? "" : address2);
			zipCodeTextView.setText(zipCode.equals("") ? "" : zipCode);
			cityTextView.setText(city.equals("") ? "" : city);
			stateTextView.setText(state.equals("") ? "" : state);
			phoneTextView.setText(phoneNumber.equals("") ? "" : phoneNumber);
		} else {
			// Person mode pre-fills editable fields from the search result. address2 has no field
			// here; createPayee carries it over from the payee unchanged.
			boolean hasAddress1 = address1 != null && address1.length() > 0;

			iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.person));
			
			optionalTextView.setVisibility(View.VISIBLE);
			
			notEditablePhoneLayout.setVisibility(View.GONE);
			notEditableAddressLayout.setVisibility(View.GONE);
			editablePhoneLayout.setVisibility(View.VISIBLE);
			editableAddressLayout.setVisibility(View.VISIBLE);
			
			// Only address1 goes into the single address field.
			addressEditText.setText(!hasAddress1 ? "" : address1);
			zipCodeEditText.setText(zipCode.equals("") ? "" : zipCode);
			cityEditText.setText(city.equals("") ? "" : city);
			stateEditText.setText(state.equals("") ? "" : state);
			phoneEditText.setText(phoneNumber.equals("") ? "" : phoneNumber);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Replies that arrive while the screen is paused reach no listener here, so the progress
		// dialog shown before the request is not hidden by this screen.
		toolbox.getNotificationCenter().registerListener("kNotificationGenerateOTPResponseReceived", this);
		toolbox.getNotificationCenter().registerListener("kNotificationAddPayeeResponseReceived", this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		toolbox.getNotificationCenter().unregisterListener("kNotificationGenerateOTPResponseReceived", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationAddPayeeResponseReceived", this);
	}

	@Override
	public void onClick(View view) {
		// Add Payee builds and sends a request only after validation passes; Cancel first asks for
		// confirmation.
		if (view.equals(addPayeeButton)) {
			if (checkAllFieldsFilled()) {
				doAddPayee();
			}
		} else if (view.equals(cancelButton)) {
			cancelSavetMessage();
		} else {
			super.onClick(view);
		}
	}

	/**
	 * createPayee copies the form into payee before sending. The progress dialog shown here stays
	 * up until notificationPosted hides it on the add-payee reply.
	 */
	private void doAddPayee() {
		createPayee();
		
		if (payee != null) {
			showProgressDialog();
			toolbox.getUpdater().addPayee(payee);
		}
	}

	@Override
	public void notificationPosted(String notification, Object object) {
		// The progress dialog is hidden only when the object really is a
		// GenerateOTPResultResponse. When the reply has no authMessage, no message or screen
		// follows.
		if ("kNotificationGenerateOTPResponseReceived".equals(notification)) {
			if (object instanceof GenerateOTPResultResponse) {
				hideProgressDialog();
				OTPAuthMessage otpAuthMessage = (OTPAuthMessage) ((GenerateOTPResultResponse) object).getValue("authMessage");
				if (otpAuthMessage != null) {
					OTPAuthMessageData otpAuthMessageData = new OTPAuthMessageData();
					otpAuthMessageData.updateFromResponse(otpAuthMessage);
					if (otpAuthMessageData.hasError()) {
						showResponseError(otpAuthMessageData);
					} else {
						if ("OTP_SENT".equals(otpAuthMessageData.getResult())) {
							//
							// Show OTP window
							//
							createPayee();
							
							if (payee != null) {
								Intent intent = new Intent(this, OneTimePasswordActivity.class);
								Bundle extras = new Bundle();
								extras.putSerializable("com.rensatec.compass.search_payee_extra", payee);
								intent.putExtras(extras);
								startActivity(intent);
							}
						} else {
							showMessage(getString(R.string.generic_error_message));
						}
					}
				}
			}
		} else if ("kNotificationAddPayeeResponseReceived".equals(notification)) {
			hideProgressDialog();
			// The cast assumes this notification always carries an AddPayeeResultResponse; any
			// other object makes it throw.
			AddPayeeResultResponse response = (AddPayeeResultResponse) object;
			AddedPayeeData data = new AddedPayeeData();
			data.updateFromResponse(response);
			if (data != null) {
				if (data.hasError()) {
					showResponseError(data);
				} else if (data.getId() == null) {
					// An answer without the new payee's id asks for a one-time password first.
					doGenerateOTP();
				} else {
					AlertDialog alert = new AlertDialog.Builder(this).create();
					alert.setTitle(getString(R.string.info_title));
					alert.setMessage(getString(R.string.one_time_password_payee_added_message));
					alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok_button), new DialogInterface.OnClickListener() {  
						public void onClick(DialogInterface dialog, int id) {  
							if (dialog != null) dialog.dismiss();
							
							// Flagging a reload makes the payee list fetch the new payee when
							// ManagePayeesActivity shows it.
							toolbox.getSession().setPayeeListReloadRequested(true);
							showManagePayee();
						}
					});
					alert.show();
				}
			}
		} else {
			super.notificationPosted(notification, object);
		}
	}

	/**
	 * With FLAG_ACTIVITY_CLEAR_TOP, an instance of ManagePayeesActivity already in the task is
	 * brought forward, and the activities above it, this one included, are closed.
	 */
	private void showManagePayee() {
		Intent intent = new Intent(this, ManagePayeesActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	/**
	 * The same navigation as showManagePayee, but without asking the payee list to reload, since
	 * nothing was added.
	 */
	private void cancel() {
		Intent intent = new Intent(this, ManagePayeesActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * The answer arrives as kNotificationGenerateOTPResponseReceived and is handled in
	 * notificationPosted.
	 */
	private void doGenerateOTP() {
		showProgressDialog();
		toolbox.getUpdater().generateOTP();
	}

	/**
	 * Runs the checks in order and shows only the first failure's message, returning true only
	 * when every check passes. The rules depend on searchType and, for companies, on
	 * showExtraZipCodes.
	 */
	private boolean checkAllFieldsFilled() {
		boolean fieldsFilled = false;
		
		if (searchType == 0) {
			String account = accountEditText.getText().toString();
			String confirmAccount = confirmAccountEditText.getText().toString();
			
			String zip5 = zip5EditText.getText().toString();
			String zip4 = zip4EditText.getText().toString();
			
			// The ZIP+4 fields are checked only when shown. The length filters cap them at 5 and 4
			// characters, so "123" fails here and only a full-length entry passes.
			if (showExtraZipCodes && (zip5 == null || zip5.length() < 5)) {
				showMessage(getString(R.string.search_payees_zip5_incorrect_length_message));
			} else if (showExtraZipCodes && (zip4 == null || zip4.length() < 4)) {
				showMessage(getString(R.string.search_payees_zip4_incorrect_length_message));
			} else if (!account.equals(confirmAccount)) {
				showMessage(getString(R.string.search_payees_edit_accounts_must_match_message));
			} else if (account == null || account.trim().equals("")) {
				showMessage(getString(R.string.search_payees_edit_empty_accounts));
			} else {
				fieldsFilled = true;
			}
		} else {
			// A person needs phone, address, city, a 5-character ZIP and state, and the account
			// must equal its confirmation. The account may be left blank; createPayee then keeps
			// the payee's existing account number.
			String phone = phoneEditText.getText().toString();
			String address = addressEditText.getText().toString();
			String city = cityEditText.getText().toString();
			String zipCode = zipCodeEditText.getText().toString();
			String state = stateEditText.getText().toString();
			String account = accountEditText.getText().toString();
			String confirmAccount = confirmAccountEditText.getText().toString();
			
			if (phone == null || phone.trim().equals("")) {
				showMessage(getString(R.string.search_payees_edit_empty_phone));
			} else if (address == null || address.trim().equals("")) {
				showMessage(getString(R.string.search_payees_edit_empty_address));
			} else if (city == null || city.trim().equals("")) {
				showMessage(getString(R.string.search_payees_edit_empty_city));
			} else if (zipCode == null || zipCode.length() < 5) {
				showMessage(getString(R.string.search_payees_zip_incorrect_length_message));
			} else if (state == null || state.trim().equals("")) {
				showMessage(getString(R.string.search_payees_edit_empty_state));
			} else if (!account.equals(confirmAccount)) {
				showMessage(getString(R.string.search_payees_edit_accounts_must_match_message));
			} else {
				fieldsFilled = true;
			}
		}
		return fieldsFilled;
	}

	/**
	 * Builds the values for the current mode and writes the same eleven fields onto payee; it does
	 * nothing when payee is null. It also stores the add type in the session: 0 for a company, 1
	 * for a person. Values not read from the form are taken from payee and written back unchanged,
	 * so calling it a second time just refreshes the values that come from the form.
	 */
	private void createPayee() {
		String nickname = "";
		String address1 = "";
		String address2 = "";
		String city = "";
		String zip5 = "";
		String zip4 = "";
		String zip2 = "";
		String stateCode = "";
		String phoneNumber = "";

		String accountNumber = "";
		String merchantNumber = "";
		
		if (payee != null) {
			// A company payee keeps its searched address, city, state and phone. Only the nickname
			// and the account come from the form, plus the ZIP parts when the ZIP+4 fields are
			// shown.
			if (searchType == 0) {
				toolbox.getSession().setTypeAddPayee(0);
				
				nickname = nicknameEditText.getText().toString();
				
				address1 = payee.getAddress1() != null ? payee.getAddress1() : "";
				address2 = payee.getAddress2() != null ? payee.getAddress2() : "";
				
				zip5 = payee.getFiveDigitZIP() != null ? payee.getFiveDigitZIP() : "";
				zip4 = payee.getFourDigitZIP() != null ? payee.getFourDigitZIP() : "";
				zip2 = payee.getTwoDigitZIP() != null ? payee.getTwoDigitZIP() : "";
					
				// With ZIP+4 shown, the typed five- and four-digit parts replace the payee's
				// values. The two-digit part always stays the payee's own.
				if (showExtraZipCodes) {
					zip5 = zip5EditText.getText().toString();
					zip4 = zip4EditText.getText().toString();
				}
					
				city = payee.getCity() != null ? payee.getCity() : "";
				stateCode = payee.getState() != null ? payee.getState() : "";
				phoneNumber = payee.getPhoneNr() != null ? payee.getPhoneNr() : "";
				
				accountNumber = accountEditText.getText().toString();
				merchantNumber = payee.getMerchantNr() != null ? payee.getMerchantNr(): "";
				
				
			} else  {
				toolbox.getSession().setTypeAddPayee(1);
				
				nickname = nicknameEditText.getText().toString();
				phoneNumber = phoneEditText.getText().toString();
				address1 = addressEditText.getText().toString();
				address2 = payee.getAddress2() != null ? payee.getAddress2() : "";
				city = cityEditText.getText().toString();
				zip5 = zipCodeEditText.getText().toString();
				
				zip4 = payee.getFourDigitZIP() != null ? payee.getFourDigitZIP() : "";
				zip2 = payee.getTwoDigitZIP() != null ? payee.getTwoDigitZIP() : "";
				
				stateCode = stateEditText.getText().toString();
				accountNumber = accountEditText.getText().toString();
				
				// A blank account field keeps the payee's current account number instead of
				// clearing it; " " counts as blank because of trim().
				if(accountNumber.trim().length() == 0){
					accountNumber = payee.getAccountNr() != null ? payee.getAccountNr() : "";
				}
				
				merchantNumber = payee.getMerchantNr() != null ? payee.getMerchantNr(): "";
			}
			
			payee.setNickname(nickname);
			payee.setAddress1(address1);
			payee.setAddress2(address2);
			payee.setCity(city);
			payee.setFiveDigitZIP(zip5);
			payee.setFourDigitZIP(zip4);
			payee.setTwoDigitZIP(zip2);
			payee.setState(stateCode);
			payee.setPhoneNr(phoneNumber);
			payee.setAccountNr(accountNumber);
			payee.setMerchantNr(merchantNumber);
		}

	}

	/**
	 * Yes leaves through cancel() to the payee list, dropping whatever was entered; No only closes
	 * the dialog and keeps the form as it was.
	 */
	public void cancelSavetMessage() {
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle(getString(R.string.info_title));
		alert.setMessage(getString(R.string.search_payees_edit_cancel_message));
		alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog, int id) {
				cancel();
			}
		});
		alert.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog, int id) {
				if (dialog != null) dialog.dismiss();
			}
		});
		alert.show();
	}
}
