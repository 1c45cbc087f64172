/*
 * Shows a single title line whose text comes either from the layout's styled attribute or from
 * setData, and removes the title from the layout when that text is empty.
 */
package com.rensatec.compass.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.tools.Tools;

public class PopMoneyHeaderComponent extends BaseComponent {
	
	private TextView titleText;
	protected String textAttribute = null;
	
	/**
	 * Built from code, the title shows whatever the layout holds until setData is called.
	 */
	public PopMoneyHeaderComponent (Context context) {
		super(context);
		init();
	}
	
	public PopMoneyHeaderComponent (Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Index 0 is the first attribute in the PopMoneyHeaderComponent styleable; the TypedArray
		// is recycled as soon as the value is copied out.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PopMoneyHeaderComponent);
		CharSequence tempText = a.getString(0);
		textAttribute = (tempText != null ? tempText.toString() : null);
		a.recycle();
		// init must come before setData, since setData writes to titleText, which init looks up.
		init();
		setData(textAttribute);
	}
	
	protected void init() {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_pop_money_header, this, true);
        titleText = (TextView) this.findViewById(R.id.header_title_text);
	}

	/**
	 * An empty or null value sets the title to GONE; a later non-empty call sets the text but does
	 * not make it visible again.
	 */
	public void setData(String titleTextValue) {
		if(!Tools.isEmpty(titleTextValue))
			titleText.setText(titleTextValue);
		else
			titleText.setVisibility(View.GONE);
	
	}

}
