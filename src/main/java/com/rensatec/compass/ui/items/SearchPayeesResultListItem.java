/*
 * Shows one payee search result, with the nickname or name on the first line and the phone number
 * on the second, inflating the layout before any data is set.
 */
package com.rensatec.compass.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.SearchPayeeData;

public class SearchPayeesResultListItem extends RelativeLayout
{
	public SearchPayeesResultListItem(Context context)
	{
		super(context);
		
		init();
	}
	
	
	public SearchPayeesResultListItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		init();
	}
	
	
	public SearchPayeesResultListItem(Context context, SearchPayeeData payeeData)
	{
		super(context);
		
		init();
		
		setData(payeeData);
	}
	
	
	/**
	 * payeeData must not be null. The views are looked up on each call, which works because init
	 * has already inflated the layout.
	 */
	public void setData(SearchPayeeData payeeData)
	{
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		TextView textView2 = (TextView) findViewById(R.id.textView2);
		String phone = payeeData.getPhoneNr();
		
		// The name is shown as returned, while a null or blank phone clears the second line
		// instead of showing spaces.
		textView1.setText(payeeData.getNickNameOrName());
		
		if (phone == null || phone.trim().equals(""))
		{
			textView2.setText("");
		}
		else
		{
			textView2.setText(phone);
		}
	}
	
	
	protected void init()
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.list_item_search_payees_result, this, true);
	}
}
