/*
 * Shows the dashboard accounts as a full-screen landscape chart paged into a deposit page and a
 * credit page. It rebuilds both arrays from the session dashboard in onResume and refreshes the
 * two-page adapter, whose pages each get a click listener bound to their own array. The activity
 * closes itself when the device turns to portrait, through either the orientation callback or a
 * configuration change. Tapping an account stores it as the session's pending navigation target
 * and then finishes.
 */
package com.rensatec.compass.ui.accounts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.model.data.DashboardData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.components.DashboardFullscreenAccountsGroupComponent;
import com.rensatec.compass.ui.components.PagedGalleryComponent;

import java.util.Vector;

public class AccountsChartActivity 
		extends BaseLoggedActivity
{
	//data
	private CompassAccountData[] depositAccounts;
	private CompassAccountData[] creditAccounts;

	//views
	private PagedGalleryComponent pagedGalleryComponent;
	private CustomAdapter adapter;
	/**
	 * Set to this in onCreate; used to reach the window manager for screen sizes.
	 */
	private Activity activity;

	//listeners
	private AdapterView.OnItemClickListener depositAccountsListener;
	/**
	 * Created in initializeUI and attached per page in getView, each bound to one array so a click
	 * position maps into the right section.
	 */
	private AdapterView.OnItemClickListener creditAccountsListener;

/*
 * LIFE CYCLE
 */

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		//localization
		ensureLocalization();

		//layout
		super.onCreate(savedInstanceState, R.layout.activity_dashboard_fullscreen_chart, null, null, 0, false);

		//window flags
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Must be set before initializeUI, whose isLandscapeOrientation call reads it.
		activity = this;
		
		initializeUI();
		
		notifyMAT("GlobalPositionGraph");
	}


	@Override
	public void onPortraitOrientation()
	{
		finishActivity();
	}


	@Override
	public void onLandscapeLeftOrientation()
	{
		super.onLandscapeLeftOrientation();

		//show chart
		pagedGalleryComponent.setVisibility(View.VISIBLE);
		// Shown and laid out again when the sensor reports landscape, since the page may have
		// started as GONE.
		pagedGalleryComponent.forceLayout();
	}


	/*
	 * initializeUI
	 */
	private void initializeUI()
	{
		//find views
		pagedGalleryComponent = (PagedGalleryComponent)findViewById(R.id.pagedGalleryComponent);

		//get extras
		Bundle data = getIntent().getExtras();
		boolean showToast = false;
		if (data != null)
			showToast = data.getBoolean("graphic_press_button_menu_extra");

		//decide initial visibility and orientation
		if (showToast)
		{
			pagedGalleryComponent.setVisibility(View.VISIBLE);
			// From the menu the chart is shown at once and landscape is forced; otherwise it is
			// shown only when the screen is already landscape.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else if (isLandscapeOrientation())
			pagedGalleryComponent.setVisibility(View.VISIBLE);
		else
			pagedGalleryComponent.setVisibility(View.GONE);
		
		//create adapter
		adapter = new CustomAdapter();
		// The arrays are still null here; onResume fills them and notifies the adapter.
		pagedGalleryComponent.setAdapter(adapter);
		
		//item click listeners
		depositAccountsListener = new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				AccountsChartActivity.this.onItemClick(depositAccounts, position);
			}
		};
		creditAccountsListener = new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				AccountsChartActivity.this.onItemClick(creditAccounts, position);
			}
		};
	}


	@Override
	protected void onResume()
	{
		super.onResume();

		//calculate values
		calculateValues();

		//register orientation callbacks
		toolbox.getApplication().registerSensorOrientation();
	}


	@Override
	protected void onPause()
	{
		super.onPause();

		//unregister orientation callbacks
		toolbox.getApplication().unregisterSensorOrientation();
	}


	/*
	 * populate data for each itemed
	 */
	private void calculateValues()
	{
		//data
		DashboardData dashboardData = toolbox.getSession().getDashboard();
		Vector<CompassAccountData> accounts = new Vector<CompassAccountData>();
		// The totals returned by Tools are not kept here; only the arrays are used.
		Tools.addDepositAccounts(dashboardData, accounts);
		depositAccounts = new CompassAccountData[accounts.size()];
		accounts.toArray(depositAccounts);
		accounts.clear();
		Tools.addCreditAccounts(dashboardData, accounts);
		creditAccounts = new CompassAccountData[accounts.size()];
		accounts.toArray(creditAccounts);

		//refresh
		adapter.notifyDataSetChanged();
	}


	/*
	 * isLandscapeOrientation
	 */
	@SuppressLint("NewApi")
	private boolean isLandscapeOrientation()
	{
		Display display = activity.getWindowManager().getDefaultDisplay();
		float x, y;
		try{
		    Point realSize = new Point();
		    // getRealSize throws NoSuchMethodError on platforms that lack it, so the deprecated
		    // width and height calls are used instead.
		    display.getRealSize(realSize);
		    x = realSize.x;
		    y = realSize.y;
		}
		catch (NoSuchMethodError e){
		    x = display.getWidth();
		    y = display.getHeight();
		}
		// A square screen counts as landscape.
		return x >= y;
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// Leaving landscape closes the activity instead of showing a portrait chart.
		if (isLandscapeOrientation())
		{
			//show chart
			pagedGalleryComponent.setVisibility(View.VISIBLE);
			pagedGalleryComponent.forceLayout();
		}
		else
			finish();
	}

	public void onItemClick(CompassAccountData[] array, int position)
	{
		if (array != null)
		{
			// The tapped account is stored as the session's pending navigation target before the
			// activity finishes.
			toolbox.getSession().setPendingNavigationTarget(array[position]);
			finishActivity();
		}
	}




