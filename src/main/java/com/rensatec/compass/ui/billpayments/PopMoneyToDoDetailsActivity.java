/*
 * Shows the details of one to-do entry from the session, chosen by a position extra.
 * PopMoneyDetailsComponent renders the header, and a footer text is picked from the entry's type.
 * setup loads the entry before initializeUI, which reads it.
 */
package com.rensatec.compass.ui.billpayments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.PopMoneyToDoData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.components.PopMoneyDetailsComponent;

public class PopMoneyToDoDetailsActivity extends BaseLoggedActivity{

	private PopMoneyToDoData toDo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_pop_money_to_do_details, getString(R.string.pay_people_title),
				null, 160);
		
		setup();
	}
	
	private void setup(){
		// The caller must supply extras. A missing position key falls back to 0, the first entry.
		int position = getIntent().getExtras().getInt("com.rensatec.compass.pop_money_details_object_position_extra", 0);
		// The position indexes the combined list from getAllToDoLists, and the element is cast to
		// PopMoneyToDoData.
		toDo  = (PopMoneyToDoData) toolbox.getSession().getPopMoneyToDos().getAllToDoLists().get(position);			
		initializeUI();
	}
	
	private void initializeUI(){
		PopMoneyDetailsComponent header = (PopMoneyDetailsComponent) findViewById(R.id.popMoneyDetailsComponent);			
		TextView headerTitle = (TextView)findViewById(R.id.header_title_text);
		headerTitle.setText(getString(R.string.to_dos_label));
		setFooterText(toDo.getToDoType());
		header.setData(toDo);		
	}
	
	private void setFooterText(int toDoType){
		TextView toDoTextView = (TextView) findViewById(R.id.toDoTextView);
		String footerText = null;
		// Types 0 to 4 each pick a footer text; for example, type 2 picks the incoming payment
		// request text. Type 5 and any other value, such as 7, hide the footer view and leave
		// footerText null.
		switch(toDoType){
		case 0:
			footerText = getString(R.string.incoming_payments_to_deposit_online_banking_text);
			break;
		case 1:
			footerText = getString(R.string.manual_deposits_online_banking_text);
			break;
		case 2:
			footerText = getString(R.string.incoming_payment_request_online_banking_text);
			break;
		case 3:
			footerText = getString(R.string.incoming_invoice_requests_online_banking_text);
			break;
		case 4:
			footerText = getString(R.string.incoming_gift_card_requests_online_banking_text);
			break;
		case 5:
			toDoTextView.setVisibility(View.GONE);
		default:
			toDoTextView.setVisibility(View.GONE);	
		}
		// Text is set only when one of the cases 0 to 4 chose a string.
		if (!Tools.isEmpty(footerText)){
			toDoTextView.setText(footerText);
		}
	}
	
	@Override
	public void notificationPosted(String key, Object data){
		// No key is handled here; every notification is passed to the base class.
		super.notificationPosted(key, data);
	}
	
	@Override
	protected void doNavigateTo(Object destination){
				
	}

	
}
