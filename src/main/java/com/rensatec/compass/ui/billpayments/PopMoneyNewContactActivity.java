/*
 * Provides a form that either creates a new payee contact or edits one taken from the phone
 * contacts cached in the session, depending on a mode extra. On save, doSaveContact or
 * doEditContact checks the three fields in a fixed order and puts the single email-or-mobile value
 * into an email list or a phone list. Both then call the updater's addPopMoneyContact, whose reply
 * arrives as kNotificationPopMoneyAddContact while the screen is resumed. On success the contact
 * is added to the session's contact list and the phone address book may be updated through
 * application services. Once the user dismisses a message, the contact's cache position and first
 * channel are returned to the caller.
 */
package com.rensatec.compass.ui.billpayments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.AddedPopMoneyContactData;
import com.rensatec.compass.model.data.EmailTokenData;
import com.rensatec.compass.model.data.PhoneContactData;
import com.rensatec.compass.model.data.PhoneTokenData;
import com.rensatec.compass.model.data.PopMoneyContactData;
import com.rensatec.compass.model.parsing.responses.AddPopMoneyContactResponse;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseLoggedActivity;

import java.util.ArrayList;

public class PopMoneyNewContactActivity extends BaseLoggedActivity{
	
	/**
	 * The caller passes one of these two values in the mode extra; onClick and notificationPosted
	 * branch on it.
	 */
	public static final int EDIT_POP_MONEY_CONTACT_MODE = 1;
	public static final int NEW_POP_MONEY_CONTACT_MODE = 0;
	
	private EditText nameEditText, lastnameEditText, emailOrMobileEditText;
	
	private CheckedTextView addToPhone;
	
	private int mode;
		
	private Button saveContactButton;
	
