/*
 * Shows one account's transactions as a single list, with a section title before the pending rows
 * and another before the posted rows, and switches between all transactions and checks only
 * through a segmented control. Four lists, pending and posted for each mode, are loaded from the
 * account at creation, rebuilt by filterTransaction when the filter screen returns, and read by
 * both the adapter and the click handler, which must agree on the same row arithmetic. A row click
 * records its index and kind and resolves whether a type 81 account's card is personal, either
 * from the session or through a request answered by notification. It then opens a detail screen
 * whose returned index and kind reselect the row.
 */
package com.rensatec.compass.ui.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.model.data.FilterData;
import com.rensatec.compass.model.data.TransactionData;
import com.rensatec.compass.model.data.TypeCreditCardData;
import com.rensatec.compass.model.parsing.responses.TypeCreditCardResponse;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.components.BalanceTransactionsComponent;
import com.rensatec.compass.ui.components.SegmentedButtonComponent;
import com.rensatec.compass.ui.items.TitleListItem;
import com.rensatec.compass.ui.items.TransactionListItem;

import java.util.ArrayList;
import java.util.Date;

/**
 * Activity to manage Account Transactions (Posted and Pending)
 */
public class TransactionsActivity extends BaseLoggedActivity implements OnItemClickListener {

	// Request code for Transaction Filter Activity
	private static final int FILTER_TRANSACTIONS_RESULT = 0;

	// Request code for Transaction Details Activity
	private static final int TRANSACTION_DETAIL_RESULT = 1;

	// Filter
	private FilterData filter;
	private ListView listView;
	private BalanceTransactionsComponent balanceTransactionsComponent;
	private SegmentedButtonComponent segmentedButtonComponent;

	/**
	 * Replaced by a new instance each time either fill method runs, so the adapter's mode always
	 * matches the method that created it.
	 */
	private CustomAdapter customAdapter;

	/**
	 * Read from the launching intent, then replaced by the account the filter screen returns, so
	 * later filtering and clicks use that one.
	 */
	private CompassAccountData account;
	/**
	 * The four working lists, pending and posted for all transactions, then for checks. They start
	 * as the account's lists; filterTransaction empties and refills these same list objects rather
	 * than assigning new ones, so anything holding them sees the refilled contents.
	 */
	private ArrayList<TransactionData> auxPendingTransactions;
	private ArrayList<TransactionData> auxPostedTransactions;
	private ArrayList<TransactionData> auxCheckPendingTransactions;
	private ArrayList<TransactionData> auxCheckPostedTransactions;
	/**
	 * Zero-based index within the clicked section's list. It is kept in a field because, when a
	 * card type must first be requested, notificationPosted uses it later.
	 */
	private int indexTransaction;

