/*
 * Shows the signed-in user's dashboard accounts as one list with a deposit section and a credit
 * section, each headed by a title row that carries the section total. calculateValues copies the
 * session dashboard into two arrays and two totals, and the inner adapter and the click handler
 * both index those arrays with the same position layout. Tapping an account, or an account target
 * passed to doNavigateTo, stores it in currentAccount and starts a two-step fetch. Pending
 * transactions are requested first, then posted ones when the pending response notification
 * arrives, and TransactionsActivity opens only if the combined count is above zero. Notification
 * listeners and orientation callbacks are registered in onResume and removed in onPause.
 */
package com.rensatec.compass.ui.accounts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.rensatec.compass.R;
import com.rensatec.compass.Session;
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.model.data.DashboardData;
import com.rensatec.compass.model.data.HolidayListData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.BaseTabActivity;
import com.rensatec.compass.ui.items.AccountDashListItem;
import com.rensatec.compass.ui.items.TitleListItem;

import java.util.Date;
import java.util.Vector;

/**
 * Class to show the user's accounts
 * 
 */
public class AccountsActivity 
		extends BaseTabActivity
		implements AdapterView.OnItemClickListener
{
	//model
	private DashboardData dashboardData;

	//data
	private CompassAccountData[] depositAccounts;
	/**
	 * Sum returned by Tools.addDepositAccounts; the deposit title row shows it only when it is
	 * above zero.
	 */
	private double depositAccountsAmount = 0D;

	/**
	 * Rebuilt on each calculateValues; the list places these accounts after the credit title row.
	 */
	private CompassAccountData[] creditAccounts;
	private double creditAccountsAmount = 0D;

	/**
	 * Account whose transactions are being fetched; set on tap or by doNavigateTo, and read again
	 * by the notification handlers for the second request and the final check.
	 */
	private CompassAccountData currentAccount;

	//views
	private ListView listView;
	/**
	 * Created once in populateData; later refreshes only call notifyDataSetChanged on it.
	 */
	private CustomAdapter adapter;

/*
 * LIFE CYCLE
 */

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The layout must contain R.id.listView, which initializeUI looks up next.
		super.onCreate(savedInstanceState, R.layout.activity_list, getString(R.string.accounts_title), null, 2144);
		
		initializeUI();
		
		notifyMAT("AccountsList");
	}


	/*
	 * initializeUI
	 */
	private void initializeUI()
	{
		listView = (ListView)findViewById(R.id.listView);
		listView.setOnItemClickListener(this);

		// populateData runs calculateValues before the adapter is attached, so getCount never runs
		// before the arrays exist.
		populateData();
	}


	/*
	 * populate data for each itemed
	 */
	private void populateData()
	{
		//calculate values
		calculateValues();

		//create adapter
		if (adapter == null)
		{
			adapter = new CustomAdapter(this);
			listView.setAdapter(adapter);
		}
		// Needed on every call after the first, because calculateValues replaces the arrays the
		// adapter reads.
		adapter.notifyDataSetChanged();
	}


	/**
	 * Perform a call to the server to retrieve the user's core accounts (dashboard)
	 */
	private void doRetrieveDashboard()
	{
		showProgressDialog();
		// The result arrives later as kNotificationDashboardResponseReceived, whose handler hides
		// this dialog and repopulates the list.
		toolbox.getUpdater().getDashboard();
	}


	@Override
	protected void onResume()
	{
		super.onResume();

		//check selected tab
		checkTab(0);

		//notifications
		toolbox.getNotificationCenter().registerListener("kNotificationPendingTransactionsResponseReceived", this);
		// The names registered here must match those removed in onPause, or a listener would
		// outlive the paused activity.
		toolbox.getNotificationCenter().registerListener("kNotificationPostedTransactionsResponseReceived", this);
		toolbox.getNotificationCenter().registerListener("kNotificationCardPendingTransactionsResponseReceived", this);
		toolbox.getNotificationCenter().registerListener("kNotificationCardPostedTransactionsResponseReceived", this);
		toolbox.getNotificationCenter().registerListener("kNotificationDashboardResponseReceived", this);
		toolbox.getNotificationCenter().registerListener("kNotificationHolidayListResponseReceived", this);

		//register orientation callbacks
		toolbox.getApplication().registerSensorOrientation();

		//not signing off
		if (!signOffRequested)
		{
			//populate data: always
			populateData();

			//check whether dashboard reload was requested by the session
			if (toolbox.getSession().isDashboardReloadRequested())
			{
				// The flag is cleared before the request so the reload runs once, and
				// afterDataPopulated then waits for the dashboard notification instead of running
				// now.
				toolbox.getSession().setDashboardReloadRequested(false);
				doRetrieveDashboard();
			}
			else
				afterDataPopulated();
		}

		//check holiday list
		HolidayListData holidays = toolbox.getSession().getHolidayList();
		// Fetched only when the session holds no holiday list; the response needs no handling
		// here.
		if (holidays == null)
			toolbox.getUpdater().obtainHolidayList();
	}


	/*
	 * afterDataPopulated: function that is called after the dashboard is fully loaded (always)
	 */
	private void afterDataPopulated()
	{
		//check just after registration
		checkFirstSessionAfterRegistration();

		//navigation
		checkPendingNavigation();
	}


	@Override
	protected void onPause()
	{
		super.onPause();

		//notifications
		toolbox.getNotificationCenter().unregisterListener("kNotificationPendingTransactionsResponseReceived", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationPostedTransactionsResponseReceived", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationCardPendingTransactionsResponseReceived", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationCardPostedTransactionsResponseReceived", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationDashboardResponseReceived", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationHolidayListResponseReceived", this);

		//unregister orientation callbacks
		toolbox.getApplication().unregisterSensorOrientation();
	}


	@Override
	public void onLandscapeLeftOrientation()
	{
		// Passing false leaves the chart activity to follow the device orientation instead of
		// forcing landscape.
		showFullscreenChart(false);
	}





/*
 * UTILS
 */

	private void checkFirstSessionAfterRegistration()
	{
		//alert the user
		Session session = toolbox.getSession();
		if (session.isFirstSessionFromRegistration())
		{
			// Cleared before the account check, so the one-account message is shown at most once
			// per flag set, even when no dashboard is loaded yet.
			session.setFirstSessionFromRegistration(false);
			DashboardData dashboard = session.getDashboard();
			if (dashboard != null && dashboard.getAccountCount() == 1)
				showMessage(getString(R.string.dashboard_one_account_after_registration));
		}
	}






/*
 * NOTIFICATIONS
 */

	@Override
	public void notificationPosted(String n, Object arguments)
	{
		//dashboard response received
		if ("kNotificationDashboardResponseReceived".equals(n))
		{
			hideProgressDialog();
			populateData();

			// After a dashboard reload, the first-session check and pending navigation run only
			// now, against the fresh data.
			afterDataPopulated();
		}
		//pending transactions received
		else if ("kNotificationPendingTransactionsResponseReceived".equals(n)
					|| "kNotificationCardPendingTransactionsResponseReceived".equals(n))
		{
			if (currentAccount != null)
			{
				//get last 62 days
				Date toD = Tools.getToday();
				// The window is 62 days: 86,400,000 ms × 62 = 5,356,800,000 ms, which is beyond
				// int range, hence the long literals; the start date is then truncated by
				// getDateWithTimeToZero.
				long oneDay = 86400000L;
				long oneMonth = oneDay*62L; //62 days
				long fromT = toD.getTime()-oneMonth;
				Date fromD= new Date(fromT);
				fromD = Tools.getDateWithTimeToZero(fromD);

				//request
				if(currentAccount.getTypeInt()==81){
					// Second step of the fetch: posted transactions for the same account and
					// window, using the card call when getTypeInt() is 81, matching the choice
					// made in retrieveAccountTransactions.
					toolbox.getUpdater().getCardPostedTransactions(currentAccount, fromD, toD);
				}else{
					toolbox.getUpdater().getPostedTransactions(currentAccount, fromD, toD);
				}

			}
		}
		//posted transactions received
		else if ("kNotificationPostedTransactionsResponseReceived".equals(n) || "kNotificationCardPostedTransactionsResponseReceived".equals(n))
		{
			hideProgressDialog();

			if (currentAccount != null)
			{
				//check total transactions
				int transactionCount = currentAccount.getAllPendingTransactionCount();
				// Pending, posted and check counts are summed; for example 0 + 0 + 2 + 0 = 2 still
				// opens the details screen, and only a total of 0 shows the no-transactions
				// message.
				transactionCount += currentAccount.getAllPostedTransactionCount(); 
				transactionCount += currentAccount.getCheckPendingTransactionCount();
				transactionCount += currentAccount.getCheckPostedTransactionCount();

				boolean transactionAvailable = transactionCount > 0;
				if (transactionAvailable)
					retrieveAccountDetails(currentAccount);
				else
				{
					// Pending navigation is reset on an empty result and on
					// kNotificationOperationError, the two outcomes that end the fetch without
					// opening the details screen.
					resetPendingNavigation();
					showMessage(getString(R.string.no_transactions_error_message));
				}
			}
		}
		//holiday list
		else if ("kNotificationHolidayListResponseReceived".equals(n))
		{
			//nothing to do
		}
		//error
		else if ("kNotificationOperationError".equals(n))
		{
			resetPendingNavigation();
			super.notificationPosted(n, arguments);
		}
		//not managed
		else
			super.notificationPosted(n, arguments);
	}


	@Override
	protected void doNavigateTo(Object target)
	{
		// Only account targets start a fetch; any other target type is ignored.
		if (target != null && target instanceof CompassAccountData)
		{
			CompassAccountData account = (CompassAccountData)target;
			currentAccount = account;
			retrieveAccountTransactions();
		}
	}






/*
 * FULLSCREEN CHART
 */

	private void showFullscreenChart(boolean showToast)
	{
		// Skipped while a progress dialog is showing; the chart also needs more than one account
		// in at least one section, the same test onPrepareOptionsMenu uses to enable the menu
		// item.
		if (!isProgressing())
		{
			//chart with more than one account
			boolean showChart = false;
			if (depositAccounts != null && depositAccounts.length > 1)
				showChart = true;
			if (creditAccounts != null && creditAccounts.length > 1)
				showChart = true;

			//show chart
			if (showChart)
			{
				Intent intent = new Intent(this, AccountsChartActivity.class);
				Bundle data = new Bundle();
				// True on the menu path, where the chart activity forces landscape; false from the
				// landscape callback.
				data.putBoolean("graphic_press_button_menu_extra", showToast);
				intent.putExtras(data);
				startActivity(intent);
			}
		}
	}





/*
 * UTILS
 */

	private void calculateValues()
	{
		//data
		dashboardData = toolbox.getSession().getDashboard();
		// One Vector serves both sections; clear() between them keeps deposit accounts out of the
		// credit array.
		Vector<CompassAccountData> accounts = new Vector<CompassAccountData>();
		depositAccountsAmount = Tools.addDepositAccounts(dashboardData, accounts);
		depositAccounts = new CompassAccountData[accounts.size()];
		accounts.toArray(depositAccounts);
		accounts.clear();
		creditAccountsAmount = Tools.addCreditAccounts(dashboardData, accounts);
		creditAccounts = new CompassAccountData[accounts.size()];
		accounts.toArray(creditAccounts);
	}


	/**
	 * Perform a call to the server to retrieve the selected account's
	 * latest transactions
	 */
	private void retrieveAccountTransactions()
	{
		if (currentAccount != null)
		{
			showProgressDialog();
			
			//get last 62 days
			Date toD = Tools.getToday();
			// Same 62-day window as the posted request in notificationPosted, so both steps cover
			// one period.
			long oneDay = 86400000L;
			long oneMonth = oneDay*62L; //62 days
			long fromT = toD.getTime()-oneMonth;
			Date fromD= new Date(fromT);
			fromD = Tools.getDateWithTimeToZero(fromD);

			//clear data
			clearData();

			//request
			if(currentAccount.getTypeInt() == 81){
				// First step: pending transactions, through the card call when getTypeInt() is 81;
				// the posted request follows once the pending response notification arrives.
				toolbox.getUpdater().getCardPendingTransactions(currentAccount, fromD, toD);
			}else{
				toolbox.getUpdater().getPendingTransactions(currentAccount, fromD, toD);
			}
		}
	}

	private void retrieveAccountDetails(CompassAccountData account)
	{
		if (account != null)
		{
			//send data
			Intent intent = new Intent(this, TransactionsActivity.class);
			Bundle data = new Bundle();
			// The account, now holding the fetched transactions, is passed serialized under this
			// key to TransactionsActivity.
			data.putSerializable("com.rensatec.compass.account_serialization", account);

			intent.putExtras(data);
			startActivity(intent);
		}
	}


	/*
	 * clearData
	 */
	private void clearData()
	{
		// Old transactions are wiped before a new request, so the counts checked on the posted
		// response reflect only this fetch.
		currentAccount.clearAllPendingTransactions();
		currentAccount.clearCheckPendingTransactions();
		currentAccount.clearAllPostedTransactions();
		currentAccount.clearCheckPostedTransactions();
	}






/*
 * ITEM CLICK LISTENER
 */

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		//get sizes
		int depositAccountsCount = depositAccounts.length;
		// Positions follow the adapter layout: 0 deposit title, 1..D deposits, D+1 credit title,
		// D+2..D+C+1 credits. With D=2 and C=3, position 5 gives credit index 5-(2+1+1)=1, while
		// the title positions and anything past 6 do nothing.
		int creditAccountsCount = creditAccounts.length;

		//checks
		if (position == 0)
			return;
		else if (position <= depositAccountsCount)
		{
			int index = position-1;

			CompassAccountData account = depositAccounts[index];
			currentAccount = account;
			retrieveAccountTransactions();
		}
		else if (position == depositAccountsCount+1)
			return;
		else if (position < depositAccountsCount+1+creditAccountsCount+1)
		{
			int index = position-(depositAccountsCount+1+1);

			CompassAccountData account = creditAccounts[index];
			currentAccount = account;
			retrieveAccountTransactions();
		}
	}





