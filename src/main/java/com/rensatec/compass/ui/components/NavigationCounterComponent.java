/*
 * Navigation row variant whose layout adds a counter text view. The counter is shown with the
 * given value, or hidden when Tools.isEmpty reports the value as empty.
 */
package com.rensatec.compass.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.tools.Tools;

public class NavigationCounterComponent extends NavigationComponent {

	private TextView countertText;

	public NavigationCounterComponent(Context context) {
		super(context);
		// init() already ran once inside the superclass constructor through this class's override;
		// this call repeats the view lookups.
		init();
	}

	public NavigationCounterComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	protected void doInflateNavigationComponent() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_navigation_counter, this, true);
	}

	@Override
	protected void init() {
		super.init();
		countertText = (TextView)findViewById(R.id.counterTextView);
	}

	public void setCounterText(String textCounter){
		// An empty value removes the counter from layout with GONE instead of showing blank text.
		if(!Tools.isEmpty(textCounter)){
			countertText.setVisibility(View.VISIBLE);
			countertText.setText(textCounter);
		}
		else{
			countertText.setVisibility(View.GONE);
		}
	}
	
	public void setCounterText(int textCounter){
		// String.valueOf always yields digits, for example 0 gives "0" and -3 gives "-3", and the
		// result then goes through the same Tools.isEmpty check.
		String text = String.valueOf(textCounter);
		if(!Tools.isEmpty(text)){
			countertText.setVisibility(View.VISIBLE);
			countertText.setText(text);
		}
		else{
			countertText.setVisibility(View.GONE);
		}
	}
}
