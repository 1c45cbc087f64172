/*
 * Lists the accounts a check can be deposited to, in up to two groups: consumer accounts and
 * small-business accounts, each group under a header row. setupData fills both groups from the
 * session's account list, filtered by the user's eligibility flags and Tools validity checks.
 * CustomAdapter builds rows from those two lists, and onItemClick maps a tapped position back to a
 * list index with the same layout arithmetic. What happens after a tap depends on the mode extra:
 * from the deposits menu the chosen account opens DepositCheckActivity, and from the deposit
 * screen it is returned as a result. Either way the screen then finishes.
 */
package com.rensatec.compass.ui.deposits;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.DepositLimitData;
import com.rensatec.compass.model.data.OperationAccountData;
import com.rensatec.compass.model.data.OperationAccountListData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.items.AccountOperListItem;
import com.rensatec.compass.ui.items.HeaderListItem;

/**
 * <p>Description: Screen to choose the account a check is deposited to</p>
 *
 */
public class DepositOriginOperationAccountListActivity extends BaseLoggedActivity implements AdapterView.OnItemClickListener{
	
	/**
	 * Mode values read from the launch extra; 100 is also the default when the extra is absent.
	 */
	public static final int ACTIVITY_FROM_DEPOSITS_MENU = 100;
	public static final int ACTIVITY_FROM_DEPOSIT_A_CHECK = 200;
	
	private CustomAdapter adapter;
	private ListView listView;
	
	/**
	 * Built once in setupData and read by both the adapter and onItemClick, so the two must agree
	 * on their order.
	 */
	private OperationAccountListData consumerAccountListDestination;
	private OperationAccountListData nonConsumerAccountListDestination;
	/**
	 * Set by onItemClick just before they are passed on; each tap overwrites the previous choice.
	 */
	private boolean isConsumerAccount = true;
	private OperationAccountData selectedAccount;
	private int activityMode = ACTIVITY_FROM_DEPOSITS_MENU;
	
	/**
	 * @see com.rensatec.compass.ui.BaseLoggedActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_list, 
				getString(R.string.transfer_choose_account_label),
				null, 160);
		// The order matters: the mode and the lists must exist before the adapter counts rows, and
		// the list view must be found before fillListView sets its adapter.
		setupActivity();
		setupData();
		initializeUI();
		fillListView();
	}
	
	/**
	 * @see com.rensatec.compass.ui.BaseLoggedActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		notifyMAT("DepositACheckInit");
	}
	
	
	
	private void setupActivity() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// Any unknown value falls through both branches of onItemClick, so the screen just
			// finishes without passing anything on.
			activityMode = bundle.getInt("com.rensatec.compass.deposit_account_selection_activity_mode_extra",
					ACTIVITY_FROM_DEPOSITS_MENU);
		}
	}
	
	private void setupData(){
		// Allocate memory for the selection variable and obtain list of elements...
		consumerAccountListDestination = new OperationAccountListData();
		nonConsumerAccountListDestination = new OperationAccountListData();

		
		// Consumer account processing...
		OperationAccountData account;
		// Both deposit limit data and the account list must already be in the session, since
		// neither is checked for null.
		DepositLimitData depositLimitsData = toolbox.session.getDepositLimitData();
		OperationAccountListData accountList = toolbox.getSession().getOperationAccountList();
		
		// An account that passes both checks is added to both lists and so appears under both
		// headers.
		for(int i=0; i < accountList.getAccountCount(); i++){
			account = accountList.getAccountAtPosition(i);
			
			// Add valid consumer accounts when the user is consumer eligible.
			if(depositLimitsData.getDepositEligibilityInformationData().isConsumerEligible() &&
					Tools.isValidConsumerAccount(account, toolbox.getSession().getDashboard())){
				// The eligibility flag is checked per account, so a user who is not eligible gets
				// an empty consumer list and no consumer header.
				consumerAccountListDestination.addAccount(account);
			}
			
			// Add valid nonconsumer accounts when the user is small business eligible.
			if(depositLimitsData.getDepositEligibilityInformationData().isSmallBusinessEligible() && 
					Tools.isValidNonConsumerAccount(account, toolbox.getSession().getDashboard())){
				nonConsumerAccountListDestination.addAccount(account);
			}
		}
	}

	/**
	 * Setup the user interface.
	 */
	private void initializeUI(){
		// The activity itself handles taps; the adapter keeps headers enabled, so header taps
		// reach onItemClick as well.
		this.listView = (ListView) findViewById(R.id.listView);
		this.listView.setOnItemClickListener(this);
	}
	
