/*
 * Wraps an Android Gallery with left and right arrow buttons and a drag handler, so the user steps
 * one item at a time by tapping an arrow or by dragging sideways past a fixed distance. Both paths
 * end in scroll, which fakes a tap on the neighbouring child so the Gallery moves its own
 * selection. Each selection, whether from setSelection or from the Gallery's callback, updates
 * selectedIndex and hides whichever arrow would step past an end. setAdapterAndListener must run
 * before the first selection event, because onItemSelected forwards to the listener stored there.
 */
package com.rensatec.compass.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.rensatec.compass.R;

public class SwipeGalleryComponent extends RelativeLayout implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener {

	private Gallery gallery;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private AdapterView.OnItemSelectedListener listener;
	/**
	 * Last selected adapter position, written by setSelection and onItemSelected and returned by
	 * getSelection.
	 */
	private int selectedIndex;
	/**
	 * X of the last ACTION_DOWN on the gallery; each move is measured against it.
	 */
	private float xStart = 0;
	/**
	 * Horizontal drag distance, in the pixel units of MotionEvent.getX, that counts as a swipe.
	 */
	private static final float MOVE_THRESHOLD = 30f;
	/**
	 * Limits each drag to one step; cleared on every ACTION_DOWN.
	 */
	private boolean alreadyMoved = false;
	/**
	 * Adapter count read only in setAdapterAndListener, so arrow visibility follows the size the
	 * adapter had at that moment.
	 */
	private int elements = 0;
	
	public SwipeGalleryComponent(Context context) {
		super(context);
		// In the layout editor preview nothing is inflated, and the gallery and buttons stay null.
		if(!isInEditMode()) {
			init();
		}
	}

	public SwipeGalleryComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(!isInEditMode()) {
			init();
		}
	}

	protected void init() {
		// Inflate the view from the layout resource.
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_swipe_gallery, this, true);
		// setup the view.
		gallery = (Gallery)findViewById(R.id.gallery);
		leftButton = (ImageButton)findViewById(R.id.leftButton);
		rightButton = (ImageButton)findViewById(R.id.rightButton);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		gallery.setOnTouchListener(this);
		gallery.setOnItemSelectedListener(this);
	}
	
	/**
	 * Sets the adapter, caches its count for the arrow rules and keeps the listener that
	 * onItemSelected forwards to.
	 */
	public void setAdapterAndListener(BaseAdapter adapter, AdapterView.OnItemSelectedListener listener){
		gallery.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		elements = adapter.getCount();
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if(v.equals(leftButton)) {
			scrollLeft();
		} else if(v.equals(rightButton)) {
			scrollRight();
		}
	}
	
	public void setArrowsOnTop(){
		RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams)leftButton.getLayoutParams();
		leftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		leftLayoutParams.setMargins(0, 70, 0, 0);
		leftButton.setLayoutParams(leftLayoutParams);
		
		RelativeLayout.LayoutParams rigthLayoutParams = (RelativeLayout.LayoutParams)rightButton.getLayoutParams();
		rigthLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		rigthLayoutParams.setMargins(0, 70, 0, 0);
		rightButton.setLayoutParams(rigthLayoutParams);
	}

	/**
	 * Direction code 1 steps to the previous child and 0 to the next, as scroll reads them.
	 */
	private void scrollLeft() {
		scroll(1);
	}

	private void scrollRight() {
		scroll(0);
	}

	/**
	 * Works on the Gallery's attached child views, not adapter positions: it takes the selected
	 * child's index and moves it one step, staying inside 0 to childCount-1. For example, a
	 * selected child at index 2 of 5 with direction 0 becomes 3, and at index 4 it stays 4, so the
	 * fake tap lands on the current item. When no child is found at the resulting index, the
	 * method returns without acting.
	 */
	private void scroll(int direction) {
		View v = gallery.getSelectedView();
		int i = gallery.indexOfChild(v);
		if(direction == 0) {
			if(i < gallery.getChildCount() - 1) {
				i++;
			}
		} else if(direction == 1 && i > 0){
			i--;
		}
		v = gallery.getChildAt(i);
		if(v == null) {
			return;
		}

		// Calculate view window x and y
		int posX = v.getLeft() + (v.getWidth() / 2);
		int posY = v.getTop() + (v.getHeight() / 2);
		// Create Motionevent on clicked Coordinates
		MotionEvent e = MotionEvent.obtain(100, 100, MotionEvent.ACTION_DOWN, posX, posY, 0);
		// onDown records the child under the point, and onSingleTapUp then acts on that recorded
		// child. The order therefore matters: without the down event the tap has no target.
		gallery.onDown(e);
		gallery.onSingleTapUp(null);
		// Returns the obtained event to the pool; it is not used afterwards.
		e.recycle();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean returnValue = false;
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			xStart = event.getX();
			alreadyMoved = false;
		} else if(event.getAction() == MotionEvent.ACTION_MOVE) {
			if(!alreadyMoved) {
				float difference = xStart - event.getX();
				if(difference > MOVE_THRESHOLD) {
					scrollRight();
					alreadyMoved = true;
				} else if(difference < -MOVE_THRESHOLD) {
					scrollLeft();
					alreadyMoved = true;
				}
			}
			returnValue = true;
		}
		return returnValue;
	}

	/**
	 * Moves the Gallery and applies the arrow rules. With elements=3, index 0 hides the left
	 * arrow, index 2 hides the right one, and index 1 shows both. With 0 or 1 elements both arrows
	 * are hidden.
	 */
	public void setSelection(int indexOfAccount) {
		gallery.setSelection(indexOfAccount);
		selectedIndex = indexOfAccount;
		if(elements <= 1){
			leftButton.setVisibility(View.INVISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
		}else{
			if(indexOfAccount<=0){
				leftButton.setVisibility(View.INVISIBLE);
				rightButton.setVisibility(View.VISIBLE);
			}else{
				if(indexOfAccount>=elements-1){
					leftButton.setVisibility(View.VISIBLE);
					rightButton.setVisibility(View.INVISIBLE);
				}else{
					leftButton.setVisibility(View.VISIBLE);
					rightButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public int getSelection() {
		return selectedIndex;
	}

	/**
	 * Applies the same arrow rules as setSelection to the Gallery's own selection, then passes the
	 * event on to the stored listener.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		selectedIndex = position;
		if(elements <= 1){
			leftButton.setVisibility(View.INVISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
		}else{
			if(position<=0){
				leftButton.setVisibility(View.INVISIBLE);
				rightButton.setVisibility(View.VISIBLE);
			}else{
				if(position>=elements-1){
					leftButton.setVisibility(View.VISIBLE);
					rightButton.setVisibility(View.INVISIBLE);
				}else{
					leftButton.setVisibility(View.VISIBLE);
					rightButton.setVisibility(View.VISIBLE);
				}
			}
		}
		listener.onItemSelected(parent, view, position, id);
	}

	/**
	 * Nothing is updated and nothing is forwarded.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
