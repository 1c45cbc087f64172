package com.cybenor.googlemaps.model;

import com.rensatec.compass.tools.Tools;
import com.google.android.maps.GeoPoint;
import com.cybenor.googlemaps.tools.ToolBox;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>This class represents a polyline. A polyline is a encoded compressed set of geographic points that belongs to the same
 * route (step, leg, full routes).</p>
 * <p>This class is used on Google Maps to represent geographic information.</p>
 */
public class GoogleMapsPolyline extends GoogleMapsParseableObject {

	// Constants----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	private static String POINTS_ELEMENT_TAG = "points";
	private static String LEVELS_ELEMENT_TAG = "levels";

	// Properties attributes----------------------------------------------------------------------------------------------------------------------------------------------------------------
	private String polylineString;
	private String levelsString;
	private GeoPoint[] polylineArray;
	private Integer[] levelsArray;
	
	// Temporal attributes-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	protected AnalyzingState xmlAnalysisState = AnalyzingState.IDLE;

	// Methods------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	/**
	 * This constructor builds an instance specifying the encoded strings representing a set of geopoints and their levels.
	 * If both strings are empty, or decode to no points or levels, the instance is left empty.
	 * 
	 * @param  polylineString The encoded polyline string set geopoints.
	 * @param  levelsString The encoded levels string.
	 * @param  polylineArray The decoded geopoints, or null to decode them from polylineString.
	 * @param  levelsArray The decoded levels, or null to decode them from levelsString.
	 */
	public GoogleMapsPolyline (String polylineString, String levelsString, GeoPoint[] polylineArray, Integer[] levelsArray) {
		// Both strings must be non-empty, or all four fields stay null. The no-argument
		// constructor relies on this.
		if (polylineString != null && polylineString.length() > 0 && levelsString != null && levelsString.length() > 0) {
			this.polylineString = polylineString;
			this.levelsString = levelsString;
			// Arrays passed in are used as given, and decoding is skipped. They are not checked
			// against the strings.
			if (polylineArray == null) {
				this.polylineArray = ToolBox.decodeGeographicPolyline(polylineString);
			} else {
				this.polylineArray = polylineArray;
			}
			if (levelsArray == null) {
				this.levelsArray = ToolBox.decodeLevels(levelsString);
			} else {
				this.levelsArray = levelsArray;
			}
			// If either array is empty, the whole instance is cleared. A polyline never keeps
			// points without levels, or levels without points.
			if (this.polylineArray.length == 0 || this.levelsArray.length == 0) {
				this.polylineString = null;
				this.levelsString = null;
				this.polylineArray = null;
				this.levelsArray = null;
			}
		}
	}
	/**
	 * This is the default constructor when the object is build empty.
	 */
	public GoogleMapsPolyline () {
		this(null, null, null, null);
	}
	/**
	 * This method is an override to the method inherited from DefaultHandler. It is the initialization
	 * method the SAXParser calls to start parsing the XML file.
	 * 
	 * @throws SAXException
	 */
    @Override
    public void startDocument () throws SAXException {
    	super.startDocument();
		this.polylineString = null;
		this.polylineArray = null;
		this.levelsString = null;
		this.levelsArray = null;
    }
    /**
    * This method is an override to the method inherited from DefaultHandler. It is the method used to tell the
    * SAXParser wich element it is parsing when reading the XML file.
    * 
    * @param  uri
    * @param  localName
    * @param  name
    * @param  attrs
    * @throws SAXException
    */
	@Override
	public void startElement (String uri, String localName, String name, Attributes attrs) throws SAXException {
		String tmpString;
		super.startElement(uri, localName, name, attrs);
		if (this.xmlAnalysisState == AnalyzingState.IDLE) {
			tmpString = localName.toLowerCase(Tools.getStringCaseComparisonLocale());
			if (tmpString.equals(POINTS_ELEMENT_TAG)) {
				this.xmlAnalysisState = AnalyzingState.ANALYZING_POINTS;
			} else if (tmpString.equals(LEVELS_ELEMENT_TAG)) {
				this.xmlAnalysisState = AnalyzingState.ANALYZING_LEVELS;
			}
		}
	}
	/**
     * This method is an override to the method inherited from DefaultHandler. It is the method use to tell the
     * SAXParser that the element parsing has finished, wich means that if this element represent a value, it
     * must be capture now and the state machine must reset.
     * 
     * @param  uri
     * @param  localName
     * @param  name
     * @throws SAXException
     */
	@Override
	public void endElement (String uri, String localName, String name) throws SAXException {
		super.endElement(uri, localName, name);
		if (this.xmlAnalysisState == AnalyzingState.ANALYZING_POINTS) {
			// New points text drops the cached array, so getPolylineArray decodes the new string
			// on its next call.
			this.polylineString = this.getElementString();
			this.polylineArray = null;
		} else if (this.xmlAnalysisState == AnalyzingState.ANALYZING_LEVELS) {
			this.levelsString = this.getElementString();
			this.levelsArray = null;
		}
		this.xmlAnalysisState = AnalyzingState.IDLE;
	}
	/**
	 * This method gets the string representing a compressed google maps route, and retrieves it to the user.
	 * 
	 * @return String The compressed map route.
	 */
	public String getPolylineString () {
		return this.polylineString;
	}
	/**
	 * This method returns a GeoPoint array representing the uncompressed map route.
	 * 
	 * @return GeoPoint[] The uncompressed map route.
	 */
	public GeoPoint[] getPolylineArray () {
		// Decodes on the first call, then returns the cached array itself. It never returns null,
		// and gives an empty array when there is no string.
		if (this.polylineArray == null && this.polylineString != null && this.polylineString.length() > 0) {
			this.polylineArray = ToolBox.decodeGeographicPolyline(this.polylineString);
		}
		return (this.polylineArray == null ? new GeoPoint[0] : this.polylineArray);
	}
	
