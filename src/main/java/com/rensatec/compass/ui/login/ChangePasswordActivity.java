/*
 * Runs a two-step password change: an entry form with current, new and confirm fields, then a
 * confirmation panel with a sign-on button. Edits to any field re-evaluate whether the confirm
 * button is enabled, and pressing it validates locally before asking the updater for a session PIN
 * change. Server replies come back only as notifications while the activity is resumed and are
 * dispatched in notificationPosted. A successful change shows the confirmation panel, and sign-on
 * then runs a chain of legal-terms check, terms acceptance and dashboard fetch, ending in a new
 * session. procedureStep records which panel is showing, and onKeyDown reads it.
 */
package com.rensatec.compass.ui.login;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.rensatec.compass.Constants;
import com.rensatec.compass.R;
import com.rensatec.compass.model.data.SessionAfmsData;
import com.rensatec.compass.model.parsing.responses.AcceptedTermsDateResponse;
import com.rensatec.compass.model.parsing.responses.AcceptsTermsResponse;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;

import java.util.Date;

/**
 * This class represent the Change Password feature.
 */
public class ChangePasswordActivity extends BaseActivity implements TextWatcher {

	// Procedures.
	private static final int SHOWING_CHANGE_PASSWORD_FORM = 1;
	/**
	 * Values for procedureStep: 1 while the entry form is shown, 2 once the change has succeeded
	 * and the confirmation panel is shown.
	 */
	private static final int SHOWING_CHANGE_PASSWORD_CONFIRM_FORM = 2;
	
	// Controls.
	private EditText currentPasswordEditText;
	private EditText newPasswordEditText;
	private EditText confirmPasswordEditText;
	private Button confirmButton;
	private Button signOnButton;
	
	// Layouts.
	private ViewGroup changePasswordForm;
	private ViewGroup confirmForm;
	
	// Current procedure.
	private int procedureStep;
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		// Must come before initializeUI, because every findViewById there resolves against the
		// layout set by this call.
		super.onCreate(savedInstanceState, R.layout.activity_change_password, getString(R.string.change_password_title), null, 160);

