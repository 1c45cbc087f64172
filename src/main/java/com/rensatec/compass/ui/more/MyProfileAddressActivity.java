/*
 * Edits the user's primary and alternate email addresses and opens a phone editor for either of
 * two phones. onCreate wires the views and fills the email fields from the session dashboard, and
 * onResume refreshes the phone rows each time the screen returns. Submitting trims and validates
 * the fields, sends only emails that differ case-insensitively from the stored ones, and refuses
 * identical primary and alternate addresses. The result arrives as
 * kNotificationAlertsContactProfileMaintenance; on success the dashboard copies are overwritten
 * and the screen closes.
 */
package com.rensatec.compass.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.DashboardData;
import com.rensatec.compass.model.data.PhoneData;
import com.rensatec.compass.model.data.ProfileContactMaintenanceData;
import com.rensatec.compass.model.parsing.responses.ProfileContactMaintenanceResponse;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseLoggedActivity;

public class MyProfileAddressActivity extends BaseLoggedActivity implements View.OnClickListener {

	// primary email text field
	private EditText primaryEmailEditText;
	// alternate email text field
	private EditText alternateEmailEditText;
	// the two phone components
	private LinearLayout phone1Component;
	private TextView phone1textView1;
	private TextView phone1textView2;
	private LinearLayout phone2Component;
	private TextView phone2textView1;
	private TextView phone2textView2;
	
	// the button to submit the field's data
	private Button submitButton;
	
	// the old emails
	private String oldPrimaryEmail;
	/**
	 * Loaded from the dashboard in setup. Empty values are stored as "" so the case-insensitive
	 * comparisons in doSubmit and compareMails always have a string.
	 */
	private String oldAlternateEmail;
	
