/*
 * Lets the user type an address, sends it to the updater as an address-like search, and lists the
 * geocoded matches. Tapping a match stores it as the session's current address and starts a chain
 * of closest-POI requests. Replies arrive later through notificationPosted, which the activity
 * registers for in onResume and unregisters from in onPause. Each reply hides the progress dialog,
 * updates the session's POI list and, when coordinates exist, issues the next request. The
 * branches reply ends the chain by opening POIMapActivity or showing a no-results message. The
 * addresses field is shared by the reply handler, onItemClick and the adapter.
 */
package com.rensatec.compass.ui.geolocation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.csapi.ClosestPOIs;
import com.rensatec.compass.model.csapi.GeocodedAddress;
import com.rensatec.compass.model.csapi.GeocodedAddresses;
import com.rensatec.compass.model.csapi.GeographicCoordinates;
import com.rensatec.compass.model.csapi.OperationHandler;
import com.rensatec.compass.model.csapi.POIList;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.items.SearchLocationResultListItem;

public class SearchLocationActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = "SearchLocationActivity";
	
	private EditText locationEditText;
	private ImageButton locationSearchButton;
	private ListView listView;
	private CustomAdapter adapter;
	private TextView noResultsTextView;
	
	private GeocodedAddresses addresses;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initializeUI runs after this call, which receives the layout resource, so the view
		// lookups below have a layout to search.
		super.onCreate(savedInstanceState, R.layout.activity_search_location, getString(R.string.explore_other_location), null, 160);

		initializeUI();
	}


	private void initializeUI() {
		this.locationEditText = (EditText) this.findViewById(R.id.locationEditText);  
		this.locationSearchButton = (ImageButton) this.findViewById(R.id.locationSearchButton);
		this.listView = (ListView) this.findViewById(R.id.listView);
		this.noResultsTextView = (TextView) this.findViewById(R.id.noResultsTextView);

		// add search length filter
        InputFilter searchLengthFilter = new InputFilter.LengthFilter(32);
        locationEditText.setFilters(new InputFilter[] { searchLengthFilter });
		
        // The keyboard's search action starts the same search as the button. Returning true
        // consumes the event, and any other action returns false so the default handling still
        // runs.
        locationEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					doSearch();
					return true;
				}
				return false;
			}
		});
        
		locationSearchButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		
		// These three registrations are mirrored by the unregistrations in onPause, so
		// notifications are only received while the activity is in the foreground.
		this.toolbox.getNotificationCenter().registerListener("kNotificationGetAddressLikeReceived", this);
		this.toolbox.getNotificationCenter().registerListener("kNotificationClosestAtmsReceived", this);
		this.toolbox.getNotificationCenter().registerListener("kNotificationClosestBranchesReceived", this);
		
		// Scrolls the result list back to its first row whenever the screen resumes.
		this.listView.setSelection(0);
	}



	@Override
	protected void onPause() {
		super.onPause();
		
		this.toolbox.getNotificationCenter().unregisterListener("kNotificationGetAddressLikeReceived", this);
		this.toolbox.getNotificationCenter().unregisterListener("kNotificationClosestAtmsReceived", this);
		this.toolbox.getNotificationCenter().unregisterListener("kNotificationClosestBranchesReceived", this);
	}


	private void fillScreen() {
		// A fresh adapter is built on every result. It reads addresses through the outer-class
		// reference, so row count and contents always follow the latest reply.
		this.adapter = new CustomAdapter(this);
		this.listView.setAdapter(adapter);
	}

	
	private void doSearch() {
		// get location from edittext
		String location = this.locationEditText.getText().toString();

		// An empty query sends no request and shows no dialog. The text from getText().toString()
		// is never null here, so only the length check matters in practice.
		if ((location != null) && (location.length() > 0)) {
			this.showProgressDialog();
			this.toolbox.getUpdater().getAdressLike(location);
		}
	}
	
	
	@Override
	public void notificationPosted(String name, Object object) {
		
		if ("kNotificationGetAddressLikeReceived".equals(name)) {

			// hide progress dialog (if any)
			this.hideProgressDialog();
			
			Tools.logLine(TAG, "Notification get address like received...");
			OperationHandler handler = (OperationHandler) object;
			// A null result or an empty list switches to the no-results text. Otherwise the list
			// is shown and refilled.
			this.addresses = (GeocodedAddresses) handler.getDataHandler();
			
			if ((this.addresses == null) || (this.addresses.getGeocodedAddresses().size() == 0)) {
				this.noResultsTextView.setVisibility(View.VISIBLE);
				this.listView.setVisibility(View.GONE);
			}
			else {
				this.noResultsTextView.setVisibility(View.GONE);
				this.listView.setVisibility(View.VISIBLE);
				this.fillScreen();
			}
		}
		else if ("kNotificationClosestAtmsReceived".equals(name)) {

			OperationHandler handler = (OperationHandler) object;
			ClosestPOIs closestPOIs = (ClosestPOIs) handler.getDataHandler();
			if (closestPOIs != null) {
				// setPoiList replaces the session list rather than appending to it, so this reply
				// starts a new collection for the chain.
				POIList poiList = closestPOIs.getClosestPOIs ();
				this.toolbox.getSession().setPoiList(poiList);

			}


			// The dialog is hidden and shown again because a further request is issued below when
			// the session has coordinates.
			this.hideProgressDialog();
			GeographicCoordinates coordinates = this.toolbox.getSession().getCurrentCoordinates();
			if(coordinates != null){
				this.showProgressDialog();
				// The all-points ATM category is requested unless the white-label ID is -1 or 2
				// and the NBA option has not been shown. For example, ID 2 with the option not
				// shown gives !(true) || false = false, so the branch category is requested
				// instead. ID 5 gives true, so the ATM category is requested.
				if(!((this.toolbox.getSession().getWhiteLabelID() == -1) || (this.toolbox.getSession().getWhiteLabelID() == 2))
						||this.toolbox.getSession().isNbaOptionShowed()){
					this.toolbox.getUpdater().getClosestPOIs(Float.toString(coordinates.getLatitudeDegrees()), Float.toString(coordinates.getLongitudeDegrees()), "banking.atm.atm_us_allpoints");			
				}
				else{
					this.toolbox.getUpdater().getClosestPOIs(Float.toString(coordinates.getLatitudeDegrees()), Float.toString(coordinates.getLongitudeDegrees()), "banking.branch.branch_us_bbva");	
				}
			}
		}
		else if ("kNotificationClosestAllAtmsReceived".equals(name)) {
			
			OperationHandler handler = (OperationHandler) object;
			ClosestPOIs closestPOIs = (ClosestPOIs) handler.getDataHandler();
			// Appends any returned POIs to the session list, then requests the branch category for
			// the session coordinates.
			if (closestPOIs != null){
				POIList poiList = closestPOIs.getClosestPOIs();
				if(poiList != null){
					this.toolbox.getSession().appendList(closestPOIs.getClosestPOIs ());
				}
			}

			this.hideProgressDialog();
			GeographicCoordinates coordinates = this.toolbox.getSession().getCurrentCoordinates();
			if(coordinates != null){
				this.toolbox.getUpdater().getClosestPOIs(Float.toString(coordinates.getLatitudeDegrees()), Float.toString(coordinates.getLongitudeDegrees()), "banking.branch.branch_us_bbva");
				this.showProgressDialog();
			}
		}
		else if ("kNotificationClosestBranchesReceived".equals(name)) {

			OperationHandler handler = (OperationHandler) object;
			ClosestPOIs closestPOIs = (ClosestPOIs) handler.getDataHandler();
			if(closestPOIs != null){
				POIList poiList = closestPOIs.getClosestPOIs ();
				if(poiList != null){
					this.toolbox.getSession().appendList(closestPOIs.getClosestPOIs ());
				}
			}
			
			// The check runs on the session list after appending, so POIs from earlier replies
			// also count. For example, 3 ATMs and 0 branches still opens the map.
			boolean poisFound = false;
			POIList poiList = this.toolbox.getSession().getPoiList();
			if((poiList != null) && (poiList.getPOICount() > 0)){
				poisFound = true;
			}
			
			this.hideProgressDialog();
			if(poisFound){
				Intent intent = new Intent(this,POIMapActivity.class);
				// CLEAR_TOP removes any activities above an existing POIMapActivity in the back
				// stack. The boolean extra tells the map that POIs were already retrieved.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle b = new Bundle();
				b.putBoolean("com.rensatec.compass.pois_retrieved_extra", true);
				intent.putExtras(b);
				this.startActivity(intent);
			}
			else{
				this.showMessage(this.getString(R.string.no_atms_nor_branches));
			}
		}
		else {
			super.notificationPosted(name, object);
		}
	}
	
	

	/**
	 * Stores the tapped address as the session's current address and starts the chain with the ATM
	 * category for the address coordinates. The replies then flow through notificationPosted.
	 */
	private void retrieveAddressDetails(GeocodedAddress address) {
		if (address != null) { 
			
			this.showProgressDialog();
			this.toolbox.getSession().setCurrentAddress(address,false);
			GeographicCoordinates coordinates = address.getCoordinates();		
			if(coordinates != null){
				this.toolbox.getUpdater().getClosestPOIs(Float.toString(coordinates.getLatitudeDegrees()), Float.toString(coordinates.getLongitudeDegrees()), "banking.atm.atm_us_bbva");
				this.showProgressDialog();
			}
		}
	}
	

	@Override
	public void onClick(View v) {
		// Only the search button is handled here; any other click goes to BaseActivity.
		if (v.equals(this.locationSearchButton)) {
			this.doSearch();
		}	
		else {
			super.onClick(v);
		}
	}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the standard menu only if the user is logged in
		if (this.toolbox.getApplication().isLogged())  {
			getMenuInflater().inflate(R.menu.menu_standar, menu);
		}
		return true;
	}


	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (this.addresses != null) {
			// The row position indexes straight into the address list, because the adapter's rows
			// map one-to-one onto that list's items.
			GeocodedAddress address = this.addresses.getGeocodedAddresses().get(position);
			this.retrieveAddressDetails(address);
		}
	}



	/**
	 * Serves one row per geocoded address. getItem and getItemId return placeholders, so callers
	 * must index addresses directly, as onItemClick does.
	 */
	class CustomAdapter extends BaseAdapter {

		private Activity context;

		public CustomAdapter(Activity context) {
			super();
			this.context = context;
		}

		@Override
		public int getCount() {
			return (SearchLocationActivity.this.addresses == null) ? 0 : SearchLocationActivity.this.addresses.getGeocodedAddresses().size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;

			if (SearchLocationActivity.this.addresses == null) {
				view = null;
			}
			else {
				GeocodedAddress address = SearchLocationActivity.this.addresses.getGeocodedAddresses().get(position);
				// A recycled row is reused only if it is already a SearchLocationResultListItem,
				// which is refilled with setContents. Otherwise a new item view is created for
				// this address.
				if ((convertView == null) || (!(convertView instanceof SearchLocationResultListItem))) {
					view = new SearchLocationResultListItem(context, address);
				}
				else {
					view = convertView;
					((SearchLocationResultListItem) view).setContents(address);
				}
			}
			return view;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}
	}
}
