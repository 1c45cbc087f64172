/*
 * Clickable row showing a single image, which setComponentResource applies as the image view's
 * background. The constructors inflate the layout, bind the image view and enable the row. As in
 * NavigationComponent, the layout step is an overridable hook.
 */
package com.rensatec.compass.ui.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.rensatec.compass.R;

public class NavigationImageComponent extends BaseComponent {

	protected ImageView componentImageView;

	public NavigationImageComponent(Context context) {
		super(context);
		doInflateNavigationComponent();
		init();
		enable(true);
	}

	public NavigationImageComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		doInflateNavigationComponent();
		init();
		enable(true);

	}

	protected void doInflateNavigationComponent() {
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.component_image_navigation, this, true);
	}

	protected void init() {
		componentImageView = (ImageView) findViewById(R.id.component_image);
	}

	@SuppressLint("NewApi")
	public void setComponentResource(Drawable campaignImage){

		// A null drawable is ignored, so the previously set image stays.
		if(campaignImage != null){
			// setBackground exists only from API 16; older versions use setBackgroundDrawable
			// instead.
			if (Build.VERSION.SDK_INT > 15) {
				componentImageView.setBackground(campaignImage);
			} else {
				componentImageView.setBackgroundDrawable(campaignImage);
			}
		}
	}
	
	public void enable(boolean enable) {
		this.setClickable(enable);
		this.setEnabled(enable);
		this.setFocusable(enable);
	}
}
