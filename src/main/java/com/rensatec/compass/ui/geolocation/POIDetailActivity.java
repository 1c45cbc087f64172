/*
 * Shows one point of interest passed in the launching intent, with rows to call it, show it on a
 * map, and see walking and driving route summaries. onResume registers this activity for two
 * notifications and requests route summaries from the session's current coordinates until one
 * summary reply has arrived; notificationPosted fills the car and walking rows from that reply.
 * Tapping a route row asks the maps API for directions, and a successful reply stores the routes
 * in the session and opens POIMapActivity with the route flag set. onPause unregisters both
 * listeners that onResume registered.
 */
package com.rensatec.compass.ui.geolocation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import com.rensatec.compass.Constants;
import com.rensatec.compass.R;
import com.rensatec.compass.model.csapi.GeographicCoordinates;
import com.rensatec.compass.model.csapi.OperationHandler;
import com.rensatec.compass.model.csapi.POI;
import com.rensatec.compass.model.csapi.RouteSummaries;
import com.rensatec.compass.model.csapi.RouteSummary;
import com.rensatec.compass.tools.ATMsAndBranchesResources;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.components.NavigationComponent;
import com.rensatec.compass.ui.components.POIDetailComponent;
import com.google.android.maps.GeoPoint;
import com.cybenor.googlemaps.GoogleMapsAPI;
import com.cybenor.googlemaps.GoogleMapsNotificationCenter;
import com.cybenor.googlemaps.model.GoogleMapsDirectionsResponse;

