/*
 * A tab-bar entry built around a single inflated ToggleButton: setData puts an Element's icon
 * above the button and its text as the label. Clicks on the button reach the registered listener
 * with this component as the source view, so callers can identify the tab through getElement.
 */
package com.rensatec.compass.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.rensatec.compass.R;
import com.rensatec.compass.model.Element;

public class TabComponent extends LinearLayout implements View.OnClickListener {

	private ToggleButton toggleButton;
	private OnClickListener listener;
	private Element element=null;

	public TabComponent(Context context) {
		super(context);
		init();
	}

	public TabComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	protected void init() {
		// Inflate the view from the layout resource.
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_tab, this, true);
		// setup the view.
		toggleButton = (ToggleButton)findViewById(R.id.toggleButton);
		toggleButton.setOnClickListener(this);
	}

	/**
	 * The same string goes into text, textOn and textOff, so the label stays the same when the
	 * checked state flips. data must be non-null, since its IDs are read straight away.
	 */
	public void setData(Element data)  {
		element=data;
		toggleButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(element.getTabBarDrawableID()), null, null);
		toggleButton.setText(getResources().getString(element.getTextID()));
		toggleButton.setTextOn(getResources().getString(element.getTextID()));
		toggleButton.setTextOff(getResources().getString(element.getTextID()));
	}

	public Element getElement() {
		return element;
	}
	
	@Override
	public void onClick(View v) {
		if(v.equals(toggleButton) && listener != null) {
			listener.onClick(this);
		}
	}
	
	/**
	 * The listener is kept as well as passed to super, because the inner button consumes taps and
	 * onClick has to relay them.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		super.setOnClickListener(listener);
		this.listener = listener;
	}
	
	public void setChecked(boolean checked) {
		toggleButton.setChecked(checked);
	}
	
	/**
	 * Only the toggle button changes; the container's own enabled state is left as it is.
	 */
	public void setEnabled(boolean enabled){
		toggleButton.setEnabled(enabled);
	}
}
