/*
 * Shows the session's payee accounts as a list with one extra trailing "add more payees" row, and
 * returns the tapped payee's index to the calling activity. The adapter reads payeeList on every
 * getCount, getView and isEnabled call, so initializeUI must load it before fillListView attaches
 * the adapter. A tap on a payee row puts its index in the result intent with RESULT_OK and
 * finishes the screen. The trailing row is reported as disabled, and onItemClick also ignores its
 * position.
 */
package com.rensatec.compass.ui.transfers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.PayeeAccountData;
import com.rensatec.compass.model.data.PayeeAccountListData;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.components.TextStandarComponent;
import com.rensatec.compass.ui.items.PayeeAccountListItem;

/**
 * This activity is like a list, displaying payees and by touching one of them
 * it returns the selected payee index as the activity result
 */
public class TransferPayeeAccountListActivity extends BaseLoggedActivity
		implements AdapterView.OnItemClickListener {

	private ListView listView;
	private CustomAdapter adapter;

	/**
	 * Read from the session once in initializeUI and held for the adapter and the click handler.
	 */
	private PayeeAccountListData payeeList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_list,
				getString(R.string.transfer_choose_account_label), null,
				160);
		// Order matters: initializeUI sets payeeList, which the adapter created in fillListView
		// dereferences.
		initializeUI();
		fillListView();
	}

	/**
	 * Initialize the ui
	 */
	private void initializeUI() {
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		payeeList = toolbox.getSession().getPayeeAccountList();
	}

	/**
	 * Fill ListView UI
	 */
	private void fillListView() {
		adapter = new CustomAdapter(this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * When click on an element of the list, set the result with the information
	 * selected into the resultintent
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// currentIndex ends as the last payee position, count - 1. With 3 payees it is 2, so
		// positions 0 to 2 are payees and position 3, the add-payee row, falls through and does
		// nothing.
		int currentIndex = -1;
		currentIndex += payeeList.getPayeeCount();

		// Item Payees
		if (position <= currentIndex) {
			// The offset currentIndex - count + 1 is always 0, so index equals position; with 3
			// payees, position 1 gives 1 - (2 - 3 + 1) = 1.
			int index = position
					- (currentIndex - payeeList.getPayeeCount() + 1);
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			// The index is boxed to an Integer and stored as a Serializable, so the caller must
			// read it back under this same key.
			bundle.putSerializable("com.rensatec.compass.returned_payee_destination_index_extra", index);
			resultIntent.putExtras(bundle);
			setResult(Activity.RESULT_OK, resultIntent);
			finish();
		}
	}

	/**
	 * CustomAdapter class to set the list information
	 */
	class CustomAdapter extends BaseAdapter {

		/**
		 * Used only as the Context for the row views this adapter creates.
		 */
		private BaseActivity activity;

		public CustomAdapter(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			// One row per payee plus the trailing add-payee row, so an empty payee list still
			// shows one row.
			int count = payeeList.getPayeeCount();
			count++; // Add payee button
			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View returnView = null;

			int currentIndex = -1;
			currentIndex += payeeList.getPayeeCount();

			// Item Payees
			if (position <= currentIndex) {
				// Same position-to-index mapping as onItemClick; the offset is 0, so index equals
				// position.
				int index = position
						- (currentIndex - payeeList.getPayeeCount() + 1);
				PayeeAccountData item = payeeList.getPayeeAtPosition(index);
				// The list mixes payee rows and a text row, so a recycled view is reused only when
				// it is of the class this row needs.
				if (convertView == null || !(convertView instanceof PayeeAccountListItem)) {
					returnView = new PayeeAccountListItem(activity, item, false);
				} else {
					returnView = (PayeeAccountListItem) convertView;
					((PayeeAccountListItem) returnView).setData(item, false);
				}
			} else {
				// Moves currentIndex to the position just after the last payee, which is the
				// add-payee row.
				currentIndex++;
				// Add Payee
				if (position == currentIndex) {
					TextStandarComponent textListItem;
					if (convertView == null || !(convertView instanceof TextStandarComponent)) {
						textListItem = new TextStandarComponent(activity, getString(R.string.transfer_add_more_payees));
					} else {
						textListItem = (TextStandarComponent) convertView;
						textListItem.setData(getString(R.string.transfer_add_more_payees));
					}
					returnView = textListItem;
				}
			}

			return returnView;
		}

		@Override
		public boolean isEnabled(int position) {
			// Payee rows are enabled; the add-payee row and any later position stay false because
			// its branch sets nothing.
			boolean isEnabled = false;
			int currentIndex = -1;
			currentIndex += payeeList.getPayeeCount();

			// Item Payees
			if (position <= currentIndex) {
				isEnabled = true;
			} else {
				currentIndex++;
				// Add Payee
				if (position == currentIndex) {

				}
			}
			return isEnabled;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}
	}
}
