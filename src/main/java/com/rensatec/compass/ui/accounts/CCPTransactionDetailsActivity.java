/*
 * Shows a list of transactions as a swipeable gallery and, for the selected one, a map, an address
 * lookup or a text receipt. setup reads the list, the start index and a type code from session
 * extras; initializeUI builds the gallery and map on top of them, so setup must run first.
 * Selecting an item centres the map on stored coordinates, asks the updater to geocode the
 * address, or fills the receipt. Geocoding replies and orientation changes arrive through the
 * notification center while the activity is resumed. Turning to landscape opens the full-screen
 * check screen, and Back returns the selected index and type to the caller.
 */
package com.rensatec.compass.ui.accounts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.CompassApplication;
import com.rensatec.compass.R;
import com.rensatec.compass.Toolbox;
import com.rensatec.compass.io.NotificationCenter;
import com.rensatec.compass.model.csapi.GeographicCoordinates;
import com.rensatec.compass.model.data.GeoAddressData;
import com.rensatec.compass.model.data.GeoAddressListData;
import com.rensatec.compass.model.data.TransactionData;
import com.rensatec.compass.model.parsing.responses.GeoAddressesResponse;
import com.rensatec.compass.overlay.UserItemizedOverlay;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.components.SwipeGalleryComponent;
import com.rensatec.compass.ui.items.TransactionGalleryItem;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CCPTransactionDetailsActivity extends MapActivity implements
	NotificationCenter.NotificationListener, AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener {

	private CompassApplication application;
	private MapController mapController = null;
	
	private Toolbox toolbox;
	
	private UserItemizedOverlay userItemizedOverlay;
	private Dialog progressDialog;
	
	private TextView titleTextView;
	private SwipeGalleryComponent swipeGalleryComponent;
	private LinearLayout mapLayout;
	private MapView mapView;
	
	private LinearLayout receiptLayout;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private SwipeGalleryAdapter swipeGalleryAdapter;
	private AlertDialog dialog;
	
	/**
	 * Holds -1 until setup copies the start position from the session; it is then passed to the
	 * gallery as its first selection.
	 */
	private int transactionIndex = -1;
	/**
	 * Type code from the session; only the values 1 and 3 allow the check screen, and it is handed
	 * back to the caller on Back.
	 */
	private int typeTransaction = -1;
	/**
	 * The transaction currently selected in the gallery; onItemSelected replaces it on every
	 * swipe.
	 */
	private TransactionData transaction;
	/**
	 * The transaction whose address was sent for geocoding, kept so a late reply can be matched
	 * against the one now selected.
	 */
	private TransactionData lookupTransaction;
	
	/**
	 * True from the start of a geocoding request until its reply is handled; while set,
	 * orientation changes and the full-screen check are ignored.
	 */
	private boolean progressing = false;
	
	
	
	
	
	/**
	 * Shared with the gallery adapter, which reads its size and items directly, so the list must
	 * be filled before the adapter is attached.
	 */
	protected ArrayList<TransactionData> auxTransactions = new ArrayList<TransactionData>();

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
				
		application = (CompassApplication)this.getApplication();
		toolbox = application.getToolBox();
		
		// The language of the current resource configuration is compared with the session's
		// application language; a change is applied before setContentView, so it is in place
		// before the layout is inflated.
		String resourcesConfLanguage = getResourcesConfiguracionLanguage();
		String appLang = toolbox.getSession().getLocalization().getApplicationLanguage();
		
		
		// Checking divices language code
		if (appLang != null && !appLang.equals(resourcesConfLanguage)){
			toolbox.getSession().getLocalization().setResourcesConfiguracionLanguage(appLang);
		}
		
		
		
		// Android requires window features to be requested before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_details_creditcard_posted);
		
		this.getWindow().setWindowAnimations(android.R.style.Animation);
		
		
		setup();
		
		initializeUI();
        		
		
		// Logs the page name "TransactionDetail" once per creation.
		notifyMAT("TransactionDetail");
	}



	public void setup() {
		
		// Unboxing a missing index or type extra throws NullPointerException, and an index outside
		// the list makes the get below throw, so the caller must store all three extras first.
		auxTransactions = (ArrayList<TransactionData>)toolbox.session.getExtra("com.rensatec.compass.transaction_serialization");
		transactionIndex = (Integer)toolbox.session.getExtra("com.rensatec.compass.transaction_index_serialization");
		typeTransaction = (Integer)toolbox.session.getExtra("com.rensatec.compass.transaction_type_serialization");
		 
		transaction = auxTransactions.get(transactionIndex);
		
	}
	
	public  String getResourcesConfiguracionLanguage(){

    	Resources res = this.getResources();
    	Configuration conf = res.getConfiguration();
    	
    	// Lower-cases the locale's language code with the locale the Tools helper gives for
    	// comparisons, so the equals check in onCreate is not affected by the device locale's case
    	// rules.
    	return conf.locale.getLanguage().toLowerCase(Tools.getStringCaseComparisonLocale());
		
	}
	



	private void initializeUI() {
		titleTextView = (TextView)findViewById(R.id.titleTextView);
		swipeGalleryComponent = (SwipeGalleryComponent)findViewById(R.id.swipeGalleryComponent);
		mapLayout = (LinearLayout)findViewById(R.id.mapLayout);
		mapView = (MapView)findViewById(R.id.mapView);
		receiptLayout = (LinearLayout)findViewById(R.id.receiptLayout);
		textView1 = (TextView)findViewById(R.id.textView1);
		textView2 = (TextView)findViewById(R.id.textView2);
		textView3 = (TextView)findViewById(R.id.textView3);
		
		
		swipeGalleryAdapter = new SwipeGalleryAdapter(this);
		
		swipeGalleryComponent.setAdapterAndListener(swipeGalleryAdapter,this);
		// The adapter must be set before this call; the selection also triggers onItemSelected,
		// which draws the first map or receipt.
		swipeGalleryComponent.setSelection(transactionIndex);
		
		titleTextView.setText(getString(R.string.transactions_details_title));
		
		
		
		
		mapController = mapView.getController();
		mapView.setSatellite(false);
		mapView.setBuiltInZoomControls(true);
		
		
		Drawable defaultUserMarker = getResources().getDrawable(R.drawable.default_marker);
		// Puts the marker's bottom centre on the geographic point: a 20 by 30 pixel drawable gets
		// the bounds -10, -30, 10, 0, so its tip sits at the location.
		defaultUserMarker.setBounds(
				-(defaultUserMarker.getIntrinsicWidth()/2),
				-defaultUserMarker.getIntrinsicHeight(),
				defaultUserMarker.getIntrinsicWidth()/2,
				0
			);
		// A single overlay is reused for every transaction; onItemSelected and the geocoding reply
		// only replace its coordinates.
		this.userItemizedOverlay = new UserItemizedOverlay(this, defaultUserMarker);
		
		

		
		
	}

	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Listeners are added here and removed in onPause, so geocoding replies and orientation
		// changes are only handled while the activity is in the foreground.
		toolbox.getNotificationCenter().registerListener("kNotificationLocationCreditCardResponseReceived", this);
		
		toolbox.getNotificationCenter().registerListener("kNotificationOrientationChanged", this);
		toolbox.getApplication().registerSensorOrientation();
		
		application.setCurrentActivity(this);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		
		toolbox.getNotificationCenter().unregisterListener("kNotificationLocationCreditCardResponseReceived", this);


	
		toolbox.getNotificationCenter().unregisterListener("kNotificationOrientationChanged", this);
		toolbox.getApplication().unregisterSensorOrientation();
	}
	
	protected void onDestroy() {
        super.onDestroy();

        // Only a dialog that is still showing is dismissed; the reference is then cleared.
        if (dialog != null && dialog.isShowing()) {
        	dialog.dismiss();
        	dialog = null;
        }
	}
	
	
	
	
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		// Both panels are hidden first, so exactly one is made visible again below, or neither
		// while a lookup is pending.
		receiptLayout.setVisibility(View.GONE);
		mapLayout.setVisibility(View.GONE);
		
			
			
		transaction = auxTransactions.get(position);
			
		if (transaction != null)
		{
			double latitude = transaction.getLatitude();
			double longitude = transaction.getLongitude();
			
			// A zero in either coordinate counts as no location, so the code falls back to the
			// address lookup or the receipt.
			if (latitude != 0 && longitude != 0){
				mapLayout.setVisibility(View.VISIBLE);
				receiptLayout.setVisibility(View.GONE);
				
				GeographicCoordinates gc = new GeographicCoordinates((float)latitude, (float)longitude);
				
				userItemizedOverlay.setUserData(gc);
				
				List<Overlay> mapOverlays = mapView.getOverlays();
				// Clearing the overlays before adding the shared marker keeps exactly one marker
				// on the map.
				mapOverlays.clear();
				
				mapOverlays.add(userItemizedOverlay);
				
				float latitudeDegrees = gc.getLatitudeDegrees();
				float longitudeDegrees = gc.getLongitudeDegrees();
		    	
				// GeoPoint takes microdegrees: 40.5 degrees becomes 40500000.
				int _latitude = (int)(latitudeDegrees * 1e6);
				int _longitude = (int)(longitudeDegrees * 1e6);
				
				mapController.setCenter(new GeoPoint(_latitude, _longitude));
				mapController.setZoom(14);
			}
			else
			{
				String address = transaction.getAddress();
				String deviceType = "Android";
				String deviceVersion = getString(R.string.app_language);
				
				// A blank or whitespace-only address skips the network request and goes straight
				// to the receipt.
				if (address != null && !address.trim().equals("")){
					showProgressDialog();	
					progressing = true;
					// Remembered so notificationPosted can tell whether the reply still belongs to
					// the selected transaction after further swipes.
					lookupTransaction = transaction;
					// The reply comes back asynchronously as the location-received notification
					// handled in notificationPosted.
					toolbox.getUpdater().getGeoAddresses(address, deviceType, deviceVersion);
				}else
				{
					receiptLayout.setVisibility(View.VISIBLE);
					mapLayout.setVisibility(View.GONE);
					
					showReceipt();
				}		
				
			}
			
		}

		
	
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	public void onPortraitOrientation() {
		
	}

	public void onLandscapeLeftOrientation() {
		notifyMAT("CheckGraph");
		showFullscreenCheck(false);
	}

	/**
	 * Both landscape directions share one handler.
	 */
	public void onLandscapeRightOrientation() {
		onLandscapeLeftOrientation();
	}
	
	
	private void showFullscreenCheck(boolean fromMenu) {
		// Nothing opens while a lookup runs, and the check screen only opens when
		// hastCheckImagesOrReceiptToShow allows it; the flag tells that screen whether the menu
		// opened it.
		if (!progressing) {
			boolean hasCheckOrReceipt = hastCheckImagesOrReceiptToShow();
			if (hasCheckOrReceipt) {
				Intent intent = new Intent(this, TransactionDetailsCheckActivity.class);
	        	Bundle bundle = new Bundle();
	        	
	        	bundle.putBoolean("com.rensatec.compass.transaction_image_check_menu_extra", fromMenu);
	        	bundle.putSerializable("com.rensatec.compass.transaction_image_check_extra", transaction);
				intent.putExtras(bundle);
				
				startActivity(intent);
			}
		}
	}
	
	@Override
	public void notificationPosted(String note,Object param){
		
		// A value of 0 together with at least one address is treated as success, and only the
		// first address is used.
		if ("kNotificationLocationCreditCardResponseReceived".equals(note)){
						
			GeoAddressesResponse response = (GeoAddressesResponse)param;
			
			GeoAddressListData geoAddressListData = new GeoAddressListData();
			geoAddressListData.updateFromResponse(response);
			
			// A response for a transaction that is no longer selected only updates that transaction.
			if (lookupTransaction != null && lookupTransaction != transaction) {
				if (geoAddressListData.getValue() == 0 && geoAddressListData.getGeoAddressCount() > 0) {
					GeoAddressData lookupAddress = geoAddressListData.getGeoAddressAtPosition(0);
					if (lookupAddress.getLatitude() != 0 && lookupAddress.getLongitude() != 0) {
						lookupTransaction.setLatitude(lookupAddress.getLatitude());
						lookupTransaction.setLongitude(lookupAddress.getLongitude());
					}
				}
				progressing = false;
				hideProgressDialog();
				return;
			}
			
			
			if (geoAddressListData.getValue() == 0 && geoAddressListData.getGeoAddressCount() > 0){
				GeoAddressData geoAddress = geoAddressListData.getGeoAddressAtPosition(0);
				
				mapLayout.setVisibility(View.VISIBLE);
				receiptLayout.setVisibility(View.GONE);
				
				double latitude = geoAddress.getLatitude();
				double longitude = geoAddress.getLongitude();
				
				if (latitude != 0 && longitude != 0){
					// Storing the coordinates on the transaction means reselecting it takes the
					// map branch without another request.
					transaction.setLatitude(latitude);
					transaction.setLongitude(longitude);
					GeographicCoordinates gc = new GeographicCoordinates((float)latitude, (float)longitude);
					
					userItemizedOverlay.setUserData(gc);
					
					List<Overlay> mapOverlays = mapView.getOverlays();
					mapOverlays.clear();
					
					mapOverlays.add(userItemizedOverlay);
					
					float latitudeDegrees = gc.getLatitudeDegrees();
					float longitudeDegrees = gc.getLongitudeDegrees();
			    	
					int _latitude = (int)(latitudeDegrees * 1e6);
					int _longitude = (int)(longitudeDegrees * 1e6);
					
					mapController.setCenter(new GeoPoint(_latitude, _longitude));
					mapController.setZoom(14);
				}else
				{
					receiptLayout.setVisibility(View.VISIBLE);
					mapLayout.setVisibility(View.GONE);
					
					showReceipt();
				}
			}
			else
			{
				receiptLayout.setVisibility(View.VISIBLE);
				mapLayout.setVisibility(View.GONE);
				
				showReceipt();
			}
			progressing = false;
			hideProgressDialog();
		}
		else if ("kNotificationOrientationChanged".equals(note)) {
			
			// While a lookup runs, orientation changes are ignored so no new screen starts over
			// the progress dialog.
			if (!progressing) {
				
				int orientation = ((Integer)param).intValue();
				// Every case below only acts when the screen height exceeds the width: the value 1
				// calls onLandscapeRightOrientation (only from FROYO on), 2 calls
				// onPortraitOrientation and 3 calls onLandscapeLeftOrientation.
				int screenWidth = toolbox.getSession().getScreenWidth(this);
				int screenHeight = toolbox.getSession().getScreenHeight(this);


				switch (orientation) {
					case 1:
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
							if (screenHeight > screenWidth) {
								onLandscapeRightOrientation();
							}
						}
						break;
					case 2:
						if (screenHeight > screenWidth) {
							onPortraitOrientation();
						}
						break;
					case 3:
						if (screenHeight > screenWidth) {
							onLandscapeLeftOrientation();
						}
						break;
						default: break;
				}
				
			}

		}
		else
		{
			// Any other notification only closes the progress dialog.
			hideProgressDialog();
		}
		
	}
	
	public void showReceipt(){
					
		// Each line is a localized label followed by the value; a missing posted date leaves the
		// processed line with just its label.
		textView1.setText(getResources().getString(R.string.receipt_status)+transaction.getDescription());
		
		String parsedDate = "";
		Date auxDate = transaction.getPostedDate();
		if (auxDate!= null)
		{
			parsedDate = Tools.getExtraLongStringFromDate(auxDate);
		}
		
		textView2.setText(getResources().getString(R.string.receipt_processed)+parsedDate);
		
		
		// The amount is formatted with two decimal places and the transaction's own currency.
		String amountPlusCurrency = Tools.formatAmountWithCurrency(
				transaction.getAmount(),
				2,
				transaction.getCurrency()
			);		
		
		textView3.setText(getResources().getString(R.string.receipt_amount)+amountPlusCurrency);
	}
	
	public void showProgressDialog() {
				
		// A new dialog is only built when none is showing, so repeated calls do not stack dialogs;
		// cancelling it calls the empty onCancel below.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new Dialog(this);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(R.layout.custom_progress_dialog);
			progressDialog.setOnCancelListener(this);
			progressDialog.show();
		}

	}
	
	public void hideProgressDialog() {
		// Dismisses but keeps the reference, so showProgressDialog can check isShowing next time.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key, touch and trackball event resets the application's activity timer before
		// normal dispatch.
		application.resetActivityTime();
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		application.resetActivityTime();
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean dispatchTrackballEvent(MotionEvent ev) {
		application.resetActivityTime();
		return super.dispatchTrackballEvent(ev);
	}
	protected void notifyMAT(String pageName){
		// Logs the page name through the MCB manager; every other argument is the same for each
		// call.
		toolbox.getMCBManager().invokeLogInvokedAppMethod(
				"YOUR_APP_ID",
				"YOUR_APP_SECRET",
				"US",
				"3.4.1", 0.0, 0.0, false, pageName);
		
	}
	
	
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		 MenuInflater menuInflater = getMenuInflater();
		 menuInflater.inflate(R.menu.menu_transaction_details, menu);
		 return true;
	 }

	 @Override
	 public boolean onPrepareOptionsMenu(Menu menu) {

	     // Runs each time the menu opens, so the full-screen item follows the current transaction
	     // and the receipt panel's visibility.
	     MenuItem item = menu.findItem(R.id.menu_fullscreen_check);

	     if (item != null) {
		     boolean enabled = hastCheckImagesOrReceiptToShow();

		     item.setEnabled(enabled);
	     }
	     
	     return true;
     }

	 private boolean hastCheckImagesOrReceiptToShow() {
		 boolean result = false;
		 // True only when the transaction has a check, the type code is 1 or 3 and the receipt
		 // panel is visible, so a transaction shown on the map never offers the check screen.
		 if (transaction.hasCheck()) {
			 
			 boolean enableMenu = false;
			 if (typeTransaction == 1) {
				enableMenu = true;
			 } else if (typeTransaction == 3) {
				enableMenu = true;
			 }
			 
			 if (enableMenu && receiptLayout.getVisibility() == View.VISIBLE) {
				 result = true;
			 }
		 }
		 return result;
	 }
	 
	 public boolean onOptionsItemSelected(MenuItem item) {

		 boolean result = false;
		    switch (item.getItemId()) {
		        case R.id.menu_fullscreen_check:
		        	showFullscreenCheck(true);
		        	result = true;
		            break;
	            default:
	            	break;
		    }
		    
	        // Items this activity does not handle fall through to the default handling.
	        if (!result) {
	        	result = super.onOptionsItemSelected(item);
	        }
	        return result;
	 }


    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
    	if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent();
	        // Hands back the gallery's current selection rather than the start index, so the
	        // caller can follow the user's swipes.
	        intent.putExtra("com.rensatec.compass.returned_transaction_index_serialization", swipeGalleryComponent.getSelection());
	        intent.putExtra("com.rensatec.compass.return_transaction_type_serialization", typeTransaction);
	        
	        setResult(RESULT_OK, intent);
	        
			finish();
			
			
			result = true;
    	} else {
    		result = super.onKeyDown(keyCode, event);	
    	}
    	return result;
	}
	
	

    public class SwipeGalleryAdapter extends BaseAdapter {

    	private MapActivity context;
    	
    	/**
    	 * Margins in density-independent pixels; the constructor turns them into pixels with the
    	 * display density.
    	 */
    	private static final int LEFT_MARGIN_DP = 17;
    	private static final int RIGHT_MARGIN_DP = 17;
    	
    	private int leftMargin;
    	private int rightMargin;
    	
    	public SwipeGalleryAdapter(Context context) {
    		this.context = (MapActivity)context;
    		DisplayMetrics metrics = new DisplayMetrics();
    		CCPTransactionDetailsActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    		float scale = metrics.density;
    		// At density 1.5, 17 dp becomes 25 pixels, so each card is the gallery width minus 50
    		// pixels.
    		leftMargin = (int)(LEFT_MARGIN_DP * scale);
    		rightMargin = (int)(RIGHT_MARGIN_DP * scale);
    	}
    	
		@Override
		public int getCount() {
			return auxTransactions.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}	

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

	
			TransactionData transactionData = auxTransactions.get(position);
			
			TransactionGalleryItem transactionGalleryItem = new TransactionGalleryItem(context);
			
			if (transactionData != null)
			{
				
			
				// A recycled TransactionGalleryItem is reused and refilled; otherwise a fresh one
				// is created.
				if (convertView != null && convertView instanceof TransactionGalleryItem)
				{
					// Recycling view...
	            	transactionGalleryItem = (TransactionGalleryItem)convertView;
	            	transactionGalleryItem.setLayoutParams(new Gallery.LayoutParams(parent.getWidth() - leftMargin - rightMargin, ViewGroup.LayoutParams.WRAP_CONTENT));
	            	// The second argument is true for amounts of zero or more and false for
	            	// negative amounts.
	            	transactionGalleryItem.setContents(transactionData, (transactionData.getAmount() >= 0));
	            	
				}
				else
				{
					// Creando el view para la card....
					transactionGalleryItem = new TransactionGalleryItem(context);
	            	transactionGalleryItem.setLayoutParams(new Gallery.LayoutParams(parent.getWidth() - leftMargin - rightMargin, ViewGroup.LayoutParams.WRAP_CONTENT));
	            	transactionGalleryItem.setContents(transactionData, (transactionData.getAmount() >= 0));
	            	
	           }
			}

            // When the list entry is null, an empty item is returned.
            return transactionGalleryItem;
		}
    	
    }
	
}
