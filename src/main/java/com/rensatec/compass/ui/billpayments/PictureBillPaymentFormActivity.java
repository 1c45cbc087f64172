/*
 * Fills a payee form with values read from a photographed bill through the session's
 * getInserPhoneTransaction, and submits it as a new payee. At start it either takes a payee from
 * the intent or searches by the extracted name: one match fills the form and asks the user to keep
 * it, and several matches open SearchPayeesResultActivity. Server replies arrive asynchronously in
 * notificationPosted for the three names registered in onResume and removed in onPause. Accepting
 * validates the form, copies it into searchPayee with createPayee and requests addPayee, which
 * leads either to an OTP request or to MakePaymentActivity.
 */
package com.rensatec.compass.ui.billpayments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.AddedPayeeData;
import com.rensatec.compass.model.data.OTPAuthMessageData;
import com.rensatec.compass.model.data.SearchPayeeData;
import com.rensatec.compass.model.data.SearchPayeeListData;
import com.rensatec.compass.model.parsing.getotp.OTPAuthMessage;
import com.rensatec.compass.model.parsing.responses.AddPayeeResultResponse;
import com.rensatec.compass.model.parsing.responses.GenerateOTPResultResponse;
import com.rensatec.compass.model.parsing.responses.SearchPayeeResultResponse;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.StarterActivity;
import com.rensatec.compass.ui.components.NavigationComponent;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The activity is the click listener for every button and view wired in initializeUI, and onClick
 * tells them apart by identity.
 */
public class PictureBillPaymentFormActivity extends BaseLoggedActivity implements View.OnClickListener{
	
	// Form data
	private EditText nameEditText;
	private EditText nickNameEditText;
	private EditText addressEditText;
	private EditText cityEditText;
	private EditText zipEditText;
	/**
	 * Shows the full state name, while the two-letter code the request needs is kept separately in
	 * the state field, so the two must be updated together.
	 */
	private TextView stateLabel;
	private EditText phoneNumberEditText;
	private EditText accountNumberEditText;
	
	// Buttons
	private Button acceptButton;
	private Button cancelButton;
	
	// See Bill component
	private NavigationComponent seeBillComponent;
	
	// Dictionary of state names
	private Hashtable<String, String> fullStateNameDictionary;	
	
	// Get information from camera
	private SearchPayeeData searchPayee;
	/**
	 * Zero selects the account-number-only path in checkAllFieldsFilled and createPayee; nothing
	 * in this class assigns it after its initial 1, so the full-form path is the one taken here.
	 */
	private int searchType = 1;
	/**
	 * Two-letter state code sent with the payee; an empty string means no recognised state, and
	 * validation then rejects the form.
	 */
	private String state;
	
	// Variables questionPayee
	private LinearLayout questionSearchPayeeLinear;
	private TextView questionSearchPayeeTextView;
	private Button yesSearchPayee;
	private Button noSearchPayee;
	/**
	 * Payee name read from the photo, later inserted into the one-match question text.
	 */
	private String namePayeeFind;
	/**
	 * Read from the intent; when true and a payee was passed, that payee's values overwrite the
	 * ones just loaded from the photo.
	 */
	private boolean question = false;
	/**
	 * Set when the see-bill screen is opened, so that returning to this screen does not reset the
	 * question panel.
	 */
	private boolean seeBill = false; 
	
	/* Common methods */
	
