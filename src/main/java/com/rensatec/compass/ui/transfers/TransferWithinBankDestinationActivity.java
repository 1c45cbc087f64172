/*
 * Lets the user pick a transfer destination from one list that holds their own accounts and, when
 * the session's dashboard allows managing transfer payees, their third-party payees, then returns
 * the choice as activity result extras. Both lists arrive as serializable intent extras, and
 * initializeUI must run before fillListView because the adapter reads those lists and the
 * permission flag. The adapter, onItemClick and isEnabled all walk the same row layout: an
 * accounts title at 0, then one row per account, then a payee title, then one row per payee or a
 * single empty-message row. Picking an account returns type 0, picking a payee returns type 1, and
 * the back key returns type -1.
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
import com.rensatec.compass.model.data.PayeeAccountData;
import com.rensatec.compass.model.data.PayeeAccountListData;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.components.TextStandarComponent;
import com.rensatec.compass.ui.items.AccountOperListItem;
import com.rensatec.compass.ui.items.PayeeAccountListItem;
import com.rensatec.compass.ui.items.TitleListItem;

public class TransferWithinBankDestinationActivity extends BaseLoggedActivity 
implements AdapterView.OnItemClickListener {

	private ListView listView;
	
	/**
	 * Shared with the inner adapter, whose getCount, getView and isEnabled read these counts to
	 * lay out the rows.
	 */
	private CompassAccountListData accounts;
	private PayeeAccountListData payees;
	
	/**
	 * Read once from the dashboard; when false, the payee title, the payee rows and the
	 * empty-message row are left out of the list entirely.
	 */
	private boolean canManageTransferPayees;
	
	private CustomAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_list, 
				getString(R.string.transfer_choose_account_label), null, 160);
		
		initializeUI();
		fillListView();
	}
	
	private void initializeUI() {
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		
		// Empty lists are kept as the fallback only when the intent carries no extras bundle at
		// all.
		Bundle bundle = this.getIntent().getExtras();
		accounts = new CompassAccountListData();
		payees = new PayeeAccountListData();
		
		if (bundle != null) {
			accounts = (CompassAccountListData) bundle.getSerializable("com.rensatec.compass.transfer_compass_accounts_extra");
			payees = (PayeeAccountListData) bundle.getSerializable("com.rensatec.compass.transfer_third_party_accounts_extra");
		}

		// Evaluated before fillListView, so getCount already sees the final flag the first time
		// the list asks for it.
		canManageTransferPayees = toolbox.getSession().getDashboard().canManageTransferPayees();
	}
	
	private void fillListView() {
		adapter = new CustomAdapter(this, accounts);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Back is reported as RESULT_OK, not as a cancel, with account type -1 so the caller can tell
	 * that no destination was chosen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		
		switch (keyCode) {		
			case KeyEvent.KEYCODE_BACK:
				Intent returnIntent = new Intent();
				returnIntent.putExtra("com.rensatec.compass.returned_account_type_extra", -1);
				setResult(RESULT_OK , returnIntent);
				finish();
				ret = true;
				break;
			default:
				ret = super.onKeyDown(keyCode, event);
				break;
		}
		return ret;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Turns the list position into an index within its own list. With 3 accounts, row 0 is the
		// title and lastPos = 0 + 3 = 3, so rows 1 to 3 give pos = position - (3 - 3 + 1) =
		// position - 1. Row 4 is the payee title; with 2 payees lastPos becomes 6 and rows 5 to 6
		// give pos = position - 5.
		int pos, lastPos;
		if(canManageTransferPayees){
			pos = -1;
			// The pre-increment moves pos from -1 to 0, so this branch matches only the title row.
			if (position == ++pos) {
				//Header tag title
			} else if (position <= (lastPos = pos + accounts.getCompassAccountDataCount())) {
				pos = position - (lastPos - accounts.getCompassAccountDataCount() + 1);
				
				Intent returnIntent = new Intent();
				returnIntent.putExtra("com.rensatec.compass.returned_compass_index_extra", pos);
				returnIntent.putExtra("com.rensatec.compass.returned_account_type_extra", 0);
				setResult(RESULT_OK , returnIntent);
				finish();
			} else if (position == ++(lastPos)) {
				//Header tag title
			} else if (position <= (lastPos = lastPos + payees.getPayeeCount())) {
				pos = position - (lastPos - payees.getPayeeCount() + 1);
				
				// A named event is sent only when a payee is picked, never for an own account.
				notifyMAT("3PTAccountSelected");
				
				Intent returnIntent = new Intent();
				returnIntent.putExtra("com.rensatec.compass.returned_payee_destination_index_extra", pos);
				returnIntent.putExtra("com.rensatec.compass.returned_account_type_extra", 1);
				setResult(RESULT_OK , returnIntent);
				finish();
			} else if (position == ++lastPos) {
				//List empty text
			}
		}
		else{
			// Without payee rights only the title and the account rows exist, so the comparisons
			// stop after the accounts.
			pos = -1;
			if (position == ++pos) {
				//Header tag title
			} else if (position <= (lastPos = pos + accounts.getCompassAccountDataCount())) {
				pos = position - (lastPos - accounts.getCompassAccountDataCount() + 1);
				
				Intent returnIntent = new Intent();
				returnIntent.putExtra("com.rensatec.compass.returned_compass_index_extra", pos);
				returnIntent.putExtra("com.rensatec.compass.returned_account_type_extra", 0);
				setResult(RESULT_OK , returnIntent);
				finish();
			}
		}
	}
	
	/**
	 * Holds its own reference to the accounts list passed in by fillListView, but reads payees and
	 * canManageTransferPayees from the enclosing activity.
	 */
	class CustomAdapter extends BaseAdapter {
		
		private BaseActivity activity;
		private CompassAccountListData accounts;
		
		public CustomAdapter(BaseActivity activity, CompassAccountListData accounts) {
			this.activity = activity;
			this.accounts = accounts;
		}

		@Override
		public int getCount() {
			// With payee rights, 3 accounts and 2 payees give 3 + 2 + 1 payee title + 1 accounts
			// title = 7 rows. With 0 payees they give 3 + 1 message + 1 + 1 = 6 rows. Without
			// rights they give 3 + 1 = 4 rows.
			int count;
			
			if(canManageTransferPayees){
				count = accounts.getCompassAccountDataCount(); // Total of accounts
				if (payees.getPayeeCount() == 0) {
					count++; // No payees yet message
				} else { 
					count = count + payees.getPayeeCount(); // Total of payees
				}
				count++; // Payees separator
			}
			else{
				count = accounts.getCompassAccountDataCount(); // Total of accounts
			}
			
			count++; // Accounts separator
			
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Not implemented
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Not implemented
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Stays null for any position beyond the computed layout, because no branch matches
			// it.
			View view = null;
			int pos, lastPos;
			
			if(canManageTransferPayees){
				pos = -1;
				if (position == ++pos) {
					// It's the inner account block title
					if (convertView != null && 
							(convertView instanceof TitleListItem)) {
						// The list mixes four row classes, so a recycled view is reused only when
						// it is already the class this row needs. Otherwise a new one is built.
						view = convertView;
						((TitleListItem) convertView).setData(getString(R.string.transfer_my_accounts));
					} else {
						view = new TitleListItem(activity, 
								getString(R.string.transfer_my_accounts));					
					}
				} else if (position <= (lastPos = pos + accounts.getCompassAccountDataCount())) {
					
					// Same index arithmetic as onItemClick: with 3 accounts, row 2 maps to account
					// index 1.
					pos = position - (lastPos - accounts.getCompassAccountDataCount() + 1);
					
					CompassAccountData data = accounts.getCompassAccountDataAtPosition(pos);
					
					if (convertView != null && 
							(convertView instanceof AccountOperListItem)) {
						view = convertView;
						((AccountOperListItem) convertView).setData(data);			
					} else {
						view = new AccountOperListItem(activity, data);
					}
				} else if (position == ++(lastPos)) {
					// It's the payee block title
					if (convertView != null && 
							(convertView instanceof TitleListItem)) {
						view = convertView;
						((TitleListItem) convertView).setData(getString(R.string.transfer_third_party_accounts));
					} else {
						view = new TitleListItem(activity, 
								getString(R.string.transfer_third_party_accounts));					
					}
				} else if (position <= (lastPos = lastPos + payees.getPayeeCount())) {
					// pos counts from the first row after the payee title, so the first payee row
					// maps to index 0.
					pos = position - (lastPos - payees.getPayeeCount() + 1);
					
					PayeeAccountData data = payees.getPayeeAtPosition(pos);
					
					if (convertView != null && 
							(convertView instanceof PayeeAccountListItem)) {
						view = convertView;
						((PayeeAccountListItem) convertView).setData(data, true);			
					} else {
						view = new PayeeAccountListItem(activity, data, true);
					}
				} else if (position == ++(lastPos)) {
					// This row is reached only when the payee count is 0, because getCount adds
					// the message row only in that case.
					if (convertView != null && 
							(convertView instanceof TextStandarComponent)) {
						view = convertView;
						((TextStandarComponent) convertView).setData(getString(R.string.transfer_no_third_party_accounts));					
					} else {
						view = new TextStandarComponent(activity, getString(R.string.transfer_no_third_party_accounts));					
					}
				}
			}
			else{
				pos = -1;
				if (position == ++pos) {
					// It's the inner account block title
					if (convertView != null && 
							(convertView instanceof TitleListItem)) {
						view = convertView;
						((TitleListItem) convertView).setData(getString(R.string.transfer_my_accounts));
					} else {
						view = new TitleListItem(activity, 
								getString(R.string.transfer_my_accounts));					
					}
				} else if (position <= (lastPos = pos + accounts.getCompassAccountDataCount())) {
					
					pos = position - (lastPos - accounts.getCompassAccountDataCount() + 1);
					
					CompassAccountData data = accounts.getCompassAccountDataAtPosition(pos);
					
					if (convertView != null && 
							(convertView instanceof AccountOperListItem)) {
						view = convertView;
						((AccountOperListItem) convertView).setData(data);			
					} else {
						view = new AccountOperListItem(activity, data);
					}
				}
			}
			
			return view;
		}
		
		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}
		
		@Override
		public boolean isEnabled(int position) {
			// Returns true only for account and payee rows. The two title rows and the
			// empty-message row return false.
			boolean flag = false;
			int pos, lastPos;
			if(canManageTransferPayees){
				pos = -1;
				if (position == ++pos) {
					// It's the inner account block title
				} else if (position <= (lastPos = pos + accounts.getCompassAccountDataCount())) {
					flag = true;			
				} else if (position == ++(lastPos)) {
					// It's the payee block title
				} else if (position <= (lastPos = lastPos + payees.getPayeeCount())) {
					flag = true;
				} else if (position == ++(lastPos)) {
					// If no payee accounts are available the item will show
					// a "no payees accounts message"
				}
			}
			else{
				pos = -1;
				if (position == ++pos) {
					// It's the inner account block title
				} else if (position <= (lastPos = pos + accounts.getCompassAccountDataCount())) {
					flag = true;			
				}
			}
			return flag;
		}
	}

}
