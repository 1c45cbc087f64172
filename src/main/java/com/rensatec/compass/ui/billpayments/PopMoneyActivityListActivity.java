/*
 * Lists the PopMoney activities stored in the session and opens PopMoneyActivityDetailsActivity
 * for the tapped row, passing the row position as an extra. When that screen returns, the list is
 * rebuilt from the same data and scrolled to the position it reports. CustomAdapter maps each
 * position to a PopMoneyListItem row that shows the activity at that index.
 */
package com.rensatec.compass.ui.billpayments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.PopMoneyActivitiesListData;
import com.rensatec.compass.model.data.PopMoneyActivityData;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.items.PopMoneyListItem;

public class PopMoneyActivityListActivity extends BaseLoggedActivity implements AdapterView.OnItemClickListener {

	private static final int ACTIVITY_DETAILS_RESULT = 1;

	private PopMoneyActivitiesListData activities;
	private ListView listView;
	private CustomAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_pop_money_activity_list, getString(R.string.pay_people_title), null, 160);
		initializeUI();
	}

	private void initializeUI() {
		listView = (ListView) findViewById(R.id.activityListView);
		listView.setOnItemClickListener(this);
		activities = toolbox.getSession().getPopMoneyActivities();

		fillListView();
	}

	private void fillListView() {
		adapter = new CustomAdapter(this, activities);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handled for any result code. A null result intent throws inside the try and leaves the
		// list as it was, and a missing extra gives position 0, which scrolls to the top.
		if (requestCode == ACTIVITY_DETAILS_RESULT) {
			try {
				int position = data.getIntExtra(
						"com.rensatec.compass.returned_activity_details_position_extra", 0);
				// The new adapter is built over the list read in initializeUI; the session is not
				// read again here.
				fillListView();
				listView.setSelection(position);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void notificationPosted(String notification, Object object) {
		super.notificationPosted(notification, object);
	}

	@Override
	protected void doNavigateTo(Object object) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked position is the index in the activities list, and the details screen uses it
		// to look up the same entry in the session.
		Intent i = new Intent(this, PopMoneyActivityDetailsActivity.class);
		i.putExtra("com.rensatec.compass.pop_money_details_object_position_extra", position);
		startActivityForResult(i, ACTIVITY_DETAILS_RESULT);
	}

	class CustomAdapter extends BaseAdapter {
		private BaseActivity activity;
		/**
		 * Holds the list passed in by the outer activity; getCount and getView read it on every
		 * call.
		 */
		private PopMoneyActivitiesListData activities;

		public CustomAdapter(BaseActivity activity, PopMoneyActivitiesListData activities) {
			super();
			this.activity = activity;
			this.activities = activities;
		}

		public int getCount() {
			int count = activities.getActivitiesCount();
			return count;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			// Every row reports the same id, 0.
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			PopMoneyListItem popMoneyListItem;

			// The local activity is the row's data, while this.activity is the screen used to
			// build new rows. A row is recycled when convertView is already a PopMoneyListItem.
			PopMoneyActivityData activity = activities.getActivityAtPosition(position);

			if (convertView != null && convertView instanceof PopMoneyListItem) {
				popMoneyListItem = (PopMoneyListItem) convertView;
			} else {
				popMoneyListItem = new PopMoneyListItem(this.activity);
			}

			popMoneyListItem.setData(activity);

			return popMoneyListItem;
		}

		/**
		 * Every row is enabled, so onItemClick fires for all positions.
		 */
		public boolean isEnabled(int position) {
			return true;
		}

		public boolean areAllItemsEnabled() {
			return true;
		}
	}
}
