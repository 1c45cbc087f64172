/*
 * Shows a single string in an inflated TextView, given either at construction or later through
 * setData.
 */
package com.rensatec.compass.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.rensatec.compass.R;

public class TextStandarComponent extends BaseComponent {

	private TextView textView1;

	/**
	 * init has to run before setData, because setData writes to the TextView that init looks up.
	 */
	public TextStandarComponent(Context context, String text){
		super(context);
		init();
		setData(text);
	}
	
	public TextStandarComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	protected void init() {
		// Inflate the view from the layout resource.
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_text_standar, this, true);
		// setup the view.
		textView1 = (TextView)findViewById(R.id.textView1);
	}
	
	/**
	 * A null argument leaves the text that is currently shown.
	 */
	public void setData(String textForShow) {
		if(textForShow != null) {
			textView1.setText(textForShow);
		}
	}
}
