/*
 * Navigation row variant in which only the trailing image reacts to clicks. The constructors
 * disable the whole row after the superclass has enabled it. init() attaches this class as the
 * trailing image's click listener, and clicks are forwarded to a NavigationIconListener.
 */
package com.rensatec.compass.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.rensatec.compass.R;

public class NavigationIconComponent extends NavigationComponent implements View.OnClickListener {

	private NavigationIconListener listener;


	public interface NavigationIconListener {
		public void onNavigationIconClickListener();
	}

	public NavigationIconComponent(Context context) {
		super(context);
		enable(false);
	}

	public NavigationIconComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		enable(false);
	}

	@Override
	protected void doInflateNavigationComponent() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_navigation_icon, this, true);
	}

	public void setNavigationIconListener(NavigationIconListener mlistener){
		this.listener = mlistener;
	}

	@Override
	protected void init() {
		super.init();
		// Registered again on every init() run, which replaces the previous listener because a
		// view holds a single click listener.
		rightImageView.setOnClickListener(this);
	}

	/**
	 * Changes only the second line; the first keeps its stored text when init() reruns.
	 */
	public void setTexts(String text2) {
		this.textAttribute2 = text2;
		init();
	}

	@Override
	public void stateDisabled() {
		// Uses R.color.k1 for both lines here, where NavigationComponent uses R.color.k3.
		textView1.setTextColor(getResources()
				.getColor(R.color.k1));
		textView2.setTextColor(getResources()
				.getColor(R.color.k1));
	}


	@Override
	public void onClick(View v) {
		if(v.equals(rightImageView)){
			// The listener must be set beforehand, because it is called without a null check.
			listener.onNavigationIconClickListener();
		}
	}
}
