/*
 * A Spinner of plain strings backed by an inner ArrayAdapter that builds its own item views in the
 * k1 text color, with radio-style check marks in the drop-down. The adapter field always holds the
 * adapter currently set on the spinner. setData swaps in a new one, while add, remove, removeAll
 * and clear edit that one and notify it.
 */
package com.rensatec.compass.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rensatec.compass.R;

public class StringSpinner extends Spinner {

	private AccountAdapter adapter;

	class AccountAdapter extends ArrayAdapter<String> {

		public AccountAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		public AccountAdapter(Context context, int textViewResourceId,
				String [] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = null;
			String obj = (String) getItem(position);
			if (obj != null) {
				view = new TextView(getContext());
				view.setText(obj);
				view.setTextColor(getResources().getColor(R.color.k1));
			}
			return view;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			CheckedTextView textView = null;
			parent.setPadding(10, 5, 10, 5);

			String obj = (String) getItem(position);

			if (obj != null) {

				textView = new CheckedTextView(getContext());

				TypedValue itemHeight = new TypedValue();
				if (getContext().getTheme().resolveAttribute(
						android.R.attr.listPreferredItemHeight, itemHeight, true)) {
					textView.setHeight((int) itemHeight.getDimension(
							getResources().getDisplayMetrics()));
				}
				textView
						.setTextColor(getResources().getColor(R.color.k1));
				textView.setText(obj.toString());
				textView.setCheckMarkDrawable(android.R.drawable.btn_radio);
				textView.setGravity(Gravity.CENTER_VERTICAL);
			}
			return textView;
		}
	}

	public StringSpinner(Context context) {
		super(context);
		init();
	}

	public StringSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public StringSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Starts with an empty adapter so add works before setData is ever called.
	 */
	private void init() {
		adapter = new AccountAdapter(
				getContext(), android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		setAdapter(adapter);
	}

	/**
	 * Replaces the adapter, so earlier items are discarded; null values leave the spinner empty.
	 */
	public void setData(String values[]) {
		adapter = new AccountAdapter(getContext(), android.R.layout.simple_spinner_item);
		// Added one by one so the adapter stays modifiable by add/remove/clear
		if (values != null) {
			for (String value : values) {
				adapter.add(value);
			}
		}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		setAdapter(adapter);
	}

	public void add(String value) {
		adapter.add(value);
		adapter.notifyDataSetChanged();
	}

	public void remove(String value) {
		// Removes the first item equal to value; a value not present changes nothing.
		adapter.remove(value);
		adapter.notifyDataSetChanged();	
	}
	
	/**
	 * Same effect as clear.
	 */
	public void removeAll() {
		adapter.clear();
		adapter.notifyDataSetChanged();	
	}
	
	public void clear() {
		adapter.clear();
		adapter.notifyDataSetChanged();	
	}

}
