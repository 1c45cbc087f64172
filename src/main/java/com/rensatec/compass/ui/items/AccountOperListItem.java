/*
 * Shows the same account data as AccountDashListItem with a different layout. It overrides only
 * init, binding the inherited name, label and value fields to that layout's views. All of its
 * constructors delegate to the parent, whose constructors call init, so the parent's setData logic
 * fills this layout unchanged.
 */
package com.rensatec.compass.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.model.data.OperationAccountData;

public class AccountOperListItem  extends AccountDashListItem {
	
	public AccountOperListItem(Context context) {
		super(context);
	}


	public AccountOperListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
    public AccountOperListItem(Context context, CompassAccountData data) {
		super(context, data);
	}
    
    
    public AccountOperListItem(Context context, OperationAccountData data) {
		super(context, data);
	}
    
    
	/**
	 * The parent constructors call init, so this override runs during super(...). As a result the
	 * layout and views are bound before setData runs in the data constructors.
	 */
	@Override
	protected void init() {
		
		// Replacing the default view with another xml layout
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.list_item_account_oper, this, true);

		this.nameTextView = (TextView) this.findViewById(R.id.transferAccountNameTextView);

		this.label1 = (TextView) this.findViewById(R.id.transferLabel1);
		this.label2 = (TextView) this.findViewById(R.id.transferLabel2);
		this.label3 = (TextView) this.findViewById(R.id.transferLabel3);

		this.textView1 = (TextView) this.findViewById(R.id.transferTextView1);
		this.textView2 = (TextView) this.findViewById(R.id.transferTextView2);
		this.textView3 = (TextView) this.findViewById(R.id.transferTextView3);
	}

}
