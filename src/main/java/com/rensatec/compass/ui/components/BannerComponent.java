/*
 * Banner with two optional text lines, which are set from XML attributes or later through
 * setTexts. A line that is null or blank is hidden rather than shown empty. The BaseComponent
 * state hooks switch both lines between colour w when idle or focused and colour b2 while pressed.
 * The XML constructor reads the attributes before init runs, so init can apply them; the code
 * constructor leaves both null, so both lines stay hidden until setTexts is called.
 */
package com.rensatec.compass.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rensatec.compass.R;

public class BannerComponent extends BaseComponent {

	private TextView textView1;
	private TextView textView2;

	private String textAttribute1 = null;
	private String textAttribute2 = null;

	public BannerComponent(Context context) {
		super(context);
		init();
	}

	public BannerComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray styledAttr = context.obtainStyledAttributes(attrs,
				R.styleable.BannerComponent);
		
		// The styleable's entries at index 0 and 1 supply the first and second line. The
		// TypedArray is recycled only after both values have been copied out.
		CharSequence cs = styledAttr.getString(0);
		textAttribute1 = cs != null ? cs.toString() : null;
		cs = styledAttr.getString(1);
		textAttribute2 = cs != null ? cs.toString() : null;
		styledAttr.recycle();
				
		init();
		// Only the XML constructor enables the banner here. Through BaseComponent.setEnabled, this
		// also sets the initial text colours.
		enable(true);
	}
	
	protected void init() {
		LayoutInflater inflater;
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_banner, this, true);
		// init applies whatever attribute texts were captured before it ran; from the code
		// constructor both are still null.
		setTexts(textAttribute1, textAttribute2);
	}
	
	public void setTexts(String text1, String text2){
		
		// The lookups also fill the fields that the state hooks read, so the hooks depend on
		// setTexts having run, which init ensures.
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		
		// Hiding a blank line does not clear its earlier text; it only makes the view GONE.
		if(text1 != null && ! text1.trim().equals("")){
			textView1.setText(text1);
			textView1.setVisibility(View.VISIBLE);
		}else{
			textView1.setVisibility(View.GONE);
		}
		
		if(text2 != null && ! text2.trim().equals("")){
			textView2.setText(text2);
			textView2.setVisibility(View.VISIBLE);
		}else{
			textView2.setVisibility(View.GONE);
		}
	}

	@Override
	public void stateNormal() {
		textView1.setTextColor(getResources().getColor(R.color.w));
		textView2.setTextColor(getResources().getColor(R.color.w));
	}
	
	@Override
	public void statePressed() {
		// Pressed and pressed-focused use b2, while normal and focused return to w.
		textView1.setTextColor(getResources().getColor(R.color.b2));
		textView2.setTextColor(getResources().getColor(R.color.b2));
	}
	
	@Override
	public void stateFocused() {
		textView1.setTextColor(getResources().getColor(R.color.w));
		textView2.setTextColor(getResources().getColor(R.color.w));
	}
	
	@Override
	public void statePressedFocused() {
		textView1.setTextColor(getResources().getColor(R.color.b2));
		textView2.setTextColor(getResources().getColor(R.color.b2));
	}
	
	/**
	 * Enables or disables the component (clickable, enabled and focusable).
	 * 
	 * @param enabled
	 *            boolean
	 */
	public void enable(boolean enabled) {
		setClickable(enabled);
		setEnabled(enabled);
		setFocusable(enabled);
	}	
}
