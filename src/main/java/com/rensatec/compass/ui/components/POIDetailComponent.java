/*
 * Inflates a two-line layout and fills it from a POI: the first line with its address1 attribute,
 * the second with city, state and zip code. The state hooks are empty, so pressing or focusing
 * leaves the text colours unchanged.
 */
package com.rensatec.compass.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.csapi.POI;

public class POIDetailComponent extends BaseComponent {

	
	private TextView  textView1;
	private TextView textView2;
	
	public POIDetailComponent(Context context) {
		super(context);
		init();
	}

	public POIDetailComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * Inflates as well as binding, so each extra init() call would attach another copy of the
	 * layout.
	 */
	protected void init() {
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.component_poi_detail, this, true);

		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);

	}
	
	public void setContents(POI poi){
		
		// A null POI leaves both lines as they were.
		if(poi != null){
			String address1 = poi.getAttribute("address1");
			textView1.setText(address1);
			
			// The second line is built as "city, state zip_code"; for example, Springfield, IL and
			// 62701 give "Springfield, IL 62701".
			StringBuffer sb = new StringBuffer();
			sb.append(poi.getAttribute("city"));
			sb.append(", ");
			sb.append(poi.getAttribute("state"));
			sb.append(" ");
			sb.append(poi.getAttribute("zip_code"));
			
			textView2.setText(sb.toString());
			
		}
	}

	@Override
	public void stateNormal() {

	}

	@Override
	public void statePressed() {

	}

	@Override
	public void stateFocused() {

	}

	@Override
	public void statePressedFocused() {

	}

	public void enable(boolean enable) {
		this.setClickable(enable);
		this.setEnabled(enable);
		this.setFocusable(enable);
	}

}