	// only used for edit mode
	private PhoneContactData phoneContact;
	/**
	 * Index into the session's phone contacts, read from the intent only in edit mode.
	 */
	private int positionOfContactToEdit;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_pop_money_new_contact, getString(R.string.add_pop_money_contact_title),
				null, 160);
		
		// initializeUI has to come first, because setup hides addToPhone and setDataToEdit writes
		// into the edit texts it looks up.
		initializeUI();
		setup();
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		toolbox.getNotificationCenter().registerListener("kNotificationPopMoneyAddContact", this);
	}

	@Override
	public void onPause() {
		super.onPause();
		toolbox.getNotificationCenter().unregisterListener("kNotificationPopMoneyAddContact", this);
	}	
	
	private void initializeUI(){
		nameEditText = (EditText)findViewById(R.id.name_edit_text);
		lastnameEditText = (EditText)findViewById(R.id.lastname_edit_text);		
		emailOrMobileEditText = (EditText) findViewById(R.id.edit_text); 
		addToPhone = (CheckedTextView)findViewById(R.id.add_to_phone_checked_text_view);
		addToPhone.setOnClickListener(this);
		
		saveContactButton = (Button)findViewById(R.id.save_contact_button);
		saveContactButton.setOnClickListener(this);
	}
	
	private void setup(){
		// The caller must supply extras. A missing mode key yields 0, which selects new-contact
		// mode.
		mode = getIntent().getExtras().getInt("com.rensatec.compass.pop_money_contact_activity_mode_extra");
		if(mode == EDIT_POP_MONEY_CONTACT_MODE){
			// The add-to-phone checkbox is hidden in edit mode, because the phone contact already
			// exists.
			addToPhone.setVisibility(View.GONE);
			positionOfContactToEdit = getIntent().getExtras().getInt("com.rensatec.compass.pop_money_edit_contact_position_extra");
			phoneContact = toolbox.getSession().getPhoneContacts().getContactAtPosition(positionOfContactToEdit);
			setDataToEdit();
		}
	}
	
	/**
	 * When phoneContact is null, every value stays null and the form is left empty.
	 */
	private void setDataToEdit(){				
		String name = null;
		String nickname = null;
		String lastname = null;
		String emailOrMobile = null;
		if (phoneContact != null){
			nickname = phoneContact.getDisplayedName();
			name = phoneContact.getFirstName();
			lastname = phoneContact.getLastName();
			// An email takes priority over a phone: a contact with both shows its first email.
			if (phoneContact.getEmails().size() > 0){
				emailOrMobile = phoneContact.getEmails().get(0);
			}else if (phoneContact.getPhones().size() > 0){
				emailOrMobile = phoneContact.getPhones().get(0);
			}			
		}				
		// A first name that is empty, or that trims to "1" or "2", is not shown, and the nickname
		// is tried under the same rule. For example, a name of " 2 " with the nickname "Ann" shows
		// "Ann". If both fail, the field stays empty.
		if (Tools.isEmpty(name) || name.trim().equals("2") || name.trim().equals("1")){
			if (!Tools.isEmpty(nickname) && !nickname.trim().equals("2") && !nickname.trim().equals("1")){
				nameEditText.setText(nickname);
			}
		}else{
			nameEditText.setText(name);
		}
		if (!Tools.isEmpty(lastname)){
			lastnameEditText.setText(lastname);
		}
		if (!Tools.isEmpty(emailOrMobile)){
			emailOrMobileEditText.setText(emailOrMobile);
		}
	}

	
	@Override
	public void onClick(View v) {
		if(v.equals(saveContactButton)){
			if (mode == EDIT_POP_MONEY_CONTACT_MODE){
				doEditContact();
			}else{
				doSaveContact();
			}					
		} else if (v.equals(addToPhone)){
			// The checked state is flipped here on each click; notificationPosted reads it later
			// in new-contact mode.
			addToPhone.toggle();
		}
	}
	
	private void doSaveContact(){				
		String name = nameEditText.getText().toString();
		String lastname = lastnameEditText.getText().toString();
		String emailOrMobile = emailOrMobileEditText.getText().toString();
		ArrayList<String> phones = null;
		ArrayList<String> emails = null;
		
		String alertMessage = null;
		
		if (Tools.isEmpty(name)){
			alertMessage = getString(R.string.empty_name_field_error_message);
		}else if (Tools.isEmpty(lastname)){
			alertMessage = getString(R.string.empty_lastname_field_error_message);
		}else if (Tools.isEmpty(emailOrMobile)){
			alertMessage = getString(R.string.empty_email_or_phone_field_error_message);
		}else if (Tools.isNumeric(emailOrMobile)){
			phones = new ArrayList<String>();
			phones.add(emailOrMobile);
		}else if (Tools.isEmailValid(emailOrMobile)){
			emails = new ArrayList<String>();
			emails.add(emailOrMobile);
		}else{
			alertMessage = getString(R.string.wrong_field_error_message);
		}
		if (!Tools.isEmpty(alertMessage)){
			showMessage(alertMessage);
		}else{
			showProgressDialog();
			// Exactly one of emails or phones is non-null here. The third argument is always an
			// empty string.
			toolbox.getUpdater().addPopMoneyContact(name, lastname, "", emails, phones);
		}					
	}
	
	private void doEditContact(){
		String name = nameEditText.getText().toString();
		String lastname = lastnameEditText.getText().toString();
		String emailOrMobile = emailOrMobileEditText.getText().toString();
		// In edit mode the entered value is appended to the lists returned by phoneContact, so the
		// request carries the contact's existing emails or phones plus the new one. phoneContact
		// must not be null here.
		ArrayList<String> phones = phoneContact.getPhones();
		ArrayList<String> emails = phoneContact.getEmails();
		
		String alertMessage = null;
		
		if (Tools.isEmpty(name)){
			alertMessage = getString(R.string.empty_name_field_error_message);
		}else if (Tools.isEmpty(lastname)){
			alertMessage = getString(R.string.empty_lastname_field_error_message);
		}else if (Tools.isEmpty(emailOrMobile)){
			alertMessage = getString(R.string.empty_email_or_phone_field_error_message);
		}else if (Tools.isNumeric(emailOrMobile)){
			phones.add(emailOrMobile);
		}else if (Tools.isEmailValid(emailOrMobile)){
			emails.add(emailOrMobile);
		}else{
			alertMessage = getString(R.string.wrong_field_error_message);
		}
		if (!Tools.isEmpty(alertMessage)){
			showMessage(alertMessage);
		}else{
			showProgressDialog();
			toolbox.getUpdater().addPopMoneyContact(name, lastname, "", emails, phones);
		}
	}
	
	/**
	 * Hands the chosen contact and channel back to the caller with RESULT_OK under four fixed
	 * extra keys, then closes the screen.
	 */
	private void returnSelectedChannel(int contactPositionInCache, int channelType, String channelDescription, String channelToken){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("com.rensatec.compass.returned_pop_money_destination_contact_position_extra", contactPositionInCache);
		bundle.putInt("com.rensatec.compass.returned_pop_money_destination_channel_type_extra", channelType);
		bundle.putString("com.rensatec.compass.returned_pop_money_destination_channel_description_extra", channelDescription);
		bundle.putString("com.rensatec.compass.returned_pop_money_destination_channel_token_extra", channelToken);
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);		
		finishActivity();
	}
	
	private void showAddedContactDialog(final int contactPositionInCache, final int channelType, final String channelDescription, final String channelToken){
		// returnSelectedChannel runs from the runnable passed to showMessage with the success
		// text.
		showMessage(getResources().getString(R.string.contact_added_successfully_message), new Runnable(){
			@Override
			public void run() {
				try{
					returnSelectedChannel(contactPositionInCache,channelType, channelDescription, channelToken);
				}catch (Throwable throwable){
					Tools.logThrowable(this, throwable);
				}
			}
		});	
	}
	
	@Override
	public void notificationPosted(String key, Object data){
		super.notificationPosted(key, data);
		if (key.equals("kNotificationPopMoneyAddContact")){
			// A null reply skips all handling, and only the progress dialog is hidden.
			AddPopMoneyContactResponse response = (AddPopMoneyContactResponse)data;			
			if (response != null){
				AddedPopMoneyContactData contact = new AddedPopMoneyContactData();
				contact.updateFromResponse(response);
				if (contact.hasError()){
					showResponseError(contact);
				}else{
					if (contact.isSuccess()){
						// The new session entry is built only from the values parsed from the
						// reply; the nulls fill fields the reply does not provide.
						PopMoneyContactData c = new PopMoneyContactData(contact.getId(), contact.getFirstName(), contact.getLastName(), contact.getNickname(), null, null, contact.getEmails(), contact.getPhones(), null);
						toolbox.getSession().getPopMoneyContacts().addContact(c);
						// channelType stays -1 and both strings stay null when the contact has no
						// emails and no phones. Otherwise it is 1 for the first email or 2 for the
						// first phone, with emails checked first.
						int channelType = -1;
						String channelDesc = null;
						String channelToken = null;
						if (c.getEmails().size() > 0){
							channelType = 1;
							channelDesc = ((EmailTokenData) c.getEmails().get(0)).getAddress();
							channelToken = ((EmailTokenData) c.getEmails().get(0)).getId();
						}else if (c.getPhones().size() > 0){
							channelType = 2;
							channelDesc = ((PhoneTokenData) c.getPhones().get(0)).getNumber();
							channelToken = ((PhoneTokenData) c.getPhones().get(0)).getId();
						}
						// check if need to add as phone contact
						if (mode == EDIT_POP_MONEY_CONTACT_MODE){
							// Edit mode updates the existing phone contact, found by its raw ID,
							// with the returned names and the first channel description.
							application.startEditPhoneContactService(phoneContact.getRawID(), c.getFirstName(), c.getLastName(), channelDesc);							
						}else{
							if (mode == NEW_POP_MONEY_CONTACT_MODE){
								// A phone contact is added only in new-contact mode, and only when
								// the checkbox was ticked.
								if (addToPhone.isChecked()){
									application.startAddPhoneContactService(c.getFirstName(), c.getLastName(), channelDesc);									
								}								
							}
						}
						// The position is looked up after addContact, so it refers to the newly
						// added entry in the session list.
						showAddedContactDialog(toolbox.getSession().getPopMoneyContacts().getContactPosition(c), channelType, channelDesc, channelToken);
					}					
				}				
			}
			// The dialog is hidden for this key in every outcome: null reply, error, or success.
			hideProgressDialog();
		}else{
			super.notificationPosted(key, data);
		}
	}
	
	@Override
	protected void doNavigateTo(Object destination){
				
	}

}
