/*
 * Edits a transaction filter handed over by TransactionsActivity: a spinner chooses how many past
 * days to include, and two checkable rows choose incoming and outgoing amounts, with the rows'
 * click handlers keeping at least one checked. The incoming filter and account are read in
 * initializeUI, and the spinner is refilled on every resume. The filter button builds a new
 * FilterData and returns it with the account as the activity result.
 */
package com.rensatec.compass.ui.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckedTextView;

import com.rensatec.compass.Constants;
import com.rensatec.compass.R;
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.model.data.FilterData;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.components.StringSpinner;

/**
 * Activity that updates Filter according the last selected information and returns it to the caller activity
 */
public class TransactionsFilterActivity extends BaseLoggedActivity implements OnClickListener {

	private StringSpinner daysSpinner;
	private CheckedTextView outgoingCheckedTextView;
	private CheckedTextView incomingCheckedTextView;
	private Button filterButton;

	private FilterData filter;
	/**
	 * Spinner position to restore in onResume; taken from the incoming filter, then updated on
	 * each selection, and 0 when no filter arrives.
	 */
	private int positionDays;
	private CompassAccountData account;

	/**
	 * Defaults set in onCreate before the layout is built, kept only when no filter arrives.
	 */
	private boolean chekedIn;
	private boolean chekedOut;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		chekedIn = true;
		chekedOut = true;

		super.onCreate(savedInstanceState, R.layout.activity_filter_transactions, getString(R.string.filter_title), null,
				160);
		initializeUI();
	}
	
	/**
	 * Builds all the elements of the User Interface
	 */
	private void initializeUI() {
		
		Bundle extras = getIntent().getExtras();
		filter = (FilterData) extras.getSerializable("com.rensatec.compass.transaction_filter_serialization");
		account = (CompassAccountData) extras.getSerializable("com.rensatec.compass.account_filter_serialization");

		// Views
		daysSpinner = (StringSpinner) findViewById(R.id.daysSpinner);
		outgoingCheckedTextView = (CheckedTextView) findViewById(R.id.outgoingCheckedTextView);
		incomingCheckedTextView = (CheckedTextView) findViewById(R.id.incomingCheckedTextView);
		filterButton = (Button) findViewById(R.id.filterButton);

		// Listeners
		outgoingCheckedTextView.setOnClickListener(this);
		// A view keeps only its last click listener, so the two row listeners set here are
		// replaced by the anonymous handlers below; the filter button keeps this activity's
		// onClick.
		incomingCheckedTextView.setOnClickListener(this);
		filterButton.setOnClickListener(this);

		// Filter logic
		if (filter != null) {
			positionDays = filter.getSpinnerDays();
			chekedIn = filter.isShowIncomes();
			chekedOut = filter.isShowPayments();
		}

		// Setup
		incomingCheckedTextView.setChecked(chekedIn);
		outgoingCheckedTextView.setChecked(chekedOut);

		// Event handlers
		daysSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				positionDays = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// NA
			}
		});

		// At least one of the two options always stays checked
		incomingCheckedTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// CheckedTextView does not toggle itself, so isChecked is the state before this
				// click. If both rows are checked this row is unchecked; if only the other is
				// checked this row is checked; if only this row is checked the rows swap; neither
				// being checked changes nothing.
				if ((((CheckedTextView) v).isChecked()) && (outgoingCheckedTextView.isChecked())) {
					incomingCheckedTextView.setChecked(false);
					outgoingCheckedTextView.setChecked(true);
				}
				else if ((!((CheckedTextView) v).isChecked()) && (outgoingCheckedTextView.isChecked())) {
					incomingCheckedTextView.setChecked(true);
					outgoingCheckedTextView.setChecked(true);
				}
				else if ((((CheckedTextView) v).isChecked()) && (!outgoingCheckedTextView.isChecked())) {
					incomingCheckedTextView.setChecked(false);
					outgoingCheckedTextView.setChecked(true);
				}
			}
		});

		outgoingCheckedTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same rules with the rows' roles swapped; for example, clicking outgoing when
				// only outgoing is checked leaves only incoming checked.
				if ((((CheckedTextView) v).isChecked()) && (incomingCheckedTextView.isChecked())) {
					outgoingCheckedTextView.setChecked(false);
					incomingCheckedTextView.setChecked(true);
				}
				else if ((!((CheckedTextView) v).isChecked()) && (incomingCheckedTextView.isChecked())) {
					outgoingCheckedTextView.setChecked(true);
					incomingCheckedTextView.setChecked(true);
				}
				else if ((((CheckedTextView) v).isChecked()) && (!incomingCheckedTextView.isChecked())) {
					outgoingCheckedTextView.setChecked(false);
					incomingCheckedTextView.setChecked(true);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Filling the spinner using a String array located in Resources
		daysSpinner.removeAll();

		// The spinner is emptied and refilled on every resume so entries never pile up, and
		// positionDays then restores the last choice after the rebuild.
		String[] daysFilterTexts = getResources().getStringArray(R.array.movements_filter_days_texts);

		int count = daysFilterTexts.length;

		for (int i = 0; i < count; i++) {
			daysSpinner.add(daysFilterTexts[i]);
		}

		daysSpinner.setSelection(positionDays);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {

		if (v.equals(filterButton)) { // Perform filter
			doFilter();
		}
		else if (v.equals(outgoingCheckedTextView)) {
			outgoingCheckedTextView.toggle();
		}
		else if (v.equals(incomingCheckedTextView)) {
			incomingCheckedTextView.toggle();
		}
		else {
			super.onClick(v);
		}
	}

	/**
	 * A method that creates and send data about selected filters
	 */
	private void doFilter() {

		// Getting values that will be used, could be real values, e.g: position in spinner
		// or other kind of data like last days
		
		int positionSpinner = daysSpinner.getSelectedItemPosition();
		// The spinner position indexes Constants.MOVEMENTS_FILTER_DAYS_NUMBER, which must have an
		// entry for each text in movements_filter_days_texts. The day count and the position are
		// both stored so the next opening can restore the spinner.
		int daysSelected = Constants.MOVEMENTS_FILTER_DAYS_NUMBER[positionSpinner];

		// Prepare to send
		filter = new FilterData(daysSelected, positionSpinner, incomingCheckedTextView.isChecked(),
				outgoingCheckedTextView.isChecked());

		// Method that handles the data to return to caller activity
		finishReturningTransactionFilter();
	}

	/**
	 * A method that settles data and finish the Activity
	 */
	private void finishReturningTransactionFilter() {

		Intent resultIntent = new Intent();

		Bundle extras = new Bundle();
		// These keys are the ones TransactionsActivity reads for FILTER_TRANSACTIONS_RESULT. The
		// account goes back as it was received, and the caller does not check RESULT_OK.
		extras.putSerializable("com.rensatec.compass.returned_transaction_filter_serialization", filter);
		extras.putSerializable("com.rensatec.compass.returned_account_filter_serialization", account);

		resultIntent.putExtras(extras);

		// Send data
		setResult(RESULT_OK, resultIntent);
		finish();
	}
}
