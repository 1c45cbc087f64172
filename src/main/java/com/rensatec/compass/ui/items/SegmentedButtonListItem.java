/*
 * Presents two toggle buttons that work as a two-way segmented control inside a payments list.
 * Every constructor casts the context to ViewPaymentsActivity and stores it, so clicks can report
 * the chosen index, 0 or 1, back to it. setData sets the first selection without notifying the
 * activity. onClick updates the buttons in the same way and then notifies the activity. In the
 * code shown, the checked button is disabled, so tapping the segment that is already selected does
 * not report again.
 */
package com.rensatec.compass.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.rensatec.compass.R;
import com.rensatec.compass.ui.billpayments.ViewPaymentsActivity;

public class SegmentedButtonListItem extends LinearLayout implements View.OnClickListener
{
	private ViewPaymentsActivity activity;
	private ToggleButton toggleButton0;
	private ToggleButton toggleButton1;
	
	
	public SegmentedButtonListItem(Context context)
	{
		super(context);
		
		// The cast throws ClassCastException if the item is created with any other kind of
		// context.
		activity = (ViewPaymentsActivity) context;
		
		init();
	}
	
	
	public SegmentedButtonListItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		activity = (ViewPaymentsActivity) context;
		
		init();
	}
	
	
	public SegmentedButtonListItem(Context context, int checkedButtonIndex)
	{
		super(context);
		
		activity = (ViewPaymentsActivity) context;
		
		init();
		
		setData(checkedButtonIndex);
	}
	
	
	protected void init()
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.list_item_segmented_button, this, true);
	    
	    toggleButton0 = (ToggleButton) findViewById(R.id.toggleButton0);
		toggleButton1 = (ToggleButton) findViewById(R.id.toggleButton1);
		
		// One listener serves both buttons, and onClick tells them apart by comparing the clicked
		// view.
		toggleButton0.setOnClickListener(this);
		toggleButton1.setOnClickListener(this);
	}
	
	
	public void setData(int checkedButtonIndex)
	{
		// Any index other than 0 or 1 leaves both buttons as the layout defined them.
		if (checkedButtonIndex == 0)
		{
			toggleButton0.setChecked(true);
			toggleButton0.setEnabled(false);
			toggleButton1.setChecked(false);
			toggleButton1.setEnabled(true);
			
			toggleButton0.requestFocus();
		}
		else if (checkedButtonIndex == 1)
		{
			toggleButton0.setChecked(false);
			toggleButton0.setEnabled(true);
			toggleButton1.setChecked(true);
			toggleButton1.setEnabled(false);
			
			toggleButton1.requestFocus();
		}
	}
	
	
	@Override
	public void onClick(View view)
	{
		// The buttons are set to their final state before the activity is notified, so the
		// activity sees a consistent selection.
		if (view.equals(toggleButton0))
		{
			toggleButton0.setChecked(true);
			toggleButton1.setChecked(false);
			toggleButton0.setEnabled(false);
			toggleButton1.setEnabled(true);
			
			activity.onSegmentedButtonClick(0);
		}
		else if (view.equals(toggleButton1))
		{
			toggleButton0.setChecked(false);
			toggleButton1.setChecked(true);
			toggleButton0.setEnabled(true);
			toggleButton1.setEnabled(false);
			
			activity.onSegmentedButtonClick(1);
		}
	}
}
