/*
 * Navigation row variant that can collapse to an icon-only row. When both texts are empty,
 * setTexts hides the text container and widens the leading icon to fill the row; otherwise it
 * restores both. Its state hooks use fixed colours instead of the configured ones and also repaint
 * the row background.
 */
package com.rensatec.compass.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rensatec.compass.R;

public class NavigationMoreComponent extends NavigationComponent {

	/**
	 * Hides the superclass field of the same name. This class's methods read this field, which is
	 * bound only after the superclass constructor has inflated the layout.
	 */
	protected LinearLayout textLayout;

	public NavigationMoreComponent(Context context) {
		super(context);
		// Looked up after super(), because the layout exists only once the superclass constructor
		// has inflated it.
		textLayout = (LinearLayout)findViewById(R.id.navigationTextsLayout);
	}

	public NavigationMoreComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads the same texts and drawables as the superclass constructor, which has inflated
		// the layout, then calls init() again.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.NavigationComponent);
		CharSequence s = a.getString(0);
		this.textAttribute1 = s != null ? s.toString() : null;
		s = a.getString(1);
		this.textAttribute2 = s != null ? s.toString() : null;
		this.drawableIcon = a
				.getDrawable(2);
		this.drawableArrow = a
				.getDrawable(3);
		a.recycle();
		textLayout = (LinearLayout)findViewById(R.id.navigationTextsLayout);
		init();
		enable(true);
	}

	@Override
	public void setTexts(String text1, String text2) {
		this.textAttribute1 = text1;
		this.textAttribute2 = text2;
		ViewGroup.LayoutParams params = iconImageView.getLayoutParams();
		// TextUtils.isEmpty treats only null and "" as empty. So "  " keeps the text container
		// visible, even though init() then hides line two or keeps the old first line.
		if(TextUtils.isEmpty(text1) && TextUtils.isEmpty(text2)){
			textLayout.setVisibility(View.GONE);
			// MATCH_PARENT and FILL_PARENT share the value -1, so both branches set the same
			// width.
			if (Build.VERSION.SDK_INT > 7) {
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			}
			else{
				params.width = ViewGroup.LayoutParams.FILL_PARENT;
			}
		}else{
			textLayout.setVisibility(View.VISIBLE);
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		// The width change takes effect only on a layout pass, which requestLayout() schedules.
		iconImageView.requestLayout();
		init();
	}

	public String getText1() {
		// Returns the stored value, which can differ from the on-screen text after a blank text1.
		return textAttribute1;
	}

	public void setComponentResources(Drawable image1, Drawable image2){
		// The argument order is swapped relative to the fields: image1 becomes the trailing arrow
		// and image2 the leading icon.
		this.drawableIcon = image2;
		this.drawableArrow = image1;
		init();
	}

	@Override
	public void stateNormal() {
		// Fixed colours are used here, so the colour attributes read by the superclass have no
		// effect on this variant.
		textView1.setTextColor(getResources()
				.getColor(R.color.b1));
		textView2.setTextColor(getResources()
				.getColor(R.color.k2));
		componentLayout.setBackgroundColor(getResources().getColor(R.color.w1));
	}


	@Override
	public void stateDisabled() {
		textView1.setTextColor(getResources()
				.getColor(R.color.k3));
		textView2.setTextColor(getResources()
				.getColor(R.color.k3));
		componentLayout.setBackgroundColor(getResources().getColor(R.color.w1));
	}


	@Override
	public void statePressed() {
		textView1.setTextColor(getResources()
				.getColor(R.color.b2));
		textView2.setTextColor(getResources()
				.getColor(R.color.b2));
		// Pressed, focused and pressed-focused share R.color.darkPlainReplacement as background;
		// normal and disabled share R.color.w1.
		componentLayout.setBackgroundColor(getResources().getColor(R.color.darkPlainReplacement));

	}


	@Override
	public void stateFocused() {
		textView1.setTextColor(getResources()
				.getColor(R.color.w));
		textView2.setTextColor(getResources()
				.getColor(R.color.w));
		componentLayout.setBackgroundColor(getResources().getColor(R.color.darkPlainReplacement));
	}


	@Override
	public void statePressedFocused() {
		textView1.setTextColor(getResources()
				.getColor(R.color.b2));
		textView2.setTextColor(getResources()
				.getColor(R.color.b2));
		componentLayout.setBackgroundColor(getResources().getColor(R.color.darkPlainReplacement));
	}

	@Override
	public void enable(boolean enable) {
		this.setClickable(enable);
		this.setEnabled(enable);
		this.setFocusable(enable);
	}
}
