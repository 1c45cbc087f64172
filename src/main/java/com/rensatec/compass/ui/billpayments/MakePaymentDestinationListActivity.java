/*
 * Lists every payee in the session payee list and returns the position the user taps to the
 * bill-payment form as a result extra. Pressing back returns -1, which the caller treats as no
 * selection. The adapter reads the same PayeeListData by position that the caller later indexes,
 * so a returned position always names the payee the user saw.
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
import com.rensatec.compass.model.data.PayeeData;
import com.rensatec.compass.model.data.PayeeListData;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.items.BillPaymentPayeeListItem;

public class MakePaymentDestinationListActivity extends BaseLoggedActivity
        implements AdapterView.OnItemClickListener {

	private ListView listView;
	private CustomAdapter adapter;

	private PayeeListData payees;

	//***************************************************************************
	// Lifecycle
	//***************************************************************************

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_list,
				getString(R.string.bill_payment_title), null, 160);

		// The list is read once here; payees loaded into the session after this point do not
		// appear until the screen is recreated.
		this.payees = this.toolbox.getSession().getPayeeList();
		
		initializeUI();

		// MAT
		notifyMAT("NewPaymentDestination");
	}

	private void initializeUI() {
		this.listView = (ListView) findViewById(R.id.listView);
		this.listView.setOnItemClickListener(this);

		// Carga de datos
		this.fillListView();
	}

	private void fillListView() {
		this.adapter = new CustomAdapter(this, this.payees);
		this.listView.setAdapter(this.adapter);
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean keyEventEnough = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent result = new Intent();

			Bundle bundle = new Bundle();
			// -1 marks no selection; the boxed int is read back by getIntExtra in the caller,
			// which ignores negative indexes.
			bundle.putSerializable("com.rensatec.compass.returned_payee_index_extra", -1);
			result.putExtras(bundle);
			setResult(RESULT_OK, result);

			finish();
			keyEventEnough = true;
		} else {
			keyEventEnough = super.onKeyDown(keyCode, event);
		}
		return keyEventEnough;
	}

	//***************************************************************************
	// Actions
	//***************************************************************************

	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {

		Intent result = new Intent();
		Bundle bundle = new Bundle();
		// The adapter position equals the index in the session payee list, because getView and
		// getCount both read that list directly.
		bundle.putSerializable("com.rensatec.compass.returned_payee_index_extra", position);
		result.putExtras(bundle);

		setResult(RESULT_OK, result);
		finish();
	}

	//***************************************************************************
	// Adapter
	//***************************************************************************

	class CustomAdapter extends BaseAdapter {

		private BaseActivity activity;
		private PayeeListData payees;

		public CustomAdapter(BaseActivity activity, PayeeListData payees) {
			this.activity = activity;
			this.payees = payees;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recursos con datos
			PayeeData payee = this.payees.getPayeeAtPosition(position);

			// Vista del item
			BillPaymentPayeeListItem payeeListItem;

			// A recycled row is reused only if it is a payee item, and its data is replaced;
			// otherwise a new row is built for this payee.
			if (convertView != null
					&& convertView instanceof BillPaymentPayeeListItem) {
				payeeListItem = (BillPaymentPayeeListItem) convertView;
				payeeListItem.setData(payee);
			} else {
				payeeListItem = new BillPaymentPayeeListItem(this.activity, payee);
			}

			return payeeListItem;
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
		public int getCount() {
			// The row count comes from the same list getView indexes, so every position passed to
			// getPayeeAtPosition is within range.
			int count = this.payees.getPayeeCount();
			return count;
		}
	}
}
