/*
 * Shows the payee search results stored in the session as a list and forwards the tapped payee,
 * with the search type extra, to another screen. Which screen depends on the operation extra: a
 * payee search opens the edit screen, and any other value opens the picture bill payment form. In
 * picture bill payment mode, a yes/no question naming the extracted payee is shown first, and the
 * list stays disabled until it is answered. "Yes" enables the list and sets the question flag that
 * the next row tap sends along. "No" opens the form straight away with an empty payee and the flag
 * false.
 */
package com.rensatec.compass.ui.billpayments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.SearchPayeeData;
import com.rensatec.compass.model.data.SearchPayeeListData;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.items.SearchPayeesResultListItem;

public class SearchPayeesResultActivity extends BaseLoggedActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Values compared against the operation extra; 0 is also the default when the extra is
	 * missing, so an intent without it behaves as a payee search.
	 */
	public static int SEARCH_PAYEE = 0;
	public static int PICTURE_BILLPAYMENT_PAYEE = 1;

	private CustomAdapter adapter;
	private ListView listView;
	private LinearLayout questionSearchPayeeLinear;
	private TextView questionSearchPayeeTextView;
	private Button yesSearchPayee;
	private Button noSearchPayee;
	/**
	 * Set by the yes/no buttons and sent with a row tap in picture bill payment mode; it stays
	 * false in payee search mode.
	 */
	private boolean question = false;
	/**
	 * Read once from the session in onCreate; the adapter and onItemClick both index it by the
	 * same list position, because the list has no header rows.
	 */
	private SearchPayeeListData searchPayeeList;
	private int searchType;
	// el tipo de operación establecido por el intent
	private int typeOperation;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState, R.layout.activity_search_payees_result, getString(R.string.bill_payment_title), null, 160);
		searchPayeeList = toolbox.getSession().getSearchPayeeListData();
		// Must be read before initializeUI, which branches on it to show or hide the question
		// panel.
		typeOperation = getIntent().getIntExtra("com.rensatec.compass.search_operation_extra", 0);
		initializeUI();
		fillListView();

	}

	private void initializeUI() {
		searchType = getIntent().getIntExtra("com.rensatec.compass.search_type_extra", 0);
		listView = (ListView) findViewById(R.id.listView);
		questionSearchPayeeLinear = (LinearLayout) findViewById(R.id.questionPayeeLinear);
		questionSearchPayeeTextView = (TextView) findViewById(R.id.questionPayeeSearch);
		yesSearchPayee = (Button) findViewById(R.id.yesButton);
		noSearchPayee = (Button) findViewById(R.id.noButton);
		listView.setOnItemClickListener(this);
		yesSearchPayee.setOnClickListener(this);
		noSearchPayee.setOnClickListener(this);

		// si estamos en el escenario de búsqueda de Picture Bill Payment
		if (typeOperation == PICTURE_BILLPAYMENT_PAYEE) {
			questionSearchPayeeLinear.setVisibility(View.VISIBLE);
			// Rows can't be tapped until one of the two buttons answers the question and
			// re-enables the list.
			listView.setEnabled(false);
			// obtenemos el nombre del payee.
			String namePayee = toolbox.getSession().getInserPhoneTransaction().getExtractedValueFromField("Payee Name(0)");
			// The extracted payee name is inserted into the question text through the resource
			// string's format placeholder.
			String messagePayee = String.format(getString(R.string.picture_bill_payment_one_payee_found), namePayee);
			questionSearchPayeeTextView.setText(messagePayee);
		}
		// estamos en el escenario de búsqueda de Payees
		else {
			questionSearchPayeeLinear.setVisibility(View.GONE);
			listView.setEnabled(true);
		}

	}

	private void fillListView() {
		// The adapter is created only once; later calls just notify it, so the list re-reads the
		// count from the session list.
		if (adapter == null) {
			adapter = new CustomAdapter(this);
			listView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		if (view.equals(yesSearchPayee)) {
			// "Yes" only unlocks the list; the user still has to pick a row, and that tap carries
			// question = true.
			questionSearchPayeeLinear.setVisibility(View.GONE);
			question = true;
			listView.setEnabled(true);
		} else if (view.equals(noSearchPayee)) {

			questionSearchPayeeLinear.setVisibility(View.GONE);
			question = false;
			listView.setEnabled(true);

			Intent intent = new Intent(this, PictureBillPaymentFormActivity.class);
			Bundle bundle = new Bundle();
			// "No" skips the list and sends a new, empty payee object with question false, so the
			// form gets no selected payee data.
			SearchPayeeData searchPayee = new SearchPayeeData();

			bundle.putSerializable("com.rensatec.compass.search_payee_extra", searchPayee);
			bundle.putSerializable("com.rensatec.compass.search_type_extra", searchType);
			bundle.putSerializable("com.rensatec.compass.search_question_extra", false);

			intent.putExtras(bundle);

			startActivity(intent);

		} else {
			// Any other view, such as those handled by the base activity, falls through to the
			// parent handler.
			super.onClick(view);
		}

	}

	@Override
	protected void doNavigateTo(Object destinationScreen) {
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long id) {

		SearchPayeeData searchPayee = searchPayeeList.getSearchPayeeAtPosition(position);

		// Every operation value other than SEARCH_PAYEE takes the else branch and also sends the
		// question flag.
		if (typeOperation == SEARCH_PAYEE) {

			Intent intent = new Intent(this, SearchPayeesEditActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("com.rensatec.compass.search_payee_extra", searchPayee);
			bundle.putSerializable("com.rensatec.compass.search_type_extra", searchType);

			intent.putExtras(bundle);

			startActivity(intent);
		} else {

			Intent intent = new Intent(this, PictureBillPaymentFormActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("com.rensatec.compass.search_payee_extra", searchPayee);

			bundle.putSerializable("com.rensatec.compass.search_type_extra", searchType);
			bundle.putSerializable("com.rensatec.compass.search_question_extra", question);

			intent.putExtras(bundle);

			startActivity(intent);

		}
	}

	// --------------------------------------------------
	// CLASSES
	// --------------------------------------------------

	class CustomAdapter extends BaseAdapter {

		// ------------------------
		// Atributos
		// ------------------------

		private BaseActivity activity;

		// ------------------------
		// Métodos de la Clase
		// ------------------------

		public CustomAdapter(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {

			// The row count comes straight from the session list loaded in onCreate, with no extra
			// rows.
			int size = searchPayeeList.getSearchPayeeCount();

			return size;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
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
		public View getView(int position, View convertview, ViewGroup viewGroup) {

			// --------------------
			// Variables

			SearchPayeesResultListItem listItem;
			SearchPayeeData searchPayee;

			// A recycled SearchPayeesResultListItem is refilled with setData; anything else causes
			// a new item to be built for this position.
			searchPayee = searchPayeeList.getSearchPayeeAtPosition(position);

			// --------------------
			// Lógica

			// reutilizamos la vista ?
			if (convertview != null && convertview instanceof SearchPayeesResultListItem) {

				// casteamos la vista
				listItem = (SearchPayeesResultListItem) convertview;

				// asignamos datos
				listItem.setData(searchPayee);

			} else {

				// creamos una vista
				listItem = new SearchPayeesResultListItem(activity, searchPayee);

			}

			// --------------------
			// Fin

			return listItem;
		}
	}

}