	/**
	 * Initializes the UI elements and the screen header.
	 */
	public void onCreate(Bundle savedInstanceState) 
	{
		// The base class builds the layout and header before any findViewById call below can
		// succeed.
		super.onCreate(savedInstanceState, R.layout.activity_picture_bill_payment_form, getString(R.string.picture_bill_payment_title), null, 160);
		
		// The dictionary must exist before fillScreen, which looks up the photo's state code in
		// it.
		fullStateNameDictionary();
		
		// Views must be bound before fillScreen and fillScreenWitPayee write text into them.
		initializeUI();
		
		Bundle extras	 = getIntent().getExtras(); 
	
		if(extras != null){
			searchPayee 					= (SearchPayeeData)extras.getSerializable("com.rensatec.compass.search_payee_extra");
			// The extra is cast to Boolean and unboxed into the primitive field.
			question						= (Boolean)extras.getSerializable("com.rensatec.compass.search_question_extra");
		}

		// Photo values are always loaded first; a payee passed in, or found by the search, then
		// overwrites only its non-empty fields.
		fillScreen();
		// Without a payee from the intent, an empty SearchPayeeData is kept and a search by the
		// photo name starts; its reply is handled in notificationPosted.
		if(searchPayee == null){
			searchPayee = new SearchPayeeData();
			searchPayee();
		}else{
			// When a payee is passed but question is false, the form keeps the photo values and
			// the payee object is only updated later by createPayee.
			if(question)
				fillScreenWitPayee(searchPayee);
			showMessage(getResources().getString(R.string.picture_bill_payment_info_confirmation));
		}
	}

	
	/**
	 * Loads the values from the photo.
	 */
	private void fillScreen() {
		
		// Name				
		namePayeeFind = toolbox.getSession().getInserPhoneTransaction().getExtractedValueFromField("Payee Name(0)");
		// The same extracted name is reused in the one-match question message.
		nameEditText.setText(namePayeeFind);
		
		// Address
		String addressPayee = toolbox.getSession().getInserPhoneTransaction().getExtractedValueFromField("Payee Address1(0)");
		addressEditText.setText(addressPayee);
		
		// City
		String cityPayee = toolbox.getSession().getInserPhoneTransaction().getExtractedValueFromField("Payee City(0)");
		cityEditText.setText(cityPayee);
		
		// Zip Code	
		String zipPayee = toolbox.getSession().getInserPhoneTransaction().getExtractedValueFromField("Payee ZIP(0)");
		// A longer ZIP is cut to its first five characters, so "331661234" becomes "33166"; null
		// is passed to setText unchanged.
		if (zipPayee != null) { 
			if (zipPayee.length() > 5) {
				zipPayee = zipPayee.substring(0,5);				
			}
		}
		zipEditText.setText(zipPayee);
		
		// State select
		String codePayee = toolbox.getSession().getInserPhoneTransaction().getExtractedValueFromField("Payee State(0)");
		// A code missing from the dictionary leaves the label and state untouched, while a null
		// code clears the label but also leaves state as it was.
		if((codePayee != null) && (fullStateNameDictionary != null)){ 
			String statePayee = fullStateNameDictionary.get(codePayee);
			if(statePayee != null){
				stateLabel.setText(statePayee);
				// The code is recovered from the display name, so "CA" maps to its resource name
				// and back to "CA"; if two dictionary values matched, the first one found would
				// win.
				state = getCodeFromValueState(statePayee);
			}
		}else{
			// Only the label is cleared here; state keeps any earlier value.
			stateLabel.setText("");
		}
		

		// Phone
		String phonePayee = toolbox.getSession().getInserPhoneTransaction().getExtractedValueFromField("Phone Number(0)");
		phoneNumberEditText.setText(phonePayee);
		
		// Account
		String accountPayee = toolbox.getSession().getInserPhoneTransaction().getExtractedValueFromField("Account Number(0)");
		accountNumberEditText.setText(accountPayee);
		
	}
	
	
	/**
	 * Loads the values from the payee.
	 * 
	 * @param payee
	 */
	private void fillScreenWitPayee(SearchPayeeData payee){
		// Name				
		String namePayee = payee.getName();
		// Empty payee fields keep whatever the photo supplied, so the form becomes a mix of both
		// sources.
		if (!Tools.isEmpty(namePayee)) {
			nameEditText.setText(namePayee);
		}
		
		// Address				
		String addressPayee = payee.getAddress1();
		if (!Tools.isEmpty(addressPayee)) {
			addressEditText.setText(addressPayee);
		}
		
		// City
		String cityPayee = payee.getCity();
		if (!Tools.isEmpty(cityPayee)) {
			cityEditText.setText(cityPayee);
		}
		
		// Zip Code
		String zipPayee = payee.getFiveDigitZIP();
		// Same five-character cut as in fillScreen, applied before the emptiness check.
		if (zipPayee != null) { 
			if (zipPayee.length() > 5) {
				zipPayee = zipPayee.substring(0,5);				
			}
		}
		if (!Tools.isEmpty(zipPayee)) {
			zipEditText.setText(zipPayee);
		}
		
		// State
		String stateCode = payee.getState();
		// The state is taken only if its code is found in the dictionary (compared ignoring case),
		// keeping state and label consistent.
		if (!Tools.isEmpty(stateCode)) {
			 String stateValue = getValueFromStateCode(stateCode);
			 if (!Tools.isEmpty(stateValue)) {
				 state = stateCode;
				 stateLabel.setText(stateValue);
			 }
		}
		
		// Phone
		String phonePayee = payee.getPhoneNr();
		// The phone passes through Tools.onlyNumbers before display, unlike the photo phone in
		// fillScreen, which is shown as extracted.
		phonePayee = Tools.onlyNumbers(phonePayee);
		if (!Tools.isEmpty(phonePayee)) {
			phoneNumberEditText.setText(phonePayee);
		}
		
		// Account
		String accountPayee = payee.getAccountNr();
		if (!Tools.isEmpty(accountPayee)) {
			accountNumberEditText.setText(accountPayee);
		}
	}
	
	
	/**
	 * Initialize the user interface components.
	 */
	private void initializeUI()
	{
		// Edit texts
		nameEditText = (EditText)this.findViewById(R.id.nameEditText);
		nickNameEditText = (EditText)this.findViewById(R.id.nickNameEditText);
		addressEditText = (EditText)this.findViewById(R.id.addressEditText);
		cityEditText = (EditText)this.findViewById(R.id.cityEditText);
		zipEditText = (EditText)this.findViewById(R.id.zipEditText);
		stateLabel = (TextView)this.findViewById(R.id.stateLabelText);
		phoneNumberEditText = (EditText)this.findViewById(R.id.phoneNumberEditText);
		accountNumberEditText = (EditText)this.findViewById(R.id.accountNumberEditText);
		
		acceptButton = (Button)this.findViewById(R.id.acceptButton);
		cancelButton = (Button)this.findViewById(R.id.cancelButton);
		
		seeBillComponent = (NavigationComponent)this.findViewById(R.id.seeBillComponent);
		
		questionSearchPayeeLinear = (LinearLayout)this.findViewById(R.id.questionPayeeLinear);
		questionSearchPayeeTextView = (TextView)this.findViewById(R.id.questionPayeeSearch);
		yesSearchPayee = (Button)this.findViewById(R.id.yesButton);
		noSearchPayee = (Button)this.findViewById(R.id.noButton);
		
		// All listeners point to this activity; onClick falls back to the base class for any other
		// view.
		acceptButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		seeBillComponent.setOnClickListener(this);
		stateLabel.setOnClickListener(this);
		
		yesSearchPayee.setOnClickListener(this);
		noSearchPayee.setOnClickListener(this);
	}
	
