package com.rensatec.compass.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * Implements a gallery that solves the problem of reacting in the up/down direction.
 * Basically, for cases in which the gallery is inside a ScrollView. On the first
 * movement after a touch, vertical movements are routed to the ScrollView, and
 * horizontal movements are used as gallery swipes.
 * 
 *
 */
public class CustomGalleryComponent extends Gallery 
							 implements AdapterView.OnItemSelectedListener {

	private boolean waitingMovement = false;
	private float lastDownX = 0;
	private float lastDownY = 0;
	
	
	/**
	 * Same as constructor of Gallery.
	 * @param context Context
	 */
	public CustomGalleryComponent(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Same as constructor of Gallery.
	 * @param context
	 * @param attrs
	 */
	public CustomGalleryComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
        // An alpha of 1 keeps unselected items from being dimmed.
        setUnselectedAlpha(1f);
        setOnItemSelectedListener(this);
	}

	/**
	 * The parent must be a PagedGalleryComponent, or this cast throws.
	 */
	private void setPageOnParent() {
		((PagedGalleryComponent)getParent()).setPage(this.getSelectedItemPosition(),
													 this.getAdapter().getCount());
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		setPageOnParent();
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		boolean result = true;
		
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			waitingMovement = true;
			lastDownX = event.getX();
			lastDownY = event.getY();
			// The down event is fed to the gallery's own onTouchEvent so a later swipe has its
			// starting point, and goes on to the item touched, so that a tap reaches it.
			this.onTouchEvent(event);
			result = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (waitingMovement){
				waitingMovement = false;
				float currentX = event.getX();
				float currentY = event.getY();
				float diffX = Math.abs(currentX - lastDownX);
				float diffY = Math.abs(currentY - lastDownY);
				// For example, a first move of 30 px across and 10 px down keeps the gesture for
				// the gallery. A tie goes to the scrolling parent.
				if(diffX > diffY){
					result = true;
				} else {
					result = false;
				}
			} else {
				result =  super.onInterceptTouchEvent(event);
			}
			break;
		default:
			// Up and cancel end the gesture, so the next down starts a new decision.
			waitingMovement = false;
			result = super.onInterceptTouchEvent(event);
			break;
		}
		return result;
	}
}