	/**
	 * This method gets the string representing a compressed google maps levels, and retrieves it to the user.
	 * 
	 * @return String The compressed map levels.
	 */
	public String getLevelsString () {
		return this.levelsString;
	}
	/**
	 * This method returns a Integer array representing the uncompressed map levels.
	 * 
	 * @return Integer[] The uncompressed map levels.
	 */
	public Integer[] getLevelsArray () {
		if (this.levelsArray == null && this.levelsString != null && this.levelsString.length() > 0) {
			this.levelsArray = ToolBox.decodeLevels(this.levelsString);
		}
		Integer [] result;
		if (this.levelsArray == null) {
			// The points are decoded through getPolylineArray first, so zero-filled levels match
			// them after parsing. The zero-filled array is built
			// fresh on each call and is not cached.
			this.getPolylineArray();
			if (this.polylineArray != null) {   // puede que solo el google maps te devuelva los puntos (polyline) y no te devuelva los niveles (levels)
				result = new Integer [this.polylineArray.length];
				for (int i = 0; i < this.polylineArray.length; i++) {
					result[i] = 0;
				}
			} else {
				result = new Integer [0]; 
			}
		} else {
			result = this.levelsArray;
		}
		return result;
	}
	
	/**
	 * This method gets the simplified polyline with the specified tolerance in the parameter.
	 * 
	 * @param  tolerance The tolerance used by the Douglas-Peucker reduction.
	 * @return GoogleMapsPolyline The simplified polyline, or null if it could not be built.
	 */
	public GoogleMapsPolyline getSimplifiedPolyline (double tolerance) {
		GoogleMapsPolyline result = null;
		// The getters decode the fields, and give zero levels for points that came without them.
		Object[] simplified = ToolBox.getDouglasPeuckerReduction(this.getPolylineArray(), this.getLevelsArray(), tolerance);
		// The reduction result is expected as the points followed by their levels.
		if (simplified != null && simplified.length == 2) {
			String[] simplifiedStrings = ToolBox.encodeRoute((GeoPoint[]) simplified[0], (Integer[]) simplified[1]);
			if (simplifiedStrings != null && simplifiedStrings.length == 2) {
				// Passes the reduced arrays, so the new instance does not decode its own strings
				// again.
				result = new GoogleMapsPolyline(simplifiedStrings[0], simplifiedStrings[1], (GeoPoint[]) simplified[0], (Integer[]) simplified[1]);
			}
		}
		return result;
	}
	
	private enum AnalyzingState {
		IDLE, ANALYZING_POINTS, ANALYZING_LEVELS
	}
}
