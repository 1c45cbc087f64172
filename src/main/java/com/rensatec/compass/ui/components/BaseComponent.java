/*
 * A LinearLayout that registers itself as its own focus, touch and key listener. It turns those
 * events, and calls to setEnabled, into five empty state hooks that subclasses override to restyle
 * themselves. The listeners return false, so events still reach the view's normal handling such as
 * clicks. Because the listeners are installed from the constructors, any later setOnTouchListener,
 * setOnKeyListener or setOnFocusChangeListener call replaces this behaviour.
 */
package com.rensatec.compass.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class BaseComponent extends LinearLayout implements View.OnFocusChangeListener, View.OnTouchListener, View.OnKeyListener {

	public BaseComponent(Context context) {
		super(context);
		init();
	}

	public BaseComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}	
	
	private void init() {
		setOnFocusChangeListener(this);
		setOnTouchListener(this);
		setOnKeyListener(this);
	}

	/* (non-Javadoc)
	 * @see android.view.View#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// The superclass call runs first, so the hooks see the new enabled state.
		super.setEnabled(enabled);
		
		if(enabled){
			if(isFocused()){
				stateFocused();
			}else{
				stateNormal();
			}			
		}else{
			// When disabled, only stateDisabled runs, whatever the focus state is.
			stateDisabled();
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
	 */
	@Override
	public void onFocusChange(View view, boolean focus) {
		if (focus) {
			stateFocused();
		} else {
			stateNormal();
		}
	}	

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View,
	 * android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:

			// Down and move both count as pressed, and focus picks which pressed hook runs.
			if (v.isFocused()) {
				statePressedFocused();
			} else {
				statePressed();
			}

			break;
		// Unlike key release, lifting a touch returns to stateNormal even if the view is still
		// focused.
		default:
			// Touches default - UP/CANCEL/ etc.			
			
			stateNormal();

			break;
		}

		// Returning false leaves the touch unconsumed, so click handling still proceeds.
		return false;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnKeyListener#onKey(android.view.View, int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the D-pad centre key changes state. Its release returns to stateFocused or
		// stateNormal depending on focus.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {				
				if (v.isFocused()) {
					statePressedFocused();
				} else {
					statePressed();
				}				
			} else {				
				if (v.isFocused()) {
					stateFocused();
				} else {
					stateNormal();
				}
			}
		}

		return false;
	}

	/**
	 * Every hook is empty here, so a subclass that does not override them shows no visual state
	 * changes.
	 */
	public void stateNormal(){		
		
	}
	
	public void stateDisabled(){
		
	}
	
	public void statePressed(){
		
	}
	
	public void stateFocused(){
		
	}
	
	public void statePressedFocused(){
		
	}
}
