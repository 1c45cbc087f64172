/*
 * A list row whose content comes entirely from inflating its layout into itself; it holds no state
 * and handles no input of its own.
 */
package com.rensatec.compass.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.rensatec.compass.R;

/**
 * Row after the first recent contacts that shows all of them when tapped. The tap is handled by
 * the list's item click listener.
 */
public class MorePopMoneyContactsListItem extends LinearLayout {

	public MorePopMoneyContactsListItem(Context context) {
		super(context);
		// Both constructors inflate the same layout, so the row looks the same whether it is built
		// in code or from XML.
		init();
	}

	public MorePopMoneyContactsListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	protected void init() {
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot set to true, the layout's views become children of this LinearLayout.
		inflater.inflate(R.layout.list_item_more_pop_money_contacts, this, true);
	}
}
