/*
 * Two-line payee row filled from either a PayeeData or a SearchPayeeData. Each data-taking
 * constructor inflates the layout first, because the matching setData overload looks up textView1
 * and textView2 in it. Both overloads put the nickname or name on the first line and differ only
 * in the second.
 */
package com.rensatec.compass.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.PayeeData;
import com.rensatec.compass.model.data.SearchPayeeData;

public class ManagePayeesPayeeListItem extends RelativeLayout {

	public ManagePayeesPayeeListItem(Context context) {
		super(context);
		init();
	}
	
	public ManagePayeesPayeeListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ManagePayeesPayeeListItem(Context context, PayeeData payeeData) {
		super(context);
		init();
		setData(payeeData);
	}
	
	/**
	 * The second line shows the payee id, and a null or blank id clears it. A null payeeData
	 * throws NullPointerException.
	 */
	public void setData(PayeeData payeeData) {
		TextView textView1 = (TextView)findViewById(R.id.textView1);
		TextView textView2 = (TextView)findViewById(R.id.textView2);
		
		String receivingAccountNr = payeeData.getId();
		textView1.setText(payeeData.getNickNameOrName());
		if (receivingAccountNr != null && !receivingAccountNr.trim().equals("")) {
			textView2.setText(receivingAccountNr);
		} else {
			textView2.setText("");
		}
	}

	public ManagePayeesPayeeListItem(Context context, SearchPayeeData payeeData) {
		super(context);
		init();
		setData(payeeData);
	}
	
	/**
	 * Here the second line shows the phone number, with the same rule that a blank value means
	 * empty text.
	 */
	public void setData(SearchPayeeData payeeData) {
		TextView textView1 = (TextView)findViewById(R.id.textView1);
		TextView textView2 = (TextView)findViewById(R.id.textView2);
		
		String phoneNr = payeeData.getPhoneNr();
		textView1.setText(payeeData.getNickNameOrName());
		if (phoneNr != null && !phoneNr.trim().equals("")) {
			textView2.setText(phoneNr);
		} else {
			textView2.setText("");
		}
	}

	protected void init() {
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_item_manage_payees_payee, this, true);
	}
}
