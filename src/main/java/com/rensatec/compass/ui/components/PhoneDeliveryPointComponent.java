/*
 * Shows a phone number in one of two ways. When SMS alerts are on, it is a checkable entry;
 * otherwise it is a plain row that points the user to activate alerts in their profile. setData
 * picks which of the two rows is visible, and a single click listener serves both: the checkable
 * row toggles, and the other shows a message through the hosting BaseActivity.
 */
package com.rensatec.compass.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.PhoneData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;

public class PhoneDeliveryPointComponent extends BaseComponent implements View.OnClickListener 
{
	private LinearLayout activateInProfileLayout;
	private CheckedTextView phoneCheckedTextView;
	private TextView phoneTextView;

	public PhoneDeliveryPointComponent(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init();
	}

	public PhoneDeliveryPointComponent(Context context) 
	{
		super(context);
		init();
	}

	protected void init() 
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
			      Context.LAYOUT_INFLATER_SERVICE);
    	inflater.inflate(R.layout.component_phone_delivery_point, this, true);
    	
    	phoneCheckedTextView = (CheckedTextView)findViewById(R.id.phoneCheckedTextView);
		activateInProfileLayout = (LinearLayout)findViewById(R.id.activateInProfileLayout);
		phoneTextView = (TextView)findViewById(R.id.phoneTextView);
		
		phoneCheckedTextView.setOnClickListener(this);
		activateInProfileLayout.setOnClickListener(this);
	}

	public boolean setData(PhoneData phoneData)
	{
		boolean checked = false;
		String phone = phoneData.getNumber();
		boolean smsAlerts = phoneData.isSmsAlertsEnabled();

		// An empty number skips all updates, so both rows keep the visibility they had from the
		// layout or an earlier call.
		if (!Tools.isEmpty(phone))
		{
		 	phone = Tools.formatPhone(phone);
		 
		 	if (smsAlerts)
		 	{
		 		phoneCheckedTextView.setVisibility(View.VISIBLE);
		 		activateInProfileLayout.setVisibility(View.GONE);
				phoneCheckedTextView.setText(phone);
		 	}
		 	else
		 	{
		 		phoneCheckedTextView.setVisibility(View.GONE);
		 		activateInProfileLayout.setVisibility(View.VISIBLE);
				phoneTextView.setText(phone);
		 	}
		}
		return checked;
	}
	
	/**
	 * Reflects the checkable row's state whichever row is currently visible.
	 */
	public boolean isChecked() 
	{
		return phoneCheckedTextView.isChecked();
	}
	
	public void toggle()
	{
		phoneCheckedTextView.toggle();
	}

	public void onClick(View v) 
	{
		// Only the two registered views reach here; the message path casts the context, so the
		// component must live in a BaseActivity.
		if (v.equals(phoneCheckedTextView))
		{
			phoneCheckedTextView.toggle();
		}
		else if (v.equals(activateInProfileLayout))
		{
			((BaseActivity)getContext()).showMessage(getResources().getString(R.string.activate_in_profile_message));
		}
	}
}
