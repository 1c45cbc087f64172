/*
 * Fills a row with an account label and the count of alerts configured for that account, both
 * taken from an AlertAccountData. The constructors inflate the layout and cache both text views.
 * setData then writes into them, so init has to run before it.
 */
package com.rensatec.compass.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.AlertAccountData;
import com.rensatec.compass.tools.Tools;

public class AlertsAccountListItem extends LinearLayout {
	
	private TextView tv1;
	private TextView tv2;

	public AlertsAccountListItem(Context context) {
		super(context);
		init();
	}

	public AlertsAccountListItem(Context context, AttributeSet atts) {
		super(context, atts);
		init();
	}

	public AlertsAccountListItem(Context context, AlertAccountData account) {
		super(context);
		init();
		setData(account);
	}

	/**
	 * The label prefers the account name and falls back to the account number passed through a
	 * Tools helper. If both are empty, the first text view keeps its earlier text. The alert count
	 * is shown as a plain decimal, so zero alerts shows "0".
	 */
	public void setData(AlertAccountData account) {

		String accountName = account.getAccountName();
		String accountNumber = account.getAccountNumber();
		int activeAlerts = account.getNumberOfConfiguredAlerts();

		if (!Tools.isEmpty(accountName)) {
			tv1.setText(accountName);
		} else if (!Tools.isEmpty(accountNumber)) { 
			tv1.setText(Tools.obfuscateAccountNumber(accountNumber));
		} 

		tv2.setText(String.valueOf(activeAlerts));
    
	}

	protected void init() {
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_item_alerts_account, this, true);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);

	}
	
}
