/*
 * Shows the session's pay-people to-do entries in a list and opens the details screen for a tapped
 * entry. The session's combined to-do list holds two kinds of entries: String values, which are
 * drawn as section title rows, and PopMoneyToDoData values, which are drawn as to-do rows.
 * CustomAdapter maps each entry to the matching row view. onItemClick reacts only to to-do rows
 * and passes the tapped position to PopMoneyToDoDetailsActivity.
 */
package com.rensatec.compass.ui.billpayments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.PopMoneyToDoData;
import com.rensatec.compass.model.data.PopMoneyToDosListData;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.items.PopMoneyListItem;
import com.rensatec.compass.ui.items.TitleListItem;

import java.util.ArrayList;

public class PopMoneyToDosListActivity extends BaseLoggedActivity implements AdapterView.OnItemClickListener {
	public static final int INCOMING_PAYMENTS_TO_DEPOSIT_TO_DO = 0;
	public static final int MANUAL_DEPOSITS_TO_DO = 1;
	public static final int INCOMING_PAYMENT_REQUESTS_TO_DO = 2;
	public static final int INCOMING_INVOICE_REQUESTS_TO_DO = 3;
	public static final int INCOMING_GIFT_CARD_REQUESTS_TO_DO = 4;
	public static final int PAYMENTS_TO_EXPIRE_TO_DO = 5;
	private ListView listView;
	private CustomAdapter adapter;
	private PopMoneyToDosListData toDos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The base class receives the layout and the title first, so the views exist before
		// initializeUI looks them up.
		super.onCreate(savedInstanceState, R.layout.activity_pop_money_to_dos_list, getString(R.string.pay_people_label), null, 160);

		initializeUI();
	}

	private void initializeUI() {
		listView = (ListView)findViewById(R.id.toDosListView);
		listView.setOnItemClickListener(this);
		fillListView();
	}

	private void fillListView () {

		// The list is read from the session once, when the screen is created.
		toDos = toolbox.getSession().getPopMoneyToDos();
		adapter = new CustomAdapter(this, toDos);
		listView.setAdapter(adapter);
	}

	@Override
	public void notificationPosted(String key, Object data) {
		super.notificationPosted(key, data);
	}


	@Override
	protected void doNavigateTo(Object data) {

	}
	/**
	 * Renders the mixed list from getAllToDoLists(), choosing the row class from each entry's
	 * runtime type.
	 */
	class CustomAdapter extends BaseAdapter {
		private int size = 0;

		private ArrayList<Object> toDos;
		private BaseActivity activity;
		public CustomAdapter(BaseActivity activity, PopMoneyToDosListData popMoneyToDosListData) {
			this.activity = activity;
			toDos = popMoneyToDosListData.getAllToDoLists();
			// getCount reports this size, which is captured once at construction.
			size = toDos.size();
		}
		public int getCount() {
			return size;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public boolean isEnabled(int position) {
			return true;
		}

		public boolean areAllItemsEnabled() {
			return false;
		}

		public View getView(int position, View convertView, final ViewGroup parent) {
			View view;

			// A String entry is a section header and a PopMoneyToDoData entry is a to-do. An entry
			// of any other type yields a null view.
			Object toDo = toDos.get(position);
			if(toDo instanceof PopMoneyToDoData) {
				PopMoneyToDoData item = (PopMoneyToDoData) toDo;
				PopMoneyListItem toDoListItem;
				// A recycled view is reused only when it is the same row class. The list mixes two
				// row types, so a title view must not be cast to a to-do row.
				if(convertView!=null && convertView instanceof PopMoneyListItem) {
					toDoListItem= (PopMoneyListItem) convertView;
				} else {
					toDoListItem = new PopMoneyListItem(activity);
				}
				toDoListItem.setData(item);

				view = toDoListItem;
			}else if(toDo instanceof String){
				String section = (String)toDo;
				TitleListItem sectionTitleItem;
				if(convertView != null && convertView instanceof TitleListItem) {
					sectionTitleItem = (TitleListItem)convertView;
				} else {
					sectionTitleItem = new TitleListItem(activity);
				}
				sectionTitleItem.setData(section, "", false);
				view = sectionTitleItem;
			}else{
				view = null;
			}

			return view;

		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on title rows are ignored. The position counts header rows too, because it indexes
		// the combined list from getAllToDoLists.
		if(view instanceof PopMoneyListItem) {
			Intent intent = new Intent(PopMoneyToDosListActivity.this, PopMoneyToDoDetailsActivity.class);
			Bundle extras = new Bundle();
			extras.putSerializable("com.rensatec.compass.pop_money_details_object_position_extra", position);
			intent.putExtras(extras);
			startActivity(intent);
		}
	}
}
