/*
 * Shows one geocoded address as a single-line list row. Every constructor inflates the layout, and
 * the text is filled from the address's full address when an address is given.
 */
package com.rensatec.compass.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.csapi.GeocodedAddress;

public class SearchLocationResultListItem extends LinearLayout
{
	public SearchLocationResultListItem(Context context)
	{
		super(context);
		
		init();
	}
	
	
	public SearchLocationResultListItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		init();
	}
	
	
	public SearchLocationResultListItem(Context context, GeocodedAddress geocodedAddress)
	{
		super(context);
		
		init();
		
		setContents(geocodedAddress);
	}
	
	
	public void setContents(GeocodedAddress geocodedAddress)
	{
		if (geocodedAddress != null)
		{
			String addressLabel = geocodedAddress.getFullAddress();
			
			// The text view is looked up on each call rather than stored, so this works only after
			// init has inflated the layout.
			TextView textView1 = (TextView) findViewById(R.id.textView1);
			// A null or whitespace-only address clears the text. A null geocodedAddress leaves the
			// previous text unchanged.
			if (addressLabel == null || addressLabel.trim().equals(""))
			{
				textView1.setText("");
			}
			else
			{
				textView1.setText(addressLabel);
			}
		}
	}
	
	
	protected void init()
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.list_item_search_location_result, this, true);
	}
}
