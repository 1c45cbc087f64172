package com.cybenor.googlemaps.model;

import com.rensatec.compass.tools.Tools;
import com.google.android.maps.GeoPoint;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>This class represents a location point for the leg starting or ending points.
 * The Google Maps API returns the location information as latitude and longitude in the mentioned
 * points.</p>
 * <p>This class models the location information that can be retrieved in a call to the Google Maps API.
 * Its attributes names are equals to Google.</p>
 * 
 */
public class GoogleMapsLocation extends GoogleMapsParseableObject {
	
    // Constants----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	private static final String LATITUDE_ELEMENT_TAG = "lat";
	private static final String LONGITUDE_ELEMENT_TAG = "lng";

	// Properties attributes----------------------------------------------------------------------------------------------------------------------------------------------------------------
	private double latitude;
	private double longitude;

	// Temporal attributes-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	protected AnalyzingState xmlAnalysisState = AnalyzingState.IDLE;

	// Methods------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    /**
     * <p>This method is overrides startDocument() in {@link DefaultHandler}.</p>
     * <p>It reset the internal attributes that can be modified when analyzing the XML document. </p>
     */
	@Override
	public void startDocument () throws SAXException {
		super.startDocument();
		// A location whose element has no lat or lng keeps 0.0 for that coordinate.
		this.latitude = 0.0;
		this.longitude = 0.0;
	}
    /**
     * <p>This method is overrides startElement() in {@link DefaultHandler}.</p>
     * <p>It manages the state machine to discover elements associated to the location part of the leg.</p>
     */
	@Override
	public void startElement (String uri, String localName, String name, Attributes attrs) throws SAXException {
		String tmpString;
		super.startElement(uri, localName, name, attrs);
		if (this.xmlAnalysisState == AnalyzingState.IDLE) {
			tmpString = localName.toLowerCase(Tools.getStringCaseComparisonLocale());
			if (tmpString.equals(LATITUDE_ELEMENT_TAG)) {
				this.xmlAnalysisState = AnalyzingState.ANALYZING_LATITUDE;
			} else if (tmpString.equals(LONGITUDE_ELEMENT_TAG)) {
				this.xmlAnalysisState = AnalyzingState.ANALYZING_LONGITUDE;
			}
		}
	}
	
	/**
     * <p>This method is overrides endElement() in {@link DefaultHandler}.</p>
     * <p>It retrieve the coordinate for each tag, it can be the latitude or longitude.</p>
     */
	@Override
	public void endElement (String uri, String localName, String name) throws SAXException {
		super.endElement(uri, localName, name);
		// The number is parsed at the closing tag, so text split across several characters calls
		// is complete.
		if (this.xmlAnalysisState == AnalyzingState.ANALYZING_LATITUDE) {
			try {
				this.latitude = Double.parseDouble(this.getElementString());
			} catch (NumberFormatException e) {
				this.latitude = 0.0;
			}
		} else if (this.xmlAnalysisState == AnalyzingState.ANALYZING_LONGITUDE) {
			try {
				this.longitude = Double.parseDouble(this.getElementString());
			} catch (NumberFormatException e) {
				this.longitude = 0.0;
			}
		}
		// Returns to IDLE after every end tag, so text outside lat/lng is never parsed.
		this.xmlAnalysisState = AnalyzingState.IDLE;
	}

	/**
	 * <p>This method retrieves the latitude for this location point.</p>
	 * 
	 * @return double The latitude.
	 */
	public double getLatitude () {
		return this.latitude;
	}

	/**
	 * <p>This method retrieves the longitude for this location point.</p>
	 * 
	 * @return double The longitude.
	 */
	public double getLongitude () {
		return this.longitude;
	}

	/**
	 * <p>This method retrieves the coordinate (latitude e6 and longitude e6).</p>
	 * 
	 * @return GeoPoint The Coordinate.
	 */
	public GeoPoint getCoordinate () {
		// Converts to microdegrees, and the int cast truncates toward zero rather than rounding.
		// For example, 12.3456789 gives 12345678 and -3.5000005 gives -3500000.
		return new GeoPoint((int) (this.latitude * 1E6), (int) (this.longitude * 1E6));
	}

	private enum AnalyzingState {
		IDLE, ANALYZING_LATITUDE, ANALYZING_LONGITUDE
	}
}
