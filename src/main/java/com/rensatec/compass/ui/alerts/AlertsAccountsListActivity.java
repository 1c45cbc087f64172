/*
 * Shows the session's alert-capable accounts in a list sorted by account name, and opens an alert
 * maintenance screen for the account the user taps. onCreate sets up the base layout, then
 * initializeUI finds the ListView, registers this activity as its click listener and calls
 * fillListView. That method loads accountsList from the session, sorts it with reSort and attaches
 * the inner adapter, which reads accountsList directly for the row count and for each row.
 * onItemClick picks the target screen from the account's numeric type and passes the tapped
 * position as an extra.
 */
package com.rensatec.compass.ui.alerts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.AlertAccountData;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.items.AlertsAccountListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the accounts that can have alerts configured
 */
public class AlertsAccountsListActivity extends BaseLoggedActivity implements AdapterView.OnItemClickListener {

	/**
	 * Both the adapter and onItemClick index into this list by row position, so the list must be
	 * sorted before the adapter is attached.
	 */
	private ArrayList<AlertAccountData> accountsList;
	private ListView listView;
	private CustomAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// 160: toolbar flags
		super.onCreate(
				savedInstanceState, 
				R.layout.activity_list, 
				getString(R.string.alerts_title), 
				null, 
				160);
		// Runs after super.onCreate because it looks up views in the layout that call installs.
		this.initializeUI();
	}
	
	/**
	 * Inits the user interface
	 */
	private void initializeUI() {
		listView = (ListView) this.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		this.fillListView();
	}

	/**
	 * Fill accounts' list view
	 */
	private void fillListView() {

		// Must be assigned before reSort and the adapter are used, since both dereference the list
		// without a null check.
		accountsList = this.toolbox.getSession().getAlertsData().getAccountsList();
		this.reSort();
		adapter = new CustomAdapter(this);
		listView.setAdapter(adapter);
	}
	
	class CustomAdapter extends BaseAdapter {
		
		private BaseActivity activity;

		public CustomAdapter(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			// Reads the outer activity's list on every call, so the row count follows the list's
			// current size.
			return AlertsAccountsListActivity.this.accountsList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null and getItemId returns 0; onItemClick looks accounts up by position
			// instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AlertAccountData account = AlertsAccountsListActivity.this.accountsList.get(position);
			AlertsAccountListItem listItem;
			// Reuses a recycled row only when it is an AlertsAccountListItem, rebinding it with
			// setData; otherwise a new item is built for this account.
			if (convertView != null && convertView instanceof AlertsAccountListItem) {
				listItem = (AlertsAccountListItem) convertView;
				listItem.setData(account);
			} else {
				listItem = new AlertsAccountListItem(this.activity, account);
			}
			return listItem;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Bundle bundle;
		Intent intent = null;
		// The position indexes the sorted accountsList, which is the same order the adapter shows.
		AlertAccountData account = this.accountsList.get(position);
		int accountType = account.getTypeInt();
		
		// Types 1, 2 and 11 share one maintenance screen, while 61 and 62 each have their own; any
		// other type leaves intent null, so the tap does nothing.
		switch(accountType) {
			case 1:
			case 2:
			case 11:
				intent = new Intent(this, AlertsMaintenanceActivity.class);
				break;
			case 61:
				intent = new Intent(this, CDAlertsMaintenanceActivity.class);
				break;
			case 62:
				intent = new Intent(this, IRAAlertsMaintenanceActivity.class);
				break;
				default:// do nothing
					break;
		}
		
		if (intent != null) {
			bundle = new Bundle();
			// Only the position in the sorted list is passed, not the account itself.
			bundle.putInt("com.rensatec.compass.alerts_account_position_extra", position);
			intent.putExtras(bundle);
			this.startActivity(intent);
		}
		
	}

	/**
	 * Sorts elements alphabetically
	 */
	public void reSort() {
		Comparator<AlertAccountData> accountSorter = new SortAlphabetical();
		// Sorts accountsList in place, so rows shown and clicked afterwards follow name order.
		Collections.sort(this.accountsList, accountSorter);
	}

	/**
	 * Internal sorter by name ascending
	 */
	private class SortAlphabetical implements Comparator<AlertAccountData> {
		@Override
		public int compare(AlertAccountData account1, AlertAccountData account2) {
			String accountName1 = account1.getAccountName();
			String accountName2 = account2.getAccountName();
			// String.compareTo is case-sensitive, so for example "Zeta" sorts before "alpha"; a
			// null name on account1 throws NullPointerException.
			return accountName1.compareTo(accountName2);
		}
	}


}
