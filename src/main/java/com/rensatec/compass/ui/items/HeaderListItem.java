/*
 * Header row for lists that inflates list_item_header into itself and shows one caption set
 * through setData.
 */
package com.rensatec.compass.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.tools.Tools;

public class HeaderListItem extends LinearLayout {

	private TextView headerTextView;

	public HeaderListItem(Context context) {
		super(context);
		init();
	}
	
	public HeaderListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	protected void init() {
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_item_header, this, true);
		headerTextView = (TextView)findViewById(R.id.header_text);
	}
	
	/**
	 * When Tools.isEmpty reports the text empty, nothing is written and the header keeps its
	 * previous caption, unlike rows that clear their text.
	 */
	public void setData(String text) {
		if (!Tools.isEmpty(text)) {
			headerTextView.setText(text);
		}		
	}
	
}
