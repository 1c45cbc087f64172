/*
 * Shows the user's position as a map marker. setUserData turns the coordinates into a GeoPoint
 * item labelled with the user string, and populate lets ItemizedOverlay read it back through size
 * and createItem.
 */
package com.rensatec.compass.overlay;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.rensatec.compass.R;
import com.rensatec.compass.model.csapi.GeographicCoordinates;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;

import java.util.Vector;

public class UserItemizedOverlay extends ItemizedOverlay<NXTOverlayItem> {
    protected Vector<NXTOverlayItem> items;
    private Context context = null;
    
    public UserItemizedOverlay(Context context, Drawable defaultMarker) {
    	super(defaultMarker);
    	this.context = context;
    	items = new Vector<NXTOverlayItem>();
    }
    
    /**
     * Each call with non-null coordinates appends another item without removing earlier ones; null
     * adds nothing but still repopulates.
     */
    public void setUserData(GeographicCoordinates userCoordinates) {
		if (userCoordinates != null) {
			// Scales degrees to integer microdegrees as GeoPoint expects, e.g. -99.1332 becomes
			// -99133200.
			int latitudee6 = (int) (userCoordinates.getLatitudeDegrees() * 1E6);
			int longitudee6 = (int) (userCoordinates.getLongitudeDegrees() * 1E6);
			GeoPoint itemPoint = new GeoPoint(latitudee6, longitudee6);
			NXTOverlayItem item = new NXTOverlayItem(itemPoint, this.context.getString(R.string.user), this.context.getString(R.string.user)); 
			items.add(item);
		}
		setLastFocusedIndex(-1);
		populate();		
	}    
	
	@Override
	protected NXTOverlayItem createItem(int i) {
		return (items == null)?null:items.get(i);
    }
    
    @Override
    public int size() {
    	return (items == null)?0:items.size();
    }
}
