/*
 * Menu row with an icon and one or two text lines from list_item_navigation. init caches both text
 * views, so setTexts and setText rely on a constructor having run it. setText is the one-line form
 * and setTexts the two-line form.
 */
package com.rensatec.compass.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;

public class NavigationItem extends LinearLayout {

	/**
	 * Last texts passed to setTexts; each call overwrites them, nulls included.
	 */
	private String textAttribute1;
	private String textAttribute2;
	private TextView textView1;
	private TextView textView2;

	public NavigationItem(Context context) {
		super(context);
		textAttribute1 = null;
		textAttribute2 = null;
		init();
	}
	
	public NavigationItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		textAttribute1 = null;
		textAttribute2 = null;
		init();
	}
	
	/**
	 * Passing null as the second text hides textView2. The first line then gets wrap-content size
	 * with 12-pixel top and bottom margins to pad the single-line row.
	 */
	public void setText(String text) {
		setTexts(text, null);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 12, 0, 12);

		textView1.setLayoutParams(params);
	}
	
	public void setTexts(String text1, String text2) {
		textAttribute1 = text1;
		textAttribute2 = text2;
		
		// A null or blank first text leaves textView1 unchanged rather than clearing it.
		if (textAttribute1 != null && !textAttribute1.trim().equals("")) {
			textView1.setText(textAttribute1);
		}
		
		// A blank second text makes the line GONE, not just empty, so it takes no space in the
		// row.
		if (textAttribute2 != null && !textAttribute2.trim().equals("")) {
			textView2.setVisibility(View.VISIBLE);
			textView2.setText(textAttribute2);
		} else {
			textView2.setVisibility(View.GONE);
		}
	}
	
	public void setIcon(int icon) {
		ImageView iconImageView = (ImageView)findViewById(R.id.iconImageView);
		iconImageView.setImageResource(icon);
	}
	
	protected void init() {
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_item_navigation, this, true);
		textView1 = (TextView)findViewById(R.id.textView1);
		textView2 = (TextView)findViewById(R.id.textView2);
	}
}
