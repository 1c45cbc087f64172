/*
 * Turns POI objects into markers on a POIMapActivity map. setItems rebuilds the item vector and
 * calls populate, after which ItemizedOverlay reads the items through size and createItem; a
 * tapped marker's index goes back to the activity.
 */
package com.rensatec.compass.overlay;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.rensatec.compass.model.csapi.POI;
import com.rensatec.compass.tools.ATMsAndBranchesResources;
import com.rensatec.compass.ui.geolocation.POIMapActivity;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;

import java.util.Vector;

public class NXTItemizedOverlay extends ItemizedOverlay<NXTOverlayItem> {
    private POIMapActivity activity = null;
    protected Vector<NXTOverlayItem> items;
    
    public NXTItemizedOverlay(Context context, Drawable defaultMarker) {
    	super(defaultMarker);
    	// The context must be a POIMapActivity, otherwise this cast throws ClassCastException.
    	this.activity = (POIMapActivity) context;
    	items = new Vector<NXTOverlayItem>();
    }

    @Override
    protected NXTOverlayItem createItem(int i) {
    	return (items == null) ? null : items.get(i);
    }
    
    @Override
    public int size() {
    	return (items == null) ? 0 : items.size();
    }

	public void setItems(Vector<POI> pois) {
		items.removeAllElements();
		for (int i=0;i<pois.size();i++) {
			POI poi = pois.get(i);
			// Scales degrees to integer microdegrees for GeoPoint, e.g. 19.4326 becomes 19432600;
			// the cast drops any remaining fraction.
			int latitudee6 = (int) (poi.getLatitude()*1E6);
			int longitudee6 = (int) (poi.getLongitude()*1E6);
			GeoPoint itemPoint = new GeoPoint(latitudee6, longitudee6);
			NXTOverlayItem item = new NXTOverlayItem(itemPoint, poi.getFullAddress(), poi.getFullAddress());
			Drawable marker = (activity.getResources()).getDrawable(ATMsAndBranchesResources.getMarkerImageID(poi.getCategory()));//boundCenterBottom
			// Anchors the marker's bottom centre on the point, e.g. a 20 by 30 image gets bounds
			// -10, -30, 10, 0.
			marker.setBounds(-marker.getIntrinsicWidth() / 2, -marker.getIntrinsicHeight(), marker.getIntrinsicWidth() / 2, 0);
			item.setMarker(marker);
			items.add(item);
		}
		// Clears the focus and repopulates, so the overlay rereads size and createItem for the new
		// list.
		setLastFocusedIndex(-1);
		populate();		
	}

	@Override
	protected boolean onTap(int index) {
		activity.onTap(index);
		return super.onTap(index);
	}
}
