/*
 * Shows the details of one PopMoney activity from the list held in the session, chosen by the
 * position PopMoneyActivityListActivity puts in the intent. setup must run before initializeUI
 * because the lookup uses the index and list that setup stores. SwipeGalleryAdapter can present
 * each activity of the same list as a full-width page in a Gallery.
 */
package com.rensatec.compass.ui.billpayments;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.PopMoneyActivitiesListData;
import com.rensatec.compass.model.data.PopMoneyActivityData;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.components.PopMoneyDetailsComponent;

public class PopMoneyActivityDetailsActivity extends BaseLoggedActivity
		implements AdapterView.OnItemSelectedListener {

	private PopMoneyActivitiesListData activitiesList;
	private int activityIndex = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,
				R.layout.activity_pop_money_activity_details,
				getString(R.string.pay_people_title), null,
				160);

		setup();
		initializeUI();
	}

	private void setup() {
		// The position defaults to 0, so a missing extra shows the first activity.
		activityIndex = getIntent()
				.getExtras()
				.getInt("com.rensatec.compass.pop_money_details_object_position_extra", 0);
		activitiesList = toolbox.getSession().getPopMoneyActivities();
	}

	private void initializeUI() {
		PopMoneyDetailsComponent popMoneyDetailsComponent = (PopMoneyDetailsComponent) findViewById(R.id.popMoneyDetailsComponent);
		popMoneyDetailsComponent.setData(activitiesList
				.getActivityAtPosition(activityIndex));
	}

	@Override
	public void notificationPosted(String notification, Object object) {
		super.notificationPosted(notification, object);
	}

	@Override
	protected void doNavigateTo(Object object) {
	}

	/**
	 * Declared as an inner class rather than a static one, so it reads the outer activity's
	 * activitiesList and window manager.
	 */
	public class SwipeGalleryAdapter extends BaseAdapter {
		private static final int LEFT_MARGIN_DP = 17;
		private static final int RIGHT_MARGIN_DP = 17;
		private int rightMargin;
		private int leftMargin;

		private BaseActivity context;

		public SwipeGalleryAdapter(Context context) {
			this.context = (BaseActivity) context;

			// Margins are given in dp and converted with the display density; for example, at
			// density 2.0 each 17 dp margin becomes 34 px.
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			float scale = metrics.density;

			leftMargin = (int) (LEFT_MARGIN_DP * scale);
			rightMargin = (int) (RIGHT_MARGIN_DP * scale);
		}

		public int getCount() {
			return activitiesList.getActivitiesCount();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused only when it is already a PopMoneyDetailsComponent. When
			// no activity exists at the position, null is returned.
			PopMoneyActivityData time = activitiesList
					.getActivityAtPosition(position);

			PopMoneyDetailsComponent popMoneyDetailsComponent = null;

			if (time != null) {
				if (convertView != null
						&& convertView instanceof PopMoneyDetailsComponent) {
					popMoneyDetailsComponent = (PopMoneyDetailsComponent) convertView;
				} else {
					popMoneyDetailsComponent = new PopMoneyDetailsComponent(
							context);
				}

				// Each page is as wide as the parent minus both margins, for example 720 - 34 - 34
				// = 652 px at density 2.0, and as tall as its content.
				popMoneyDetailsComponent.setLayoutParams(new Gallery.LayoutParams(
						parent.getWidth() - leftMargin - rightMargin,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				popMoneyDetailsComponent.setData(time);
			}

			return popMoneyDetailsComponent;
		}
	}

	// Implemented methods of OnItemSelectedListener interface
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