	// the new emails
	private String newPrimaryEmail;
	/**
	 * Trimmed field contents from the last submit. On success these, not the nulls sent for
	 * unchanged emails, are written back to the dashboard.
	 */
	private String newAlternateEmail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState, R.layout.activity_my_profile_address, this.getString(R.string.my_profile_title), null, 160);
		
		this.initializeUI();
		// initializeUI must run first, since setup writes into the email fields that it looks up.
		this.setup();
		
		notifyMAT("MailAccess");
	}

	private void initializeUI() {
		
		// the phones
		this.phone1textView1 = (TextView) findViewById(R.id.phone1textView1);
		this.phone1textView2 = (TextView) findViewById(R.id.phone1textView2);
		this.phone2textView1 = (TextView) findViewById(R.id.phone2textView1);
		this.phone2textView2 = (TextView) findViewById(R.id.phone2textView2);
		
		// the texts
		this.primaryEmailEditText = (EditText) findViewById(R.id.primaryEmailEditText);
		this.alternateEmailEditText = (EditText) findViewById(R.id.alternateEmailEditText);
		
		// the buttons
		this.submitButton = (Button) findViewById(R.id.submitButton);
		
		this.phone1Component = (LinearLayout) findViewById(R.id.phone1Component);
		this.phone2Component = (LinearLayout) findViewById(R.id.phone2Component);
		
		this.submitButton.setOnClickListener(this);
		
		this.phone1Component.setOnClickListener(this);
		this.phone2Component.setOnClickListener(this);
		
		// the max length input filter to limit the character input of both text fields
		final InputFilter MAX_LENGTH_FILTER = new InputFilter.LengthFilter(64);
		
		this.primaryEmailEditText.setFilters(new InputFilter[] { MAX_LENGTH_FILTER });
		// Both fields share one filter capping input at 64 characters.
		this.alternateEmailEditText.setFilters(new InputFilter[] { MAX_LENGTH_FILTER });
	}

	private void setup() {
		
		DashboardData dashboardData = this.toolbox.getSession().getDashboard();
		
		this.oldPrimaryEmail = dashboardData.getEmail();
		this.oldAlternateEmail = dashboardData.getAlternateEmail();
		
		if (!Tools.isEmpty(this.oldPrimaryEmail)) {
			
			this.primaryEmailEditText.setText(this.oldPrimaryEmail);
			
		} else {
			
			this.oldPrimaryEmail = "";
		}
		
		if (!Tools.isEmpty(this.oldAlternateEmail)) {
			
			this.alternateEmailEditText.setText(this.oldAlternateEmail);
			
		} else {
			
			this.oldAlternateEmail = "";
		}
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		
		this.toolbox.getNotificationCenter().registerListener("kNotificationAlertsContactProfileMaintenance", this);
		
		// Phone rows are refreshed on every resume, so changes made in MyProfilePhoneActivity show
		// on return. The second text is visible only when SMS alerts are enabled for that phone.
		// With no phone data the number text is left unchanged.
		PhoneData data = this.toolbox.getSession().getDashboard().getPhoneData();

		if (data != null) {
			
			this.phone1textView1.setText((data.getNumber()));
			if (data.isSmsAlertsEnabled()) {
				
				this.phone1textView2.setVisibility(View.VISIBLE);
				
			} else {
				
				this.phone1textView2.setVisibility(View.GONE);
			}
			
		} else {
			
			this.phone1textView2.setVisibility(View.GONE);
		}
		
		data = this.toolbox.getSession().getDashboard().getAlternatePhoneData();

		if (data != null) {
			
			this.phone2textView1.setText(data.getNumber());
			if (data.isSmsAlertsEnabled()) {
				
				this.phone2textView2.setVisibility(View.VISIBLE);
				
			} else {
				
				this.phone2textView2.setVisibility(View.GONE);
			}
			
		} else {
			
			this.phone2textView2.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		
		super.onPause();
		
		this.toolbox.getNotificationCenter().unregisterListener("kNotificationAlertsContactProfileMaintenance", this);
	}

	@Override
	public void onClick(View view) {
		
		if (view.equals(this.submitButton)) {
			
			this.doSubmit();
			
		} else if (view.equals(this.phone1Component)) {
			
			Intent intent = new Intent(this, MyProfilePhoneActivity.class);
			// true selects the first phone; the second phone's branch below passes false.
			intent.putExtra("com.rensatec.compass.phone_is_one_serialization", true);
			this.startActivity(intent);
			
		} else if (view.equals(this.phone2Component)) {
			
			Intent intent = new Intent(this, MyProfilePhoneActivity.class);
			intent.putExtra("com.rensatec.compass.phone_is_one_serialization", false);
			this.startActivity(intent);
			
		} else {
			
			super.onClick(view);
		}
	}

	private void doSubmit() {
		
		this.newPrimaryEmail = this.primaryEmailEditText.getText().toString().trim();
		this.newAlternateEmail = this.alternateEmailEditText.getText().toString().trim();
		
		// The primary email is required; the alternate may be empty, and is validated only when it
		// is not.
		if (Tools.isEmpty(this.newPrimaryEmail)) {
			
			this.showMessage(getString(R.string.insert_primary_email_message));
			
		} else {
			
			String emailPrimary = null;
			String emailAlternate = null;
			
			if (!Tools.validateEmailAddress(this.newPrimaryEmail)) {
				
				this.showMessage(this.getString(R.string.invalid_primary_email_message));
				
			} else if (!Tools.isEmpty(this.newAlternateEmail) && !Tools.validateEmailAddress(this.newAlternateEmail)) {
				
				this.showMessage(this.getString(R.string.invalid_alternate_email_message));
				
			} else {
				
				if (!this.newPrimaryEmail.toLowerCase(Tools.getStringCaseComparisonLocale()).equals(this.oldPrimaryEmail.toLowerCase(Tools.getStringCaseComparisonLocale()))) {
					
					emailPrimary = this.newPrimaryEmail;
				}
				
				if (this.newAlternateEmail != null && !this.newAlternateEmail.toLowerCase(Tools.getStringCaseComparisonLocale()).equals(this.oldAlternateEmail.toLowerCase(Tools.getStringCaseComparisonLocale()))) {
					
					emailAlternate = this.newAlternateEmail;
				}
				
				this.doProfileUpdate(emailPrimary, emailAlternate);
			}
		}
	}

	/**
	 * Sends the changed emails; a null argument means that email is unchanged.
	 */
	private void doProfileUpdate(String emailPrimary, String emailAlternate) {
		
		if (emailPrimary == null && emailAlternate == null) {
			
			this.showMessage(this.getString(R.string.no_changes_message));
			
		} else if (this.compareMails(emailPrimary, emailAlternate)) {
			
			this.showMessage(this.getString(R.string.emails_cannot_match_message));
			
		} else {
			
			// Called only once a request will actually be sent, after both refusal checks have
			// passed.
			this.toolbox.getSession().setProfileMAT(true, 3);
			
			this.showProgressDialog();
			
		    this.toolbox.getUpdater().alertsContactProfileMaintenance(emailPrimary, 
		    		emailAlternate, null, null, null, 0);
		}
	}
	
	/**
	 * Tells whether the resulting primary and alternate emails would be the same,
	 * falling back to the old email where no new one is given.
	 */
	private boolean compareMails(String newPrimaryEmail, String newAlternateEmail) {
		
		// Example: stored primary a@x and alternate b@x, and the user changes only the primary to
		// b@x. Then p is b@x, a falls back to the stored b@x, and the update is refused.
		String p = newPrimaryEmail != null ? newPrimaryEmail : oldPrimaryEmail;
		String a = newAlternateEmail != null ? newAlternateEmail : oldAlternateEmail;
		
		return p.trim().toLowerCase(Tools.getStringCaseComparisonLocale()).equals(a.trim().toLowerCase(Tools.getStringCaseComparisonLocale()));
	}
	
	@Override
	public void notificationPosted(String notification, Object object) {
		
		if ("kNotificationAlertsContactProfileMaintenance".equals(notification)) {
			
			this.hideProgressDialog();
	
			ProfileContactMaintenanceResponse response = (ProfileContactMaintenanceResponse) object;
			
			if (response != null) {
				
				// The response is wrapped in a fresh data object to read its error and success
				// flags. If it reports neither, the dialog is hidden and the screen stays open.
				ProfileContactMaintenanceData data = new ProfileContactMaintenanceData();
				
				data.updateFromResponse(response);
	
				if (data.hasError()) {
					
					this.showResponseError(data);
					
				} else if (data.isSuccess()) {
					
					// The full entered values are stored, so an alternate cleared to "" also
					// clears the dashboard's copy.
					this.toolbox.getSession().getDashboard().setEmail(this.newPrimaryEmail);
					this.toolbox.getSession().getDashboard().setAlternateEmail(this.newAlternateEmail);
					this.finishActivity();
				}
			}
			
		} else {
			
			super.notificationPosted(notification, object);
		}
	}
}
