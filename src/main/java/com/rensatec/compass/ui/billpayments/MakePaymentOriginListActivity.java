/*
 * Shows the session's accounts that are bill-payment enabled and not external as a tappable list,
 * and hands the choice back to the caller as an activity result. onCreate reads the session
 * account list, and fillListView filters it into a new list that CustomAdapter renders. A row tap
 * or the back key then finishes with the extra "com.rensatec.compass.returned_account_index_extra"
 * set to the tapped row, or to -1 on back.
 */
package com.rensatec.compass.ui.billpayments;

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

public class MakePaymentOriginListActivity extends BaseLoggedActivity implements
		AdapterView.OnItemClickListener {

	private ListView listView;
	/**
	 * The unfiltered session account list; the adapter holds a filtered copy, so row indexes refer
	 * to that copy and not to this list.
	 */
	private AccountListData accounts;
	private CustomAdapter adapter;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_list,
				getString(R.string.bill_payment_title), null,
				160);

		accounts = toolbox.getSession().getAccountList();

		initializeUI();

		notifyMAT("NewPaymentOrigin");
	}

	private void initializeUI() {
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);

		fillListView();
	}

	private void fillListView() {

		AccountListData billEnabledAccounts = new AccountListData(toolbox
				.getSession());

		// Example: session accounts A (enabled), B (external) and C (enabled) become row 0 = A and
		// row 1 = C.
		for (int i = 0; i < accounts.getAccountCount(); i++) {
			AccountData account = accounts.getAccountAtPosition(i);

			if (account.isBillPaymentEnabled() && !account.isExternal()) {
				billEnabledAccounts.addAccount(account);
			}
		}

		adapter = new CustomAdapter(this, billEnabledAccounts);

		listView.setAdapter(adapter);

		adapter.notifyDataSetChanged();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			processed = true;

			Intent resultExtra = new Intent();
			Bundle bundle = new Bundle();
			// -1 means no account was chosen, yet the result code is still RESULT_OK, so callers
			// must check the index rather than the code.
			bundle.putSerializable("com.rensatec.compass.returned_account_index_extra",
					-1);
			resultExtra.putExtras(bundle);
			setResult(RESULT_OK, resultExtra);

			finish();
		}

		if (!processed) {
			processed = super.onKeyDown(keyCode, event);
		}

		return processed;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// position is the row within the filtered list built in fillListView.
		bundle.putSerializable("com.rensatec.compass.returned_account_index_extra",
				position);
		intent.putExtras(bundle);

		setResult(RESULT_OK, intent);
		finish();
	}

	class CustomAdapter extends BaseAdapter {

		private BaseActivity activity;

		private AccountListData accounts;

		public CustomAdapter(BaseActivity activity, AccountListData accounts) {
			super();

			this.activity = activity;
			this.accounts = accounts;
		}

		public int getCount() {
			int size = accounts.getAccountCount();

			return size;
		}

		/**
		 * Every row gets a null item and id 0, so selection relies only on the position.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public boolean areAllItemsEnabled() {
			return true;
		}

		public boolean isEnabled(int position) {
			return true;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			AccountDashListItem accountListItem;

			AccountData account = accounts.getAccountAtPosition(position);

			// A recycled AccountDashListItem is rebound to the new account; any other view is
			// replaced by a fresh item.
			if (convertView != null && convertView instanceof AccountDashListItem) {

				accountListItem = (AccountDashListItem) convertView;
				accountListItem.setData(account);
			} else {
				accountListItem = new AccountDashListItem(activity, account);
			}

			return accountListItem;
		}
	}
}