	/**
	 * True while the checks segment is selected; decides which screen is refilled after the filter
	 * screen returns and which lists onItemClick maps positions onto.
	 */
	private boolean flagcheck = false;
	/**
	 * Kind of the selected row: 0 pending, 1 posted, 2 pending check, 3 posted check. Picks the
	 * list handed to the detail screen and is overwritten with the kind that screen returns.
	 */
	private int typeTransaction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_account_transactions, null, null, 160);
		// setup fills account and the four lists before initializeUI binds them to views and the
		// adapter, so this order is required.
		setup();
		initializeUI();
	}

	@Override
	protected void doNavigateTo(Object target) {
		// An account target is only consumed by clearing it from the session; the screen keeps
		// showing its current account.
		if ((target != null) && (target instanceof CompassAccountData)) {
			toolbox.getSession().setPendingNavigationTarget(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkPendingNavigation();
		// Registered only while resumed, and onPause removes it, so a card-type response is
		// handled here only while the screen is in the foreground.
		toolbox.getNotificationCenter().registerListener("kNotificationTypeCreditCardResponseReceived", this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		toolbox.getNotificationCenter().unregisterListener("kNotificationTypeCreditCardResponseReceived", this);
	}

	/**
	 * A method that creates and configures the first Data Object and Main Elements of the Screen
	 */
	public void setup() {

		typeTransaction = 0;
		// Default filter of the last 62 days, spinner position 0, with incomes and payments both
		// shown, in the argument order TransactionsFilterActivity uses. It is not applied here:
		// the lists start unfiltered until the filter screen returns.
		filter = new FilterData(62, 0, true, true);

		// The launching intent must carry the account under this key; without it account is null
		// and the next line throws.
		account = (CompassAccountData) getIntent().getExtras().getSerializable("com.rensatec.compass.account_serialization");
		titleTextView.setText(account.getFriendlyName());

		// Transactions

		auxPendingTransactions = account.getAllPendingTransactions();
		auxPostedTransactions = account.getAllPostedTransactions();

		auxCheckPendingTransactions = account.getCheckPendingTransaction();
		auxCheckPostedTransactions = account.getCheckPostedTransaction();
	}

	/**
	 * A method that builds the User Interface
	 */
	private void initializeUI() {
		// Views
		listView = (ListView) findViewById(R.id.listView);
		balanceTransactionsComponent = (BalanceTransactionsComponent) findViewById(R.id.balanceTransactionsComponent);
		segmentedButtonComponent = (SegmentedButtonComponent) findViewById(R.id.segmentedButtonComponent);

		// Listeners
		listView.setOnItemClickListener(this);

		// Event handlers
		balanceTransactionsComponent.setData(account);
		// Position 0 shows all transactions; 1 shows checks only and reports "AccountChecksOnly"
		// through notifyMAT; any other position is ignored. Each switch builds a new adapter and
		// scrolls back to the top.
		segmentedButtonComponent.setOnSegmentListener(new SegmentedButtonComponent.OnSegmentListener() {

			@Override
			public void ChangeSegmented(int buttonPosition) {
				if (buttonPosition == 0) {
					flagcheck = false;
					fillTransactionsScreen();
					listView.setSelection(0);
				}
				else {
					if (buttonPosition == 1) {
						flagcheck = true;
						fillCheckScreen();
						listView.setSelection(0);
						notifyMAT("AccountChecksOnly");
					}
				}
			}
		});

		fillTransactionsScreen();
		listView.setSelection(0);
		// Type 81 accounts get no checks segment, and onCreateOptionsMenu hides their filter item,
		// so they see only the unfiltered all-transactions list.
		if (account.getTypeInt() == 81) {
			segmentedButtonComponent.setVisibility(View.GONE);
		}
	}

	/*
	 * ***********Activity callbacks************
	 */

	/**
	 * Callback that handles the data returned by Transaction Filter Activity
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// resultCode is not checked. When data is null, as after backing out of the filter screen,
		// getExtras throws and the empty catch leaves filter, account and the list as they were.
		if (requestCode == FILTER_TRANSACTIONS_RESULT) {

			try {
				// Transactions filter
				Bundle extras = data.getExtras();

				// Both fields are overwritten even if one comes back null; filtering runs only
				// when both are present, but the screen is refilled either way.
				filter = (FilterData) extras.getSerializable("com.rensatec.compass.returned_transaction_filter_serialization");
				account = (CompassAccountData) extras.getSerializable("com.rensatec.compass.returned_account_filter_serialization");

				// Filter only if both filter and account were returned
				if ((filter != null) && (account != null)) {
					filterTransaction();
				}

				// Fill the screen checking or no
				if (flagcheck) {
					fillCheckScreen();
					listView.setSelection(0);
				}
				else {
					fillTransactionsScreen();
					listView.setSelection(0);
				}

			}
			catch (Exception e) {
			}

		}
		else {

			if (requestCode == TRANSACTION_DETAIL_RESULT) {

				try {

					// Transactions Detail serialization
					int i = data.getIntExtra("com.rensatec.compass.returned_transaction_index_serialization", 0);
					// A missing kind gives -1, which matches no branch below, so nothing is
					// refilled or selected.
					typeTransaction = data.getIntExtra("com.rensatec.compass.return_transaction_type_serialization", -1);

					// Rows are title at 0, pending at 1..n, the second title at n + 1 and posted
					// from n + 2, so pending index i sits at row i + 1 and posted index i at n + 1
					// + i + 1. With 3 pending rows, posted index 0 is row 5.
					if (typeTransaction == 0) {
						fillTransactionsScreen(); // Pending transactions
						listView.setSelection(i + 1);
					}
					else {
						if (typeTransaction == 1) {
							fillTransactionsScreen(); // Posted transactions
							listView.setSelection(auxPendingTransactions.size() + 1 + i + 1);
						}
						else {
							if (typeTransaction == 2) {
								fillCheckScreen(); // Pending checks
								listView.setSelection(i + 1);
							}
							else {
								if (typeTransaction == 3) {
									fillCheckScreen(); // Posted checks
									listView.setSelection(auxCheckPendingTransactions.size() + 1 + i + 1);
								}
							}
						}
					}
				}
				catch (Exception e) {
				}
			}
		}

	}

	/*
	 * *************Other Methods***************
	 */

	/**
	 * A method that does the filtering based on days, the type amount, etc.
	 */
	private void filterTransaction() {

		// Date management
		Date initDate;
		Date finalDate;
		// clearAuxData runs before any loop so each filter result replaces the previous one rather
		// than being appended to it.
		long timeInit = 0;

		// Dates calculation
		clearAuxData();

		// The window starts lastDays whole days before today, in milliseconds. The L suffix makes
		// the product a long: 62 days gives 5,356,800,000 ms, which would overflow an int. The
		// caller has already checked filter, which the loops below also use without a check.
		if (filter != null) {
			int filterInt = filter.getLastDays();
			finalDate = Tools.getToday();
			initDate = new Date(finalDate.getTime() - (filterInt * 86400000L));
			timeInit = initDate.getTime();
		}

		// Transactions filtering
		TransactionData aux;

		// Pendings
		int count = account.getAllPendingTransactionCount();
		// Each of the four loops applies the same test. A transaction with no initDate, or one
		// dated before timeInit, is dropped; the rest are kept if the amount is zero or positive
		// and incomes are shown, or negative and payments are shown. The two amount tests exclude
		// each other, so a transaction is added at most once, and zero counts as an income.
		for (int i = 0; i < count; i++) {
			aux = account.getAllPendingTransaction(i);
			initDate = aux.getInitDate();

			if ((initDate == null) || (initDate.getTime() < timeInit)) {
				continue;
			}

			// Incomes or Payments filter
			if (filter.isShowIncomes() && (aux.getAmount() >= 0)) {
				auxPendingTransactions.add(aux);
			}
			if (filter.isShowPayments() && (aux.getAmount() < 0)) {
				auxPendingTransactions.add(aux);
			}
		}

		// Posteds
		count = account.getAllPostedTransactionCount();
		for (int i = 0; i < count; i++) {
			aux = account.getAllPostedTransaction(i);
			initDate = aux.getInitDate();

			if ((initDate == null) || (initDate.getTime() < timeInit)) {
				continue;
			}

			// Incomes or Payments filter
			if (filter.isShowIncomes() && (aux.getAmount() >= 0)) {
				auxPostedTransactions.add(aux);
			}
			if (filter.isShowPayments() && (aux.getAmount() < 0)) {
				auxPostedTransactions.add(aux);
			}
		}

		// Check Pendings
		count = account.getCheckPendingTransactionCount();
		// The check lists pass through the same test, so switching segments after filtering shows
		// checks from the same window.
		for (int i = 0; i < count; i++) {
			aux = account.getCheckPendingTransaction(i);
			initDate = aux.getInitDate();

			if ((initDate == null) || (initDate.getTime() < timeInit)) {
				continue;
			}

			// Incomes or Payments filter
			if (filter.isShowIncomes() && (aux.getAmount() >= 0)) {
				auxCheckPendingTransactions.add(aux);
			}
			if (filter.isShowPayments() && (aux.getAmount() < 0)) {
				auxCheckPendingTransactions.add(aux);
			}
		}

		// Check posteds
		count = account.getCheckPostedTransactionCount();
		for (int i = 0; i < count; i++) {
			aux = account.getCheckPostedTransaction(i);
			initDate = aux.getInitDate();

			if ((initDate == null) || (initDate.getTime() < timeInit)) {
				continue;
			}

			// Incomes or Payments filter
			if (filter.isShowIncomes() && (aux.getAmount() >= 0)) {
				auxCheckPostedTransactions.add(aux);
			}
			if (filter.isShowPayments() && (aux.getAmount() < 0)) {
				auxCheckPostedTransactions.add(aux);
			}
		}
	}

	/**
	 * A method that populates the list with the titles and the pending and posted transactions.
	 */
	private void fillTransactionsScreen() {

		// Setting a new adapter rebuilds the list from the current lists and resets the scroll,
		// which is why callers select a row right after.
		customAdapter = new CustomAdapter(TransactionsActivity.this, false);
		listView.setAdapter(customAdapter);
	}

	private void fillCheckScreen() {

		// Same as fillTransactionsScreen, but the adapter reads the two check lists.
		customAdapter = new CustomAdapter(TransactionsActivity.this, true);
		listView.setAdapter(customAdapter);

	}

	/**
	 * Presents one pending list and one posted list as a flat list with two titles. The pair is
	 * fixed at construction, so a mode switch needs a new adapter.
	 */
	private class CustomAdapter extends BaseAdapter {

		private BaseActivity activity;
		protected ArrayList<TransactionData> auxAdapterPendingTransactions;
		protected ArrayList<TransactionData> auxAdapterPostedTransactions;

		/**
		 * The flagcheck parameter, not the activity field of the same name, selects the pair. The
		 * adapter keeps references to the activity's list objects.
		 */
		public CustomAdapter(BaseActivity aux, boolean flagcheck) {
			activity = aux;

			// Checking version or no
			if (flagcheck)// check
			{
				auxAdapterPendingTransactions = auxCheckPendingTransactions;
				auxAdapterPostedTransactions = auxCheckPostedTransactions;
			}
			else// no check
			{
				auxAdapterPendingTransactions = auxPendingTransactions;
				auxAdapterPostedTransactions = auxPostedTransactions;
			}
		}

		/**
		 * Example: 3 pending and 2 posted give 3 + 1 + 2 + 1 = 7 rows.
		 */
		@Override
		public int getCount() {

			// 1 title + pending items + 1 title + posted items
			int result = auxAdapterPendingTransactions.size() + 1;
			return result + (auxAdapterPostedTransactions.size() + 1);
		}

		@Override
		public Object getItem(int arg0) {
			// Not necessary
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			// Not necessary
			return 0;
		}

		/**
		 * cont marks the last row of each section in turn. With n pending rows, row 0 is the first
		 * title, rows 1..n map to pending index position - 1, row n + 1 is the second title and
		 * rows from n + 2 map to posted index position - n - 2. onItemClick relies on the same
		 * layout.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View result = null;
			/*
			 * First title implementation
			 */
			int cont = -1;
			cont++;
			if (position == 0) {
				// - First Title to transactions -
				TitleListItem titleListItem;
				// Only one view type is declared, so the list may hand back any recycled row; the
				// instanceof test reuses it only when it is the right class and otherwise builds a
				// new view.
				if ((convertView != null) && (convertView instanceof TitleListItem)) {
					titleListItem = (TitleListItem) convertView;
					result = titleListItem;

					// - A title of list -
					titleListItem.setData(getString(R.string.pending_transactions_title), null, true, 1);
				}
				else {
					result = new TitleListItem(TransactionsActivity.this, getString(R.string.pending_transactions_title),
							null, true, 1);
				}
			}
			else {

				/*
				 * Items of pending_transactions_list
				 */
				cont += auxAdapterPendingTransactions.size();
				// With 3 pending rows cont is 3, so positions 1..3 are pending rows and auxpos
				// works out to position - 1.
				if (position <= cont) {
					int auxpos = position - (cont - auxAdapterPendingTransactions.size() + 1);
					TransactionData aux = auxAdapterPendingTransactions.get(auxpos);
					TransactionListItem transactionListItem;
					if ((convertView != null) && (convertView instanceof TransactionListItem)) {
						transactionListItem = (TransactionListItem) convertView;
						result = transactionListItem;

						transactionListItem.setData(aux);
					}
					else {
						result = new TransactionListItem(activity, aux);
					}
				}
				else {

					/*
					 * Second title implementation
					 */
					cont++;
					// cont is now n + 1, the row of the second title.
					if (position == cont) {
						// - Second Title to transactions -
						TitleListItem titleListItem;
						if ((convertView != null) && (convertView instanceof TitleListItem)) {
							titleListItem = (TitleListItem) convertView;
							result = titleListItem;

							// - A title of list -
							titleListItem.setData(getString(R.string.posted_transactions_title), null, true, 1);
						}
						else {
							result = new TitleListItem(TransactionsActivity.this, getString(R.string.posted_transactions_title),
									null, true, 1);
						}
					}
					else {

						/*
						 * Items of posted_transactions_list
						 */
						cont += auxAdapterPostedTransactions.size();
						if (position <= cont) {
							// With 3 pending and 2 posted, cont is 6 and auxpos = position - 5, so
							// rows 5 and 6 map to posted indexes 0 and 1.
							int auxpos = position - (cont - auxAdapterPostedTransactions.size() + 1);
							TransactionData aux = auxAdapterPostedTransactions.get(auxpos);
							TransactionListItem transactionListItem;
							if ((convertView != null) && (convertView instanceof TransactionListItem)) {
								transactionListItem = (TransactionListItem) convertView;
								result = transactionListItem;

								transactionListItem.setData(aux);
							}
							else {
								result = new TransactionListItem(activity, aux);
							}
						}
					}
				}
			}
			return result;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}

		@Override
		public boolean isEnabled(int position) {
			// Title rows are enabled too, so they receive clicks; onItemClick lets them fall
			// through without action.
			return true;
		}
	}

	/**
	 * A method that requests a filter using the Filter Activity
	 */
	private void requestFilter() {
		// Data packaging
		Intent intentRequestFilter = new Intent(this, TransactionsFilterActivity.class);

		Bundle extrasRequestFilter = new Bundle();
		// The current filter is sent so the filter screen opens with the previous choices; the
		// result arrives in onActivityResult under FILTER_TRANSACTIONS_RESULT.
		extrasRequestFilter.putSerializable("com.rensatec.compass.transaction_filter_serialization", filter);
		extrasRequestFilter.putSerializable("com.rensatec.compass.account_filter_serialization", account);

		// Request the filter
		intentRequestFilter.putExtras(extrasRequestFilter);
		startActivityForResult(intentRequestFilter, FILTER_TRANSACTIONS_RESULT);

	}

	/**
	 * A method that clears arrays containing the filtered lists
	 */
	private void clearAuxData() {
		auxPendingTransactions.clear();
		auxCheckPendingTransactions.clear();
		auxPostedTransactions.clear();
		auxCheckPostedTransactions.clear();
	}

	/**
	 * A method to check the type of credit accounts
	 */
	private void checkTypeCard() {

		// For type 81 the card's personal flag picks the detail screen. A flag already cached in
		// the session is used directly; otherwise a progress dialog is shown and the flow
		// continues in notificationPosted, which reuses the saved indexTransaction.
		if (account.getTypeInt() == 81) { // When is a credit account

			String auxNumber = account.getNumber();
			if (toolbox.getSession().existPersonalCreditCard(auxNumber)) { // If exist information about this credit card

				if (toolbox.getSession().isPersonalCreditCard(auxNumber)) { // If this credit card is personal
					retrieveTransactionDetails(indexTransaction, true); // show specific information
				}
				else {
					retrieveTransactionDetails(indexTransaction, false);
				}
			}
			else {
				// No stored information, request the card type
				showProgressDialog();
				// The answer is expected through the kNotificationTypeCreditCardResponseReceived
				// notification handled in notificationPosted.
				toolbox.getUpdater().getCheckTypeCard(auxNumber);
			}
		}
		else { // When is other type of card
			retrieveTransactionDetails(indexTransaction, false); // show information about this account
		}
	}

	/**
	 * A method to start the accurate transaction detail activity
	 */
	private void retrieveTransactionDetails(int index, boolean flagPersonalCard) {

		// The list, index and kind reach the detail screen through the session rather than the
		// intent. TransactionDetailsActivity is the default; only a posted row of a type 81
		// account with a personal card opens CCPTransactionDetailsActivity.
		if (account != null) {

			// Intent for requesting the Transaction Details Activity
			Intent intentTransactionDetails = new Intent(this, TransactionDetailsActivity.class);

			if (typeTransaction == 0) {
				toolbox.session.putExtra("com.rensatec.compass.transaction_serialization", auxPendingTransactions);
			}
			else {
				if (typeTransaction == 1) {
					if ((account.getTypeInt() == 81) && flagPersonalCard) {
						intentTransactionDetails = new Intent(this, CCPTransactionDetailsActivity.class);
					}
					toolbox.session.putExtra("com.rensatec.compass.transaction_serialization", auxPostedTransactions);
				}
				else {
					if (typeTransaction == 2) {
						toolbox.session.putExtra("com.rensatec.compass.transaction_serialization", auxCheckPendingTransactions);
					}
					else {
						if (typeTransaction == 3) {
							toolbox.session.putExtra("com.rensatec.compass.transaction_serialization", auxCheckPostedTransactions);
						}
					}
				}
			}

			toolbox.session.putExtra("com.rensatec.compass.transaction_index_serialization", index);
			toolbox.session.putExtra("com.rensatec.compass.transaction_type_serialization", typeTransaction);
			// Request code 1 equals TRANSACTION_DETAIL_RESULT, so the detail screen's returned
			// index and kind reselect the row in onActivityResult.
			startActivityForResult(intentTransactionDetails, 1);
		}
	}

	/*
	 * ************Implementation of interfaces************
	 */

	@Override
	public void notificationPosted(String notification, Object data) {

		if ("kNotificationTypeCreditCardResponseReceived".equals(notification)) {
			// Hides the dialog shown by checkTypeCard even when data has another type, in which
			// case nothing else happens.
			hideProgressDialog();
			if (data instanceof TypeCreditCardResponse) {
				TypeCreditCardResponse response = (TypeCreditCardResponse) data;
				TypeCreditCardData card = new TypeCreditCardData();
				card.updateFromResponse(response);
				if (card.isPersonal()) { // In case they are personal accounts
					// Caching the flag under the account number lets the next click on this
					// account skip the request.
					toolbox.getSession().setPersonalCreditCard(account.getNumber(), true);
				}
				else {
					toolbox.getSession().setPersonalCreditCard(account.getNumber(), false);
				}
				retrieveTransactionDetails(indexTransaction, card.isPersonal());
			}
		}
		else {
			super.notificationPosted(notification, data);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Mirrors getView's position arithmetic over the lists for the current mode, and clicks on
		// either title match no branch. Example with 2 pending rows: position 2 is pending index
		// 1, position 3 is the second title, position 4 is posted index 0.
		int cont = -1;

		// - Click on the first title - Pending transactions -
		if (!flagcheck) {
			cont++;

			if (position != 0) {

				cont += auxPendingTransactions.size();
				if (position <= cont) {
					int j = position - (cont - auxPendingTransactions.size() + 1);
					indexTransaction = j; // get the index

					typeTransaction = 0; // Pending
					checkTypeCard();
				}
				else {

					cont++;
					if (position != cont) {

						cont += auxPostedTransactions.size();
						if (position <= cont) {// Replies with the transaction item being clicked
							int j = position - (cont - auxPostedTransactions.size() + 1);
							indexTransaction = j; // get the index

							typeTransaction = 1; // Posted
							// Credit account support without check
							checkTypeCard();
						}
					}
				}
			}
		}
		else {
			// Same mapping over the two check lists, recording kinds 2 and 3.
			if (flagcheck) {
				cont++;

				if (position != 0) {
					cont += auxCheckPendingTransactions.size();
					if (position <= cont) {
						int j = position - (cont - auxCheckPendingTransactions.size() + 1);
						indexTransaction = j; // get the index

						typeTransaction = 2;
						checkTypeCard();
					}
					else {

						cont++;

						if (position != cont) {
							cont += auxCheckPostedTransactions.size();
							if (position <= cont) {// replies with the transaction item that is clicked.
								int j = position - (cont - auxCheckPostedTransactions.size() + 1);
								indexTransaction = j; // get the index
								typeTransaction = 3;
								// Credit account support with check
								checkTypeCard();
							}
						}
					}
				}
			}
		}
	}

	/*
	 * ************ Options menu ************
	 */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate menu
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_account_transactions, menu);

		MenuItem filterMenuItem = menu.findItem(R.id.menu_filter);

		// Matches the hidden segment control in initializeUI: type 81 accounts cannot open the
		// filter screen.
		if (account.getTypeInt() == 81) {
			filterMenuItem.setVisible(false);
		}
		else {
			filterMenuItem.setVisible(true);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = false;

		int id = item.getItemId();
		switch (id) {

		case R.id.menu_filter:
			notifyMAT("TransactionsFilter");
			requestFilter();
			result = true;
			break;

		default:
			break;
		}

		// Items other than the filter go to the parent's handling.
		if (!result) {
			result = super.onOptionsItemSelected(item);
		}

		return result;

	}
}