	/**
	 * Fill the list view adapter from a list of operation accounts.
	 */
	private void fillListView() {
		// The adapter reads the two lists live, so it is created after setupData.
		adapter = new CustomAdapter(this);
		listView.setAdapter(adapter);
	}

	/*
	 * (non-Javadoc)
	 * @see com.rensatec.compass.ui.BaseLoggedActivity#doNavigateTo(java.lang.Object)
	 */
	@Override
	protected void doNavigateTo(Object navigationObject) {
		// No navigation objects defined...
	}
	
	/**
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows are ignored; they are identified by view type, since the adapter returns no
		// item objects.
		if (view instanceof HeaderListItem) {
			return;
		}
		if (!(view instanceof HeaderListItem)) {
			// With both groups, rows are laid out as header, consumer rows 1..c, business header
			// at c+1, and business rows from c+2.
			if(consumerAccountListDestination.getAccountCount() > 0 
					&& nonConsumerAccountListDestination.getAccountCount() > 0){
				if(position <= consumerAccountListDestination.getAccountCount()){
					isConsumerAccount = true;
					selectedAccount = consumerAccountListDestination.getAccountAtPosition(position - 1);
				}else{
					isConsumerAccount = false;
					// For example, with 2 consumer accounts, position 4 maps to business index 4 -
					// (2 + 2) = 0.
					selectedAccount = nonConsumerAccountListDestination.getAccountAtPosition(position - (consumerAccountListDestination.getAccountCount() + 2));
				}
			}else if(consumerAccountListDestination.getAccountCount() > 0){
				// With a single group there is no second header, so row n maps to index n - 1.
				if(position <= consumerAccountListDestination.getAccountCount()){
					isConsumerAccount = true;
					selectedAccount = consumerAccountListDestination.getAccountAtPosition(position - 1);
				}
			}else if(nonConsumerAccountListDestination.getAccountCount() > 0){
				if(position <= nonConsumerAccountListDestination.getAccountCount()){
					isConsumerAccount = false;
					selectedAccount = nonConsumerAccountListDestination.getAccountAtPosition(position - 1);
				}
			}
		}
		// This runs for every account row click, so the screen finishes after an account is
		// tapped.
		Bundle bundle = new Bundle();
		// The keys match those DepositCheckSelectAccountActivity reads from its launch extras.
		if(activityMode == ACTIVITY_FROM_DEPOSITS_MENU){	
			Intent intent = new Intent(this, DepositCheckActivity.class);
			bundle.putSerializable("com.rensatec.compass.deposit_account_extra", selectedAccount);
			// The boolean is autoboxed to Boolean, which Bundle.getBoolean reads back as a plain
			// boolean.
			bundle.putSerializable("com.rensatec.compass.deposit_account_type_extra", isConsumerAccount);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if(activityMode == ACTIVITY_FROM_DEPOSIT_A_CHECK){
			
			// An empty intent carries only the result extras back to the caller's
			// onActivityResult.
			Intent intent = new Intent();
			bundle.putSerializable("com.rensatec.compass.returned_deposit_account_extra", selectedAccount);
			bundle.putSerializable("com.rensatec.compass.returned_deposit_account_type_extra", isConsumerAccount);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
		}
		// The screen always finishes after a handled tap, in either mode.
		finish();
	}
	
	/**
	 * <p>Description: ListAdapter listing the consumer and business accounts, each group under its header</p>
	 *
	 */
	class CustomAdapter extends BaseAdapter {
			
		/**
		 * Used both to build row views and to resolve the header titles.
		 */
		private BaseActivity activity;
		
		/**
		 * <p>Class Constructor </p>
		 * @param activity Calling activity 
		 */
		public CustomAdapter(BaseActivity activity) {
			this.activity = activity;
		}
		
		/*
		 * (non-Javadoc)
		 * @see android.widget.ListAdapter#areAllItemsEnabled()
		 */
		public boolean areAllItemsEnabled() {
			// Headers count as enabled, so they produce clicks that onItemClick then ignores.
			return true;
		}

		/*
		 * (non-Javadoc)
		 * @see android.widget.ListAdapter#isEnabled(int)
		 */
		public boolean isEnabled(int position) {
			return true;
		}
		