/*
 * ADAPTER
 */

	/**
	 * Custom adapter
	 * 
	 */
	private class CustomAdapter extends BaseAdapter
	{
		/*
		 * constructor
		 */
		public CustomAdapter()
		{
			super();
		}


		/*
		 * count
		 */
		@Override
		public int getCount()
		{
			// Always two pages: 0 is deposits, 1 is credits.
			return 2;
		}


		/*
		 * get item
		 */
		@Override
		public Object getItem(int position)
		{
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
		@SuppressLint("NewApi")
		public View getView(int position, View itemView, ViewGroup parent)
		{
			Context context = AccountsChartActivity.this;

			//create- reuse item
			DashboardFullscreenAccountsGroupComponent item = null;

			//checks
			CompassAccountData[] array = null;
			String caption = null;
			if (position == 0)
			{
				array = depositAccounts;
				caption = context.getString(R.string.deposit_accounts_label);
			}
			else if (position == 1)
			{
				array = creditAccounts;
				caption = context.getString(R.string.credit_accounts_label);
			}

			//create user interface
			if (array != null)
			{
				//get screen parameters
				float width;
				float height;
				Display display = AccountsChartActivity.this.activity.getWindowManager().getDefaultDisplay();
				try{
				    Point realSize = new Point();
				    display.getRealSize(realSize);
				    // The longer side becomes width and the shorter height, so each page is sized
				    // for landscape whatever the current rotation; for example 1080×1920 gives
				    // 1920×1080.
				    width = Math.max(realSize.x, realSize.y);
				    height = Math.min(realSize.x, realSize.y);
				}
				catch (NoSuchMethodError e) {
					width = Math.max(display.getWidth(), display.getHeight());
					height = Math.min(display.getWidth(), display.getHeight());
				}

				//item
				if (itemView != null && itemView instanceof DashboardFullscreenAccountsGroupComponent)
				{
					// A recycled component gets new data, dimensions and caption; a new one takes
					// data and caption through its constructor.
					item = (DashboardFullscreenAccountsGroupComponent)itemView;
					((DashboardFullscreenAccountsGroupComponent)item).setData(array);
					((DashboardFullscreenAccountsGroupComponent)item).setParentDimensions(width, height);
					((DashboardFullscreenAccountsGroupComponent)item).setCaption(caption);
				}
				else
				{
					item = new DashboardFullscreenAccountsGroupComponent(AccountsChartActivity.this, array, caption);
					((DashboardFullscreenAccountsGroupComponent)item).setParentDimensions(width, height);
				}

				//listener
				if (array == depositAccounts)
					((DashboardFullscreenAccountsGroupComponent)item).setOnItemClickListener(depositAccountsListener);
				else if (array == creditAccounts)
					((DashboardFullscreenAccountsGroupComponent)item).setOnItemClickListener(creditAccountsListener);
			}

			//return
			return item;
		}
	}
}
