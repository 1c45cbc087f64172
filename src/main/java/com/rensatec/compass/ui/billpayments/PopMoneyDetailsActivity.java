/*
 * Shows the confirmation screen for a completed payment to a person, built from intent extras, and
 * lets the user go back to the pay-people screen or open the activity list. onCreate must run
 * setup before initializeUI, because the views are filled from the fields that setup reads. The
 * see-activity button shows a progress dialog and asks the updater to fetch activities. The reply
 * arrives as the kNotificationPopMoneyActivities notification, but only while the screen is
 * resumed. notificationPosted then reads the list from the session and either opens the list
 * screen or shows the error.
 */
package com.rensatec.compass.ui.billpayments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.PopMoneyActivitiesListData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseLoggedActivity;

public class PopMoneyDetailsActivity extends BaseLoggedActivity{
	
	/**
	 * Each field stays null when there are no extras or its key is absent. initializeUI then
	 * leaves the matching view at its layout text, except amount and fee, which fall back to zero.
	 */
	private String toName, fromName, amount, fee, transactionID, delivered;
	
	private Button doneButton, seeActivityButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_pop_money_details, getString(R.string.pay_people_title),
				null, 8352);

		setup();
		initializeUI();
	}
	
	private void setup(){
		
		Bundle extras = getIntent().getExtras();
	    // With no extras at all, every field stays null and only the amount, fee and sent date get
	    // text.
	    if(extras != null){
	    	toName = extras.getString("com.rensatec.compass.send_pop_money_destination_name_extra");
	    	fromName = extras.getString("com.rensatec.compass.send_pop_money_origin_account_name_extra");
	    	amount = extras.getString("com.rensatec.compass.send_pop_money_amount_extra");
	    	fee = extras.getString("com.rensatec.compass.send_pop_money_fee_extra");
	    	transactionID = extras.getString("com.rensatec.compass.send_pop_money_transaction_id_extra");
	    	delivered = extras.getString("com.rensatec.compass.send_pop_money_delivery_date_extra");
	    }
	}
	
	private void initializeUI(){
		TextView nameTv = (TextView)findViewById(R.id.name_text);
		TextView amountTv = (TextView)findViewById(R.id.amount_text);
		TextView debitFeeTv = (TextView)findViewById(R.id.debit_fee_text);
		TextView fromTv = (TextView)findViewById(R.id.from_text);
		TextView sentTv = (TextView)findViewById(R.id.sent_text);
		TextView transIDTv = (TextView)findViewById(R.id.transaction_id_text);
		TextView deliveredTv = (TextView) findViewById(R.id.delivered_text);
		
		if (!Tools.isEmpty(toName)){
			nameTv.setText(getString(R.string.send_money_to_name_text, toName));
		}
				
		// An empty or null amount becomes "0" before Float.valueOf. Otherwise the extra must parse
		// as a float; for example "12.5" becomes 12.5 and is formatted with the main currency
		// symbol.
		amountTv.setText(Tools.formatAmountWithCurrency(Float.valueOf(Tools.isEmpty(amount)?"0":amount), Tools.getMainCurrencySymbol()));
		// The amount and the fee are formatted separately into one template, so a missing fee
		// shows as zero next to the real amount.
		debitFeeTv.setText(getString(R.string.total_debit_and_fee_text, Tools.formatAmountWithCurrency(Float.valueOf(Tools.isEmpty(amount)?"0":amount), Tools.getMainCurrencySymbol()), Tools.formatAmountWithCurrency(Float.valueOf(Tools.isEmpty(fee)?"0":fee), Tools.getMainCurrencySymbol())));
		
		if (!Tools.isEmpty(fromName)){
			fromTv.setText(fromName);
		}
		
		// The sent date is the device's current date, not a value passed in the extras.
		sentTv.setText(Tools.getTodayDate());
		
		if (!Tools.isEmpty(transactionID)){
			transIDTv.setText(transactionID);
		}
		
		if (!Tools.isEmpty(delivered)) {
			deliveredTv.setText(delivered);
		}
		
		doneButton = (Button)findViewById(R.id.donePopMoneyButton);
		seeActivityButton = (Button)findViewById(R.id.seeActivityButton);
		
		doneButton.setOnClickListener(this);
		seeActivityButton.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();			
		// The listener is registered only between onResume and onPause, so a reply posted while
		// the screen is paused is not handled here.
		toolbox.getNotificationCenter().registerListener("kNotificationPopMoneyActivities", this);		
	}	
	
	@Override
	protected void onPause() {
		super.onPause();		
		toolbox.getNotificationCenter().unregisterListener("kNotificationPopMoneyActivities", this);
	}

	@Override
	public void onClick(View v) {
		if(v.equals(doneButton)){
			Intent intent = new Intent(this, PayPeopleActivity.class);
	        // CLEAR_TOP reuses a PayPeopleActivity already in the back stack and finishes the
	        // activities above it, including this one.
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(intent);
		}else if(v.equals(seeActivityButton)){
			doActivity();
		}
		else{
			super.onClick(v);
		}
	}
	
	private void doActivity() {
		// The dialog stays up until notificationPosted hides it when the reply arrives.
		showProgressDialog();
		toolbox.getUpdater().getPopMoneyActivities();
	}
	
	@Override
	public void notificationPosted(String key, Object data){
		if ("kNotificationPopMoneyActivities".equals(key)) {
			hideProgressDialog();	
			// The reply data is ignored; the result is read from the session, where the updater is
			// expected to have stored it.
			PopMoneyActivitiesListData activities = toolbox.getSession().getPopMoneyActivities();
			// When the session holds no list, the dialog is hidden and the screen stays as it is.
			if (activities != null) {
				if (activities.hasError()) {
					showResponseError(activities);
				} else {
					Intent intent = new Intent(this, PopMoneyActivityListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finishActivity();
				}
				
			}			
		} else {				
			super.notificationPosted(key, data);
		}
	}
	
	@Override
	protected void doNavigateTo(Object destination){
				
	}

	
}