		initializeUI();
	}

	/**
     * Initialize UI components.
     */
	private void initializeUI() {
		changePasswordForm = (ViewGroup)findViewById(R.id.changeLayout);
		currentPasswordEditText = (EditText)findViewById(R.id.currentPasswordEditText);
		newPasswordEditText = (EditText)findViewById(R.id.newPasswordEditText);
		confirmPasswordEditText = (EditText)findViewById(R.id.confirmPasswordEditText);
		confirmButton = (Button)findViewById(R.id.confirmButton);
		confirmForm = (ViewGroup)findViewById(R.id.confirmLayout);
		signOnButton = (Button)findViewById(R.id.signOnButton);

		// Starts disabled because all three fields begin empty; afterTextChanged enables it once
		// each field holds at least one character.
		confirmButton.setEnabled(false);

		confirmButton.setOnClickListener(this);
		signOnButton.setOnClickListener(this);

		currentPasswordEditText.addTextChangedListener(this);
		newPasswordEditText.addTextChangedListener(this);
		confirmPasswordEditText.addTextChangedListener(this);

		// Each field is capped at 12 characters, so together with the check in doSessionPin an
		// accepted new password has a trimmed length of 4 and a raw length of at most 12.
		InputFilter currentPasswordLengthFilter = new InputFilter.LengthFilter(12);
		currentPasswordEditText.setFilters(new InputFilter[] { currentPasswordLengthFilter });
		// The typeface is set before the masking so the hidden text keeps the default font.
		currentPasswordEditText.setTypeface(Typeface.DEFAULT);
		currentPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
		
		InputFilter newPasswordLengthFilter = new InputFilter.LengthFilter(12);
		newPasswordEditText.setFilters(new InputFilter[] { newPasswordLengthFilter });
		newPasswordEditText.setTypeface(Typeface.DEFAULT);
		newPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());

		InputFilter confirmPasswordLengthFilter = new InputFilter.LengthFilter(12);
		confirmPasswordEditText.setFilters(new InputFilter[] { confirmPasswordLengthFilter });
		confirmPasswordEditText.setTypeface(Typeface.DEFAULT);
		confirmPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());

		// Starts at step 1 with the confirmation panel hidden.
		showChangePassword();

		notifyMAT("ChangePasswordAccess");
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isProcessed = false;

		// On the confirmation panel Back is consumed and does nothing, so the user cannot return
		// to the form after the password has already changed; on step 1 Back goes to BaseActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK && procedureStep == SHOWING_CHANGE_PASSWORD_CONFIRM_FORM){
			isProcessed = true;
		}
		
		if (!isProcessed) {
			isProcessed = super.onKeyDown(keyCode, event);
		}
		
		return isProcessed;
	}
	
	
	/** 
	 * Displays the confirmation UI.
	 */
	private void showConfirmForm() {
		// Visibility and focus change only when the panel is not already in the target state, so
		// repeated calls do not move focus again.
		if (changePasswordForm.getVisibility() != View.GONE) {
			changePasswordForm.setVisibility(View.GONE);
		}
		
		if (confirmForm.getVisibility() != View.VISIBLE) {
			confirmForm.setVisibility(View.VISIBLE);
			currentPasswordEditText.requestFocus();
		}
		procedureStep = SHOWING_CHANGE_PASSWORD_CONFIRM_FORM;
	}
	
	/** 
	 * Displays the Change Password UI.
	 */
	private void showChangePassword() {
		if (confirmForm.getVisibility() != View.GONE) {
			confirmForm.setVisibility(View.GONE);
		}
		
		if (changePasswordForm.getVisibility() != View.VISIBLE) {
			changePasswordForm.setVisibility(View.VISIBLE);
			signOnButton.requestFocus();
		}
		procedureStep = SHOWING_CHANGE_PASSWORD_FORM;
	}	

	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so replies that arrive while paused are not
		// handled by this screen; each name must match a string tested in notificationPosted.
		toolbox.getNotificationCenter().registerListener("kNotificationSessionPinResponseReceived", this);
		toolbox.getNotificationCenter().registerListener("kNotificationDashboardResponseReceived", this);
		toolbox.getNotificationCenter().registerListener("kNotificationAcceptedTermsDate", this);
		toolbox.getNotificationCenter().registerListener("kNotificationAcceptTerms", this);
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected void onPause() {
		super.onPause();
		toolbox.getNotificationCenter().unregisterListener("kNotificationSessionPinResponseReceived", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationDashboardResponseReceived", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationAcceptedTermsDate", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationAcceptTerms", this);
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View view) {
		if (view.equals(confirmButton)) {
			doSessionPin();
		} else if (view.equals(signOnButton)){
			doCheckLegalTermsDate();
		} else {
			super.onClick(view);
		}
	}
	
	/**
	 * Checks for legal terms date.
	 */
	private void doCheckLegalTermsDate() {
		Tools.logLine(this, "Checking general legal terms");
		// The progress dialog is shown before either request and hidden by the matching
		// notification: true asks for the last accepted terms date to compare, false accepts the
		// terms directly.
		boolean legalTermsShown = toolbox.getApplication().checkLegalTermsDate();
		showProgressDialog();
		if(legalTermsShown){
			toolbox.getUpdater().getLastAcceptedTermsDate(Constants.TC_NAME[0]);
		} else {
			toolbox.getUpdater().acceptsTerms(Constants.TC_NAME[0]);
		}
	}

	/**
	 * Retrieve dashboard information.
	 */
	private void doRetrieveDashboard() {
		showProgressDialog();
		toolbox.getUpdater().getDashboard();
	}
	
	/** 
	 * Validates the entered passwords and requests the password change.
	 */
	protected void doSessionPin() {
		String profileId = toolbox.getSession().getUsername();
		String currentPassword = currentPasswordEditText.getText().toString();
		String newPassword = newPasswordEditText.getText().toString();
		String confirmPassword = confirmPasswordEditText.getText().toString();

		// Emptiness is tested on trimmed text, so whitespace-only input counts as empty, while the
		// equality checks use raw text; for example new and confirm both "abc " pass the match
		// check but trim to 3 characters and get the too-short message.
		if ("".equals(currentPassword.trim())) {
			showMessage(getString(R.string.password_empty_message));
		} else if ("".equals(newPassword.trim())) {
			showMessage(getString(R.string.new_password_empty_message));
		} else if ("".equals(confirmPassword.trim())) {
			showMessage(getString(R.string.confirm_new_password_empty_message));
		} else if (!newPassword.equals(confirmPassword)) {
			showMessage(getString(R.string.new_passwords_are_different_message));
		} else if (newPassword.equals(currentPassword)) {
			showMessage(getString(R.string.new_password_is_same_password_message));
		} else if ((newPassword.trim().length() >= 4)) {
			// Only this branch sends a request; every other branch just shows a message and leaves
			// the form as it is.
			showProgressDialog();
			toolbox.getUpdater().sessionPin(profileId, currentPassword, newPassword);
		} else {
			showMessage(getString(R.string.new_password_is_too_short_message));
		}
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void notificationPosted(String notification, Object info) {
		if ("kNotificationSessionPinResponseReceived".equals(notification)) {
			hideProgressDialog();
			// The reply is read from the session, not from info; if it is null the dialog is
			// hidden and nothing else happens.
			SessionAfmsData sessionPin = toolbox.getSession().getSessionAfms();
			if (sessionPin != null) {
				if (sessionPin.hasError()) {
					showResponseError(sessionPin);
				} else {
					// Login is recorded before the panel switch, and the switch moves
					// procedureStep to 2, which disables Back.
					toolbox.getApplication().loginPerformed();
					showConfirmForm();			
				}
			}
		} else if ("kNotificationDashboardResponseReceived".equals(notification)) {								
			hideProgressDialog();
			// The activity finishes first, then the application starts the session using it as the
			// source.
			finishActivity();
			toolbox.getApplication().startSessionFromActivity(this);
		} else if ("kNotificationOperationError".equals(notification)) {
			// An operation error clears the logged-in flag before BaseActivity's default handling
			// runs.
			toolbox.getApplication().setLogged(false);
			super.notificationPosted(notification, info);
		} else if ("kNotificationAcceptedTermsDate".equals(notification)) {
			hideProgressDialog();
        	AcceptedTermsDateResponse response = (AcceptedTermsDateResponse)info;
            if (response != null) {
        		Date retrievedLastLegalTermsDate = toolbox.getSession().getRetrievedLegalTermsDate();
        		Date lastLegalTermsDate = response.getTermsDate();
        		// Legal terms are shown when either date is missing or the server date is strictly
        		// earlier than the retrieved one; an equal or later server date leads straight to
        		// accepting the terms.
        		if(retrievedLastLegalTermsDate == null || lastLegalTermsDate == null
        				|| !(retrievedLastLegalTermsDate.equals(lastLegalTermsDate) || lastLegalTermsDate.after(retrievedLastLegalTermsDate))){
        			application.showLegalTerms();
        		}else{
        			showProgressDialog();
        			toolbox.getUpdater().acceptsTerms(Constants.TC_NAME[0]);
        		}
        	}

		} else if ("kNotificationAcceptTerms".equals(notification)) {
			hideProgressDialog();
        	AcceptsTermsResponse response = (AcceptsTermsResponse)info;
            if (response != null) {
        		Date lastLegalTermsDate = response.getTermsDate();
        		// The returned date is stored even when it is null, and the dashboard is requested
        		// even if the response is null, so the chain always ends in a session start or an
        		// error.
        		toolbox.getSession().setLastLegalTermsDate(lastLegalTermsDate);
        	}
			doRetrieveDashboard();
		}else {
			super.notificationPosted(notification, info);
		}
	}
	
	/** 
	 * {@inheritDoc}
	 */    
	@Override  
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items, so the menu stays empty.
		return true;  
	}

	/** 
	 * {@inheritDoc}
	 */	
	@Override
	public void afterTextChanged(Editable editable) {  				
        // Only the three password fields are considered, matched by Editable identity; lengths are
        // untrimmed, so spaces alone enable the button and doSessionPin later rejects them.
        if (currentPasswordEditText.getEditableText() == editable 
        	|| newPasswordEditText.getEditableText() == editable 
        	|| confirmPasswordEditText.getEditableText() == editable) {
      		int size1 = currentPasswordEditText.getEditableText().length();        	
        	int size2 = newPasswordEditText.getEditableText().length();
        	int size3 = confirmPasswordEditText.getEditableText().length();        	
        	confirmButton.setEnabled((size1 > 0) && (size2 > 0) && (size3 > 0));        
    	} 
	}

	/** 
	 * {@inheritDoc}
	 */    
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Not being used.
	}

	/** 
	 * {@inheritDoc}
	 */    
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Not being used.
	}
}
