/*
 * Lists the accounts cached in the session so the user can pick the account to pay from, and
 * returns the choice to the caller. Tapping a row returns its position. The back key returns -1.
 * Both go back with RESULT_OK under the same extra, so only the -1 value tells the caller that
 * nothing was chosen. CustomAdapter reads the count and the rows straight from the list object
 * taken from the session in onCreate.
 */
package com.rensatec.compass.ui.billpayments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.PopMoneyAccountData;
import com.rensatec.compass.model.data.PopMoneyAccountListData;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.items.PopMoneyAccountListItem;

public class PopMoneyOriginListActivity extends BaseLoggedActivity implements
		AdapterView.OnItemClickListener {
	private PopMoneyAccountListData accounts;

	private ListView listView;
	private CustomAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_list,
				getString(R.string.select_pop_money_account_title), null,
				160);

		// This must be set before initializeUI builds the adapter, because getCount calls
		// getAccountCount on it.
		accounts = toolbox.getSession().getPopMoneyAccounts();
		
		initializeUI();
	}

	private void initializeUI() {
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		fillListView();
	}

	private void fillListView() {
		adapter = new CustomAdapter(this, accounts);
		listView.setAdapter(adapter);
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean b = false;
		// The back key is handled here instead of by default, so the caller still gets a result,
		// with -1 meaning no account was picked.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("com.rensatec.compass.returned_pop_money_account_index_extra", -1);
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);		
			finish();			
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {						
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The row position is the same as the account's index, because getView loads row n with
		// getAccountAtPosition(n).
		bundle.putSerializable("com.rensatec.compass.returned_pop_money_account_index_extra", position);
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);		
		finish();						
	}
	
	class CustomAdapter extends BaseAdapter {

		private BaseActivity activity;
		private PopMoneyAccountListData accounts;

		public CustomAdapter(BaseActivity activity, PopMoneyAccountListData accounts) {
			super();

			this.activity = activity;
			this.accounts = accounts;
		}

		@Override
		public int getCount() {
			int count = accounts.getAccountCount();
			return count;
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return placeholders; onItemClick only uses the position, so
			// nothing here reads them.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			PopMoneyAccountData account = accounts.getAccountAtPosition(position);
			
			PopMoneyAccountListItem view = null;

			// A recycled row of the right type is rebound to the new account. Any other view, or
			// none, leads to a new item view.
			if ((convertView != null) && (convertView instanceof PopMoneyAccountListItem)) {
				view = (PopMoneyAccountListItem) convertView;				
				view.setData(account);
			}
			else {
				view = new PopMoneyAccountListItem(activity, account);
			}

			return view;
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
