/*
 * Shows a row with two text lines, an icon and a radio button whose checked state is set from
 * outside through setChecked. Only the radio button is cached in init; the other views are looked
 * up when their setters run.
 */
package com.rensatec.compass.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rensatec.compass.R;

public class CheckableListItem extends LinearLayout {
	
	private RadioButton radioButton;
	
	public CheckableListItem(Context context) {
		super(context);
		init();
	}
	
	public CheckableListItem(Context context, AttributeSet atts) {
		super(context, atts);
		init();
	}
	
	/**
	 * Both strings are set exactly as given, with no blank or null handling, unlike the other list
	 * items.
	 */
	public void setData(String textView1, String textView2) {
		TextView textView1TextView = (TextView) findViewById(R.id.textView1);
		TextView textView2TextView = (TextView) findViewById(R.id.textView2);
		textView1TextView.setText(textView1);
		textView2TextView.setText(textView2);
	}
	
	/**
	 * Takes a drawable resource id, not a Drawable object.
	 */
	public void setIcon(int drawable) {
		ImageView icon = (ImageView) findViewById(R.id.iconImageView);
		icon.setImageResource(drawable);
	}
	
	protected void init() {
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_item_checkable, this, true);
		radioButton = (RadioButton) findViewById(R.id.radioButton);
	}

	public void setChecked(boolean checked) {
		radioButton.setChecked(checked);
		
	}

}
