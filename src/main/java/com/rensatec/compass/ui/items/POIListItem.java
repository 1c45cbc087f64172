/*
 * List row for a POI: setContents fills three lines with the name for its category, its formatted
 * distance and its address1 attribute. The three-argument constructor inflates list_item_poi
 * before filling, since every view is looked up from that layout. A null POI leaves the row
 * untouched.
 */
package com.rensatec.compass.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.csapi.POI;
import com.rensatec.compass.tools.ATMsAndBranchesResources;
import com.rensatec.compass.tools.Tools;

public class POIListItem extends LinearLayout {

	public POIListItem(Context context) {
		super(context);
		init();
	}
	
	public POIListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public POIListItem(Context context, POI poi) {
		super(context);
		init();
		setContents(poi);
	}
	
	public void setContents(POI poi) {
		if (poi != null) {
			// ATMsAndBranchesResources maps the category to a string resource id, so the name
			// comes from app resources, not from the POI itself.
			String nameLabel = getResources().getString(ATMsAndBranchesResources.getNameID(poi.getCategory()));
			// The raw distance attribute is formatted by Tools, which is given the context.
			String distanceLabel = Tools.formatDistance(getContext(), poi.getAttribute("distance"));

			String addressLabel = poi.getAttribute("address1");
			
			TextView textView1 = (TextView)findViewById(R.id.textView1);
			if (nameLabel != null && !nameLabel.trim().equals("")) {
				textView1.setText(nameLabel);
			} else {
				textView1.setText("");
			}

			TextView textView2 = (TextView)findViewById(R.id.textView2);
			// With no distance text the line is hidden with GONE, so the row shrinks instead of
			// showing a gap.
			if (distanceLabel != null && !distanceLabel.trim().equals("")) {
				textView2.setText(distanceLabel);
				textView2.setVisibility(View.VISIBLE);
			} else {
				textView2.setVisibility(View.GONE);
			}

			
			TextView textView3 = (TextView)findViewById(R.id.textView3);
			if (addressLabel != null && !addressLabel.trim().equals("")) {
				textView3.setText(addressLabel);
			} else {
				textView3.setText(addressLabel);
			}
		}
	}
	
	protected void init() {
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_item_poi, this, true);
	}
}
