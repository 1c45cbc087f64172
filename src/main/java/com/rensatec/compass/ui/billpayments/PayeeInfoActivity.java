package com.rensatec.compass.ui.billpayments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.CancelPayeeData;
import com.rensatec.compass.model.data.PayeeData;
import com.rensatec.compass.model.parsing.responses.CancelPayeeResultResponse;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseLoggedActivity;

/**
 * Allows the user see the payee information.
 */
public class PayeeInfoActivity extends BaseLoggedActivity {
    
	// UI components
	private TextView nicknameTextView;
	private TextView nameTextView;
	private TextView address1TextView;
	private TextView address2TextView;
	private TextView zipCodeTextView;
	private TextView cityTextView;
	private TextView stateTextView;
	private TextView phoneTextView;
	private TextView accountTextView;
	
	// the payee reference
	private PayeeData payee;

	@Override
    public void onCreate(Bundle savedInstanceState) {		
        super.onCreate(savedInstanceState,
			    	   R.layout.activity_payee_info,
			    	   getString(R.string.bill_payment_title),
			    	   null,
			    	   160);
        
        initializeUI();      
	}
	
	
	/**
	 * Initialize the UI and sets the values.
	 */
	private void initializeUI() {
		// retrieve the payee
		payee = (PayeeData) getIntent().getExtras().getSerializable("com.rensatec.compass.payee_extra");
		
		// get the UI components
		nicknameTextView = (TextView) findViewById(R.id.nicknameTextView);
		nameTextView = (TextView) findViewById(R.id.nameTextView);
		address1TextView = (TextView) findViewById(R.id.address1TextView);
		address2TextView = (TextView) findViewById(R.id.address2TextView);
		zipCodeTextView = (TextView) findViewById(R.id.zipCodeTextView);
		cityTextView = (TextView) findViewById(R.id.cityTextView);
		stateTextView = (TextView) findViewById(R.id.stateTextView);
		phoneTextView = (TextView) findViewById(R.id.phoneTextView);
		accountTextView = (TextView) findViewById(R.id.accountTextView);
		
		// Every field is read from the payee passed in the intent extra
		// "com.rensatec.compass.payee_extra", so the screen requires that extra.
		String nickName = payee.getNickName();
		String name = payee.getName();
		String address1 = payee.getAddress1();
		String address2 = payee.getAddress2();
		String zipCode = payee.getFiveDigitZIP();
		String city = payee.getCity();
		String state = payee.getState();
		String phone = payee.getPhoneNr();
		String account = payee.getAccountNumber();
		
		// An address line counts as present only if it is non-null and non-empty. An empty string
		// is treated the same as null here.
		boolean existsAddress1 = (address1 != null && address1.length() > 0);
		boolean existsAddress2 = (address2 != null && address2.length() > 0);
		
		// When both lines are missing, city, state and ZIP are cleared as well. The screen
		// therefore never shows a city or ZIP without a street line.
		if (!existsAddress1 && !existsAddress2)
		{
			// if there is no address (address1/2) set it to not available and hide the other elements,
			// indicating there is no additional information available for the payee address.
			address1 = getString(R.string.search_payees_edit_not_address_found);
			address2 = null;
			city = null;
			state = null;
			zipCode = null;
		}
		
		// show only the elements that have a value
		nicknameTextView.setVisibility(nickName == null ? View.GONE : View.VISIBLE);
		nameTextView.setVisibility(name == null ? View.GONE : View.VISIBLE);
		address1TextView.setVisibility(address1 == null ? View.GONE : View.VISIBLE);
		address2TextView.setVisibility(address2 == null ? View.GONE : View.VISIBLE);
		zipCodeTextView.setVisibility(zipCode == null ? View.GONE : View.VISIBLE);
		cityTextView.setVisibility(city == null ? View.GONE : View.VISIBLE);
		stateTextView.setVisibility(state == null ? View.GONE : View.VISIBLE);
		phoneTextView.setVisibility(phone == null ? View.GONE : View.VISIBLE);
		accountTextView.setVisibility(account == null ? View.GONE : View.VISIBLE);
		
		// set the values into the components
		nicknameTextView.setText(nickName == null ? "" : nickName);
		nameTextView.setText(name == null ? "" : name);
		address1TextView.setText(address1 == null ? "" : address1);
		address2TextView.setText(address2 == null ? "" : address2);
		zipCodeTextView.setText(zipCode == null ? "" : zipCode);
		cityTextView.setText(city == null ? "" : city);
		stateTextView.setText(state == null ? "" : state);
		phoneTextView.setText(phone == null ? "" : phone);
		// The account text comes from the Tools helper rather than the raw number, and the helper
		// is called only with a non-null value.
		accountTextView.setText(account == null ? "" : Tools.obfuscatePayeeAccountNumber(account));
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The listener is registered only while in the foreground and removed in onPause under the
		// same name.
		toolbox.getNotificationCenter().registerListener("kNotificationCancelPayeeResponseReceived", this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		toolbox.getNotificationCenter().unregisterListener("kNotificationCancelPayeeResponseReceived", this);
	}

	@Override
	public void notificationPosted(String notification, Object info) {
		if ("kNotificationCancelPayeeResponseReceived".equals(notification)) {
			this.hideProgressDialog();
			
			// A reply of any other type only hides the dialog.
			if(info instanceof CancelPayeeResultResponse){
				CancelPayeeResultResponse response = (CancelPayeeResultResponse)info;
				CancelPayeeData cancelPayeeData = new CancelPayeeData();
				cancelPayeeData.updateFromResponse(response);
				
				// There are two distinct failures. A response error goes to the base error
				// display. A reply without errors but with a false success flag shows the
				// could-not-be-deleted message and keeps the screen open.
				if (cancelPayeeData.hasError()) {
					showResponseError(cancelPayeeData);
				}else{
					// "success" means no error and in addition the logical success flag is checked.
					if(cancelPayeeData.isSuccess()){
						// payee deleted, close the screen
						finishActivity();
					}else{
						showMessage(getString(R.string.payee_could_not_be_deleted_message));
					}
					
				}
			}
			
		} else {
			super.notificationPosted(notification, info);
		}
	}
	
	/**
	 * Execute the delete service to delete this Payee.
	 */
	private void cancelPayee(){
		// The dialog stays up until the cancel-payee notification hides it.
		showProgressDialog();
		
		toolbox.getUpdater().cancelPayee(this.payee);
	}
	
	/**
	 * Show the alert to indicate the user that the payee is going to be deleted or not.
	 */
	public void showDeletePayeeDialog()
	{
		// Only the accept action sends the delete request; cancel just dismisses the dialog if it
		// is showing.
		this.showOKCancelMessage(getString(R.string.accept_label),
				getString(R.string.cancel_label),
				getString(R.string.cancel_payee_message),
				new Runnable() {
					@Override
					public void run() {						
						cancelPayee();
					}
				}, 
				new Runnable() {
					@Override
					public void run() {
						if(dialog != null && dialog.isShowing()){
							dialog.dismiss();
						}
					}
				});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_payee_info, menu);
		
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
        // The inflated menu is left unchanged, so the delete item is offered whenever the menu is
        // shown.
        return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		
		// Only menu_delete is handled here; any other item falls through to the base class.
		switch (item.getItemId()) {
			case R.id.menu_delete:				
				showDeletePayeeDialog();
				
				result = true;
				break;
		}
		
		if (!result) {
			result = super.onOptionsItemSelected(item);
		}
		
		return result;
	}
}
