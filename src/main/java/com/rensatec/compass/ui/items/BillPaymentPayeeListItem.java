/*
 * Shows a payee row: the payee's nickname or name on the first line and, below it, the account
 * number passed through a Tools helper. The second line is empty when there is no account number.
 * The layout is inflated at construction, and setData writes the data.
 */
package com.rensatec.compass.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.PayeeData;
import com.rensatec.compass.tools.Tools;

public class BillPaymentPayeeListItem extends RelativeLayout {
	
	public BillPaymentPayeeListItem(Context context){
		super(context);
		this.init();
	}
	
	public BillPaymentPayeeListItem(Context context, AttributeSet atts){
		super(context, atts);
		this.init();
	}
	
	public BillPaymentPayeeListItem(Context context, PayeeData payeeData ){
		super(context);
		this.init();
		this.setData(payeeData);
	}
	
	/**
	 * Both text views are looked up on every call. A null or whitespace-only account number clears
	 * the second line, so a repeated call for another payee never leaves the previous number
	 * showing. payeeData itself must be non-null.
	 */
	public void setData(PayeeData payeeData){
		
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		TextView textView2 = (TextView) findViewById(R.id.textView2);

		String accountNr = payeeData.getAccountNumber();
		
		textView1.setText(payeeData.getNickNameOrName());
		
		if(accountNr!=null && !accountNr.trim().equals("")){
			textView2.setText(Tools.obfuscatePayeeAccountNumber(accountNr));
		} else {
			textView2.setText("");
		}
		
	}
	
	protected void init(){
		LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_item_bill_payment_payee, this, true);
	}
}