	/**
	 * On resume activity
	 */
	protected void onResume() 
	{
		super.onResume();	
		// Registrarse a las notificaciones
		toolbox.getNotificationCenter().registerListener("kNotificationSearchPayeeResponseReceived", this);
		// These three names must match the unregistration in onPause, otherwise replies could
		// reach a paused activity or stop arriving.
		toolbox.getNotificationCenter().registerListener("kNotificationGenerateOTPResponseReceived", this);
		toolbox.getNotificationCenter().registerListener("kNotificationAddPayeeResponseReceived", this);
		
		// Apply the design of this activity
		if (!seeBill) {
			seeBill = false;
			// Hides the question panel and re-enables the form on each resume while seeBill is
			// false; after seeBillPayment sets it, resumes leave the panel as it was.
			visibilityTagSearchPayee(false);
		}
	}
	
	/**
	 * On pause activity
	 */
	protected void onPause() 
	{
		super.onPause();
		// Unregistering while paused means replies posted while another screen is shown are not
		// handled here.
		toolbox.getNotificationCenter().unregisterListener("kNotificationSearchPayeeResponseReceived", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationGenerateOTPResponseReceived", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationAddPayeeResponseReceived", this);
	}
	
	
	/**
	 * @param keyCode
	 * @param event
	 * 
	 * Control when back button is pressed
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back opens PictureBillPaymentActivity and returns true, which consumes the key so the
		// default back handling does not run; this activity is not finished here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent nextPage = new Intent(this, PictureBillPaymentActivity.class);
			startActivity(nextPage);
		} else {
			result = super.onKeyDown(keyCode, event);
		}			
		return result;
	}
	
	/**
	 * @param view
	 * 
	 * Control the click on any button of the screen.
	 */
	public void onClick(View view){
		
		//Add payee button
		if(view.equals(acceptButton)) {
			// Validation shows at most one message and stops at the first failing field; only a
			// fully valid form is reported and submitted.
			if (checkAllFieldsFilled()) {
				notifyMAT("PBPAddPayee");
				doAddPayee();
			}
		}else if(view.equals(cancelButton)){
			// Asks for confirmation; the second Runnable is a no-op, so cancelling the dialog
			// leaves the form as it is.
			showOKCancelMessage(getResources().getString(
					R.string.accept_label), getResources().getString(
					R.string.cancel_label), getResources().getString(
					R.string.picture_bill_payment_cancel_selected),

			new Runnable() {

				@Override
				public void run() {
					try {
						notifyMAT("PBPCancelPayee");
						Intent intent = new Intent(
								PictureBillPaymentFormActivity.this,
								StarterActivity.class);
						// Reopens the starter screen on tab 2 and finishes this activity so it is
						// not left on the back stack.
						intent.putExtra("tab_id", 2);
						startActivity(intent);
						PictureBillPaymentFormActivity.this.finish();
					} catch (Throwable t) {
						// Any failure while leaving the screen is only logged, so the dialog
						// callback does not crash the app.
						Tools.logThrowable(this, t);
					}
				}
			},

			new Runnable() {

				@Override
				public void run() {
					// do nothing
				}
			});
			
		}else if(view.equals(seeBillComponent)){
			seeBillPayment();
		}else if(view.equals(stateLabel)){
			showDialogState();
		}else if(view.equals(yesSearchPayee)){
			// Yes keeps the matched payee's values already in the form and searchPayee, and
			// unlocks the form for editing.
			visibilityTagSearchPayee(false);
			showMessage(getString(R.string.picture_bill_payment_info_confirmation));			
		}else if(view.equals(noSearchPayee)){
			// No reloads the photo values over the form, but searchPayee still holds the matched
			// payee, so fields that createPayee does not take from the form, such as merchantNr
			// and address2, come from that payee.
			fillScreen();
			visibilityTagSearchPayee(false);
			showMessage(getString(R.string.picture_bill_payment_info_confirmation));
		}else {
			// Views not handled here, such as base-screen controls, go to the base class.
			super.onClick(view);
		}
	}
	
	
	
