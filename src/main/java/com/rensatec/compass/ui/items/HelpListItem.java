/*
 * List row that inflates list_item_help into itself and shows one line of help text.
 */
package com.rensatec.compass.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;

public class HelpListItem extends LinearLayout {

	public HelpListItem(Context context) {
		super(context);
		init();
	}
	
	public HelpListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * Looks up textView1 on each call instead of caching it; null or whitespace-only text clears
	 * the view, so a reused row shows no stale text.
	 */
	public void setData(String text) {
		TextView textView1 = (TextView)findViewById(R.id.textView1);
		if (text != null && !text.trim().equals("")) {
			textView1.setText(text);
		} else {
			textView1.setText("");
		}
	}
	
	protected void init() {
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_item_help, this, true);
	}
}
