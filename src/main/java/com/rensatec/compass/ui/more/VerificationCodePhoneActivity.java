/*
 * Lets the user enter a verification code for either the primary or the alternate phone and
 * submits it through the updater. setup picks the phone from a boolean Intent extra, and that flag
 * also decides the title and which argument slot carries the number. The reply arrives later as a
 * kNotificationAlertsContactProfileMaintenance notification, which is only received between
 * onResume and onPause. On success the phone's SMS-alerts flag is toggled and stored back in the
 * dashboard; on a reported error the error details go back to the calling activity through
 * setResult.
 */
package com.rensatec.compass.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.rensatec.compass.Constants;
import com.rensatec.compass.R;
import com.rensatec.compass.model.data.MonarchErrorData;
import com.rensatec.compass.model.data.PhoneData;
import com.rensatec.compass.model.data.ProfileContactMaintenanceData;
import com.rensatec.compass.model.parsing.responses.ProfileContactMaintenanceResponse;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.BaseOperationLegalTermsActivity;

/**
 * VerificationCodePhone UI implementation as an activity
 *
 */

public class VerificationCodePhoneActivity extends BaseLoggedActivity implements View.OnClickListener {
	
	private EditText codeEditText;
	private Button okButton;
	private Button cancelButton;
	private ImageView iconImageView;
	private PhoneData phone;
	private boolean isPhoneOne;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,
        		R.layout.activity_verification_code_phone,
        		null,
                null,
                160);

        setup();
        initializeUI();
    }
	
	private void setup() {
		if (getIntent() != null) {
			// The extra defaults to true, so an Intent without it edits the primary phone.
			this.isPhoneOne = Boolean.valueOf(getIntent().getBooleanExtra("com.rensatec.compass.phone_is_one_serialization", true));
			
			if (this.isPhoneOne) {
				this.phone = toolbox.getSession().getDashboard().getPhoneData();
			} else {
				this.phone = toolbox.getSession().getDashboard().getAlternatePhoneData();
			}
		}
	}

	/**
	 * Method that initializes UI elements in this activity and set the required
	 * listeners.
	 */
	private void initializeUI() {
		this.iconImageView = (ImageView) findViewById(R.id.iconImageView);
		this.codeEditText = (EditText) findViewById(R.id.codeEditText);
		this.okButton = (Button) findViewById(R.id.okButtonOK);
		this.cancelButton = (Button) findViewById(R.id.cancelButton);
		
		//Listeners
		okButton.setOnClickListener(this);
		// All three views share this activity as listener, and onClick tells them apart by
		// comparing the clicked view with each field.
		cancelButton.setOnClickListener(this);
		this.iconImageView.setOnClickListener(this);
		
		if (this.isPhoneOne) {
			setTitle(getString(R.string.verification_code_phone_primary_title), null);
		} else {
			setTitle(getString(R.string.verification_code_phone_secondary_title), null);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause means a reply posted while the screen is
		// paused is not handled by this activity.
		toolbox.getNotificationCenter().registerListener("kNotificationAlertsContactProfileMaintenance", this);
    }

    /**
     * {@inheritDoc}
     */
	@Override
    protected void onPause()
    {
		super.onPause();
		toolbox.getNotificationCenter().unregisterListener("kNotificationAlertsContactProfileMaintenance", this);
    }

	@Override
	public void onClick(View v) {		
		// Perform needed actions depending on the View clicked
		if (v.equals(okButton)) {
			doSubmit();
		
		} else if (v.equals(cancelButton)) {
			finishActivity();
			
		} else if (v.equals(this.iconImageView)) {
			// The info icon opens the privacy policy terms, with the same TC_NAME index 11 and
			// false acceptance flag as the privacy row in TermOfUseActivity.
			Intent toPrivacuPacyPolicyLegalTerms = new Intent(this, BaseOperationLegalTermsActivity.class);
			toPrivacuPacyPolicyLegalTerms.putExtra("legal_terms_acceptance_extra", false);
			toPrivacuPacyPolicyLegalTerms.putExtra("type_legal_terms_acceptance_extra", Constants.TC_NAME[11]);
			startActivity(toPrivacuPacyPolicyLegalTerms);
			
		} else {
			// Let UI components being managed in superclass
			super.onClick(v);
		}
	}
    private void doSubmit() {
    	String verificationCode = this.codeEditText.getText().toString();
    	
    	// A code made only of spaces counts as empty and shows the required-code message, while a
    	// valid code is sent as typed, untrimmed.
    	if (verificationCode != null && !verificationCode.trim().equals("")) {
    		showProgressDialog();

        	// The number goes into the third argument for the primary phone and into the fourth
        	// for the alternate one; the other contact arguments stay null.
        	if (this.isPhoneOne) {
        		toolbox.getUpdater().alertsContactProfileMaintenance(null, null, this.phone.getNumber(), null, verificationCode, 6);
        	} else {
        		toolbox.getUpdater().alertsContactProfileMaintenance(null, null, null, this.phone.getNumber(), verificationCode, 6);
        	}
		} else {
			showMessage(getString(R.string.verification_code_required));
		}
    }
    
    @Override
    public void notificationPosted(String id, Object object) {
		if ("kNotificationAlertsContactProfileMaintenance".equals(id)) {
			hideProgressDialog();
			ProfileContactMaintenanceResponse response = (ProfileContactMaintenanceResponse) object;
			
			// A null reply leaves the activity open with only the progress dialog hidden, and so
			// does a reply that reports neither an error nor success.
			if (response != null) {
				ProfileContactMaintenanceData data = new ProfileContactMaintenanceData();
				data.updateFromResponse(response);
				
				if (data.hasError()) {
					back(data);
				} else if (data.isSuccess()) {
					// The flag is inverted rather than read from the reply, so a phone with SMS
					// alerts off becomes on, and one with alerts on becomes off.
					this.phone.setSmsAlertsEnabled(!this.phone.isSmsAlertsEnabled());
					
					if (this.isPhoneOne) {
						toolbox.getSession().getDashboard().setPhoneData(phone);
					} else {
						toolbox.getSession().getDashboard().setAlternatePhoneData(phone);
					}
					
					back(null);
					finishActivity();
				}
			}
		} else {
			super.notificationPosted(id, object);
		}
	}
    
    private void back(MonarchErrorData data){
		Intent intent = new Intent();
		
		if (data != null) {
			intent.putExtra("profile_phone_code_error_extra", data.getErrorSeverity());
			intent.putExtra("profile_phone_message_error_extra", data.getErrorDescription());
		} else {
			// With no error data the caller receives code -2 and an empty message. The result code
			// is RESULT_OK in both branches, so a caller has to read the extras to tell success
			// from error.
			intent.putExtra("profile_phone_code_error_extra", -2);
			intent.putExtra("profile_phone_message_error_extra", "");
		}
    	
    	setResult(RESULT_OK, intent);
        finish();
    }
}
