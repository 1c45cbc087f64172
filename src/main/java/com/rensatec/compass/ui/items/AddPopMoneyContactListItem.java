/*
 * Shows a single clickable row that, when tapped, notifies a registered listener and then hides
 * itself. The layout is inflated into this view at construction and the inner item view is cached.
 * Its click handler calls the listener first and then collapses the item with GONE.
 */
package com.rensatec.compass.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rensatec.compass.R;

public class AddPopMoneyContactListItem extends LinearLayout {
	
	public interface AddPopMoneyContactListItemListener {
		public void onClickAddPopMoneyContactItem();
	}
	
	private AddPopMoneyContactListItemListener listener;
	private LinearLayout item;

	public AddPopMoneyContactListItem(Context context) {
		super(context);
		init();
	}

	public AddPopMoneyContactListItem(Context context, AttributeSet atts) {
		super(context, atts);
		init();
	}
	
	/**
	 * Must be set before the item can be clicked, because the click handler calls this listener
	 * with no null check.
	 */
	public void setOnClickItemListener(AddPopMoneyContactListItemListener mlistener){
		this.listener = mlistener;
	}

	protected void init() {
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_item_add_pop_money_contact, this, true);
		item = (LinearLayout) findViewById(R.id.add_pop_money_contact_item);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickAddPopMoneyContactItem();
				setItemVisibility(false);
			}
		});
	}
	
	public void setItemVisibility (boolean isVisible) {
		item.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

}
