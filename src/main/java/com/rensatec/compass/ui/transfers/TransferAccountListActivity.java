/*
 * Shows a pick list of accounts under a title row and returns the chosen account's number to the
 * caller. On creation, setup reads the header text from the intent and builds accountList. When
 * the header equals the external-transfer label, the list is the session's own-transfer accounts.
 * Otherwise it holds the session accounts that are bill-payment enabled, not external and in
 * confirmed status. The inner adapter reads accountList and header from the activity, so setup
 * must run before fillListView. Row 0 is the title, and rows 1 to N map to accounts 0 to N-1.
 */
package com.rensatec.compass.ui.transfers;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.AccountData;
import com.rensatec.compass.model.data.AccountListData;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.items.AccountDashListItem;
import com.rensatec.compass.ui.items.TitleListItem;

public class TransferAccountListActivity extends BaseLoggedActivity implements
		AdapterView.OnItemClickListener {

	private ListView listView;
	private CustomAdapter adapter;
	/**
	 * Assigned only when the intent has extras; the adapter reads it on every count, enable and
	 * view call.
	 */
	protected AccountListData accountList;
	protected String header;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_list,
				getString(R.string.transfer_choose_account_label), null,
				160);

		setup();
		initializeUI();
		fillListView();
	}

	private void setup() {
		// read the header and build the account list to show
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			header = (String) extras
					.getSerializable("com.rensatec.compass.transfer_header_extra");

			if (header.equals(getString(R.string.transfer_external))) {
				// Fill the account list for external transfer
				accountList = toolbox.getSession().getTransfOwnAccotList();
			} else {
				AccountData account;

				// Fill the account list for other transfer types
				AccountListData auxAccounts = toolbox.getSession()
						.getAccountList();
				// A new list is filled below, so the filtering adds to this list and leaves the
				// session's own account list untouched.
				accountList = new AccountListData(toolbox.getSession());

				for (int i = 0; i < auxAccounts.getAccountCount(); i++) {
					account = auxAccounts.getAccountAtPosition(i);
					if (account.isBillPaymentEnabled() && !account.isExternal() && account.isConfirmedStatus()) {
						accountList.addAccount(account);
					}
				}
			}
		}
	}

	private void initializeUI() {
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
	}

	private void fillListView() {
		adapter = new CustomAdapter(this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Back ends the screen with RESULT_OK and an intent with no extras, so a caller reading an
		// int extra gets its default value.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent();
			setResult(RESULT_OK, i);
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// Row 0 is the title, so a click on it does nothing; with 3 accounts c becomes 3, and rows
		// 1 to 3 map to indexInList 0 to 2 (position minus 1).
		int c = -1;
		c++;

		// c is equals to 0
		if (position != c) {
			c += accountList.getAccountCount();

			if (position <= c) {
				int indexInList = position
						- ((c - accountList.getAccountCount()) + 1);
				AccountData accountData = accountList
						.getAccountAtPosition(indexInList);

				Intent i = new Intent();
				// The extra holds accountData.getNumber(), the account's number rather than its
				// row position.
				i.putExtra("com.rensatec.compass.returned_compass_index_extra",
						accountData.getNumber());
				setResult(RESULT_OK, i);
				finish();
			}
		}
	}

	// //////////////////////////////////
	// INNER CLASS - CUSTOM ADAPTER
	// //////////////////////////////////

	class CustomAdapter extends BaseAdapter {

		private BaseActivity activity;

		public CustomAdapter(BaseActivity _activity) {
			activity = _activity;
		}

		@Override
		public int getCount() {
			int count = 0;

			count++; // header
			count += accountList.getAccountCount(); // number of accounts

			return count;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}

		@Override
		public boolean isEnabled(int position) {
			// Only rows 1 through the account count are clickable; the title row at 0 reports
			// disabled.
			boolean enabled = false;

			int c = -1;
			c++; // header

			if (position != c) {
				c += accountList.getAccountCount();
				if (position <= c) {
					enabled = true;
				}
			}

			return enabled;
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
			View v = null;

			int c = -1;
			c++; // header

			// convertView is reused only when it is already the matching item type, because the
			// title and account rows use different view classes; otherwise a new item is built.
			if (position == c) {
				if (convertView != null && convertView instanceof TitleListItem) {
					v = (TitleListItem) convertView;
					((TitleListItem) v).setData(header);
				} else {
					v = new TitleListItem(activity, header);
				}
			} else {
				c += accountList.getAccountCount();
				if (position <= c) { // if position is between account items
					// Uses the same mapping as onItemClick: position minus 1 gives the account
					// index, so row 1 shows account 0.
					int indexInList = position
							- ((c - accountList.getAccountCount()) + 1);
					AccountData accountData = accountList
							.getAccountAtPosition(indexInList);

					if (convertView != null
							&& convertView instanceof AccountDashListItem) {
						v = (AccountDashListItem) convertView;
						((AccountDashListItem) v).setData(accountData);
					} else {
						v = new AccountDashListItem(activity, accountData);
					}
				}
			}

			return v;
		}
	}

}
