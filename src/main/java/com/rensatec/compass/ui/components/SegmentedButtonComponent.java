/*
 * Two toggle buttons act as a two-way segment switch, with exactly one checked after setData(0 or
 * 1) or any click. The checked button is also disabled, so tapping the segment already selected
 * does nothing and fires no event. A click re-applies both buttons' states and reports the new
 * index, 0 or 1, through OnSegmentListener. setData changes the state without notifying the
 * listener.
 */
package com.rensatec.compass.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.rensatec.compass.R;

public class SegmentedButtonComponent extends LinearLayout implements View.OnClickListener {
	
	private ToggleButton toggleButton0;
	private ToggleButton toggleButton1;
	
	private OnSegmentListener listener;
	
	public interface OnSegmentListener {
		/**
		 * Called with 0 for the first button and 1 for the second.
		 */
		void ChangeSegmented(int state);
	}
	
	public SegmentedButtonComponent(Context context) {
		super(context);
		init();
	}

	public SegmentedButtonComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * The initial selection is applied before any listener can be attached, so it is never
	 * reported.
	 */
	public SegmentedButtonComponent(Context context, int stateSelected) {
		super(context);
		init();
		setData(stateSelected);
	}

	public void setOnSegmentListener(OnSegmentListener mlistener) {
		listener = mlistener;
    }
	
	protected void init() {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_segmented_button, this, true);
        
        toggleButton0 = (ToggleButton) findViewById(R.id.toggleButton0);
        toggleButton1 = (ToggleButton) findViewById(R.id.toggleButton1);

        toggleButton0.setOnClickListener(this);
        toggleButton1.setOnClickListener(this);
	}
	
	/**
	 * Values other than 0 and 1 leave both buttons untouched.
	 */
	public void setData(int stateSelected) {

		if(stateSelected==0) {
			toggleButton0.setChecked(true);
			toggleButton0.setEnabled(false);
			toggleButton1.setChecked(false);
			toggleButton1.setEnabled(true);
			toggleButton0.requestFocus();
		} else if(stateSelected==1) {
			toggleButton0.setChecked(false);
			toggleButton0.setEnabled(true);
			toggleButton1.setChecked(true);
			toggleButton1.setEnabled(false);
			toggleButton1.requestFocus();
		}
	}

	@Override
	public void onClick(View view) {
		
		// A ToggleButton flips its own checked state before this runs, so both buttons are set
		// explicitly here. The listener is called directly, so one must be set before the user can
		// click.
		if(view.equals(toggleButton0)) {
			toggleButton0.setChecked(true);
			toggleButton1.setChecked(false);
			toggleButton0.setEnabled(false);
			toggleButton1.setEnabled(true);
			listener.ChangeSegmented(0);
		} else if(view.equals(toggleButton1)) {
			toggleButton0.setChecked(false);
			toggleButton1.setChecked(true);
			toggleButton0.setEnabled(true);
			toggleButton1.setEnabled(false);
			listener.ChangeSegmented(1);
		} 
		
	}
	
}