public class POIDetailActivity extends BaseActivity implements View.OnClickListener,
		GoogleMapsNotificationCenter.NotificationListener {
    private POIDetailComponent 		poiDetailComponent;

    private NavigationComponent		routeWalkingComponent;
    private NavigationComponent		routeByCarComponent;
    private NavigationComponent		showPOIOnMapComponent;
    private NavigationComponent		callPoi;
    
    private POI poi;
    private GoogleMapsAPI gApi;
    /**
     * Set true on the first route-summary notification, even when it carries no summaries, so
     * later resumes do not request and show the progress dialog again.
     */
    private boolean routeSummaryRetrieved = false;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_poi_detail, null, null, 160);

        // May be null; every use of gApi below checks for that first.
        gApi = toolbox.getSession().getGoogleMapsApi();
        
        initializeUI();
    }

    private void initializeUI() {
    	poiDetailComponent		= (POIDetailComponent) 	findViewById(R.id.poiDetailComponent);
    	routeWalkingComponent	= (NavigationComponent) findViewById(R.id.routeWalkingComponent);
    	routeByCarComponent		= (NavigationComponent)	findViewById(R.id.routeByCarComponent);
    	showPOIOnMapComponent	= (NavigationComponent)	findViewById(R.id.showPOIOnMapComponent);
        callPoi 				= (NavigationComponent)	findViewById(R.id.callPoi);

        routeWalkingComponent.setOnClickListener(this);
    	routeByCarComponent.setOnClickListener(this);
    	showPOIOnMapComponent.setOnClickListener(this);
        callPoi.setOnClickListener(this);

    	Bundle b = getIntent().getExtras();
    	// The caller must put the POI under this key, as POIListActivity does; every later method
    	// reads poi.
    	poi = (POI) b.getSerializable("com.rensatec.compass.poi_serialization");
    	poiDetailComponent.setContents(poi);
    	setTitle(getString(ATMsAndBranchesResources.getNameID(poi.getCategory())), poi.getAttribute("short_name"));
    	
        // Only picks the wording of the call row label; whether a call can be made is checked
        // again when the row is tapped.
        boolean phoneAvailable = Tools.isPhoneCallAvailable(POIDetailActivity.this);

        // ATM categories are tested before branch categories; a POI in neither list has its map
        // and call rows hidden.
        if(Constants.ATM_CATEGORIES.indexOf(poi.getCategory())!=-1){
    		/* cajero */
        	showPOIOnMapComponent.setTexts(getString(R.string.show_atm_on_map),"");
    		showPOIOnMapComponent.setVisibility(View.VISIBLE);
    		callPoi.setTexts(phoneAvailable?getString(R.string.call_atm):getString(R.string.call_atm_no_phone),"");
            callPoi.setVisibility(View.VISIBLE);

    	}else if(Constants.BRANCH_CATEGORIES.indexOf(poi.getCategory())!=-1){
    		/* sucursal */
        	showPOIOnMapComponent.setTexts(getString(R.string.show_branch_on_map),"");
    		showPOIOnMapComponent.setVisibility(View.VISIBLE);
    		callPoi.setTexts(phoneAvailable?getString(R.string.call_branch):getString(R.string.call_branch_no_phone),"");
            callPoi.setVisibility(View.VISIBLE);
    	}else{
    		showPOIOnMapComponent.setVisibility(View.GONE);
    		callPoi.setVisibility(View.GONE);
    	}
        
    	String phoneAttr = poi.getAttribute("telephone");
    	// A missing or blank telephone attribute hides the call row even for an ATM or branch,
    	// overriding the visibility set above.
    	if(phoneAttr!=null && !"".equals(phoneAttr.trim())){
    		callPoi.setTexts(null, phoneAttr);
    	}else{
    		callPoi.setVisibility(View.GONE);
    	}

    }
    
    @Override
    protected void onResume() {
        super.onResume();

        toolbox.getNotificationCenter().registerListener("kNotificationGetRouteSummariesReceived", this);

        if(gApi != null){
        	gApi.getNotificationCenter().registerListener("kGoogleMapsDirectionsResponseReceived", this);
        }
        
        // With no current coordinates nothing is requested and the flag stays false, so the next
        // resume tries again.
        if(!routeSummaryRetrieved){
	        GeographicCoordinates from = toolbox.getSession().getCurrentCoordinates();
	        if(from!=null){
		        GeographicCoordinates to = new GeographicCoordinates(poi.getLatitude(), poi.getLongitude());
		        // Hidden in notificationPosted when the reply arrives.
		        showProgressDialog();
		        toolbox.getUpdater().getRouteSummary(from, to);
	        }
        }
    }

    @Override
    protected void onPause() {
    	super.onPause();

        toolbox.getNotificationCenter().unregisterListener("kNotificationGetRouteSummariesReceived", this);

        if(gApi != null){
        	gApi.getNotificationCenter().unregisterListener("kGoogleMapsDirectionsResponseReceived", this);
        }
    }

    
    @Override
    public void notificationPosted(String notification, Object info) {
    	super.notificationPosted(notification, info);
    	
    	// Runs for every notification delivered here, whichever kind it is.
    	hideProgressDialog();

    	if("kNotificationGetRouteSummariesReceived".equals(notification)){
    		routeSummaryRetrieved = true;
    		// For this notification info is expected to be an OperationHandler whose data handler
    		// holds RouteSummaries.
    		OperationHandler handler = (OperationHandler)info;
    		RouteSummaries summaries = (RouteSummaries)handler.getDataHandler();
    		if(summaries!=null){
    			RouteSummary summary;
    			
    			/* car */
    			summary = summaries.getSummary("Driving");
    			if(summary!=null){
    				String formattedDistance = null, formattedTime = null;
    				String text = summary.getDistance();
    				if(text!=null){
    					formattedDistance = Tools.formatDistance(getApplicationContext(), text);
    				}
        			text = summary.getDuration();
        			if(text!=null){ 
        				formattedTime = Tools.formatDuration(text); 
    				}
        			// The row text is the formatted duration, a space and the minute label, then a
        			// comma and the formatted distance; with no duration the less-than-a-minute
        			// label is used, and with no distance the comma part is left off.
        			String formattedText = "";
        			if(formattedTime!=null){
        				formattedText += formattedTime+" ";
        				formattedText += getString(R.string.minute);
        			}else{
        				formattedText += getString(R.string.less_than_a_minute);
        			}
        			if(formattedDistance!=null){
        				formattedText += ", ";
        				formattedText += formattedDistance;
        			}

        			routeByCarComponent.setTexts(getString(R.string.route_by_car),formattedText);
        			routeByCarComponent.setVisibility(View.VISIBLE);

    			}
    			
    			/* walking */
    			summary = summaries.getSummary("Walking");
    			if(summary!=null){
    				String formattedDistance = null, formattedTime = null;
    				String text = summary.getDistance();
    				if(text!=null){
    					formattedDistance = Tools.formatDistance(getApplicationContext(), text);
    				}
        			text = summary.getDuration();
        			if(text!=null){ 
        				formattedTime = Tools.formatDuration(text); 
    				}
        			String formattedText = "";
        			if(formattedTime!=null){
        				formattedText += formattedTime+" ";
        				formattedText += getString(R.string.minute);
        			}else{
        				formattedText += getString(R.string.less_than_a_minute);
        			}
        			if(formattedDistance!=null){
        				formattedText += ", ";
            			formattedText += formattedDistance;
        			}

        			routeWalkingComponent.setTexts(getString(R.string.route_walking),formattedText);
        			routeWalkingComponent.setVisibility(View.VISIBLE);

    			}
    		}else{
    			/* no route calculated */
    			routeWalkingComponent.setVisibility(View.GONE);
    			routeByCarComponent.setVisibility(View.GONE);
    		}
    	}else if("kGoogleMapsDirectionsResponseReceived".equals(notification)){
    		if(info!=null && info instanceof GoogleMapsDirectionsResponse){
    			GoogleMapsDirectionsResponse gResponse = (GoogleMapsDirectionsResponse)info;
    			String responseCode = gResponse.getStatus();
    			// A route is shown only for status "OK" with at least one route; any other status
    			// or an empty route list ends in the error message.
    			if("OK".equals(responseCode) && gResponse.getRoutes().length != 0){

    				// Launch route map on google maps
					toolbox.getSession().setRoutes(gResponse.getRoutes());
					Intent i = new Intent(this, POIMapActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("com.rensatec.compass.poi_serialization", poi);
					b.putBoolean("com.rensatec.compass.poi_calcule_route", true);
					i.putExtras(b);
					startActivity(i);

    			}else{
    				toolbox.getApplication().showMessage(getString(R.string.unable_to_obtain_route_error));
    			}
    			
    		}
    	}
    }

    @Override
	public void onClick(View v) {
    	if(v.equals(callPoi)){
    		try{
    			String phonenumber = poi.getAttribute("telephone");
    			// Any POI that is not in the ATM categories gets the branch dialog title.
    			confirmatedPhoneCall(Constants.ATM_CATEGORIES.indexOf(poi.getCategory())!=-1
    					? getString(R.string.call_atm_dialog_title) : getString(R.string.call_branch_dialog_title),
    					phonenumber);
    		}catch (ActivityNotFoundException e) { 
    		}

    	}else if(v.equals(routeWalkingComponent)){
			launchRoute(false);

    	} else if(v.equals(routeByCarComponent)) {
			launchRoute(true);

    	} else if(v.equals(showPOIOnMapComponent)) {
			Intent i = new Intent(this, POIMapActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("com.rensatec.compass.poi_serialization", poi);
			i.putExtras(b);
			startActivity(i);
    	}
    }

	public void confirmatedPhoneCall(String title, final String phonenumber) {
        // When calls are unavailable the number is shown in a separate dialog and no call dialog
        // is built.
        if(!Tools.isPhoneCallAvailable(POIDetailActivity.this)){
			showPhoneCallNotAvailableDialog(getString(R.string.telephone), phonenumber);
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		TextView information = new TextView(this);
		// Every "#" in the message resource is replaced by the phone number.
		information.setText(getString(R.string.call_poi_dialog_message).replace("#", phonenumber));
		information.setMaxLines(10);
		information.setTextSize(20);
		information.setPadding(20, 0, 20, 20);
		builder.setView(information);
		builder.setTitle(title);

		builder.setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				if (null != dialog) {
					dialog.dismiss();
				}
				try{
					String url = "tel:"+phonenumber;
					// ACTION_CALL places the call directly instead of opening the dialer; a
					// missing handler is caught and ignored.
					Intent callIntent = new Intent(Intent.ACTION_CALL,Uri.parse(url));
					startActivity(callIntent); 
				}catch (ActivityNotFoundException e) { 
				}
			}
		});
		
		builder.setNegativeButton(getString(R.string.cancel_label), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				if (null != dialog) {
					dialog.dismiss();
				}
			}
		});

		Dialog dialog = builder.create();
		dialog.show();
    }
    
    /**
     * Does nothing when gApi is null or the session has no current coordinates. The route arrives
     * later as kGoogleMapsDirectionsResponseReceived, which hides the progress dialog.
     */
    private void launchRoute(boolean driving){
    	GeographicCoordinates origin = toolbox.getSession().getCurrentCoordinates();
		if(gApi != null && origin != null){
			showProgressDialog();
			// GeoPoint takes integer microdegrees, so degrees are scaled by one million and
			// truncated toward zero, for example 40.4168 becomes 40416800.
			GeoPoint gOrigin = new GeoPoint((int)(origin.getLatitudeDegrees()*1E6), (int)(origin.getLongitudeDegrees()*1E6));
			GeoPoint gDestination = new GeoPoint((int)(poi.getLatitude()*1E6), (int)(poi.getLongitude()*1E6));
			String language = toolbox.getSession().getLocalization().getApplicationLanguage();
			if(language == null) {
				// Used when the session has no application language.
				language = "US";
			}
			// The driving flag picks car or walking directions; the reply arrives as the
			// directions notification handled in notificationPosted.
			gApi.getRoute(gOrigin, gDestination, language, driving, false, true);
		}

    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The standard menu is added only for a logged-in user; true is returned either way.
		if(toolbox.getApplication().isLogged()){
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu_standar, menu);
		}
		return true;
	}
	
}