		/*
		 * (non-Javadoc)
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			// Each non-empty group adds its accounts plus one header; for example, 2 consumer and
			// 3 business accounts give 3 + 4 = 7 rows, and two empty groups give 0.
			int result = 0;
			
			if (consumerAccountListDestination.getAccountCount() > 0) {
				result += consumerAccountListDestination.getAccountCount() + 1;
			}
			
			if (nonConsumerAccountListDestination.getAccountCount() > 0) {
				result += nonConsumerAccountListDestination.getAccountCount() + 1;
			}
			return result;
		}

		/*
		 * (non-Javadoc)
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int position) {
			// Rows are resolved by position in getView and onItemClick, so no item object or id is
			// needed.
			return null;
		}

		/*
		 * (non-Javadoc)
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {
			return 0;
		}
		
		/*
		 * (non-Javadoc)
		 * @see android.widget.ListAdapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			OperationAccountData account;
			ViewGroup result = null;
			HeaderListItem header = null;
			
			// The branches mirror the row layout in onItemClick, and any change to one must be
			// made in the other.
			if (consumerAccountListDestination.getAccountCount() > 0
					&& nonConsumerAccountListDestination.getAccountCount() > 0) {
				if (position == 0) {
					if (convertView != null && convertView instanceof HeaderListItem) {
						header = (HeaderListItem)convertView;
					} else {
						header = new HeaderListItem(activity);
					}
					
					header.setData(activity.getString(R.string.deposit_personal_account_header_title));
				} else if (position <= consumerAccountListDestination.getAccountCount()) {
					account = consumerAccountListDestination.getAccountAtPosition(position - 1);
					
					// A recycled view is reused only when it has the right type; otherwise a new
					// row or header is created.
					if (convertView != null && convertView instanceof AccountOperListItem) {
						result = (AccountOperListItem)convertView;
						((AccountOperListItem)result).setData(account);
					} else {
						result = new AccountOperListItem(activity, account);
					}
				} else if (position == consumerAccountListDestination.getAccountCount() + 1) {
					if (convertView != null && convertView instanceof HeaderListItem) {
						header = (HeaderListItem)convertView;
					} else {
						header = new HeaderListItem(activity);
					}
					
					header.setData(activity.getString(R.string.deposit_business_account_header_title));
				} else {
					// Business rows start after the consumer rows and both headers, hence the
					// subtraction of c + 2.
					account = nonConsumerAccountListDestination.getAccountAtPosition(position - (consumerAccountListDestination.getAccountCount() + 2));
					
					if (convertView != null && convertView instanceof AccountOperListItem) {
						result = (AccountOperListItem)convertView;
						((AccountOperListItem)result).setData(account);
					} else {
						result = new AccountOperListItem(activity, account);
					}
				}
			} else if (consumerAccountListDestination.getAccountCount() > 0) {
				if (position == 0) {
					if (convertView != null && convertView instanceof HeaderListItem) {
						header = (HeaderListItem)convertView;
					} else {
						header = new HeaderListItem(activity);
					}
					
					header.setData(activity.getString(R.string.deposit_personal_account_header_title));
				} else if (position <= consumerAccountListDestination.getAccountCount()) {
					account = consumerAccountListDestination.getAccountAtPosition(position - 1);
					
					if (convertView != null && convertView instanceof AccountOperListItem) {
						result = (AccountOperListItem)convertView;
						((AccountOperListItem)result).setData(account);
					} else {
						result = new AccountOperListItem(activity, account);
					}
				}
			} else if (nonConsumerAccountListDestination.getAccountCount() > 0) {
				if (position == 0) {
					if (convertView != null && convertView instanceof HeaderListItem) {
						header = (HeaderListItem)convertView;
					} else {
						header = new HeaderListItem(activity);
					}
					
					header.setData(activity.getString(R.string.deposit_business_account_header_title));
				} else if (position <= nonConsumerAccountListDestination.getAccountCount()) {
					account = nonConsumerAccountListDestination.getAccountAtPosition(position - 1);
					
					if (convertView != null && convertView instanceof AccountOperListItem) {
						result = (AccountOperListItem)convertView;
						((AccountOperListItem)result).setData(account);
					} else {
						result = new AccountOperListItem(activity, account);
					}
				}
			}
			
			// Return the highest level...
			if (header != null) {
				// In each branch a position yields either a header or an account row, and the
				// header is returned as the row view when no account row was built.
				if (result == null) {
					result = header;
				} else {
					// When both the header and the item have been requested to be
					// created, the method needs to return a null.
					result = null;
				}
			}
			
			return result;
		}
	}
}
