/*
 * NavigationComponent with a different layout and a setter that changes only the second text line.
 * The setter reruns init(), so a blank value hides that line while the first keeps its stored
 * text.
 */
package com.rensatec.compass.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.rensatec.compass.R;

public class NavigationSlimTextsComponent extends NavigationComponent {

	public NavigationSlimTextsComponent(Context context) {
		super(context);
	}

	public NavigationSlimTextsComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void doInflateNavigationComponent() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.component_navigation_slim_texts, this, true);
	}
	
	public void setText(String text2){
		this.textAttribute2 = text2;
		init();
	}
}
