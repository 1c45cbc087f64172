/*
 * Lists the accounts passed in the intent, one row each with no header, and returns the tapped
 * row's position as an index. initializeUI reads the card flag and the account list from the
 * extras, and fillListView hands that list to the inner adapter. The caller looks the returned
 * index up in the same list it sent, so the row order here matches the caller's order. Back
 * returns -1, which TransferBaseActivity treats as no selection.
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
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.model.data.CompassAccountListData;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.items.AccountOperListItem;

public class TransferCompassAccountListActivity extends
		BaseLoggedActivity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private CustomAdapter adapter;
	private CompassAccountListData accounts;
	/**
	 * Only changes the title; it is read from the card extra and defaults to false.
	 */
	private boolean isCards = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_list,
				getString(R.string.transfer_choose_account_label), null,
				160);
		initializeUI();
		fillListView();
		notifyMAT("TransferOrigin");
	}

	private void initializeUI() {
		this.listView = (ListView) this.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);

		Intent intent = getIntent();
		if (intent != null) {
			isCards = intent.getBooleanExtra(
					"com.rensatec.compass.transfer_type_card_extra", false);

			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				this.accounts = new CompassAccountListData();
				// The extra replaces the empty list created just above; it is null when absent,
				// and the adapter then shows zero rows.
				this.accounts = (CompassAccountListData) bundle
						.getSerializable("com.rensatec.compass.transfer_compass_accounts_extra");
			}
		}

		if (isCards) {
			setTitle(getString(R.string.credit_card_payment_to_card_header),
					null);
		}
	}

	private void fillListView() {
		adapter = new CustomAdapter(this, accounts);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent();

			Bundle b = new Bundle();
			// The -1 is stored as an Integer, so a caller reading it with getIntExtra gets -1 and,
			// as TransferBaseActivity does, keeps its current choice.
			b.putSerializable("com.rensatec.compass.returned_compass_index_extra", -1);
			i.putExtras(b);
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
		Intent i = new Intent();
		Bundle b = new Bundle();
		// The position equals the account index because the adapter adds no header row.
		b.putSerializable("com.rensatec.compass.returned_compass_index_extra", position);
		i.putExtras(b);
		setResult(RESULT_OK, i);
		finish();
	}

	// //////////////////////////////////
	// INNER CLASS - CUSTOM ADAPTER
	// //////////////////////////////////

	class CustomAdapter extends BaseAdapter {

		private BaseActivity activity;
		private CompassAccountListData accounts;

		public CustomAdapter(BaseActivity _activity,
				CompassAccountListData _accounts) {
			this.activity = _activity;
			this.accounts = _accounts;
		}

		@Override
		public int getCount() {
			// A missing list gives zero rows, so getView is never asked to look up an account in
			// it.
			if (accounts != null) {
				return this.accounts.getCompassAccountDataCount(); // number of
																	// accounts
																	// to show
			}
			return 0;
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

			CompassAccountData accountData = accounts
					.getCompassAccountDataAtPosition(position);

			// convertView is reused only when it is already an AccountOperListItem, and it is then
			// refilled with this row's account.
			if (convertView != null && convertView instanceof AccountOperListItem) {
				v = (AccountOperListItem) convertView;
				((AccountOperListItem) v).setData(accountData);
			} else {
				v = new AccountOperListItem(activity, accountData);
			}

			return v;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}
	}

}