/*
 * menu
 */

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_accounts, menu);

		return true;
	}


	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		final MenuItem itemFullscreenChart = menu.findItem(R.id.menu_fullscreen_chart);
		// Enabled under the same more-than-one-account test that showFullscreenChart applies.
		if (itemFullscreenChart != null)
			itemFullscreenChart.setEnabled((depositAccounts != null && depositAccounts.length > 1) || (creditAccounts != null && creditAccounts.length > 1));

		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;

		switch (item.getItemId())
		{
			case R.id.menu_fullscreen_chart:
				handled = true;
				showFullscreenChart(true);
				break;

			default:
				handled = false;
				break;
		}

		//exit
		if (!handled)
			handled = super.onOptionsItemSelected(item);
		return handled;
	}





/*
 * (non-Javadoc)
 * @see com.rensatec.compass.ui.BaseActivity#onClick(android.view.View)
 */

	@Override
	public void onClick(View v)
	{
		// The exit button opens the log-out dialog; every other view goes to the base handler.
		if (v.equals(appExitButton))
			showLogOutDialog();
		else
			super.onClick(v);
	}





/*
 * ADAPTER
 */

	/**
	 * Custom adapter
	 * 
	 */
	class CustomAdapter extends BaseAdapter
	{
		/**
		 * Used only to build account rows; title rows use the outer activity as their context.
		 */
		private Activity activity;

		/*
		 * constructor
		 */
		public CustomAdapter(BaseActivity hostActivity)
		{
			super();
			activity = hostActivity;
		}


		/*
		 * count
		 */
		@Override
		public int getCount()
		{
			int count = 0;
			// Total is C + D + 2 title rows; with D=2 and C=3 that is 7 rows, matching the ranges
			// in getView and onItemClick.
			count += creditAccounts.length;
			count += 1; //title;
			count += depositAccounts.length;
			count += 1; //title
			return count;
		}


		/*
		 * get item
		 */
		@Override
		public Object getItem(int position)
		{
			// Rows carry no data object; getView and onItemClick index the arrays directly.
			return null;
		}


		/*
		 * item id
		 */
		@Override
		public long getItemId(int position)
		{
			return 0;
		}


		/*
		 * is enabled
		 */
		@Override
		public boolean areAllItemsEnabled()
		{
			return true;
		}


		/*
		 * is enabled
		 */
		@Override
		public boolean isEnabled(int position)
		{
			return true;
		}


		/*
		 * view
		 */
		@Override
		public View getView(int position, View itemView, ViewGroup parent)
		{
			Context context = AccountsActivity.this;
			final String currency = Tools.getMainCurrencyLiteral();
			final int depositAccountsCount = depositAccounts.length;
			final int creditAccountsCount = creditAccounts.length;

			//create- reuse item
			ViewGroup item = null;

			//checks
			if (position == 0)
			{
				String caption = getString(R.string.deposit_accounts_label);
				// Zero counts as positive but, like a negative total, shows an empty amount; only
				// totals above 0 are formatted with the main currency.
				boolean positive = depositAccountsAmount >= 0D;
				String amount = "";
				if (depositAccountsAmount > 0D)
					amount = Tools.formatAmountWithCurrency(depositAccountsAmount, currency);

				//create- reuse item
				if (itemView != null && itemView instanceof TitleListItem)
				{
					// A recycled view is reused only when it has the matching row type; otherwise
					// a new row is built.
					item = (TitleListItem)itemView;
					((TitleListItem)item).setData(caption, amount, positive, 0);
				}
				else
					item = new TitleListItem(context, caption, amount, positive, 0);
			}
			else if (position <= depositAccountsCount)
			{
				int index = position-1;

				// position 1 maps to depositAccounts[0], because row 0 is the title.
				CompassAccountData account = depositAccounts[index];

				//create- reuse item
				if (itemView != null && itemView instanceof AccountDashListItem)
				{
					item = (AccountDashListItem)itemView;
					((AccountDashListItem)item).setData(account);
				}
				else
					item = new AccountDashListItem(activity, account);
			}
			else if (position == depositAccountsCount+1)
			{
				String caption = getString(R.string.credit_accounts_label);
				boolean positive = creditAccountsAmount >= 0D;
				String amount = "";
				if (creditAccountsAmount > 0D)
					amount = Tools.formatAmountWithCurrency(creditAccountsAmount, currency);

				//create- reuse item
				if (itemView != null && itemView instanceof TitleListItem)
				{
					item = (TitleListItem)itemView;
					((TitleListItem)item).setData(caption, amount, positive, 0);
				}
				else
					item = new TitleListItem(context, caption, amount, positive, 0);
			}
			else if (position < depositAccountsCount+1+creditAccountsCount+1)
			{
				// Skips both title rows; with D=2, position 4 maps to creditAccounts[0].
				int index = position-(depositAccountsCount+1+1);

				CompassAccountData account = creditAccounts[index];

				//create- reuse item
				if (itemView != null && itemView instanceof AccountDashListItem)
				{
					item = (AccountDashListItem)itemView;
					((AccountDashListItem)item).setData(account);
				}
				else
					item = new AccountDashListItem(activity, account);
			}

			//return
			return item;
		}
	}
}