	/* My methods */
	
		
	/**
	 * Requests the generation of a one-time password.
	 */
	private void doGenerateOTP(){
		// Muestra el di‡logo de progreso
		showProgressDialog();
		// The reply arrives as kNotificationGenerateOTPResponseReceived, where the progress dialog
		// is hidden.
		toolbox.getUpdater().generateOTP();
	}
	
	/**
	 * Requests adding the payee built from the form.
	 */
	private void doAddPayee() {
		// createPayee first copies the form into searchPayee, so the request always carries what
		// is currently on screen.
		createPayee();
		if (searchPayee != null) {
			// Muestra el di‡logo de progreso
			showProgressDialog();
			// Realiza la peticion addPayee
			toolbox.getUpdater().addPayee(searchPayee);
		}
	}

	//state dialog builder
	private void showDialogState(){
		// Popup state select
		final ArrayAdapter adapter = ArrayAdapter.createFromResource(this, R.array.picture_billpayments_states_texts,  android.R.layout.simple_spinner_dropdown_item);
				
		// The list shows display names from an array resource; a choice gets a code only if its
		// text matches a dictionary value ignoring case, otherwise state becomes "" and validation
		// later asks for a state.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setAdapter(adapter, 
				new DialogInterface.OnClickListener() { 
					
					public void onClick(DialogInterface dialog, int position)
					{
						String stateString = (String)adapter.getItem(position);
						
						// The code is stored before the label changes, keeping state in step with
						// the text the user sees.
						state = getCodeFromValueState(stateString);
						
						if(stateString != null)
							stateLabel.setText(stateString);
						else
							stateLabel.setText("");
								
					} 
				});
		builder.show();
	}
	

	
	/**
	 * Launches the Picture Bill Payment See Bill feature
	 */
	private void seeBillPayment() 
	{
		// Initialize the intent for going to the bill payment activity
		Intent intent = new Intent(this, PictureBillPaymentShowActivity.class);		
		
		// Tells the bill screen it was opened from this payee form.
		intent.putExtra("com.rensatec.compass.from_view_payee", true);
		
		// Start the activity
		seeBill = true;
		startActivity(intent);
	}
	
	
	/**
	 * Searches for an existing payee with the name read from the photo.
	 */
	private void searchPayee(){
		showProgressDialog();
		// Marks the add-payee type as -1 during the search; createPayee later sets 0 or 1.
		toolbox.getSession().setTypeAddPayee(-1);
		String namePayee = toolbox.getSession().getInserPhoneTransaction().getExtractedValueFromField("Payee Name(0)");
		// Searches by the raw extracted name with a null second argument; the reply arrives as
		// kNotificationSearchPayeeResponseReceived.
		toolbox.getUpdater().searchPayee(namePayee, null);
	}
	
	
	/**
	 * This method is used to check if all mandatory fields are filled.
	 * 
	 * @return All mandatory fields filled?
	 */
	private boolean checkAllFieldsFilled(){
		boolean result = false;
		// Account-only mode needs just a non-blank account number.
		if (searchType == 0){
			String accountNr			= accountNumberEditText.getText().toString();
			if (accountNr != null && !accountNr.trim().equals("")){
				result = true;
			}
			else{
				showMessage(getString(R.string.search_payees_edit_empty_accounts));
			}
		} else {    
			String name         		= nameEditText.getText().toString();
			String phone 				= phoneNumberEditText.getText().toString();
			String address 				= addressEditText.getText().toString();
			String city 				= cityEditText.getText().toString();
			String zipCode 				= zipEditText.getText().toString();
			// The ZIP is checked after Tools.onlyNumbers, while the phone is checked as typed, so
			// "3055551234" passes and "(305) 555-1234" fails for not having 10 characters.
			zipCode = Tools.onlyNumbers(zipCode);			
			String accountNr			= accountNumberEditText.getText().toString();
			
			if (name != null && !name.trim().equals("")) {
				
				if (phone != null && !phone.trim().equals("")) {
					
					if (phone != null && phone.trim().length() == 10) {
				
						if (address != null && !address.trim().equals("")) {
							
							if (city != null && !city.trim().equals("")) {
								
								// The ZIP must be exactly five characters here, although
								// createPayee also cuts longer values to five.
								if (zipCode != null && zipCode.trim().length() == 5) {
									
									if(accountNr != null && !accountNr.trim().equals("")){
										
										// The state code, not the label text, is what is checked,
										// so a label whose text has no code still fails.
										if(state != null && !state.trim().equals("")){
									
											result = true;
									
										}else{
											showMessage(getString(R.string.search_payees_edit_empty_state));
										}
										
									}else{
										showMessage(getString(R.string.search_payees_edit_empty_account_number));
									}
									
								} else {
									showMessage(getString(R.string.search_payees_zip_incorrect_length_message));
								}
								
							} else {
								showMessage(getString(R.string.search_payees_edit_empty_city));	
							}
							
						} else {
							showMessage(getString(R.string.search_payees_edit_empty_address));
						}
						
					} else {
						showMessage(getString(R.string.search_payees_phone_incorrect_length_message));	
					}
					
				}else{
					showMessage(getString(R.string.search_payees_edit_empty_phone));	
				}
				
			} else {
				showMessage(getString(R.string.search_payees_edit_empty_name));
				}	
		}
		return result;
	}
	
	
	/**
	 * Creates a payee instance
	 */
	
	private void createPayee(){
		// Writes into the existing searchPayee rather than a new object, so values the form does
		// not edit, such as merchantNr, come from the passed or found payee.
		if (searchPayee != null) {
			String name;
			String nickname;
			String address1;
			String address2;
			String fiveDigitZIP;
			String city;
			String phone;
			String accountNr;
			String merchantNr;
			
			// Account-only mode keeps the stored payee's address, city, ZIP, state and phone,
			// taking just name, nickname and account number from the form.
			if (searchType == 0) {
				toolbox.getSession().setTypeAddPayee(0);
				name 			= nameEditText.getText().toString();
				nickname 		= nickNameEditText.getText().toString(); 
				address1 		=  searchPayee.getAddress1() != null ? searchPayee.getAddress1() : "";
				address2 		=  searchPayee.getAddress2() != null ? searchPayee.getAddress2() : "";
				fiveDigitZIP 	=  searchPayee.getFiveDigitZIP() != null ? searchPayee.getFiveDigitZIP() : "";
				city	 		=  searchPayee.getCity() != null ? searchPayee.getCity() : "";
				// This also overwrites the state field, so the screen's chosen code is replaced by
				// the stored payee's value.
				state 			=  searchPayee.getState() != null ? searchPayee.getState() : "";
				phone			=  searchPayee.getPhoneNr() != null ? searchPayee.getPhoneNr() : "";
				accountNr		= accountNumberEditText.getText().toString();
				merchantNr      =  searchPayee.getMerchantNr() != null ? searchPayee.getMerchantNr() : "";
			} else {
				toolbox.getSession().setTypeAddPayee(1);
				name 			= nameEditText.getText().toString();
				nickname 		= nickNameEditText.getText().toString(); 
				phone 			= phoneNumberEditText.getText().toString();
				address1 		= addressEditText.getText().toString();
				// address2 has no form field, so it always comes from the stored payee, defaulting
				// to "".
				address2 		= searchPayee.getAddress2() != null ? searchPayee.getAddress2() : "";
				city 			= cityEditText.getText().toString();
				fiveDigitZIP 	= zipEditText.getText().toString();
				// The ZIP goes through Tools.onlyNumbers and is then cut to five characters, so a
				// nine-character value "331661234" is sent as "33166".
				fiveDigitZIP = Tools.onlyNumbers(fiveDigitZIP);
				if (fiveDigitZIP.length() > 5) {
					fiveDigitZIP = fiveDigitZIP.substring(0, 5);
				}
				accountNr = accountNumberEditText.getText().toString();
				// A blank account field falls back to the stored payee's account number, or "" if
				// it has none.
				if (accountNr.trim().length() == 0) {
					accountNr = searchPayee.getAccountNr() != null ? searchPayee.getAccountNr() : "";
				}
				merchantNr      =  searchPayee.getMerchantNr() != null ? searchPayee.getMerchantNr() : "";
			}
			
			// state is the shared field, set by fillScreen, fillScreenWitPayee or the state
			// dialog, or just above in account-only mode.
			searchPayee.setName(name);
			searchPayee.setNickname(nickname);
			searchPayee.setAddress1(address1);
			searchPayee.setAddress2(address2);
			searchPayee.setCity(city);
			searchPayee.setFiveDigitZIP(fiveDigitZIP);
			searchPayee.setState(state);
			searchPayee.setPhoneNr(phone);
			searchPayee.setAccountNr(accountNr);
			searchPayee.setMerchantNr(merchantNr);
		}
		
		
		
	}
	
	/**
	 * This method notifies when response is received 
	 * and do action asigned to an specic notification.
	 */
	public void notificationPosted(String notificationName, Object obj)
	{
		// Only the search branch is a separate if; the OTP and add-payee checks share one
		// if/else-if/else chain, and its final else passes every other notification, the search
		// reply included, to the base class.
		
		// Paso 1. Notificaciones de respuesta
		
		// Paso 1.1 Response de un searchPayee
		
		if ("kNotificationSearchPayeeResponseReceived".equals(notificationName))
		{
			// Hidden before the type check, so the progress dialog closes even when the reply
			// object is of another type.
			hideProgressDialog();
			if (obj instanceof SearchPayeeResultResponse) {
				// The result is read from the session's list data rather than from obj; obj only
				// confirms the reply type.
				SearchPayeeListData searchPayeeList = toolbox.session.getSearchPayeeListData();
				if (searchPayeeList != null) {
					// Verificar si se recibio mensaje de error
					if (searchPayeeList.hasError()) {
						showResponseError(searchPayeeList);
					} else {
						int count = searchPayeeList.getSearchPayeeCount();
						// Zero matches keep the photo values and just ask the user to confirm
						// them.
						if (count == 0) {
							showMessage(getString(R.string.picture_bill_payment_info_confirmation));
						} else if (count == 1) {
													
							// The message is built before searchPayee is replaced, using the photo
							// name rather than the matched payee's name.
							if (searchPayee != null) {
								//Show message confirmation
								String messagePayee = String.format(getString(R.string.picture_bill_payment_one_payee_found), namePayeeFind);
								questionSearchPayeeTextView.setText(messagePayee);
							}
							// The match replaces the placeholder payee, so later createPayee calls
							// update this payee object.
							searchPayee = searchPayeeList.getSearchPayeeAtPosition(0);
							fillScreenWitPayee(searchPayee);
							visibilityTagSearchPayee(true);
						} else {
							// Several matches are chosen on another screen, passing the search
							// type and the picture-bill-payment operation.
							Intent intent = new Intent(this, SearchPayeesResultActivity.class);
							intent.putExtra("com.rensatec.compass.search_type_extra", searchType);
							intent.putExtra("com.rensatec.compass.search_operation_extra", SearchPayeesResultActivity.PICTURE_BILLPAYMENT_PAYEE);
							startActivity(intent);
						}
					}
				}
			}
		}
		
		// Paso 1.2 Response de un generateOTP
		if ("kNotificationGenerateOTPResponseReceived".equals(notificationName))
		{
			
			// A reply of another type under this name is ignored and leaves the progress dialog
			// showing.
			if (obj instanceof GenerateOTPResultResponse) {				
				hideProgressDialog();
				GenerateOTPResultResponse generateOTPResultResponse = (GenerateOTPResultResponse) obj;
				OTPAuthMessage otpAuthMessage = (OTPAuthMessage) generateOTPResultResponse.getValue("authMessage");
				if (otpAuthMessage != null) {
					OTPAuthMessageData otpAuthMessageData = new OTPAuthMessageData();
					otpAuthMessageData.updateFromResponse(otpAuthMessage);
					if (otpAuthMessageData.hasError()) {
						showResponseError(otpAuthMessageData);
					} else {
						// Only the "OTP_SENT" result continues to password entry; any other result
						// without an error shows the generic message.
						if ("OTP_SENT".equals(otpAuthMessageData.getResult())) {
							// Rebuilds the payee from the current form so the password screen
							// receives it serialised in the bundle.
							createPayee();	
							if (searchPayee != null) {
								Intent intent = new Intent(this, OneTimePasswordActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("com.rensatec.compass.search_payee_extra", searchPayee);
								bundle.putInt("com.rensatec.compass.operation_one_time_extra", OneTimePasswordActivity.PICTURE_BILL_PAYMENT_OPERATION);
								intent.putExtras(bundle);
								startActivity(intent);
							} 
						} else {
							showMessage(getString(R.string.generic_error_message));
						}
					}
				}
			}
		}
			
		// Paso 1.3 Response de un addPayee
		else if ("kNotificationAddPayeeResponseReceived".equals(notificationName)) {			
			// addPayee always shows the progress dialog first, so it is hidden before the result
			// is examined.
			hideProgressDialog();
			AddPayeeResultResponse addPayeeResultResponse = (AddPayeeResultResponse) obj;
			final AddedPayeeData addedPayee = new AddedPayeeData();
			addedPayee.updateFromResponse(addPayeeResultResponse);
			final String idPayee = addedPayee.getId();
			if (addedPayee != null) {
				if (addedPayee.hasError()) {
					showResponseError(addedPayee);
				} else if (idPayee == null) {
					// An answer without the new payee's id asks for a one-time password first.
					doGenerateOTP();
				} else {					
						
					// A reply with an id means the payee was added; the user acknowledges it
					// before going on to a payment for that payee.
					AlertDialog dialog = new AlertDialog.Builder(this).create();
					dialog.setTitle(getString(R.string.info_title));
					dialog.setMessage(getString(R.string.one_time_password_payee_added_message));
					dialog.setButton(
							AlertDialog.BUTTON_POSITIVE,
							getString(R.string.ok_button),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									if (dialog != null) {
										dialog.dismiss();
									}		
									
									// The new payee id preselects the payee on the payment screen.
									Intent intent = new Intent(PictureBillPaymentFormActivity.this, MakePaymentActivity.class);
									intent.putExtra("com.rensatec.compass.payee_id_selected", idPayee);
									// Obtain the amount due from the ticket
									String amount = toolbox.getSession().getInserPhoneTransaction().getExtractedValueFromField("Amount Due(0)"); 
									
									// An empty amount is passed on unchanged, as null or empty.
									if (!Tools.isEmpty(amount)){
										amount = Tools.removeDecimals(amount);
										// Put the decimal point before the last two digits
										if (amount.length() > 2) {
											// The last two digits become cents, so "12345" becomes
											// "123.45"; a value of two digits or fewer, such as
											// "45", gets no decimal point.
											amount = amount.substring(0, amount.length()-2) + "." + amount.substring(amount.length()-2, amount.length());
										}
									}
									
									// Add amount selected
									intent.putExtra("com.rensatec.compass.payee_amount_selected", amount);
									
									startActivity(intent);
								}
							});
					dialog.show();
				}
			}
		}else{
			super.notificationPosted(notificationName, obj);
		}
	}
	
	/**
	 * True shows the yes/no question and locks the form; false hides it, unlocks the form and asks
	 * the keyboard to appear for the focused view.
	 */
	private void visibilityTagSearchPayee(boolean visibility){
		if(visibility){
			questionSearchPayeeLinear.setVisibility(View.VISIBLE);
			setEnableComponents(false);
		}else{
			questionSearchPayeeLinear.setVisibility(View.GONE);
			setEnableComponents(true);
			// The keyboard request uses whatever view currently has focus.
			InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
			mgr.showSoftInput(getCurrentFocus(), 0);
			
		}
	}
	
	/**
	 * Fields are disabled, but accept and cancel are removed from the layout with GONE, so the
	 * only actions left are the question buttons.
	 */
	private void setEnableComponents(boolean enable){
		nameEditText.setEnabled(enable);
		nickNameEditText.setEnabled(enable);
		addressEditText.setEnabled(enable);
		cityEditText.setEnabled(enable);
		zipEditText.setEnabled(enable);
		stateLabel.setEnabled(enable);
		phoneNumberEditText.setEnabled(enable);
		accountNumberEditText.setEnabled(enable);
		acceptButton.setVisibility(enable?View.VISIBLE:View.GONE);
		cancelButton.setVisibility(enable?View.VISIBLE:View.GONE);
	}
	
	/**
	 * Built once per instance, mapping two-letter codes to localised full names; both state
	 * lookups scan this table.
	 */
	private void fullStateNameDictionary(){
		if(fullStateNameDictionary == null){
			fullStateNameDictionary = new Hashtable<String, String>();
			
			fullStateNameDictionary.put("AL", getString(R.string.full_state_name_alabama_text));
			fullStateNameDictionary.put("AK", getString(R.string.full_state_name_alaska_text));
			fullStateNameDictionary.put("AR", getString(R.string.full_state_name_arkansas_text));
			fullStateNameDictionary.put("AZ", getString(R.string.full_state_name_arizona_text));
			fullStateNameDictionary.put("CA", getString(R.string.full_state_name_california_text));
			fullStateNameDictionary.put("CO", getString(R.string.full_state_name_colorado_text));
			fullStateNameDictionary.put("CT", getString(R.string.full_state_name_connecticut_text));
			fullStateNameDictionary.put("DE", getString(R.string.full_state_name_delaware_text));
			fullStateNameDictionary.put("FL", getString(R.string.full_state_name_florida_text));
			fullStateNameDictionary.put("GA", getString(R.string.full_state_name_georgia_text));
			fullStateNameDictionary.put("HI", getString(R.string.full_state_name_hawai_text));
			fullStateNameDictionary.put("ID", getString(R.string.full_state_name_idaho_text));
			fullStateNameDictionary.put("IL", getString(R.string.full_state_name_illinois_text));
			fullStateNameDictionary.put("IN", getString(R.string.full_state_name_indiana_text));
			fullStateNameDictionary.put("IA", getString(R.string.full_state_name_iowa_text));
			fullStateNameDictionary.put("KS", getString(R.string.full_state_name_kansas_text));
			fullStateNameDictionary.put("KY", getString(R.string.full_state_name_kentucky_text));
			fullStateNameDictionary.put("LA", getString(R.string.full_state_name_lousiana_text));
			fullStateNameDictionary.put("ME", getString(R.string.full_state_name_maine_text));
			fullStateNameDictionary.put("MD", getString(R.string.full_state_name_maryland_text));
			fullStateNameDictionary.put("MA", getString(R.string.full_state_name_massachusets_text));
			fullStateNameDictionary.put("MI", getString(R.string.full_state_name_michigan_text));
			fullStateNameDictionary.put("MN", getString(R.string.full_state_name_minnesota_text));
			fullStateNameDictionary.put("MS", getString(R.string.full_state_name_missisipi_text));
			fullStateNameDictionary.put("MO", getString(R.string.full_state_name_missouri_text));
			fullStateNameDictionary.put("MT", getString(R.string.full_state_name_montana_text));
			fullStateNameDictionary.put("NE", getString(R.string.full_state_name_nebraska_text));
			fullStateNameDictionary.put("NV", getString(R.string.full_state_name_nevada_text));
			fullStateNameDictionary.put("NH", getString(R.string.full_state_name_new_hampshire_text));
			fullStateNameDictionary.put("NJ", getString(R.string.full_state_name_new_jersey_text));
			fullStateNameDictionary.put("NM", getString(R.string.full_state_name_new_mexico_text));
			fullStateNameDictionary.put("NY", getString(R.string.full_state_name_new_york_text));
			fullStateNameDictionary.put("NC", getString(R.string.full_state_name_north_carolina_text));
			fullStateNameDictionary.put("ND", getString(R.string.full_state_name_north_dakota_text));
			fullStateNameDictionary.put("OH", getString(R.string.full_state_name_ohio_text));
			fullStateNameDictionary.put("OK", getString(R.string.full_state_name_oklahoma_text));
			fullStateNameDictionary.put("OR", getString(R.string.full_state_name_oregon_text));
			fullStateNameDictionary.put("PA", getString(R.string.full_state_name_pennsylvania_text));
			fullStateNameDictionary.put("RI", getString(R.string.full_state_name_rhode_island_text));
			fullStateNameDictionary.put("SC", getString(R.string.full_state_name_south_carolina_text));
			fullStateNameDictionary.put("SD", getString(R.string.full_state_name_south_dakota_text));
			fullStateNameDictionary.put("TN", getString(R.string.full_state_name_tennessee_text));
			fullStateNameDictionary.put("TX", getString(R.string.full_state_name_texas_text));
			fullStateNameDictionary.put("UT", getString(R.string.full_state_name_utah_text));
			fullStateNameDictionary.put("VT", getString(R.string.full_state_name_vertmont_text));
			fullStateNameDictionary.put("VA", getString(R.string.full_state_name_virginia_text));
			fullStateNameDictionary.put("WA", getString(R.string.full_state_name_washington_text));
			fullStateNameDictionary.put("WV", getString(R.string.full_state_name_west_virginia_text));
			fullStateNameDictionary.put("WI", getString(R.string.full_state_name_wisconsin_text)); 
			fullStateNameDictionary.put("WY", getString(R.string.full_state_name_wyoming_text));
		}
	}
	
	/**
	 * Reverse lookup by linear scan, ignoring case; returns "" for null or unknown names, which
	 * validation treats as a missing state.
	 */
	private String getCodeFromValueState(String valueState){
		String result = "";
		if(valueState != null){
			Set<Map.Entry<String, String>> setEntry = fullStateNameDictionary.entrySet();
			if(setEntry != null){									
				Iterator<Map.Entry<String, String>> iterator = setEntry.iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, String> me = iterator.next();
			        // Hashtable iteration has no fixed order, so if two codes shared a name the
			        // code returned could be either.
			        if(me.getValue().equalsIgnoreCase(valueState)) {
			        	result = me.getKey();
			        	break;
			        }
				}
			}
		}
		return result;
	}

	
	/**
	 * Case-insensitive scan, so "ca" finds "CA"; returns "" for null or unknown codes, which
	 * fillScreenWitPayee treats as no state.
	 */
	private String getValueFromStateCode(String code){
		String result = "";
		if(code != null){
			Set<Map.Entry<String, String>> setEntry = fullStateNameDictionary.entrySet();
			if(setEntry != null){									
				Iterator<Map.Entry<String, String>> iterator = setEntry.iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, String> me = iterator.next();
			        if(me.getKey().equalsIgnoreCase(code)) {
			        	result = me.getValue();
			        	break;
			        }
				}
			}
		}
		return result;
	}
}
