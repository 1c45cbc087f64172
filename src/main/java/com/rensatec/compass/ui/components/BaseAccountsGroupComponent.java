/*
 * Abstract base for a group of accounts shown as a pie chart above a list. Each subclass's init
 * must create accountGroupLayout, listView, pieChartComponent and adapter, because doSetData and
 * setData use them and the constructors call init first. doSetData gives every account a colour
 * and a drawable by cycling through the Constants pools, passes the cumulative amounts to the
 * chart and sets visibility from the account count. The inner adapter reads the outer instance's
 * arrays, so setData notifies it after the arrays are replaced. GeometryConstants carries dp
 * measurements for subclasses through setupGeometry.
 */
package com.rensatec.compass.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rensatec.compass.Constants;
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.ui.items.DashboardAccountListItem;

public abstract class BaseAccountsGroupComponent extends LinearLayout {

	/**
	 * Parallel arrays: dataColors and dataResources hold the colour and drawable for the account
	 * at the same index in dataAccounts.
	 */
	protected CompassAccountData[] dataAccounts;
	protected int[] dataResources;
	protected int[] dataColors;

	protected GeometryConstants geometry;

	protected ViewGroup accountGroupLayout;
	protected ListView listView;
	protected PieChartComponent pieChartComponent;
	protected AccountsGroupAdapter adapter;

	public BaseAccountsGroupComponent(Context context) {
		super(context);
		init(context);
	}

	public BaseAccountsGroupComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaseAccountsGroupComponent(Context context, CompassAccountData[] dataAccounts) {
		super(context);
		init(context);
		// init comes first so the views and the adapter exist before setData uses them.
		setData(dataAccounts);
	}

	public void setData(CompassAccountData[] dataAccounts) {
		doSetData(dataAccounts);
		// The adapter is notified only after the arrays are rebuilt, so the list redraws from the
		// new data.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Fills internal data arrays (dataAccounts, dataColors and dataResources).
	 * Calls the pieChartComponent setData method. The bottom list adapter is
	 * NOT notified of any changes.
	 * 
	 * @param dataAccounts
	 */
	protected void doSetData(CompassAccountData[] dataAccounts) {

		int[] dataColorPool = Constants.DASHBOARD_CHART_COLORS;
		int[] dataResourcesPool = Constants.DASHBOARD_CHART_COLOR_DRAWABLES;
		double[] data = null;
		int dataLength = 0;

		// The colour arrays are cleared first, so null accounts or a missing pool leave the chart
		// with null data and the whole group hidden.
		this.dataAccounts = dataAccounts;
		dataColors = null;
		dataResources = null;

		if (dataAccounts != null && 
			dataColorPool != null && 
			dataResourcesPool != null) {

			// Indices wrap over the shorter pool: with four entries, the fifth account (index 4)
			// reuses the first colour and drawable.
			int poolLength = Math.min(dataColorPool.length,
					dataResourcesPool.length);

			dataLength = dataAccounts.length;

			dataColors = new int[dataLength];
			dataResources = new int[dataLength];
			data = new double[dataLength];

			for (int i = 0; i < dataLength; i++) {

				data[i] = dataAccounts[i].getCumulativeAmount();
				dataColors[i] = dataColorPool[i % poolLength];
				dataResources[i] = dataResourcesPool[i % poolLength];

			}
		}

		// The chart is updated even when data is null, so earlier slices do not remain.
		pieChartComponent.setData(data, dataColors);

		// Two or more accounts show both the chart and the list; exactly one shows the list
		// without the chart; none hides the whole group.
		if (dataLength > 1) {
			accountGroupLayout.setVisibility(View.VISIBLE);
			pieChartComponent.setVisibility(View.VISIBLE);
		} else if (dataLength == 1) {
			accountGroupLayout.setVisibility(View.VISIBLE);
			pieChartComponent.setVisibility(View.GONE);
		} else {
			accountGroupLayout.setVisibility(View.GONE);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	protected abstract GeometryConstants setupGeometry();

	protected abstract void init(Context context);

	// ================================================================================================
	// adapter subclass

	protected class AccountsGroupAdapter extends BaseAdapter {

		public AccountsGroupAdapter() {
		}

		@Override
		public int getCount() {
			// The count follows dataAccounts alone, even when the colour arrays are null.
			return dataAccounts != null ? dataAccounts.length : 0;
		}

		@Override
		public Object getItem(int position) {
			// There is no item object and the id is always 0, so click listeners must map position
			// back to dataAccounts.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			DashboardAccountListItem item = null;

			if (dataAccounts != null &&
				dataColors != null && 
				dataResources != null) {

				int length = dataAccounts.length;

				if (position < length) {

					// A recycled row is reused only if it is a DashboardAccountListItem, and it is
					// rebound to this position's account, colour and drawable; any other view is
					// replaced by a new item.
					if (convertView != null && 
						convertView instanceof DashboardAccountListItem) {

						item = (DashboardAccountListItem) convertView;
						item.setData(dataAccounts[position], 
									 dataColors[position],
									 dataResources[position]);

					} else {
						Context context = getContext();
						item = new DashboardAccountListItem(
							context, 
							dataAccounts[position],
							dataColors[position], 
							dataResources[position]);
					}

				}

				// Single mode depends on the size of the whole group, not on the position: it is
				// true only when at most one account exists.
				if (length > 1) {
					item.setSingleMode(false);
				} else {
					item.setSingleMode(true);
				}

			}

			return item;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}

	}

	// ================================================================================================
	// geometry constants subclass

	protected class GeometryConstants {

		public int resource;
		public float widthInDp;
		public float heightInDp;
		public float centerXInDp;
		public float centerYInDp;
		public float radiusInDp;

		/**
		 * The width, height, centre coordinates and radius are all in dp, together with a resource
		 * id.
		 */
		public GeometryConstants(int resource, float widthInDp,
				float heightInDp, float centerXInDp, float centerYInDp,
				float radiusInDp) {
			this.resource = resource;
			this.widthInDp = widthInDp;
			this.heightInDp = heightInDp;
			this.centerXInDp = centerXInDp;
			this.centerYInDp = centerYInDp;
			this.radiusInDp = radiusInDp;
		}
	}
}
